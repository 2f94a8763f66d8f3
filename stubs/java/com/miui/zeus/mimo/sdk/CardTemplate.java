package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/** Stand-in for Xiaomi ad SDK's CardTemplate: the methods BaseCardView overrides or calls on itself. */
public interface CardTemplate {

    int getBRCardAppIconRoundingRadius();

    int getBRCardLayoutRoundingRadius();

    int getTCardAppIconRoundingRadius();

    int getTCardLayoutRoundingRadius();

    VideoPlayerView getVideoView();

    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getRootView();

    ImageView getBRCardAppIconView();

    ViewGroup getBRCardLayout();

    ImageView getTCardAppIconView();

    ViewGroup getTCardLayout();

    FrameLayout getImageVideoContainer();

    ViewGroup getBRCardBrandContainerView();

    TextView getBRCardBrandView();

    MimoTemplateVideoTipsView getVideoTipsView();
}
