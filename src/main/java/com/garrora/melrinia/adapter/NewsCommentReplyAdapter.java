/*
 * Shows an original comment and its replies in one list with two kinds of row. A row whose pid is
 * empty or "0" is the original comment, with avatar, name, VIP badge, time and text with
 * emoticons. Any other row is a reply, drawn as one line "name @ target:content" with both names
 * coloured. getViewTypeCount and getItemViewType make the list view recycle rows only between rows
 * of the same kind, so the holder cast in getView matches the row. VIP names and avatars get click
 * handlers that open the user through UserUtil. Non-VIP rows drop those handlers, because their
 * views may be recycled from VIP rows.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommentReplyInfo;
import com.daldaza.expression.ChatExprUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kyuserinfo.util.UserUtil;

import java.util.ArrayList;

import org.litepal.LitePalApplication;

/**
 * 评论回复 Adapter
 *
 */
public class NewsCommentReplyAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CommentReplyInfo> mDataList;

	public NewsCommentReplyAdapter(Context context, ArrayList<CommentReplyInfo> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public CommentReplyInfo getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, which are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		String replyID = getItem(position).pid;
		// pid "0", "" or null gives type 0, the original comment. A pid such as "42" gives type 1,
		// a reply.
		return ("0".equals(replyID) || TextUtils.isEmpty(replyID)) ? 0 : 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when nothing is recycled. Passing parent with false applies the
		// parent's layout params without attaching the view.
		if (convertView == null) {
			switch (getItemViewType(position)) {
				case 0:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_commentreply_original, parent, false);
					OriginalViewHolder originalViewHolder = new OriginalViewHolder();
					originalViewHolder.mContentTextView = (TextView) convertView.findViewById(R.id.news_replay_detail_replycontent);
					originalViewHolder.mHeader = (RoundedImageView) convertView.findViewById(R.id.news_replay_detail_header);
					originalViewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.news_replay_detail_username);
					originalViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.news_replay_detail_time);
					originalViewHolder.mVipImg = (ImageView) convertView.findViewById(R.id.news_replay_detail_header_vipimg);
					convertView.setTag(originalViewHolder);
					break;
				case 1:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_commentreply_reply, parent, false);
					ReplyViewHolder replyViewHolder = new ReplyViewHolder();
					replyViewHolder.mReply = (TextView) convertView.findViewById(R.id.news_replay_detail_reply);
					convertView.setTag(replyViewHolder);
					break;
				default:
					break;
			}
		}
		final CommentReplyInfo commentReplyInfo = getItem(position);
		// The type is worked out again for a recycled view. The list only hands back a view of the
		// same type, so the tag holds the matching holder.
		switch (getItemViewType(position)) {
			case 0:
				OriginalViewHolder originalViewHolder = (OriginalViewHolder) convertView.getTag();
				Glide.with(mContext)
						.asBitmap().load(commentReplyInfo.icon)
						.centerCrop()
						.placeholder(R.drawable.melrinia_comment_header)
						.error(R.drawable.melrinia_comment_header)
						.dontAnimate()
						.into(originalViewHolder.mHeader);
				originalViewHolder.mNameTextView.setText(commentReplyInfo.uname);
				// ctime is in seconds, so it is multiplied by 1000 for milliseconds. A failed
				// parse leaves 0.
				long commentDT = 0;
				try {
					commentDT = Long.parseLong(commentReplyInfo.ctime) * 1000;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (UserUtil.isUserVIP(commentReplyInfo.vip)) {//是vip用户
					originalViewHolder.mVipImg.setVisibility(View.VISIBLE);
					TextViewCompat.setTextAppearance(originalViewHolder.mNameTextView, R.style.news_comment_item_username_vip_style);
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Repeated taps in quick succession are ignored, so one user page
							// opens per tap burst.
							if (TimeUtil.isFastClick()) {
								return;
							}
							UserUtil.onUserHeaderClick(commentReplyInfo.uid, commentReplyInfo.vip);
						}
					};
					originalViewHolder.mHeader.setOnClickListener(listener);
					originalViewHolder.mNameTextView.setOnClickListener(listener);
				} else {//不是vip用户
					// INVISIBLE keeps the badge's space, so the layout does not shift between VIP
					// and non-VIP rows.
					originalViewHolder.mVipImg.setVisibility(View.INVISIBLE);
					// A recycled row may still hold a VIP row's listener, so both listeners are
					// cleared here.
					originalViewHolder.mHeader.setOnClickListener(null);
					originalViewHolder.mNameTextView.setOnClickListener(null);
					TextViewCompat.setTextAppearance(originalViewHolder.mNameTextView, R.style.news_comment_item_username_style);
				}
				String commentTimeText = TimeUtil.getRelativeTimeOrDate(commentDT, System.currentTimeMillis());
				originalViewHolder.mTimeTextView.setText(commentTimeText);
				// The content is turned into a Spannable with emoticon images before it is set.
				Spannable span = ChatExprUtils.getSmiledText(LitePalApplication.getContext(), commentReplyInfo.content);
				originalViewHolder.mContentTextView.setText(span, TextView.BufferType.SPANNABLE);
				break;
			case 1:
				ReplyViewHolder replyViewHolder = (ReplyViewHolder) convertView.getTag();
				setReplyText(replyViewHolder.mReply, commentReplyInfo);
				break;
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Created on the first reply row, then emptied and reused for each later reply instead of
	 * allocating a new builder per row.
	 */
	private StringBuilder replyTextBuilder;

	private static final String REPLYFLAG = " @ ";

	/**
	 * 设置回复的回复
	 * @param replyTV
	 * @param replyReplyInfo
	 */
	private void setReplyText(TextView replyTV, CommentReplyInfo replyReplyInfo) {
		// A null reply clears both the text and any click listener.
		if (replyReplyInfo == null) {
			replyTV.setText("");
			replyTV.setOnClickListener(null);
		} else {
			if (replyTextBuilder == null) {
				replyTextBuilder = new StringBuilder();
			} else {
				replyTextBuilder.delete(0, replyTextBuilder.length());
			}
			replyTextBuilder.append(replyReplyInfo.uname);
			if (!TextUtils.isEmpty(replyReplyInfo.replyname)) {
				replyTextBuilder.append(REPLYFLAG).append(replyReplyInfo.replyname);
			}
			// For uname "Ann", replyname "Bob" and content "hi", this builds "Ann @ Bob:hi". With
			// no replyname it builds "Ann:hi".
			replyTextBuilder.append(":").append(replyReplyInfo.content);
			SpannableStringBuilder replyTextSp = new SpannableStringBuilder(replyTextBuilder.toString());
			if (!TextUtils.isEmpty(replyReplyInfo.uname)) {
				// Colours the characters 0 to uname length, which is 0 to 3 for "Ann".
				replyTextSp.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")), 0, replyReplyInfo.uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (!TextUtils.isEmpty(replyReplyInfo.replyname)) {
				// The target name starts after uname plus " @ ". For "Ann" that is index 6, so the
				// span covers 6 to 9, "Bob".
				int startIndex = (replyReplyInfo.uname + REPLYFLAG).length();
				replyTextSp.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")), startIndex, startIndex + replyReplyInfo.replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Emoticons are replaced after the colour spans are set, working on the already
			// coloured text.
			replyTV.setText(ChatExprUtils.getSmiledText(LitePalApplication.getContext(), replyTextSp));
		}
	}

	/**
	 * Holds the child views of an original-comment row (type 0).
	 */
	private static class OriginalViewHolder {

		private TextView mNameTextView;

		private RoundedImageView mHeader;

		private TextView mContentTextView;

		private TextView mTimeTextView;

		private ImageView mVipImg;
	}

	/**
	 * Holds the single text view of a reply row (type 1).
	 */
	private static class ReplyViewHolder {

		private TextView mReply;
	}
}
