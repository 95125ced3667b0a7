// Stand-in for ConvenientBanner (not served by any registry): a looping, page-snapping banner on a RecyclerView with dot indicators and auto-turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its pager and dot bar in code rather than inflating the library's layout, so the pager
 * carries the cbLoopViewPager id only when the app's resources define that name; the library's own
 * layout always gives the pager that id.
 */
public class ConvenientBanner extends RelativeLayout {
    /** The pages repeat this many times when looping, and the banner starts in the middle. */
    private static final int LOOP_ROUNDS = 300;
    /** The pager's id name; the app's resources give it a value so callers can find the pager. */
    private static final String PAGER_ID_NAME = "cbLoopViewPager";

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicatorBar;
    private final PageAdapter adapter = new PageAdapter();
    private final List<ImageView> dots = new ArrayList<>();
    private List<?> items = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private int[] indicatorIds;
    private OnItemClickListener itemClickListener;
    private boolean canLoop = true;
    private boolean turning;
    private boolean pausedByTouch;
    private long turningInterval;
    private int currentItem;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning || items.size() < 2) {
                return;
            }
            int next = currentPagerPosition() + 1;
            if (next >= adapter.getItemCount()) {
                pager.scrollToPosition(0);
                updateIndicator(0);
            } else {
                pager.smoothScrollToPosition(next);
            }
            postDelayed(this, turningInterval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        int pagerId = context.getResources().getIdentifier(PAGER_ID_NAME, "id", context.getPackageName());
        // When the app defines no id of that name, getIdentifier gives 0 and the pager is left
        // with no id, so a lookup of it by id finds nothing.
        if (pagerId != 0) {
            pager.setId(pagerId);
        }
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicator(currentPagerPosition());
                }
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorBar = new LinearLayout(context);
        indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
        indicatorBar.setGravity(Gravity.CENTER);
        int margin = dp(10);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        barParams.addRule(CENTER_HORIZONTAL);
        barParams.bottomMargin = margin;
        addView(indicatorBar, barParams);
    }

    /**
     * Shows the items on pages that the creator builds; page i shows items[i % count].
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> items) {
        this.holderCreator = holderCreator;
        this.items = items != null ? items : new ArrayList<>();
        resetPages();
        return this;
    }

    /**
     * Dot drawables: [0] for the other pages, [1] for the page shown.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        this.indicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            this.canLoop = canLoop;
            resetPages();
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /** Moves to the next page every interval milliseconds until stopTurning. */
    public ConvenientBanner startTurning(long interval) {
        turningInterval = interval;
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && turning) {
            pausedByTouch = true;
            stopTurning();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startTurning(turningInterval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return canLoop && items.size() > 1;
    }

    private void resetPages() {
        adapter.notifyDataSetChanged();
        int start = 0;
        if (looping()) {
            int middle = adapter.getItemCount() / 2;
            start = middle - middle % items.size();
        }
        layoutManager.scrollToPosition(start);
        buildIndicator();
        updateIndicator(start);
    }

    private int currentPagerPosition() {
        View snapped = snapHelper.findSnapView(layoutManager);
        return snapped != null ? layoutManager.getPosition(snapped) : layoutManager.findFirstVisibleItemPosition();
    }

    private void buildIndicator() {
        indicatorBar.removeAllViews();
        dots.clear();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        int pad = dp(4);
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            dot.setImageResource(i == currentItem ? indicatorIds[1] : indicatorIds[0]);
            indicatorBar.addView(dot);
            dots.add(dot);
        }
    }

    private void updateIndicator(int pagerPosition) {
        if (items.isEmpty() || pagerPosition < 0) {
            return;
        }
        currentItem = pagerPosition % items.size();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == currentItem ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
            return holderCreator.createHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(Holder holder, int position) {
            final int item = position % items.size();
            holder.updateUI(items.get(item));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (holderCreator == null || items.isEmpty()) {
                return 0;
            }
            return looping() ? items.size() * LOOP_ROUNDS : items.size();
        }
    }
}
