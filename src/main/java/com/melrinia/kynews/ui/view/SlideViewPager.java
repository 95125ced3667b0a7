/*
 * A looping image carousel on a ViewPager that holds one extra page at each end for wrap-around.
 * setImagesUrl rebuilds the layout, creates one dot per image and count+2 pages, then sets the
 * adapter, shows page 1 and schedules a Handler task that advances the page every 4000 ms and
 * reposts itself. The page-change listener pauses the advance while the user drags, jumps from an
 * end copy to its real page without animation once scrolling stops, and moves the highlighted dot.
 * Attaching to the window restarts the task and detaching removes it. A tap on a page asks for
 * login first, then opens an advert or the item URL.
 */
package com.melrinia.kynews.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.NewsLoopInfo;
import com.melrinia.kynews.ui.news.NewsActivity;
import com.melrinia.kynews.util.NewsUtility;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlideViewPager extends RelativeLayout {

    /**
     * Pager index from 0 to count+1; 1 to count are the real images and 0 and count+1 are copies.
     */
    private int currentItem; // 当前图片的索引号
    private int delayTime;
    /**
     * Number of real images; there are count+2 pages.
     */
    private int count;
    private boolean isAutoPlay;

    private List<ImageView> imageViews;
    private List<ImageView> iv_dots;
    private LinearLayout ll_dot;
    private ViewPager vp;

    private Context context;

    private Handler handler = new Handler();

    /**
     * The task reposts itself on every run, so it keeps going until removeCallbacks; while
     * isAutoPlay is false it only reposts without moving.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                // Example with count 3: 1 becomes 2, 2 becomes 3, 3 becomes 4 (the copy of the
                // first, animated), and 4 becomes 4 % 4 + 1 = 1, an unanimated jump; 0 also maps
                // to 1.
                currentItem = (currentItem % (count + 1)) + 1;
                if (currentItem == 1) {// 回到第一张时不使用滚动动画
                    vp.setCurrentItem(currentItem, false);
                    handler.postDelayed(task, 4000);
                } else {
                    vp.setCurrentItem(currentItem);
                    handler.postDelayed(task, 4000);
                }
            } else {
                handler.postDelayed(task, 4000);
            }
        }
    };

    public SlideViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideViewPager(Context context) {
        this(context, null);
    }

    private void initData() {
        imageViews = new ArrayList<>();
        iv_dots = new ArrayList<>();
        delayTime = 2000;
    }

    /**
     * The list must be non-empty, since the first dot and the last item are read without checks,
     * and the context must be an Activity because initLayout casts it.
     */
    public void setImagesUrl(List<NewsLoopInfo> lunbo) {
        initLayout();
        initImgFromNet(lunbo);
        showTime();
    }

    private void initLayout() {
        imageViews.clear();
        // Removing all children and inflating again creates a new ViewPager and dot row on every
        // call.
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_slideshowview_layout, this, true);
        vp = (ViewPager) view.findViewById(R.id.vp);
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        layoutParams.height = NewsUtility.getSchoolDetailViewHight((Activity) context);
        vp.setLayoutParams(layoutParams);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
        ll_dot.removeAllViews();
    }

    /**
     * vp is assigned only in initLayout, so call this after setImagesUrl.
     */
    public void setParams(int height) {
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
        layoutParams.height = height;
        vp.setLayoutParams(layoutParams);
    }

    private void initImgFromNet(final List<NewsLoopInfo> lunbo) {
        count = lunbo.size();
        ll_dot.removeAllViews();
        iv_dots.clear();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels.
            params.leftMargin = 8;
            params.rightMargin = 8;
            imageView.setImageResource(R.drawable.point_unpressed);
            ll_dot.addView(imageView, params);
            iv_dots.add(imageView);
        }
        // With a single image the dot row stays invisible but keeps its space.
        ll_dot.setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        iv_dots.get(0).setImageResource(R.drawable.point_pressed);// 默认第一个点为被选中状态

        // Pages run from 0 to count+1. Example with images A, B, C: pages are C, A, B, C, A.
        for (int i = 0; i <= count + 1; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url;
            final NewsLoopInfo loopInfo;
            if (i == 0) {
                url = lunbo.get(count - 1).onpic;
                loopInfo = lunbo.get(count - 1);
            } else if (i == count + 1) {
                url = lunbo.get(0).onpic;
                loopInfo = lunbo.get(0);
            } else {
                url = lunbo.get(i - 1).onpic;
                loopInfo = lunbo.get(i - 1);
            }
            ImageManager.loadImageBitmap(Glide.with(context), imageView,
                    url,
                    R.drawable.melrinia_common_default,
                    R.drawable.melrinia_common_default,
                    true);
            // Each page captures its own item's data, so an end copy responds to taps exactly like
            // the image it copies.
            final String url1 = loopInfo.url;
            final String title = loopInfo.title;
            final AdvertEntity advertEntity = loopInfo.advertEntity;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_index_loop, title);
                    // A logged-out user only gets the login dialog; nothing is opened.
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.getLoginService().showNoLoginDialog(context, context.getString(R.string.news_dialog_pager_string));
                    } else {
                        if (advertEntity != null) {
                            KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, advertEntity.id);
                            // Show type "3" goes through the ad handler and sends an AdClick event
                            // with the advert ids; any other type opens data_id in a web view.
                            if ("3".equals(advertEntity.showType)) {
                                NewsExtendModel newsExtendModel = new NewsExtendModel();
                                newsExtendModel.area = advertEntity.advertise_id + "";
                                newsExtendModel.id = advertEntity.id;
                                newsExtendModel.url = advertEntity.data_id;
                                new AdUtility().handleAdTurn(context, newsExtendModel);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("advertise_id", advertEntity.advertise_id + "");
                                params.put("activity_id", advertEntity.activity_id + "");
                                params.put("creativity_id", advertEntity.id + "");
                                params.put("ky_pid", ArouterTurn.getLoginService().getUID());
                                params.put("pid", ArouterTurn.getLoginService().getDxsUserId());
                                params.put("page_title", "研讯栏目");
                                params.put("page_url", NewsActivity.class.getName());
                                params.put("page_content_type", "");
                                params.put("page_content_id", "");
                                GAHelper.sendEvent("AdClick", params);
                            } else {
                                try {
                                    ArouterTurn.gotoQzWebViewActivity(context, advertEntity.data_id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Pages without an advert open their URL through the app service.
                            ArouterTurn.getAppService().analysisUrl(context, url1);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            imageViews.add(imageView);
        }
    }

    private void showTime() {
        vp.setAdapter(new KannerPagerAdapter());
        vp.setFocusable(true);
        // Starts on page 1, the first real image, so there is a copy to scroll back to.
        vp.setCurrentItem(1);
        currentItem = 1;
        vp.addOnPageChangeListener(new MyOnPageChangeListener());
        startPlay();
    }

    private void startPlay() {
        isAutoPlay = true;
        // Removing first keeps at most one pending task when this is reached from both
        // setImagesUrl and window attach.
        handler.removeCallbacks(task);// 先移除之前的任务
        handler.postDelayed(task, 4000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // vp is null until setImagesUrl runs, so attaching earlier starts nothing.
        if (vp != null) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the self-reposting task would keep running after the view leaves the
        // window.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // Dragging pauses the automatic advance; the task keeps reposting but does not
                // move.
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    // Once scrolling stops on a copy page, the pager jumps without animation to
                    // the real page with the same image: 0 goes to count and count+1 goes to 1.
                    // currentItem is then synced so the next tick continues from there.
                    if (vp.getCurrentItem() == 0) {
                        // 当前为第一张，跳到倒数第二张
                        vp.setCurrentItem(count, false);
                    } else if (vp.getCurrentItem() == count + 1) {
                        // 当前为最后一张：跳到第一张
                        vp.setCurrentItem(1, false);
                    }
                    currentItem = vp.getCurrentItem();
                    isAutoPlay = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            for (int i = 0; i < iv_dots.size(); i++) {
                // Dot i belongs to page i+1; on the copy pages 0 and count+1 no dot index matches,
                // so every dot shows as unpressed.
                if (i == pos - 1) {
                    iv_dots.get(i).setImageResource(R.drawable.point_pressed);
                } else {
                    iv_dots.get(i).setImageResource(R.drawable.point_unpressed);
                }
            }
        }
    }

    /**
     * Pages are built in advance; instantiateItem adds the stored ImageView and returns it, so
     * isViewFromObject can compare by identity.
     */
    class KannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in imageViews and is added again when the page comes back.
            container.removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
