/*
 * A vertical picker wheel that draws a list of strings as rows of equal height, marks the centre
 * row with two divider lines and reports the chosen row. Touch input adds finger travel to the
 * stored offset and passes the result to actionMove, which sets the shared moveDistance.
 * findItemsToShow then clamps that shift (plain mode) or wraps it (cyclic mode), copies it into
 * every row and triggers a redraw. On release, actionScroll rounds to a whole row and notifies the
 * listener, and computeScroll moves moveDistance toward that row on each frame. Row positions
 * depend on unitHeight, which onMeasure may recompute, so rows are rebuilt on every measure.
 */
package com.dorlerio.kmf.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.cyledex.basecommon.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AssemblyCenterWheelView extends View {

    /**
     * Rows built from dataList by initData, in the same order, so a row's id is its index in the
     * data.
     */
    private ArrayList<ItemObject> itemList = new ArrayList<>();
    /**
     * setData stores the caller's list reference here.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private float controlHeight;
    private float controlWidth;
    private int lineColor = Color.parseColor("#FFEDEEEE");
    private float lineHeight = dp2px(1);
    private Paint linePaint;

    /**
     * Centre-row text size in sp; every other row shrinks by normalTextSizeStep sp for each row of
     * distance from the centre.
     */
    private int selectedTextSize = 20;

    private int normalTextSizeStep = 2;

    //单个Item的高度
    private float unitHeight = dp2px(30);
    //控件显示的Item的数量
    //默认为5
    private int itemNumber = 5;

    private int normalColor = Color.parseColor("#FF9E9E9E");
    private int selectedColor = Color.parseColor("#CC000000");

    private int downY;

    /**
     * Scroll position committed when the previous gesture ended; each drag adds its finger travel
     * to it.
     */
    private int offset;

    private boolean isCyclic = false;
    private int mMinimumFlingVelocity, mMaximumFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * "left" or "right" aligns text to that side; any other value centres it, and null is replaced
     * by "center" at draw time.
     */
    private String gravity = "center";
    /**
     * Current vertical shift in pixels applied to every row; positive values move rows down.
     */
    private int moveDistance;
    /**
     * Whole-row position that computeScroll settles on after a release.
     */
    private int targetDistance = 0;
    private boolean isActionUp = false;
    private OnSelectListener onSelectListener;
    /**
     * In cyclic mode, holds the rows that currently overlap the view; empty slots are null.
     * Allocated only when isCyclic is set.
     */
    private ItemObject recyclerItem[];

    public AssemblyCenterWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AssemblyCenterWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssemblyWheelView);
        // The cast truncates the dimension to whole pixels.
        unitHeight = (int) typedArray.getDimension(R.styleable.AssemblyWheelView_unitHeight, unitHeight);
        itemNumber = typedArray.getInt(R.styleable.AssemblyWheelView_itemNumber, itemNumber);
        // An even count loses one so there is a single middle row; for example, 6 becomes 5.
        itemNumber = itemNumber % 2 == 0 ? itemNumber - 1 : itemNumber;
        normalTextSizeStep = typedArray.getInt(R.styleable.AssemblyWheelView_normalTextSizeStep, 2);
        selectedTextSize = typedArray.getInt(R.styleable.AssemblyWheelView_selectedTextSize, 20);
        normalColor = typedArray.getColor(R.styleable.AssemblyWheelView_normalTextColor, normalColor);
        selectedColor = typedArray.getColor(R.styleable.AssemblyWheelView_selectedTextColor, selectedColor);
        lineColor = typedArray.getColor(R.styleable.AssemblyWheelView_lineColor, lineColor);
        lineHeight = typedArray.getDimension(R.styleable.AssemblyWheelView_lineHeight, lineHeight);
        isCyclic = typedArray.getBoolean(R.styleable.AssemblyWheelView_isCyclic, false);
        gravity = typedArray.getString(R.styleable.AssemblyWheelView_itemGravity);
        typedArray.recycle();
        if (isCyclic) {
            // One slot more than the visible count, because a partly visible row at the top and
            // one at the bottom can show at the same time.
            recyclerItem = new ItemObject[itemNumber + 1];
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int targetY = (int) event.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        int move = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = (int) event.getY();
                move = (targetY - downY);
                actionMove(move + offset);
                break;
            case MotionEvent.ACTION_MOVE:
                move = (targetY - downY);
                actionMove(move + offset);
                break;
            case MotionEvent.ACTION_UP:
                move = targetY - downY;
                // Units of 1000 give pixels per second, capped at the platform maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                float yVelocity = mVelocityTracker.getYVelocity();
                int velocityY = (int) yVelocity;

                if (Math.abs(velocityY) > mMinimumFlingVelocity) {
                    //需要滑动的距离
                    int scrollDistance = velocityY / 3000;

                    actionMove((int) (move + offset + scrollDistance * unitHeight));

                    offset = (int) (offset + (move + scrollDistance * unitHeight));
                } else {
                    offset = move + offset;
                }
                actionScroll();
                // The tracker is released and nulled so the next gesture obtains a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * Places row i at y = i * unitHeight and seeds each row's move from the current moveDistance.
     */
    private void initData() {
        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject itemObject = new ItemObject();
            itemObject.id = i;
            itemObject.setItemText(dataList.get(i));
            itemObject.x = 0;
            itemObject.y = (int) (unitHeight * i);
            itemObject.move = moveDistance;
            itemList.add(itemObject);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // Without an exact height, the height is derived from the rows. With an exact height
            // the row height is derived instead; for example, 300 px with 5 rows gives 60 px rows.
            controlHeight = unitHeight * itemNumber;
        } else if (mode == MeasureSpec.EXACTLY) {
            controlHeight = MeasureSpec.getSize(heightMeasureSpec);
            unitHeight = (int) (controlHeight / itemNumber);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) controlHeight);
        // Rows are rebuilt because unitHeight may just have changed.
        initData();
        if (isCyclic) {
            // In cyclic mode drawList draws only recyclerItem, so it must be filled before the
            // first draw.
            findItemsToShow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        controlWidth = getWidth();
        drawLine(canvas);
        drawList(canvas);
    }

    private void drawLine(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineHeight);
        }
        // The two lines bound the centre row; with 5 rows of 60 px they sit at 120 and 180.
        float line1Y = unitHeight * (itemNumber >> 1);
        canvas.drawLine(0, line1Y, controlWidth, line1Y, linePaint);
        float line2Y = line1Y + unitHeight;
        canvas.drawLine(0, line2Y, controlWidth, line2Y, linePaint);
    }

    /**
     * draw options
     */
    private void drawList(Canvas canvas) {

        // Cyclic mode draws only the collected visible rows; plain mode walks every row and relies
        // on drawSelf to skip the ones off screen.
        if (isCyclic) {
            for (com.dorlerio.kmf.view.AssemblyCenterWheelView.ItemObject itemObject : recyclerItem) {
                if (itemObject != null) {
                    itemObject.drawSelf(canvas, getMeasuredWidth());
                }
            }

        } else {

            Iterator<ItemObject> itemObjectIterator = itemList.iterator();
            while (itemObjectIterator.hasNext()) {
                ItemObject item = itemObjectIterator.next();
                if (item != null) {
                    item.drawSelf(canvas, getMeasuredWidth());
                }
            }
        }
    }

    /**
     * distance is an absolute shift from the rest position, not a delta.
     */
    private void actionMove(int distance) {
        moveDistance = distance;
        findItemsToShow();
        invalidate();
    }

    private void actionScroll() {
        isActionUp = true;
        // Whole rows scrolled, rounded to the nearest row. With unitHeight 90 and moveDistance -200,
        // pos is -2, so with 5 rows the centre index is 2 - (-2) = 4.
        int pos = Math.round(moveDistance / unitHeight);
        int num = itemNumber / 2 - pos;
        if (isCyclic && !itemList.isEmpty()) {
            // Wraps the index into range in both directions; with 10 items, -1 becomes 9.
            num = (num % itemList.size() + itemList.size()) % itemList.size();
        }
        if (onSelectListener != null) {
            // fixDistance keeps num within the list in plain mode; this guard also covers an empty
            // list.
            if (num < itemList.size()) {
                ItemObject selected = itemList.get(num);
                onSelectListener.endSelect(selected.id, selected.getItemText());
            }
        }

        // offset is set to the snapped position so the next drag starts from it.
        targetDistance = (int) (unitHeight * pos);
        offset = targetDistance;
        // Schedules computeScroll for the settling animation.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!isActionUp) {
            return;
        }
        // Moves down 3 px per frame only while that stays below the target, otherwise jumps to it.
        // From 80 toward 90 the steps are 83, 86 and 89, then 90.
        if (moveDistance + 3 < targetDistance) {
            moveDistance = moveDistance + 3;
        } else {
            moveDistance = targetDistance;
            isActionUp = false;
        }
        // Goes through actionMove so the clamp or wrap and the redraw apply on every frame.
        actionMove(moveDistance);
        postInvalidateOnAnimation();
    }

    private void findItemsToShow() {
        if (itemList.isEmpty()) {
            return;
        }
        if (isCyclic) {
            // Keeps the shift inside one cycle; with 10 rows of 60 px, -100 becomes -100 % 600 +
            // 600 = 500.
            if (moveDistance > unitHeight * itemList.size()) {
                moveDistance = moveDistance % ((int) unitHeight * itemList.size());
            } else if (moveDistance < 0) {
                moveDistance = moveDistance % ((int) unitHeight * itemList.size()) + (int) unitHeight * itemList.size();
            }
            // Items below the view are shifted back by one cycle so they appear above it.
            int cycle = (int) unitHeight * itemList.size();
            int count = 0;
            for (ItemObject itemObject : itemList) {
                // With a shift of 500 and a 300 px view, a row at y 300 would start at 800, so it
                // takes 500 - 600 = -100 and its top lands at 200.
                itemObject.move = itemObject.y + moveDistance >= controlHeight ? moveDistance - cycle : moveDistance;
                int top = itemObject.y + itemObject.move;
                // Keeps only rows whose top lies strictly between one row above the view and its
                // bottom edge, up to the slots available.
                if (count < recyclerItem.length && top > -unitHeight && top < controlHeight) {
                    recyclerItem[count++] = itemObject;
                }
            }
            // Clears leftover slots so rows from the previous frame are not drawn.
            while (count < recyclerItem.length) {
                recyclerItem[count++] = null;
            }
        } else {
            // In plain mode the listener fires on every call that leaves a row within half a row
            // of the centre, so it fires repeatedly during a drag.
            fixDistance();
            for (ItemObject itemObject : itemList) {
                itemObject.move = moveDistance;
                if (onSelectListener != null) {
                    if (itemObject.selected()) {
                        onSelectListener.endSelect(itemObject.id, itemObject.itemText);
                    }
                }
            }
        }
    }

    private void fixDistance() {
        // With 10 rows, 5 visible and 60 px rows, the shift is limited to -420 (last item centred)
        // through 120 (first item centred). On the lower clamp, offset is set to -480.
        if (moveDistance < -(itemList.size() - itemNumber / 2 - 1) * unitHeight) {
            moveDistance = (int) (-(itemList.size() - itemNumber / 2 - 1) * unitHeight);
            offset = (int) (-(itemList.size() - itemNumber / 2) * unitHeight);
        } else if (moveDistance > itemNumber / 2 * unitHeight) {
            moveDistance = (int) (itemNumber / 2 * unitHeight);
            offset = (int) (itemNumber / 2 * unitHeight);
        }
    }

    /**
     * Sets both values so a later drag continues from this position.
     */
    private void defaultMove(int defaultDistance) {
        moveDistance = defaultDistance;
        offset = defaultDistance;
        findItemsToShow();
        invalidate();
    }

    /**
     * Only rebuilds rows; refreshData also repositions them and redraws.
     */
    public void setData(ArrayList<String> data) {
        this.dataList = data;
        initData();
    }

    public void refreshData(ArrayList<String> data) {
        setData(data);
        findItemsToShow();
        invalidate();
    }

    /**
     * Returns the first row within half a row of the centre, or "" when none is, for example with
     * no data.
     */
    public String getSelectedText() {
        for (ItemObject item : itemList) {
            if (item != null) {
                if (item.selected()) {
                    return item.getItemText();
                }
            }
        }
        return "";
    }

    public void setDefault(final int d) {
        // Deferred to the UI thread's message queue; does nothing if the list is empty or d is
        // past the last index.
        post(new Runnable() {
            @Override
            public void run() {
                if (itemList.isEmpty()) {
                    return;
                }
                if (d > itemList.size() - 1) {
                    return;
                }
                moveDistance = 0;
                // With 5 rows of 60 px and d = 3, the shift is (2 - 3) * 60 = -60, which brings
                // item 3 to the centre.
                float defaultDistance = ((itemNumber >> 1) - d) * unitHeight;
                Iterator<ItemObject> iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    ItemObject next = iterator.next();
                    next.move = (int) defaultDistance;
                }
                defaultMove((int) defaultDistance);
            }
        });
    }

    /**
     * One wheel row: a fixed y from its index plus the shared move, with a paint and bounds rect
     * created lazily on first draw.
     */
    private class ItemObject {
        int id = 0;
        private String itemText = "";
        int x = 0;
        int y = 0;
        int move = 0;
        private TextPaint textPaint;
        private Rect textRect;
        private boolean shouldRefreshTextPaint = true;

        void drawSelf(Canvas canvas, int maxTextWidth) {
            if (!isInView()) {
                return;
            }
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
            }
            if (textRect == null) {
                textRect = new Rect();
            }

            // step is the fractional distance from the centre in rows. At 20 sp with a step size
            // of 2, the centre row draws at 20 sp, one row away at 18 sp and two rows away at 16
            // sp.
            float step = getStepFromSelected();
            float textSize = sp2px(selectedTextSize - normalTextSizeStep * step);
            textPaint.setTextSize(textSize);
            if (step <= 0.5) {
                textPaint.setColor(selectedColor);
            } else {
                textPaint.setColor(normalColor);
            }

            if (shouldRefreshTextPaint) {
                // Ellipsizes to the given width and stores the result, so getItemText afterwards
                // returns the shortened text.
                CharSequence text = TextUtils.ellipsize(itemText, textPaint, maxTextWidth, TextUtils.TruncateAt.END);
                itemText = text.toString();
                textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            }

            float[] widths = new float[1];
            // Measures how much of the text fits in controlWidth; that width goes into widths[0]
            // and is used for alignment.
            textPaint.breakText(itemText, 0, itemText.length(), true, controlWidth, widths);

            float left;
            if (gravity == null) {
                gravity = "center";
            }
            switch (gravity) {
                case "left":
                    // A fixed 50 px inset from the chosen edge.
                    left = 50;
                    break;
                case "right":
                    left = controlWidth - widths[0] - 50;
                    break;
                default:
                    left = (controlWidth / 2) - (widths[0] / 2);
                    break;
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            // The baseline is the row top plus half a row plus half the text height, raised by a
            // fixed 15 px.
            canvas.drawText(itemText, left, y + move + unitHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - 15, textPaint);
        }

        /**
         * Skips rows lying entirely below or entirely above the view.
         */
        boolean isInView() {
            if (y + move > controlHeight) {
                return false;
            }
            if (y + move + unitHeight < 0) {
                return false;
            }
            return true;
        }

        boolean selected() {
            if (getStepFromSelected() <= 0.5) {
                return true;
            }
            return false;
        }

        String getItemText() {
            return itemText;
        }

        void setItemText(String itemText) {
            shouldRefreshTextPaint = true;
            this.itemText = itemText;
        }

        /**
         * Pixels the row must travel to reach the centre row; a positive value means the row sits
         * above it.
         */
        float moveToSelected() {
            return (itemNumber >> 1) * unitHeight - (move + y);
        }

        /**
         * With 5 rows of 60 px, a row whose top is at 150 gives |2 - 2.5| = 0.5 and still counts
         * as selected.
         */
        float getStepFromSelected() {
            return Math.abs((itemNumber >> 1) - (move + y) / unitHeight);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Receives the row id and its text, both during plain-mode drags and after a release.
     */
    public interface OnSelectListener {
        /**
         * @param id   Data Id
         * @param text Data
         */
        void endSelect(int id, String text);
    }

    public int getItemNumber() {
        return itemNumber;
    }

    /**
     * onMeasure recomputes the height from the measure mode during the requested layout.
     */
    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
        controlHeight = itemNumber * unitHeight;
        requestLayout();
    }

    /**
     * Converts using the system display metrics, not the context's resources.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
