/*
 * Feeds a list view with one row per ContributionModel, showing a 1-based rank, the user name, the
 * sys and bugs values and an avatar image. getView inflates the row layout only when no recycled
 * view is given, caches its child views in a ViewHolder stored as the view's tag, and then rebinds
 * every holder field from the model at that position, so a recycled row never keeps stale content.
 * Avatars load asynchronously through the shared ImageLoader singleton.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ContributionModel;

import java.util.ArrayList;

public class ContributionAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ContributionModel> dataList;

	public ContributionAdapter(Context pContext, ArrayList<ContributionModel> pList) {
		mContext = pContext;
		dataList = pList;
	}

	@Override
	public int getCount() {
		// The list given to the constructor is kept by reference, so it must not be null, and a
		// caller that changes it must call notifyDataSetChanged for the rows to follow.
		return dataList.size();
	}

	@Override
	public ContributionModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (null == ConvertView) {
			// Inflating happens only for a new row; recycled rows reuse the views already found
			// and stored in their tag.
			ConvertView = LayoutInflater.from(mContext).inflate(R.layout.view_contribution_item, null);
			
			mViewHolder = new ViewHolder();
			mViewHolder.mIndex = (TextView) ConvertView.findViewById(R.id.contribution_item_index);
			mViewHolder.mAvatar =  (ImageView) ConvertView.findViewById(R.id.contribution_item_img);
			mViewHolder.mUname = (TextView) ConvertView.findViewById(R.id.contribution_item_name);
			mViewHolder.mSys = (TextView) ConvertView.findViewById(R.id.contribution_item_platform);
			mViewHolder.mbugs = (TextView) ConvertView.findViewById(R.id.contribution_item_order);
			
			ConvertView.setTag(mViewHolder);
		}
		
		ContributionModel item = getItem(position);
		mViewHolder = (ViewHolder) ConvertView.getTag();
		// Position is zero-based, so the first row shows "1" and the tenth shows "10".
		mViewHolder.mIndex.setText(position + 1 + "");
		mViewHolder.mUname.setText(item.uname);
		mViewHolder.mbugs.setText(item.sys);
		mViewHolder.mbugs.setText(item.bugs);
		mViewHolder.mSys.setText(item.sys);
		
		// A recycled ImageView may still have a load pending for the row it showed before;
		// cancelling it keeps that older avatar from arriving in this row after the new one.
		ImageLoader.getInstance().cancelDisplayTask(mViewHolder.mAvatar);
		// Images are cached in memory and on disk, and the default header drawable appears when
		// the avatar URI is empty or its load fails.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
										.cacheInMemory(true) 
										.cacheOnDisc(true)
										.showImageOnFail(R.drawable.melrinia_userinfo_header) 
										.showImageForEmptyUri(R.drawable.melrinia_userinfo_header)
										.build();
											
		ImageLoader.getInstance().displayImage(item.avatar, mViewHolder.mAvatar, mOptions);
		return ConvertView;
	}

	private static class ViewHolder {
		public TextView mIndex;
		public TextView mUname;
		public TextView mSys;
		public TextView mbugs;
		public ImageView mAvatar;
	}
}
