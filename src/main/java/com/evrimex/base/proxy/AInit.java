/*
 * Start-up template in which applicationInit runs in every process to set up resource ids,
 * SharedPreferences and the WebView data directory. Only in the main process does it go on to
 * register the lifecycle observer, pre-initialise the UMeng statistics SDK and call the subclass's
 * appInit. Later, gameActivityInit completes that statistics init with the activity's application
 * context and hands off to gameInit. Subclasses implement activityInit, appInit and gameInit.
 */
package com.evrimex.base.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.evrimex.base.data.UMengSDK;
import com.evrimex.base.interf.normal.IInitListener;
import com.evrimex.base.util.common.AppLifecycleObserver;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.data.SpUtil;
import com.evrimex.base.util.ui.ResIdHelper;

/**
 * 初始化的一些操作
 */
public abstract class AInit {

    /**
     * 只对Application初始化的操作
     */
    public void applicationInit(Application application) {
        // These two run before the process check, so resource ids and preferences are ready in
        // secondary processes too.
        ResIdHelper.get().init(application.getApplicationContext());
        SpUtil.initSP(application);

        //非主进程的WebView使用单独的数据目录
        multiWebView(application);

        //关于多进程的应用则只初始化一次即可，由程序进入进行处理
        if (application.getPackageName().equals(AppUtil.getCurrentProcessName(application.getApplicationContext()))) {
            //注册生命周期
            application.registerActivityLifecycleCallbacks(new AppLifecycleObserver(application.getApplicationContext()));

            //初始化统计SDK
            UMengSDK.sdk().preInit(application);

            // Subclass hook runs last, after the lifecycle observer and UMeng pre-init are in
            // place.
            appInit(application);
        }
    }

    /**
     * 对所有Activity初始化的操作
     */
    public abstract void activityInit(Activity activity, IInitListener initListener);

    /**
     * 对游戏内部Activity和Application初始化的操作
     */
    public void gameActivityInit(Activity activity,IInitListener initListener){
        //正式初始化统计SDK
        UMengSDK.sdk().realInit(activity.getApplicationContext());

        gameInit(activity,initListener);
    }

    /**
     * 对于Application的特别处理
     */
    public abstract void appInit(Application application);

    /**
     * 对游戏内部Activity本身的特别处理
     */
    public abstract void gameInit(Activity activity,IInitListener initListener);

    /**Android P及以上，非主进程给WebView数据目录加上进程名后缀*/
    private void multiWebView(Application application) {
        // Application.getProcessName and WebView.setDataDirectorySuffix only exist from API 28, so
        // older versions skip this step entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!application.getPackageName().equals(processName)) {
                // Android does not support one WebView data directory shared by several processes,
                // and the suffix must be set before any WebView is used in this process.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
