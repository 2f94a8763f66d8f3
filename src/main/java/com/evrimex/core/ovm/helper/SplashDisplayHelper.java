/*
 * Keeps one process-wide helper that owns splash ads keyed by placement id, plus an optional
 * follow-up interstitial and banner, all bound to one activity and container. init must run before
 * loadAndShow, because loadAndShow reads the stored activity and container. When an interstitial
 * is registered, the game's listener is held back: the splash reports to normalSplashCallback,
 * which shows the interstitial, and only interCallback passes fail or close on to the game. Focus
 * and destroy events are forwarded to every registered instance.
 */
package com.evrimex.core.ovm.helper;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmBanner;
import com.evrimex.core.ovm.proxy.AOvmInterAD;
import com.evrimex.core.ovm.proxy.AOvmSplash;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SplashDisplayHelper {

    /**
     * 开屏instance map
     */
    private final Map<String, AOvmSplash> splashInstanceMap = new HashMap<>();

    /**
     * Set only while null, so later init calls keep the first activity until onDestroy clears it.
     */
    private WeakReference<Activity> activityWeakReference;
    private AOvmInterAD secInter;
    private AOvmBanner  banner;
    private FrameLayout container;
    /**
     * Filled only when an interstitial exists; it receives the interstitial's fail and close
     * events, not the splash's.
     */
    private IOVMADListener gameCallback;

    /**
     * Holder idiom: the instance is built when get() first touches Single, and the JVM's class
     * initialisation makes that thread-safe.
     */
    private final static class Single {
        private final static SplashDisplayHelper helper = new SplashDisplayHelper();
    }

    public static SplashDisplayHelper get() {
        return Single.helper;
    }

    public void init(Activity act,FrameLayout frameLayout) {
        if (activityWeakReference == null) {
            activityWeakReference = new WeakReference<>(act);
        }

        container = frameLayout;

        // An interstitial or banner added after init is not initialised or loaded here.
        if (secInter != null) {
            secInter.init(act);
            secInter.load();
        }

        if (banner != null) {
            banner.init(act);
        }
    }

    /**
     * 添加一个开屏二跳广告 插屏实例
     */
    public void addSplashSecondInterInstance(AOvmInterAD inter) {
        secInter = inter;
    }

    /**
     * 添加一个开屏二跳banner广告实例
     */
    public void addSplashBannerInstance(AOvmBanner b) {
        banner = b;
    }

    /**
     * 添加一个开屏广告实例
     */
    public void addSplashInstance(String placementId, AOvmSplash splashAd) {
        // A repeated placementId is ignored and the first instance is kept, so a splash cannot be
        // replaced through this method.
        if (splashInstanceMap.containsKey(placementId)) {
            return;
        }
        splashInstanceMap.put(placementId,splashAd);
    }

    public void loadAndShow(String placementId, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showError("SplashDisplayHelper#loadAndShow listener is null");
            return;
        }
        AOvmSplash ad = splashInstanceMap.get(placementId);
        if (ad == null) {
            listener.onAdFail(Constants.ERR_CODE, "SplashDisplayHelper#loadAndShow splash is null.");
            return;
        }

        if (banner != null) {
            // Relies on init having stored the activity and container.
            BannerConfig bannerConfig = new BannerConfig(activityWeakReference.get(),container);
            bannerConfig.setBannerPosition(BannerConfig.BannerPosition.BOTTOM);
            bannerConfig.setBannerSize(310,50);
            banner.showBanner(bannerConfig,bannerListener);
        }

        // With an interstitial, the splash gets normalSplashCallback, so the game hears nothing
        // until the interstitial fails or closes. Without one, the game's listener goes straight
        // to the splash.
        if (secInter != null) {
            gameCallback = listener;
            ad.loadAndShowSplash(activityWeakReference.get(),container,normalSplashCallback);
        }else {
            ad.loadAndShowSplash(activityWeakReference.get(), container, listener); // 直接传递游戏的回调
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!splashInstanceMap.isEmpty()) {
            Set<Map.Entry<String, AOvmSplash>> entrySet = splashInstanceMap.entrySet();
            for (Map.Entry<String, AOvmSplash> entry : entrySet) {
                AOvmSplash value = entry.getValue();
                value.onWindowFocusChanged(hasFocus);
            }

        }
    }

    public void onDestroy() {
        if (secInter != null) {
            secInter.onDestroy();
            secInter = null;
        }

        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }

        // If init never ran, splash instances get no onDestroy. The map is never cleared, so
        // registered placements remain for the next init.
        if (activityWeakReference == null) {
            return;
        }

        if (!splashInstanceMap.isEmpty()) {
            Set<Map.Entry<String, AOvmSplash>> entrySet = splashInstanceMap.entrySet();
            for (Map.Entry<String, AOvmSplash> entry : entrySet) {
                AOvmSplash value = entry.getValue();
                value.onDestroy(activityWeakReference.get());
            }
        }

        activityWeakReference = null;

    }

    private void showSecondSplashAd() {
        Activity act = activityWeakReference.get();
        // Posts to the UI thread, so showInterAd runs there whichever thread delivered the splash
        // callback.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                secInter.showInterAd( interCallback);
            }
        });
    }

    /**
     * onAdShow is not forwarded, so the game only learns when the whole sequence fails or ends.
     */
    private final IOVMADListener interCallback = new IOVMADListener() {
        @Override
        public void onAdShow() {}

        @Override
        public void onAdFail(int errCode, String errMessage) {
            if (gameCallback != null) {
                gameCallback.onAdFail(errCode,errMessage);
            }
        }

        @Override
        public void onAdClose() {
            if (gameCallback != null) {
                gameCallback.onAdClose();
            }
        }
    };

    /**
     * 开屏结束或失败后展示二跳插屏
     */
    private final IOVMADListener normalSplashCallback = new IOVMADListener() {
        @Override
        public void onAdShow() {

        }

        // A failed splash and a closed splash lead to the same step: the interstitial is shown in
        // both cases.
        @Override
        public void onAdFail(int errCode, String errMessage) {
            showSecondSplashAd();
        }

        @Override
        public void onAdClose() {
            showSecondSplashAd();
        }
    };

    /**
     * banner广告没有特殊需求 仅添加占位
     */
    private final IOVMADListener bannerListener = new IOVMADListener() {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdFail(int errCode, String errMessage) {

        }

        @Override
        public void onAdClose() {

        }
    };

}
