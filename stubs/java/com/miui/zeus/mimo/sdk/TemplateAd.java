package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

/**
 * Stand-in for Xiaomi's Mimo template (native express) ad; see StandInAd.
 */
public final class TemplateAd extends StandInAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String msg);
    }

    public void load(String placementId, TemplateAdLoadListener listener) {
        requestLoad(placementId, listener::onAdLoaded, () -> listener.onAdLoadFailed(ERROR_NO_AD, "no ad"));
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        present(container, listener::onAdShow, listener::onAdDismissed);
    }
}
