package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

/** Stand-in for Xiaomi ad SDK's second ad event tracker: the event is not uploaded. */
public class AdEventTracker2 {

    public void track(AdEvent event, BaseAdInfo adInfo, AdErrorInfo errorInfo) {
    }
}
