/*
 * Initialises Dayz with the application object when the process creates it.
 */
package shan.meng.gui.wuzi;

import android.app.Application;

import com.evrimex.dev.Dayz;

public class WuziApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Dayz.getInstance().appInit(this);
    }
}
