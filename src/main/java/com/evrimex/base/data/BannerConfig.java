/*
 * Holds the layout settings used to place a banner-style ad: pixel width and height, vertical
 * position, margins and the FrameLayout the ad is added to. Callers build it with an activity and
 * a container, may call setBannerSize and setBannerPosition, and ad classes then read it through
 * the getters when they attach their view.
 */
package com.evrimex.base.data;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrimex.base.util.ui.DensityUtil;

/**
 * Banner广告的布局配置：大小、位置、边距以及承载的容器
 */
public final class BannerConfig {

    public enum BannerPosition {
        TOP, CENTER, BOTTOM
    }

    private final Activity activity;
    private final FrameLayout container;
    /**
     * The defaults give a full-width banner as tall as its content, placed at the bottom. All
     * margins start at 0.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private BannerPosition position = BannerPosition.BOTTOM;
    private int marginLeft, marginTop, marginRight, marginBottom;

    public BannerConfig(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * 设置大小，正数单位为dp，MATCH_PARENT / WRAP_CONTENT 原样保留
     */
    public void setBannerSize(int width, int height) {
        // Only positive sizes are treated as dp and converted, e.g. 320 at density 3 gives 960 px.
        // MATCH_PARENT, WRAP_CONTENT and 0 pass through unchanged.
        this.width = width > 0 ? DensityUtil.dp2px(activity, width) : width;
        this.height = height > 0 ? DensityUtil.dp2px(activity, height) : height;
    }

    public void setBannerPosition(BannerPosition position) {
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BannerPosition getPosition() {
        return position;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public FrameLayout getContainer() {
        return container;
    }
}
