/*
 * Loading animation of two filled circles on the view's horizontal centre line, one growing while
 * the other shrinks as they swap sides. One `AnimatorSet` runs four endlessly repeating
 * animations. Two drive each `Ball`'s radius by property name, and two move each ball's x as
 * `centerX` plus a fraction of `MOVE_DISTANCE`, calling `invalidate` so `onDraw` repaints. Sizing
 * in `onMeasure`/`onSizeChanged` sets the centre, the radius limit and the travel. `onSizeChanged`
 * then rebuilds the set, because the radius keyframes are fixed when it is built.
 */
package com.garrora.qz.courselistlibrary.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 两个不同颜色的圆形小球交替移动、缩放的加载动画
 */
public class CircleRotateLoadingView extends View {
    //一个小球色
    private static final int DEFAULT_ONE_BALL_COLOR = Color.parseColor("#ff4281ef");
    //二个小球色
    private static final int DEFAULT_TWO_BALL_COLOR = Color.parseColor("#ffffb717");

    private Paint mLeftPaint; //左边绘图笔
    private Paint mRightPaint; //右边绘图笔
    private Path leftPath; //左边部分的路径
    private Path rightPath;//右边部分的路径
    //小球的最大半径
    private int MAX_BALL_RADIUS = 75;
    private Ball mLeftBall; //左边小球
    private Ball mRightBall; //右边小球
    private float centerX; //视图中心x坐标
    private float centerY; //视图中心Y坐标

    //小球移动的距离
    private int MOVE_DISTANCE = 100;
    //动画的时长
    private static final int ANIM_DO_TIME = 1500;
    //动画集合
    private AnimatorSet mAnimatorSet;

    public CircleRotateLoadingView(Context context) {
        this(context, null);
    }

    public CircleRotateLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRotateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Paint colours are copied from the balls once here, so later `Ball.setColor` calls do not
     * change what is drawn.
     */
    private void init() {
        mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLeftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        leftPath = new Path();
        leftPath.setFillType(Path.FillType.EVEN_ODD);

        rightPath = new Path();
        rightPath.setFillType(Path.FillType.EVEN_ODD);

        mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mLeftBall = new Ball();
        mRightBall = new Ball();
        //设置小球颜色
        mLeftBall.setColor(DEFAULT_ONE_BALL_COLOR);
        mRightBall.setColor(DEFAULT_TWO_BALL_COLOR);

        mLeftPaint.setColor(mLeftBall.getColor());
        mRightPaint.setColor(mRightBall.getColor());
    }


    /**
     * 初始化动画
     */
    private void initAnim() {
        mAnimatorSet = new AnimatorSet();
        //小球改变大小的动画
        ValueAnimator animatorLeftBallRadius = ObjectAnimator.ofInt(mLeftBall, "radius", MAX_BALL_RADIUS, 0, MAX_BALL_RADIUS);
        animatorLeftBallRadius.setRepeatCount(ValueAnimator.INFINITE); //代表动画无限循环执行

        // Five keyframes at fractions 0, .25, .5, .75 and 1: the left ball starts one travel left,
        // passes the centre, reaches one travel right at mid-cycle (radius 0), then returns.
        ValueAnimator animatorLeftClockwise = ValueAnimator.ofFloat(-1, 0, 1, 0, -1);
        animatorLeftClockwise.setRepeatCount(ValueAnimator.INFINITE); //代表动画无限循环执行

        animatorLeftClockwise.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                mLeftBall.setCenterX(centerX + value * MOVE_DISTANCE);

                invalidate();
            }
        });

        // The exact inverse of the left ball: zero at both ends, full size at mid-cycle.
        ValueAnimator animatorRightBallRadius = ObjectAnimator.ofInt(mRightBall, "radius", 0, MAX_BALL_RADIUS, 0);
        animatorRightBallRadius.setRepeatCount(ValueAnimator.INFINITE); //代表动画无限循环执行

        // Mirrors the left motion, so at mid-cycle this ball sits one travel left at full radius.
        ValueAnimator animatorRightAnitClockwise = ValueAnimator.ofFloat(1, 0, -1, 0, 1);
        animatorRightAnitClockwise.setRepeatCount(ValueAnimator.INFINITE); //代表动画无限循环执行

        animatorRightAnitClockwise.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                mRightBall.setCenterX(centerX + value * MOVE_DISTANCE);
                invalidate();
            }
        });

        // The set's duration and interpolator replace those of all four children, so each 1500 ms
        // cycle decelerates and they stay in step.
        mAnimatorSet.setDuration(ANIM_DO_TIME);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());

        mAnimatorSet.playTogether(animatorLeftBallRadius, animatorLeftClockwise,
                animatorRightBallRadius, animatorRightAnitClockwise
        );
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The integer halves are taken before widening, so a 101-px width gives 50, not 50.5.
        centerX = width / 2;
        centerY = height / 2;

        MAX_BALL_RADIUS = Math.min(width, height) / 4;
        MOVE_DISTANCE = Math.min(width, height) - MAX_BALL_RADIUS * 3;

        // Before any animation runs, the left ball shows full size at the centre; the right ball
        // has radius 0 and is invisible.
        mLeftBall.setRadius(MAX_BALL_RADIUS);
        mLeftBall.setCenterX(centerX);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        MAX_BALL_RADIUS = Math.min(w, h) / 4;
        MOVE_DISTANCE = Math.min(w, h) - MAX_BALL_RADIUS * 3;

        // The animators hold radius keyframes from the old size, so the set is rebuilt, and
        // restarted only if it was running.
        boolean running = mAnimatorSet != null && mAnimatorSet.isStarted();
        if (running) {
            mAnimatorSet.cancel();
        }
        initAnim();
        if (running) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        leftPath.reset();
        rightPath.reset();

        // Both circles share `centerY`; each path holds one circle, so even-odd fill just fills
        // it.
        rightPath.addCircle(mRightBall.getCenterX(), centerY, mRightBall.getRadius(), Path.Direction.CCW);
        leftPath.addCircle(mLeftBall.getCenterX(), centerY, mLeftBall.getRadius(), Path.Direction.CW);

        //判断一下当左边的小球的半径大于右边的小球的半径的时候，需要把右边的小球先画出来
        if (mLeftBall.getRadius() >= mRightBall.getRadius()) {
            canvas.drawPath(rightPath, mRightPaint);
            canvas.drawPath(leftPath, mLeftPaint);
        } else {
            canvas.drawPath(leftPath, mLeftPaint);
            canvas.drawPath(rightPath, mRightPaint);
        }
    }

    /**
     * Plain state holder read by `onDraw` and written by the animators; radius is an int to match
     * `ObjectAnimator.ofInt`.
     */
    private static class Ball {
        private int radius;
        private float centerX;
        private int color;

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

    }

    /**
     * 开始动画
     */
    public void startAnimator() {
        // Started before layout, the set is built with the default radius; the first
        // `onSizeChanged` then rebuilds and restarts it at the real size.
        if (mAnimatorSet == null) {
            initAnim();
        }
        mAnimatorSet.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimator() {
        // Cancelling leaves the balls where they stopped; the set is kept and reused by the next
        // `startAnimator`.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

}
