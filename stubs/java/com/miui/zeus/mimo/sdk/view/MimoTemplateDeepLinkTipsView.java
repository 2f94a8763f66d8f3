package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Xiaomi ad SDK's MimoTemplateDeepLinkTipsView: an empty view without its buttons. */
public class MimoTemplateDeepLinkTipsView extends FrameLayout {

    private MimoTemplateDeepLinkTipsView(Context context) {
        super(context);
    }

    public static MimoTemplateDeepLinkTipsView newInstance(Context context) {
        return new MimoTemplateDeepLinkTipsView(context);
    }

    public void setClickAbandonBtn(OnClickListener listener) {
    }

    public void setContinueCancelBtn(OnClickListener listener) {
    }
}
