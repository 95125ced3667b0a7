/*
 * Supplies ViewPager pages for a word test, building a fresh EnglishWordTestItemView for each
 * ExamTestItemModel and only removing it on destroy, with no pooling or reuse. Each page's answer
 * callbacks report the selection as right or wrong, together with that page's position, to the
 * operate listener. Returning POSITION_NONE makes any data-set change tear down and rebuild all
 * pages.
 */
package com.melrinia.kyenglishword.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kyenglishword.listener.EnglishWordTestOperateListener;
import com.melrinia.kyenglishword.model.ExamTestItemModel;
import com.melrinia.kyenglishword.ui.view.EnglishWordTestItemView;
import com.melrinia.kyenglishword.ui.view.ExamAnswersView;

import java.util.ArrayList;

public class CourseEnglishWordTestPagerAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<ExamTestItemModel> mDataList;

	private EnglishWordTestOperateListener mEnglishWordTestOperateListener;

	public CourseEnglishWordTestPagerAdapter(Context context, ArrayList<ExamTestItemModel> dataList) {

		mContext = context;
		mDataList = dataList;
	}

	public void setEnglishWordTestOperateListener(EnglishWordTestOperateListener englishWordTestOperateListener) {

		mEnglishWordTestOperateListener = englishWordTestOperateListener;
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
	public Object instantiateItem(ViewGroup contentView, final int id) {

		View dataView = null;

		// The callback captures the final position and reads the listener field only when an
		// answer is picked. A listener set after the page was built is still used, and answers
		// picked while it is null are ignored.
		EnglishWordTestItemView englishWordTestItemView = new EnglishWordTestItemView(mContext, mDataList.get(id), new ExamAnswersView.OnExamAnswerSelectedListener() {

			@Override
			public void onSelectedWrong() {

				if(mEnglishWordTestOperateListener != null) {
					mEnglishWordTestOperateListener.handleSelectWrongAnswer(id);
				}
			}

			@Override
			public void onSelectedRight() {

				if(mEnglishWordTestOperateListener != null) {
					mEnglishWordTestOperateListener.handleSelectRightAnswer(id);
				}

			}
		});
		dataView = englishWordTestItemView;

		contentView.addView(dataView);

		dataView.setId(id);
		return dataView;
	}

	@Override
	public void destroyItem(ViewGroup contentView, int id, Object isObject) {

		contentView.removeView((View) isObject);
	}

}
