package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Xiaomi ad SDK's card VideoPlayerView: an empty view that plays nothing. */
public class VideoPlayerView extends FrameLayout {

    public VideoPlayerView(Context context) {
        super(context);
    }
}
