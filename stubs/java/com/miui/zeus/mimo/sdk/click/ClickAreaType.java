package com.miui.zeus.mimo.sdk.click;

/** Stand-in for Xiaomi ad SDK's ClickAreaType: the clicked area, tagged and described by its name. */
public enum ClickAreaType {
    TYPE_PICTURE;

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name();
    }
}
