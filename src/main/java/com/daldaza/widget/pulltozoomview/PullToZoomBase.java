/*
 * Hosts a scrolling root view built by the subclass and turns downward drags, started while that
 * view is at its top, into header growth. onInterceptTouchEvent decides when a drag begins and
 * sets mIsBeingDragged. From then on onTouchEvent sends each move to pullEvent, which computes a
 * negative value from the distance to mInitialMotionY and hands it to pullHeaderToZoom and the
 * listener. On release or cancel after a zoom, smoothScrollToTop returns the header to its rest
 * size, and then onPullZoomEnd fires. createRootView and handleStyledAttributes run inside this
 * constructor, before the subclass's field initializers and constructor body.
 */
package com.daldaza.widget.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.daldaza.R;

/**
 * A scrolling view (the root view of a subclass) with a header picture that grows while the user
 * pulls down at the top and shrinks back on release. The subclass builds the root view, resizes
 * the header (pullHeaderToZoom) and animates it back (smoothScrollToTop).
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {
    /**
     * Divisor of the pulled distance: a 300 px pull grows the header by 150 px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Made by createRootView in the constructor and added to fill this layout.
     */
    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    /**
     * Display size in pixels, read once at construction.
     */
    protected int mScreenHeight;
    protected int mScreenWidth;

    /**
     * While zoom is disabled or the header is hidden, both touch handlers return false at once, so
     * touches reach the root view unchanged.
     */
    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    /**
     * Set on the first dragged move and cleared after release or in onPullScrollReset.
     */
    private boolean isZooming = false;
    private boolean isHideHeader = false;

    /**
     * Minimum vertical movement in pixels before a move counts as a pull.
     */
    private final int mTouchSlop;
    /**
     * True from a qualifying move until UP or CANCEL. While it is true, every later event except a
     * DOWN is intercepted.
     */
    private boolean mIsBeingDragged = false;
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Where the pull began; pullEvent measures the pull from this point.
     */
    private float mInitialMotionY;
    private float mInitialMotionX;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
        // A subclass's implementation runs before that subclass's own field initializers and
        // constructor body.
        mRootView = createRootView(context, attrs);
        // Attributes are read only when the view is inflated from XML; the array is recycled right
        // after use.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
            handleStyledAttributes(a);
            a.recycle();
        }
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public interface OnPullZoomListener {
        /**
         * Receives the same value that is passed to pullHeaderToZoom, always zero or negative.
         */
        void onPullZooming(int newScrollValue);

        /**
         * Called once per release that followed a zoom.
         */
        void onPullZoomEnd();
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return isZoomEnabled;
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    @Override
    public boolean isHideHeader() {
        return isHideHeader;
    }

    public void setHideHeader(boolean isHideHeader) {
        this.isHideHeader = isHideHeader;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        int action = event.getAction();
        // UP and CANCEL end any drag. Returning false lets the children finish their own gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, this view takes every following event, so the root view stops
        // scrolling.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart()) {
                    float y = event.getY();
                    float x = event.getX();
                    // The distance is measured from the last recorded point, which stays at the
                    // DOWN point until a drag starts. Example: with a slop of 8, a DOWN at y=100
                    // and a move to y=112 with no sideways movement gives a diff of 12 and starts
                    // the drag. A move to y=88 gives -12 and fails the diff >= 1 test, so upward
                    // drags go to the root view.
                    float diff = y - mLastMotionY;
                    float oppositeDiff = x - mLastMotionX;
                    // only a drag downwards, more vertical than sideways, starts the zoom
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff) && diff >= 1f) {
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                    }
                }
                break;
            // The start point is recorded only when the root view is at its top. A DOWN anywhere
            // else leaves the old start point in place.
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        // True sends this event and the later ones to onTouchEvent instead of the children.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        // A DOWN that carries edge flags is not handled here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Each dragged move records the new finger position and resizes the header through
                // pullEvent.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the later events of this gesture coming to this view.
                // mIsBeingDragged is set only by onInterceptTouchEvent.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release after a drag: when the header was resized, it animates back, the
                // listener hears the end, and the zoom flag clears.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (isZooming()) {
                        smoothScrollToTop();
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomEnd();
                        }
                        isZooming = false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The pulled distance, halved, grows the header (a negative value: the header's growth).
     */
    private void pullEvent() {
        // Math.min keeps only downward pulls. Example: initial y 100, last y 400 gives min(-300,
        // 0) / 2 = -150. A finger above its start, say at 80, gives 0, so the header never shrinks
        // below its rest size.
        int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        pullHeaderToZoom(newScrollValue);
        if (onPullZoomListener != null) {
            onPullZoomListener.onPullZooming(newScrollValue);
        }
    }

    /**
     * Called when the header is back at its size.
     */
    protected void onPullScrollReset() {
        // Clears only the zooming flag; the header size is left as it is.
        isZooming = false;
    }

    /**
     * newScrollValue is zero or negative; its magnitude is the extra header height.
     */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /**
     * Called on release after a zoom; it must bring the header back to its rest size.
     */
    protected abstract void smoothScrollToTop();

    /**
     * Pulls can start only while this returns true; both touch handlers check it on DOWN and MOVE.
     */
    protected abstract boolean isReadyForPullStart();
}
