/*
 * Draws a circular progress indicator from filled shapes: a full background disc, a pie wedge for
 * the progress, and a smaller disc on top that covers the middle so only a ring shows.
 * ProgressDrawState holds the paints, colors and the two bounding rectangles. onSizeChanged
 * recomputes those rectangles from the view size, the padding and a 5dp inset.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldaza.util.CommonUtils;

public class CustomCircleProgress extends View {

    // 当前进度
    private int progress = 0;
    // 最大进度
    private int maxProgress = 100;

    private ProgressDrawState drawState;

    /**
     * ProgressDrawState reads this for borderOffset, so it must exist before initState runs. Field
     * initializers run before the constructor body, so that order holds.
     */
    private CommonUtils converter = new CommonUtils();
    
    public CustomCircleProgress(Context context) {
        this(context, null);
    }

    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public CustomCircleProgress(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        initState();

	}

    private void initState() {
        drawState = new ProgressDrawState();
        this.maxProgress = 100;
        this.progress = 0;
    }
    
    /**
     * Color.parseColor throws IllegalArgumentException for strings it can't parse, so callers pass
     * forms such as #RRGGBB. The paint is updated at once, but no redraw is requested.
     */
    public void setBottomPaintColor(String color) {
        this.drawState.bottomColor = Color.parseColor(color);
        this.drawState.bottomPaint.setColor(this.drawState.bottomColor);
    }
    
    public void setSubPaintColor(String color) {
        this.drawState.subColor = Color.parseColor(color);
        this.drawState.subPaint.setColor(this.drawState.subColor);
    }
    
    public void setMainPaintColor(String color) {
        this.drawState.mainColor = Color.parseColor(color);
        this.drawState.mainPaint.setColor(this.drawState.mainColor);
    }
    
    /**
     * Progress 25 of 100 gives a 90-degree sweep, so the wedge runs from the top (startAngle -90)
     * to the right side. Values above maxProgress are not clamped.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 画弧度先定义画布Rect，角度等
        float degree = (360f * progress) / maxProgress;
        
        // 画底层
        canvas.drawArc(drawState.innerRect, 0F, 360F, drawState.clockwise, drawState.bottomPaint);
        // 画分割盘
        canvas.drawArc(drawState.innerRect, drawState.startAngle, degree, drawState.clockwise, drawState.subPaint);
        // Drawn last, over the wedge and the background, with an extra inset of borderOffset, so
        // the progress shows only as the ring outside it; with zero padding that ring is 5dp wide.
        canvas.drawArc(drawState.outerRect, 0F, 360F, drawState.clockwise, drawState.mainPaint);
    }

    /**
     * Progress is kept as given and the view redraws at once; maxProgress has no setter and stays
     * 100.
     */
    public void setmSubCurProgress(int mSubCurProgress) {
        this.progress = mSubCurProgress;
        invalidate();
    }

    /**
     * Uses the width spec size for both sides, so the view aims to be square; resolveSize still
     * lets an exact or smaller height spec override it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawState.updateBounds(w, h);
    }
    
    class ProgressDrawState {
        /**
         * Passed to drawArc as its useCenter argument, so every arc fills in as a wedge or a full
         * disc.
         */
        public boolean clockwise = true;
        public int startAngle = -90;
        public int subColor = Color.parseColor("#2d87e2");
        public int bottomColor = Color.parseColor("#d9ecff");
        public int mainColor = Color.parseColor("#ffffff");
        public int strokeWidth = 0;
        
        public RectF innerRect = new RectF();
        public RectF outerRect = new RectF();
        public int borderOffset = converter.dpToPx(5f, getContext()); 
        
        public Paint mainPaint = new Paint();
        public Paint subPaint;
        public Paint bottomPaint;
        
        public ProgressDrawState() {
            // 画最外切圆
            mainPaint.setAntiAlias(true);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setStrokeWidth(strokeWidth);
            mainPaint.setColor(mainColor);
            
            // 画中间分割层
            subPaint = new Paint();
            subPaint.setAntiAlias(true);
            subPaint.setStyle(Paint.Style.FILL);
            subPaint.setStrokeWidth(strokeWidth);
            subPaint.setColor(subColor);
            
            // 画底层
            bottomPaint = new Paint();
            bottomPaint.setAntiAlias(true);
            bottomPaint.setStyle(Paint.Style.FILL);
            bottomPaint.setStrokeWidth(strokeWidth);
            bottomPaint.setColor(bottomColor);
        }
        
        /**
         * With strokeWidth 0 every halved-stroke term is 0, so outerRect is the view inset by
         * borderOffset on each side and innerRect is the view inset by its padding.
         */
        public void updateBounds(int w, int h) {
            // 计算bounds
            outerRect.set(strokeWidth / 2 + borderOffset, strokeWidth / 2 + borderOffset,
                    w - strokeWidth / 2 - borderOffset, h - strokeWidth / 2 - borderOffset);

            int mLeft = getPaddingLeft();
            int mRight = getPaddingRight();
            int mTop = getPaddingTop();
            int mBottom = getPaddingBottom();
            innerRect.set(mLeft + strokeWidth / 2, mTop + strokeWidth / 2,
                    w - mRight - strokeWidth / 2,
                    h - mBottom - strokeWidth / 2);
        }
    }
}
