/*
 * Binds LearnCourseModel entries to larger course tiles that show a name, an icon, a VIP or
 * non-VIP badge, and an optional background color parsed from the model. When a tile is first
 * inflated, its ViewHolder keeps the layout's original background as a ConstantState. Every bind
 * first restores a fresh copy of that background and then applies the model's color if it parses,
 * so colors never carry over between recycled tiles.
 */
package com.garrora.melrinia.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.LearnCourseModel;

import java.util.ArrayList;

public class LearnCourseTopItemAdapter extends BaseAdapter {

	private BaseActivity mBaseActivity;
	
	private ArrayList<LearnCourseModel> dataList;
	
	public LearnCourseTopItemAdapter(BaseActivity mBaseActivity,ArrayList<LearnCourseModel> dataList){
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
		
		if(convertView == null){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_learn_course_topitem, null);
			ViewHolder mHolder = new ViewHolder();
			mHolder.mBackGroundLayout = (RelativeLayout) convertView.findViewById(R.id.learn_course_topitem_bglayout);
			Drawable defaultBg = mHolder.mBackGroundLayout.getBackground();
			// The ConstantState lets each bind build a new Drawable from the original background
			// instead of reusing one that has since been replaced. It is null when the layout
			// defines no background.
			mHolder.mDefaultBackground = defaultBg == null ? null : defaultBg.getConstantState();
			mHolder.mVipFlag = (ImageView) convertView.findViewById(R.id.learn_course_topitem_imgvip);
			mHolder.mImage = (ImageView) convertView.findViewById(R.id.learn_course_topitem_img);
			mHolder.mTextView = (TextView) convertView.findViewById(R.id.learn_course_topitem_textview);
			convertView.setTag(mHolder);
		}
		ViewHolder mHolder = (ViewHolder) convertView.getTag();
		LearnCourseModel mModel = getItem(position);
		
		mHolder.mTextView.setText(mModel.name);
		
		// Stops a pending icon load for this ImageView, so a recycled tile cannot receive the
		// image meant for its previous position.
		ImageLoader.getInstance().cancelDisplayTask(
				mHolder.mImage);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.showImageOnLoading(
				R.drawable.melrinia_learncourse_topdefault).showImageForEmptyUri(R.drawable.melrinia_learncourse_topdefault)
		.showImageOnFail(R.drawable.melrinia_learncourse_topdefault)
		.build();
		
		ImageLoader.getInstance().displayImage(
				mModel.icon,
				mHolder.mImage,
				options);
		
		// 背景色格式为 "r,g,b"
		mHolder.mBackGroundLayout.setBackgroundDrawable(mHolder.mDefaultBackground == null
				? null : mHolder.mDefaultBackground.newDrawable(mBaseActivity.getResources()));
		if(!TextUtils.isEmpty(mModel.bgcolor)){
			// Exactly three comma-separated integers are required, e.g. "255,128,0" gives
			// Color.rgb(255, 128, 0). Any part that fails to parse leaves the default
			// background.
			String[] colorStr = mModel.bgcolor.split(",");
			// split drops trailing empty strings, so "255,128," yields two parts and is skipped.
			// Spaces are not trimmed, so "255, 128, 0" splits into three parts, but
			// Integer.parseInt fails on " 128" and sets isError.
			if(colorStr != null && colorStr.length == 3){
				int rR = 0;
				int rG = 0;
				int rB = 0;
				// Set when any of the three parts fails to parse. The color is applied only if all
				// three parts parsed.
				boolean isError = false;
				try {
					rR = Integer.parseInt(colorStr[0]);
					rG = Integer.parseInt(colorStr[1]);
					rB = Integer.parseInt(colorStr[2]);
				} catch (Exception e) {
					isError = true;
				}
				// When bgcolor is empty or malformed, the layout's default background is kept, so a
				// recycled row does not keep the color it had before.
				if(!isError){
					mHolder.mBackGroundLayout.setBackgroundColor(Color.rgb(rR, rG, rB));
				}
			}
		}
		
		// Only the exact string "1" shows the VIP badge, while null, empty or any other value gets
		// the non-VIP badge. Calling equals on the literal keeps a null vip from throwing.
		if("1".equals(mModel.vip)) {
			mHolder.mVipFlag.setImageResource(R.drawable.melrinia_learncourse_top_vip);
		}else {
			mHolder.mVipFlag.setImageResource(R.drawable.melrinia_learncourse_top_novip);
		}
		
		
		return convertView;
	}

	/**
	 * Per-tile cache of the views and of the layout's original background, created on first
	 * inflation and read back from the tile's tag.
	 */
	private static class ViewHolder{
		public RelativeLayout mBackGroundLayout;
		public Drawable.ConstantState mDefaultBackground;
		public ImageView mVipFlag;
		public ImageView mImage;
		public TextView mTextView;
	}
	
}
