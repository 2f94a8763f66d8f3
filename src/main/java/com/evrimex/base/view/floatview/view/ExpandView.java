/*
 * Builds a horizontal row of menu item views plus a logo view, shows it as a window through a
 * supplied WindowManager, and closes it after a delay or on any click. The setters must be called
 * before generate(), which reads the item list, screen side and logo resources to create the
 * children. show() then adds the view to the window and starts the auto-close timer.
 * dismissWithListener() and dismiss() both cancel that timer and remove the window, but only the
 * former notifies the dismiss listener.
 */
package com.evrimex.base.view.floatview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.view.floatview.entity.MenuItemInfo;
import com.evrimex.base.view.floatview.interf.BallSide;

import java.util.List;

/**
 * 悬浮球点击展开的悬浮窗View
 */
public final class ExpandView extends LinearLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams mWindowLayoutParam;
    private List<MenuItemInfo> menuItemList;
    private int logoResource;
    private BallSide mCurrentScreenSide;
    private int logoBackgroundRes;
    /**
     * Auto-close delay in milliseconds: 5000 means the view closes itself five seconds after
     * show().
     */
    private static final int TIME_MILLISECOND = 5000;
    private static final float PADDING_TB = 4F;
    private static final float PADDING_LR = 10F;
    private static final float ITEM_SIZE = 40F;
    private ExpandViewDismissListener dismissListener;
    /**
     * Bound to the main looper, so the timer runnable below always runs on the UI thread. The same
     * runnable instance is posted and later removed, which lets removeCallbacks cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    //定时关闭展开View
    private final Runnable timer = () -> {
        dismissWithListener();
    };

    public ExpandView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(
                DensityUtil.dp2px(context, PADDING_LR),
                DensityUtil.dp2px(context, PADDING_TB),
                DensityUtil.dp2px(context, PADDING_LR),
                DensityUtil.dp2px(context, PADDING_TB)
        );
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setWindowLayoutParam(WindowManager.LayoutParams layoutParams) {
        this.mWindowLayoutParam = layoutParams;
    }

    public void setScreenSide(BallSide screenSide) {
        this.mCurrentScreenSide = screenSide;
    }

    public void setMenuItemList(List<MenuItemInfo> list) {
        this.menuItemList = list;
    }

    public void setLogoResource(int logo) {
        this.logoResource = logo;
    }

    public void setLogoBackgroundRes(int id) {
        this.logoBackgroundRes = id;
    }

    public void setDismissListener(ExpandViewDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Requires setMenuItemList first, because addOperationItems iterates the list directly. Each
     * call appends another full set of children.
     */
    public ExpandView generate() {
        addOperationItems();
        addLogo();
        return this;
    }

    private void addLogo() {
        MenuItemView itemView = new MenuItemView(getContext());
        itemView.hideTitleTextView();
        itemView.setIconResource(logoResource);
        itemView.setBackgroundResource(logoBackgroundRes);
        LayoutParams params = new LayoutParams(
                DensityUtil.dp2px(getContext(), ITEM_SIZE),
                DensityUtil.dp2px(getContext(), ITEM_SIZE)
        );
        // On the LEFT side the logo is inserted at index 0, so with two items the order is logo,
        // item1, item2; otherwise it is item1, item2, logo.
        if (mCurrentScreenSide == BallSide.LEFT) {
            addView(itemView, 0, params);
        } else {
            addView(itemView, params);
        }
        itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The logo runs no action of its own; it only closes the view and notifies the
                // listener.
                dismissWithListener();
            }
        });
    }

    private void addOperationItems() {
        for (MenuItemInfo info : menuItemList) {
            MenuItemView itemView = new MenuItemView(getContext());
            itemView.setText(info.getTitle());
            itemView.setTextColor(info.getTitleColor());
            itemView.setIconResource(info.getIconResource());
            itemView.setBackgroundColor(info.getBgColor());
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The view is closed and the timer cancelled before the item's own click
                    // listener runs.
                    dismissWithListener();
                    if (info.getClickListener() != null) {
                        info.getClickListener().onClick(itemView);
                    }
                }
            });
            // Width wraps the item content, while height is fixed at ITEM_SIZE dp. The 4 dp left
            // and right margins leave 8 dp between neighbouring items.
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(getContext(), ITEM_SIZE)
            );
            params.setMargins(DensityUtil.dp2px(getContext(), 4),
                    0,
                    DensityUtil.dp2px(getContext(), 4),
                    0
            );
            addView(itemView, params);
        }
    }

    public void show() {
        // If either the window manager or the params are missing, nothing is added, but the timer
        // below is still posted.
        if (windowManager != null && mWindowLayoutParam != null) {
            try {
                windowManager.addView(this, mWindowLayoutParam);
            } catch (Exception e) {
                // A failed addView is only logged, so the timer still starts and will later call
                // the dismiss path.
                ZyLog.showException("ExpandView#show", e);
            }
        }
        addTimer();
    }

    //关闭，回调监听
    private void dismissWithListener() {
        // Cancelling first stops a pending timer from firing a second dismissal after a click.
        removeTimer();
        // The listener is notified before removal, even when the view was never added to the
        // window.
        if (dismissListener != null) {
            dismissListener.expandViewDismissed();
        }
        if (windowManager != null && mWindowLayoutParam != null) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
                ZyLog.showException("ExpandView#dismissWithListener", e);
            }
        }
    }

    //仅关闭自身
    public void dismiss() {
        // Same removal as dismissWithListener, but without calling the listener; intended for
        // callers that close the view themselves.
        removeTimer();
        if (windowManager != null && mWindowLayoutParam != null) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
                ZyLog.showException("ExpandView#dismiss", e);
            }
        }
    }

    private void addTimer() {
        handler.postDelayed(timer, TIME_MILLISECOND);
    }

    private void removeTimer() {
        handler.removeCallbacks(timer);
    }

    /**
     * Called only from dismissWithListener, that is on timer expiry, a logo click or an item
     * click, never from dismiss().
     */
    public interface ExpandViewDismissListener {
        void expandViewDismissed();
    }

}
