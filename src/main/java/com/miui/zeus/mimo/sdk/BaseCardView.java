/*
 * Base view for ad card templates: subclass-supplied parts of the card are given rounded, clipped
 * outlines, and the layout is adjusted for brand text length and screen orientation. After
 * inflation the subclass's initViews runs first, then four rounding passes apply the radii from
 * the getter methods. Each measure pass can shrink the brand label to its text width.
 * setScreenOrientation stores the orientation and repositions the video tips container.
 * getVideoView creates the player once and mounts it into the subclass's image/video container.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

/**
 * The view getters called here (icon, layout, brand, container, tips) are not defined in this
 * class, so each concrete card supplies them; any of them may return null, and every caller here
 * skips its work in that case.
 */
public abstract class BaseCardView extends EventRecordRelativeLayout implements CardTemplate {

    /**
     * Holds 0 until setScreenOrientation is first called; afterwards it is the last value passed
     * in, whatever the early returns below.
     */
    public int orientation;
    private VideoPlayerView videoView;

    public BaseCardView(Context context) {
        super(context);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the pixel width targetText would take in the view's current paint (font, size,
     * style), or 0 when there is no view or paint to measure with.
     */
    private float measureTextWidth(TextView textView, String targetText) {
        if (textView == null) {
            return 0;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return 0;
        }
        return paint.measureText(targetText);
    }

    /**
     * The same pattern repeats in the three methods below: the outline gets the matching radius
     * and clipping to it makes the content follow the rounded shape.
     */
    public void roundBRCardAppIcon() {
        ImageView view = getBRCardAppIconView();
        if (view != null) {
            view.setOutlineProvider(new RoundOutlineProvider(getBRCardAppIconRoundingRadius()));
            view.setClipToOutline(true);
        }
    }

    public void roundBRCardLayout() {
        ViewGroup viewGroup = getBRCardLayout();
        if (viewGroup != null) {
            viewGroup.setOutlineProvider(new RoundOutlineProvider(getBRCardLayoutRoundingRadius()));
            viewGroup.setClipToOutline(true);
        }
    }

    public void roundTCardAppIcon() {
        ImageView view = getTCardAppIconView();
        if (view != null) {
            view.setOutlineProvider(new RoundOutlineProvider(getTCardAppIconRoundingRadius()));
            view.setClipToOutline(true);
        }
    }

    public void roundTCardLayout() {
        ViewGroup viewGroup = getTCardLayout();
        if (viewGroup != null) {
            viewGroup.setOutlineProvider(new RoundOutlineProvider(getTCardLayoutRoundingRadius()));
            viewGroup.setClipToOutline(true);
        }
    }

    @Override
    public int getBRCardAppIconRoundingRadius() {
        // All four radii share the same 13.1 dp value converted to pixels for the current density,
        // so overriding one getter changes only that one view.
        return AndroidUtils.dp2px(getContext(), 13.1f);
    }

    @Override
    public int getBRCardLayoutRoundingRadius() {
        return AndroidUtils.dp2px(getContext(), 13.1f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public int getTCardAppIconRoundingRadius() {
        return AndroidUtils.dp2px(getContext(), 13.1f);
    }

    @Override
    public int getTCardLayoutRoundingRadius() {
        return AndroidUtils.dp2px(getContext(), 13.1f);
    }

    /**
     * Lazy: the first call creates the player, empties the container and adds the player filling
     * it, centred. Later calls return the same instance and leave the container untouched. If the
     * container is null, the player is still created and cached but not attached.
     */
    @Override
    public VideoPlayerView getVideoView() {
        if (videoView == null) {
            videoView = new VideoPlayerView(getContext());
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the rounding calls so the getters they query can see the views the subclass
        // sets up.
        initViews();
        // 圆角角标和背景
        roundBRCardAppIcon();
        roundBRCardLayout();
        roundTCardAppIcon();
        roundTCardLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the children first makes brandTextView.getMeasuredWidth below reflect this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Skips the adjustment when either spec carries no size, such as an UNSPECIFIED spec of 0.
        if (width <= 0 || height <= 0) return;

        // 处理Brand内容过长问题
        ViewGroup brandContainer = getBRCardBrandContainerView();
        if (brandContainer == null) {
            return;
        }

        TextView brandTextView = getBRCardBrandView();
        if (brandTextView == null) {
            return;
        }

        // The full brand string is expected in the view's tag; without a String tag there is
        // nothing to measure.
        Object tag = brandTextView.getTag();
        if (!(tag instanceof String)) {
            return;
        }
        float textWidth = measureTextWidth(brandTextView, (String) tag);
        // Casting assumes the brand view sits in a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) brandTextView.getLayoutParams();
        // When the full text is narrower than the space the view was given, the view is fixed to
        // the text width and loses its weight so it stops stretching. Example: text 120 px in a
        // 200 px slot gives width 120, weight 0; text 250 px in the same slot leaves the params as
        // they were.
        if (textWidth < brandTextView.getMeasuredWidth()) {
            layoutParams.width = (int) textWidth;
            layoutParams.weight = 0;
        }
        brandTextView.setLayoutParams(layoutParams);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Stored before any early return, so getOrientation reflects the call even when there is
        // no tips view.
        this.orientation = orientation;

        // 横屏时按屏幕宽度比例调整提示容器宽度，竖屏时贴底水平居中
        MimoTemplateVideoTipsView videoTipsView = getVideoTipsView();
        if (videoTipsView == null) {
            return;
        }

        ViewGroup container = videoTipsView.getContainerView();
        if (container == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Width is 960/2340 of the screen width, multiplied first to keep integer precision.
            // Example: 2340 px gives 960, 1080 px gives 1036800 / 2340 = 443.
            layoutParams.width = (AndroidUtils.getScreenWidth(getContext()) * 960) / 2340;
        } else {
            // In portrait the container is no longer centred. It is pinned to the bottom, centred
            // horizontally, with 21.8 dp side margins and a 60 dp bottom margin. The landscape
            // branch only changes the width and leaves these rules as they are.
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.leftMargin = AndroidUtils.dp2px(getContext(), 21.8f);
            layoutParams.rightMargin = AndroidUtils.dp2px(getContext(), 21.8f);
            layoutParams.bottomMargin = AndroidUtils.dp2px(getContext(), 60f);
        }
        container.setLayoutParams(layoutParams);
    }

    @Override
    public EventRecordRelativeLayout getRootView() {
        // Returns this card itself as the root, so event recording is done by this layout.
        return this;
    }
}
