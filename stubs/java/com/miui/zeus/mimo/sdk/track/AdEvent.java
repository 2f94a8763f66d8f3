package com.miui.zeus.mimo.sdk.track;

/** Stand-in for Xiaomi ad SDK's AdEvent: the tracked ad events, named by their names. */
public enum AdEvent {
    VIEW,
    CLICK,
    VIDEO_START,
    VIDEO_PAUSE,
    VIDEO_FINISH,
    APP_LAUNCH_START_DEEPLINK,
    APP_LAUNCH_START_PACKAGENAME,
    APP_LAUNCH_SUCCESS_DEEPLINK,
    APP_LAUNCH_SUCCESS_PACKAGENAME,
    APP_LAUNCH_FAIL_DEEPLINK,
    APP_LAUNCH_FAIL_PACKAGENAME,
    APP_H5_LAUNCH_START,
    APP_H5_LAUNCH_SUCCESS,
    APP_H5_LAUNCH_FAIL,
    CUSTOM_POPUP_WINDOW_VIEW;

    public String getName() {
        return name();
    }
}
