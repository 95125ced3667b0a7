/*
 * Binds word-book rows. Each EnglishWordBookBean supplies the name, cover image, hot flag and
 * description, while the EnglishWord object supplies per-book learning info and a flash-learn
 * count, looked up by book id on every bind. The word count prefers the learning info's total and
 * falls back to the book's own total. Progress shows as a percentage both in text and on a bar,
 * and rows reuse views through a ViewHolder kept in the view tag.
 */
package com.melrinia.kyenglishword.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.daldaza.image.ImageManager;

import java.util.ArrayList;

public class EnglishWordBookAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<EnglishWordBookBean> dataList;

	private EnglishWord englishWord;

	public EnglishWordBookAdapter(Context context, ArrayList<EnglishWordBookBean> dataList,
								  EnglishWord englishWord) {

		mContext = context;

		this.dataList = dataList;
		this.englishWord = englishWord;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public EnglishWordBookBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_englishword_book_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mImage = (ImageView) convertView.findViewById(R.id.englishword_book_item_img);
			holder.mName = (TextView) convertView.findViewById(R.id.englishword_book_item_name);
			holder.mLearnInfo = (TextView) convertView.findViewById(R.id.englishword_book_item_learninfo);
			holder.mTvProgress = (TextView) convertView.findViewById(R.id.englishword_book_tv_progress);
			holder.mPbProgress = (ProgressBar) convertView.findViewById(R.id.englishword_book_pb_progressBar);
			holder.mHotImg = (ImageView) convertView.findViewById(R.id.englishword_book_item_hotimg);
			holder.mContentLayout = (RelativeLayout) convertView.findViewById(R.id.englishword_book_item_contentlayout);
			holder.mBeWrite = (TextView) convertView.findViewById(R.id.englishword_book_item_bewrite);

			convertView.setTag(holder);
		}

		EnglishWordBookBean bean = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mName.setText(bean.name);
		// Progress uses a 0 to 100 scale, so progressLearn serves directly as a percent: a value
		// of 35 shows 学习进度:35% and fills 35 of 100 on the bar.
		holder.mPbProgress.setMax(100);
		EnglishWordLearnInfo englishWordLearnInfo = englishWord.getWordLearnInfo(bean.id);
		String words;
		// A learning-info total of 0 or less falls back to the bean's total. For example, totalNum
		// 0 with bean.total 120 fills the count string with 120.
		if(englishWordLearnInfo.totalNum > 0) {
			words = mContext.getString(R.string.activity_englishword_book_contentnum_string, String.valueOf(englishWordLearnInfo.totalNum));
		} else {
			words = mContext.getString(R.string.activity_englishword_book_contentnum_string, String.valueOf(bean.total));
		}
		holder.mLearnInfo.setText(words);
		holder.mTvProgress.setText("学习进度:" + englishWordLearnInfo.progressLearn + "%");
		holder.mPbProgress.setProgress(englishWordLearnInfo.progressLearn);
		ImageManager.loadImageBitmap(Glide.with(mContext), holder.mImage, getItem(position).img, 0, 0, true);
		// Only ishot equal to 1 marks a book as hot, showing the badge and the tinted background.
		// Every other value hides the badge and uses the white background.
		holder.mHotImg.setVisibility(bean.ishot == 1 ? View.VISIBLE : View.GONE);
		holder.mContentLayout.setBackgroundResource(bean.ishot == 1 ? R.color.gray_FBF7EB : R.color.white);

		// The description is hidden first on every bind so a recycled row never keeps the one
		// shown for an earlier book.
		holder.mBeWrite.setVisibility(View.GONE);
		// The description shows only when it is non-empty, isfast is positive and the book's
		// flash-learn word count is exactly 0.
		if(!TextUtils.isEmpty(bean.bewrite) && bean.isfast > 0) {
			int num = englishWord.getFlashLearnWordCount(bean.id);
			if(num == 0) {
				holder.mBeWrite.setText(bean.bewrite);
				holder.mBeWrite.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView mName;
		public TextView mLearnInfo;
		public ImageView mImage;
		public TextView mTvProgress;
		public ProgressBar mPbProgress;
		public ImageView mHotImg;
		public RelativeLayout mContentLayout;
		public TextView mBeWrite;
	}
}
