/*
 * Drives the floating ball through the window manager of a Robolectric Activity. shown lists the
 * views of one type currently added to that window manager, so the tests can see the ball and the
 * menu appear and vanish. The first test sets two menu items: tapping the ball swaps it for the
 * expanded menu, tapping an item swaps back, and dismiss removes whichever is showing. The second
 * uses the default config, where a tap opens no menu, and checks that init with a new Activity
 * moves the ball to it.
 */
package com.evrimex.base.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.evrimex.TestSupport;
import com.evrimex.base.view.floatview.entity.MenuItemInfo;
import com.evrimex.base.view.floatview.view.BallView;
import com.evrimex.base.view.floatview.view.ExpandView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import shan.meng.gui.wuzi.R;

/**
 * NATIVE graphics mode makes draw decode the logo bitmap for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // 真实解码 zy_ball_logo，悬浮球绘制它
public class BallControlTest {
    private ShadowWindowManagerImpl windowManager;

    /**
     * Filters the window manager's views down to the given type.
     */
    private <T> List<T> shown(Class<T> type) {
        return windowManager.getViews().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * A down and an up at the same point and time, read as a tap rather than a drag.
     */
    private void tapBall() {
        View ball = shown(BallView.class).get(0);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void ballOpensMenuAndMenuItemBringsBallBack() throws Exception {
        TestSupport.resetSingletons(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        windowManager = Shadow.extract(activity.getWindowManager());
        int[] clicks = new int[1];
        BallControl control = BallControl.getInstance();
        control.setBallConfig(new BallConfig().setMenuItems(Arrays.asList(
                new MenuItemInfo(R.drawable.zy_ball_logo, "客服", Color.BLACK, Color.WHITE, v -> clicks[0]++),
                new MenuItemInfo(R.drawable.zy_ball_logo, "隐私", Color.BLACK, Color.WHITE, null))));
        control.init(activity);
        control.show();
        assertEquals(1, shown(BallView.class).size());
        // Drawing into a 50x50 bitmap checks that painting the ball with its logo does not throw.
        shown(BallView.class).get(0).draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));

        tapBall();
        assertEquals(0, shown(BallView.class).size());
        ExpandView menu = shown(ExpandView.class).get(0);
        // The logo comes first, so child 1 is the first item, 客服, whose listener counts the click.
        assertEquals(2 + 1, menu.getChildCount()); // 两项菜单 + 左侧的Logo
        // Tapping an item runs its listener and folds the menu back into the ball.
        menu.getChildAt(1).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, shown(BallView.class).size());
        assertEquals(0, shown(ExpandView.class).size());

        control.dismiss();
        assertEquals(0, shown(BallView.class).size());
        // After the tap the menu is open. dismiss must remove it too, so neither view remains.
        control.show();
        tapBall();
        control.dismiss();
        assertEquals(0, shown(BallView.class).size() + shown(ExpandView.class).size());
    }

    @Test
    public void defaultBallShowsAndFollowsARecreatedActivity() throws Exception {
        TestSupport.resetSingletons(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        windowManager = Shadow.extract(first.get().getWindowManager());
        BallControl control = BallControl.getInstance();
        control.init(first.get()); // 未调用 setBallConfig：默认配置
        control.show();
        tapBall(); // 无菜单项，不展开
        assertEquals(1, shown(BallView.class).size());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The first Activity is destroyed after the second exists, as in a recreate. init with the
        // second must put the ball on its window.
        first.pause().stop().destroy();
        control.init(second);
        control.show();
        assertEquals(1, shown(BallView.class).size());
        // The ball is built on the new Activity's context, not on the destroyed one.
        assertSame(second, shown(BallView.class).get(0).getContext());
    }
}
