package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's ExtraClick: a click's point and sources. */
public class ExtraClick {

    public AreaPoint point;
    public String clickSource;
    public String backAppClick;
}
