/*
 * Hosts a zooming header above scrollable content inside a nested scroll layout made by the base
 * class. The view tree is nested scroll layout > vertical container > header frame (zoom view,
 * with the header view on top) followed by the content view. Pulling down at the top grows the
 * header frame past its base height, and release runs a self-reposting runnable that eases it
 * back. While scrolling, the header contents shift at a slower rate for a parallax effect, and the
 * scroll is forwarded with the header's bottom edge. The base height comes from a setter or,
 * failing that, the first layout.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrinia.kyhome.R;
import com.daldaza.widget.pulltozoomview.ISVScrollListener;
import com.daldaza.widget.pulltozoomview.PullToZoomBase;

public class HomePullToZoomNestedLayout extends PullToZoomBase<HomeNestedLayout> {
    private static final String TAG = HomePullToZoomNestedLayout.class.getSimpleName();
    /**
     * Quintic ease-out: with x = input - 1 it returns 1 + x^5, so 0 maps to 0, 1 maps to 1, and
     * most of the change happens early; inputs above 1 give values above 1.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float input) {
            input -= 1.0F;
            return 1.0F + input * (input * input * input
                    * input);
        }
    };
    /**
     * 外部控件容器
     */
    private LinearLayout mRootContainer;
    /**
     * 头部最外层容器
     */
    private FrameLayout mHeaderContainer;
    private View mContentView;
    /**
     * Unzoomed header height in pixels, the baseline for zoom growth, easing back and parallax;
     * zero until set or until the first layout with a zoom view.
     */
    private int mHeaderHeight;
    private ScalingRunnable mScalingRunnable;
    /**
     * When true, the zoom view's own height is resized along with the header frame during zoom and
     * easing.
     */
    private boolean isCustomHeaderHeight = false;

    private OnZoomViewHeightChangeListener mOnZoomViewHeightChangeListener;

    public HomePullToZoomNestedLayout(Context context) {
        this(context, null);
    }

    public HomePullToZoomNestedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScalingRunnable = new ScalingRunnable();
        mRootView.setOnScrollChangeListener(new HomeNestedLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                if (isPullToZoomEnabled() && isParallax()) {
                    // How far the header has scrolled out of view, corrected for zoom: for a 600
                    // header with bottom 600 and scrollY 200, f is 200 and the contents are
                    // scrolled to -130, so they lag behind the scroll.
                    float f = mHeaderHeight - mHeaderContainer.getBottom() + mRootView.getScrollY();
                    if (f > 0.0f && f < mHeaderHeight) {
                        mHeaderContainer.scrollTo(0, -(int) (f * 0.65));
                    } else {
                        // Outside the partly scrolled range the offset is cleared, but only when
                        // one is set, which avoids a redundant scrollTo on every scroll event.
                        if (mHeaderContainer.getScrollY() != 0) {
                            mHeaderContainer.scrollTo(0, 0);
                        }
                    }
                }

                if (null != mScrollListener) {
                    mScrollListener.onScrollChanged(l, t, oldl, oldt, mHeaderContainer.getBottom());
                }
            }
        });
        setGravity(Gravity.TOP);
    }

    private ISVScrollListener mScrollListener;

    public void setISVScrollListener(ISVScrollListener listener) {
        this.mScrollListener = listener;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // A pull during an unfinished ease-back stops it, so the runnable does not overwrite the
        // height set here.
        if (mScalingRunnable != null && !mScalingRunnable.isFinished()) {
            mScalingRunnable.abortAnimation();
        }
        ViewGroup.LayoutParams layoutParams = this.mHeaderContainer.getLayoutParams();
        // The header grows by the pull distance in either sign, e.g. base 600 and newScrollValue
        // -120 give 720.
        layoutParams.height = (mHeaderHeight + Math.abs(newScrollValue));
        this.mHeaderContainer.setLayoutParams(layoutParams);

        if (isCustomHeaderHeight) {
            //如果自定义Header的高度
            layoutParams = this.mZoomView.getLayoutParams();
            layoutParams.height = (mHeaderHeight + Math.abs(newScrollValue));
            this.mZoomView.setLayoutParams(layoutParams);
        }
        notifyZoomViewHeight();
    }

    @Override
    public void setHideHeader(boolean isHideHeader) {
        // Returns without changing state when nothing changes or when the header frame has not
        // been built yet, so the base flag is updated only when the visibility can be applied too.
        if (isHideHeader == isHideHeader()) {
            return;
        }
        if (null == mHeaderContainer) { //Header 容器没有初始化，返回
            return;
        }
        super.setHideHeader(isHideHeader);
        if (isHideHeader) {
            mHeaderContainer.setVisibility(View.GONE);
        } else {
            mHeaderContainer.setVisibility(View.VISIBLE);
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

    /**
     * Rebuilds the header frame from scratch. The zoom view is added first, so the header view
     * draws over it. Before the frame exists this does nothing, and handleStyledAttributes adds
     * the stored views later.
     */
    private void updateHeaderView() {
        if (null != mHeaderContainer) {
            mHeaderContainer.removeAllViews();
            if (null != mZoomView) {
                mHeaderContainer.addView(mZoomView);
            }
            if (null != mHeaderView) {
                mHeaderContainer.addView(mHeaderView);
            }
        }
    }

    /**
     * Swaps in new content below the header, removing any previous content view first. A null
     * argument is ignored, and mRootContainer must already have been built by
     * handleStyledAttributes.
     */
    public void setScrollContentView(View contentView) {
        if (contentView != null) {
            if (mContentView != null) {
                mRootContainer.removeView(mContentView);
            }
            this.mContentView = contentView;
            this.mRootContainer.addView(contentView);
        }
    }

    @Override
    protected HomeNestedLayout createRootView(Context context, AttributeSet attrs) {
        HomeNestedLayout homePageNestedLayout = new HomeNestedLayout(context, attrs);
        homePageNestedLayout.setId(R.id.home_page_nestedlayout);
        return homePageNestedLayout;
    }

    @Override
    protected void smoothScrollToTop() {
        // Starts the 200 ms ease-back from the header's current size to its base height.
        mScalingRunnable.startAnimation(200L);

    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pull-to-zoom can start only while the nested layout is scrolled to its very top.
        return this.mRootView.getScrollY() == 0;
    }

    @Override
    public void handleStyledAttributes(TypedArray attributes) {
        // Builds the container hierarchy and adds it to mRootView. Clipping is turned off on both
        // containers, so children may draw outside their bounds.
        mRootContainer = new LinearLayout(getContext());
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(getContext());
        mHeaderContainer.setId(R.id.home_page_topzoom_layout);
        //将HeaderView Zoomview加入容器中
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }

        int contentResId = attributes.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        // A resource id of 0 means the contentView attribute was not given.
        if (contentResId > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            this.mContentView = inflater.inflate(contentResId, null, false);
        }

        mRootContainer.addView(mHeaderContainer);
        if (mContentView != null) {
            mRootContainer.addView(mContentView);
        }
        mRootContainer.setClipChildren(false);
        mHeaderContainer.setClipChildren(false);
        //默认的root layout 下面填充为具体的内容
        mRootView.addView(mRootContainer);
    }

    /**
     * 设置Header View 的大小
     */
    public void setHeaderViewSize(int width, int height) {
        if (mHeaderContainer != null) {
            ViewGroup.LayoutParams layoutParams = this.mHeaderContainer.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            this.mHeaderContainer.setLayoutParams(layoutParams);
            mHeaderHeight = height;
            isCustomHeaderHeight = true;
        }
    }

    /**
     * 设置头部容器的布局参数
     *
     * @param layoutParams LinearLayout.LayoutParams
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        if (this.mHeaderContainer != null) {
            this.mHeaderContainer.setLayoutParams(layoutParams);
            mHeaderHeight = layoutParams.height;
            isCustomHeaderHeight = true;
        }
    }

    private void notifyZoomViewHeight() {
        if (mOnZoomViewHeightChangeListener == null) {
            return;
        }
        // Reports the requested layout height, which can run ahead of the height actually laid
        // out.
        int height = mHeaderContainer.getLayoutParams().height;
        this.mOnZoomViewHeightChangeListener.onZoomViewHeightChange(height);
    }

    /**
     * Internal Class for handling Runnable's.
     */
    class ScalingRunnable implements Runnable {
        protected long mDuration;
        protected boolean mIsFinished = true;
        /**
         * Starting ratio of the header's bottom to its base height; run acts only while it is
         * above 1.
         */
        protected float mScale;
        protected long mStartTime;

        ScalingRunnable() {

        }

        public void abortAnimation() {
            mIsFinished = true;
        }

        public boolean isFinished() {
            return mIsFinished;
        }

        public void run() {
            if (mZoomView != null && !mIsFinished && mScale > 1.0D) {
                // Progress can pass 1 when a frame runs late. The interpolator then returns more
                // than 1, so scale drops below 1 and is clamped.
                float elapsed = (float) SystemClock.uptimeMillis() - mStartTime;
                float progress = elapsed / (float) mDuration;
                // Eases the scale from mScale down to 1. For example, mScale 1.5 at progress=0.5
                // gives about 1.016, which is a height of 609 for a 600 baseline.
                float scale = mScale - (mScale - 1.0F) * sInterpolator.getInterpolation(progress);
                ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
                if (scale <= 1.0F) {
                    scale = 1.0F;
                }
                if (scale >= 1.0F) {
                    layoutParams.height = ((int) (scale * mHeaderHeight));
                    mHeaderContainer.setLayoutParams(layoutParams);
                    if (isCustomHeaderHeight) {
                        //自定义Header高度的时候
                        layoutParams = mZoomView.getLayoutParams();
                        layoutParams.height = ((int) (scale * mHeaderHeight));
                        mZoomView.setLayoutParams(layoutParams);
                    }
                    // Reaching exactly 1 ends the loop and resets the pull state. Any other value
                    // reposts this runnable for the next step.
                    if (scale == 1.0F) {
                        notifyZoomViewHeight();
                        onPullScrollReset();
                        mIsFinished = true;
                    } else {
                        notifyZoomViewHeight();
                        post(this);
                    }
                } else {
                    onPullScrollReset();
                    mIsFinished = true;
                }
            }

        }

        public void startAnimation(long duration) {
            if (mZoomView != null) {
                mStartTime = SystemClock.uptimeMillis();
                mDuration = duration;
                // E.g. a bottom of 720 over a base height of 600 gives 1.2.
                mScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
                mIsFinished = false;
                post(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Takes the laid-out header height as the baseline only if no size was set and a zoom view
        // exists.
        if (mHeaderHeight == 0 && mZoomView != null) {
            //如果显示的是默认paralax.
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    public interface OnZoomViewHeightChangeListener {
        void onZoomViewHeightChange(int zoomViewHeight);
    }

    public void setOnZoomViewHeightChangeListener(OnZoomViewHeightChangeListener listener) {
        this.mOnZoomViewHeightChangeListener = listener;
    }

}
