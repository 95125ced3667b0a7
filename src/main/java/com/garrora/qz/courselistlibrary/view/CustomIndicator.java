/*
 * Banner indicator that shows the page number as "current/total" in white text on a rounded
 * rectangle filled with the normal colour. The rectangle is a fixed 96×48 pixels in both measuring
 * and drawing, whatever the config widths are. With one page or none it keeps the base size and
 * draws nothing.
 */
package com.garrora.qz.courselistlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class CustomIndicator extends BaseIndicator {
    private Paint mTextPaint = new Paint();
    float textHeight ;
    float textWidth ;
    RectF rectF ;
    Rect rect;


    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(config.getNormalColor());
        // This call overrides the line above, so the text is always white.
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(36);
        mTextPaint.setAntiAlias(true);

        // Fixed pixel box, matching the size `onMeasure` sets, not scaled by density.
        rectF = new RectF(0 ,0
                ,96 ,48 );
        rect = new Rect();
    }

    /**
     * The same `Rect` is overwritten and returned on every call, so callers must read it before
     * calling again.
     */
    public Rect getTextRect(Paint paint, String text) {

        paint.getTextBounds(text,0,text.length(),rect);
        return rect;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize <= 1) {
            return;
        }
        int indicatorSpace = config.getIndicatorSpace();

        int maxRadius = config.getNormalWidth();

        int width = 96;
        int height = 48;

        setMeasuredDimension(width, height);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize <= 1) {
            return;
        }
        mPaint.setColor(config.getNormalColor());
        canvas.drawRoundRect(rectF,config.getRadius(),config.getRadius(),mPaint);

        // Position is zero-based, so page 0 of 5 reads "1/5".
        String Num = (config.getCurrentPosition()+1)+"/"+indicatorSize;
        textHeight = getTextRect(mTextPaint,Num).height();
        textWidth = getTextRect(mTextPaint,Num).width();

        // The x term reduces to `textWidth/2`, so a 40-px-wide string starts at x=20. y puts the
        // baseline half the text height below the box's middle.
        canvas.drawText(Num,rectF.width()/2f-(rectF.width()/2f - textWidth/2f),rectF.height()/2f+textHeight/2f,mTextPaint);
    }
}
