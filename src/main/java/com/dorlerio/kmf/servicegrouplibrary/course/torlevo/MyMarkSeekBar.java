/*
 * A seek bar that, after its normal drawing, paints a translucent white rounded rectangle over the
 * track for each mark in a list. setMarks swaps in the list and asks for a redraw. onDraw then
 * places each mark by its progress value against getMax() and stores the computed bounds back into
 * that mark object.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.torlevo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

public class MyMarkSeekBar extends AppCompatSeekBar {
    /**
     * setMarks replaces this reference. When the list is null or empty, mark drawing is skipped.
     */
    private List<Mark> mMarks = new ArrayList<Mark>();
    private OnMarkClickListener onMarkClickListener;

    private Paint paint;
    private int yCenter;
    private int markOffset;
    private Rect mBarDst = new Rect();

    public MyMarkSeekBar(Context context) {
        super(context);
        init();
    }

    public MyMarkSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyMarkSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // Alpha 120 of 255 keeps the marks see-through over the track.
        paint.setAlpha(120);
    }

    public void setMarks(List<Mark> marks) {
        this.mMarks = marks;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != this.mMarks && this.mMarks.size() > 0) {
            drawMark(canvas);
        }
    }

    private void drawMark(Canvas canvas) {
        // 进度条在内边距范围内的纵向中心
        yCenter = ((getHeight()-getPaddingTop()-getPaddingBottom()) / 2+getPaddingTop());
        // Half the progress drawable's height, so each mark spans the track's height and this
        // value can serve as the corner radius.
        markOffset = (getProgressDrawable().getBounds().height()/2);
        int thumbOffset = (this.getThumbOffset());

        // Insetting by the thumb offset lines progress 0 and max up with the thumb's centre at
        // either end.
        mBarDst.left = getPaddingLeft() + thumbOffset;
        mBarDst.top = yCenter-markOffset;
        mBarDst.right = getWidth()-getPaddingRight() - thumbOffset;
        mBarDst.bottom = yCenter+markOffset;

        final int max = getMax();
        for (int i=0; i<mMarks.size(); i++) {
            Mark mark = mMarks.get(i);
            float markPositionScale = ((float)mark.progress) / max;

            // Example: max 100, progress 25, bar left 10, width 400, markOffset 4 gives left
            // 10+100-8=102, right 118, centred on 110.
            mark.left = mBarDst.left + markPositionScale*mBarDst.width() - 2*markOffset;
            mark.top = mBarDst.top;
            mark.right = mark.left + 4*markOffset;
            mark.bottom = mBarDst.bottom;
            // The mark itself is drawn as the rectangle, so its bounds stay set after drawing.
            canvas.drawRoundRect(mark, markOffset, markOffset,paint);
        }
    }

    /**
     * 设置标记点击监听
     */
    public void setOnMarkClickListener(final OnMarkClickListener onMarkClickListener) {
        this.onMarkClickListener = onMarkClickListener;
    }

    /**
     * 标记点击监听接口
     */
    public static interface OnMarkClickListener {
        void onClick(Mark mark);
    }
}
