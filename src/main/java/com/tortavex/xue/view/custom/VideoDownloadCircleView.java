/*
 * Draws a small round progress marker. A light-blue circle fills a 20dp square, and a white
 * rectangle covers it from a height set by the percentage down to the bottom. setPrcent stores the
 * fraction and schedules a redraw.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tortavex.xue.presenter.util.CommonUtils;

public class VideoDownloadCircleView extends View {
    private Paint mPaint,mRPaint;
    private int mWidth;
    private float mPrcent;
    private float mRadius;
    public VideoDownloadCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint=new Paint();
        mRPaint=new Paint();
        init();
    }

    public VideoDownloadCircleView(Context context) {
        super(context);
        mPaint=new Paint();
        mRPaint=new Paint();
        init();
    }
    private void init(){
        // The view draws in a fixed 20dp square whatever size it is laid out at; the pixel size
        // depends on screen density.
        mWidth= CommonUtils.dp2px(20,getContext());
        mRadius=mWidth/2;
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(50);
        mPaint.setColor(Color.parseColor("#cfeafd"));
        mRPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画圆
        canvas.drawCircle(mWidth/2f,mWidth/2f,mRadius,mPaint);
        // The rectangle's top is mPrcent times the width. With mWidth 60 and percent 25, white
        // covers y 15 to 60, so only the top quarter of the circle stays colored; at 100 nothing
        // is covered.
        canvas.drawRect(0,mPrcent*mWidth,mWidth,mWidth,mRPaint);
    }

    /**
     * Takes a 0 to 100 value and stores it as a fraction. postInvalidate lets callers update
     * progress from a non-UI thread.
     */
    public void setPrcent(int prcent){
        mPrcent=prcent/100f;
        postInvalidate();
    }
}
