package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Xiaomi ad SDK's interstitial VideoView: an empty view that plays nothing. */
public class VideoView extends FrameLayout {

    public VideoView(Context context) {
        super(context);
    }

    public void setScreenOrientation(int orientation) {
    }
}
