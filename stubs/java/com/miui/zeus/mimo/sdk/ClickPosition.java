package com.miui.zeus.mimo.sdk;

import java.util.List;

/** Stand-in for Xiaomi ad SDK's ClickPosition: where and when a click happened. */
public class ClickPosition {

    public AreaPoint downPosition;
    public AreaPoint upPosition;
    public AreaPoint menuPosition;
    public List<AreaPoint> buttonPositions;
    public long timestamp;
    public long clickTime;
    public String floatView;
    public String toast;
}
