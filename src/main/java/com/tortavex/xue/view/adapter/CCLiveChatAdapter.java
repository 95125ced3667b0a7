/*
 * Shows live-chat messages of the SDK's ChatMessage type, one TextView per row reused through a
 * tag holder. Each row's text is built as a span: a two-space icon slot for some roles, the user
 * name, ": ", then the message, with the name and message passed through EmojiUtil.parseFaceMsg.
 * The publisher and teacher roles get a leading role icon, a blue name and the admin background.
 * Every other role gets a grey name and the common background.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.EmojiUtil;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;

import java.util.ArrayList;

public class CCLiveChatAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ChatMessage> mDatas;
	private String mCurrentUserID = "";
	
	public CCLiveChatAdapter(Context mContext, ArrayList<ChatMessage> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}
	
	public void setCurrentUserID(String currentUserID) {
		this.mCurrentUserID = currentUserID; 
	}
	
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout_ params on the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bangxue_view_cclivechat_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mContent = (TextView) convertView.findViewById(R.id.cclive_chat_content);
			
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		ChatMessage chatMessage = mDatas.get(position);
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		String role = chatMessage.getUserRole();
		if ("publisher".equals(role) ||
			"teacher".equals(role))
		{
			// The two spaces reserve the icon slot: the image span later covers character 0 and
			// the blue name span starts at character 1.
			builder.append("  ");
		}
		
		CharSequence chatNickName = TextUtils.isEmpty(chatMessage.getUserName()) ? 
				 "" : 
				 EmojiUtil.parseFaceMsg(holder.mContent.getContext(), 
						 new SpannableString(chatMessage.getUserName()));
		
		builder.append(chatNickName);
		builder.append(": ");
		
		// The colour spans end here, so only the prefix, name and ": " are tinted. Example: a
		// teacher named "Li" gives "  Li: ", so this is 6, the blue span covers 1 to 6 and the
		// icon 0 to 1.
		int messageStartIndex = builder.length();
		
		CharSequence chatMessageContent = !TextUtils.isEmpty(chatMessage.getMessage()) ?
									   EmojiUtil.parseFaceMsg(holder.mContent.getContext(),
											   				  new SpannableString(chatMessage.getMessage())) :
									   "";
		
		builder.append(chatMessageContent);
		
		if ("publisher".equals(role)) {
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")),
							1, 
							messageStartIndex, 
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			builder.setSpan(new CenteredImageSpan(mContext, R.mipmap.xuetang_cclive_chat_publisher),
							0,
							1, 
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			holder.mContent.setBackgroundResource(R.drawable.bangxue_cclive_chat_admin_bg);
		} 
		else if ("teacher".equals(role))
		{
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")),
							1, 
							messageStartIndex, 
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			builder.setSpan(new CenteredImageSpan(mContext, R.mipmap.xuetang_cclive_chat_teacher),
							0,
							1, 
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.mContent.setBackgroundResource(R.drawable.bangxue_cclive_chat_admin_bg);
		} 
		else
		{
			// With no icon slot the grey span starts at 0.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8A9499")),
							0, 
							messageStartIndex, 
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			holder.mContent.setBackgroundResource(R.drawable.bangxue_cclive_chat_common_bg);
		}
		
		holder.mContent.setText(builder);
		
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView mContent;
	}
}
