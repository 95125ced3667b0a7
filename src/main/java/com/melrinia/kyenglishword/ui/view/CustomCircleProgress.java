/*
 * Draws a circular progress indicator as three filled layers: a full bottom disc, a wedge whose
 * angle follows the current progress, and a smaller full disc on top. The top disc covers the
 * centre of the wedge, so the progress shows as a ring. The inner CircleAttribute holds the three
 * paints, their colours and the two bounding rectangles. onSizeChanged recomputes the rectangles
 * from the view size and padding, and onDraw only reads them. Callers change the value through
 * setmSubCurProgress, which asks for a redraw.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldaza.util.Utility;

public class CustomCircleProgress extends View {

    private CircleAttribute mCircleAttribute;

    /**
     * Progress that fills the whole circle; values passed to setmSubCurProgress are measured
     * against it and are not clamped.
     */
    private int mMaxProgress = 100;
    private int mSubCurProgress;

    private Utility utility = new Utility();


    public CustomCircleProgress(Context context) {
        this(context, null);
    }


    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultParam();
    }


    public CustomCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultParam();
    }


    private void defaultParam() {
        mCircleAttribute = new CircleAttribute();
        mMaxProgress = 100;
        mSubCurProgress = 0;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, here and in
     * the two setters below. The paint changes at once, but no redraw is requested, so the new
     * colour appears on the next draw.
     */
    public void setBottomPaintColor(String color) {
        mCircleAttribute.mBottomPaintColor = Color.parseColor(color);
        mCircleAttribute.mBottomPaint.setColor(mCircleAttribute.mBottomPaintColor);
    }

    public void setSubPaintColor(String color) {
        mCircleAttribute.mSubPaintColor = Color.parseColor(color);
        mCircleAttribute.mSubPaint.setColor(mCircleAttribute.mSubPaintColor);
    }

    public void setMainPaintColor(String color) {
        mCircleAttribute.mMainPaintColor = Color.parseColor(color);
        mCircleAttribute.mMainPaints.setColor(mCircleAttribute.mMainPaintColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maps progress onto degrees. For example, 25 of 100 gives 90, drawn clockwise from the
        // top (-90) to the three o'clock position. Float maths keeps small steps from rounding
        // down to zero.
        float sweep = mSubCurProgress * 360f / mMaxProgress;
        // Order matters: the background disc goes first, then the progress wedge over it, then the
        // inner disc last so it hides the wedge's centre.
        canvas.drawArc(mCircleAttribute.mRoundOval, 0, 360, mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mBottomPaint);
        // mBRoundPaintsFill is drawArc's useCenter flag, so with it true and FILL paints each arc
        // is drawn as a pie wedge rather than an outline.
        canvas.drawArc(mCircleAttribute.mRoundOval, mCircleAttribute.mDrawPos, sweep, mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mSubPaint);
        canvas.drawArc(mCircleAttribute.inRoundOval, 0, 360, mCircleAttribute.mBRoundPaintsFill, mCircleAttribute.mMainPaints);
    }


    /**
     * <pre>
     *     desc   ：提供给外部Activity更新ui的接口
     * </pre>
     */

    public void setmSubCurProgress(int progress) {
        // invalidate makes onDraw run again with the new sweep.
        this.mSubCurProgress = progress;
        invalidate();
    }



    /**
     * <pre>
     *     desc   ：按宽度进行1:1尺寸设计
     * </pre>
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽长建议值（最大值）
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions are resolved from the width, which gives a square when the height spec
        // allows it. An EXACTLY height spec, or an AT_MOST one smaller than the width, still
        // decides the height through resolveSize.
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize(widthSize, heightMeasureSpec));
    }


    /**
     * <pre>
     *     desc   ：当View的大小发生变化时，调用此方法（大小的范围）
     * </pre>
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds are recalculated on every size change, so drawing always matches the current
        // size and padding.
        super.onSizeChanged(w, h, oldw, oldh);
        //自适应调整圆形的园的范围
        mCircleAttribute.autoFix(w, h);
    }

    /**
     * Inner, non-static class, so it reads the outer view's context and padding. It is created in
     * defaultParam, after the View constructor has run, when getContext is already available.
     */
    class CircleAttribute {

        public boolean mBRoundPaintsFill = true;

        //底层画笔颜色
        public int mBottomPaintColor;
        //中层画笔颜色
        public int mSubPaintColor;
        //主层画笔颜色
        public int mMainPaintColor;
        //画笔宽度
        public int mPaintWidth;
        //中圆与边缘的间距
        public int mSidePaintInterval;
        public RectF mRoundOval;
        public RectF inRoundOval;
        //绘图起始旋转位置 (顶部开始)
        public int mDrawPos = -90;
        //绘图画笔
        public Paint mMainPaints, mSubPaint, mBottomPaint;

        /* ---------------- 的对象自动初始化 ----------------- */
        public CircleAttribute() {
            // Default colours: a dark progress wedge over a light bottom disc, with a white inner
            // disc.
            mSubPaintColor = Color.parseColor("#2d87e2");
            mBottomPaintColor = Color.parseColor("#d9ecff");
            mMainPaintColor = Color.parseColor("#ffffff");
            //画笔宽度
            mPaintWidth = 0;
            //中圆的边缘
            mSidePaintInterval = Utility.dp2px(5.0F, getContext());
            //圆弧范围对象
            mRoundOval = new RectF();
            inRoundOval = new RectF();
            //主层画笔
            mMainPaints = new Paint();
            // All three paints use FILL with a zero stroke width, so each shape comes only from
            // its rectangle and drawArc, not from stroke thickness.
            mMainPaints.setAntiAlias(true);
            mMainPaints.setStyle(Paint.Style.FILL);
            mMainPaints.setStrokeWidth(mPaintWidth);
            mMainPaints.setColor(mMainPaintColor);
            //中层画笔
            mSubPaint = new Paint();
            mSubPaint.setAntiAlias(true);
            mSubPaint.setStyle(Paint.Style.FILL);
            mSubPaint.setStrokeWidth(mPaintWidth);
            mSubPaint.setColor(mSubPaintColor);

            //底层画笔
            mBottomPaint = new Paint();
            mBottomPaint.setAntiAlias(true);
            mBottomPaint.setStyle(Paint.Style.FILL);
            mBottomPaint.setStrokeWidth(mPaintWidth);
            mBottomPaint.setColor(mBottomPaintColor);
        }
		/* ------------------------- 自适应调整 ------------------------- */

        public void autoFix(int w, int h) {
            //中圆的画布范围
            inRoundOval.set(getPaddingLeft() + mPaintWidth / 2 + mSidePaintInterval, getPaddingTop() + mPaintWidth / 2 + mSidePaintInterval, w - getPaddingRight() - mPaintWidth / 2 - mSidePaintInterval, h - getPaddingBottom() - mPaintWidth / 2 - mSidePaintInterval);
            //动态获取padding值（补齐静态padding获取的缺陷）
            int paddingLeft = getPaddingLeft();
            // Example: a 200x200 view with no padding and a 10px interval gives mRoundOval
            // 0,0,200,200 and inRoundOval 10,10,190,190. That leaves a 10px ring of progress
            // visible around the inner disc. mPaintWidth/2 is 0 at the default width.
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            //底部和中部的画布范围
            mRoundOval.set(paddingLeft + mPaintWidth / 2, paddingTop + mPaintWidth / 2, w - paddingRight - mPaintWidth / 2, h - paddingBottom - mPaintWidth / 2);
        }
    }
}
