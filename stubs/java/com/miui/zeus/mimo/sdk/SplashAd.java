package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

/**
 * Stand-in for Xiaomi's Mimo splash ad: loads, then shows in the container; see StandInAd.
 */
public final class SplashAd extends StandInAd {

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoadFailed(int code, String msg);
    }

    public void loadAndShow(ViewGroup container, String placementId, SplashAdListener listener) {
        requestLoad(placementId, () -> {
            listener.onAdLoaded();
            present(container, listener::onAdShow, listener::onAdDismissed);
        }, () -> listener.onAdLoadFailed(ERROR_NO_AD, "no ad"));
    }
}
