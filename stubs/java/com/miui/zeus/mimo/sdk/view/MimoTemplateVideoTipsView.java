package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for Xiaomi ad SDK's MimoTemplateVideoTipsView: an empty view that is its own container. */
public class MimoTemplateVideoTipsView extends FrameLayout {

    public MimoTemplateVideoTipsView(Context context) {
        super(context);
    }

    public ViewGroup getContainerView() {
        return this;
    }
}
