/*
 * Looks up resource ids by name and type in the app's own package. It works through a singleton
 * that must get a context from init before any lookup.
 */
package com.evrimex.base.util.ui;

import android.content.Context;

/**
 * 根据名称在应用包内查找资源id
 */
public final class ResIdHelper {
    private Context context;

    public static ResIdHelper get() {
        return SingleTon.helper;
    }

    public void init(Context context) {
        // Keeping the application context means the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public int getId(String name) {
        return find(name, "id");
    }

    public int getLayoutId(String name) {
        return find(name, "layout");
    }

    public int getStyleId(String name) {
        return find(name, "style");
    }

    public int getDrawableId(String name) {
        return find(name, "drawable");
    }

    private int find(String name, String type) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static final class SingleTon {
        private static final ResIdHelper helper = new ResIdHelper();
    }
}
