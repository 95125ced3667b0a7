/*
 * Draws page dots for the ViewFlow set through setViewFlow, which also passes in page switches and
 * scroll changes. onSwitched stores the page position, and every event only invalidates, so onDraw
 * works out the count and the lit dot on each frame.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.garrora.melrinia.adapter.ImageFlowAdapter;

/**
 * A row of dots under a ViewFlow, one for each image, the current one filled. An ImageFlowAdapter
 * pages without end, so its real image count is used and the position is taken modulo it.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow viewFlow;
    private int currentPosition;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3dp in pixels: at density 2 it is 6px, so each dot takes a 24px slot.
        radius = 3 * getResources().getDisplayMetrics().density;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = position;
        invalidate();
    }

    private int getCount() {
        Adapter adapter = viewFlow == null ? null : viewFlow.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof ImageFlowAdapter) {
            return ((ImageFlowAdapter) adapter).getDataCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one dot's room is kept, so the view still has a size before an adapter is set;
        // for example, 5 dots at radius 6 need 120px plus padding.
        int count = Math.max(getCount(), 1);
        int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // With no adapter or an empty one, nothing is drawn.
        if (count <= 0) {
            return;
        }
        float spacing = radius * 4;
        // This is the centre of the first dot: in a 200px view with 5 dots at radius 6, left =
        // (200 - 120) / 2 + 12 = 52, and the last dot sits at 148.
        float left = (getWidth() - count * spacing) / 2 + radius * 2;
        float cy = getHeight() / 2f;
        // The modulo maps an endless pager's position onto the dots: position 7 with 5 images
        // lights dot 2.
        int current = currentPosition % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
