package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for Xiaomi's Mimo reward video ad, shown over the activity's content view; a tap
 * reports the reward, then the dismissal; see StandInAd.
 */
public final class RewardVideoAd extends StandInAd {

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onReward();

        void onAdDismissed();
    }

    public void loadAd(String placementId, RewardVideoLoadListener listener) {
        requestLoad(placementId, listener::onAdLoadSuccess, () -> listener.onAdLoadFailed(ERROR_NO_AD, "no ad"));
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        present((ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT), listener::onAdPresent, () -> {
            listener.onReward();
            listener.onAdDismissed();
        });
    }
}
