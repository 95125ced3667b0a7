// Stand-in for com.lw.banner (no registry serves it): a looping, auto-playing image banner on a ViewPager that shows the side pages' edges.
package com.lw.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY_MILLIS = 3000;
    /** The pages repeat this many times when looping, and the banner starts in the middle. */
    private static final int LOOP_ROUNDS = 300;

    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnItemClickListener itemClickListener;
    private boolean autoPlay = true;
    private boolean playing;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (!playing || images.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && next >= adapter.getCount()) {
                viewPager.setCurrentItem(startPosition(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            postDelayed(this, DELAY_MILLIS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && !images.isEmpty()) {
                    pageChangeListener.onPageScrolled(position % images.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && !images.isEmpty()) {
                    pageChangeListener.onPageSelected(position % images.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The paths handed to the image loader, one page each. */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /** Positions given to the listener are image indexes, not looped pager positions. */
    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public Banner setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /** Gap between pages, in dp. */
    public Banner setPageMargin(int marginDp) {
        viewPager.setPageMargin(dp(marginDp));
        return this;
    }

    /** How much of the page to the left shows, in dp. */
    public Banner setLeftPageWidth(int widthDp) {
        viewPager.setPadding(dp(widthDp), viewPager.getPaddingTop(), viewPager.getPaddingRight(),
                viewPager.getPaddingBottom());
        return this;
    }

    /** How much of the page to the right shows, in dp. */
    public Banner setRightPageWidth(int widthDp) {
        viewPager.setPadding(viewPager.getPaddingLeft(), viewPager.getPaddingTop(), dp(widthDp),
                viewPager.getPaddingBottom());
        return this;
    }

    /** Builds the pages from the images set so far and starts playing when auto-play is on. */
    public Banner init() {
        stopPlay();
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setCurrentItem(startPosition(), false);
        if (autoPlay) {
            startPlay();
        }
        return this;
    }

    private void startPlay() {
        playing = true;
        removeCallbacks(playTask);
        postDelayed(playTask, DELAY_MILLIS);
    }

    private void stopPlay() {
        playing = false;
        removeCallbacks(playTask);
    }

    private int startPosition() {
        if (images.size() < 2) {
            return 0;
        }
        int middle = images.size() * LOOP_ROUNDS / 2;
        return middle - middle % images.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(playTask);
            postDelayed(playTask, DELAY_MILLIS);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size() < 2 ? images.size() : images.size() * LOOP_ROUNDS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % images.size();
            View page;
            if (imageLoader != null) {
                page = imageLoader.createImageView(container.getContext());
                imageLoader.displayImage(container.getContext(), images.get(index), page);
            } else {
                page = new View(container.getContext());
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
