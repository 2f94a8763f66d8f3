package com.miui.zeus.mimo.sdk.click;

/** Stand-in for Xiaomi ad SDK's ClickEventType: what a click on an area does. */
public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD,
    CLICK_DISABLE
}
