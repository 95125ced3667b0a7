/*
 * An auto-playing image carousel that loops endlessly. setImagesUrl rebuilds it: initView inflates
 * the pager and dot row once, and populateViews makes one indicator dot per item plus imageCount +
 * 2 pages. Page 0 repeats the last item and the final page repeats the first. setupPager then
 * shows page 1 and starts the timer. When the pager comes to rest on either copy, the page
 * listener jumps without animation to the matching real page, so swiping seems to never end. A
 * Handler task advances one page every four seconds while autoPlay is true. It is removed on
 * detach and restarted on attach once items exist.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.ForumResponseLunbo;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends FrameLayout{
	

    private UrlRouter urlOpener = new UrlRouter();
    private AppCommonUtil toaster = new AppCommonUtil();
	private List<ImageView> imageViews;// 滚动图片集合
	private List<ImageView> dotViews = null;
	private ViewPager viewPager;
	private int currentPage;// 当前页
	private int imageCount;// 记录图片总数
	private boolean autoPlay;// 自动播放
	private int interval;
    private Context context;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;


	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initImageLoader(context);
		initLists();
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context) {
		this(context, null);
	}

	
	private void initLists() {
		imageViews = new ArrayList<>();
		dotViews = new ArrayList<>();

		interval = 2000;
	}

	/**
	 * The list needs at least one item, because populateViews reads index 0 and index imageCount -
	 * 1.
	 */
	public void setImagesUrl(List<ForumResponseLunbo> lunboList) {
		initView();
		populateViews(lunboList);
		setupPager();
	}

	private LinearLayout dotLayout;// 翻页指示点容器

	private void initView() {
		imageViews.clear();
		// The layout is inflated only on the first call. Later calls reuse the pager and dot row
		// and clear out the old pages and dots.
		if (viewPager == null) {
			View slideView = LayoutInflater.from(this.context)
	                .inflate(R.layout.fragment_slideshowview_layout, this, true);
			viewPager = (ViewPager) slideView.findViewById(R.id.vp);
			ViewGroup.LayoutParams vp_params = viewPager.getLayoutParams();
			viewPager.setLayoutParams(vp_params);
			dotLayout = (LinearLayout) slideView.findViewById(R.id.ll_dot);
		}
		dotLayout.removeAllViews();
	}
	
	/**
	 * viewPager exists only after setImagesUrl has run initView.
	 */
	public void setParams(int height){
		ViewGroup.LayoutParams vp_params = viewPager.getLayoutParams();
		vp_params.height=height;
		viewPager.setLayoutParams(vp_params);
	}
	private void populateViews(List<ForumResponseLunbo> lunboList) {
		imageCount = lunboList.size();
		dotLayout.removeAllViews();
		dotViews.clear();
		// 添加小点
		for (int i = 0; i < imageCount; i++) {
			ImageView dotView = new ImageView(this.context);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			lparams.leftMargin = 8;
			lparams.rightMargin = 8;
			dotView.setImageResource(R.drawable.point_unpressed);
			dotLayout.addView(dotView, lparams);
			dotViews.add(dotView);
		}
        // The first dot starts highlighted to match page 1, which setupPager selects.
        dotViews.get(0).setImageResource(R.drawable.point_pressed);
        // 添加图片
        for (int i = 0; i <= imageCount+1; i++) {
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url;
            String title;
            // Page i shows item i-1, with page 0 wrapping to the last item and page imageCount+1
            // to the first. With three items, pages 0 to 4 show items 2, 0, 1, 2, 0.
            if (i == 0) {
                imageLoader.displayImage(lunboList.get(imageCount - 1).onpic,
                        imageView, displayOptions);
                url = lunboList.get(imageCount - 1).url;
                title = lunboList.get(imageCount - 1).title;
            } else if (i == imageCount + 1) {
                imageLoader.displayImage(lunboList.get(0).onpic, imageView,
                        displayOptions);
                url = lunboList.get(0).url;
                title = lunboList.get(0).title;
            } else {
                imageLoader.displayImage(lunboList.get(i - 1).onpic, imageView,
                        displayOptions);
                url = lunboList.get(i - 1).url;
                title = lunboList.get(i - 1).title;
            }
            // Each listener captures its own page's url and title. A logged-out user gets the
            // login prompt instead of the link.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_news,
                            GAHelper.ga_event_action_news_index_loop, title);
                    if (!AppCommonUtil.isLoggedIn()) {
                        toaster.checkLoginOrShowDialog(context,
                                context.getString(R.string.news_dialog_pager_string));
                    } else{
                        urlOpener.handleUrl(context, url);
                    }
                }
            });
            imageViews.add(imageView);
        }
	}

	private void setupPager() {
		// The adapter serves imageViews directly, so populateViews must fill it before this call.
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setFocusable(true);
		viewPager.setCurrentItem(1);// 设置为第二张，目的是能够循环
		currentPage = 1;
		viewPager.setOnPageChangeListener(new PageChangeListener());

		startAutoPlay();
	}

	/**
	 * 开始自动播放
	 */
	private void startAutoPlay() {
		autoPlay = true;
		// Removing the pending task first keeps only one in the queue, so repeated starts do not
		// speed up the carousel.
		handler.removeCallbacks(autoPlayTask);
		handler.postDelayed(autoPlayTask, 4 * 1000);
	}

	/**
	 * 页面改变时候调用的监听器
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				// Auto-advance pauses while the user drags and resumes once the pager settles or
				// goes idle.
				autoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				autoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				// Resting on a copy page jumps without animation to the real page it copies. With
				// three items, page 0 becomes page 3 and page 4 becomes page 1.
				if (viewPager.getCurrentItem() == 0) {
					viewPager.setCurrentItem(imageCount, false);
				} else if (viewPager.getCurrentItem() == (imageCount + 1)) {
					viewPager.setCurrentItem(1, false);
				}
				// Syncing currentPage here makes the timer continue from wherever the user left
				// the pager.
				currentPage = viewPager.getCurrentItem();
				autoPlay = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int page, float offset, int offsetPixels) {

		}

		@Override
		public void onPageSelected(int page) {

			for (int i = 0; i < dotViews.size(); i++) {
				// Dot i belongs to page i+1. The copy pages light no dot until the idle jump
				// selects the matching real page.
				if (i == (page - 1)) {
					dotViews.get(i).setImageResource(R.drawable.point_pressed);
				} else {
					dotViews.get(i).setImageResource(R.drawable.point_unpressed);
				}
			}
		}
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page objects are the ImageViews themselves, so an identity check pairs each view
			// with its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (imageCount > 0) {
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(autoPlayTask);
		super.onDetachedFromWindow();
	}

	private Handler handler = new Handler();
	private final Runnable autoPlayTask = new Runnable() {
		public void run() {
			if (autoPlay) {
				// Pages advance 1, 2, …, imageCount + 1, then wrap to 1. With three items, (3 % 4)
				// + 1 = 4 animates to the copy of the first item, and (4 % 4) + 1 = 1 goes back to
				// the start.
				currentPage = (currentPage % (imageCount + 1)) + 1;
				if (currentPage == 1) {
					// Page 1 shows the same image as the trailing copy, so this move needs no
					// animation.
					viewPager.setCurrentItem(currentPage, false);
					handler.postDelayed(autoPlayTask, 4 * 1000);

				} else {
					viewPager.setCurrentItem(currentPage);
					handler.postDelayed(autoPlayTask, 4 * 1000);
				}

			} else {
				// While paused, the task keeps rescheduling itself, so playback resumes without
				// another start call.
				handler.postDelayed(autoPlayTask, 4 * 1000);
			}
		}
	};
	

	//init ImageLoader
    public void initImageLoader(Context context) {
        // The same default drawable is passed for all three image-option arguments.
        displayOptions = ImageOptionsFactory.create(
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default);

        imageLoader = ImageLoader.getInstance();
    }

}
