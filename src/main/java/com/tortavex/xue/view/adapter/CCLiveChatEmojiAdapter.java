/*
 * Fills an AdapterView with emoji images from an array of drawable resource IDs, reusing row views
 * through a tag holder and showing the resource at each position.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortavex.xue.R;

public class CCLiveChatEmojiAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mImgs;
	
	public CCLiveChatEmojiAdapter(Context mContext, Integer[] mImgs) {
		this.mContext = mContext;
		this.mImgs = mImgs;
	}
	
	@Override
	public int getCount() {
		return mImgs == null ? 0 : mImgs.length;
	}

	@Override
	public Integer getItem(int position) {
		// With no array getCount is 0, so the adapter view itself never asks for this 0 fallback.
		return mImgs == null ? 0 : mImgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cclive_chat_item_emoji, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mEmoji = (ImageView) convertView.findViewById(R.id.id_item_emoji);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each Integer in mImgs must be a valid drawable resource ID.
		holder.mEmoji.setImageResource(getItem(position));
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView mEmoji;
	}
}
