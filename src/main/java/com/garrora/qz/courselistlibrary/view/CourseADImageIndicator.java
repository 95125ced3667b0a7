/*
 * Banner indicator that draws a rounded bar in the normal colour across the canvas width, then one
 * icon per page left to right. The current position uses the selected icon and all others the
 * unselected one. With one page or none, both measuring and drawing stop early, so the base size
 * is kept and nothing is painted.
 */
package com.garrora.qz.courselistlibrary.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garrora.qz.courselistlibrary.R;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class CourseADImageIndicator extends BaseIndicator {
    /**
     * These initialisers run after the superclass constructor, so `config` is already available to
     * them.
     */
    private int mNormalRadius = config.getNormalWidth() / 2;
    private int mSelectedRadius = config.getSelectedWidth() / 2;
    private int maxRadius;

    public CourseADImageIndicator(Context context) {
        this(context, null);
    }

    public CourseADImageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseADImageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize <= 1) {
            return;
        }

        // Each page gets one selected width plus one space, and one more space is added at each
        // end; 3 pages with width 16 and space 8 give 24·3+16=88.
        int width = (config.getSelectedWidth() + config.getIndicatorSpace()) * indicatorSize + config.getIndicatorSpace() * 2;

        int height = config.getHeight() ;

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
        RectF rectF = new RectF(0 ,0
                ,canvas.getWidth() ,config.getHeight() );
        canvas.drawRoundRect(rectF,config.getRadius(),config.getRadius(),mPaint);

        // The first icon starts one indicator space in from the left edge of the bar.
        float cx = config.getIndicatorSpace();


        for (int i = 0; i < indicatorSize; i++) {
            if(config.getCurrentPosition() == i){
                // The top offset centres an item `selectedWidth` tall within `config.getHeight()`;
                // the bitmap is drawn at its own size.
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.course_icon_pager_select),
                        cx ,(config.getHeight()-config.getSelectedWidth())/2f,
                        mPaint);


            }else{
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.course_icon_pager_select_un),
                        cx ,(config.getHeight()-config.getSelectedWidth())/2f,
                        mPaint);
            }
            // The step is a fixed 8 dp plus spacing, independent of the selectedWidth used by
            // onMeasure.
            cx += BannerUtils.dp2px(8) + config.getIndicatorSpace();

        }


    }
}
