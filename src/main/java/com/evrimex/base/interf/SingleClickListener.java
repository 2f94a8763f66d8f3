/*
 * Click listener that forwards a click to onSingleClick only when at least one second has passed
 * since the last accepted click.
 */
package com.evrimex.base.interf;

import android.view.View;

/**
 * 投机取巧,防止用户多次点击弹出多个广告
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private static final int INTERVAL_TIME = 1000;// 某次点击时间和上次点击时间的间隔

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks leave lastClickTime unchanged, so the one-second window is measured from
        // the last accepted click, not the latest tap.
        if ((currentTime - lastClickTime) < INTERVAL_TIME) {
            return;// 快速点击,防止重复弹出广告
        }
        lastClickTime = currentTime;

        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);

}
