/*
 * Draws a square progress disc in three filled layers: a full base disc, a sweep-gradient wedge
 * whose angle follows the current progress, and a smaller inner disc on top that leaves only an
 * outer band of the first two visible. Callers pass a value to setmSubCurProgress, which stores it
 * and invalidates, and onDraw turns it into an angle out of maxProgress. The nested RingConfig
 * holds the paints, colors and both bounding rectangles. onSizeChanged sizes those rectangles from
 * the view's width, height, padding and inset, so drawing shows nothing useful until it has run.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.daldaza.util.ConnectivityUtil;

/**
 * 首页日程的圈圈。
 */
public class HomeDayCircleProgress extends View {

    /**
     * Progress is read as a fraction of this value, so with 100 the progress is a percentage.
     */
    private int maxProgress = 100;
    private int subCurProgress;

    /**
     * Created in init, so it exists before the first onSizeChanged or onDraw call.
     */
    private RingConfig config;

    /** 获取和尺寸有关的类 */
    private ConnectivityUtil dimenUtil = new ConnectivityUtil();

    public HomeDayCircleProgress(Context context) {
        this(context, null);
    }

    public HomeDayCircleProgress(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    /**
     * The RingConfig constructor reads dimenUtil and getContext() for the inset, so it is built
     * here, after the superclass constructor and the field initializers have run.
     */
    private void init() {
        config = new RingConfig();
        maxProgress = 100;
        subCurProgress = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Multiplying by 360f makes this float arithmetic, so small values are not truncated to
        // zero; for example, 25 of 100 gives 25 * 360 / 100 = 90 degrees.
        float angle = subCurProgress * 360f / maxProgress;
        // The gradient is rebuilt on every draw, centred on the view. A null positions array
        // spaces the colors evenly around the circle, and the array repeats its first color at the
        // end, so the wrap point has no seam.
        SweepGradient sweepGradient =new SweepGradient(getWidth()/2,getHeight()/2,config.gradientColors,null);
        config.gradientPaint.setShader(sweepGradient);
        // Layer 1 is the full base disc in progressColor. Because enabled is true, drawArc closes
        // each arc through the centre as a filled pie.
        canvas.drawArc(config.outerRect, 0, 360, config.enabled, config.progressPaint);
        // Layer 2 is the gradient wedge, starting at -90 (the top of the circle) and sweeping
        // clockwise by angle degrees.
        canvas.drawArc(config.outerRect, config.startAngle, angle, config.enabled, config.gradientPaint);
        // Layer 3 is the inner disc in trackColor, drawn last so it covers the centre of the first
        // two layers.
        canvas.drawArc(config.innerRect, 0, 360, config.enabled, config.trackPaint);
    }

    /**
     * The value is stored without clamping. invalidate schedules onDraw, which recomputes the
     * angle from it.
     */
    public void setmSubCurProgress(int progress) {
        this.subCurProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions are resolved from the width size, so the view asks to be square. For
        // example, an exact 300px width gives 300x300 unless the height spec is EXACTLY (which
        // overrides the height) or AT_MOST (which caps it).
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize(widthSize, heightMeasureSpec));

    }
    /**
     * This is an inner class, so it can call getContext, the padding getters and dimenUtil of the
     * enclosing view.
     */
    class RingConfig {

        //内圆颜色
        public int trackColor;
        //外圆底色
        public int progressColor;
        //绘制时是否连接圆心
        public boolean enabled;
        //渐变色数组
        public int[] gradientColors;
        //起始角度
        public int startAngle;

        /**
         * Inset by inset on every side, without regard to padding.
         */
        public RectF innerRect;
        /**
         * Follows the view's padding, not inset.
         */
        public RectF outerRect;
        //画笔宽度
        public int strokeWidth;
        //渐变画笔
        public Paint gradientPaint;
        //外圆底色画笔
        public Paint progressPaint;
        //内圆画笔
        public Paint trackPaint;
        //内圆相对边界的内缩距离
        public int  inset;


        /**
         * All three paints use FILL style, so strokeWidth (0 here) only shifts the rectangle edges
         * in updateBounds.
         */
        public RingConfig() {
            this.enabled = true;
            this.startAngle = -90;
            this.gradientColors = new int[]{Color.parseColor("#43d9e2"),
                    Color.parseColor("#7bd66c"),Color.parseColor("#e3773e"),
                    Color.parseColor("#c757a2"),Color.parseColor("#6481d6"),
                    Color.parseColor("#43d9e2")};
            this.progressColor =  Color.parseColor("#969db1") ;
            this.trackColor = Color.parseColor("#313f67") ;
            this.strokeWidth = 0;
            this.outerRect = new RectF();
            this.innerRect = new RectF();
            // 5dp is converted to pixels with the host context. With zero padding, this gap is the
            // width of the visible ring.
            this.inset = dimenUtil.dipToPx(5, getContext());
            //内圆画笔
            this.trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.FILL);
            trackPaint.setStrokeWidth(strokeWidth);
            trackPaint.setColor(trackColor);
            //渐变的画笔
            this.gradientPaint = new Paint();
            gradientPaint.setAntiAlias(true);
            gradientPaint.setStyle(Paint.Style.FILL);
            gradientPaint.setStrokeWidth(strokeWidth);
            //外圆底色画笔
            this.progressPaint  = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(progressColor);
        }

        /**
         * Example: a 200x200 view with zero stroke, zero padding and a 10px inset gives innerRect
         * (10,10,190,190) and outerRect (0,0,200,200), which leaves a 10px band. Note that
         * strokeWidth / 2 is integer division.
         */
        public void updateBounds(int width, int height) {
            this.innerRect.set(
                    (strokeWidth / 2) + inset,
                    (strokeWidth / 2) + inset,
                    (width - (strokeWidth / 2)) - inset,
                    (height - (strokeWidth / 2)) - inset);

            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();

            this.outerRect.set(
                    paddingLeft + strokeWidth / 2,
                    paddingTop + strokeWidth / 2,
                    width - paddingRight - strokeWidth / 2,
                    height - paddingBottom - strokeWidth / 2);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangles are only resized here, so draws before the first layout use empty
        // rectangles.
        this.config.updateBounds(w, h);
    }
}
