package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/** Stand-in for Xiaomi ad SDK's PromotionViewContract: the methods AbstractInterstitialView overrides or calls on itself. */
public interface PromotionViewContract {

    VideoView getVideoView();

    ImageView getIconImageView();

    ImageView getImageView();

    ViewGroup getRootView();

    MimoTemplateVideoTipsView getVideoTipsView();

    View getTopOtherView();

    HandGuideBtn getHandGuideBtn();

    void setVisible(boolean visible);

    int getAppIconRoundingRadius();

    void bindAdInfo(BaseAdInfo adInfo);

    void applyOrientation(int orientation, InterstitialResType resType);

    void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener listener);

    ViewGroup getImageVideoContainer();

    ViewGroup getAdContainer();

    ViewFlipper getAppIconView();

    ImageView getVideoBackgroundView();

    ViewGroup getBrandViewContainer();

    TextView getBrandView();
}
