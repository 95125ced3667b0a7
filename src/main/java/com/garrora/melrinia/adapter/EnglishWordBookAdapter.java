/*
 * Lists word books, each with a cover, a name, a word count and a learning percentage shown both
 * as text and on a progress bar. Learning data is fetched from the EnglishWord activity by book id
 * on every bind instead of being kept in the adapter.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.ui.activity.englishword.EnglishWord;

import java.util.ArrayList;

public class EnglishWordBookAdapter extends BaseAdapter {
	private ArrayList<EnglishWordBookBean> dataList;
	private Context mContext;
	private EnglishWord englishWord ;
	
	public EnglishWordBookAdapter(Context context,ArrayList<EnglishWordBookBean> beans,EnglishWord englishWordActiviy) {
		mContext = context;
		dataList = beans;
		englishWord = englishWordActiviy;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_englishword_book_item,null);
			ViewHolder holder = new ViewHolder();
			
			holder.mImage = (ImageView) convertView.findViewById(R.id.englishword_book_item_img);
			holder.mName = (TextView) convertView.findViewById(R.id.englishword_book_item_name);
			holder.mLearnInfo = (TextView) convertView.findViewById(R.id.englishword_book_item_learninfo);
			holder.mTvProgress = (TextView) convertView.findViewById(R.id.englishword_book_tv_progress);
			holder.mPbProgress = (ProgressBar) convertView.findViewById(R.id.englishword_book_pb_progressBar);
			convertView.setTag(holder);
			
		}
		EnglishWordBookBean data = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mName.setText(data.name);
		
		// A max of 100 makes progressLearn a percentage: a value of 45 fills 45 of 100 steps and
		// the text reads 45%.
		holder.mPbProgress.setMax(100);
		EnglishWordLearnInfo learnInfo = englishWord.getLearnInfo(data.id);
		
		
		String totalNum = "";
		// The learned total wins when positive; with totalNum 0 and data.total 3500, the count
		// string is formatted with 3500.
		if (learnInfo.totalNum > 0) {
				totalNum = mContext.getString(R.string.activity_englishword_book_contentnum_string , learnInfo.totalNum );
		}else {
				totalNum = mContext.getString(R.string.activity_englishword_book_contentnum_string , data.total);
		}
		holder.mLearnInfo.setText(totalNum);
		holder.mTvProgress.setText("" + learnInfo.progressLearn + "%");
		holder.mPbProgress.setProgress(learnInfo.progressLearn);
		
		
		// Glide replaces any earlier request on a reused ImageView, so a recycled row does not
		// keep the previous book's cover.
		Glide.with(mContext)
        .asBitmap().load(getItem(position).img)
        .dontAnimate().centerCrop().into(holder.mImage);
		return convertView;
	}

	/**
	 * Caches the row's views in the tag so rebinding skips findViewById.
	 */
	private static class ViewHolder{
		public ImageView mImage;
		public TextView mName;
		public TextView mLearnInfo;
		public TextView mTvProgress;
		public ProgressBar mPbProgress;
		
	}
}
