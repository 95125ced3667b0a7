/*
 * Extends a grid so a user can drag one item to another slot. When a touch goes down on an item,
 * the grid vibrates, snapshots the item and fades it out. After the fade, the snapshot goes into a
 * floating window that follows the finger's screen coordinates. While the finger moves, the other
 * items slide one cell with short translate animations, and IntegerArray keeps the matching
 * permutation from display slot to original adapter position. On release or cancel, or on a
 * stopDragOperate call, the start and end positions go to OnReorderingListener, the overlay and
 * animations are cleared, and a relayout restores adapter-driven positions.
 */
package com.melrinia.kylogin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.gridview.CustomGridView;

public class DragSortGridView extends CustomGridView {
    private Context mContext;
    /**
     * Checked on ACTION_DOWN; a drag starts there only while this is false.
     */
    private boolean isSetDragMoveModel = false;
    /**
     * Pin the item in slot 0 or the last slot: it cannot start a drag, and no drag may land on or
     * shift that slot.
     */
    private boolean isFixFirst = false;
    private boolean isFixLast = false;

    public DragSortGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public DragSortGridView(Context context) {
        this(context, null);
        mContext = context;
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    // drag
    private ImageView dragShadow;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    /**
     * Half the snapshot's size, set in createBitmapInWindow and used by onDrag to place the
     * overlay relative to the finger.
     */
    private int halfBitmapWidth, halfBitmapHeight;
    // move
    protected boolean movingChildViews = false;
    protected boolean isExited = false;
    /**
     * Permutation from display slot to original adapter position, rebuilt as the identity at each
     * drag start and updated by every reorder step.
     */
    protected IntegerArray reorderingPositions;
    /**
     * Slot the dragged item currently occupies; it starts at the touched position.
     */
    protected int lastDraggingPosition;
    // listeners
    private int longClickPosition;
    /**
     * True from drag start until release, cancel or stopDragOperate; the fade-out listener checks
     * it, so no overlay is created after the drag has ended.
     */
    private boolean isDragOperate = false;
    protected OnReorderingListener onReorderingListener;
    protected OnDragingItemListener onDragListener; // itemdraging
    private Bitmap shadowBitmap;
    private Animation fadeOutAnimation;

    private int contentViewTop = 0;

    public boolean mEditModel = false;

    public interface OnReorderingListener {
        void onReordering(int startPosition, int newPosition);

    }

    public interface OnDragingItemListener {
        void onDraging(boolean isDraging);

    }

    public void setOnReorderingListener(OnReorderingListener listener) {
        onReorderingListener = listener;
    }

    public void setOnItemDragingListener(OnDragingItemListener listener) {
        onDragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isSetDragMoveModel) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());

            if (position >= 0) {
                addTouchMoveModel(position);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void addTouchMoveModel(int position) {

        // A pinned item never starts a drag, so none of the drag state below is set for it.
        if (isFixFirst && position == 0) {
            return;
        }

        if (isFixLast && position == getCount() - 1) {
            return;
        }

        isDragOperate = true;

        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(100);

        
        this.longClickPosition = position;
        
        // Stops scrolling parents from taking over the gesture while the item is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        
        // Fresh identity mapping sized to the adapter, so slot i holds position i until the first
        // reorder.
        reorderingPositions = new IntegerArray(getAdapter().getCount());
        
        this.lastDraggingPosition = position;

        // The cell's root must be a ViewGroup whose first child uses MarginLayoutParams; those
        // margins are trimmed from the snapshot.
        ViewGroup view = (ViewGroup) getView(position);

        View viewChild = view.getChildAt(0);
        MarginLayoutParams layoutParams = (MarginLayoutParams) viewChild.getLayoutParams();
        
        // Dropping the old cache before enabling it forces a fresh capture of the cell as it looks
        // now.
        view.destroyDrawingCache();
        
        view.setDrawingCacheEnabled(true);
        
        view.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.transparent));
        
        // The cache bitmap is copied, and the crop then removes the child's margins: a 200 x 240
        // cell with 10 px margins on each side gives a 180 x 220 image starting at (10, 10).
        Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache(true));
        shadowBitmap = Bitmap.createBitmap(viewBitmap,
                layoutParams.leftMargin,
                layoutParams.topMargin,
                viewBitmap.getWidth() - layoutParams.leftMargin - layoutParams.rightMargin,
                viewBitmap.getHeight() - layoutParams.topMargin - layoutParams.bottomMargin);

        // set the position which you hold the image
        final int[] location = new int[2];
        // Screen position of the cell's top-left corner, used as the overlay's first position.
        view.getLocationOnScreen(location);
        final int clickX = location[0];
        final int clickY = location[1];
        // The animation and its listener are built once and reused; the listener keeps the clickX
        // and clickY of the drag that created it, which matter only until onDrag first moves the
        // overlay.
        if (fadeOutAnimation == null) {

            fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_drag_fade_out);
            
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isDragOperate)
                        createBitmapInWindow(shadowBitmap, clickX, clickY);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // The overlay appears only when this fade-out ends, and only if the drag is still active.
        getView(lastDraggingPosition).startAnimation(fadeOutAnimation);
        if (null != onDragListener) {
            onDragListener.onDraging(true);
        }
    }

    private void createBitmapInWindow(Bitmap viewBitmap, int clickX, int clickY) {
        halfBitmapWidth = viewBitmap.getWidth() / 2;
        halfBitmapHeight = viewBitmap.getHeight() / 2;

        windowParams = new WindowManager.LayoutParams();
        // Top-left gravity makes x and y absolute screen offsets, matching getLocationOnScreen and
        // getRawX/getRawY.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = clickX;
        windowParams.y = clickY;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.alpha = 0.8f;
        windowParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touchable, so touches pass through the overlay and the grid keeps
        // receiving the move events.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        ImageView view = new ImageView(getContext());
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setImageBitmap(viewBitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Removing any earlier overlay first keeps at most one snapshot window on screen.
        if (null != dragShadow) {
            windowManager.removeView(dragShadow);
        }
        dragShadow = view;
        windowManager.addView(view, windowParams);
        // The overlay stays hidden until the first move event places it at the finger.
        dragShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns a new mutable bitmap holding an outer blur glow of the given radius, built from the
     * source's alpha, with the source drawn on top. extractAlpha reports in offsetXY how far the
     * glow reaches past the source's top-left, so drawing at minus that offset lines the source up
     * inside the glow. Null input returns null.
     */
    public Bitmap drawShadowForBitmap(Bitmap orginBitmap, int radius) {
        if (null == orginBitmap)
            return null;

        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER);
        Paint shadowPaint = new Paint();
        shadowPaint.setMaskFilter(blurMaskFilter);

        int[] offsetXY = new int[2];
        Bitmap shadowBitmap = orginBitmap.extractAlpha(shadowPaint, offsetXY);
        shadowBitmap = shadowBitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas c = new Canvas(shadowBitmap);
        c.drawBitmap(orginBitmap, -offsetXY[0], -offsetXY[1], null);
        return shadowBitmap;
    }

    private int getContentVieTop() {
        if (contentViewTop == 0) {
            Window window = ((Activity) mContext).getWindow();
            contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (contentViewTop == 0) {
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                contentViewTop = rect.top;
            }
        }
        return contentViewTop;
    }

    public void setIsFixFirst(boolean isFixFirst) {
        this.isFixFirst = isFixFirst;
    }

    public void setIsFixLast(boolean isFixLast) {
        this.isFixLast = isFixLast;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures with more than one pointer are refused entirely.
        if (ev.getPointerCount() > 1) {
            return false;
        }

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (null != dragShadow && isDragOperate) {
                    // Raw coordinates are screen-based like the overlay window; the local x and y
                    // are used to find the cell under the finger.
                    onDrag((int) ev.getRawX(), (int) ev.getRawY());
                    // Only one reorder step at a time: while the last step's slides are still
                    // running, the finger's new slot is ignored.
                    if (!movingChildViews) {
                        int position = pointToPosition(x, y);
                        int newReorderingPosition;
                        if (position == INVALID_POSITION) {
                            newReorderingPosition = INVALID_POSITION;
                        } else {
                            // pointToPosition gives the original adapter position of the child
                            // under the finger; getValueIndex turns it into that child's current
                            // slot.
                            newReorderingPosition = this.reorderingPositions.getValueIndex(position);
                        }
                        // Entering a pinned slot is refused, so the pinned item never shifts.
                        if ((isFixFirst && newReorderingPosition == 0)
                                || (isFixLast && newReorderingPosition == getCount() - 1)) {
                            break;
                        }

                        // Example with five items, dragging from slot 1 to slot 3: reorderViews
                        // slides the items in slots 3 and 2 back one cell and puts the dragged
                        // view into slot 3's rectangle, and reorder turns [0,1,2,3,4] into
                        // [0,2,3,1,4].
                        if (INVALID_POSITION != newReorderingPosition && lastDraggingPosition != newReorderingPosition) {
                            reorderViews(lastDraggingPosition, newReorderingPosition);
                            reorderingPositions.reorder(lastDraggingPosition, newReorderingPosition);
                            lastDraggingPosition = newReorderingPosition;
                            movingChildViews = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragOperate) {
                    // 直接用本选中的position 换成 当前需要改变的position
                    final int draggingPosition = pointToPosition(x, y);
                    // The final slot comes from where the finger is lifted, not from
                    // lastDraggingPosition; lifting outside every item gives INVALID_POSITION, and
                    // no reorder is reported.
                    int newReorderingPosition;
                    if (draggingPosition == INVALID_POSITION) {
                        newReorderingPosition = INVALID_POSITION;
                    } else {
                        newReorderingPosition = this.reorderingPositions.getValueIndex(draggingPosition);
                    }

                    if (null != onReorderingListener) {
                        // The listener receives the original adapter position and a target slot; a
                        // release on a pinned slot falls back to the last slot reached during the
                        // move.
                        final int startPosition = this.longClickPosition;
                        if (isFixFirst && newReorderingPosition == 0) {
                            newReorderingPosition = lastDraggingPosition;
                        }

                        if (isFixLast && newReorderingPosition == getCount() - 1) {
                            newReorderingPosition = lastDraggingPosition;
                        }
                        // Nothing is reported for an invalid target or one equal to the start,
                        // such as dropping the item back where the drag began.
                        if (newReorderingPosition != INVALID_POSITION
                                && newReorderingPosition != startPosition) {
                            onReorderingListener.onReordering(startPosition, newReorderingPosition);

                        }
                    }

                    // remove pic on windowmanager
                    isDragOperate = false;
                    if (null != dragShadow) {
                        windowManager.removeView(dragShadow);
                        dragShadow = null;
                    }

                    // clear animation
                    if (null != getView(this.lastDraggingPosition)) {
                        getView(this.lastDraggingPosition).clearAnimation();
                    }

                    // Clears the fill-after translations on every visible child; requestLayout
                    // then places the children from the adapter again, replacing the positions set
                    // by layout() during the drag.
                    for (int i = 0; i < getChildCount(); ++i) {
                        getChildAt(i).clearAnimation();
                    }

                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestLayout();
                    if (null != onDragListener) {
                        onDragListener.onDraging(false);
                    }
                    break;
                }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Ends a drag from code with the same teardown as ACTION_UP, but the target is the last slot
     * reached during the move rather than the finger's position.
     */
    public void stopDragOperate() {
        if (null != onReorderingListener) {
            final int startPosition = this.longClickPosition;
            if (this.lastDraggingPosition != INVALID_POSITION
                    && this.lastDraggingPosition != startPosition) {
                onReorderingListener.onReordering(startPosition, this.lastDraggingPosition);

            }
        }

        // remove pic on windowmanager
        isDragOperate = false;
        if (null != dragShadow) {
            windowManager.removeView(dragShadow);
            dragShadow = null;
        }

        // clear animation
        if (null != getView(this.lastDraggingPosition)) {
            getView(this.lastDraggingPosition).clearAnimation();
        }

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).clearAnimation();
        }

        getParent().requestDisallowInterceptTouchEvent(false);
        requestLayout();
        if (null != onDragListener) {
            onDragListener.onDraging(false);
        }
    }

    private void onDrag(int x, int y) {
        if (null != dragShadow) {
            dragShadow.setVisibility(View.VISIBLE);
            windowParams.alpha = 0.8f;
            // Centres the overlay horizontally on the finger and puts its bottom edge at the
            // finger: a 180 x 220 snapshot with the finger at (500, 900) is placed at (410, 680).
            windowParams.x = x - halfBitmapWidth;
            windowParams.y = y - (halfBitmapHeight * 2);
            windowManager.updateViewLayout(dragShadow, windowParams);
        }
    }

    /**
     * Slides the items between the two slots one cell toward reorderFromId and puts the dragged
     * view straight into the target cell; from holds the target cell's rectangle, read before any
     * view moves.
     */
    protected void reorderViews(int reorderFromId, int reorderToId) {
        if (reorderFromId == reorderToId) {
            return;
        }
        View fromView = getView(reorderFromId);
        View toView = getView(reorderToId);
        Rect from = new Rect();
        int i = 0;

        if (reorderToId < reorderFromId) {
            getLayout(toView, from);
            // Moving toward the start: each item from the target slot up to the slot before the
            // source shifts one cell later.
            for (i = reorderToId; i < reorderFromId; i += 1) {
                moveView(i, i + 1);
            }
            fromView.layout(from.left, from.top, from.right, from.bottom);

        } else {
            getLayout(toView, from);
            // Moving toward the end: each item from the target slot down to the slot after the
            // source shifts one cell earlier.
            for (i = reorderToId; i > reorderFromId; i -= 1) {
                moveView(i, i - 1);
            }
            fromView.layout(from.left, from.top, from.right, from.bottom);
        }
    }

    /**
     * When a slide ends, the view is laid out at the destination cell's saved corner and its
     * animation is cleared, so the offset is not applied twice; the first slide to end lets
     * ACTION_MOVE reorder again.
     */
    private class MoveViewAnimationListener implements TranslateAnimation.AnimationListener {
        private View target;
        private int newX;
        private int newY;

        public MoveViewAnimationListener(View target, int newX, int newY) {
            this.target = target;
            this.newX = newX;
            this.newY = newY;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.target.layout(
                    newX, newY,
                    newX + this.target.getWidth(),
                    newY + this.target.getHeight());
            this.target.clearAnimation();
            movingChildViews = false;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Slides the view in one slot toward another slot's cell over 150 ms; fill before and after
     * hold it at the moved spot until the listener lays it out there. The destination corner is
     * read now, before any view in this step has been laid out anew.
     */
    private void moveView(int fromViewPos, int toViewPos) {
        View fromView = getView(fromViewPos);
        View toView = getView(toViewPos);
        Rect start = new Rect();
        Rect end = new Rect();
        getLayout(fromView, start);
        getLayout(toView, end);
        TranslateAnimation translate = new TranslateAnimation(0, end.left - start.left, 0, end.top - start.top);
        translate.setDuration(150);
        translate.setFillEnabled(true);
        translate.setFillBefore(true);
        translate.setFillAfter(true);
        translate.setAnimationListener(new MoveViewAnimationListener(fromView,
                toView.getLeft(),
                toView.getTop()));
        fromView.startAnimation(translate);
    }

    private void getLayout(View view, Rect rect) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Maps a slot to its visible child as original position minus first visible position;
     * getChildAt gives null when that index is off screen.
     */
    private View getView(int reorderingPosition) {
        return getChildAt(this.reorderingPositions.get(reorderingPosition) - getFirstVisiblePosition());
    }

    private class IntegerArray {

        private int[] data;

        public IntegerArray(final int size) {
            int[] positions = new int[size];
            for (int i = 0; i < size; i += 1) {
                positions[i] = i;
            }
            this.data = positions;
        }

        public int get(int i) {
            return data[i];
        }

        public void reorder(int itemPos, int newItemPos) {

            if (itemPos == newItemPos) {
                return;
            }

            // copy is the same array as data, so the shift happens in place: the moved value is
            // saved, the values between the two indices move one step toward itemPos, and the
            // saved value lands at newItemPos.
            int[] copy = data;
            int movedVal;  //有方向的
            int j = 0;
            if (itemPos < newItemPos) { //-->
                movedVal = data[itemPos];
                for (j = itemPos; j < newItemPos; j++) {
                    copy[j] = copy[j + 1];
                }
                copy[newItemPos] = movedVal;
            } else { //<--
                movedVal = data[itemPos];
                for (j = itemPos; j > newItemPos; j--) {
                    copy[j] = copy[j - 1];
                }
                copy[newItemPos] = movedVal;
            }
        }

        /**
         * Linear search for the slot holding val; returns -1, which equals
         * AdapterView.INVALID_POSITION, when it is absent.
         */
        public int getValueIndex(int val) {
            int length = data.length;
            for (int i = 0; i < length; i++) {
                if (val == data[i]) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public String toString() {
            // Lists every entry followed by a comma, for example [0,2,3,1,4,].
            final StringBuilder result = new StringBuilder();
            result.append("[");
            for (int i : data) {
                result.append(Integer.toString(i)).append(",");
            }
            result.append("]");
            return result.toString();
        }
    }
}
