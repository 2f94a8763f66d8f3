package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

/**
 * Stand-in for Xiaomi's Mimo banner ad; see StandInAd.
 */
public final class BannerAd extends StandInAd {

    public interface BannerLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdDismissed();
    }

    public void loadAd(String placementId, BannerLoadListener listener) {
        requestLoad(placementId, listener::onAdLoaded, () -> listener.onAdLoadFailed(ERROR_NO_AD, "no ad"));
    }

    public void showAd(ViewGroup container, BannerInteractionListener listener) {
        present(container, listener::onAdShow, listener::onAdDismissed);
    }
}
