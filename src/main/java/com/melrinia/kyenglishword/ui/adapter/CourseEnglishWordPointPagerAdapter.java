/*
 * Supplies ViewPager pages for a word list: each EnglishWordBean becomes an EnglishWordPointView,
 * except an entry whose id is -1, which becomes an EnglishLearnFinishView wired to the finish
 * listener. Word pages that destroyItem removes are pooled through weak references, and
 * instantiateItem rebinds them with reInitViewsData instead of building new ones. Because
 * getItemPosition answers POSITION_NONE, a data-set change makes the pager destroy and re-create
 * every page, which feeds the pool.
 */
package com.melrinia.kyenglishword.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kyenglishword.listener.EnglishLearnFinishListener;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.ui.view.BaseCustomView;
import com.melrinia.kyenglishword.ui.view.EnglishLearnFinishView;
import com.melrinia.kyenglishword.ui.view.EnglishWordPointView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class CourseEnglishWordPointPagerAdapter extends PagerAdapter {

	private Context mContext;

	/**
	 * Pool of detached word pages. Weak references let the garbage collector reclaim pooled views
	 * that are never reused.
	 */
	private ArrayList<WeakReference<EnglishWordPointView>> mEmptyViewList;

	private ArrayList<EnglishWordBean> mDataList;

	private EnglishLearnFinishListener mEnglishLearnFinishListener;

	public CourseEnglishWordPointPagerAdapter(Context context, ArrayList<EnglishWordBean> dataList) {

		mContext = context;
		mDataList = dataList;

		mEmptyViewList = new ArrayList<WeakReference<EnglishWordPointView>>();

	}

	/**
	 * The listener is read only when a finish page is created, so one set after that page exists
	 * does not reach it until the page is instantiated again.
	 */
	public void setEnglishLearnFinishListener(EnglishLearnFinishListener englishLearnFinishListener) {

		mEnglishLearnFinishListener = englishLearnFinishListener;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public int getItemPosition(Object isObject) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View contentView, Object isObject) {
		return contentView == isObject;
	}

	@Override
	public Object instantiateItem(ViewGroup contentView, int id) {

		View dataView = null;
		if(mDataList.get(id).id == -1) { // final view
			EnglishLearnFinishView mFinishView = new EnglishLearnFinishView(mContext, mDataList.get(id));
			mFinishView.setEnglishLearnFinishListener(mEnglishLearnFinishListener);
			dataView = mFinishView;

			contentView.addView(dataView);
		} else {
			dataView = getEmptyViewForRecycle();
			if(dataView == null) {
				dataView = new EnglishWordPointView(mContext, mDataList.get(id));
			} else {
				((BaseCustomView) dataView).reInitViewsData(mDataList.get(id));
			}
			contentView.addView(dataView);
		}

		dataView.setId(id);
		return dataView;
	}

	@Override
	public void destroyItem(ViewGroup contentView, int id, Object isObject) {

		// Only word pages are pooled. Finish pages are simply dropped once removed from the
		// container.
		if(isObject instanceof EnglishWordPointView) {
			setEmptyViewForRecycle((EnglishWordPointView) isObject);
		}

		contentView.removeView((View) isObject);
	}

	private EnglishWordPointView getEmptyViewForRecycle() {

		Iterator<WeakReference<EnglishWordPointView>> emptyViewIterator = mEmptyViewList.iterator();
		while(emptyViewIterator.hasNext()) {

			WeakReference<EnglishWordPointView> reference = emptyViewIterator.next();
			// Every visited entry is removed, including cleared ones, so a live view taken from
			// the pool cannot be handed out twice and dead references do not build up.
			emptyViewIterator.remove();

			if(reference.get() != null) {
				return reference.get();
			}
		}

		return null;
	}

	private void setEmptyViewForRecycle(EnglishWordPointView contentView) {

		mEmptyViewList.add(new WeakReference<EnglishWordPointView>(contentView));
	}

	public void setWebViewHight(boolean enlarge) {



	}

}
