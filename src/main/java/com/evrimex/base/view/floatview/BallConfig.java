/*
 * Holds the settings for a floating ball: the logo and background drawable resource IDs, the menu
 * item list and the screen side. The constructor fills in default drawables looked up by name and
 * puts the ball on the left. Each setter returns the same instance, so calls can be chained before
 * the config is handed over. The menu list stays null until setMenuItems is called.
 */
package com.evrimex.base.view.floatview;

import com.evrimex.base.util.ui.ResIdHelper;
import com.evrimex.base.view.floatview.entity.MenuItemInfo;
import com.evrimex.base.view.floatview.interf.BallSide;

import java.util.List;

/**
 * FloatBall 配置项，使用方式：<br>
 *
 * @see BallControl#show() 显示
 * <br><br>
 * @see BallControl#dismiss() 隐藏
 * <br>
 * <br>
 * 自定义 图标与菜单：<br>
 * {@code BallControl.getInstance().setBallConfig(new BallConfig().setMenuItems(xxxxx))}
 * */
public final class BallConfig {
    private int logoResId;//图标Logo
    private int expandViewBackgroundResourceId;//Expand 视图的背景 Drawable
    private int expandLogoBackgroundResourceId;//Expand Logo的背景 Drawable
    /**
     * Nothing sets this by default, and the setter keeps the caller's list reference, so later
     * changes to that list show through here.
     */
    private List<MenuItemInfo> menuItems;//Menu item info
    private BallSide ballSide;//位于屏幕左侧还是右侧

    public BallConfig() {
        // Defaults are resolved from drawable names when the object is built, so every new
        // BallConfig repeats these lookups even if setters then replace the values.
        logoResId=ResIdHelper.get().getDrawableId("zy_ball_logo");
        expandViewBackgroundResourceId=ResIdHelper.get().getDrawableId("zy_ball_expand_view_bg");
        expandLogoBackgroundResourceId=ResIdHelper.get().getDrawableId("zy_ball_expand_logo_bg");
        ballSide = BallSide.LEFT;
    }

    public List<MenuItemInfo> getMenuItems() {
        return menuItems;
    }

    public BallConfig setMenuItems(List<MenuItemInfo> menuItems) {
        this.menuItems = menuItems;
        return this;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public BallConfig setLogoResId(int logoResId) {
        this.logoResId = logoResId;
        return this;
    }

    public int getExpandViewBackgroundResourceId() {
        return expandViewBackgroundResourceId;
    }

    public BallConfig setExpandViewBackgroundResourceId(int expandViewBackgroundResourceId) {
        this.expandViewBackgroundResourceId = expandViewBackgroundResourceId;
        return this;
    }

    public int getExpandLogoBackgroundResourceId() {
        return expandLogoBackgroundResourceId;
    }

    public BallConfig setExpandLogoBackgroundResourceId(int expandLogoBackgroundResourceId) {
        this.expandLogoBackgroundResourceId = expandLogoBackgroundResourceId;
        return this;
    }

    public BallSide getBallSide() {
        return ballSide;
    }

    public BallConfig setBallSide(BallSide ballSide) {
        this.ballSide = ballSide;
        return this;
    }
}
