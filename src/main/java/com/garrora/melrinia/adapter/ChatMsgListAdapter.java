/*
 * Builds chat rows for a ListView, one view type per value of the show-type enum. getView inflates
 * a type-specific layout and holder only for new rows, then binds content on every call. After
 * that it applies the sending or error indicators and the VIP-only avatar and name click handlers.
 * Sent-image holders are tracked in two maps, holder to unique and unique to holder, so that
 * setViewImgProgress can find the visible row for an upload. notifyDataSetChanged empties both
 * maps, and the getView calls that follow rebuild them. Message images load through Glide, and
 * setImgTargetSize caps their width at 100dp.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ChatEnum;
import com.garrora.melrinia.bean.ChatMsgShowModel;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.iInterface.ChatErrorClickListener;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.melrinia.kyuserinfo.util.UserUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ChatMsgListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChatMsgShowModel> mDataList;
	/**
	 * Message strings that are drawn without a bubble, with a transparent background, in
	 * setMsgText.
	 */
	private HashSet<String> mSpecialLocalExprSet;
	/**
	 * Width cap in pixels for image rows, derived from 100dp. Wider images are scaled down
	 * proportionally in setImgTargetSize.
	 */
	private int mImgMaxWidth = 0;
	/**
	 * The two maps are kept as inverses by handleSIHolder and are cleared together in
	 * notifyDataSetChanged.
	 */
	private HashMap<SendImgHolder, String> mHolderUMap;						// SendimgHolder与Unique映射映射关系,便于Item复用是删除对应关系
	private HashMap<String, SendImgHolder> mUniqueHolderMap;				// Unique与SendimgHolder映射关系，便于进度显示进行速查对应关系
	private UrlRouter mUrlAnalysisUtility; 									// 解析utill类
	/**
	 * Pixel size of the default drawable. It is used whenever a message reports a zero width or
	 * height.
	 */
	private int mDefaultImgWidth = 0;
	private int mDefaultImgHeight = 0;

	/**
	 * Notified when the error icon of a failed send is tapped. It may be null, which is checked at
	 * click time.
	 */
	private ChatErrorClickListener mErrorClickListenr;

	public void setOnErrorClickListener(ChatErrorClickListener listener){
		mErrorClickListenr = listener;
	}

	/**
	 * BaseMsgHolder holds the views of every row with an avatar. BaseSendHolder adds the error
	 * icon and the spinner. getView tests instanceof against these two bases to fill in and bind
	 * the shared views.
	 */
	private static class BaseMsgHolder {
		public ImageView mHeader;
		public ImageView mVipImg;
		public TextView mName;
	}
	private static class BaseSendHolder extends BaseMsgHolder {
		public ImageView mErrorImg;
		public ProgressBar mSending;
	}
	private static class SYSMsgHolder {
		public TextView mMsg;
	}
	private static class NewMsgLineHolder {
		public TextView mMsg;
	}
	private static class TimeLineHolder {
		public TextView mTime;
	}
	private static class SendTxtHolder extends BaseSendHolder {
		public TextView mContent;
	}
	private static class RecTxtHolder extends BaseMsgHolder {
		public TextView mContent;
	}
	private static class SendImgHolder extends BaseSendHolder {
		public ImageView mContent;
		/**
		 * Record the thumb URL and rowid last loaded into this holder, so that re-binding the same
		 * row reuses the recorded URL.
		 */
		public String mLastUrl;
		public long mLastRowID;
		/**
		 * Overlay on the image whose height shows the part not yet uploaded. It is driven by
		 * setViewImgProgress.
		 */
		public View mProgressView;
	}
	private static class SendEmojiHolder extends BaseSendHolder {
		public ImageView mContent;
	}
	private static class RecImgHolder extends BaseMsgHolder {
		public ImageView mContent;
	}
	private static class RecEmojiHolder extends BaseMsgHolder {
		public ImageView mContent;
	}

	public ChatMsgListAdapter(Context context, List<ChatMsgShowModel> dataList) {
		mContext = context;
		mDataList = dataList;
		mSpecialLocalExprSet = ChatExprUtils.getLocalExprWithOutBG();
		mImgMaxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, mContext.getResources().getDisplayMetrics());
		mHolderUMap = new HashMap<SendImgHolder, String>();
		mUniqueHolderMap = new HashMap<String, SendImgHolder>();
		mUrlAnalysisUtility = new UrlRouter();
		// The default drawable is decoded only to read its scaled pixel size, then recycled at
		// once to free the bitmap.
		Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.melrinia_common_default);
		mDefaultImgWidth = decodeResource.getWidth();
		mDefaultImgHeight = decodeResource.getHeight();
		decodeResource.recycle();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ChatMsgShowModel getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires each type to lie between 0 and getViewTypeCount()-1. The enum values
		// must therefore be numbered densely from zero.
		return getItem(position).getMsgType().getValue();
	}

	@Override
	public int getViewTypeCount() {
		return ChatMsgShowModel.ChatMsgShowTypeEnum.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View bodyView = convertView;
		final ChatMsgShowModel model = getItem(position);
		// ListView passes back only a convertView of the same view type, so the holder casts in
		// the binding switch below match the tag.
		if (bodyView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			switch(model.getMsgType()){
				case TXTREC:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_rec_text, null, false);
					RecTxtHolder recTxtHolder = new RecTxtHolder();
					recTxtHolder.mContent = (TextView) bodyView.findViewById(R.id.chat_msg_content);
					recTxtHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					recTxtHolder.mName = (TextView) bodyView.findViewById(R.id.chat_msg_username);
					bodyView.setTag(recTxtHolder);
					// Link handling is set up once, at inflation. It is not redone when the row is
					// recycled.
					setContentMsgLinkHandle(recTxtHolder.mContent);
					break;
				case TXTSEND:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_send_text, null, false);
					SendTxtHolder sendTxtHolder = new SendTxtHolder();
					sendTxtHolder.mContent = (TextView) bodyView.findViewById(R.id.chat_msg_content);
					sendTxtHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					// No username view is looked up for sent rows, so mName stays null in send
					// holders.
					bodyView.setTag(sendTxtHolder);
					setContentMsgLinkHandle(sendTxtHolder.mContent);
					break;
				case IMGREC:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_rec_img, null, false);
					RecImgHolder recImgHolder = new RecImgHolder();
					recImgHolder.mContent = (ImageView) bodyView.findViewById(R.id.chat_msg_img);
					recImgHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					recImgHolder.mName = (TextView) bodyView.findViewById(R.id.chat_msg_username);
					bodyView.setTag(recImgHolder);
					break;
				case IMGSEND:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_send_img, null, false);
					SendImgHolder sendImgHolder = new SendImgHolder();
					sendImgHolder.mContent = (ImageView) bodyView.findViewById(R.id.chat_msg_img);
					sendImgHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					// Only IMGSEND rows get the progress overlay, which is why only SendImgHolder
					// takes part in the progress maps.
					sendImgHolder.mProgressView = bodyView.findViewById(R.id.chat_sendmsg_img_shadow);
					bodyView.setTag(sendImgHolder);
					break;
				case EMOJIREC:
					// Emoji rows reuse the image layouts but use their own holder types and
					// loading path.
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_rec_img, null, false);
					RecEmojiHolder recEmojiHolder = new RecEmojiHolder();
					recEmojiHolder.mContent = (ImageView) bodyView.findViewById(R.id.chat_msg_img);
					recEmojiHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					recEmojiHolder.mName = (TextView) bodyView.findViewById(R.id.chat_msg_username);
					bodyView.setTag(recEmojiHolder);
					break;
				case EMOJISEND:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_send_img, null, false);
					SendEmojiHolder sendEmojiHolder = new SendEmojiHolder();
					sendEmojiHolder.mContent = (ImageView) bodyView.findViewById(R.id.chat_msg_img);
					sendEmojiHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					bodyView.setTag(sendEmojiHolder);
					break;
				case SYSTEM:
					// SYSTEM and NEWMSGLINE share one layout and differ only in their holder class
					// and in what they bind.
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_msg_newline, null, false);
					SYSMsgHolder sysMsgHolder = new SYSMsgHolder();
					sysMsgHolder.mMsg = (TextView) bodyView.findViewById(R.id.chat_newmsg_line_text);
					bodyView.setTag(sysMsgHolder);
					break;
				case NEWMSGLINE:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_msg_newline, null, false);
					NewMsgLineHolder newMsgLineHolder = new NewMsgLineHolder();
					newMsgLineHolder.mMsg = (TextView) bodyView.findViewById(R.id.chat_newmsg_line_text);
					bodyView.setTag(newMsgLineHolder);
					break;
				case TIMELINE:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_msg_timeline, null, false);
					TimeLineHolder timeLintHolder = new TimeLineHolder();
					timeLintHolder.mTime = (TextView) bodyView.findViewById(R.id.chat_timeline_time);
					bodyView.setTag(timeLintHolder);
					break;
				case RECUNSUPPORT:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_rec_unsupport, null, false);
					BaseMsgHolder recUnsupportHolder = new BaseMsgHolder();
					recUnsupportHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					recUnsupportHolder.mName = (TextView) bodyView.findViewById(R.id.chat_msg_username);
					bodyView.setTag(recUnsupportHolder);
					break;
				case SENDUNSUPPORT:
					bodyView = layoutInflater.inflate(R.layout.view_chatlist_send_unsupport, null, false);
					BaseSendHolder sendUnsupportHolder = new BaseSendHolder();
					sendUnsupportHolder.mHeader = (ImageView) bodyView.findViewById(R.id.chat_msg_header);
					bodyView.setTag(sendUnsupportHolder);
					break;
			}

			// Shared views are filled in by holder base class. findViewById gives null when a
			// layout lacks the id, which is why mVipImg is null-checked later.
			if (bodyView.getTag() instanceof BaseMsgHolder) {
				BaseMsgHolder holder = (BaseMsgHolder)bodyView.getTag();
				holder.mVipImg = (ImageView)bodyView.findViewById(R.id.chat_msg_header_vip);
			}
			if(bodyView.getTag() instanceof BaseSendHolder) {
				BaseSendHolder holder = (BaseSendHolder)bodyView.getTag();
				holder.mErrorImg = (ImageView)bodyView.findViewById(R.id.chat_sendmsg_error);
				holder.mSending = (ProgressBar) bodyView.findViewById(R.id.chat_sendmsg_progress);
			}
		}

		// This binding runs for new and recycled rows alike, so every view that can change must be
		// set on each call.
		switch (model.getMsgType()) {
			case SYSTEM: {
				SYSMsgHolder sysMsgHolder = (SYSMsgHolder) bodyView.getTag();
				sysMsgHolder.mMsg.setText(model.msg.msg.msg);
				// The listener is cleared when there is no URL, because a recycled view could
				// still hold a previous row's listener.
				if(TextUtils.isEmpty(model.msg.msg.url)){
					sysMsgHolder.mMsg.setOnClickListener(null);
				}else {
					sysMsgHolder.mMsg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mUrlAnalysisUtility.handleUrl(mContext, model.msg.msg.url);
						}
					});
				}
				break;
			}
			case NEWMSGLINE: {
				NewMsgLineHolder newMsgLineHolder = (NewMsgLineHolder) bodyView.getTag();
				newMsgLineHolder.mMsg.setText(model.newMsgLine);
				break;
			}
			case TIMELINE: {
				TimeLineHolder timeLintHolder = (TimeLineHolder) bodyView.getTag();
				timeLintHolder.mTime.setText(model.timeLine);
				break;
			}
			case TXTSEND:
				SendTxtHolder sendTxtHolder = (SendTxtHolder) bodyView.getTag();
				// true selects the sent-bubble background in setMsgText.
				setMsgText(true, sendTxtHolder.mContent, model.msg.msg.msg);
				loadHeaderImage(model.msg.from.icon, sendTxtHolder.mHeader);
				break;
			case TXTREC:
				RecTxtHolder recTxtHolder = (RecTxtHolder) bodyView.getTag();
				recTxtHolder.mName.setText(model.msg.from.uname);
				setMsgText(false, recTxtHolder.mContent, model.msg.msg.msg);
				loadHeaderImage(model.msg.from.icon, recTxtHolder.mHeader);
				break;
			case IMGSEND:
				SendImgHolder sendImgHolder = (SendImgHolder) bodyView.getTag();
				loadHeaderImage(model.msg.from.icon, sendImgHolder.mHeader);
				// The overlay is hidden on each bind and shown again only by setViewImgProgress
				// when progress for this unique arrives.
				sendImgHolder.mProgressView.setVisibility(View.GONE);
				// The holder is registered under this message's unique before any image load, so
				// that progress callbacks find the row that now shows it.
				handleSIHolder(sendImgHolder, model.msg.unique);
				if(sendImgHolder.mLastRowID == model.msg.rowid){	// 相同的项rowid相同，快速比较是否状态相同
					// For the same rowid, the thumb recorded on the first bind is loaded again. A
					// later change to the model's thumb does not replace the image while this
					// holder stays on the row.
					loadMsgImage(sendImgHolder.mLastUrl, model.msg.msg.url, sendImgHolder.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
				}else{
					loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, sendImgHolder.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
					sendImgHolder.mLastUrl = model.msg.msg.thumb;
				}
				sendImgHolder.mLastRowID = model.msg.rowid;
				break;
			case IMGREC:
				RecImgHolder recImgHolder = (RecImgHolder) bodyView.getTag();
				recImgHolder.mName.setText(model.msg.from.uname);
				loadHeaderImage(model.msg.from.icon, recImgHolder.mHeader);
				loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, recImgHolder.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
				break;
			case EMOJIREC: {
				RecEmojiHolder recEmojiHolder = (RecEmojiHolder) bodyView.getTag();
				recEmojiHolder.mName.setText(model.msg.from.uname);
				loadHeaderImage(model.msg.from.icon, recEmojiHolder.mHeader);
				loadEmojiImg(model.msg.msg.url, recEmojiHolder.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
				break;
			}
			case EMOJISEND: {
				SendEmojiHolder sendEmojiHolder = (SendEmojiHolder) bodyView.getTag();
				loadHeaderImage(model.msg.from.icon, sendEmojiHolder.mHeader);
				loadEmojiImg(model.msg.msg.url, sendEmojiHolder.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
				break;
			}
			case SENDUNSUPPORT:
				BaseSendHolder sendUnsupportHolder = (BaseSendHolder) bodyView.getTag();
				if (sendUnsupportHolder.mName != null) {
					sendUnsupportHolder.mName.setVisibility(View.GONE);
				}
				loadHeaderImage(model.msg.from.icon, sendUnsupportHolder.mHeader);
				break;
			case RECUNSUPPORT:
				BaseMsgHolder recUnsupportHolder = (BaseMsgHolder) bodyView.getTag();
				// Visibility is forced on, in contrast to the send-unsupported branch, which hides
				// the name when it exists.
				recUnsupportHolder.mName.setText(model.msg.from.uname);
				recUnsupportHolder.mName.setVisibility(View.VISIBLE);
				loadHeaderImage(model.msg.from.icon, recUnsupportHolder.mHeader);
				break;
		}
		// Send indicators apply only to messages flagged as sent whose holder has those views.
		if(model.getIsSend() && bodyView.getTag() instanceof BaseSendHolder){			// 正在发送显示进度条, 出错显示错误图标并取消进度条
			BaseSendHolder sendHolder = (BaseSendHolder) bodyView.getTag();
			// When the state code does not map to an enum value, both indicators keep the
			// visibility they already had.
			ChatEnum.ChatMsgStateEnum state = ChatEnum.ChatMsgStateEnum.getMsgState(model.msg.state);
			// The old listener is cleared first, so that only the error states below attach one.
			sendHolder.mErrorImg.setOnClickListener(null);
			if(state != null){
				switch (state) {
					// Both error states show the tappable error icon and hide the spinner.
					case SEND_FILE_ERROR:
					case SEND_MES_ERROR:
						sendHolder.mErrorImg.setVisibility(View.VISIBLE);
						sendHolder.mSending.setVisibility(View.GONE);
						sendHolder.mErrorImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(mErrorClickListenr != null){
									mErrorClickListenr.onErrorClick(model);
								}
							}
						});
						break;
					// A new message or a file upload in progress shows the spinner. Any other
					// known state hides both indicators.
					case NEW:
					case SENDING_FILE:
						sendHolder.mErrorImg.setVisibility(View.GONE);
						sendHolder.mSending.setVisibility(View.VISIBLE);
						break;
					default:
						sendHolder.mErrorImg.setVisibility(View.GONE);
						sendHolder.mSending.setVisibility(View.GONE);
						break;
				}
			}

		}
		if(bodyView.getTag() instanceof BaseMsgHolder){
			BaseMsgHolder baseMsgHolder = (BaseMsgHolder)bodyView.getTag();
			// isVip stays false when the message or its sender is missing, so the badge is hidden
			// and no click handler is attached.
			boolean isVip = false;
			if(model != null && model.msg != null && model.msg.from != null){
				isVip = UserUtil.isUserVIP(model.msg.from.vip);
			}
			if(baseMsgHolder != null && baseMsgHolder.mVipImg != null){
				if(isVip){
					baseMsgHolder.mVipImg.setVisibility(View.VISIBLE);
				}else {
					baseMsgHolder.mVipImg.setVisibility(View.GONE);
				}
			}
			// One listener is shared by the avatar and the name. It opens the user only for VIP
			// senders and ignores clicks that TimeUtil.isFastClick reports as too quick.
			View.OnClickListener openUserInfo = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TimeUtil.isFastClick()) {
						UserUtil.onUserHeaderClick(model.msg.from.uid, model.msg.from.vip);
					}
				}
			};
			if(baseMsgHolder != null && baseMsgHolder.mHeader != null){
				if(isVip){
					baseMsgHolder.mHeader.setOnClickListener(openUserInfo);
				}else{
					baseMsgHolder.mHeader.setOnClickListener(null);
				}
			}
			if(baseMsgHolder != null && baseMsgHolder.mName != null){
				if(isVip){
					baseMsgHolder.mName.setOnClickListener(openUserInfo);
				}else{
					baseMsgHolder.mName.setOnClickListener(null);
				}
			}
		}
		return bodyView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The maps are cleared before the rebind. Until getView runs again, setViewImgProgress
		// finds no holder and ignores progress updates.
		mHolderUMap.clear();
		mUniqueHolderMap.clear();
		super.notifyDataSetChanged();
	}

	/*************************************************************
	 * 以下为工具操作函数
	 *************************************************************/

	/**
	 * 设置列表项内容支持链接
	 */
	private void setContentMsgLinkHandle(TextView textView) {
		if (textView != null) {
			// WEB_URLS autolinking together with LinkMovementMethod makes URLs in the text
			// tappable.
			textView.setAutoLinkMask(Linkify.WEB_URLS);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 设置文本信息内容
	 */
	private void setMsgText(boolean isSend, TextView textView, String msg) {
		// Any exception thrown while styling is swallowed. The TextView then keeps whatever
		// background and text it had.
		try {
			// Only a message whose whole text equals one of the special expressions gets the
			// transparent background.
			if (mSpecialLocalExprSet.contains(msg)) {
				textView.setBackgroundResource(R.color.transparent);
			} else {
				if(isSend) {
					textView.setBackgroundResource(R.drawable.melrinia_chat_msgsend_bg);
				}else {
					textView.setBackgroundResource(R.drawable.melrinia_chat_msgrec_bg);
				}
			}
			// getSmiledText turns the message into styled text, and SPANNABLE keeps it editable as
			// spans.
			textView.setText(ChatExprUtils.getSmiledText(mContext, msg), TextView.BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	/**
	 * 加载头像信息
	 */
	private void loadHeaderImage(String url, ImageView imageView) {
		// The same default avatar is shown while loading and when the load fails, including for a
		// null URL.
		Glide.with(mContext).asBitmap().load(url).placeholder(R.drawable.melrinia_userinfo_header).error(R.drawable.melrinia_userinfo_header).centerCrop().into(imageView);
	}

	/**
	 *  加载聊天图片
	 */
	private void loadMsgImage(String thumb, final String url, ImageView contentView, int width, int height) {
		// The view's layout size is set before the request, so centerCrop targets the capped
		// bounds.
		setImgTargetSize(contentView, width, height);
		RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap().load(thumb)
				.placeholder(R.drawable.melrinia_common_default)
				.error(R.drawable.melrinia_common_default)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.DATA)									// 缓存原图
				.dontAnimate();
		// Zero dimensions fall back to the default drawable's size, matching what setImgTargetSize
		// applies to the view.
		if(width ==0 || height == 0){
			width = mDefaultImgWidth;
			height = mDefaultImgHeight;
		}
		// override receives the uncapped size. For example, a 600x400 thumb is decoded at 600x400
		// and then center-cropped into the view's capped bounds.
		builder.override(width, height);
		builder.into(contentView);
		// Tapping the image opens ShowImageActivity with the full URL, not the thumb, as a
		// one-item list that is also the current image.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TimeUtil.isFastClick()) {
					String[] imgs = new String[]{url};
					Intent intent = new Intent(mContext, ShowImageActivity.class);
					intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, imgs);
					intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, imgs[0]);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 设置聊天图片的大小
	 */
	private void setImgTargetSize(ImageView imageView, int width, int height){
		if(imageView != null){
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// Worked example with mImgMaxWidth at 300px: a 600x400 image becomes 300 by
			// (300*400/600) = 200. A width under 300 is kept as given.
			if(width != 0 && height != 0) {
				if(width >= mImgMaxWidth){
					height = (int)(mImgMaxWidth * height * 1.0f / width);
					width = mImgMaxWidth;
				}
			} else {
				// If either size is zero, the default drawable's size is used for both.
				width = mDefaultImgWidth;
				height = mDefaultImgHeight;
			}
			lp.width = width;
			lp.height = height;
			imageView.setLayoutParams(lp);
		}
	}
	/**
	 * 设置表情图片的大小并加载
	 */
	private void loadEmojiImg(String emojiUrl, ImageView contentView, int width, int height) {
		setImgTargetSize(contentView, width, height);
		// Emoji use no override or disk strategy, so they are sized only by the layout set just
		// above.
		Glide.with(mContext).asBitmap().load(emojiUrl)
				.placeholder(R.drawable.melrinia_common_default)
				.error(R.drawable.melrinia_common_default)
				.centerCrop()
				.into(contentView);
	}

	/**
	 * 处理进度信息与SendImgHolder对应关系
	 */
	private void handleSIHolder(SendImgHolder holder, String unique){
		// A recycled holder drops its previous key first, unless a later holder took it over.
		// Without this, progress for the message it used to show would draw over the message it shows now.
		if(mHolderUMap.containsKey(holder)){
			String lastUnique = mHolderUMap.get(holder);
			if (mUniqueHolderMap.get(lastUnique) == holder) mUniqueHolderMap.remove(lastUnique);
		}
		// Example: holder A held u1 and holder B then binds u1, so u1 points to B. When A later
		// binds u2, the entry for u1 is kept because it no longer points to A.
		mHolderUMap.put(holder, unique);
		mUniqueHolderMap.put(unique, holder);
	}
	/**
	 * 显示聊天图片的的进度条，<0删除进度条<br>
	 * @param progress		进度
	 * @param unique		图片对应唯一码
	 */
	public void setViewImgProgress(float progress, String unique){
		// Empty or unknown uniques are ignored. This includes any update that arrives between
		// notifyDataSetChanged and the next bind.
		if(!TextUtils.isEmpty(unique) && mUniqueHolderMap.containsKey(unique)){
			SendImgHolder holder = mUniqueHolderMap.get(unique);
			// Any progress update hides the error icon and the spinner, whatever the row showed
			// before.
			holder.mErrorImg.setVisibility(View.GONE);
			holder.mSending.setVisibility(View.GONE);
			// A value below zero or at 1 and above hides the overlay, ending the progress display.
			if(progress < 0 || progress >= 1){
				holder.mProgressView.setVisibility(View.GONE);
			}else {
				// The overlay covers the fraction still to upload. For example, a 200px image at
				// progress 0.25 gives an overlay 150px tall. Before layout, getHeight is 0, so the
				// overlay is 0px.
				int top = (int)(holder.mContent.getHeight() * (1- progress));
				holder.mProgressView.getLayoutParams().height = top;
				holder.mProgressView.requestLayout();
				holder.mProgressView.setVisibility(View.VISIBLE);
			}
		}
	}
}
