/*
 * Draws a circular floating logo in its own window and handles taps and drags on it. A drag moves
 * the window by editing the shared LayoutParams x and y and pushing them to the WindowManager, and
 * it scales and spins the drawing while it moves. On release, an animator slides the window to the
 * side edge chosen from its position. Four seconds after the ball is shown or settles, a
 * main-thread timer switches it to HALF_VISIBLE, which onDraw renders shifted past the edge and
 * tilted. setWindowManagerAndLayoutParams must be called before show, dismiss or any touch,
 * because each of them uses those references.
 */
package com.evrimex.base.view.floatview.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DensityUtil;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.view.floatview.interf.BallClickListener;
import com.evrimex.base.view.floatview.interf.BallSide;
import com.evrimex.base.view.floatview.interf.BallState;

public final class BallView extends View {

    private Paint mPaint;
    private Bitmap mBitmap;
    private Paint mPaintBg;

    private Camera mCamera;
    private Matrix mMatrix;

    private BallSide mBallSide = BallSide.LEFT;
    private BallState mState = BallState.VISIBLE;

    private int logoWhiteRadius;
    private int logoBackgroundRadius;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private float mTouchStartX;
    private float mTouchStartY;

    private int sWidth;
    private int sHeight;

    /**
     * Raw-pixel threshold: while a move stays within 20 px on both axes, the gesture still counts
     * as a tap.
     */
    private static final int MIN_MOVE_DISTANCE = 20;
    private static final int TIME_MILLISECOND = 4000;
    private static final float HIDE_OFFSET = 0.6f;

    /**
     * Ranges from 0 at a screen edge up to 1 at mid-screen; onDraw scales the ball by 1 +
     * scaleOffset while it moves.
     */
    private float scaleOffset;

    private final int mBgColor = 0xffe4e3e1;

    private ValueAnimator mDragValueAnimator;
    private ValueAnimator attachSideAni;
    /**
     * onDraw multiplies this by 60, so the wobble's peak of 12 is a 720 degree turn.
     */
    private float mRotateValue = 1.0f;

    public boolean bDrawDarkBg = true;

    /**
     * True while the ball slides back to an edge; onDraw then flips the ball about the X axis
     * instead of rotating it flat.
     */
    private boolean bResetPosition;
    private boolean bDrag = false;

    private final LinearInterpolator mLinearInterpolator = new LinearInterpolator();
    /**
     * The attach animator's current value, used as the number of pixels x moves on each frame.
     */
    private int mResetLocationValue = 0;

    private final Handler handler;
    private BallClickListener clickListener;

    public BallView(Context context, int logoResId) {
        super(context);

        // Bound to the main looper so the timer changes state and invalidates on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        initPaint();
        initProperties(context, logoResId);
    }

    public void setClickListener(BallClickListener listener) {
        clickListener = listener;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setColor(mBgColor);

        mCamera = new Camera();
        mMatrix = new Matrix();
    }

    private void initProperties(Context context, int logoResId) {
        mBitmap = BitmapFactory.decodeResource(context.getResources(),logoResId);

        sWidth = DisplayMetricsTool.sWidth(context);
        sHeight = DisplayMetricsTool.sHeight(context);

        logoWhiteRadius = DensityUtil.dp2px(getContext(), 20);
        logoBackgroundRadius = DensityUtil.dp2px(getContext(), 25);
    }

    public void setWindowManagerAndLayoutParams(WindowManager wm, WindowManager.LayoutParams lp) {
        this.mWindowManager = wm;
        this.mLayoutParams = lp;
    }

    private void addTimerListener() {
        handler.postDelayed(timer, TIME_MILLISECOND);
    }

    public void setBallSide(BallSide ballSide) {
        this.mBallSide = ballSide;
    }

    private void removeTimerListener() {
        handler.removeCallbacks(timer);

    }

    public void setDrawDarkBg(boolean bDrawDarkBg) {
        this.bDrawDarkBg = bDrawDarkBg;
        invalidate();
    }

    public void setMoving(float offset, boolean bResetToCenter) {
        this.bResetPosition = bResetToCenter;
        // Zero or negative offsets, which occur at or beyond an edge, leave the previous scale in
        // place.
        if (offset > 0 && offset != scaleOffset) {
            this.scaleOffset = offset;
        }
        // Only one wobble runs at a time; later calls just update the scale and the flip flag,
        // which the running animation's redraws pick up.
        if (mDragValueAnimator != null && mDragValueAnimator.isRunning()) {
            return;
        }
        // Linear keyframes over one second: the rotation rises to 720 degrees by two thirds of the
        // way and unwinds back to 0 at the end.
        mDragValueAnimator = ValueAnimator.ofFloat(0, 6.0f, 12.0f, 0);
        mDragValueAnimator.setInterpolator(mLinearInterpolator);

        mDragValueAnimator.addUpdateListener( animation -> {
            mRotateValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        mDragValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears flip mode when the wobble ends, so later frames use the flat rotation.
                bResetPosition = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mDragValueAnimator.setDuration(1000);
        mDragValueAnimator.start();
    }

    public void setStatus(BallState state) {
        mState = state;
        // Only VISIBLE re-arms the half-hide countdown; the other states leave any pending timer
        // alone.
        if (state == BallState.VISIBLE) {
            addTimerListener();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(logoBackgroundRadius * 2, logoBackgroundRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        mCamera.save();

        // The outer canvas and camera saves are undone at the end, so no transform carries into
        // the next frame.
        if (mState == BallState.MOVING) {
            canvas.scale(1 + scaleOffset, 1 + scaleOffset, getWidth() >> 1, getHeight() >> 1);
            if (bResetPosition) {
                mCamera.save();
                // Example: at mid-screen (offset 1) the ball flips 720 degrees about the X axis;
                // near an edge it barely turns.
                mCamera.rotateX(720 * scaleOffset);
                mCamera.getMatrix(mMatrix);
                // Translating the pivot to the origin before the camera matrix and back afterwards
                // makes the 3D flip turn about the view centre instead of its top-left corner.
                mMatrix.preTranslate(-getWidth() >> 1, -getHeight() >> 1);
                mMatrix.postTranslate(getWidth() >> 1, getHeight() >> 1);
                canvas.concat(mMatrix);
                mCamera.restore();
            } else {
                canvas.rotate(mRotateValue * 60, getWidth() >> 1, getHeight() >> 1);
            }
        } else if (mState == BallState.HALF_VISIBLE) {
            if (mBallSide == BallSide.LEFT) {
                // Shifting by 60% of the width pushes most of the circle past the view's left
                // bound, where it is clipped.
                canvas.translate(-getWidth() * HIDE_OFFSET, 0);
                canvas.rotate(-45, getWidth() >> 1, getHeight() >> 1);
            } else {
                canvas.translate(getWidth() * HIDE_OFFSET, 0);
                canvas.rotate(45, getWidth() >> 1, getHeight() >> 1);
            }
        }

        canvas.save();

        float x = getWidth() >> 1;
        float y = getHeight() >> 1;
        if (mState != BallState.MOVING) {
            if (bDrawDarkBg) {
                mPaintBg.setColor(mBgColor);
                canvas.drawCircle(x, y, logoBackgroundRadius, mPaintBg);

                // The inner circle is translucent white over the grey disc; without the dark
                // background it is drawn opaque and alone.
                mPaint.setColor(0x99ffffff);
            } else {
                mPaint.setColor(Color.WHITE);
            }

            canvas.drawCircle(x, y, logoWhiteRadius, mPaint);
        }

        canvas.restore();

        // draw bitmap
        mPaint.setColor(Color.WHITE);
        int left = (int) (x - mBitmap.getWidth() / 2);
        int top = (int) (y - mBitmap.getHeight() / 2);
        canvas.drawBitmap(mBitmap, left, top, mPaint);
        canvas.restore();
        mCamera.restore();
    }

    private void setCurrentAlpha(float alpha) {
        setAlpha(alpha);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleActionUP();
                break;
        }
        // Returning true for every action keeps the later MOVE and UP events coming to this view.
        return true;
    }

    private void handleActionDown(MotionEvent event) {
        // Any touch restores full opacity and cancels the pending half-hide, so the ball cannot
        // hide in the middle of a gesture.
        setCurrentAlpha(1.0f);
        mTouchStartX = event.getRawX();
        mTouchStartY = event.getRawY();
        bDrag = false;
        removeTimerListener();
    }

    private void handleActionMove(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        // 当前正好是隐藏状态
        if (mState == BallState.HALF_VISIBLE) {
            // A half-hidden ball cannot be dragged; tapping it restores it in handleActionUP.
            return;
        }


        if (Math.abs(mTouchStartX - x) > MIN_MOVE_DISTANCE
                || Math.abs(mTouchStartY - y) > MIN_MOVE_DISTANCE) {
            bDrag = true;
            mState = BallState.MOVING;
            final float dx = x - mTouchStartX;
            final float dy = y - mTouchStartY;

            // Once past the threshold, each event moves the window by its own delta because the
            // anchor moves to the latest point.
            mTouchStartX = x;
            mTouchStartY = y;
            updateDeltaLocation(dx, dy);
        }

        // Uses the window's left x, not its centre. Example: screen width 1080 and x 270 give (540
        // - 270) / 540 = 0.5, so the ball is drawn at 1.5x. It runs even on small moves, but
        // onDraw applies it only in MOVING.
        double halfWidth = sWidth >> 1;
        float offset = (float) ((halfWidth - Math.abs(mLayoutParams.x - halfWidth)) / halfWidth);
        setMoving(offset, false);
    }

    private void handleActionUP() {
        // A tap on a half-hidden ball only brings it back, and a tap on a visible ball reports its
        // side. A tap while the state is still MOVING does nothing.
        if (!bDrag) { // normal click
            if (mState == BallState.HALF_VISIBLE) {
                setStatus(BallState.VISIBLE);
            } else if (mState == BallState.VISIBLE) {
                if (clickListener != null) clickListener.click(mBallSide);
            }

            return;
        }


        // 恢复到左右两端
        fastMoveScreenEdge();
    }

    private void fastMoveScreenEdge() {
        // The side is fixed at release from the window's left x; BallControl later reads this side
        // on a tap.
        mBallSide = targetScreenSide();

        // Created once and reused; a release while it is still running does not restart it.
        if (attachSideAni == null) {
            createAttachAnim();
        }

        if (!attachSideAni.isRunning()) {
            attachSideAni.start();
        }
    }

    private void createAttachAnim() {
        // Given a single value, ValueAnimator treats it as the end value, so the per-frame step
        // grows toward 64 px and the slide speeds up.
        attachSideAni = ValueAnimator.ofInt(64);
        attachSideAni.setInterpolator(mLinearInterpolator);

        attachSideAni.addUpdateListener( animation -> {
                mResetLocationValue = (int) animation.getAnimatedValue();
                checkBallPosition();
        });

        attachSideAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        attachSideAni.setDuration(1000);
    }

    private void checkBallPosition() {
        // While x is strictly inside the screen, each frame steps it toward the chosen side and
        // flips the ball. Once it reaches 0 or the screen width, the animator stops, x is clamped
        // into view, and the VISIBLE state restarts the half-hide timer.
        if (mLayoutParams.x > 0 && mLayoutParams.x < sWidth) {
            if (mBallSide == BallSide.LEFT) {
                mLayoutParams.x = mLayoutParams.x - mResetLocationValue;
            } else {
                mLayoutParams.x = mLayoutParams.x + mResetLocationValue;
            }

            updateLocation(mLayoutParams.x, mLayoutParams.y);
            double halfWidth = sWidth >> 1;
            float offset = (float) ((halfWidth - Math.abs(mLayoutParams.x - halfWidth)) / halfWidth);
            setMoving(offset, true);
        } else {
            if (attachSideAni.isRunning()) {
                // Cancelling stops further frames from moving x again after it has been clamped.
                attachSideAni.cancel();
            }

            viewMoveRestrict();
            updateLocation(mLayoutParams.x, mLayoutParams.y);
            setStatus(BallState.VISIBLE);
        }
    }

    private BallSide targetScreenSide() {
        int x = sWidth >> 1;
        // A tie at exactly half the width goes LEFT.
        return x >= mLayoutParams.x ? BallSide.LEFT : BallSide.RIGHT;
    }

    private void updateDeltaLocation(float dx, float dy) {
        // Deltas are raw screen pixels, matching getRawX/getRawY, and are truncated to int.
        this.mLayoutParams.x = (int) (this.mLayoutParams.x + dx);
        this.mLayoutParams.y = (int) (this.mLayoutParams.y + dy);
        viewMoveRestrict();
        mWindowManager.updateViewLayout(this, mLayoutParams);
    }

    private void updateLocation(float x, float y) {
        this.mLayoutParams.x = (int) x;
        this.mLayoutParams.y = (int) y;
        mWindowManager.updateViewLayout(this, this.mLayoutParams);
    }

    private void viewMoveRestrict() {
        // Keeps the whole view on screen: each axis is clamped to between 0 and the screen size
        // minus the view size.
        if (mLayoutParams.x > sWidth - getWidth()) {
            mLayoutParams.x = sWidth - getWidth();
        } else if (mLayoutParams.x <= 0) {
            mLayoutParams.x = 0;
        }

        if (mLayoutParams.y > sHeight - getHeight()) {
            mLayoutParams.y = sHeight - getHeight();
        } else if (mLayoutParams.y <= 0) {
            mLayoutParams.y = 0;
        }
    }

    private final Runnable timer = () -> {
        // 半透明的时候不需要再次执行
        if (mState == BallState.HALF_VISIBLE) {
            // Keeps a repeated timer run from reapplying the state and alpha.
            return;
        }

        // 进入半透明状态
        mState = BallState.HALF_VISIBLE;
        // status change to half visible
        setStatus(mState);
        // The hidden ball is also dimmed to 80% opacity until the next touch restores it.
        setCurrentAlpha(0.8f);
    };

    public void dismiss() {
        // The timer is removed first so it cannot change the state of a detached view; window
        // manager failures are logged, not thrown.
        handler.removeCallbacks(timer);
        try {
            mWindowManager.removeViewImmediate(this);
        } catch (Exception e) {
            ZyLog.showException("BallView#dismiss",e);
        }
    }

    public void show() {
        // Each show posts a fresh four-second countdown before the view is attached with the
        // shared LayoutParams.
        addTimerListener();
        try {
            mWindowManager.addView(this, mLayoutParams);
        } catch (Exception e) {
            ZyLog.showException("BallView#show",e);
        }
    }

}
