/*
 * Manages the floating ball as a lazily created singleton. It binds to an activity, builds window
 * layout parameters, adds a draggable BallView as an application window, and swaps it for an
 * ExpandView menu when the ball is tapped. init must run before show, because show, the layout
 * parameters and the menu all read the activity from the weak reference. One LayoutParams object
 * is passed to both the ball and the menu, so the ball's moves, made by editing its x and y, also
 * set where the menu opens. Closing the menu shows the ball again through the listener set in
 * generateMenu.
 */
package com.evrimex.base.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.view.floatview.interf.BallSide;
import com.evrimex.base.view.floatview.view.BallView;
import com.evrimex.base.view.floatview.view.ExpandView;

import java.lang.ref.WeakReference;

public final class BallControl {
    /**
     * Held weakly so the singleton does not keep a finished activity alive; init compares it by
     * identity to detect an activity switch.
     */
    private WeakReference<Activity> activityWeakReference;
    private WindowManager.LayoutParams wlp;
    private WindowManager windowManager;
    private boolean isBallShowing;
    private BallView ballView;
    private ExpandView expandView;

    private BallSide mCurrentSide = BallSide.LEFT;//点击时悬浮球所在的屏幕侧，决定菜单展开方向
    private BallConfig ballConfig;

    // get instance
    public static BallControl getInstance() {
        return SingleTon.manager;
    }

    public void setBallConfig(BallConfig config){
        ballConfig = config;
    }

    public void init(Activity activity) {
        // A different activity tears down the current views and drops the cached window manager,
        // so initWindowManager fetches one from the new activity.
        if (activityWeakReference == null || activityWeakReference.get() != activity) {
            dismiss();
            activityWeakReference = new WeakReference<>(activity);
            windowManager = null;
        }
        if (ballConfig == null) ballConfig = new BallConfig();

        // init window manager first
        initWindowManager();
        // Rebuilt on every init, even for the same activity; a ball that already exists keeps its
        // reference to the previous object until it is dismissed.
        initFloatViewLayoutParams();
    }

    public void initWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) activityWeakReference.get().getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /***
     * Ball View LayoutParams
     */
    private void initFloatViewLayoutParams() {
        wlp = new WindowManager.LayoutParams();

        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlp.format = PixelFormat.RGBA_8888;
        wlp.windowAnimations = android.R.style.Animation_Translucent;
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Left Top position
        int top = (DisplayMetricsTool.sHeight(activityWeakReference.get()) - DensityUtil.dp2px(activityWeakReference.get(), 25)) / 2;

        wlp.gravity = Gravity.LEFT | Gravity.TOP;
        if (ballConfig.getBallSide() == BallSide.LEFT) {
            wlp.x = 0;
        } else {
            // 50 dp is BallView's measured width (twice its 25 dp background radius), so the ball
            // starts flush with the right edge.
            wlp.x = DisplayMetricsTool.sWidth(activityWeakReference.get()) - DensityUtil.dp2px(activityWeakReference.get(), 50);
        }

        wlp.y = top / 2;
        wlp.alpha = 1f;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public WindowManager.LayoutParams getWlp() {
        return wlp;
    }

    /***
     * Show
     */
    public void show() {
        // Already show
        if (isBallShowing) {
            // isBallShowing stays true while the expand menu stands in for the ball, so calling
            // show during that time does nothing.
            return;
        }

        // dismiss nulls the view, so the next show builds a fresh one from the current config.
        if (ballView == null) {
            ballView = new BallView(activityWeakReference.get(), ballConfig.getLogoResId());
            ballView.setBallSide(ballConfig.getBallSide());
            ballView.setWindowManagerAndLayoutParams(getWindowManager(), getWlp());

            ballView.setDrawDarkBg(true);

            ballView.setClickListener(side -> {
                // Stores the edge the ball sat on when tapped so generateMenu can pass it to the
                // menu.
                mCurrentSide = side;

                handleBallClick();
            });
        }

        ballView.show();

        isBallShowing = true;
    }

    /***
     * Dismiss
     */
    public void dismiss() {
        if (!isBallShowing) {
            return;
        }

        isBallShowing = false;

        if (ballView != null) {
            ballView.clearAnimation();
            ballView.dismiss();
            ballView = null;
        }

        // Both views are removed and forgotten, so the next show starts from scratch.
        if (expandView != null) {
            expandView.dismiss();
            expandView = null;
        }
    }

    private void handleBallClick() {
        // With no menu items the tap is only logged and the ball stays on screen.
        if (ballConfig.getMenuItems()==null||ballConfig.getMenuItems().size()==0) {
            ZyLog.showLog("未设置Item...不做处理");
            return;
        }

        showExpand();
        // hide the ball of float
        ballView.dismiss();
    }

    private void showExpand() {
        expandView = generateMenu();
        expandView.show();
    }

    private ExpandView generateMenu() {
        ExpandView expandView = new ExpandView(activityWeakReference.get());
        expandView.setWindowManager( getWindowManager());
        expandView.setWindowLayoutParam(getWlp());
        expandView.setMenuItemList(ballConfig.getMenuItems());
        expandView.setScreenSide(mCurrentSide);
        expandView.setBackgroundResource(ballConfig.getExpandViewBackgroundResourceId());
        expandView.setLogoResource(ballConfig.getLogoResId());
        expandView.setLogoBackgroundRes(ballConfig.getExpandLogoBackgroundResourceId());
        // Closing the menu re-adds the same BallView, whose show also restarts its half-hide
        // timer.
        expandView.setDismissListener(() -> ballView.show());

        return expandView.generate();
    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, which gives
     * lazy, thread-safe creation of the single instance.
     */
    private static final class SingleTon {
        private static final BallControl manager = new BallControl();
    }
}
