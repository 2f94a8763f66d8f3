package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's ViewTimeInfo: times and places of a click's down and up. */
public class ViewTimeInfo {

    public long clickDownTime;
    public int clickDownX;
    public int clickDownY;
    public long clickUpTime;
    public int clickUpX;
    public int clickUpY;
}
