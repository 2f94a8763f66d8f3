package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's AreaPoint: a point in the view and on the screen. */
public class AreaPoint {

    public float x;
    public float y;
    public float rawX;
    public float rawY;
}
