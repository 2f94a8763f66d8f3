/*
 * Base RelativeLayout for interstitial ad views. Subclasses build the layout and report container
 * widths; this class fills the media container with a lazily created image or video view, gives
 * containers rounded outlines, adapts widths and video tips to orientation, and hands rendering to
 * an InterstitialPromotionController. onFinishInflate runs initLayout before applying outlines, so
 * the container getters are called only after the subclass has set up its layout. The
 * screenOrientation set by applyOrientation is read when the video view is created. bindAdInfo
 * reads the media container's measured width, so it sizes correctly only after a measure pass.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public abstract class AbstractInterstitialView extends RelativeLayout implements PromotionViewContract {

    /**
     * Created by getImageView on first call. It shares the media container with videoView, and
     * creating either one removes all children of that container, so only the most recently
     * created one stays attached.
     */
    public ImageView imageView;
    public VideoView videoView;
    /**
     * Stored by setOnPromotionViewClickListener and handed to each controller that bindAdInfo
     * creates, so it must be set before bindAdInfo to take effect.
     */
    public InterstitialPromotionController.OnPromotionViewClickListener promotionClickListener;
    /**
     * Holds 0 until applyOrientation runs; only Configuration.ORIENTATION_PORTRAIT selects the
     * portrait width, and any other value selects the landscape width.
     */
    public int screenOrientation;

    /**
     * Called from onFinishInflate before the outlines are applied.
     */
    public abstract void initLayout();

    /**
     * Width in pixels applied to the ad container when the stored orientation is portrait;
     * getLandscapeWidth covers every other orientation value.
     */
    public abstract int getPortraitWidth(InterstitialResType resType);

    public abstract int getLandscapeWidth(InterstitialResType resType);

    public AbstractInterstitialView(Context context) {
        super(context);
    }

    public AbstractInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractInterstitialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public VideoView getVideoView() {
        // Without a media container nothing is created, and null is returned.
        ViewGroup mediaParent = getImageVideoContainer();
        if (mediaParent == null) {
            return null;
        }
        // Created only once, with the orientation stored at that moment; a later applyOrientation
        // does not update an existing video view.
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setScreenOrientation(getScreenOrientation());
            // Clears the container, which detaches an image view added earlier.
            mediaParent.removeAllViews();
            mediaParent.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public ImageView getIconImageView() {
        // Returns null by default, so applyIconOutline rounds only the flipper unless a subclass
        // overrides this.
        return null;
    }

    @Override
    public ImageView getImageView() {
        ViewGroup mediaParent = getImageVideoContainer();
        if (mediaParent == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag marks this view as the picture click area for click handling.
            imageView.setTag(KeyUtils.buildKey(mimo_1011.s.s.s.d(new byte[]{},"")), ClickAreaType.TYPE_PICTURE.getTag());
            mediaParent.removeAllViews();
            mediaParent.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public ViewGroup getRootView() {
        // Gives the controller this layout itself as the root.
        return this;
    }

    @Override
    public MimoTemplateVideoTipsView getVideoTipsView() {
        return null;
    }

    @Override
    public View getTopOtherView() {
        return null;
    }

    @Override
    public HandGuideBtn getHandGuideBtn() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the view keeps its space in the layout while hidden.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getAppIconRoundingRadius() {
        // A radius of 13.1dp, shared by the icon flipper and the icon image view in
        // applyIconOutline.
        return AndroidUtils.dp2px(getContext(), 13.1f);
    }

    @Override
    public void bindAdInfo(BaseAdInfo adInfo) {
        // Sizes the media container to the aspect ratio of the ad's resource type. For example,
        // with a measured width of 900 px, TYPE_3X2 gives a height of 600, TYPE_9X16 gives 1600,
        // and any other type gives 900*9/16 = 506 after integer truncation. An unmeasured
        // container has width 0 and gets height 0.
        ViewGroup mediaParent = getImageVideoContainer();
        if (mediaParent != null) {
            InterstitialResType resType = InterstitialResType.typeOf(adInfo);
            ViewGroup.LayoutParams mediaLayoutParams = mediaParent.getLayoutParams();
            if (mediaLayoutParams == null) {
                // LayoutParams here resolves to RelativeLayout.LayoutParams; both its width and
                // its height are overwritten below.
                mediaLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            int parentWidth = mediaParent.getMeasuredWidth();
            if (resType == InterstitialResType.TYPE_3X2) {
                mediaLayoutParams.width = parentWidth;
                mediaLayoutParams.height = (parentWidth * 2) / 3;
            } else if (resType == InterstitialResType.TYPE_9X16) {
                mediaLayoutParams.width = parentWidth;
                mediaLayoutParams.height = (parentWidth * 16) / 9;
            } else {
                mediaLayoutParams.width = parentWidth;
                mediaLayoutParams.height = (parentWidth * 9) / 16;
            }
            mediaParent.setLayoutParams(mediaLayoutParams);
        }
        // Each call builds a new controller with the current listener and renders it.
        InterstitialPromotionController controller = new InterstitialPromotionController(getContext(), this, adInfo);
        controller.setOnPromotionViewClickListener(promotionClickListener);
        controller.render();
    }

    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        // Uses 6.54dp corners. setClipToOutline makes the children clip to the rounded shape.
        adContainer.setOutlineProvider(new RoundOutlineProvider(AndroidUtils.dp2px(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    public void applyIconOutline() {
        ViewFlipper flipper = getAppIconView();
        if (flipper != null) {
            flipper.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            flipper.setClipToOutline(true);
        }

        ImageView iconImageView = getIconImageView();
        if (iconImageView != null) {
            iconImageView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            iconImageView.setClipToOutline(true);
        }
    }

    @Override
    public void applyOrientation(int orientation, InterstitialResType resType) {
        // The orientation is stored before the null check, so getScreenOrientation reflects it
        // even when there is no ad container.
        this.screenOrientation = orientation;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        if (this.screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = getPortraitWidth(resType);
        } else {
            layoutParams.width = getLandscapeWidth(resType);
        }
        adContainer.setLayoutParams(layoutParams);
        // 以下是视频广告适配横竖屏
        ImageView videoBgView = getVideoBackgroundView();
        if (videoBgView != null) {
            ViewGroup.LayoutParams videoBgLayoutParams = videoBgView.getLayoutParams();
            // In landscape the background fills the height and wraps its width; in portrait it
            // fills the width and wraps its height.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoBgLayoutParams.width = LayoutParams.WRAP_CONTENT;
                videoBgLayoutParams.height = LayoutParams.MATCH_PARENT;
            } else {
                videoBgLayoutParams.width = LayoutParams.MATCH_PARENT;
                videoBgLayoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            videoBgView.setLayoutParams(videoBgLayoutParams);
        }
        MimoTemplateVideoTipsView tipsView = getVideoTipsView();
        if (tipsView != null) {
            ViewGroup videoTipContainerView = tipsView.getContainerView();
            if (videoTipContainerView != null) {
                // The cast requires the tip container to sit in a RelativeLayout.
                LayoutParams tipsLayoutParams = (LayoutParams) videoTipContainerView.getLayoutParams();
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Multiplying before dividing keeps precision. For a 1080 px wide screen,
                    // 1080*960 = 1036800, and 1036800/2340 = 443 px.
                    tipsLayoutParams.width = AndroidUtils.getScreenWidth(getContext()) * 960 / 2340;
                } else {
                    // In portrait the tips move from the centre to the bottom, centred
                    // horizontally, with 21.8dp side margins and a 60dp bottom margin.
                    tipsLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    int margin = AndroidUtils.dp2px(getContext(), 21.8f);
                    tipsLayoutParams.rightMargin = margin;
                    tipsLayoutParams.leftMargin = margin;
                    tipsLayoutParams.bottomMargin = AndroidUtils.dp2px(getContext(), 60.0f);
                }
                videoTipContainerView.setLayoutParams(tipsLayoutParams);
            }
        }
    }

    /**
     * Measures with the view's own paint, so the font and size match what is drawn. It returns 0
     * when there is no view or no paint.
     */
    public float measureTextWidth(TextView textView, String text) {
        if (textView == null) {
            return 0;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return 0;
        }
        return paint.measureText(text);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so the brand view's measured width below comes from this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Runs only when both spec sizes are positive.
        if (width > 0 && height > 0) {
            ViewGroup brandContainer = getBrandViewContainer();
            if (brandContainer == null) {
                return;
            }
            TextView target = getBrandView();
            if (target != null) {
                // The brand text is read from the view's tag, not from its displayed text; a tag
                // that is not a String skips the adjustment.
                Object brandObj = target.getTag();
                if (brandObj instanceof String) {
                    String brand = (String) brandObj;
                    float brandWidth = measureTextWidth(target, brand);
                    LinearLayout.LayoutParams targetParam = (LinearLayout.LayoutParams) target.getLayoutParams();
                    // If the text is narrower than the measured slot, the width is fixed to the
                    // text width and the weight is cleared, so the LinearLayout parent stops
                    // stretching the view. For example, text 120.7 px wide in a 300 px slot
                    // becomes width 120. The cast requires a LinearLayout parent.
                    if (brandWidth < target.getMeasuredWidth()) {
                        targetParam.width = (int) brandWidth;
                        targetParam.weight = 0;
                    }
                    target.setLayoutParams(targetParam);
                }
            }
        }

    }

    @Override
    public void onFinishInflate() {
        // initLayout must run before the outline calls, because those calls read the containers
        // that the subclass layout provides.
        super.onFinishInflate();
        initLayout();
        applyAdContainerOutline();
        applyIconOutline();
    }

    @Override
    public void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener listener) {
        // Affects only controllers created by later bindAdInfo calls.
        this.promotionClickListener = listener;
    }
}
