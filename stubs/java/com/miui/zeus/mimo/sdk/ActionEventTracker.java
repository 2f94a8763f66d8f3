package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

/** Stand-in for Xiaomi ad SDK's tracker of the click actions' ad events: the event is not uploaded. */
public class ActionEventTracker {

    public void track(AdEvent event, BaseAdInfo adInfo, AdErrorInfo errorInfo) {
    }
}
