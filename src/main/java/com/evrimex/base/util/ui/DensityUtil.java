/*
 * Converts between dp, px and sp using the context's display density.
 */
package com.evrimex.base.util.ui;

import android.content.Context;

/**
 * dp、px、sp 转换
 */
public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values, e.g. 50 dp at density 2.75 gives
        // 138 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
