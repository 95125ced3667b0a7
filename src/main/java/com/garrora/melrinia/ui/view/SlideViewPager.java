/*
 * Shows a looping banner of remote images with one indicator dot per item. It scrolls on its own,
 * and a tap opens the item's link or asks the user to log in. setImagesUrl inflates the layout and
 * builds a dot and an ImageView for each item, plus two clone pages. It then attaches the adapter
 * and page listener and starts a Handler task that advances the page. The page listener and the
 * task share currentPosition and autoScrolling: dragging pauses the task, settling on a clone
 * jumps to the matching real page, and the task resumes from there. Attaching restarts the task
 * once the pager exists, and detaching cancels it.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsLoopInfo;
import com.garrora.melrinia.bean.httpinterface.ForumResponseLunbo;
import com.garrora.melrinia.utils.EmptyViewHelper;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class SlideViewPager extends RelativeLayout {
    private int itemCount;                        //多少项
    private List<ImageView> views;                //保存imageview; 第一项和最后一项是主ImageView的克隆. 用于滚动效果
    private List<ImageView> dotViews;            //小点
    private Context context;                    //上下文
    private UrlRouter linkOpener = new UrlRouter();      //跳转链接
    private EmptyViewHelper spaceUtil = new EmptyViewHelper();
    private Handler handler = new Handler();    //处理handler
    /**
     * Adapter index from 0 to itemCount + 1, clones included; the real items sit at 1..itemCount.
     */
    private int currentPosition;                //当前页面位置
    private ViewPager viewPager;                //控件
    private LinearLayout dotLayout;                //小点控件
    /**
     * When false, the task still reposts itself but does not move the page.
     */
    private boolean autoScrolling;                //自动滚动
    /**
     * Doubled when the task reposts, so the default of 2000 gives 4000 ms between automatic page
     * changes.
     */
    private int intervalMs;                        //间隔时间

    public SlideViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initFields();
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewPager(Context context) {
        this(context, null);
    }

    private void initFields() {
        views = new ArrayList<>();
        dotViews = new ArrayList<>();
        intervalMs = 2000;
    }

    /**
     * 设置SlideshowView图片新闻数据
     *
     * @param dataList
     */
    public void setImagesUrl(List<ForumResponseLunbo> dataList) {
        // The three steps must run in this order: buildPages needs the dot layout found by
        // initViews, and setupPager needs the pages built by buildPages. The list must hold at
        // least one item, since buildPages reads its first dot and its last element.
        initViews();//初始化界面
        buildPages(dataList);  //布置Pages
        setupPager();   //设置ViewPager
    }

    private void initViews() {
        views.clear();
        // Inflates with attachToRoot true, so the layout becomes a child of this view, and the
        // ViewPager and dot row are looked up from it.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_slideshowview_layout, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        //设置比例
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The height comes from EmptyViewHelper with the context cast to Activity, so this view
        // must be created with an Activity context or the cast throws.
        params.height = EmptyViewHelper.getBannerHeight((Activity) context);
        viewPager.setLayoutParams(params);
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
        dotLayout.removeAllViews();
    }

    /**
     * Overrides the banner height set in initViews; it reads viewPager, so calling it before
     * setImagesUrl throws NullPointerException.
     */
    public void setParams(int height){
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    private void buildPages(List<ForumResponseLunbo> dataList) {
        itemCount = dataList.size();
        dotLayout.removeAllViews();
        dotViews.clear();
        for (int i = 0; i < itemCount; i++) {
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 8 on each side of every dot.
            params.leftMargin = 8;
            params.rightMargin = 8;
            dotView.setImageResource(R.drawable.point_unpressed);
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);
        }
        // A single item shows no dots; INVISIBLE still keeps the row's space in the layout.
        if (itemCount > 1) {
            dotLayout.setVisibility(View.VISIBLE);
        } else {
            dotLayout.setVisibility(View.INVISIBLE);
        }
        // The first real item starts out selected; an empty list throws here.
        dotViews.get(0).setImageResource(R.drawable.point_pressed);

        // Builds itemCount + 2 pages: page 0 copies the last item and page itemCount + 1 copies
        // the first. With items A, B, C the pages are C, A, B, C, A, so swiping past either end
        // lands on a clone that looks like the wrapped-around page.
        for (int i = 0; i <= itemCount + 1; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final String url;
            final String title;
            final String link;
            if (i == 0) {
                url = dataList.get(itemCount - 1).onpic;
                title = dataList.get(itemCount - 1).title;
                link = dataList.get(itemCount - 1).url;
            } else if (i == itemCount + 1) {
                url = dataList.get(0).onpic;
                title = dataList.get(0).title;
                link = dataList.get(0).url;
            } else {
                url = dataList.get(i - 1).onpic;
                title = dataList.get(i - 1).title;
                link = dataList.get(i - 1).url;
            }

            // The same default drawable shows while loading and on failure, and dontAnimate turns
            // off Glide's transition when the bitmap arrives.
            Glide.with(context).asBitmap().load(url).centerCrop()
                    .error(R.drawable.melrinia_common_default)
                    .placeholder(R.drawable.melrinia_common_default)
                    .dontAnimate().into(imageView);
            // Every tap logs an analytics event with the item title; the link opens only for a
            // logged-in user, and otherwise a login prompt appears instead.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_index_loop, title);
                    if(AppCommonUtil.isLoggedIn()) {
                        linkOpener.handleUrl(context, link);
                    }else {
                        new AppCommonUtil().checkLoginOrShowDialog(context,context.getString(R.string.news_dialog_pager_string));
                    }
                }
            });
            views.add(imageView);
        }
    }

    private void setupPager() {
        // The adapter serves the views list as built, so buildPages must have filled it first.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setFocusable(true);
        // Starts on the first real item rather than its clone at 0, with currentPosition kept in
        // step.
        viewPager.setCurrentItem(1);
        currentPosition = 1;
        viewPager.addOnPageChangeListener(new PageChangeListener());
        startAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    private void startAutoScroll() {
        autoScrolling = true;
        // Removing first leaves at most one pending post, so repeated calls do not speed up the
        // scrolling; the first move comes after 4000 ms.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 4000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // viewPager stays null until setImagesUrl has run, and the task needs it.
        if (viewPager != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task once the view leaves the window.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Each page is a prebuilt ImageView that serves as its own key. instantiateItem adds it to the
     * container and returns it, isViewFromObject compares by identity, and destroyItem removes it;
     * the count is itemCount + 2.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 0://SCROLL_STATE_IDLE:滑动结束，即切换完毕或者加载完毕
                    // When a swipe settles on a clone, the pager jumps without animation to the
                    // real page it copies: with 3 items, page 0 goes to 3 and page 4 goes to 1.
                    // currentPosition is then synced so the task resumes from the page the user
                    // sees.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(itemCount, false);

                    } else if (viewPager.getCurrentItem() == itemCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    currentPosition = viewPager.getCurrentItem();
                    autoScrolling = true;
                    break;
                case 1:// SCROLL_STATE_DRAGGING 手指做了拖拽动作 -- 停止轮播
                    autoScrolling = false;
                    break;
                case 2:// SCROLL_STATE_SETTLING 手指松开后，由于惯性滚动 -- 自动轮播
                    autoScrolling = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotViews.size(); i++) {
                // Dot i belongs to page i + 1. Clone pages 0 and itemCount + 1 match no dot, so
                // every dot goes dark until the jump on idle selects the real page and this runs
                // again.
                if (i == position - 1) {
                    dotViews.get(i).setImageResource(R.drawable.point_pressed);
                } else {
                    dotViews.get(i).setImageResource(R.drawable.point_unpressed);
                }
            }
        }
    }

    /**
     * 自动滚动工作的task
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                // Steps through 1..itemCount + 1 and wraps to 1: with 3 items the pages go
                // 1→2→3→4, then 4 % 4 + 1 = 1. Page 4 is the clone of the first item, which the
                // idle handler normally turns into 1 before the next run.
                currentPosition = currentPosition % (itemCount + 1) + 1;
                if (currentPosition == 1) {
                    // Landing on 1 here means leaving the far clone, so the jump is not animated
                    // and the pager does not scroll back across every page.
                    viewPager.setCurrentItem(currentPosition, false);
                    handler.postDelayed(autoScrollTask, intervalMs * 2);
                } else {
                    // A normal step is animated, and it fires the page listener that updates the
                    // dots and handles a landing on a clone.
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(autoScrollTask, intervalMs * 2);
                }
            } else {
                // The task always reposts itself, so while attached it keeps running at this
                // interval.
                handler.postDelayed(autoScrollTask, intervalMs * 2);
            }
        }
    };
}
