/*
 * Binds a list of comment-thread records to list rows. Each row shows the comment text, the thread
 * title, the user name, a relative time and an avatar loaded with Glide. The adapter keeps the
 * caller's LinkedList by reference, so add, addAll and removeAll change that same list and then
 * ask the list view to redraw. Rows are reused through a holder kept in each view's tag.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentThreadInfo;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.PicUtil;

import java.util.LinkedList;
import java.util.List;

public class MyCommentThreadListAdapter extends BaseAdapter{

	private Context mContext;
	private LinkedList<BaseDataProvider> dataList;
	
	public MyCommentThreadListAdapter(Context mContext,LinkedList<BaseDataProvider> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public CommentThreadInfo getItem(int position) {
		// Every element must be a CommentThreadInfo or this cast throws. LinkedList.get walks the
		// list, so its cost grows with position.
		return dataList != null ? (CommentThreadInfo)dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and given a holder. A recycled row already carries its
		// holder in the tag, which is read back below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_mycommentthread_layout, null);
			CommentThreadViewHolder mHolder = new CommentThreadViewHolder();
			mHolder.mContent = (TextView) convertView.findViewById(R.id.mycomment_thread_itemlayout_content);
			mHolder.mHeader = (ImageView) convertView.findViewById(R.id.mycomment_thread_itemlayout_userheader);
			mHolder.mThreadTitle = (TextView) convertView.findViewById(R.id.mycomment_thread_thread_name_threadtitle);
			mHolder.mTime = (TextView) convertView.findViewById(R.id.mycomment_thread_itemlayout_time);
			mHolder.mUserName = (TextView) convertView.findViewById(R.id.mycomment_thread_itemlayout_username);
			convertView.setTag(mHolder);
		}
		CommentThreadInfo mInfo = getItem(position);
		CommentThreadViewHolder mViewHolder = (CommentThreadViewHolder) convertView.getTag();
		mViewHolder.mContent.setText(mInfo.content);
		// The title is cleared when there is no thread, so a recycled row does not keep the
		// previous item's title.
		if (mInfo.threadinfo != null) {
			mViewHolder.mThreadTitle.setText(mInfo.threadinfo.title);
		} else {
			mViewHolder.mThreadTitle.setText("");
		}
		mViewHolder.mUserName.setText(mInfo.uname);
		// ctime is a string of seconds, turned into milliseconds, e.g. "1500000000" gives
		// 1500000000000. If it is null or not numeric, the parse fails and 0 is passed on.
		long commentDT = 0;
		try {
			commentDT = Long.parseLong(mInfo.ctime) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String commentTimeText = TimeUtil.getRelativeTimeOrDate(commentDT, System.currentTimeMillis());
		mViewHolder.mTime.setText(commentTimeText);

		PicUtil	mPicUtil = new PicUtil(mContext);
		// The avatar URL is built from the user id. The default header image is shown while
		// loading and when loading fails.
		String userHeadURL = mPicUtil.getThumbPath(mInfo.uid);
		Glide.with(mContext).asBitmap().load(userHeadURL).centerCrop()
						.placeholder(R.drawable.melrinia_comment_header)
						.error(R.drawable.melrinia_comment_header)
						.dontAnimate().into(mViewHolder.mHeader);
		return convertView;
	}
	
	/**
	 * 向adapter  添加实例
	 * @param newData
	 */
	public void add(BaseDataProvider newData) {
		// This changes the list passed to the constructor, not a copy.
		dataList.add(newData);
		notifyDataSetChanged();
	}
	
	/**
	 * 向adapter 添加一组数据
	 * @param newDatas
	 */
	public void addAll(List<BaseDataProvider> newDatas) {
		dataList.addAll(newDatas);
		notifyDataSetChanged();
	}
	
	public void removeAll() {
		// Emptying the shared list makes getCount return 0 on the next redraw.
		dataList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	private class CommentThreadViewHolder{
		
		public TextView mContent;
		
		public TextView mThreadTitle;
		
		public TextView mUserName;
		
		public ImageView mHeader;
		
		public TextView mTime;
		
	}
	

}
