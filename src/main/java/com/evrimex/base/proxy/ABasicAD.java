/*
 * Base for the project's ad types, with init storing the game Activity weakly and then calling
 * initSelf and load in that order. Subclasses supply the loading and teardown. Two main-thread
 * Handlers run deferred work: smartLoadAd schedules load after a delay, and retryHandler runs
 * doReload, which does nothing unless a subclass overrides it.
 */
package com.evrimex.base.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrimex.base.util.common.ZyLog;

import java.lang.ref.WeakReference;

/**
 * 项目中广告的抽象类
 */
public abstract class ABasicAD {
    /**
     * 所有手段加载广告成功了？
     */
    public boolean isReady;
    /**
     * 去广告加载的游戏窗口
     */
    public WeakReference<Activity> wGameActivity;
    public boolean isFullScreenDisplay;

    public void init(Activity activity) {
        // A null activity returns before initSelf and load, so wGameActivity stays unset.
        if (activity == null) {
            ZyLog.showError("游戏Activity == null,检查传参 ...");
            return;
        }
        // Held weakly so the ad does not keep the Activity reachable, which means readers must
        // handle get() returning null.
        wGameActivity = new WeakReference<>(activity);
        initSelf();
        load();
    }

    public abstract void initSelf();

    public abstract void load();

    public abstract void realLoad();

    public abstract void onDestroy();

    /**
     * 延迟触发load()的Handler
     */
    private final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Removing any still-queued messages with the same what collapses repeated schedules
            // into this one load.
            loadHandler.removeMessages(msg.what);
            load();
        }
    };

    /**
     * 广告延迟重试
     *
     * @param interval 时间间隔
     */
    protected void smartLoadAd(int interval) {
        long delay;
        // Intervals of zero or below fall back to one second; for example, 3 gives 3000 ms and 0
        // gives 1000 ms.
        if (interval >= 1) {
            delay = interval * 1000L;
        } else {
            delay = 1000;
        }

        loadHandler.sendEmptyMessageDelayed(-1, delay);
    }

    public final Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            retryHandler.removeMessages(msg.what);
            doReload();
        }
    };

    /**
     * 再次加载广告，江湖中常用术语：Reload
     */
    public void doReload() {

    }

    public void onActivityResume() {

    }

}
