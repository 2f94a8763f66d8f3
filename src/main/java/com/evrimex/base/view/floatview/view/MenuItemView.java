/*
 * Builds one entry of the menu that opens from a floating ball: a transparent RelativeLayout with
 * a 26dp icon centered horizontally and a one-line black label below it. The constructor must
 * create the icon before the label, because the label's BELOW rule points at the icon's id. The
 * public setters then fill in the text, text color and image. hideTitleTextView turns the entry
 * into an icon-only tile with an equal margin on every side.
 */
package com.evrimex.base.view.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrimex.base.util.ui.DensityUtil;

/**
 * 悬浮球点击，展开的悬浮窗的每个子View
 */
public final class MenuItemView extends RelativeLayout {

    private TextView titleTextView;
    private ImageView iconImageView;
    /**
     * Fixed id set on the icon so the label's RelativeLayout.BELOW rule can refer to it.
     */
    private static final int ICON_ID = 1193046;
    /**
     * Margin in dp put on all four sides of the icon once the label is hidden, turned into pixels
     * through DensityUtil on each use.
     */
    private static final float IMAGE_MARGIN = 5F;

    public MenuItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        // Keep this order: the label's layout rule points at ICON_ID, so the icon must already be
        // a child with that id.
        initIconImageView(context);
        initTitleTextView(context);
    }

    private void initIconImageView(Context context) {
        iconImageView = new ImageView(context);
        iconImageView.setId(ICON_ID);
        iconImageView.setScaleType(ScaleType.FIT_XY);
        // 26dp square, turned into pixels for the device with DensityUtil.dp2px.
        LayoutParams params = new LayoutParams(
                DensityUtil.dp2px(context, 26),
                DensityUtil.dp2px(context, 26)
        );
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.setMargins(0, 0, 0, 0); //参数：左、上、右、下（像素）
        addView(iconImageView, params);
    }

    private void initTitleTextView(Context context) {
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        // The one-argument setTextSize takes sp, so 10dp goes to pixels and then back to sp to set
        // the size.
        titleTextView.setTextSize(DensityUtil.px2sp(context,
                DensityUtil.dp2px(context, 10)));
        titleTextView.setGravity(Gravity.CENTER);
        // Together with setMaxLines(1), this keeps a long title to a single line instead of
        // letting it grow the entry.
        titleTextView.setSingleLine(true);
        titleTextView.setMaxLines(1);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.BELOW, ICON_ID);
        params.setMargins(0, 0, 0, 0); //参数：左、上、右、下（像素）
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
        addView(titleTextView, params);
    }

    /**
     * The setters just pass values to the child views built in the constructor and can be called
     * any time after construction.
     */
    public void setTextColor(int color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

    public void setText(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setIconResource(int resource) {
        if (iconImageView != null) {
            iconImageView.setImageResource(resource);
        }
    }

    /**
     * The label becomes GONE, so it takes no space in the layout, and the icon gets new params
     * that fill the entry less IMAGE_MARGIN on each side, stretched by FIT_XY.
     */
    public void hideTitleTextView() {
        if (titleTextView != null) {
            titleTextView.setVisibility(GONE);
        }
        if (iconImageView != null) {
            // These fresh params replace the old ones, so the 26dp size and the CENTER_HORIZONTAL
            // rule no longer apply to the icon.
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            params.setMargins(
                    DensityUtil.dp2px(getContext(), IMAGE_MARGIN),
                    DensityUtil.dp2px(getContext(), IMAGE_MARGIN),
                    DensityUtil.dp2px(getContext(), IMAGE_MARGIN),
                    DensityUtil.dp2px(getContext(), IMAGE_MARGIN)
            );
            iconImageView.setLayoutParams(params);
            iconImageView.setScaleType(ScaleType.FIT_XY);
        }
    }

}
