package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad serving of Xiaomi's Mimo ad SDK, shared by the stand-in ad classes
 * (TemplateAd, SplashAd, InterstitialAd, BannerAd, RewardVideoAd): a load reports loaded on the
 * main looper for a non-empty placement id and fails for an empty one; a show puts a plain view
 * carrying the placement id (white on a dark colour of the placement's own) into a container and
 * reports it shown (on the main looper, once drawn);
 * a tap on it removes it and reports it dismissed.
 */
abstract class StandInAd {
    static final int ERROR_NO_AD = -300;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    String placementId;
    private View adView;

    /** Answers on the main looper: onLoaded for a placement id, onFailed for an empty one. */
    void requestLoad(String placementId, Runnable onLoaded, Runnable onFailed) {
        this.placementId = placementId;
        MAIN.post(placementId == null || placementId.isEmpty() ? onFailed : onLoaded);
    }

    /** Puts the ad view into the container and posts onShown; a tap removes it, then runs onDismissed. */
    void present(ViewGroup container, Runnable onShown, Runnable onDismissed) {
        remove();
        TextView view = new TextView(container.getContext());
        view.setText(placementId);
        view.setBackgroundColor(Color.HSVToColor(new float[]{Math.floorMod(String.valueOf(placementId).hashCode(), 360), 0.6f, 0.45f}));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            remove();
            onDismissed.run();
        });
        adView = view;
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(onShown);
    }

    void remove() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public void destroy() {
        remove();
    }
}
