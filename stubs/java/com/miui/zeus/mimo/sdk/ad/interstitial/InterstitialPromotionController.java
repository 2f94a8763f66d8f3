package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.PromotionViewContract;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Stand-in for Xiaomi ad SDK's InterstitialPromotionController: renders no promotion. */
public class InterstitialPromotionController {

    public interface OnPromotionViewClickListener {
    }

    public InterstitialPromotionController(Context context, PromotionViewContract view, BaseAdInfo adInfo) {
    }

    public void setOnPromotionViewClickListener(OnPromotionViewClickListener listener) {
    }

    public void render() {
    }
}
