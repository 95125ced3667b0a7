package com.daldaza.widget.assemblywheel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.daldaza.R;

import java.util.ArrayList;

public class AssemblyWheelView extends View {

    /**
     * Ends a fling and settles on the nearest item
     */
    private static final int GO_ON_MOVE_END = 10011;
    /**
     * Interrupts a running fling, e.g. on a new touch or at the end of the list
     */
    private static final int GO_ON_MOVE_INTERRUPTED = 10012;
    /**
     * Advances a fling by one step
     */
    private static final int GO_ON_MOVE_REFRESH = 10010;
    /**
     * Maximum number of refresh steps of a fling
     */
    private static final int SHOWTIME = 200;
    /**
     * The handler refresh interval
     */
    private static final int GO_ON_REFRESH_INTERVAL_MILLIS = 10;
    /**
     * Index of the selected row among the visible rows
     */
    private int mSelectPosition;
    /**
     * Used to determine whether it is slide or click
     */
    private static final int CLICK_DISTANCE = 2;
    /**
     * Step in pixels used when settling onto an item
     */
    private int slowMoveSpeed = 1;
    /**
     * Unit element height
     */
    private float unitHeight = dp2px(30f);
    /**
     * The height of control
     */
    private float controlHeight;
    /**
     * The width of control
     */
    private float controlWidth;
    /**
     * The height of the control at the last measurement
     */
    private float lastMeasuredHeight;
    /**
     * The scroll distance of the control
     */
    private int moveDistance;
    /**
     * The list of all items
     */
    private ArrayList<ItemObject> itemList = new ArrayList<>();
    /**
     * Items currently shown
     */
    private ItemObject[] toShowItems;
    /**
     * The text size of the selected item, in sp
     */
    private int selectedTextSize = 20;
    /**
     * The font size of the unselected item decreases the number of steps which
     * progressively decreases with distance from the selected item
     */
    private int normalTextSizeStep = 2;
    /**
     * Touch positions and time used to tell clicks from drags
     */
    private int lastY;
    private int downY;
    private volatile long downTime = 0;
    /**
     * The number of items that can be displayed at once
     */
    private int itemNumber = 5;
    /**
     * The handler thread
     */
    private HandlerThread moveHandlerThread;
    /**
     * Handler that used to done the move work
     */
    private Handler moveHandler;
    /**
     * The distance to move after the handler works
     */
    private int goOnDistance;
    /**
     * The maximum displacement of move after handler works
     */
    int goOnLimit;
    /**
     * The displacement of the last fling, its sign gives the direction
     */
    private int goOnMove;
    /**
     * Maximum movement that is still treated as a click
     */
    private int clickDistance = CLICK_DISTANCE;
    private int clickTimeout = 100;
    /**
     * The color of the baseline in the control
     */
    private int lineColor = Color.parseColor("#FFEDEEEE");
    /**
     * The height of the baseline in the control, in pixels.
     */
    private float lineHeight = dp2px(1f);
    private int normalColor = Color.parseColor("#FF9E9E9E");
    private int selectedColor = Color.parseColor("#CC000000");
    /**
     * Whether the text is laid out left, middle or right horizontally
     */
    private String gravity = "center";
    /**
     * Whether to cycle
     */
    private boolean isCyclic = false;
    private boolean isClearing = false;
    private OnSelectListener onSelectListener;
    /**
     * Callback thread handler
     */
    private Handler callbackHandler;
    /**
     * Interpolator of the fling distance
     */
    Interpolator goonInterpolator = new DecelerateInterpolator(2.0f);
    /**
     * The number of fling steps run so far
     */
    private int showTime = 0;
    /**
     * Whether to move
     */
    private boolean isGoOnMove = false;
    /**
     * Tracks the touch velocity for flings
     */
    private VelocityTracker mVelocityTracker;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * Judging whether it is sliding or not
     */
    private boolean isScrolling = false;
    private int defaultIndex;
    /**
     * Data set
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private Paint linePaint;

    public AssemblyWheelView(Context context) {
        super(context);
        init(context, null);
        initData();
    }

    public AssemblyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public AssemblyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initData();
    }

    /**
     * Reads the properties defined in the XML file
     *
     * @param context The application's environment
     * @param attrs   The attribute's set
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AssemblyWheelView);

        // Truncated to whole pixels so that the row offsets computed from it stay integral.
        unitHeight = (int) typedArray.getDimension(R.styleable.AssemblyWheelView_unitHeight, unitHeight);
        itemNumber = typedArray.getInt(R.styleable.AssemblyWheelView_itemNumber, itemNumber);
        // Text sizes are read as plain integers in sp, not as dimensions.
        normalTextSizeStep = typedArray.getInt(R.styleable.AssemblyWheelView_normalTextSizeStep, 2);
        selectedTextSize = typedArray.getInt(R.styleable.AssemblyWheelView_selectedTextSize, 20);
        normalColor = typedArray.getColor(R.styleable.AssemblyWheelView_normalTextColor, normalColor);
        selectedColor = typedArray.getColor(R.styleable.AssemblyWheelView_selectedTextColor, selectedColor);
        lineColor = typedArray.getColor(R.styleable.AssemblyWheelView_lineColor, lineColor);
        lineHeight = typedArray.getDimension(R.styleable.AssemblyWheelView_lineHeight, lineHeight);
        isCyclic = typedArray.getBoolean(R.styleable.AssemblyWheelView_isCyclic, false);
        gravity = typedArray.getString(R.styleable.AssemblyWheelView_itemGravity);

        typedArray.recycle();

        float density = context.getResources().getDisplayMetrics().density;
        // The compound assignment truncates back to int, e.g. a density of 2.75 gives a step of 2
        // px.
        slowMoveSpeed *= density;
        // For example, a density of 3 gives 6 px.
        clickDistance = (int) (CLICK_DISTANCE * density);

        controlHeight = itemNumber * unitHeight;
        // One slot more than the visible rows, because while scrolling a partial row can show at
        // both the top and the bottom.
        toShowItems = new ItemObject[itemNumber + 1];

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        clickTimeout = ViewConfiguration.getTapTimeout();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Fling and settle steps run on the move thread, so listener callbacks are posted to the
        // main thread through this handler.
        callbackHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A fresh thread is started on every attach. Detaching quits it and clears moveHandler,
        // which later code checks before posting.
        moveHandlerThread = new HandlerThread("goOnHandlerThread");
        moveHandlerThread.setPriority(Thread.MIN_PRIORITY);
        moveHandlerThread.start();
        moveHandler = new GoOnHandler(moveHandlerThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (moveHandlerThread != null && moveHandlerThread.isAlive()) {
            moveHandlerThread.quit();
            moveHandler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Thread control class
     */
    private class GoOnHandler extends Handler {
        GoOnHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int oldGoOnDistance = goOnDistance;
            // Messages still queued after a detach are dropped.
            if(moveHandler == null){
                return;
            }
            switch (msg.what) {
                case GO_ON_MOVE_REFRESH:
                    showTime++;
                    // The fraction runs over 0 to 1 in SHOWTIME steps. A factor of 2.0 gives 1 -
                    // (1 - t)^4, so with goOnLimit 300 and showTime 100 the total is 0.9375 * 300
                    // = 281 px.
                    goOnDistance = (int) (goonInterpolator.getInterpolation((float) showTime
                            / SHOWTIME) * goOnLimit);
                    // Only the growth since the last step is applied, with its sign taken from the
                    // fling direction.
                    actionThreadMove(goOnMove > 0 ? goOnDistance - oldGoOnDistance
                            : (goOnDistance - oldGoOnDistance) * -1);
                    // Steps continue every 10 ms, for at most 200 steps, while not interrupted,
                    // and either during the first 40 steps or while a step still covers at least
                    // slowMoveSpeed px.
                    if (showTime < SHOWTIME && isGoOnMove
                            && (showTime < 40 || Math.abs(oldGoOnDistance - goOnDistance) >= slowMoveSpeed)) {
                        if (moveHandler != null) {
                            moveHandler.sendEmptyMessageDelayed(GO_ON_MOVE_REFRESH,
                                    GO_ON_REFRESH_INTERVAL_MILLIS);
                        }
                    } else {
                        isGoOnMove = false;
                        if (moveHandler != null) {
                            moveHandler.sendEmptyMessage(GO_ON_MOVE_END);
                        }
                    }
                    break;
                case GO_ON_MOVE_END:
                    // Settles in the direction of the fling.
                    slowMove(goOnMove > 0 ? slowMoveSpeed : slowMoveSpeed * -1);
                    isScrolling = false;
                    isGoOnMove = false;
                    goOnDistance = 0;
                    goOnLimit = 0;
                    break;
                case GO_ON_MOVE_INTERRUPTED:
                    moveDistance += goOnMove > 0 ? goOnDistance - oldGoOnDistance
                            : (goOnDistance - oldGoOnDistance) * -1;
                    goOnDistance = 0;
                    isScrolling = false;
                    isGoOnMove = false;
                    findItemsToShow();
                    postInvalidate();
                    break;
            }
        }
    }

    private synchronized void goonMove(int velocity, final long move) {
        showTime = 0;
        // The velocity is in px per second, so 3000 px/s gives a limit of 300 px.
        int tmpTarget = Math.abs(velocity / 10);
        // A fling in the same direction as the previous one extends its limit instead of replacing
        // it.
        if (goOnMove * move > 0) {
            goOnLimit += tmpTarget;
        } else {
            goOnLimit = tmpTarget;
        }
        // Only the sign of goOnMove is read later, where it gives the direction of travel.
        goOnMove = (int) Math.min(move, unitHeight);
        isGoOnMove = true;
        moveHandler.sendEmptyMessage(GO_ON_MOVE_REFRESH);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int thisY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isGoOnMove = false;
                isScrolling = true;
                actionMove(thisY - lastY);
                lastY = thisY;
                break;
            case MotionEvent.ACTION_UP:
                // if the action is click, then call the click event
                long time = System.currentTimeMillis() - downTime;
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give px per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(initialVelocity) > mMinimumFlingVelocity) {
                    // The direction comes from the whole drag since the down event, not from the
                    // last move.
                    goonMove(initialVelocity, thisY - downY);
                } else {
                    if (Math.abs(thisY - downY) <= clickDistance && time <= clickTimeout) {
                        // itemNumber / 2 is integer division. With 5 rows of 90 px, a tap between
                        // 0 and 2 * 90 + 30 = 210 nudges the list down a third of a row, which
                        // moves the row above into the selection, and then settles.
                        if (downY < itemNumber / 2 * unitHeight + unitHeight * 1 / 3f && downY > 0) {
                            actionMove((int) (unitHeight / 3f));
                            slowMove((int) unitHeight / 3);
                        } else if (downY > controlHeight - itemNumber / 2 * unitHeight - unitHeight * 1 / 3f && downY < controlHeight) {
                            actionMove(-(int) (unitHeight / 3f));
                            slowMove(-(int) unitHeight / 3);
                        } else {
                            noEmpty(thisY - downY);
                        }
                    } else {
                        // A slow release settles toward the nearest row in the direction of the
                        // drag.
                        slowMove(thisY - downY);
                    }
                    isScrolling = false;
                }
                // The tracker is obtained again on the next event, so each gesture starts without
                // earlier samples.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isScrolling) {// If it is being scrolled, the event will be
                    // interrupted
                    isGoOnMove = false;
                    // Removing the pending refresh stops the fling loop. The interrupt message
                    // then resets the fling state on the move thread.
                    if (moveHandler != null) {
                        moveHandler.removeMessages(GO_ON_MOVE_REFRESH);
                        moveHandler.sendEmptyMessage(GO_ON_MOVE_INTERRUPTED);
                    }
                }
                isScrolling = true;
                downY = (int) event.getY();
                lastY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        return true;
    }

    private void initData() {
        // drawList skips drawing while this flag is set, so a half-built item list is not drawn.
        isClearing = true;
        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.setItemText(dataList.get(i));
            item.x = 0;
            // Each item's row is fixed at i * unitHeight, so the items must be rebuilt whenever
            // unitHeight changes.
            item.y = (int) (i * unitHeight);
            itemList.add(item);
        }
        isClearing = false;

        if (itemList.size() <= itemNumber) {
            // With fewer items than rows the selection sits in the middle of the list, e.g. 3
            // items give 1. An empty list gives (0 - 1) / 2 = 0 because Java truncates toward
            // zero.
            mSelectPosition = (itemList.size() - 1) / 2;
        } else {
            // For 5 rows, (5 - 1) / 2 = 2, the middle row.
            mSelectPosition = (itemNumber - 1) / 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // AT_MOST only shrinks the control, and a size of 0 is ignored. For example, 400 px
            // over 5 rows gives rows of 80 px.
            if (maxHeight < controlHeight && maxHeight != 0) {
                controlHeight = maxHeight;
                unitHeight = (int) (controlHeight / itemNumber);
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            controlHeight = MeasureSpec.getSize(heightMeasureSpec);
            unitHeight = (int) (controlHeight / itemNumber);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) controlHeight);

        if (Math.abs(lastMeasuredHeight - controlHeight) > 0.1) {// the control
            // changed
            int lastSelectedId = getSelected();
            initData();
            if (defaultIndex == 1) {
                lastSelectedId = defaultIndex;
            }
            if (lastSelectedId != -1) {
                setDefault(lastSelectedId);
            } else {
                setDefault(defaultIndex);
            }
            lastMeasuredHeight = controlHeight;
        }
    }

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
        // Marks the top and bottom edges of the selected row.
        canvas.drawLine(0, unitHeight * mSelectPosition, controlWidth, unitHeight * mSelectPosition, linePaint);
        canvas.drawLine(0, unitHeight * (mSelectPosition + 1), controlWidth, unitHeight * (mSelectPosition + 1), linePaint);
    }

    /**
     * Draw the list on the canvas
     *
     * @param canvas The canvas
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing) {
            return;
        }
        synchronized (toShowItems) {
            for (ItemObject toDraw : toShowItems) {
                if (toDraw != null) {
                    toDraw.drawSelf(canvas, getMeasuredWidth());
                }
            }
        }
    }

    /**
     * Moves the item at the selection into place; if there is none, moves the
     * nearest selectable item in the direction of the movement there
     */
    private void noEmpty(int initialVelocity) {
        synchronized (toShowItems) {
            findItemsToShow();
            boolean empty = true;
            for (ItemObject item : toShowItems) {
                if (item != null && item.selected()) {
                    empty = false;
                    // moveToSelected is the gap to the selection row, and defaultMove shifts the
                    // list by exactly that gap.
                    int offset = (int) item.moveToSelected();
                    onEndSelecting(item);
                    defaultMove(offset);
                    break;
                }
            }
            if (empty) {// select the empty position
                // Moving down, the first selectable item from the top is taken. Moving up, the
                // search starts from the bottom.
                if (initialVelocity > 0) {// move down
                    for (ItemObject item : toShowItems) {
                        if (item != null && item.couldSelected()) {
                            int offset = (int) item.moveToSelected();
                            onEndSelecting(item);
                            defaultMove(offset);
                            break;
                        }
                    }
                } else {// move up
                    for (int i = toShowItems.length - 1; i >= 0; i--) {
                        if (toShowItems[i] != null
                                && toShowItems[i].couldSelected()) {
                            int offset = (int) toShowItems[i].moveToSelected();
                            onEndSelecting(toShowItems[i]);
                            defaultMove(offset);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls back after finishing the choice
     *
     * @param toShowItem The call back object
     */
    private void onEndSelecting(final ItemObject toShowItem) {
        if (onSelectListener != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread through callbackHandler.
                    onSelectListener.endSelect(toShowItem.id, toShowItem.getItemText());
                }
            });
        }
    }

    /**
     * Refresh the interface according to the scrolling
     *
     * @param move The number of scrolling
     */
    private void actionMove(int move) {
        moveDistance -= move;
        findItemsToShow();
        invalidate();
    }

    /**
     * Same as {@link #actionMove(int)} for use off the UI thread, where
     * {@link View#invalidate()} cannot be used and {@link View#postInvalidate()}
     * is called instead
     *
     * @param move The number of scrolling
     */
    private void actionThreadMove(int move) {
        moveDistance -= move;
        findItemsToShow();
        postInvalidate();
    }

    /**
     * Find the item to show
     */
    private void findItemsToShow() {
        if (itemList.isEmpty()) {
            return;
        }
        if (isCyclic) {
            if (moveDistance > unitHeight * itemList.size()) {
                // Keeps moveDistance within 0 to unitHeight * size. With rows of 90 px and 10
                // items, -100 becomes -100 % 900 + 900 = 800.
                moveDistance %= (int) unitHeight * itemList.size();
            } else if (moveDistance < 0) {
                moveDistance = moveDistance
                        % ((int) unitHeight * itemList.size()) + (int) unitHeight
                        * itemList.size();
            }
            float currentY = moveDistance + itemList.get(0).y;
            // Index of the list item at the top slot; moveY is the part of a row scrolled past it.
            int indexOfAllItems = (int) Math.abs(currentY / unitHeight);
            int moveY = (int) (currentY - indexOfAllItems * unitHeight);
            synchronized (toShowItems) {
                for (int i = 0; i < toShowItems.length; i++) {
                    int realIndex = i + indexOfAllItems;
                    if (realIndex >= itemList.size()) {
                        realIndex -= itemList.size();
                    } else if (realIndex < 0) {
                        realIndex += itemList.size();
                    }
                    toShowItems[i] = itemList.get(realIndex);
                    // Places slot i at i * unitHeight - moveY, wrapping around the end of the
                    // list.
                    toShowItems[i].move((int) (unitHeight * ((i - realIndex) % itemList
                            .size())) - moveY);
                }
            }
        } else {
            // Non-cyclic scrolling is held between -mSelectPosition * unitHeight and (size - 2) *
            // unitHeight, e.g. -180 to 720 for 10 items of 90 px with selection row 2. Reaching
            // either bound stops a running fling.
            if (moveDistance > (itemList.size() - 2) * unitHeight) {
                moveDistance = (int) ((itemList.size() - 2) * unitHeight);
                if (moveHandler != null) {
                    moveHandler.removeMessages(GO_ON_MOVE_REFRESH);
                    moveHandler.sendEmptyMessage(GO_ON_MOVE_INTERRUPTED);
                }
            } else if (moveDistance < -mSelectPosition * unitHeight) {
                moveDistance = (int) (-mSelectPosition * unitHeight);
                if (moveHandler != null) {
                    moveHandler.removeMessages(GO_ON_MOVE_REFRESH);
                    moveHandler.sendEmptyMessage(GO_ON_MOVE_INTERRUPTED);
                }
            }
            float currentY = moveDistance + itemList.get(0).y;
            int indexOfAllItems = (int) (currentY / unitHeight);
            int moveY = (int) (currentY - indexOfAllItems * unitHeight);
            synchronized (toShowItems) {
                for (int i = 0; i < toShowItems.length; i++) {
                    int realIndex = i + indexOfAllItems;
                    // Slots before the first or after the last item stay empty and are not drawn.
                    if (realIndex >= itemList.size() || realIndex < 0) {
                        realIndex = -1;
                    }
                    if (realIndex == -1) {
                        toShowItems[i] = null;
                    } else {
                        toShowItems[i] = itemList.get(realIndex);
                        toShowItems[i].move((int) (unitHeight * (i - realIndex)) - moveY);
                    }
                }
            }
        }
        if (onSelectListener != null && toShowItems[mSelectPosition] != null) {
            // The array is read when the runnable runs on the main thread, not when it is posted,
            // so the selection slot may hold another item by then.
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSelectListener.selecting(toShowItems[mSelectPosition].id, toShowItems[mSelectPosition].getItemText());
                }
            });
        }
    }

    /**
     * Slow move to the center
     *
     * @param move The number of the scrolling
     */
    private synchronized void slowMove(final int move) {
        if (moveHandler == null) return;
        final long startDownTime = downTime;
        // Runs on the move thread. The sleeps below block that thread, so fling messages wait
        // until the settle finishes.
        moveHandler.post(new Runnable() {
            @Override
            public void run() {
                findItemsToShow();
                int index = getSelected();
                int distanceToEnd = 0;
                // With nothing in the selection band, the nearest selectable item in the direction
                // of the movement is used.
                if (index != -1) {
                    distanceToEnd = (int) itemList.get(index)
                            .moveToSelected();
                } else {
                    synchronized (toShowItems) {
                        if (move > 0) {
                            for (ItemObject toShowItem : toShowItems) {
                                if (toShowItem != null && toShowItem.couldSelected()) {
                                    distanceToEnd = (int) toShowItem.moveToSelected();
                                    break;
                                }
                            }
                        } else {
                            for (int i = toShowItems.length - 1; i >= 0; i--) {
                                if (toShowItems[i] != null && toShowItems[i].couldSelected()) {
                                    distanceToEnd = (int) toShowItems[i].moveToSelected();
                                    break;
                                }
                            }
                        }
                    }
                }
                int dy;
                if (distanceToEnd > 0) {
                    dy = distanceToEnd;
                } else {
                    dy = distanceToEnd * -1;
                }
                int moveStep = distanceToEnd > 0 ? 1 : -1;
                int moveStepAbs = slowMoveSpeed;

                // Moves slowMoveSpeed px every 10 ms. A distance of 0 or a new touch ends the loop.
                while (dy != 0 && startDownTime == downTime) {
                    dy -= moveStepAbs;
                    if (dy >= 0) {
                        moveDistance -= moveStepAbs * moveStep;
                        findItemsToShow();
                        postInvalidate();
                        try {
                            Thread.sleep(GO_ON_REFRESH_INTERVAL_MILLIS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        moveDistance -= dy * moveStep;
                        findItemsToShow();
                        postInvalidate();
                        try {
                            Thread.sleep(GO_ON_REFRESH_INTERVAL_MILLIS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                // Snaps the remaining offset exactly and reports the end of the selection.
                if (startDownTime == downTime) {
                    noEmpty(move);
                }
            }
        });
    }

    private void defaultMove(int move) {
        moveDistance -= move;
        findItemsToShow();
        postInvalidate();
    }

    /**
     * set the data for select
     *
     * @param dataList the data for select
     */
    public void setData(ArrayList<String> dataList) {
        // Keeps the caller's list itself, so items are rebuilt from its contents at every later
        // initData.
        this.dataList = dataList;
        initData();
    }

    public void refreshData(ArrayList<String> dataList) {
        setData(dataList);
        // setData alone does not refill the visible slots.
        findItemsToShow();
        invalidate();
    }

    /**
     * Get the sub-position of the current selected item
     *
     * @return Sub-position of the item(-1 if not selected)
     */
    public int getSelected() {
        synchronized (toShowItems) {
            for (ItemObject item : toShowItems) {
                if (item != null && item.selected()) {
                    return item.id;
                }
            }
        }
        return -1;
    }


    /**
     * Get the item text of the choice
     *
     * @return The selected item(empty string if not selected)
     */
    public String getSelectedText() {
        synchronized (toShowItems) {
            for (ItemObject item : toShowItems) {
                if (item != null && item.selected()) {
                    return item.getItemText();
                }
            }
        }
        return "";
    }

    /**
     * Whether the control is sliding
     *
     * @return true if sliding
     */
    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * Moves the item with the given index to the selected position
     */
    public void setDefault(int id) {
        // Remembered even when the list is empty or the index is too large, so onMeasure can apply
        // it after a resize.
        defaultIndex = id;
        if (itemList.isEmpty()) {
            return;
        }
        if (id > itemList.size() - 1) {
            return;
        }
        // Starts from the unscrolled layout so the offset of the target item is measured from its
        // own row.
        moveDistance = 0;
        for (ItemObject item : itemList) {
            item.move = 0;
        }
        findItemsToShow();
        defaultMove((int) itemList.get(id).moveToSelected());
    }

    /**
     * Gets the list of items size
     *
     * @return The list of items size
     */
    public int getListSize() {
        return itemList == null ? 0 : itemList.size();
    }

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    /**
     * Set the listener after selecting the item, if the listener is set, the
     * selected item will be notified after stopping
     *
     * @param onSelectListener According to the listener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Get the item number, The number of items that can be displayed at once
     */
    public int getItemNumber() {
        return itemNumber;
    }

    /**
     * Set the item number, The number of items that can be displayed at once
     */
    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
        this.controlHeight = itemNumber * unitHeight;
        int selected = getSelected();
        if (selected != -1) {
            defaultIndex = selected;
        }
        // Changing the row count changes controlHeight, so the next onMeasure rebuilds the items
        // and keeps the selection.
        this.toShowItems = new ItemObject[itemNumber + 1];
        requestLayout();
    }

    /**
     * Convert dip to pixel
     *
     * @param dp Dip value
     * @return Converted pixel value
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Sp to pixel
     *
     * @param sp Text size
     * @return Converted pixel value
     */
    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The element class in the control
     */
    private class ItemObject {
        int id = 0;
        private String itemText;
        int x = 0;
        int y = 0;
        int move = 0;
        private TextPaint textPaint;
        private Rect textRect;
        private boolean shouldRefreshTextPaint = true;

        ItemObject() {
            this.itemText = "";
        }

        /**
         * Draw yourself on the canvas
         *
         * @param canvas      The canvas
         * @param measuredWidth Control width
         */
        void drawSelf(Canvas canvas, int measuredWidth) {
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
            // 由选中的项确定大小和颜色
            if (couldSelected()) {
                textPaint.setColor(selectedColor);
            } else {
                textPaint.setColor(normalColor);
            }

            float step = getStepFromSelected();
            // Shrinks by normalTextSizeStep sp for each row of distance, e.g. 20 - 2 * 2 = 16 sp
            // two rows away. During a scroll the distance is fractional.
            float textSize = sp2px(selectedTextSize - step * normalTextSizeStep);
            textPaint.setTextSize(textSize);

            if(shouldRefreshTextPaint){// ellipsize the text to fit the width
                // Replaces itemText itself, so getItemText and the listener callbacks get the
                // shortened text.
                itemText = (String) TextUtils.ellipsize(itemText, textPaint, measuredWidth, TextUtils.TruncateAt.END);
                textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            }

            float[] width = new float[1];
            textPaint.breakText(itemText, 0, itemText.length(), true, controlWidth, width);

            float x;
            if (gravity == null) {
                gravity = "center";
            }
            if (gravity.equals("center")) {
                x = (controlWidth / 2) - width[0] / 2;
            } else if (gravity.equals("left")) {
                // Fixed insets of 50 px, not scaled by density.
                x = 50;
            } else if (gravity.equals("right")) {
                x = controlWidth - width[0] - 50;
            } else {
                x = (controlWidth / 2) - width[0] / 2;
            }

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centers the glyph height in the row, then raises it by a fixed 15 px.
            float textBaseY = unitHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - 15;

            canvas.drawText(itemText, x, y + move + textBaseY, textPaint);
        }

        /**
         * Determine whether itself can be seen in the control
         *
         * @return true if visible in the control
         */
        synchronized boolean isInView() {
            // Skips rows that lie entirely above or below the control.
            return !(y + move > controlHeight)
                    && !(y + move + unitHeight < 0);
        }

        synchronized void move(int _move) {
            move = _move;
        }

        synchronized boolean couldSelected() {
            // An item that has not been offset is tested against its own row. Once it has an
            // offset, the band is half a row on either side of the top of the selection row.
            if (move == 0) {
                return !(y < mSelectPosition * unitHeight)
                        && !(y >= (mSelectPosition + 1) * unitHeight);
            } else {
                return !(y + move < unitHeight * (mSelectPosition - 0.5f))
                        && !(y + move >= unitHeight * (mSelectPosition + 0.5f));
            }
        }

        synchronized boolean selected() {
            if (move == 0) {
                return y >= mSelectPosition * unitHeight
                        && y < (mSelectPosition + 1) * unitHeight;
            } else {
                return y + move >= unitHeight * (mSelectPosition - 0.5f)
                        && y + move < unitHeight * (mSelectPosition + 0.5f);
            }
        }

        String getItemText() {
            return itemText;
        }

        void setItemText(String item) {
            shouldRefreshTextPaint = true;
            this.itemText = item;
        }

        synchronized float moveToSelected() {
            // A positive result means the item lies above the selection. With rows of 90 px,
            // selection row 2 and an item top at 150, this gives 180 - 150 = 30.
            return unitHeight * mSelectPosition - (y + move);
        }

        synchronized float getStepFromSelected() {
            // Distance in rows, e.g. |180 - 150| / 90 = 0.33.
            return Math.abs((unitHeight * mSelectPosition - (y + move)) / unitHeight);
        }
    }
}
