// Stand-in for Android-PullToRefresh, custom fork (not served by any registry): a LinearLayout around a refreshable
// view, with a plain text header and footer outside its edges. A drag at the start or end (as the mode allows) shows
// them; released past their size, or on setRefreshing, the view refreshes and calls its refresh listener;
// onRefreshComplete hides them again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger travel per pixel of pull. */
    private static final float FRICTION = 2.0f;
    /** Size of the header and footer, and the pull that makes a release refresh. */
    private static final int LOADING_LAYOUT_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Look of the loading layouts; this stand-in has one plain look. */
    public enum AnimationStyle {
        ROTATE
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The wrapped view (the fork makes it public). */
    public T mRefreshableView;

    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mLoadingLayoutSize;
    private boolean mLayoutBuilt;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private int mTouchSlop;
    private float mInitialMotion;
    private float mInitialCross;
    private boolean mIsBeingDragged;
    private boolean mGestureBlocked;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    private OnRefreshStateListener mRefreshStateListener;
    private TouchCallBack mTouchCallBack;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean vertical = getPullToRefreshScrollDirection() != Orientation.HORIZONTAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingLayoutSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOADING_LAYOUT_DP,
                getResources().getDisplayMetrics()));

        mRefreshableView = createRefreshableView(context, attrs);
        if (attrs != null) {
            // The layout's attributes style the refreshable view; visibility and padding stay with this view only.
            mRefreshableView.setVisibility(VISIBLE);
            setPadding(0, 0, 0, 0);
        }
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);

        // The header and footer lie just outside the edges; scrolling this layout brings one in.
        LayoutParams headerParams;
        LayoutParams wrapperParams;
        LayoutParams footerParams;
        if (vertical) {
            headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize);
            headerParams.topMargin = -mLoadingLayoutSize;
            wrapperParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize);
            footerParams.bottomMargin = -mLoadingLayoutSize;
        } else {
            headerParams = new LayoutParams(mLoadingLayoutSize, LayoutParams.MATCH_PARENT);
            headerParams.leftMargin = -mLoadingLayoutSize;
            wrapperParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            footerParams = new LayoutParams(mLoadingLayoutSize, LayoutParams.MATCH_PARENT);
            footerParams.rightMargin = -mLoadingLayoutSize;
        }
        super.addView(mHeaderLayout, -1, headerParams);
        super.addView(mRefreshableViewWrapper, -1, wrapperParams);
        super.addView(mFooterLayout, -1, footerParams);
        mLayoutBuilt = true;
    }

    /** Views given in layout XML inside this view go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!mLayoutBuilt) {
            super.addView(child, index, params);
        } else if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view is not a ViewGroup");
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** True when a pull from the start may begin (the content is at its start). */
    protected abstract boolean isReadyForPullStart();

    /** True when a pull from the end may begin (the content is at its end). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /** The fork's listener for the start and end of refreshing. */
    public void setListenner(OnRefreshStateListener listener) {
        mRefreshStateListener = listener;
    }

    /** The fork's callback that may keep a touch from starting a pull. */
    public void setTouchCallBack(TouchCallBack callBack) {
        mTouchCallBack = callBack;
    }

    /**
     * Starts refreshing as a pull from the start would (from the end when the mode allows only that) and calls the
     * refresh listener. doScroll shows the header or footer while refreshing.
     */
    public final void setRefreshing(boolean doScroll) {
        if (isRefreshing()) {
            return;
        }
        mIsBeingDragged = false;
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        scrollToPull(doScroll ? mLoadingLayoutSize : 0);
        setState(State.REFRESHING);
    }

    /** Ends refreshing: the header or footer goes out of sight and the view waits for the next pull. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            scrollToPull(0);
            setState(State.RESET);
        }
    }

    /** Text shown while pulling, for the header (PULL_FROM_START), the footer (PULL_FROM_END) or both. */
    public void setPullLabel(CharSequence label, Mode mode) {
        for (LoadingLayout layout : layoutsFor(mode)) {
            layout.pullLabel = label;
            layout.showState(mState);
        }
    }

    /** Text shown while refreshing, for the header, the footer or both. */
    public void setRefreshingLabel(CharSequence label, Mode mode) {
        for (LoadingLayout layout : layoutsFor(mode)) {
            layout.refreshingLabel = label;
            layout.showState(mState);
        }
    }

    /** Sets the header's and the footer's labels and background together. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setBackGroudColor(Drawable drawable) {
                mHeaderLayout.setBackGroudColor(drawable);
                // A drawable draws for one view at a time, so the footer gets its own copy.
                Drawable.ConstantState copy = drawable == null ? null : drawable.getConstantState();
                mFooterLayout.setBackGroudColor(copy == null ? drawable : copy.newDrawable());
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mGestureBlocked = isRefreshing() || (mTouchCallBack != null && mTouchCallBack.isTouchBlocked());
                mInitialMotion = mainAxis(ev);
                mInitialCross = crossAxis(ev);
                super.dispatchTouchEvent(ev);
                // Keep the rest of the gesture, so that a drag can become a pull.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    onPull(mainAxis(ev) - mInitialMotion);
                    return true;
                }
                if (!mGestureBlocked) {
                    float diff = mainAxis(ev) - mInitialMotion;
                    float crossDiff = Math.abs(crossAxis(ev) - mInitialCross);
                    if (Math.abs(diff) > mTouchSlop || crossDiff > mTouchSlop) {
                        if (Math.abs(diff) > crossDiff && diff > 0 && mMode.permitsPullFromStart()
                                && isReadyForPullStart()) {
                            startPull(Mode.PULL_FROM_START, ev);
                        } else if (Math.abs(diff) > crossDiff && diff < 0 && mMode.permitsPullFromEnd()
                                && isReadyForPullEnd()) {
                            startPull(Mode.PULL_FROM_END, ev);
                        } else {
                            // The content scrolls for the rest of this gesture.
                            mGestureBlocked = true;
                        }
                        if (mIsBeingDragged) {
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH) {
                        scrollToPull(mLoadingLayoutSize);
                        setState(State.REFRESHING);
                    } else {
                        scrollToPull(0);
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startPull(Mode direction, MotionEvent ev) {
        mIsBeingDragged = true;
        mCurrentMode = direction;
        mInitialMotion = mainAxis(ev);
        // The content loses the gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        setState(State.PULL_TO_REFRESH);
    }

    private void onPull(float fingerTravel) {
        float travel = mCurrentMode == Mode.PULL_FROM_START ? fingerTravel : -fingerTravel;
        int distance = Math.max(0, Math.round(travel / FRICTION));
        scrollToPull(distance);
        State state = distance >= mLoadingLayoutSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        if (state != mState) {
            setState(state);
        }
    }

    private void scrollToPull(int distance) {
        int value = mCurrentMode == Mode.PULL_FROM_END ? distance : -distance;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    private void setState(State state) {
        State old = mState;
        mState = state;
        mHeaderLayout.showState(mCurrentMode == Mode.PULL_FROM_START ? state : State.RESET);
        mFooterLayout.showState(mCurrentMode == Mode.PULL_FROM_END ? state : State.RESET);
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
        }
        if (state == State.REFRESHING) {
            if (mRefreshStateListener != null) {
                mRefreshStateListener.onRefreshStateChanged(true);
            }
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                }
            }
        } else if (old == State.REFRESHING && mRefreshStateListener != null) {
            mRefreshStateListener.onRefreshStateChanged(false);
        }
    }

    private LoadingLayout[] layoutsFor(Mode mode) {
        if (mode == Mode.BOTH) {
            return new LoadingLayout[]{mHeaderLayout, mFooterLayout};
        } else if (mode == Mode.PULL_FROM_START) {
            return new LoadingLayout[]{mHeaderLayout};
        } else if (mode == Mode.PULL_FROM_END) {
            return new LoadingLayout[]{mFooterLayout};
        }
        return new LoadingLayout[0];
    }

    private float mainAxis(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? ev.getX() : ev.getY();
    }

    private float crossAxis(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? ev.getY() : ev.getX();
    }

    /** The header or footer: a label for the state and an optional second line. */
    private static final class LoadingLayout extends LinearLayout implements ILoadingLayout {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        private final TextView label;
        private final TextView subLabel;

        LoadingLayout(Context context, boolean start) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            pullLabel = start ? "下拉刷新" : "上拉加载更多";
            releaseLabel = start ? "松开刷新" : "松开加载更多";
            refreshingLabel = start ? "正在刷新..." : "正在加载...";
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            subLabel = new TextView(context);
            subLabel.setGravity(Gravity.CENTER);
            subLabel.setVisibility(GONE);
            addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(subLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            showState(State.RESET);
        }

        void showState(State state) {
            if (state == State.REFRESHING) {
                label.setText(refreshingLabel);
            } else if (state == State.RELEASE_TO_REFRESH) {
                label.setText(releaseLabel);
            } else {
                label.setText(pullLabel);
            }
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }

        @Override
        public void setBackGroudColor(Drawable drawable) {
            setBackground(drawable);
        }
    }
}
