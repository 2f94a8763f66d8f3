/*
 * Base for a splash ad whose subclasses fill in loading, display and teardown; init must run
 * first, since it sets the weakly held Activity, the container and the listener they rely on.
 */
package com.evrimex.base.proxy;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evrimex.base.interf.listener.ISplashAdListener;

import java.lang.ref.WeakReference;

/**
 * 内置Splash广告的抽象类
 */
public abstract class ACommonSplashAD {
    /**
     * 待加载的容器
     */
    public FrameLayout container;
    public WeakReference<Activity> mActRef;
    private ISplashAdListener splashAdListener;

    public void init(Activity activity, FrameLayout container, ISplashAdListener splashAdListener) {
        mActRef = new WeakReference<>(activity);
        this.container = container;
        this.splashAdListener = splashAdListener;

        // Called last so the subclass's initSplash already sees the Activity reference, container
        // and listener set above.
        initSplash();
    }

    public ISplashAdListener getSplashAdListener() {
        return splashAdListener;
    }


    public abstract void initSplash();

    public abstract void startLoad();

    public abstract void startDisplay();

    public void onResume() {

    }

    public void onPause() {

    }

    public abstract void onDestroy();
}
