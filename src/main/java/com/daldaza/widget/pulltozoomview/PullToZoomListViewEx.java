/*
 * Pull-to-zoom on a ListView whose single header row is a FrameLayout holding the zoom view with
 * the header view drawn over it. The base class's touch handling calls pullHeaderToZoom, which
 * sets the row's height to its rest height plus the pull, and smoothScrollToTop animates the row
 * back over 200 ms. The rest height comes from setHeaderLayoutParams or, if it is still 0, from
 * the first layout. onScroll shifts the row's content for parallax and passes each scroll on to
 * the ILVScrollListener together with the row's bottom.
 */
package com.daldaza.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-zoom ListView: its first header row holds the zoom picture (and a header view over
 * it), which grows while the list is pulled down at the top and scrolls at a slower pace (parallax)
 * when the list moves up.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Built once by ensureHeaderContainer. With XML inflation this already happens inside the base
     * constructor, through handleStyledAttributes.
     */
    private FrameLayout mHeaderContainer;
    /**
     * Rest height of the header row. While it is 0, parallax stays off.
     */
    private int mHeaderHeight;
    private ILVScrollListener mScrollListener;
    /**
     * The current release animation. A new pull cancels it so the two do not both set the height.
     */
    private ValueAnimator mAnimator;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view receives the list's scroll callbacks and forwards them to mScrollListener.
        mRootView.setOnScrollListener(this);
        // After XML inflation the container already exists, and this call returns early.
        ensureHeaderContainer();
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Runs inside the base constructor, before this class's constructor body, so the header
        // row is built here first.
        ensureHeaderContainer();
    }

    private void ensureHeaderContainer() {
        if (mHeaderContainer != null) {
            return;
        }
        mHeaderContainer = new FrameLayout(getContext());
        updateHeaderView();
        // The row is added while the list is being built, ahead of any adapter given through
        // setAdapter.
        mRootView.addHeaderView(mHeaderContainer);
    }

    private void updateHeaderView() {
        if (mHeaderContainer == null) {
            return;
        }
        // Removing the current children first lets the same views be added again without the
        // "already has a parent" error. The zoom view goes in first, so the header view is drawn
        // above it.
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    public void setILVScrollListener(ILVScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void setHeaderView(View headerView) {
        // A null header view is ignored and the previous one kept.
        if (headerView != null) {
            mHeaderView = headerView;
            updateHeaderView();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            updateHeaderView();
        }
    }

    @Override
    public void setHideHeader(boolean isHideHeader) {
        super.setHideHeader(isHideHeader);
        ensureHeaderContainer();
        // GONE also removes the row's space. The base touch handlers ignore pulls while the header
        // is hidden.
        mHeaderContainer.setVisibility(isHideHeader ? View.GONE : View.VISIBLE);
    }

    /**
     * The size of the header row at rest.
     */
    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        ensureHeaderContainer();
        mHeaderContainer.setLayoutParams(layoutParams);
        // This height becomes the rest height that zoom, release and parallax all use.
        mHeaderHeight = layoutParams.height;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // Stops the release animation so its updates do not overwrite the pulled height.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Example: rest height 300 and newScrollValue -150 give a row height of 450.
        lp.height = Math.abs(newScrollValue) + mHeaderHeight;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    protected void smoothScrollToTop() {
        final ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Animates from the current height, e.g. 450, down to the rest height of 300, writing each
        // step into the same LayoutParams.
        mAnimator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                mHeaderContainer.setLayoutParams(lp);
            }
        });
        mAnimator.start();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only when the header row's position is the first visible one and the first child's
        // top is not above the list's top value. With no child laid out, it counts as ready.
        if (mRootView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = mRootView.getChildAt(0);
        return first == null || first.getTop() >= mRootView.getTop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The laid-out height is taken only while the rest height is 0, so a later, pulled height
        // never becomes the rest height.
        if (mHeaderHeight == 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 0 when there is no container; this value is also passed to the listener.
        int headerBottom = mHeaderContainer == null ? 0 : mHeaderContainer.getBottom();
        if (mZoomView != null && !isHideHeader() && isPullToZoomEnabled() && mHeaderHeight > 0) {
            // f is how far the row has scrolled up past its rest position. Example: rest 300 and
            // bottom 200 give f 100, so the content is scrolled to -65 and the picture moves up
            // only 35 px while the row moves up 100.
            float f = mHeaderHeight - headerBottom;
            if (isParallax() && f > 0.0f && f < mHeaderHeight) {
                mHeaderContainer.scrollTo(0, -(int) (0.65 * f));
            } else if (mHeaderContainer.getScrollY() != 0) {
                mHeaderContainer.scrollTo(0, 0);
            }
        }
        if (mScrollListener != null) {
            // The listener also receives the header row's bottom.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, headerBottom);
        }
    }
}
