/*
 * Immutable data for one menu entry: an icon resource id, the title text, two color ints for the
 * title and background, and the click listener. All values are fixed at construction and only read
 * back through getters, so changing an entry means building a new one.
 */
package com.evrimex.base.view.floatview.entity;

import android.view.View;

/**
 * 悬浮球展开菜单的一项
 */
public final class MenuItemInfo {
    private final int iconResource;
    private final String title;
    private final int titleColor;
    private final int bgColor;
    private final View.OnClickListener clickListener;

    public MenuItemInfo(int iconResource, String title, int titleColor, int bgColor, View.OnClickListener clickListener) {
        this.iconResource = iconResource;
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.clickListener = clickListener;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
