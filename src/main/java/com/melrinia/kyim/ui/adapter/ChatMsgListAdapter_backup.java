/*
 * Binds chat messages to list rows, one view type and one view holder class per message kind.
 * getView inflates a layout and fills a holder only when no recycled view is given, then fills the
 * holder from the message, then sets the sender name, header and VIP badge, and for sent messages
 * the sending or error state. Sent image holders are kept in two maps, keyed by holder and by the
 * message's unique string, so setViewImgProgress can find the row of an upload and draw its
 * progress shadow. notifyDataSetChanged clears those maps, and getView fills them again as rows
 * are bound.
 */
package com.melrinia.kyim.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.R;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMsgShowModel;
import com.melrinia.kyim.ui.chat.GroupChatInfoActivity;
import com.melrinia.kyim.ui.listener.ChatErrorMsgClicklistener;
import com.melrinia.kyim.util.IMUtil;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * List adapter for one conversation. Which holder class a row gets depends only on the message
 * type, so a recycled view handed back for a type always carries the holder class that type
 * expects.
 */
public class ChatMsgListAdapter_backup extends BaseAdapter {
    /**
     * Shared with the caller and not copied. Changes become visible only after
     * notifyDataSetChanged.
     */
    private List<ChatMsgShowModel> mDataList;
    private Context mContext;
    /**
     * Pixel size of the default drawable, measured once in the constructor. setImgTargetSize falls
     * back to it when a message gives no thumbnail size.
     */
    private int mDefaultImgWidth;
    private int mDefaultImgHeight;
    /**
     * 100dp in pixels, the widest an image or emoji is drawn. For example, it is 300 at a density
     * of 3.
     */
    private int mImgMaxWidth;
    /**
     * Header change time of the current user, read once at construction and passed with the user's
     * own header loads.
     */
    private String mSelfHeaderSignature;
    /**
     * Holder to unique, the reverse of mUniqueHolderMap. handleSIHolder keeps the two maps in
     * step.
     */
    private HashMap<SendImgHolder, String> mHolderUMap;
    /**
     * Unique to holder, used by setViewImgProgress to reach the row that shows an uploading image.
     */
    private HashMap<String, SendImgHolder> mUniqueHolderMap;
    private ChatErrorMsgClicklistener mErrorClickListenr;
    /**
     * Expressions that setMsgText draws with a transparent background instead of a chat bubble.
     */
    private HashSet<String> mSpecialLocalExprSet;
    /**
     * Notice text taller than this many lines is cut, and its detail link is shown.
     */
    private int mNoticeLineMax = 4;

    /**
     * The context must be an Activity if notice rows can be clicked, because setNoticeInfo casts
     * it to one.
     */
    public ChatMsgListAdapter_backup(Context context, List<ChatMsgShowModel> dataList) {
        mContext = context;
        mDataList = dataList;
        mSpecialLocalExprSet = ChatExprUtils.getLocalExprWithOutBG();
        mImgMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, Utility.getSystemDisplayMetrics());
        mHolderUMap = new HashMap<>();
        mUniqueHolderMap = new HashMap<>();
        // The bitmap is decoded only to read its size and is recycled at once.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.melrinia_common_default);
        mDefaultImgWidth = bitmap.getWidth();
        mDefaultImgHeight = bitmap.getHeight();
        bitmap.recycle();
        // Read once, so a header change made while the adapter exists does not reach this value.
        mSelfHeaderSignature = ArouterTurn.getUserInfoService().getHeaderChangeTimeMilis();
    }

    /**
     * The listener may stay null. The error click handler then only records the click.
     */
    public void setOnErrorClickListener(ChatErrorMsgClicklistener chatErrorMsgClicklistener) {
        mErrorClickListenr = chatErrorMsgClicklistener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so the list never asks for items from it.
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
    public int getItemViewType(int position) {//返回position处绑定的type类型
        // ListView needs every value returned here to lie in 0 to getViewTypeCount() minus 1. Each
        // enum value must therefore stay within the number of enum constants.
        return getItem(position).getMsgType().getValue();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, which keeps the recycled views of each message kind
        // apart.
        return ChatMsgShowModel.ChatMsgShowTypeEnum.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsgShowModel model = getItem(position);
        View retView = convertView;
        //生成其中一个item对应的的view，包括：1.设置holder 2.加载view
        if (retView == null) {
            // Layouts are inflated without a parent, and each holder takes its child views once so
            // that later binds skip findViewById.
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            switch (model.getMsgType()) {//判断这个item的消息类型
                case TIMELINE:
                    retView = mInflater.inflate(R.layout.view_imchatlist_msg_timeline, null, false);
                    TimeLineHolder timeLineHolder = new TimeLineHolder();
                    timeLineHolder.mTime = (TextView) retView.findViewById(R.id.chat_timeline_time);
                    retView.setTag(timeLineHolder);
                    break;
                case NEWMSGLINE:
                    retView = mInflater.inflate(R.layout.view_imchatlist_msg_newline, null, false);
                    NewMsgLineHolder newMsgLineHolder = new NewMsgLineHolder();
                    newMsgLineHolder.mMsg = (TextView) retView.findViewById(R.id.chat_newmsg_line_text);
                    retView.setTag(newMsgLineHolder);
                    break;
                // System messages reuse the new-message-line layout but get their own holder
                // class, so they still form a separate view type.
                case SYSTEM:
                    retView = mInflater.inflate(R.layout.view_imchatlist_msg_newline, null, false);
                    SYSMsgHolder sysMsgHolder = new SYSMsgHolder();
                    sysMsgHolder.mMsg = (TextView) retView.findViewById(R.id.chat_newmsg_line_text);
                    retView.setTag(sysMsgHolder);
                   break;
                case TXTSEND:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_text, null, false);
                    SendTxtHolder sendTxtHolder = new SendTxtHolder();
                    sendTxtHolder.mContent = (TextView) retView.findViewById(R.id.chat_msg_content);
                    retView.setTag(sendTxtHolder);
                    // Linking is set up once at inflation because both settings stay on the
                    // TextView when it is recycled.
                    setContentMsgLinkHandle(sendTxtHolder.mContent);
                    break;
                case TXTREC:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_text, null, false);
                    RecTxtHolder recTxtHolder = new RecTxtHolder();
                    recTxtHolder.mContent = (TextView) retView.findViewById(R.id.chat_msg_content);
                    retView.setTag(recTxtHolder);
                    setContentMsgLinkHandle(recTxtHolder.mContent);
                    break;
                case IMGSEND:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_img, null, false);
                    SendImgHolder sendImgHolder = new SendImgHolder();
                    sendImgHolder.mContent = (ImageView) retView.findViewById(R.id.chat_msg_img);
                    // The shadow view drawn over the image while it uploads, sized later by
                    // setViewImgProgress.
                    sendImgHolder.mProgressView = retView.findViewById(R.id.chat_sendmsg_img_shadow);
                    retView.setTag(sendImgHolder);
                    break;
                case IMGREC:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_img, null, false);
                    RecImgHolder recImgHolder = new RecImgHolder();
                    recImgHolder.mContent = (ImageView) retView.findViewById(R.id.chat_msg_img);
                    retView.setTag(recImgHolder);
                    break;
                case EMOJISEND:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_img, null, false);
                    SendEmojiHolder sendEmojiHolder = new SendEmojiHolder();
                    sendEmojiHolder.mContent = (ImageView) retView.findViewById(R.id.chat_msg_img);
                    retView.setTag(sendEmojiHolder);
                    break;
                case EMOJIREC:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_img, null, false);
                    RecEmojiHolder recEmojiHolder = new RecEmojiHolder();
                    recEmojiHolder.mContent = (ImageView) retView.findViewById(R.id.chat_msg_img);
                    retView.setTag(recEmojiHolder);
                    break;
                case GOODSSEND:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_goods, null, false);
                    SendGoodsHolder sendGoodsHolder = new SendGoodsHolder();
                    sendGoodsHolder.mImg = (ImageView) retView.findViewById(R.id.chat_msg_goods_img);
                    sendGoodsHolder.mTitle = (TextView) retView.findViewById(R.id.chat_msg_goods_title);
                    sendGoodsHolder.mPrice = (TextView) retView.findViewById(R.id.chat_msg_goods_price);
                    sendGoodsHolder.mMore = (TextView) retView.findViewById(R.id.chat_msg_goods_detail);
                    sendGoodsHolder.mContentLayout = retView.findViewById(R.id.chat_msg_content_layout);
                    retView.setTag(sendGoodsHolder);
                    break;
                case GOODSREC:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_goods, null, false);
                    RecGoodsHolder recGoodsHolder = new RecGoodsHolder();
                    recGoodsHolder.mImg = (ImageView) retView.findViewById(R.id.chat_msg_goods_img);
                    recGoodsHolder.mTitle = (TextView) retView.findViewById(R.id.chat_msg_goods_title);
                    recGoodsHolder.mPrice = (TextView) retView.findViewById(R.id.chat_msg_goods_price);
                    recGoodsHolder.mMore = (TextView) retView.findViewById(R.id.chat_msg_goods_detail);
                    recGoodsHolder.mContentLayout = retView.findViewById(R.id.chat_msg_content_layout);
                    retView.setTag(recGoodsHolder);
                    break;
                case NOTICESEND:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_notice, null, false);
                    SendNoticeHolder sendNoticeHolder = new SendNoticeHolder();
                    sendNoticeHolder.mContent = (TextView) retView.findViewById(R.id.chat_msg_notice_content);
                    sendNoticeHolder.mMore = (TextView) retView.findViewById(R.id.chat_msg_notice_detail);
                    sendNoticeHolder.mCover = retView.findViewById(R.id.chat_msg_notice_contentconvert);
                    setContentMsgLinkHandle(sendNoticeHolder.mContent);
                    retView.setTag(sendNoticeHolder);
                    break;
                case NOTICEREC:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_notice, null, false);
                    RecNoticeHolder recNoticeHolder = new RecNoticeHolder();
                    recNoticeHolder.mContent = (TextView) retView.findViewById(R.id.chat_msg_notice_content);
                    recNoticeHolder.mMore = (TextView) retView.findViewById(R.id.chat_msg_notice_detail);
                    recNoticeHolder.mCover = retView.findViewById(R.id.chat_msg_notice_contentconvert);
                    setContentMsgLinkHandle(recNoticeHolder.mContent);
                    retView.setTag(recNoticeHolder);
                    break;
                case SPECIALSEND:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_special, null, false);
                    SendSpecialHolder sendSpecialHolder = new SendSpecialHolder();
                    sendSpecialHolder.mTopImg = (ImageView) retView.findViewById(R.id.chat_msg_special_img);
                    sendSpecialHolder.mTitle = (TextView) retView.findViewById(R.id.chat_msg_special_title);
                    sendSpecialHolder.mSubject = (TextView) retView.findViewById(R.id.chat_msg_special_subject);
                    sendSpecialHolder.mContentLayout = retView.findViewById(R.id.chat_msg_content_layout);
                    retView.setTag(sendSpecialHolder);
                    break;
                case SPECIALREC:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_special, null, false);
                    RecSpecialHolder recSpecialHolder = new RecSpecialHolder();
                    recSpecialHolder.mTopImg = (ImageView) retView.findViewById(R.id.chat_msg_special_img);
                    recSpecialHolder.mTitle = (TextView) retView.findViewById(R.id.chat_msg_special_title);
                    recSpecialHolder.mSubject = (TextView) retView.findViewById(R.id.chat_msg_special_subject);
                    recSpecialHolder.mContentLayout = retView.findViewById(R.id.chat_msg_content_layout);
                    retView.setTag(recSpecialHolder);
                    break;
                // Unsupported messages get only the base holders. The bind switch below has no
                // case for them, so only the name, header and send state are filled.
                case SENDUNSUPPORT:
                    retView = mInflater.inflate(R.layout.view_imchatlist_send_unsupport, null, false);
                    retView.setTag(new BaseSendHolder());
                    break;
                case RECUNSUPPORT:
                    retView = mInflater.inflate(R.layout.view_imchatlist_rec_unsupport, null, false);
                    retView.setTag(new BaseMsgHolder());
                    break;
            }
            // Send holders extend BaseMsgHolder, so they pass this check as well as the next one.
            // Timeline, new-line and system holders pass neither.
            if (retView.getTag() instanceof BaseMsgHolder) {
                ((BaseMsgHolder) retView.getTag()).mHeader = (ImageView) retView.findViewById(R.id.chat_msg_header);
                ((BaseMsgHolder) retView.getTag()).mName = (TextView) retView.findViewById(R.id.chat_msg_username);
            }
            // The error icon and the progress bar exist only in the send layouts.
            if (retView.getTag() instanceof BaseSendHolder) {
                ((BaseSendHolder) retView.getTag()).mErrorImg = (ImageView) retView.findViewById(R.id.chat_sendmsg_error);
                ((BaseSendHolder) retView.getTag()).mSending = (ProgressBar) retView.findViewById(R.id.chat_sendmsg_progress);
            }
        }

        //向view中添加数据
        switch (model.getMsgType()) {
            // A system line is clickable only when it has a url. Otherwise the listener is
            // cleared, so a recycled row does not keep the link of an earlier message.
            case SYSTEM:
                final SYSMsgHolder sysMsgHolder = (SYSMsgHolder) retView.getTag();
                sysMsgHolder.mMsg.setText(model.msg.msg.msg);
                if(TextUtils.isEmpty(model.msg.msg.url)) {
                    sysMsgHolder.mMsg.setOnClickListener(null);
                } else {
                    sysMsgHolder.mMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArouterTurn.getAppService().analysisUrl(mContext, model.msg.msg.url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case NEWMSGLINE:
                NewMsgLineHolder newMsgLineHolder = (NewMsgLineHolder) retView.getTag();
                newMsgLineHolder.mMsg.setText(model.newMsgLine);
                break;
            case TIMELINE:
                TimeLineHolder timeLineHolder = (TimeLineHolder) retView.getTag();
                // timeLine is passed to new Date, so it is read as milliseconds.
                timeLineHolder.mTime.setText(IMUtil.getTimeStringAutoShort2(new Date(model.timeLine), false));
                break;
            case TXTSEND:
                SendTxtHolder sendTxtHolder = (SendTxtHolder) retView.getTag();
                setMsgText(true, sendTxtHolder.mContent, model.msg.msg.msg);
                break;
            case TXTREC:
                RecTxtHolder recTxtHolder = (RecTxtHolder) retView.getTag();
                setMsgText(false, recTxtHolder.mContent, model.msg.msg.msg);
                break;
            case IMGSEND:
                SendImgHolder sendImgHolder = (SendImgHolder) retView.getTag();
                // The shadow is hidden on every bind. It reappears only through setViewImgProgress
                // once an upload reports a fraction below 1.
                sendImgHolder.mProgressView.setVisibility(View.GONE);
                // Maps this holder to the unique of the message it now shows, before the image is
                // loaded.
                handleSIHolder(sendImgHolder, model.msg.unique);
                // mLastRowID tells whether this holder shows the same row again. In that case the
                // url saved on the first bind is passed in place of the thumbnail; otherwise the
                // thumbnail is passed and the url is saved.
                if (sendImgHolder.mLastRowID == model.msg.rowid) {
                    loadMsgImage(sendImgHolder.mLastUrl, model.msg.msg.url, sendImgHolder.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
                } else {
                    loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, sendImgHolder.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
                    sendImgHolder.mLastUrl = model.msg.msg.url;
                }
                // Saved after loading so the next bind of this holder can compare its row id.
                sendImgHolder.mLastRowID = model.msg.rowid;
                break;
            case IMGREC:
                RecImgHolder recImgHolder = (RecImgHolder) retView.getTag();
                loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, recImgHolder.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
                break;
            case EMOJISEND:
                SendEmojiHolder sendEmojiHolder = (SendEmojiHolder) retView.getTag();
                loadEmojiImg(model.msg.msg.url, sendEmojiHolder.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
                break;
            case EMOJIREC:
                RecEmojiHolder recEmojiHolder = (RecEmojiHolder) retView.getTag();
                loadEmojiImg(model.msg.msg.url, recEmojiHolder.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
                break;
            case GOODSSEND:
                SendGoodsHolder sendGoodsHolder = (SendGoodsHolder) retView.getTag();
                setGoodsInfo(model, sendGoodsHolder.mContentLayout, sendGoodsHolder.mImg, sendGoodsHolder.mTitle, sendGoodsHolder.mPrice);
                break;
            case GOODSREC:
                RecGoodsHolder recGoodsHolder = (RecGoodsHolder) retView.getTag();
                setGoodsInfo(model, recGoodsHolder.mContentLayout, recGoodsHolder.mImg, recGoodsHolder.mTitle, recGoodsHolder.mPrice);
                break;
            case NOTICESEND:
                SendNoticeHolder sendNoticeHolder = (SendNoticeHolder) retView.getTag();
                setNoticeInfo(model, sendNoticeHolder.mCover, sendNoticeHolder.mContent, sendNoticeHolder.mMore);
                break;
            case NOTICEREC:
                RecNoticeHolder recNoticeHolder = (RecNoticeHolder) retView.getTag();
                setNoticeInfo(model, recNoticeHolder.mCover, recNoticeHolder.mContent, recNoticeHolder.mMore);
                break;
            case SPECIALSEND:
                SendSpecialHolder sendSpecialHolder = (SendSpecialHolder) retView.getTag();
                setSpeicalInfo(model, sendSpecialHolder.mContentLayout, sendSpecialHolder.mTopImg, sendSpecialHolder.mTitle, sendSpecialHolder.mSubject);
                break;
            case SPECIALREC:
                RecSpecialHolder recSpecialHolder = (RecSpecialHolder) retView.getTag();
                setSpeicalInfo(model, recSpecialHolder.mContentLayout, recSpecialHolder.mTopImg, recSpecialHolder.mTitle, recSpecialHolder.mSubject);
                break;
        }
        // Runs for all message holders, whether sent or received. mName and mHeader are
        // null-checked because a layout may lack those views.
        if (retView.getTag() instanceof BaseMsgHolder) {
            BaseMsgHolder baseMsgHolder = (BaseMsgHolder) retView.getTag();
            if (baseMsgHolder.mName != null) {
                baseMsgHolder.mName.setText(model.msg.from.uname);
            }
            if (baseMsgHolder.mHeader != null) {
                loadHeaderImage(model.getIsSend(), model.msg.from.icon, baseMsgHolder.mHeader);
            }
            boolean isVIP;
            if(model == null || model.msg == null || model.msg.from == null) {
                isVIP = false;
            }else {
                // The VIP badge is shown only when the user service reports the sender's vip value
                // as VIP.
                isVIP = ArouterTurn.getUserInfoService().isUserVIP(model.msg.from.vip);
            }
            if(baseMsgHolder != null && baseMsgHolder.mVipImg != null) {
                if(isVIP) {
                    baseMsgHolder.mVipImg.setVisibility(View.VISIBLE);
                }else {
                    baseMsgHolder.mVipImg.setVisibility(View.GONE);
                }
            }
        }
        // Only sent rows show send state. The state number is mapped to an enum, and a number with
        // no enum constant leaves both views as the last bind left them.
        if (model.getIsSend() && retView.getTag() instanceof BaseSendHolder) {
            final BaseSendHolder sendHolder = (BaseSendHolder) retView.getTag();
            ChatEnum.ChatMsgStateEnum stateEnum = ChatEnum.ChatMsgStateEnum.getMsgState(model.msg.state);
            // Cleared first so a recycled row never keeps a retry handler from an earlier failed
            // message.
            sendHolder.mErrorImg.setOnClickListener(null);
            if (stateEnum != null) {
                switch (stateEnum) {
                    case NEW:
                    case SENDING_FILE:
                        // New or uploading messages show the spinner and hide the error icon.
                        sendHolder.mErrorImg.setVisibility(View.GONE);
                        sendHolder.mSending.setVisibility(View.VISIBLE);
                        break;
                    case SEND_FILE_ERROR:
                    case SEND_MES_ERROR:
                        // Failed messages show the error icon, and a click on it hands the whole
                        // model to the error listener.
                        sendHolder.mErrorImg.setVisibility(View.VISIBLE);
                        sendHolder.mSending.setVisibility(View.GONE);
                        sendHolder.mErrorImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mErrorClickListenr != null) {
                                    mErrorClickListenr.onErrorMsgClick(model);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    default:
                        // Any other known state, such as a sent message, shows neither view.
                        sendHolder.mErrorImg.setVisibility(View.GONE);
                        sendHolder.mSending.setVisibility(View.GONE);
                        break;
                }
            }
        }
        return retView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The holder maps are cleared before the list redraws, and getView fills them again as
        // rows are bound. Progress calls for a unique that has not been bound again since are
        // ignored.
        mHolderUMap.clear();
        mUniqueHolderMap.clear();
        super.notifyDataSetChanged();
    }

    /**
     * The layout listener is added before the text is set, so it sees the layout built for the new
     * text. It removes itself on its first call, so it runs once per bind.
     */
    private void setNoticeInfo(final ChatMsgShowModel model, final View conver, final TextView content, final TextView more) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//监听全局布局
            @Override
            public void onGlobalLayout() {//加载时运行
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);//移去监听
                // The detail link appears only when the full text needs more than mNoticeLineMax
                // lines.
                more.setVisibility(content.getLineCount() > mNoticeLineMax ? View.VISIBLE : View.GONE);
                // The tag holds the same builder that was set as text, so the cut text keeps its
                // clickable spans.
                if (content.getLineCount() > mNoticeLineMax && content.getTag() != null && content.getTag() instanceof SpannableStringBuilder) {
                    try {
                        int endIndex = content.getLayout().getLineEnd(mNoticeLineMax - 1);//获取最后一行末尾字符的下标（不包括本身）
                        SpannableStringBuilder stringBuilder = ((SpannableStringBuilder) content.getTag());//强制转型
                        // For example, if the fourth line ends at index 120, characters from 117
                        // onward are deleted and "..." is added, so the text still fits in four
                        // lines.
                        stringBuilder.delete(endIndex - 3, stringBuilder.length());//从最后一行末尾前三个字符处截断
                        stringBuilder.append("...");
                        content.setText(stringBuilder);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The text is parsed into clickable spans before it is set. Setting it triggers the layout
        // that the listener above measures.
        SpannableStringBuilder contentStr = IMUtil.getClickableHtml(mContext, model.msg.msg.msg);
        content.setText(contentStr);
        content.setTag(contentStr);//打标签目的是为了获取str
        // The whole notice area opens the group info screen for this conversation's talker id.
        // This cast requires mContext to be an Activity.
        conver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap in quick succession is still recorded as a click but opens nothing.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                GroupChatInfoActivity.startGroupChatInfoActivity((Activity) mContext, model.msg.talkerid, true);
                GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat,
                        "click_notice");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setGoodsInfo(final ChatMsgShowModel model, final View contentLayout, ImageView imageView, TextView title, TextView price) {
        // The title is set outside the try, so it is shown even when the price or image step
        // throws.
        title.setText(model.msg.msg.title);
        try {
            // The price follows a fixed prefix character. An empty or null price leaves only that
            // character.
            price.setText("\uffe5" + (TextUtils.isEmpty(model.msg.msg.price) ? "" : model.msg.msg.price));
            ImageManager.loadImageBitmap(Glide.with(mContext), imageView, model.msg.msg.pic,
                    R.drawable.kaoyanim_chatgoods_img,
                    R.drawable.kaoyanim_chatgoods_img, true);
        } catch (Exception e) {
        }
        // The card is clickable only when it has a url. Otherwise the listener is cleared, so
        // recycled rows do not keep a stale link.
        if (!TextUtils.isEmpty(model.msg.msg.url)) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ArouterTurn.getAppService().analysisUrl(contentLayout.getContext(), model.msg.msg.url);
                    GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat,
                            "click_goods");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    /**
     * Fills a card for special content. The content type picks the placeholder drawable and the
     * analytics label, and a url makes the card clickable.
     */
    private void setSpeicalInfo(final ChatMsgShowModel model, final View contentLayout, ImageView imageView, TextView title, TextView subject) {
        title.setText(model.msg.msg.title);
        subject.setText(model.msg.msg.subject);
        String url = "";
        int placeHolder = R.drawable.melrinia_common_default;
        String gaTag = "";
        boolean isLoad = false;
        // The raw type number is mapped to an enum. A null result means a type with no enum
        // constant.
        ChatEnum.ChatMsgContentType contentType = ChatEnum.ChatMsgContentType.getMsgType(model.msg.msg.type);
        // Unknown content types show the placeholder with no click action and return after
        // setting only title and subject.
        if (contentType == null) {
            try {
                ImageManager.loadLocalRes(Glide.with(mContext), imageView, placeHolder, true);
            } catch (Exception e) {
            }
            contentLayout.setOnClickListener(null);
            return;
        }
        switch (contentType) {
            // POINT, SHEET, HANDOUT and COURSE change only the placeholder and the label.
            case POINT:
                placeHolder = R.drawable.kaoyanim_chat_point;
                gaTag = "click_point";
                break;
            case SHEET:
                placeHolder = R.drawable.kaoyanim_chat_task;
                gaTag = "click_sheet";
                break;
            case HANDOUT:
                placeHolder = R.drawable.kaoyanim_chat_handout;
                gaTag = "click_handout";
                break;
            // ACTIVITY replaces the subject with a publish date, formatted from ctime as
            // year-month-day.
            case ACTIVITY:
                placeHolder = R.drawable.melrinia_common_default;
                // ctime is in seconds. It is a long, so the multiply by 1000 is done in long and
                // does not overflow as an int would above 2,147,483 seconds.
                subject.setText(subject.getContext().getText(R.string.kaoyanim_chat_publictime) + TimeUtil.formateMillis(model.msg.msg.ctime * 1000, "yyyy-MM-dd"));
                gaTag = "click_activity";
                // ACTIVITY is the only type that sets isLoad, so only it loads the message's pic.
                // The others pass url with their own drawable.
                isLoad = true;
                break;
            case COURSE:
                placeHolder = R.drawable.kaoyanim_chat_course;
                gaTag = "click_course";
                break;
        }
        try {
            // The chosen drawable is used both while loading and on error. Exceptions from loading
            // are swallowed, so the card's text still shows.
            ImageManager.loadImageBitmap(Glide.with(mContext), imageView, isLoad ? model.msg.msg.pic : url, placeHolder, placeHolder, true);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(model.msg.msg.url)) {
            // Copied into a final local so the click handler can capture it. An empty label skips
            // the analytics event but still opens the url.
            final String finalLable = gaTag;
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ArouterTurn.getAppService().analysisUrl(contentLayout.getContext(), model.msg.msg.url);
                    if (!TextUtils.isEmpty(finalLable)) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat,
                                finalLable);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    /**
     * A null view is ignored. Otherwise an auto-link mask is set together with LinkMovementMethod,
     * so links in the text respond to taps.
     */
    private void setContentMsgLinkHandle(TextView content) {
        if (content == null) {
            return;
        }
        content.setAutoLinkMask(1);
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Picks the bubble before setting the text. An expression in mSpecialLocalExprSet gets a
     * transparent background; other text gets the send or receive bubble, chosen by isSend.
     */
    private void setMsgText(boolean isSend, TextView mTextView, String msgStr) {
        try {
            if (mSpecialLocalExprSet.contains(msgStr)) {
                mTextView.setBackgroundResource(R.color.transparent);
            } else {
                if (isSend) {
                    mTextView.setBackgroundResource(R.drawable.kaoyanim_chat_msgsend_bg);
                } else {
                    mTextView.setBackgroundResource(R.drawable.kaoyanim_chat_msgrec_bg);
                }
            }
            // Expressions are turned into spans by ChatExprUtils. Any exception is swallowed,
            // which can leave a recycled view with the text of an earlier message.
            mTextView.setText(ChatExprUtils.getSmiledText(mContext, msgStr), TextView.BufferType.SPANNABLE);
        } catch (Exception e) {

        }
    }

    /**
     * The current user's own header is loaded with the signature read at construction. Other
     * users' headers are loaded as circles with no signature.
     */
    private void loadHeaderImage(boolean isSend, String imgUrl, ImageView mImageView) {
        if (isSend) {
            ImageManager.loadHeaderBitmap(Glide.with(mContext), mImageView, imgUrl,
                    R.drawable.kaoyanim_userinfo_header,
                    R.drawable.kaoyanim_userinfo_header, mSelfHeaderSignature, true);
        } else {
            ImageManager.loadCircleBitmap(Glide.with(mContext), mImageView, imgUrl,
                    R.drawable.kaoyanim_userinfo_header,
                    R.drawable.kaoyanim_userinfo_header, false);
        }
    }

    /**
     * Sizes the view first, then loads the full url at that width and height with the default
     * drawable as placeholder. A tap opens the image viewer with a one-item list holding the same
     * url.
     */
    private void loadMsgImage(final String thumb, final String sourceUrl, final ImageView mImageView, int width, int height) {
        setImgTargetSize(mImageView, width, height);
        ImageManager.loadImage(Glide.with(mContext), mImageView,
                sourceUrl,
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default,
                width,
                height,
                false,
                null, false, null);
        // The listener is replaced on every bind, so it always opens the url of the message now
        // shown.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ArrayList<String> selectedImageUrlList = new ArrayList<>();
                selectedImageUrlList.add(sourceUrl);
                ArouterTurn.gotoShowImageActivity(selectedImageUrlList, selectedImageUrlList.get(0));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sizes the view from the message's thumbnail size. A zero width or height falls back to the
     * default image size.
     */
    private void setImgTargetSize(ImageView mImageView, int width, int height) {
        if (mImageView == null) {
            return;
        }
        int tW = mDefaultImgWidth;
        int tH = mDefaultImgHeight;
        if (width == 0 || height == 0) {

        } else {
            // Images narrower than the limit keep their own size. Wider ones are scaled to
            // mImgMaxWidth with the aspect ratio kept, for example 600x400 becomes 300x200 when
            // the limit is 300.
            if (width < mImgMaxWidth) {
                tW = width;
                tH = height;
            } else {
                tW = mImgMaxWidth;
                // The 1f makes the math run in float, so width times height cannot overflow int
                // before the division. The result is cut to an int.
                tH = (int) ((mImgMaxWidth * 1f * height) / width);
            }
        }
        // Expects the view to have layout params already, which views from an inflated layout do.
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = tW;
        layoutParams.height = tH;
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * Emojis use the image size of the message rather than the thumbnail size, with the same width
     * limit and fallback as images.
     */
    private void loadEmojiImg(String imgUrl, final ImageView mImageView, int width, int height) {
        setImgTargetSize(mImageView, width, height);
        ImageManager.loadImageBitmap(Glide.with(mContext), mImageView, imgUrl,
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default, false);
    }

    private static class TimeLineHolder {
        public TextView mTime;
    }

    private static class NewMsgLineHolder {
        public TextView mMsg;
    }

    /**
     * Parent of every holder whose layout shows a sender name and header. The instanceof checks in
     * getView rely on this class tree.
     */
    private static class BaseMsgHolder {
        public TextView mName;
        public ImageView mHeader;
        public ImageView mVipImg;
    }

    /**
     * Adds the error icon and spinner that only sent messages show.
     */
    private static class BaseSendHolder extends BaseMsgHolder {
        public ImageView mErrorImg;
        public ProgressBar mSending;
    }

    private static class SYSMsgHolder {
        public TextView mMsg;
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
         * Url saved on the last bind with a different row id. It is passed again when the same row
         * is bound a second time.
         */
        public String mLastUrl;
        /**
         * Row id of the message this holder last showed. It starts at 0 for a new holder.
         */
        public long mLastRowID;
        /**
         * Overlay whose height shows how much of the image is still uploading.
         */
        public View mProgressView;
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

    private static class SendGoodsHolder extends BaseSendHolder {
        public ImageView mImg;
        public TextView mTitle;
        public TextView mPrice;
        public TextView mMore;
        public View mContentLayout;
    }

    private static class RecGoodsHolder extends BaseMsgHolder {
        public ImageView mImg;
        public TextView mTitle;
        public TextView mPrice;
        public TextView mMore;
        public View mContentLayout;
    }

    private static class SendNoticeHolder extends BaseSendHolder {
        public TextView mContent;
        public TextView mMore;
        public View mCover;
    }

    private static class RecNoticeHolder extends BaseMsgHolder {
        public TextView mContent;
        public TextView mMore;
        public View mCover;
    }

    private static class SendSpecialHolder extends BaseSendHolder {
        public ImageView mTopImg;
        public TextView mTitle;
        public TextView mSubject;
        public View mContentLayout;
    }

    private static class RecSpecialHolder extends BaseMsgHolder {
        public ImageView mTopImg;
        public TextView mTitle;
        public TextView mSubject;
        public View mContentLayout;
    }

    //绑定发送图片的holder与消息unique的双向映射
    private void handleSIHolder(SendImgHolder holder, String unique) {
        // When a holder is reused for another message, its old unique is dropped only if that
        // unique still points to this holder. Another holder may have taken the unique meanwhile.
        // Holders use identity equality, so each holder instance is a separate key.
        if (mHolderUMap.containsKey(holder) && mUniqueHolderMap.get(mHolderUMap.get(holder)) == holder) {
            mUniqueHolderMap.remove(mHolderUMap.get(holder));
        }
        // After this, for example, holder H that showed unique a and now shows b maps to b, b maps
        // to H, and a is gone.
        mHolderUMap.put(holder, unique);
        mUniqueHolderMap.put(unique, holder);
    }

    //根据上传progress 处理 loading 并用图片的阴影显示出来,每次出loading 移除错误控件
    public void setViewImgProgress(float p, String unique) {
        // Empty or unknown uniques are ignored, which includes rows not bound since the last
        // notifyDataSetChanged.
        if (TextUtils.isEmpty(unique)) {
            return;
        }
        if (!mUniqueHolderMap.containsKey(unique)) {
            return;
        }
        SendImgHolder holder = mUniqueHolderMap.get(unique);
        // Both the error icon and the spinner are hidden while progress is drawn, and the shadow
        // takes their place.
        holder.mErrorImg.setVisibility(View.GONE);
        holder.mSending.setVisibility(View.GONE);
        // Values below 0 or at least 1 mean no upload is in progress, so the shadow is hidden.
        if (p < 0 || p >= 1) {
            holder.mProgressView.setVisibility(View.GONE);
        } else {
            // The shadow covers the part not yet sent. For example, with a 300px image and p of
            // 0.25 it is 225px tall. It relies on the image already having been laid out, since
            // before layout getHeight returns 0.
            int height = (int) (holder.mContent.getHeight() * (1 - p));
            holder.mProgressView.getLayoutParams().height = height;
            holder.mProgressView.requestLayout();
            holder.mProgressView.setVisibility(View.VISIBLE);
        }
    }
}
