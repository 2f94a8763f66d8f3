package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

/** Stand-in for Xiaomi ad SDK's TrackerCallback: the track call AdEventTracker implements. */
public interface TrackerCallback {

    void track(AdEvent event, BaseAdInfo adInfo, ViewTimeInfo viewTimeInfo, AdErrorInfo adErrorInfo, String uri);
}
