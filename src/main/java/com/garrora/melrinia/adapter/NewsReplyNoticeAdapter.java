/*
 * Binds each reply notice to a recycled list row: time, avatar, VIP badge, user name, the reply
 * text, the user's own text and a reply button. getView inflates a row only when no recycled view
 * is given, and keeps the row's child views in a ViewHolder stored as the view's tag. It then
 * rebinds every field and click listener on each call, because a recycled row still carries the
 * previous item's state. Both click actions pass through TimeUtil.isFastClick before acting.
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
import com.garrora.melrinia.bean.NewsReplyNoteiceModel;
import com.garrora.melrinia.ui.activity.news.CreateCommentActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.PicUtil;
import com.melrinia.kyuserinfo.util.UserUtil;

import java.util.ArrayList;

public class NewsReplyNoticeAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Kept by reference, so items the caller adds to this list appear once the list view redraws;
	 * null counts as an empty list.
	 */
	private ArrayList<NewsReplyNoteiceModel> mDataList;

	public NewsReplyNoticeAdapter(Context context, ArrayList<NewsReplyNoteiceModel> dataList) {
		this.mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ?0:mDataList.size();
	}

	@Override
	public NewsReplyNoteiceModel getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so an id follows the position rather than the
		// notice.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_news_replynotice_layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mHeader = (RoundedImageView) convertView
				.findViewById(R.id.news_replay_header);
			holder.mHederVip = (ImageView) convertView
				.findViewById(R.id.news_replay_header_vipimg);
			holder.mNoticeText = (TextView) convertView
				.findViewById(R.id.news_replay_replycontent);
			holder.mReply = (ImageView) convertView
				.findViewById(R.id.news_replay_reply);
			holder.mTimeText = (TextView) convertView
				.findViewById(R.id.news_replay_time);
			holder.mUserName = (TextView) convertView
				.findViewById(R.id.news_replay_username);
			holder.mOrginalText = (TextView) convertView
				.findViewById(R.id.news_replay_orignal);
			convertView.setTag(holder);
		}
		// Read back from the tag for both new and recycled rows, so the binding below runs the
		// same way for each.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		final NewsReplyNoteiceModel model = getItem(position);
		// ctime is in seconds; the L suffix makes the product a long count of milliseconds, e.g.
		// 1500000000 becomes 1500000000000.
		String time = TimeUtil.getFriendlyTimeOrDate(model.ctime * 1000L,
			System.currentTimeMillis());
		holder.mTimeText.setText(time);

		PicUtil pic = new PicUtil(mContext);
		// The avatar thumbnail path is built from the user id as a string; the default header
		// image shows while loading and on failure.
		String scaleUrl = pic.getThumbPath("" + model.uid);
		Glide.with(mContext).asBitmap().load(scaleUrl)
			.dontAnimate()
			.placeholder(R.drawable.melrinia_userinfo_header)
			.error(R.drawable.melrinia_userinfo_header).dontAnimate()
			.into(holder.mHeader);

		if (model != null && UserUtil.isUserVIP(model.vip)) {
			holder.mHederVip.setVisibility(View.VISIBLE);

			View.OnClickListener addListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TimeUtil.isFastClick()) {
						UserUtil.onUserHeaderClick(
							String.valueOf(model.uid), model.vip);
					}
				}
			};
			holder.mHeader.setOnClickListener(addListener);
			holder.mHeader.setOnClickListener(addListener);

		} else {
			// Clearing the listener keeps a recycled row from opening the previous VIP user's
			// page.
			holder.mHeader.setOnClickListener(null);
			holder.mHederVip.setVisibility(View.INVISIBLE);
		}
		holder.mUserName.setText(model.uname);

		holder.mNoticeText.setText(model.content);

		holder.mOrginalText.setText(model.my_content);

		holder.mReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TimeUtil.isFastClick()) {
					// Opens the comment screen as a reply to this notice; the boolean is true only
					// when type is 2, and the notice's pid, id and user name are passed through.
					CreateCommentActivity.launch(mContext,
						model.type==2, null, null, null, model.pid, model.id,
						null, model.uname);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private RoundedImageView mHeader;

		private ImageView mHederVip;

		private TextView mUserName;

		private TextView mTimeText;

		private TextView mNoticeText;

		private TextView mOrginalText;

		private ImageView mReply;
	}

}
