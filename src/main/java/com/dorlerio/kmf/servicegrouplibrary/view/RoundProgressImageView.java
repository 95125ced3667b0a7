/*
 * An image view that draws a ring over its image: a full background circle and a progress arc that
 * starts at the top and sweeps clockwise in proportion to progress over max. Colours, stroke
 * widths, max and progress come from XML attributes, or fall back to the color_ffffffff resource,
 * 10, 5, 100 and 0. Setters update the paints and call postInvalidate, which may be used from any
 * thread.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * 带进度条图形
 */
public class RoundProgressImageView extends AppCompatImageView {

    private Paint backgroundPaint;
    private Paint progressPaint;
    // 圆环的颜色
    private int roundColor;

    // 圆环进度的颜色
    private int roundProgressColor;

    // 圆环进度的宽度
    private float roundWidth;
    // 圆环背景的宽度
    private float backgroundRoundWidth;
    // 最大进度
    private int max;

    // 当前进度
    private int progress;

    public RoundProgressImageView(Context context) {
        this(context, null);
    }

    public RoundProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画圆环的背景
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius is inset by half the progress stroke so that stroke stays inside the view,
        // e.g. width 100 and roundWidth 10 give centre 50, radius 45 and bounds 5 to 95.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        // 用于定义的圆弧的形状和大小的界限
        if (backgroundRectF == null) {
            backgroundRectF = new RectF();
        }
        backgroundRectF.set(centre - radius, centre - radius, centre + radius, centre + radius);
        canvas.drawArc(backgroundRectF, 0, 360, false, backgroundPaint);

        /**
         * 画圆弧 ，画圆环的进度
         */

        if (progressRectF == null) {
            // 用于定义的圆弧的形状和大小的界限
            progressRectF = new RectF();
        }
        // The sweep uses integer maths from -90 degrees (the top): progress 25 of max 100 gives
        // 360*25/100 = 90 degrees, and 1 of 7 truncates 51.4 to 51.
        progressRectF.set(centre - radius, centre - radius, centre + radius, centre + radius);

        // 根据进度画圆弧
        canvas.drawArc(progressRectF, -90, 360 * progress / max, false, progressPaint);
    }

    private RectF backgroundRectF;
    private RectF progressRectF;

    /**
     * 初始化一些自定义属性
     *
     * @param context
     * @param attrs
     */
    private void initData(Context context, AttributeSet attrs) {

        // Used for both colours when an attribute is missing or no attributes are given.
        int defaultColor = ContextCompat.getColor(context, R.color.color_ffffffff);

        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressImageView);

            // 获取自定义属性和默认值
            roundColor = mTypedArray.getColor(R.styleable.RoundProgressImageView_roundColorImageView, defaultColor);
            roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressImageView_roundProgressColorImageView, defaultColor);
            // getDimension returns pixels, and the fallbacks 10 and 5 are raw pixels, not dp.
            roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressImageView_roundWidthImageView, 10);
            backgroundRoundWidth = mTypedArray.getDimension(R.styleable.RoundProgressImageView_backgroundRoundWidthImageView, 5);

            max = mTypedArray.getInt(R.styleable.RoundProgressImageView_maxImageView, 100);
            progress = mTypedArray.getInt(R.styleable.RoundProgressImageView_progressImageView, 0);

            // Returns the typed array to the framework; it must not be read after this.
            mTypedArray.recycle();
        } else {
            roundColor = defaultColor;
            roundProgressColor = defaultColor;
            roundWidth = 10;
            backgroundRoundWidth = 5;

            max = 100;
            progress = 0;
        }

        // 背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 消除锯齿
        backgroundPaint.setStrokeWidth(backgroundRoundWidth); // 设置圆环的宽度
        backgroundPaint.setStyle(Paint.Style.STROKE); // 设置空心
        backgroundPaint.setColor(roundColor); // 设置背景圆环的颜色

        // 进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 消除锯齿
        progressPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        progressPaint.setStyle(Paint.Style.STROKE); // 设置空心
        progressPaint.setColor(roundProgressColor); // 设置进度的颜色
    }

    public void setProgress(int progress) {
        // Clamps to 0..max before storing, e.g. 150 with max 100 stores 100 and -5 stores 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        // Updates the paint; the arc rects are recomputed on the next draw.
        progressPaint.setStrokeWidth(roundWidth);
        postInvalidate();
    }

    public void setBackgroundRoundWidth(float backgroundRoundWidth) {
        this.backgroundRoundWidth = backgroundRoundWidth;
        backgroundPaint.setStrokeWidth(backgroundRoundWidth);
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Takes effect on the next draw; unlike the other setters this requests no redraw, and the
        // stored progress is not clamped again.
        this.max = max;
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        backgroundPaint.setColor(roundColor);
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        progressPaint.setColor(roundProgressColor);
        postInvalidate();
    }
}
