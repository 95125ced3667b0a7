/*
 * Shows a list of image addresses from the launching intent as swipeable full-screen pages and
 * lets the user save the current page's image to the gallery. shouldContinue reads the address
 * array and the address to open first, and closes the screen when the array is missing or empty.
 * initViews and initListeners wire up the back and save buttons. initData then builds the adapter
 * from the list that shouldContinue filled and jumps to the first image's page. onClick relies on
 * the pager and adapter that those steps set up.
 */
package com.garrora.melrinia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ShowImageAdapter;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.garrora.melrinia.ui.view.ShowBigImageItem;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FullScreenPhotoVActivity extends NewBaseActivity {

	/**
	 * 传递要显示的图片的key
	 */
	public static String imageExtraKey = "image";
	/**
	 * 第一张显示的image的key
	 */
	public static String nowSrcExtraKey = "showimageactivity_nowsrc";
	/**
	 * 保存返回键的按钮
	 */
	private ImageButton backButton;
	private CustomViewPager viewPager;
	private HashSet<String> loadedImages = new HashSet<String>();
	private ShowImageAdapter adapter;
	private List<String> images;
	private String nowSrc;
	private TextView saveButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Returning false stops setup. In that case the activity has already called finish() and
	 * images stays null, so initData must not run afterwards.
	 */
	@Override
	protected boolean shouldContinue() {
		boolean params = true;
		String[] imagesSrc = getIntent().getStringArrayExtra(imageExtraKey);
		nowSrc = getIntent().getStringExtra(nowSrcExtraKey);
		// 获取传递列表
		if (imagesSrc == null || imagesSrc.length == 0) {
			ToastUtils.showToast("", 1000);
			finish();
			params = false;
		} else {
			images = new ArrayList<String>();
			// The array is copied into a list so that initData can search it with indexOf.
			Collections.addAll(images, imagesSrc);
		}
		
		return params;
		
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_full_screen_photo_main;
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) findView(R.id.showimageactivity_backbutton);
		viewPager = (CustomViewPager) findView(R.id.showimageactivity_viewer);
		saveButton = (TextView) findView(R.id.show_image_activity_save_button);
		saveButton.setVisibility(View.VISIBLE);

	}
	@Override
	protected String getPageName() {
		return "";
	}
	@Override
	protected void initListeners() {
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}


	@Override
	protected void initData() {
		// images is set only by shouldContinue, so this needs shouldContinue to have returned true
		// first.
		adapter = new ShowImageAdapter(this, images);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		int index = 0;
		// If nowSrc is absent or not in the list, indexOf gives -1 and the viewer falls back to
		// the first page. For example, with images [a, b, c] and nowSrc b, the pager opens on
		// index 1.
		index = images.indexOf(nowSrc);
		if (index == -1) {
			index = 0;
		}
		viewPager.setCurrentItem(index);
		OverScrollUtils.setOverScrollMode(viewPager, View.OVER_SCROLL_NEVER);
		loadedImages.clear();
	}


	@Override
	public void onClick(View v) {
		if (TimeUtil.isFastClick()) {
			//如果处在快速点击状态中，就直接退出不进行点击处理
			return;
		}
		if (v.getId() == R.id.showimageactivity_backbutton) {
			onBackPressed();
		}else if(v.getId() == R.id.show_image_activity_save_button){
			// Saving needs at least one page, and the current page's item view can still be null
			// if it has not been built.
			if(adapter != null && adapter.getCount() != 0){
				ShowBigImageItem itemView = adapter.getItemView(viewPager.getCurrentItem());
				if (itemView != null) {
					itemView.saveImageToGallery(this);
				}
			}
		}
	}
}
