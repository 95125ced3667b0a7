/*
 * Binds a list of LearnCourseModel entries to rows that show a name and an icon loaded through
 * Universal Image Loader. Each row's child views are looked up once and kept in a ViewHolder
 * stored as the row's tag, so recycled rows skip findViewById.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.LearnCourseModel;

import java.util.ArrayList;

public class LearnCourseItemAdapter extends BaseAdapter {

	private BaseActivity mBaseActivity;
	
	private ArrayList<LearnCourseModel> dataList;
	
	public LearnCourseItemAdapter(BaseActivity mBaseActivity,ArrayList<LearnCourseModel> dataList){
		this.mBaseActivity = mBaseActivity;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public LearnCourseModel getItem(int position) {
		return dataList == null?null:dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The row is inflated without a parent, so this call does not apply the layout parameters
		// declared on the XML root.
		if(convertView == null){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_learn_course_item, null);
			ViewHolder mHolder = new ViewHolder();
			mHolder.mImage = (ImageView) convertView.findViewById(R.id.learn_course_item_img);
			mHolder.mTextView = (TextView) convertView.findViewById(R.id.learn_course_item_textview);
			convertView.setTag(mHolder);
		}
		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		LearnCourseModel mModel = getItem(position);
		
		mHolder.mTextView.setText(mModel.name);
		
		// Cancels any load still pending for this ImageView, so a recycled row does not later show
		// the icon that was requested for the row it used to be.
		ImageLoader.getInstance().cancelDisplayTask(
				mHolder.mImage);
		
		// Icons are cached in memory and on disk. The same default drawable is shown while
		// loading, when the icon URI is empty, and when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnLoading(
				R.drawable.melrinia_learn_course_item_default).showImageForEmptyUri(R.drawable.melrinia_learn_course_item_default)
		.showImageOnFail(R.drawable.melrinia_learn_course_item_default)
		.build();
		
		ImageLoader.getInstance().displayImage(
				mModel.icon,
				mHolder.mImage,
				options);
		
		return convertView;
	}

	/**
	 * Holds the views found on first inflation and is read back from the row's tag on every bind.
	 */
	private static class ViewHolder{
		public ImageView mImage;
		public TextView mTextView;
	}
	
}
