package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/** Stand-in for Xiaomi ad SDK's ClickInfo: the fields of a click that AdEventTracker reports. */
public class ClickInfo {

    private String clickX;
    private String clickY;
    private ClickAreaType clickAreaType;
    private ClickPosition clickPosition;

    public String getClickX() {
        return clickX;
    }

    public String getClickY() {
        return clickY;
    }

    public ClickAreaType getClickAreaType() {
        return clickAreaType;
    }

    public ClickPosition getClickPosition() {
        return clickPosition;
    }
}
