package com.evrimex;

import shan.meng.gui.wuzi.WuziApplication;

/**
 * The app's own Application, started as in a new process: Robolectric keeps static state from one
 * test to the next, so the singletons are reset before the app's onCreate runs its init; the
 * stand-in config server is started first, as it runs before the app on a device.
 */
public class TestApp extends WuziApplication {

    @Override
    public void onCreate() {
        try {
            TestSupport.startConfigServer();
            // The reset runs before super.onCreate, so the app's init fills fresh singletons;
            // resetting afterwards would wipe what the init set up.
            TestSupport.resetSingletons();
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions, so they are rethrown unchecked.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
