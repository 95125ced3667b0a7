// Stand-in for SmartRefreshLayout 1.x (not served by any registry; 2.x is another package): a layout around one content
// view with a header above it and a footer below. A drag down at the content's top (up at its end) moves all of them;
// released past the header's (footer's) size, or on autoRefresh, the layout refreshes (loads) and calls its listener;
// finishRefresh / finishLoadMore move them back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Size used for a header or footer whose view measures 0. */
    private static final int STANDARD_SIZE_DP = 60;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private View mHeaderView;
    private RefreshFooter mFooter;
    private View mFooterView;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    /**
     * Auto load-more is off by default in this stub. SmartRefreshLayout has it on by default.
     */
    private boolean mEnableAutoLoadMore;
    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.0f;
    private int mReboundDuration = 300;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider;

    private final int mTouchSlop;
    private final int mStandardSize;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mIsBeingDragged;
    /** The current drag pulls the header down (else the footer up). */
    private boolean mDragDown;
    private boolean mGestureBlocked;

    /**
     * The kernel handed to headers and footers in onInitialized has no methods in this stub, so
     * they cannot drive the layout through it. In SmartRefreshLayout the kernel lets them move the
     * spinner and change the refresh state.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mStandardSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STANDARD_SIZE_DP,
                getResources().getDisplayMetrics()));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- settings ----

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeader = header;
        mHeaderView = header == null ? null : header.getView();
        mHeaderInitialized = false;
        if (mHeaderView != null) {
            super.addView(mHeaderView, -1, headerFooterParams(mHeaderView));
        }
        return this;
    }

    /**
     * This setter is private in this stub, so a footer can only come from inflation or from the
     * default footer creator. SmartRefreshLayout has a public setRefreshFooter.
     */
    private void setRefreshFooter(RefreshFooter footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooter = footer;
        mFooterView = footer == null ? null : footer.getView();
        mFooterInitialized = false;
        if (mFooterView != null) {
            super.addView(mFooterView, -1, headerFooterParams(mFooterView));
        }
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Loading starts as soon as the content is dragged at its end, without a pull past the footer. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /**
     * This only sets the View flag. The stub does not handle nested scrolls from its content,
     * because ViewGroup refuses them by default. SmartRefreshLayout acts as a nested-scrolling
     * parent and pulls the header or footer from those scrolls.
     */
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** Shown pull per pixel of finger travel. */
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    /** The farthest pull, in header heights. */
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    /** Milliseconds that the header or footer takes to move back. */
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mScrollBoundaryDecider = decider;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * This stub passes the listener only onHeaderMoving, from moveSpinner. SmartRefreshLayout also
     * passes it footer moves, state changes, and the start of refreshing and loading.
     */
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    // ---- refresh and load ----

    /**
     * Starts refreshing as a pull would, once the pending layout work is done, so that listeners set just after this
     * call hear it. Returns false when refreshing is off or the layout is busy.
     */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mEnableRefresh && mState == RefreshState.None && mRefreshListener != null) {
                    startRefreshing();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = mFooter == null ? 0 : mFooter.onFinish(this, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    private void startRefreshing() {
        int height = headerHeight();
        int max = Math.round(height * mHeaderMaxDragRate);
        setState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onReleased(this, height, max);
            mHeader.onStartAnimator(this, height, max);
        }
        animateSpinner(height, null);
        mRefreshListener.onRefresh(this);
    }

    private void startLoading() {
        int height = footerHeight();
        int max = Math.round(height * mFooterMaxDragRate);
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onReleased(this, height, max);
            mFooter.onStartAnimator(this, height, max);
        }
        animateSpinner(-height, null);
        mLoadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private boolean canRefreshNow(float x, float y) {
        if (!mEnableRefresh || mRefreshListener == null || getChildCount() == 0) {
            return false;
        }
        View content = content();
        if (content == null) {
            return false;
        }
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canRefresh(content);
        }
        return !canScroll(content, -1, x - content.getLeft(), y - content.getTop());
    }

    private boolean canLoadMoreNow(float x, float y) {
        if (!mEnableLoadMore || mLoadMoreListener == null) {
            return false;
        }
        View content = content();
        if (content == null) {
            return false;
        }
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canLoadMore(content);
        }
        return !canScroll(content, 1, x - content.getLeft(), y - content.getTop());
    }

    /** True when the view, or one of its views under the point, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mGestureBlocked = mState != RefreshState.None;
                mDownX = ev.getX();
                mDownY = ev.getY();
                super.dispatchTouchEvent(ev);
                // Keep the rest of the gesture, so that a drag can become a pull.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    onDrag(ev);
                    return true;
                }
                if (!mGestureBlocked) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop || Math.abs(dx) > mTouchSlop) {
                        if (Math.abs(dy) > Math.abs(dx) && dy > 0 && canRefreshNow(mDownX, mDownY)) {
                            startDrag(ev, true);
                            return true;
                        } else if (Math.abs(dy) > Math.abs(dx) && dy < 0 && canLoadMoreNow(mDownX, mDownY)) {
                            // Here auto load-more starts only when a drag begins at the content's
                            // end. SmartRefreshLayout also starts it when the list scrolls or
                            // flings to its end without a drag.
                            if (mEnableAutoLoadMore) {
                                mGestureBlocked = true;
                                startLoading();
                            } else {
                                startDrag(ev, false);
                                return true;
                            }
                        } else {
                            // The content scrolls for the rest of this gesture.
                            mGestureBlocked = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefreshing();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoading();
                    } else {
                        animateSpinner(0, RefreshState.None);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev, boolean down) {
        mIsBeingDragged = true;
        mDragDown = down;
        mDragStartY = ev.getY();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        onDrag(ev);
    }

    private void onDrag(MotionEvent ev) {
        float dy = ev.getY() - mDragStartY;
        if (mDragDown) {
            int height = headerHeight();
            int spinner = (int) Math.min(Math.max(0, dy * mDragRate), height * mHeaderMaxDragRate);
            moveSpinner(spinner, true);
            setState(spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = footerHeight();
            int spinner = (int) Math.max(Math.min(0, dy * mDragRate), -height * mFooterMaxDragRate);
            moveSpinner(spinner, true);
            setState(-spinner >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        if (mHeader != null && mHeader.isSupportHorizontalDrag() && getWidth() > 0) {
            int x = Math.round(ev.getX());
            mHeader.onHorizontalDrag(x / (float) getWidth(), x, getWidth());
        }
    }

    // ---- movement ----

    private void animateSpinner(int target, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target || mReboundDuration <= 0) {
            moveSpinner(target, false);
            if (endState != null) {
                setState(endState);
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && endState != null) {
                    setState(endState);
                }
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (spinner >= 0 && mHeader != null) {
            int height = headerHeight();
            int max = Math.round(height * mHeaderMaxDragRate);
            float percent = spinner / (float) height;
            mHeader.onMoving(isDragging, percent, spinner, height, max);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mHeader, isDragging, percent, spinner, height, max);
            }
        }
        if (spinner <= 0 && mFooter != null) {
            int height = footerHeight();
            mFooter.onMoving(isDragging, -spinner / (float) height, -spinner, height,
                    Math.round(height * mFooterMaxDragRate));
        }
    }

    private int headerHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return height > 0 ? height : mStandardSize;
    }

    private int footerHeight() {
        int height = mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
        return height > 0 ? height : mStandardSize;
    }

    // ---- children and layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
                mHeaderView = child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
                mFooterView = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new TextRefresh(getContext(), true));
        }
        if (mFooter == null) {
            setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new TextRefresh(getContext(), false));
        }
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    private LayoutParams headerFooterParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        return params instanceof MarginLayoutParams ? params : new MarginLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child == mHeaderView || child == mFooterView) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child == mHeaderView) {
                child.layout(left, top - lp.bottomMargin - height, left + width, top - lp.bottomMargin);
            } else if (child == mFooterView) {
                child.layout(left, bottom + lp.topMargin, left + width, bottom + lp.topMargin + height);
            } else {
                child.layout(left, top + lp.topMargin, left + width, top + lp.topMargin + height);
            }
            child.setTranslationY(mSpinner);
        }
        if (mHeader != null && !mHeaderInitialized) {
            mHeaderInitialized = true;
            mHeader.onInitialized(mKernel, headerHeight(), Math.round(headerHeight() * mHeaderMaxDragRate));
        }
        if (mFooter != null && !mFooterInitialized) {
            mFooterInitialized = true;
            mFooter.onInitialized(mKernel, footerHeight(), Math.round(footerHeight() * mFooterMaxDragRate));
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /** Header or footer used when none is set and no creator is given: one line of text for the state. */
    private static final class TextRefresh extends TextView implements RefreshHeader, RefreshFooter {
        private final boolean mIsHeader;

        TextRefresh(Context context, boolean header) {
            super(context);
            mIsHeader = header;
            setGravity(Gravity.CENTER);
            int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STANDARD_SIZE_DP,
                    context.getResources().getDisplayMetrics()));
            setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, size));
            setText(header ? "下拉刷新" : "上拉加载更多");
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) {
                setBackgroundColor(colors[0]);
            }
            if (colors.length > 1) {
                setTextColor(colors[1]);
            }
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            setText(mIsHeader ? "刷新完成" : "加载完成");
            return 300;
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            if (mIsHeader && newState == RefreshState.PullDownToRefresh) {
                setText("下拉刷新");
            } else if (mIsHeader && newState == RefreshState.ReleaseToRefresh) {
                setText("释放立即刷新");
            } else if (mIsHeader && newState == RefreshState.Refreshing) {
                setText("正在刷新...");
            } else if (!mIsHeader && newState == RefreshState.PullUpToLoad) {
                setText("上拉加载更多");
            } else if (!mIsHeader && newState == RefreshState.ReleaseToLoad) {
                setText("释放立即加载");
            } else if (!mIsHeader && newState == RefreshState.Loading) {
                setText("正在加载...");
            }
        }
    }
}
