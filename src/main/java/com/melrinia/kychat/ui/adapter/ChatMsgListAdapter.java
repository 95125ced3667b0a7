/*
 * Feeds a ListView of chat rows. Each ChatMsgShowModel's type picks a layout and a holder class.
 * getView inflates and tags a view only when no recycled one is offered, and on every call it
 * binds text, avatars, images, send-state indicators, the VIP badge and avatar clicks. Sent-image
 * rows are also tracked in two maps between holder and message unique, so setViewImgProgress can
 * draw an upload overlay on whichever row now shows that message. notifyDataSetChanged empties
 * those maps, and the rebinding that follows fills them again.
 */
package com.melrinia.kychat.ui.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kychat.R;
import com.melrinia.kychat.listener.ChatErrorMsgClicklistener;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMsgShowModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 消息列表的adapter
 */
public class ChatMsgListAdapter extends BaseAdapter {

	/**
	 * Expression strings that are shown without a chat bubble; setMsgText compares the whole
	 * message text against this set.
	 */
	private HashSet<String> mSpecialLocalExprSet;
	/**
	 * Held by reference as passed in; after the caller changes this list it must call
	 * notifyDataSetChanged so the ListView and the holder maps catch up.
	 */
	private List<ChatMsgShowModel> mDataList;
	private Context mContext;
	private ChatErrorMsgClicklistener mErrorClickListenr;

	/**
	 * Widest a message image may be drawn, in pixels: 100dp converted with the system display
	 * metrics, e.g. 300px at density 3.
	 */
	private int mImgMaxWidth;
	/**
	 * 发送图片的Holder与消息unique的双向对应关系，用于显示上传进度
	 */
	private HashMap<SendImgHolder,String> mHolderUMap;
	/**
	 * Reverse of mHolderUMap; lets setViewImgProgress find the row holder from the unique an
	 * upload reports.
	 */
	private HashMap<String,SendImgHolder> mUniqueHolderMap;

	/**
	 * The row listeners read this field at click time, so a listener set after rows are bound
	 * still receives their clicks; while it is null an error-icon click is only tracked.
	 */
	public void setOnErrorClickListener(ChatErrorMsgClicklistener chatErrorMsgClicklistener){
		mErrorClickListenr = chatErrorMsgClicklistener;
	}


	/**
	 * for options if img is null
	 */
	private int mDefaultImgWidth;
	/**
	 * Both hold the pixel size of the default drawable, used by setImgTargetSize when a message
	 * gives a zero width or height.
	 */
	private int mDefaultImgHeight;

	public ChatMsgListAdapter(Context context, List<ChatMsgShowModel> dataList) {
		super();
		this.mContext = context;
		this.mDataList = dataList;
		this.mSpecialLocalExprSet = ChatExprUtils.getLocalExprWithOutBG();
		this.mImgMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f,Utility.getSystemDisplayMetrics());
		this.mHolderUMap = new HashMap<>();
		this.mUniqueHolderMap = new HashMap<>();

		// The default drawable is decoded only to read its size, and the bitmap is recycled at
		// once because nothing else keeps it.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.melrinia_common_default);
		this.mDefaultImgWidth = bitmap.getWidth();
		this.mDefaultImgHeight = bitmap.getHeight();
		bitmap.recycle();
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem is then never asked for a position.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ChatMsgShowModel getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when rows are inserted above.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires each value to lie in 0 to getViewTypeCount()-1; with that, a recycled
		// convertView comes from a row of the same type, so the tag cast in the bind switch
		// matches the holder made for it.
		return getItem(position).getMsgType().getValue();
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, so adding a constant raises the count with it.
		return ChatMsgShowModel.ChatMsgShowTypeEnum.values().length;
	}

	/**
	 * Works in three passes: build view and holder when convertView is null, bind the message
	 * content by type, then apply send state, VIP badge and avatar clicks to holders that extend
	 * BaseMsgHolder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView是滚动到视图外面的View，这里可以复用
		// convertView为null的时候新建视图和holder，否则直接复用
		final ChatMsgShowModel model = getItem(position);
		if (convertView == null) {
			LayoutInflater from = LayoutInflater.from(mContext);
			// 为不同item设置不同的视图
			switch (model.getMsgType()) {
			// 系统消息
			case SYSTEM:
				// SYSTEM and NEWMSGLINE share this layout but keep separate holder classes; as
				// separate view types, their views are never handed to each other by the recycler.
				convertView = from.inflate(R.layout.view_chatlist_msg_newline,null, false);
				SYSMsgHolder mSYSHolder=new SYSMsgHolder();
				mSYSHolder.mMsg = (TextView) convertView.findViewById(R.id.chat_newmsg_line_text);
				convertView.setTag(mSYSHolder);
				break;
				// 用户发送的图片
			case IMGSEND:
				convertView = from.inflate(R.layout.view_chatlist_send_img, null, false);
				SendImgHolder mSendImgMsgHolder = new SendImgHolder();
				// The shadow view is the upload overlay that setViewImgProgress resizes.
				mSendImgMsgHolder.mProgressView = convertView.findViewById(R.id.chat_sendmsg_img_shadow);
				mSendImgMsgHolder.mContent = (ImageView) convertView.findViewById(R.id.chat_msg_img);
				mSendImgMsgHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);
				convertView.setTag(mSendImgMsgHolder);
				break;
			// 自己发送的未知消息
			case SENDUNSUPPORT:
				convertView = from.inflate(R.layout.view_chatlist_send_unsupport, null, false);
				BaseSendHolder mSendUnsupportHolder=new BaseSendHolder();
				mSendUnsupportHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);

				convertView.setTag(mSendUnsupportHolder);
				break;
				// 用户发送的文本消息Holder
			case TXTSEND:
				convertView = from.inflate(R.layout.view_chatlist_send_text, null, false);
				SendTxtHolder mSendTxtHolder = new SendTxtHolder();
				mSendTxtHolder.mContent = (TextView) convertView.findViewById(R.id.chat_msg_content);
				mSendTxtHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);

				convertView.setTag(mSendTxtHolder);
				// Link handling is set once at inflation because the mask and movement method stay
				// on the reused TextView; the mask is set before any setText, which it needs to
				// linkify URLs.
				setContentMsgLinkHandle(mSendTxtHolder.mContent);
				break;
				// 收到的文本消息Holder
			case TXTREC:
				convertView = from.inflate(R.layout.view_chatlist_rec_text, null, false);
				RecTxtHolder mRecTxtHolder = new RecTxtHolder();
				mRecTxtHolder.mContent = (TextView) convertView.findViewById(R.id.chat_msg_content);
				mRecTxtHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);
				mRecTxtHolder.mName = (TextView) convertView.findViewById(R.id.chat_msg_username);

				convertView.setTag(mRecTxtHolder);
				setContentMsgLinkHandle(mRecTxtHolder.mContent);
				break;

				// 收到的图片消息Holder
			case IMGREC:
				convertView = from.inflate(R.layout.view_chatlist_rec_img, null, false);
				RecImgHolder mRecImgMsgHolder = new RecImgHolder();
				mRecImgMsgHolder.mContent = (ImageView) convertView.findViewById(R.id.chat_msg_img);
				mRecImgMsgHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);
				mRecImgMsgHolder.mName = (TextView) convertView.findViewById(R.id.chat_msg_username);
				convertView.setTag(mRecImgMsgHolder);
				break;
				// 自己发送的表情消息Holder
			case EMOJISEND:
				// Sent emoji rows reuse the sent-image layout but with SendEmojiHolder, so they
				// never enter the upload progress maps.
				convertView = from.inflate(R.layout.view_chatlist_send_img, null, false);
				SendEmojiHolder mSendEmojiHolder=new SendEmojiHolder();
				mSendEmojiHolder.mContent = (ImageView) convertView.findViewById(R.id.chat_msg_img);
				mSendEmojiHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);

				convertView.setTag(mSendEmojiHolder);
				break;
				// 收到的表情消息Holder
			case EMOJIREC:
				convertView = from.inflate(R.layout.view_chatlist_rec_img, null, false);
				RecEmojiHolder mRecEmojiHolder=new RecEmojiHolder();
				mRecEmojiHolder.mContent = (ImageView) convertView.findViewById(R.id.chat_msg_img);
				mRecEmojiHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);
				mRecEmojiHolder.mName = (TextView) convertView.findViewById(R.id.chat_msg_username);

				convertView.setTag(mRecEmojiHolder);
				break;
				// 聊天新消息的title，比如说新消息还有四条这些东西
			case NEWMSGLINE:
				convertView = from.inflate(R.layout.view_chatlist_msg_newline,null, false);
				NewMsgLineHolder mNewMsgLine = new NewMsgLineHolder();
				mNewMsgLine.mMsg = (TextView) convertView.findViewById(R.id.chat_newmsg_line_text);

				convertView.setTag(mNewMsgLine);
				break;
				// 时间轴
			case TIMELINE:
				convertView = from.inflate(R.layout.view_chatlist_msg_timeline,null, false);
				TimeLineHolder mTimeLineHolder = new TimeLineHolder();
				mTimeLineHolder.mTime = (TextView) convertView.findViewById(R.id.chat_timeline_time);

				convertView.setTag(mTimeLineHolder);
				break;
				// 收到的未知消息Holder
			case RECUNSUPPORT:
				convertView = from.inflate(R.layout.view_chatlist_rec_unsupport,null, false);
				BaseMsgHolder mBaseHolder = new BaseMsgHolder();
				mBaseHolder.mHeader = (ImageView) convertView.findViewById(R.id.chat_msg_header);
				mBaseHolder.mName = (TextView) convertView.findViewById(R.id.chat_msg_username);

				convertView.setTag(mBaseHolder);
				break;
			}
			// BaseSendHolder extends BaseMsgHolder, so send rows pass both checks: every message
			// holder gets the VIP badge, and send holders also get the error icon and progress
			// bar. SYSMsgHolder, NewMsgLineHolder and TimeLineHolder pass neither.
			if (convertView.getTag() instanceof BaseMsgHolder) {
				((BaseMsgHolder)convertView.getTag()).mVipImg = (ImageView) convertView.findViewById(R.id.chat_msg_header_vip);
			}
			if (convertView.getTag() instanceof BaseSendHolder) {
				((BaseSendHolder)convertView.getTag()).mErrorImg = (ImageView) convertView.findViewById(R.id.chat_sendmsg_error);
				((BaseSendHolder)convertView.getTag()).mSending = (ProgressBar) convertView.findViewById(R.id.chat_sendmsg_progress);
			}

		}

		// 绑定数据，为相应holder设置内容
		switch (model.getMsgType()){
		case SYSTEM:
			SYSMsgHolder mSysMsgHolder = (SYSMsgHolder) convertView.getTag();
			mSysMsgHolder.mMsg.setText(model.msg.msg.msg);

			// The listener is cleared for an empty url because a recycled system row may still
			// hold the previous row's click target.
			if(TextUtils.isEmpty(model.msg.msg.url)) {
				mSysMsgHolder.mMsg.setOnClickListener(null);
			} else {
				mSysMsgHolder.mMsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArouterTurn.getAppService().analysisUrl(mContext, model.msg.msg.url);
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
			break;
		case IMGSEND:
			// 为发送的图片信息view设置信息内容
			SendImgHolder mSendImgMsgHolder = (SendImgHolder) convertView.getTag();
			loadHeaderImage(model.msg.from.icon,mSendImgMsgHolder.mHeader);
			// Hidden on each bind; only setViewImgProgress shows it again, once the next line has
			// registered this holder.
			mSendImgMsgHolder.mProgressView.setVisibility(View.GONE);
			// 记录Holder与消息unique的对应关系，上传进度更新时用
			handleSIHolder(mSendImgMsgHolder, model.msg.unique);
			// 同一条消息沿用上次记录的地址
			if (mSendImgMsgHolder.mLastRowID == model.msg.rowid) {
				// Same rowid as this holder's last bind: the url recorded then is passed in the
				// thumb slot. A fresh holder starts with rowid 0 and a null url, so a message
				// whose rowid is 0 also lands here on its first bind.
				loadMsgImage(mSendImgMsgHolder.mLastUrl, model.msg.msg.url, mSendImgMsgHolder.mContent,
						model.msg.msg.thumb_width, model.msg.msg.thumb_height);
			} else {
				// A different message: its thumb is passed, and its url is recorded for later
				// rebinds of the same message.
				loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, mSendImgMsgHolder.mContent,
						model.msg.msg.thumb_width, model.msg.msg.thumb_height);
				mSendImgMsgHolder.mLastUrl = model.msg.msg.url;
			}

			// Updated after loading so the next bind compares against this message.
			mSendImgMsgHolder.mLastRowID = model.msg.rowid;
			break;
		case SENDUNSUPPORT:
			BaseSendHolder mBaseSend = (BaseSendHolder) convertView.getTag();
			// This layout never looks up a name view, so mName stays null and the hide is skipped.
			if (mBaseSend.mName != null) {
				mBaseSend.mName.setVisibility(View.GONE);
			}
			loadHeaderImage(model.msg.from.icon, mBaseSend.mHeader);
			break;
		case TXTSEND:
			SendTxtHolder mSendTxtHolder = (SendTxtHolder) convertView.getTag();

			// true selects the sent-bubble background unless the whole text is one special
			// expression.
			setMsgText(true,mSendTxtHolder.mContent, model.msg.msg.msg);
			// 加载头像
			loadHeaderImage(model.msg.from.icon, mSendTxtHolder.mHeader);
			break;
		case TXTREC:
			RecTxtHolder mRecTxtHolder = (RecTxtHolder) convertView.getTag();

			mRecTxtHolder.mName.setText(model.msg.from.uname);
			setMsgText(false,mRecTxtHolder.mContent, model.msg.msg.msg);
			// 加载头像
			loadHeaderImage(model.msg.from.icon, mRecTxtHolder.mHeader);
			break;
		case IMGREC:
			RecImgHolder mRecImgMsgHolder = (RecImgHolder) convertView.getTag();
			mRecImgMsgHolder.mName.setText(model.msg.from.uname);
			// 加载头像和图片
			loadHeaderImage(model.msg.from.icon, mRecImgMsgHolder.mHeader);
			loadMsgImage(model.msg.msg.thumb,model.msg.msg.url,mRecImgMsgHolder.mContent,
					model.msg.msg.thumb_width,model.msg.msg.thumb_height);
			break;
		case EMOJISEND:
			SendEmojiHolder mSendEmojiHolder = (SendEmojiHolder) convertView.getTag();
			loadHeaderImage(model.msg.from.icon, mSendEmojiHolder.mHeader);
			// Emoji use img_width and img_height, not the thumb sizes used for photos.
			loadEmojiImg(model.msg.msg.url,mSendEmojiHolder.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
			break;
		case EMOJIREC:
			RecEmojiHolder mRecEmojiHolder = (RecEmojiHolder) convertView.getTag();
			mRecEmojiHolder.mName.setText(model.msg.from.uname);
			loadHeaderImage(model.msg.from.icon, mRecEmojiHolder.mHeader);
			loadEmojiImg(model.msg.msg.url,mRecEmojiHolder.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
			break;
		case RECUNSUPPORT:
			BaseMsgHolder mBaseMsgHolder = (BaseMsgHolder) convertView.getTag();
			mBaseMsgHolder.mName.setText(model.msg.from.uname);
			mBaseMsgHolder.mName.setVisibility(View.VISIBLE);
			loadHeaderImage(model.msg.from.icon, mBaseMsgHolder.mHeader);
			break;
		case TIMELINE:
			TimeLineHolder mTimeLineHolder = (TimeLineHolder) convertView.getTag();
			mTimeLineHolder.mTime.setText(model.timeLine);
			break;
		case NEWMSGLINE:
			NewMsgLineHolder mNewMsgLine = (NewMsgLineHolder) convertView.getTag();
			mNewMsgLine.mMsg.setText(model.newMsgLine);
			break;
		default:
			break;
		}

		// 为需要显示发送动画的Holder设置状态
		if (model.getIsSend() && convertView.getTag() instanceof BaseSendHolder) {
			// Runs only for rows the model marks as sent that were built with a send holder;
			// receive holders have no error icon or progress bar.
			BaseSendHolder mBaseSendHolder = (BaseSendHolder) convertView.getTag();

			ChatEnum.ChatMsgStateEnum msgState = ChatEnum.ChatMsgStateEnum.getMsgState(model.msg.state);
			// Cleared first so a recycled row keeps no retry listener from an earlier failed
			// message; only the error states below add one back.
			mBaseSendHolder.mErrorImg.setOnClickListener(null);
			// A state code with no matching enum value leaves both indicators as the previous bind
			// set them.
			if(null != msgState) {
				switch (msgState) {
				case SENDING_FILE:
				// While queued or uploading, the spinner shows and the error icon hides.
				case NEW:
					mBaseSendHolder.mErrorImg.setVisibility(View.GONE);
					mBaseSendHolder.mSending.setVisibility(View.VISIBLE);
					break;
				case SEND_FILE_ERROR:
				case SEND_MES_ERROR:
					mBaseSendHolder.mErrorImg.setVisibility(View.VISIBLE);
					mBaseSendHolder.mSending.setVisibility(View.GONE);
					mBaseSendHolder.mErrorImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(null != mErrorClickListenr) {
								// Passes the whole failed model so the listener can act on that
								// message.
								mErrorClickListenr.onErrorMsgClick(model);
							}
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
					break;
				default:
					// Any other known state hides both indicators.
					mBaseSendHolder.mErrorImg.setVisibility(View.GONE);
					mBaseSendHolder.mSending.setVisibility(View.GONE);
					break;
				}
			}
		}

		if (convertView.getTag() instanceof BaseMsgHolder) {
			BaseMsgHolder mBaseMsgHolder = (BaseMsgHolder) convertView.getTag();
			// VIP标识，以及头像和昵称的点击事件
			boolean vip;
			// Missing model parts count as non-VIP instead of failing.
			if (model == null || model.msg == null || model.msg.from == null) {
				vip = false;
			} else {
				vip = ArouterTurn.getUserInfoService().isUserVIP(model.msg.from.vip);
			}
			if (vip) {
				if (mBaseMsgHolder != null && mBaseMsgHolder.mVipImg != null)
					mBaseMsgHolder.mVipImg.setVisibility(View.VISIBLE);
			} else {
				if (mBaseMsgHolder != null && mBaseMsgHolder.mVipImg != null)
					mBaseMsgHolder.mVipImg.setVisibility(View.GONE);
			}
			// One listener serves both avatar and name; isFastDoubleClick filters repeated taps,
			// while the tracking call runs on every tap.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TimeUtil.isFastDoubleClick()) {
						ArouterTurn.getUserInfoService().onUserHeaderClick(model.msg.from.uid, model.msg.from.vip);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			};
			// Send holders never assign mName, so for them only the avatar gets this listener.
			if (mBaseMsgHolder != null && mBaseMsgHolder.mHeader != null) {
				mBaseMsgHolder.mHeader.setOnClickListener(listener);
			}
			if (mBaseMsgHolder != null && mBaseMsgHolder.mName != null) {
				mBaseMsgHolder.mName.setOnClickListener(listener);
			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// 清空Holder与unique的对应记录（上传显示进度的时候要用的）
		mHolderUMap.clear();
		mUniqueHolderMap.clear();
		// super then leads the ListView to rebind visible rows, and their getView calls register
		// each sent-image holder again; progress reported before that is ignored.
		super.notifyDataSetChanged();
	}

	private void setContentMsgLinkHandle(TextView textView) {
		if(null == textView) {
			return;
		}
        // Only web URLs are linkified; phone numbers and emails stay plain text.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setMsgText(boolean isSend, TextView mTextView, String msgStr) {
		try {
			// Exact whole-text match: a lone special expression gets a transparent background,
			// while longer text containing it keeps the normal bubble.
			if(mSpecialLocalExprSet.contains(msgStr)) {
				mTextView.setBackgroundResource(R.color.transparent);
			} else if (isSend){
				mTextView.setBackgroundResource(R.drawable.melrinia_chat_msgsend_bg);
			} else {
				mTextView.setBackgroundResource(R.drawable.melrinia_chat_msgrec_bg);
			}

			// Expression codes become spans, hence the SPANNABLE buffer; any exception in this
			// method is dropped and the view keeps whatever was set before it.
			mTextView.setText(ChatExprUtils.getSmiledText(mContext, msgStr), TextView.BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	private void loadHeaderImage(String imgUrl, ImageView imageView) {
		ImageManager.loadCircleBitmap(Glide.with(mContext), imageView, imgUrl, R.drawable.melrinia_userinfo_header,R.drawable.melrinia_userinfo_header, false);
	}

	private void loadMsgImage(final String thumb,final String sourceUrl, final ImageView imageView, int width, int height) {
		// Sizing the view before the load gives the row its final height at once, without waiting
		// for the image.
		setImgTargetSize(imageView,width,height);

		// Only sourceUrl is loaded, at the message's width and height.
		ImageManager.loadImage(Glide.with(mContext), imageView, sourceUrl, R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,width,height, false,null,false,null);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fast double tap is only tracked and does not open the viewer again.
				if(TimeUtil.isFastDoubleClick()) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				// The viewer gets a one-item list with that same url as the current image.
				ArrayList<String> list = new ArrayList<String>();
				list.add(sourceUrl);
				ArouterTurn.gotoShowImageActivity(list,list.get(0));
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void setImgTargetSize(ImageView imageView, int imgWidth, int imgHeight) {
		if(null == imageView) {
			return;
		}
		int height = imgHeight;
		int width = imgWidth;
		// Either dimension zero falls back to the default drawable size. With a 300px maximum,
		// 600x400 becomes 300 wide and 400*300/600 = 200 high, while 200x150 stays as given. Only
		// width is clamped, so a narrow, tall image keeps its full height.
		if (imgWidth == 0 || imgHeight == 0) {
			width = mDefaultImgWidth;
			height = mDefaultImgHeight;
		} else if (imgWidth >= this.mImgMaxWidth) {
			width = this.mImgMaxWidth;
			height = (int) (imgHeight * width * 1.0f / imgWidth);
		}

		// Uses the layout params the view got from inflation, changing them in place and setting
		// them back to request a new layout.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		imageView.setLayoutParams(layoutParams);
	}

	private void loadEmojiImg(String imgUrl, final ImageView imageView, int width, int height) {
		setImgTargetSize(imageView, width, height);

		// No click handler is set here; emoji holders are never passed to loadMsgImage, so none is
		// left over from image rows.
		ImageManager.loadImageBitmap(Glide.with(mContext), imageView, imgUrl,R.drawable.melrinia_common_default,R.drawable.melrinia_common_default, false);
	}

	/**
	 * Keeps both maps one-to-one. When a recycled holder is rebound to another message, its old
	 * unique is dropped first, unless a later holder took it over, so upload progress for that
	 * message no longer paints onto a row now showing something else.
	 */
	private void handleSIHolder(SendImgHolder sendImgHolder, String unique) {
		// 清除
		if (mHolderUMap.containsKey(sendImgHolder) && mUniqueHolderMap.get(mHolderUMap.get(sendImgHolder)) == sendImgHolder) {
			// Example: holder H showed unique a and is now bound to b. If a still maps to H, a is
			// removed; if holder G has since been bound to a, a stays pointing at G. H then maps
			// to b both ways.
			mUniqueHolderMap.remove(mHolderUMap.get(sendImgHolder));
		}
		// 添加，保证数据始终刷新到最新
		mHolderUMap.put(sendImgHolder, unique);
		mUniqueHolderMap.put(unique, sendImgHolder);
	}

	public void setViewImgProgress(float progress, String unique) {
		if (TextUtils.isEmpty(unique)) {
			return;
		}
		// Uniques with no row bound since the last notifyDataSetChanged are ignored.
		if (!mUniqueHolderMap.containsKey(unique)) {
			return;
		}
		SendImgHolder sendImgHolder = mUniqueHolderMap.get(unique);
		// 显示进度时隐藏失败和发送中的状态
		sendImgHolder.mErrorImg.setVisibility(View.GONE);
		sendImgHolder.mSending.setVisibility(View.GONE);

		// Progress is a fraction; below 0, or at 1 and above, removes the overlay.
		if (progress < 0 || progress >= 1) {
			sendImgHolder.mProgressView.setVisibility(View.GONE);
			return;
		}
		// The overlay covers the share not yet sent: a 300px-high image at 0.25 gets a 225px
		// shadow. Before layout the image height is 0, and so is the overlay.
		int progressHeight = (int) (sendImgHolder.mContent.getHeight() * (1 - progress));
		ViewGroup.LayoutParams progressParams = sendImgHolder.mProgressView.getLayoutParams();
		progressParams.height = progressHeight;
		sendImgHolder.mProgressView.setLayoutParams(progressParams);
		sendImgHolder.mProgressView.setVisibility(View.VISIBLE);
	}

	private static class TimeLineHolder {
		public TextView mTime;

	}
	private static class NewMsgLineHolder {
		public TextView mMsg;

	}
	private static class SYSMsgHolder {
		public TextView mMsg;

	}

	private static class RecTxtHolder extends BaseMsgHolder {
		public TextView mContent;

	}

	private static class SendTxtHolder extends BaseSendHolder {
		public TextView mContent;

	}

	private static class SendImgHolder extends BaseSendHolder {
		public ImageView mContent;
		public View mProgressView;

		/**
		 * rowid of the message last bound to this holder; mLastUrl is the url recorded when that
		 * rowid last changed, and the IMGSEND binding uses both to detect a rebind of the same
		 * message.
		 */
		public long mLastRowID;
		public String mLastUrl;
	}

	private static class RecImgHolder extends BaseMsgHolder {
		public ImageView mContent;

	}

	private static class SendEmojiHolder extends BaseSendHolder {
		public ImageView mContent;

	}

	private static class RecEmojiHolder extends BaseMsgHolder {
		public ImageView mContent;

	}

	/**
	 * Shared by all message holders; mName stays null in send layouts, and mVipImg is filled right
	 * after inflation for every subclass.
	 */
	private static class BaseMsgHolder {
		public TextView mName;
		public ImageView mHeader;
		public ImageView mVipImg;

	}

	/**
	 * Adds the send-state views that the state block in getView toggles and setViewImgProgress
	 * hides.
	 */
	private static class BaseSendHolder extends BaseMsgHolder {
		public ImageView mErrorImg;
		public ProgressBar mSending;

	}

}
