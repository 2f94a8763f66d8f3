/*
 * Detaches a view from its parent. Null views and views without a ViewGroup parent are left alone.
 */
package com.evrimex.base.util.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public final class ViewUtil {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
