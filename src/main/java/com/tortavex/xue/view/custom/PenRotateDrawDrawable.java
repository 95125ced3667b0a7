/*
 * Draws a pull-to-refresh header: a pencil bitmap centred across the screen width that turns as
 * the pull progresses, an optional caption under it, and, while refreshing, a short grey line that
 * grows beside the pencil. Pull progress arrives through setPercent and vertical position through
 * offsetTopAndBottom. start() runs a looping, reversing Animation on the parent view whose
 * applyTransformation feeds the line length and a direction flag, and stop() clears it and resets
 * the state. Each setter invalidates both the parent view and this drawable.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.tortavex.xue.R;
import com.daldaza.util.Utility;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * This is the Drawable class responsible for drawing the loading view.
 */
public class PenRotateDrawDrawable extends Drawable implements Animatable {

    /**
     * Longest line length in pixels; the animation sets mDistance to LINE_WIDTH * time, which runs
     * from 0 to 60.
     */
    private int LINE_WIDTH = 60;
    private Animation mAnimationFirst;
    private Bitmap mPencil;
    private int mTop;
    private int mPencilWidth = 0;
    private int mPencilheight = 0;
    /**
     * Pull progress; values above 1 are damped when drawing.
     */
    private float mPercent = 0f;
    private float mRotate = 0f;
    private float mDistance = 0f;
    private float mSunLeftOffset;
    private float mSunTopOffset;
    private float mDecrease = 0f;
    private boolean isRefreshing = false;
    /**
     * True while animation time is rising. When it is false, the pencil shifts left by LINE_WIDTH
     * / 3 = 20 px.
     */
    private boolean isForwardOrBack = true;
    private boolean isLineShow = true;
    private String mPullText = "";
    private boolean isHideText = false;
    private static final float SKY_RATIO = 0.65f;
    private static final float TOWN_RATIO = 0.22f;
    private static final float SUN_FINAL_SCALE = 0.75f;
    private static final float SCALE_START_PERCENT = 0.3f;
    private static final float SKY_INITIAL_SCALE = 1.05f;
    private static final float TOWN_INITIAL_SCALE = 1.2f;
    private static final float TOWN_FINAL_SCALE = 1.3f;
    private static final float SUN_FINAL_ROTATE_GROWTH = 1.5f;
    private Context mContext;
    private int mTotalDragDistance;

    /**
     * Length of one pass in milliseconds; with REVERSE mode, one full back-and-forth takes 1000
     * ms.
     */
    public static final int ANIMATION_DURATION = 500;

    private View mParent;
    private Matrix mMatrix;
    private int mScreenWidth;

    /**
     * @param context Application context
     * @param parent  The view that should receive invalidates when the animations are
     *                updated
     */
    public PenRotateDrawDrawable(Context context, View parent) {
        // createBitmaps must run before initiateDimens, because the horizontal offset uses the
        // pencil width.
        mContext = context;
        mParent = parent;
        mMatrix = new Matrix();
        createBitmaps();
        initiateDimens();
        setupAnimations();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * For a 1080 px screen and a 100 px pencil, the left offset is 540 - 50 = 490. The pencil's
     * top offset is half the 80dp drag distance.
     */
    private void initiateDimens() {
        PtrLocalDisplay.init(mContext);
        mTotalDragDistance = PtrLocalDisplay.dp2px(80);
        mScreenWidth = Utility.getSystemDisplayMetrics().widthPixels;
        mSunLeftOffset = (mScreenWidth * 0.50f) - mPencilWidth / 2;
        mSunTopOffset = (mTotalDragDistance * 0.5f);
        mTop = 0;
    }

    private void createBitmaps() {
        mPencil = BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.xuetang_pencil);
        mPencilheight = mPencil.getHeight();
        mPencilWidth = mPencil.getWidth();
    }

    /**
     * Replaces the offset rather than adding to it; draw shifts the canvas down by
     * mTotalDragDistance - mTop.
     */
    public void offsetTopAndBottom(int offset) {   //offset 效果
        mTop = offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the translation from leaking to whatever draws after this
        // drawable.
        final int saveCount = canvas.save();
        canvas.translate(0, mTotalDragDistance - mTop);
        drawSun(canvas);
        if (isHideText == false) {
            drawText(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    private void drawText(Canvas canvas) {
        // Progress past 1 moves a tenth as fast: 1.5 becomes (1.5 + 9) / 10 = 1.05. The caption
        // sits one pencil height below the scaled pull position.
        final float percent = mPercent > 1 ? (mPercent + 9) / 10 : mPercent;
        float left = mScreenWidth / 2;
        float top = percent * mTotalDragDistance + mPencilheight;
        Paint paint = new Paint();
        paint.setColor(mContext.getResources().getColor(R.color.rules_gray_aaaaa));
        // Text size is 36 raw pixels.
        paint.setTextSize(36);
        String tritext = mPullText;
        canvas.drawText(tritext,
                left - paint.measureText(tritext) / 2.0f,
                top, paint);
    }

    /**
     * Draws the pencil, rotated by the current progress, and the line under it
     * while refreshing.
     */
    private void drawSun(Canvas canvas) {
        // Compute the matrix for the translated and rotated pencil
        Matrix m = mMatrix;
        m.reset();

        float percent = mPercent > 1 ? (mPercent + 9) / 10 : mPercent;

        float xOffset = 0f;
        if (isForwardOrBack) {
            xOffset = mSunLeftOffset + mDistance;
        } else {
            // While the animation runs backward, the pencil is drawn 20 px further left.
            xOffset = mSunLeftOffset + mDistance - (LINE_WIDTH / 3);
        }

        // The pencil's top follows the damped progress across the drag distance, raised by 50 px.
        float yOffset = percent * mTotalDragDistance - 50;
        Log.e("offsetx", xOffset + "");
        Log.e("mDistance", mDistance + "");
        m.postTranslate(xOffset, yOffset);


        float x = xOffset + mPencilWidth / 2;
        float y = yOffset + mPencilheight / 2;
        // While pulling, the angle is -90 + mRotate * 130, capped at 40: 0 gives -90, 0.5 gives
        // -25, and 1 or more gives 40. While refreshing it stays at 40. The rotation is about the
        // pencil's centre.
        float rotate = 40;
        if (!isRefreshing) {
            float mRotateTemp = -90 + mRotate * 130;
            if (!(mRotateTemp > 40)) {
                rotate = mRotateTemp;
            }
        }
        m.postRotate(rotate, x, y);

        canvas.drawBitmap(mPencil, m, null);

        // The line runs from the pencil's left offset for mDistance pixels and is 5 px tall. Its
        // top is half a pencil height below the pencil centre, minus 16 px.
        int padding = (int) y + mPencilheight / 2;
        int padd = -16;

        Rect mouthRect = new Rect((int) mSunLeftOffset,
                padd + padding,
                (int) (mSunLeftOffset + mDistance),
                padd + padding + 5);
        if (isRefreshing) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#ffd4d4d4"));
            canvas.drawRect(mouthRect, paint);
        }
    }

    /**
     * mRotate receives the undamped progress, so the angle reaches its cap at percent 1.
     */
    public void setPercent(float percent) {
        mPercent = percent;
        setRotate(percent);
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
        mParent.invalidate();
        invalidateSelf();
    }

    public void setTraslate(float dis) {
        mDistance = dis;
        mParent.invalidate();
        invalidateSelf();
    }

    public void setDecrease(float dec) {
        mDecrease = dec;
        mParent.invalidate();
        invalidateSelf();
    }

    /**
     * Returns rotation to -90 degrees and direction to forward; it does not touch mDistance.
     */
    public void resetOriginals() {
        setPercent(0);
        setRotate(0);
        isForwardOrBack = true;
    }

    @Override
    public void setAlpha(int alpha) {
        // Empty implementation
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Empty implementation
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The height is forced to 300 px whatever bottom is passed in.
        super.setBounds(left, top, right, top + 300);
    }


    /**
     * Resetting first makes each start begin at time 0. The animation is attached to the parent
     * view, which drives its timing.
     */
    @Override
    public void start() {
        mAnimationFirst.reset();
        isRefreshing = true;
        mParent.startAnimation(mAnimationFirst);
    }

    @Override
    public void stop() {
        // Zeroing mDistance empties the line before rotation and direction are reset.
        mParent.clearAnimation();
        isRefreshing = false;
        mDistance = 0;
        resetOriginals();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Initialize the animations.
     */
    private void setupAnimations() {
        // Direction under REVERSE mode is found by comparing with the previous time. Going
        // forward, the line grows up to 0.8 (for example, 0.5 sets it to 30). Past 0.8, the
        // setDecrease path runs instead, for example 60 * 0.1 * 5 = 30 at 0.9, and mDistance keeps
        // its last value. Going backward, the line shows until time drops below 0.2.
        mAnimationFirst = new Animation() {
            private float lastinterpolate = 0f;

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

                if (interpolatedTime >= lastinterpolate) {
                    // increase
                    isForwardOrBack = true;

                    if (interpolatedTime > 0.8) {
                        isLineShow = false;
                    } else {
                        isLineShow = true;
                    }
                } else {
                    // decrease
                    isForwardOrBack = false;

                    if (interpolatedTime < 0.2) {
                        isLineShow = false;
                    } else {
                        isLineShow = true;
                    }
                }
                setRotate(interpolatedTime);

                if (isLineShow) {
                    setTraslate(LINE_WIDTH * interpolatedTime);
                } else {
                    if (isForwardOrBack) {
                        setDecrease(LINE_WIDTH * (interpolatedTime - 0.8f) * 5);
                    } else {
                        setDecrease(LINE_WIDTH * interpolatedTime * 5);
                    }
                }

                lastinterpolate = interpolatedTime;
            }
        };

        // Repeats forever and reverses each pass, so time sweeps 0→1→0 at a linear rate.
        mAnimationFirst.setRepeatCount(Animation.INFINITE);
        mAnimationFirst.setInterpolator(LINEAR_INTERPOLATOR);
        mAnimationFirst.setRepeatMode(Animation.REVERSE);
        mAnimationFirst.setDuration(ANIMATION_DURATION);
    }


    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * Does not invalidate, so the new caption appears on the next redraw.
     */
    public void setPullText(String s) {
        mPullText = s;

    }


    public void setIsHideText(boolean b) {
        isHideText = b;
    }
}
