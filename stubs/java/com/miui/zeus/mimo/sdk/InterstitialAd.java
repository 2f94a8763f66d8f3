package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for Xiaomi's Mimo interstitial (normal and full screen) ad, shown over the
 * activity's content view; see StandInAd.
 */
public final class InterstitialAd extends StandInAd {

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClosed();
    }

    public void loadAd(String placementId, InterstitialAdLoadListener listener) {
        requestLoad(placementId, listener::onAdLoadSuccess, () -> listener.onAdLoadFailed(ERROR_NO_AD, "no ad"));
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        present((ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT), listener::onAdShow, listener::onAdClosed);
    }
}
