/*
 * Pull-to-zoom on a ScrollView whose single child is a vertical LinearLayout: a FrameLayout header
 * (zoom view, then header view over it) followed by an optional content view. Pull and release
 * resize the header just as in the list variant: rest height plus pull, animated back over 200 ms.
 * The rest height comes from setHeaderLayoutParams or the first layout. An anonymous ScrollView
 * subclass reports each scroll change to onRootScrollChanged, which applies the parallax offset
 * and informs the ISVScrollListener.
 */
package com.daldaza.widget.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.daldaza.R;

/**
 * A pull-to-zoom ScrollView: a header (zoom picture with a header view over it) above the content,
 * growing while the page is pulled down at the top and moving at a slower pace (parallax) when the
 * page scrolls up.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<ScrollView> {

    /**
     * Created once by ensureContainers and added as the ScrollView's only direct child; it holds
     * the header and then the content.
     */
    private LinearLayout mRootContainer;
    private FrameLayout mHeaderContainer;
    /**
     * The one current content view; setScrollContentView replaces it.
     */
    private View mContentView;
    private int mHeaderHeight;
    private ISVScrollListener mScrollListener;
    private ValueAnimator mAnimator;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        ensureContainers();
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        // The subclass forwards each scroll change to onRootScrollChanged after the framework's
        // own handling.
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onRootScrollChanged(l, t, oldl, oldt);
            }
        };
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Runs inside the base constructor, before this class's constructor body, so the
        // containers are built here first.
        ensureContainers();
        // A resource id of 0 means the attribute is absent. The layout is inflated against
        // mRootContainer for its layout params but not attached; setScrollContentView adds it.
        int contentResId = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        if (contentResId > 0) {
            setScrollContentView(LayoutInflater.from(getContext()).inflate(contentResId, mRootContainer, false));
        }
    }

    private void ensureContainers() {
        if (mRootContainer != null) {
            return;
        }
        mRootContainer = new LinearLayout(getContext());
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(getContext());
        // The header goes in first, so content added later sits below it.
        mRootContainer.addView(mHeaderContainer);
        // Clipping is off on both containers, so the header's children, and the header itself, are
        // not cut to their own bounds when drawn.
        mRootContainer.setClipChildren(false);
        mHeaderContainer.setClipChildren(false);
        mRootView.addView(mRootContainer);
        updateHeaderView();
    }

    private void updateHeaderView() {
        if (mHeaderContainer == null) {
            return;
        }
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
    }

    private void onRootScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView exists from the base constructor onward, so scroll callbacks can arrive
        // before the containers do.
        if (mHeaderContainer == null) {
            return;
        }
        if (isPullToZoomEnabled() && isParallax() && mHeaderHeight > 0) {
            // At rest the header's bottom equals mHeaderHeight, so f is the scroll distance.
            // Example: rest 400 and scrollY 120 give f 120 and a content offset of -78. A header
            // pulled to 500 at scrollY 0 gives f -100, and the offset is cleared.
            float f = mHeaderHeight - mHeaderContainer.getBottom() + mRootView.getScrollY();
            if (f > 0.0f && f < mHeaderHeight) {
                mHeaderContainer.scrollTo(0, -(int) (0.65 * f));
            } else if (mHeaderContainer.getScrollY() != 0) {
                mHeaderContainer.scrollTo(0, 0);
            }
        }
        if (mScrollListener != null) {
            // The listener also receives the header's bottom inside the scrolled container.
            mScrollListener.onScrollChanged(l, t, oldl, oldt, mHeaderContainer.getBottom());
        }
    }

    public void setISVScrollListener(ISVScrollListener listener) {
        mScrollListener = listener;
    }

    public void setScrollContentView(View contentView) {
        ensureContainers();
        // A null content view is ignored. The previous content is removed first, so at most one
        // content view follows the header.
        if (contentView != null) {
            if (mContentView != null) {
                mRootContainer.removeView(mContentView);
            }
            mContentView = contentView;
            mRootContainer.addView(contentView);
        }
    }

    @Override
    public void setHeaderView(View headerView) {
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
        ensureContainers();
        // GONE also removes the header's space. The base touch handlers ignore pulls while the
        // header is hidden.
        mHeaderContainer.setVisibility(isHideHeader ? View.GONE : View.VISIBLE);
    }

    /**
     * The size of the header at rest.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        ensureContainers();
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
        lp.height = Math.abs(newScrollValue) + mHeaderHeight;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    protected void smoothScrollToTop() {
        final ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Animates from the current height back to the rest height, writing each step into the
        // same LayoutParams.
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
        // A pull can start only while the ScrollView is at its very top.
        return mRootView.getScrollY() == 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The laid-out height is taken only while the rest height is 0, so a pulled height never
        // becomes the rest height.
        if (mHeaderHeight == 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }
}
