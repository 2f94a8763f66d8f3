package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Stand-in for Xiaomi ad SDK's InterstitialResType: the media shapes, named by the ad's template type. */
public enum InterstitialResType {
    TYPE_3X2,
    TYPE_9X16;

    public static InterstitialResType typeOf(BaseAdInfo adInfo) {
        for (InterstitialResType type : values()) {
            if (adInfo != null && type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return null;
    }
}
