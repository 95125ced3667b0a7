/*
 * Renders a chat conversation as a RecyclerView list: one row per ChatMsgShowModel, plus a
 * trailing footer row. getItemViewType maps each model's show type to an int, onCreateViewHolder
 * inflates the matching layout into a holder subclass, and onBindViewHolder binds in three passes:
 * content by type, then avatar, name and pendant for message holders, then send-state icons for
 * outgoing messages. For outgoing image messages, two maps pair each SendImgHolder with the unique
 * id of the message it currently shows. Binding and doNotifyDataSetChanged maintain the maps, and
 * setViewImgProgress uses them to draw an upload shadow over the right image.
 */
package com.melrinia.kyim.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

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
 * Des: im聊天适配器adapter
 */
public class ChatMsgListAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, Glide requests and resource lookups; a notice cover click casts it to
     * Activity, so notice rows need an Activity context.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list only show after a
     * notify call such as doNotifyDataSetChanged.
     */
    private List<ChatMsgShowModel> mDataList;
    /**
     * Message strings found in this set get a transparent background in setMsgText instead of a
     * chat bubble.
     */
    private HashSet<String> mSpecialLocalExprSet;
    /**
     * Pixel width cap for image and emoji rows in setImgTargetSize, set from 100dp.
     */
    private int mImgMaxWidth;
    /**------- 用于处理图片发送时进度处理-------**/
    private HashMap<SendImgHolder, String> mHolderUMap;
    /**
     * Reverse of mHolderUMap (unique id to holder); handleSIHolder keeps the two in step so
     * setViewImgProgress can find the holder for an upload.
     */
    private HashMap<String, SendImgHolder> mUniqueHolderMap;

    /**
     * Size in pixels of the default placeholder drawable, used as the image size when a message
     * reports a zero width or height.
     */
    private int mDefaultImgWidth;
    private int mDefaultImgHeight;

    /**
     * Passed to loadHeaderBitmap for the user's own avatar. It is read once here, so a later
     * avatar change is not picked up by this adapter instance.
     */
    private String mSelfHeaderSignature;

    /**
     * Creates the adapter over a caller-owned list; besides storing inputs it decodes the
     * placeholder once to learn its size and reads the own-avatar signature.
     */
    public ChatMsgListAdapter(Context context, List<ChatMsgShowModel> dataList) {
        mContext = context;
        mDataList = dataList;
        mSpecialLocalExprSet = ChatExprUtils.getLocalExprWithOutBG();

        // applyDimension multiplies by display density, e.g. 100dp at density 3.0 gives 300px.
        mImgMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, Utility.getSystemDisplayMetrics());

        mHolderUMap = new HashMap<>();
        mUniqueHolderMap = new HashMap<>();

        // The bitmap is decoded only to read its dimensions; it is not kept.
        Bitmap defaultImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.melrinia_common_default);
        mDefaultImgWidth = defaultImg.getWidth();
        mDefaultImgHeight = defaultImg.getHeight();

        // Frees the bitmap's pixel memory right away; only the two saved ints are used afterwards.
        defaultImg.recycle();

        mSelfHeaderSignature = ArouterTurn.getUserInfoService().getHeaderChangeTimeMilis();
    }

    /**
     * Receives the model when the error icon of a failed outgoing message is tapped; while null,
     * such taps are only tracked.
     */
    private ChatErrorMsgClicklistener mErrorClickListenr;

    public void setOnErrorClickListener(ChatErrorMsgClicklistener listener) {
        mErrorClickListenr = listener;
    }

    /**
     * Returns null for a null list or any position at or past the end, which includes the footer
     * position, so callers must handle null there.
     */
    public ChatMsgShowModel getItem(int position) {
        if (mDataList == null) {
            return null;
        }
        if (position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size for the footer: 5 messages give 6 items with the
        // footer at position 5, and a null list gives only the footer.
        return mDataList == null ? 1 : mDataList.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated with a null parent, so the root layout_ attributes of each XML are not
        // applied and RecyclerView gives the row default layout params.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        BaseHolder holder = null;
        // Checked before the enum lookup because FOOT_VIEW is not a show-type value.
        if (viewType == FOOT_VIEW) {
            holder = new FootHolder(inflater.inflate(R.layout.view_imchat_list_footer, null, false));
            return holder;
        }

        // Every case builds the holder subclass that onBindViewHolder later casts to; a type with
        // no case here leaves holder null.
        ChatMsgShowModel.ChatMsgShowTypeEnum eType = ChatMsgShowModel.ChatMsgShowTypeEnum.getShowTypeEnum(viewType);
        switch (eType) {
            case NEWMSGLINE:
                holder = new NewMsgLineHolder(inflater.inflate(R.layout.view_imchatlist_msg_newline, null, false));
                break;
            case TIMELINE:
                holder = new TimeLineHolder(inflater.inflate(R.layout.view_imchatlist_msg_timeline, null, false));
                break;
            case TXTSEND:
                holder = new SendTxtHolder(inflater.inflate(R.layout.view_imchatlist_send_text, null, false));
                // Link handling is set once per holder at creation, before any bind calls setText,
                // since an auto-link mask applies to text set after it.
                setContentMsgLinkHandle(((SendTxtHolder) holder).mContent);
                break;
            case TXTREC:
                holder = new RecTxtHolder(inflater.inflate(R.layout.view_imchatlist_rec_text, null, false));
                setContentMsgLinkHandle(((RecTxtHolder) holder).mContent);
                break;
            case IMGSEND:
                holder = new SendImgHolder(inflater.inflate(R.layout.view_imchatlist_send_img, null, false));
                break;
            case IMGREC:
                holder = new RecImgHolder(inflater.inflate(R.layout.view_imchatlist_rec_img, null, false));
                break;
            case EMOJISEND:
                // Emoji rows reuse the image layouts and only differ in how the picture is sized
                // and loaded.
                holder = new SendEmojiHolder(inflater.inflate(R.layout.view_imchatlist_send_img, null, false));
                break;
            case EMOJIREC:
                holder = new RecEmojiHolder(inflater.inflate(R.layout.view_imchatlist_rec_img, null, false));
                break;
            case GOODSSEND:
                holder = new SendGoodsHolder(inflater.inflate(R.layout.view_imchatlist_send_goods, null, false));
                break;
            case GOODSREC:
                holder = new RecGoodsHolder(inflater.inflate(R.layout.view_imchatlist_rec_goods, null, false));
                break;
            case NOTICESEND:
                holder = new SendNoticeHolder(inflater.inflate(R.layout.view_imchatlist_send_notice, null, false));
                setContentMsgLinkHandle(((SendNoticeHolder) holder).mContent);
                break;
            case NOTICEREC:
                holder = new RecNoticeHolder(inflater.inflate(R.layout.view_imchatlist_rec_notice, null, false));
                setContentMsgLinkHandle(((RecNoticeHolder) holder).mContent);
                break;
            case SPECIALSEND:
                holder = new SendSpecialHolder(inflater.inflate(R.layout.view_imchatlist_send_special, null, false));
                break;
            case SPECIALREC:
                holder = new RecSpecialHolder(inflater.inflate(R.layout.view_imchatlist_rec_special, null, false));
                break;

            case SYSTEM:
                // System messages reuse the new-message-line layout; SYSMsgHolder looks up the
                // same text view id as NewMsgLineHolder.
                holder = new SYSMsgHolder(inflater.inflate(R.layout.view_imchatlist_msg_newline, null, false));
                break;

            case SENDUNSUPPORT:
                // Unsupported types get bare base holders, so only the avatar, name and, for
                // sends, the state icons are bound.
                holder = new BaseSendHolder(inflater.inflate(R.layout.view_imchatlist_send_unsupport, null, false));
                break;
            case RECUNSUPPORT:
                holder = new BaseMsgHolder(inflater.inflate(R.layout.view_imchatlist_rec_unsupport, null, false));
                break;
            default:
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The footer has nothing to bind, and getItem would return null for its position.
        if (viewHolder instanceof FootHolder) {
            return;
        }

        // Non-null here, since only the footer position lies past the end of the list.
        final ChatMsgShowModel model = getItem(i);
        switch (model.getMsgType()) {
            case NEWMSGLINE:
                NewMsgLineHolder nmlh = (NewMsgLineHolder) viewHolder;
                nmlh.mMsg.setText(model.newMsgLine);
                break;
            case TIMELINE:
                TimeLineHolder tlh = (TimeLineHolder) viewHolder;
                // Date(long) treats timeLine as epoch milliseconds.
                Date time = new Date(model.timeLine);
                tlh.mTime.setText(IMUtil.getTimeStringAutoShort2(time, false));
                break;
            case TXTSEND:
                SendTxtHolder stH = (SendTxtHolder) viewHolder;
                setMsgText(true, stH.mContent, model.msg.msg.msg);
                break;
            case TXTREC:
                RecTxtHolder rtH = (RecTxtHolder) viewHolder;
                setMsgText(false, rtH.mContent, model.msg.msg.msg);
                break;
            case IMGSEND:
                SendImgHolder sgH = (SendImgHolder) viewHolder;
                // The upload shadow starts hidden on every bind; it reappears only when
                // setViewImgProgress runs with a progress in [0, 1) for this message.
                sgH.mProgressView.setVisibility(View.GONE);
                // Registers this holder as the current view for this message's unique id,
                // replacing the holder's previous pairing.
                handleSIHolder(sgH, model.msg.unique);

                // mLastRowID and mLastUrl remember what this holder last showed. Rebinding the
                // same row passes the remembered url as the first argument; a different row passes
                // the thumbnail and records the new url.
                if (sgH.mLastRowID == model.msg.rowid) {
                    loadMsgImage(sgH.mLastUrl, model.msg.msg.url, sgH.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
                } else {
                    loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, sgH.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
                    sgH.mLastUrl = model.msg.msg.url;
                }
                // Recorded after loading so the next bind of this holder can compare row ids.
                sgH.mLastRowID = model.msg.rowid;

                break;
            case IMGREC:
                RecImgHolder rgH = (RecImgHolder) viewHolder;
                loadMsgImage(model.msg.msg.thumb, model.msg.msg.url, rgH.mContent, model.msg.msg.thumb_width, model.msg.msg.thumb_height);
                break;
            case EMOJISEND:
                SendEmojiHolder seH = (SendEmojiHolder) viewHolder;
                loadEmojiImg(model.msg.msg.url, seH.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
                break;
            case EMOJIREC:
                RecEmojiHolder reH = (RecEmojiHolder) viewHolder;
                loadEmojiImg(model.msg.msg.url, reH.mContent, model.msg.msg.img_width, model.msg.msg.img_height);
                break;
            case GOODSSEND:
                SendGoodsHolder sgdH = (SendGoodsHolder) viewHolder;
                setGoodsInfo(model, sgdH.mContentLayout, sgdH.mImg, sgdH.mTitle, sgdH.mPrice);
                break;
            case GOODSREC:
                RecGoodsHolder rgdH = (RecGoodsHolder) viewHolder;
                setGoodsInfo(model, rgdH.mContentLayout, rgdH.mImg, rgdH.mTitle, rgdH.mPrice);
                break;
            case NOTICESEND:
                SendNoticeHolder snH = (SendNoticeHolder) viewHolder;
                setNoticeInfo(model, snH.mCover, snH.mContent, snH.mMore);
                break;
            case NOTICEREC:
                RecNoticeHolder rnH = (RecNoticeHolder) viewHolder;
                setNoticeInfo(model, rnH.mCover, rnH.mContent, rnH.mMore);
                break;
            case SPECIALSEND:
                SendSpecialHolder sspH = (SendSpecialHolder) viewHolder;
                setSpeicalInfo(model, sspH.mContentLayout, sspH.mTopImg, sspH.mTitle, sspH.mSubject);
                break;
            case SPECIALREC:
                RecSpecialHolder rspH = (RecSpecialHolder) viewHolder;
                setSpeicalInfo(model, rspH.mContentLayout, rspH.mTopImg, rspH.mTitle, rspH.mSubject);
                break;
            case SYSTEM:
                SYSMsgHolder sysH = (SYSMsgHolder) viewHolder;
                sysH.mMsg.setText(model.msg.msg.msg);
                // Clickable only when a url is present; the listener is cleared otherwise because
                // a recycled holder may still carry one from an earlier system message.
                if (TextUtils.isEmpty(model.msg.msg.url)) {
                    sysH.mMsg.setOnClickListener(null);
                } else {
                    sysH.mMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArouterTurn.getAppService().analysisUrl(mContext, model.msg.msg.url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            default:
                break;
        }

        // Runs for every message holder, both sent and received, because BaseSendHolder extends
        // BaseMsgHolder.
        if (viewHolder instanceof BaseMsgHolder) {
            final BaseMsgHolder bmsh = (BaseMsgHolder) viewHolder;

            // One listener is shared by name, avatar and pendant. Fast repeat taps skip opening
            // the user, but the tap is still tracked.
            View.OnClickListener headerClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TimeUtil.isFastDoubleClick()) {
                        ArouterTurn.getUserInfoService().onUserHeaderClick(model.msg.from.uid, "");
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };

            // The null checks guard only this line; the lines below dereference model.msg.from
            // directly.
            boolean isVip = model != null && model.msg != null && model.msg.from != null ? ArouterTurn.getUserInfoService().isUserVIP(model.msg.from.vip) : false;
            // findViewById returns null when a layout lacks the id, so each shared view is checked
            // before use.
            if (bmsh.mName != null) {
                bmsh.mName.setText(model.msg.from.uname);
                // Applied on every bind because a recycled holder would otherwise keep the style
                // of the previous sender.
                TextViewCompat.setTextAppearance(bmsh.mName, isVip ? R.style.imchat_user_name_vip : R.style.imchat_user_name);
                bmsh.mName.setOnClickListener(headerClickListener);
                Drawable vipDrawable = null;
                if (isVip) {
                    vipDrawable = ContextCompat.getDrawable(mContext, R.drawable.kaoyanim_chat_vip);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set from its minimum size.
                    vipDrawable.setBounds(0, 0, vipDrawable.getMinimumWidth(), vipDrawable.getMinimumHeight());
                }
                // Passing null for a non-VIP sender removes a badge left on a recycled holder.
                bmsh.mName.setCompoundDrawables(null, null, vipDrawable, null);
            }

            if (bmsh.mHeader != null) {
                // Own messages use the header loader with mSelfHeaderSignature; everyone else's
                // avatar is loaded as a circle without it.
                loadHeaderImage(model.getIsSend(), model.msg.from.icon, bmsh.mHeader);
                bmsh.mHeader.setOnClickListener(headerClickListener);
            }

            // The pendant image itself is set by the user-info service.
            if (bmsh.mPendant != null) {
                ArouterTurn.getUserInfoService().setUserPendantImg(mContext, model.msg.from.pendant, bmsh.mPendant);
                bmsh.mPendant.setOnClickListener(headerClickListener);
            }
        }

        // Both conditions are needed: the holder type gives access to the state views, and the
        // model flag says this row is outgoing.
        if (model.getIsSend() && viewHolder instanceof BaseSendHolder) {
            BaseSendHolder sh = (BaseSendHolder) viewHolder;
            // If the state value maps to no enum, the block below is skipped and both icons keep
            // their earlier visibility.
            ChatEnum.ChatMsgStateEnum eState = ChatEnum.ChatMsgStateEnum.getMsgState(model.msg.state);

            // remove old
            sh.mErrorImg.setOnClickListener(null);

            if (eState != null) {
                switch (eState) {
                    // A new or uploading message shows the spinner and hides the error icon.
                    case NEW:
                    case SENDING_FILE:
                        sh.mErrorImg.setVisibility(View.GONE);
                        sh.mSending.setVisibility(View.VISIBLE);
                        break;
                    // A failed message shows the error icon and makes it tappable; the tap hands
                    // the whole model to mErrorClickListenr.
                    case SEND_MES_ERROR:
                    case SEND_FILE_ERROR:
                        sh.mErrorImg.setVisibility(View.VISIBLE);
                        sh.mSending.setVisibility(View.GONE);

                        sh.mErrorImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mErrorClickListenr != null) {
                                    mErrorClickListenr.onErrorMsgClick(model);
                                }

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    // Any other known state, such as a finished send, hides both icons.
                    default:
                        sh.mErrorImg.setVisibility(View.GONE);
                        sh.mSending.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer; a null list has only position 0,
        // which is the footer.
        if (mDataList == null || position == mDataList.size()) {
            return FOOT_VIEW;
        } else {
            return getItem(position).getMsgType().getValue();
        }
    }

    /**
     * Must differ from every ChatMsgShowTypeEnum value, because onCreateViewHolder checks it first
     * and would build a footer for a clashing type.
     */
    private int FOOT_VIEW = 10086;

    /**
     * Clears both holder maps before a full rebind. Until a holder rebinds for a unique id,
     * setViewImgProgress for that id does nothing, so old pairings cannot draw on rows that now
     * show other messages.
     */
    public void doNotifyDataSetChanged() {
        mHolderUMap.clear();
        mUniqueHolderMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Notice text longer than this many lines is truncated and shows the more label.
     */
    private int mNoticeLineMax = 4;

    /**
     * Sets the notice HTML text, then after the next layout decides whether to show the more label
     * and trim the text to four lines; the cover opens the group chat info page.
     */
    private void setNoticeInfo(final ChatMsgShowModel model, final View conver, final TextView content, final TextView more) {
        // Registered before setText so it fires on the layout pass that measures the new text. It
        // removes itself first, so it runs once per bind.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                more.setVisibility(content.getLineCount() > mNoticeLineMax ? View.VISIBLE : View.GONE);
                // The tag holds the builder set below; truncation needs it, and the check skips it
                // if the tag holds anything else.
                if (content.getLineCount() > mNoticeLineMax && content.getTag() != null && content.getTag() instanceof SpannableStringBuilder) {
                    try {
                        // getLineEnd(3) is the character offset just past the fourth line, e.g.
                        // 120, so text from index 117 on is dropped and "..." is appended, giving
                        // 120 characters.
                        int lineEndIndex = content.getLayout().getLineEnd(mNoticeLineMax - 1);
                        SpannableStringBuilder ssb = (SpannableStringBuilder) content.getTag();
                        // This edits the same builder stored in the tag. Any failure here, such as
                        // a line end below 3 giving a negative start, is caught and the full text
                        // stays.
                        ssb.delete(lineEndIndex - 3, ssb.length()); // -3 leaves room for "..."
                        ssb.append("...");
                        content.setText(ssb);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The builder is both shown and kept as the tag, so the layout callback can trim the same
        // text it measured.
        SpannableStringBuilder ssb = IMUtil.getClickableHtml(mContext, model.msg.msg.msg);
        content.setText(ssb);
        content.setTag(ssb);
        // The cover opens the group chat info page for this message's talkerid; the Activity cast
        // requires mContext to be an Activity.
        conver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is tracked but does not open the page.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                GroupChatInfoActivity.startGroupChatInfoActivity((Activity) mContext, model.msg.talkerid, true);
                GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat, "click_notice");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills a goods card with title, price and picture, and makes the card open its url if one is
     * present.
     */
    private void setGoodsInfo(final ChatMsgShowModel model, final View contentLayout, ImageView imageView, TextView title, TextView price) {
        title.setText(model.msg.msg.title);
        try {
            // The currency sign is always shown, so an empty price displays as "￥" alone.
            price.setText("￥" + (TextUtils.isEmpty(model.msg.msg.price) ? "" : model.msg.msg.price));
            // The picture load is inside the try, so a load failure leaves the placeholder and the
            // rest of the bind continues.
            ImageManager.loadImageBitmap(Glide.with(mContext), imageView, model.msg.msg.pic, R.drawable.kaoyanim_chatgoods_img, R.drawable.kaoyanim_chatgoods_img, true);
        } catch (Exception e) {
        }

        // The listener is cleared when there is no url, because a recycled card may hold one from
        // a previous goods message.
        if (!TextUtils.isEmpty(model.msg.msg.url)) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    ArouterTurn.getAppService().analysisUrl(contentLayout.getContext(), model.msg.msg.url);
                    GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat, "click_goods");

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    /**
     * Fills a special card (point, activity, course, sheet or handout): it picks a placeholder and
     * analytics label by content type, loads the picture, and sets a click that opens the url.
     */
    private void setSpeicalInfo(final ChatMsgShowModel model, final View contentLayout, ImageView imageView, TextView title, TextView subject) {
        title.setText(model.msg.msg.title);
        subject.setText(model.msg.msg.subject);

        // Defaults kept by any content type the switch does not list: generic placeholder, empty
        // label (so no analytics event is sent) and a local image.
        int defaultRes = R.drawable.melrinia_common_default;
        String logLabel = "";
        boolean isCenterType = false;

        // An unrecognised content type shows the default image with no click action and returns
        // right after the title and subject are set.
        ChatEnum.ChatMsgContentType type = ChatEnum.ChatMsgContentType.getMsgType(model.msg.msg.type);
        if (type == null) {
            try {
                ImageManager.loadLocalRes(Glide.with(mContext), imageView, defaultRes, true);
            } catch (Exception e) {
            }
            contentLayout.setOnClickListener(null);
            return;
        }
        switch (type) {
            case POINT:
                defaultRes = R.drawable.kaoyanim_chat_point;
                logLabel = "click_point";
                break;
            case ACTIVITY:
                defaultRes = R.drawable.melrinia_common_default;
                // ctime is in seconds. The long cast happens before multiplying by 1000, so values
                // above about 2,147,483 do not overflow int.
                subject.setText(subject.getContext().getText(R.string.kaoyanim_chat_publictime) + TimeUtil.formateMillis(model.msg.msg.ctime * (long) 1000, "yyyy-MM-dd"));
                logLabel = "click_activity";
                // Only activity cards load the remote pic, with the placeholder as fallback; the
                // other types show their local drawable.
                isCenterType = true;
                break;
            case COURSE:
                defaultRes = R.drawable.kaoyanim_chat_course;
                logLabel = "click_course";
                break;
            case SHEET:
                defaultRes = R.drawable.kaoyanim_chat_task;
                logLabel = "click_sheet";
                break;
            case HANDOUT:
                defaultRes = R.drawable.kaoyanim_chat_handout;
                logLabel = "click_handout";
                break;
        }

        // A final copy is needed so the anonymous click listener can read the label.
        final String finalLable = logLabel;
        try {
            if (isCenterType) {
                ImageManager.loadImageBitmap(Glide.with(mContext), imageView, model.msg.msg.pic, defaultRes, defaultRes, true);
            } else {
                ImageManager.loadLocalRes(Glide.with(mContext), imageView, defaultRes, true);
            }
        } catch (Exception e) {
        }

        // The analytics event is sent only when the label is non-empty, so unlisted types open the
        // url without one.
        if (!TextUtils.isEmpty(model.msg.msg.url)) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    ArouterTurn.getAppService().analysisUrl(contentLayout.getContext(), model.msg.msg.url);
                    if (!TextUtils.isEmpty(finalLable)) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat, finalLable);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    /**
     * Turns web addresses in the text into links and sets a movement method so that tapping a link
     * follows it instead of being ignored.
     */
    private void setContentMsgLinkHandle(TextView conent) {
        if (conent == null) {
            return;
        }
        conent.setAutoLinkMask(Linkify.WEB_URLS);
        conent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Picks the row background, then sets the text with expressions converted to images. Any
     * exception is swallowed, leaving the previous text and background.
     */
    private void setMsgText(boolean isSend, TextView mTextView, String msgStr) {
        try {
            // Text that exactly matches a special local expression is shown with no bubble;
            // otherwise the sent or received bubble is chosen.
            if (mSpecialLocalExprSet.contains(msgStr)) {
                mTextView.setBackgroundResource(R.color.transparent);
            } else if (isSend) {
                mTextView.setBackgroundResource(R.drawable.kaoyanim_chat_msgsend_bg);
            } else {
                mTextView.setBackgroundResource(R.drawable.kaoyanim_chat_msgrec_bg);
            }

            // SPANNABLE lets the view keep the span-bearing text that getSmiledText returns.
            mTextView.setText(ChatExprUtils.getSmiledText(mContext, msgStr), TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
        }
    }

    /**
     * Own avatar uses the header loader with the change signature; other users use the circle
     * loader. Both fall back to the same default header drawable.
     */
    private void loadHeaderImage(boolean isSend, String imgUrl, ImageView imgV) {
        if (isSend) {
            ImageManager.loadHeaderBitmap(Glide.with(mContext), imgV, imgUrl, R.drawable.kaoyanim_userinfo_header, R.drawable.kaoyanim_userinfo_header, mSelfHeaderSignature, true);
        } else {
            ImageManager.loadCircleBitmap(Glide.with(mContext), imgV, imgUrl, R.drawable.kaoyanim_userinfo_header, R.drawable.kaoyanim_userinfo_header, false);
        }
    }

    /**
     * Sizes the view from the thumbnail dimensions, loads sourceUrl at that size, and makes a tap
     * open a one-image viewer on sourceUrl.
     */
    private void loadMsgImage(String thumb, final String sourceUrl, final ImageView imgV, int thumb_width, int thumb_height) {
        // Sizing comes first, so the view has its final size before the image request starts.
        setImgTargetSize(imgV, thumb_width, thumb_height);
        ImageManager.loadImage(Glide.with(mContext), imgV,
                sourceUrl, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, thumb_width, thumb_height, false, null, false, null);
        imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The viewer gets a one-item list whose only entry is also the starting image.
                ArrayList<String> toShowImg = new ArrayList<>();
                toShowImg.add(sourceUrl);
                ArouterTurn.gotoShowImageActivity(toShowImg, toShowImg.get(0));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Computes the on-screen image size: zero dimensions fall back to the placeholder size, widths
     * at or above mImgMaxWidth are capped with the ratio kept, and smaller sizes are used as is.
     */
    private void setImgTargetSize(ImageView imageView, int thumb_width, int thumb_height) {
        if (imageView == null) {
            return;
        }
        int toSetWidth = mDefaultImgWidth;
        int toSetHeight = mDefaultImgHeight;
        if (thumb_width != 0 && thumb_height != 0) {
            // With mImgMaxWidth 300, a 600x400 thumbnail becomes 300x200, while 200x150 stays
            // 200x150.
            if (thumb_width >= mImgMaxWidth) {
                toSetWidth = mImgMaxWidth;
                // Multiplying before dividing in float keeps the aspect ratio; the int cast
                // truncates any fraction.
                toSetHeight = (int) ((thumb_height * toSetWidth * 1.0f) / thumb_width);
            } else {
                toSetWidth = thumb_width;
                toSetHeight = thumb_height;
            }
        }

        // The existing params are changed in place and set again, so the new size triggers a
        // layout.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = toSetWidth;
        lp.height = toSetHeight;
        imageView.setLayoutParams(lp);
    }

    /**
     * Emoji images share the message-image sizing but load as a bitmap with no tap action.
     */
    private void loadEmojiImg(String imgUrl, final ImageView imgV, int thumb_width, int thumb_height) {
        setImgTargetSize(imgV, thumb_width, thumb_height);
        ImageManager.loadImageBitmap(Glide.with(mContext), imgV, imgUrl, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, false);
    }

    /**
     * Holds the text view for the new-message divider row.
     */
    private static class NewMsgLineHolder extends BaseHolder {

        public TextView mMsg;

        public NewMsgLineHolder(View itemView) {
            super(itemView);
            mMsg = itemView.findViewById(R.id.chat_newmsg_line_text);
        }
    }

    private static class TimeLineHolder extends BaseHolder {

        public TextView mTime;

        public TimeLineHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.chat_timeline_time);
        }
    }

    /**
     * Same text view id as the divider row, since system messages reuse that layout.
     */
    private static class SYSMsgHolder extends BaseHolder {

        public TextView mMsg;

        public SYSMsgHolder(View itemView) {
            super(itemView);
            mMsg = itemView.findViewById(R.id.chat_newmsg_line_text);
        }
    }

    /**
     * Marker type only; onBindViewHolder returns early when it sees it.
     */
    private static class FootHolder extends BaseHolder {

        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base, so onCreateViewHolder can hold any row type in one variable.
     */
    private static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by every message row; each view may be null when the layout lacks its id.
     */
    private static class BaseMsgHolder extends BaseHolder {
        public BaseMsgHolder(View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.chat_msg_header);
            mName = itemView.findViewById(R.id.chat_msg_username);
            mPendant = itemView.findViewById(R.id.chat_msg_header_pendant);
        }

        public ImageView mHeader;
        public TextView mName;
        public ImageView mPendant;
    }

    /**
     * Adds the error icon and sending spinner that the send-state pass toggles.
     */
    private static class BaseSendHolder extends BaseMsgHolder {
        public BaseSendHolder(View itemView) {
            super(itemView);
            mErrorImg = itemView.findViewById(R.id.chat_sendmsg_error);
            mSending = itemView.findViewById(R.id.chat_sendmsg_progress);
        }

        public ImageView mErrorImg;
        public ProgressBar mSending;
    }

    private static class SendTxtHolder extends BaseSendHolder {

        public TextView mContent;

        public SendTxtHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_content);
        }
    }

    private static class RecTxtHolder extends BaseMsgHolder {
        public RecTxtHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_content);
        }

        public TextView mContent;
    }

    /**
     * Also carries the upload shadow and what it last showed, and is the key type of the progress
     * maps.
     */
    private static class SendImgHolder extends BaseSendHolder {
        public SendImgHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_img);
            mProgressView = itemView.findViewById(R.id.chat_sendmsg_img_shadow);
        }

        public ImageView mContent;

        /**
         * Last url this holder recorded; null on a new holder.
         */
        public String mLastUrl;

        /**
         * Row id of the last message bound here; 0 on a new holder.
         */
        public long mLastRowID;

        /**
         * Overlay whose height setViewImgProgress shrinks as the upload advances.
         */
        public View mProgressView;
    }

    private static class RecImgHolder extends BaseMsgHolder {
        public RecImgHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_img);
        }

        public ImageView mContent;
    }

    private static class SendEmojiHolder extends BaseSendHolder {
        public SendEmojiHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_img);
        }

        public ImageView mContent;
    }

    private static class RecEmojiHolder extends BaseMsgHolder {
        public RecEmojiHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_img);
        }

        public ImageView mContent;
    }

    /**
     * mMore is looked up but not bound in this adapter.
     */
    private static class SendGoodsHolder extends BaseSendHolder {
        public SendGoodsHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.chat_msg_goods_img);
            mTitle = itemView.findViewById(R.id.chat_msg_goods_title);
            mPrice = itemView.findViewById(R.id.chat_msg_goods_price);
            mMore = itemView.findViewById(R.id.chat_msg_goods_detail);
            mContentLayout = itemView.findViewById(R.id.chat_msg_content_layout);
        }

        public ImageView mImg;
        public TextView mTitle;
        public TextView mPrice;
        public TextView mMore;

        /**
         * content box，用于响应click
         **/
        public View mContentLayout;
    }

    private static class RecGoodsHolder extends BaseMsgHolder {
        public RecGoodsHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.chat_msg_goods_img);
            mTitle = itemView.findViewById(R.id.chat_msg_goods_title);
            mPrice = itemView.findViewById(R.id.chat_msg_goods_price);
            mMore = itemView.findViewById(R.id.chat_msg_goods_detail);
            mContentLayout = itemView.findViewById(R.id.chat_msg_content_layout);
        }

        public ImageView mImg;
        public TextView mTitle;
        public TextView mPrice;
        public TextView mMore;

        /**
         * content box，用于响应click
         **/
        public View mContentLayout;
    }

    private static class SendNoticeHolder extends BaseSendHolder {
        public SendNoticeHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_notice_content);
            mMore = itemView.findViewById(R.id.chat_msg_notice_detail);
            mCover = itemView.findViewById(R.id.chat_msg_notice_contentconvert);
        }

        public TextView mContent;
        public TextView mMore;
        public View mCover;
    }

    private static class RecNoticeHolder extends BaseMsgHolder {
        public RecNoticeHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.chat_msg_notice_content);
            mMore = itemView.findViewById(R.id.chat_msg_notice_detail);
            mCover = itemView.findViewById(R.id.chat_msg_notice_contentconvert);
        }

        public TextView mContent;
        public TextView mMore;
        public View mCover;
    }

    private static class SendSpecialHolder extends BaseSendHolder {
        public SendSpecialHolder(View itemView) {
            super(itemView);
            mTopImg = itemView.findViewById(R.id.chat_msg_special_img);
            mTitle = itemView.findViewById(R.id.chat_msg_special_title);
            mSubject = itemView.findViewById(R.id.chat_msg_special_subject);
            mContentLayout = itemView.findViewById(R.id.chat_msg_content_layout);
        }

        public ImageView mTopImg;
        public TextView mTitle;
        public TextView mSubject;

        /**
         * content box，用于响应click
         **/
        public View mContentLayout;
    }

    private static class RecSpecialHolder extends BaseMsgHolder {
        public RecSpecialHolder(View itemView) {
            super(itemView);
            mTopImg = itemView.findViewById(R.id.chat_msg_special_img);
            mTitle = itemView.findViewById(R.id.chat_msg_special_title);
            mSubject = itemView.findViewById(R.id.chat_msg_special_subject);
            mContentLayout = itemView.findViewById(R.id.chat_msg_content_layout);
        }

        public ImageView mTopImg;
        public TextView mTitle;
        public TextView mSubject;

        /**
         * content box，用于响应click
         **/
        public View mContentLayout;
    }

    /*************
     * 图片消息发送进度展示相关 *************/
    private void handleSIHolder(SendImgHolder holder, String unique) {
        // If this holder was paired with an older unique id and that id still points back to it,
        // that entry is dropped. The identity check keeps an entry another holder has since taken,
        // e.g. holder H moving from A to B removes A→H unless A now maps to H2.
        if (mHolderUMap.containsKey(holder) && mUniqueHolderMap.get(mHolderUMap.get(holder)) == holder) {
            mUniqueHolderMap.remove(mHolderUMap.get(holder));
        }

        // Both puts overwrite, so this holder becomes the target for this unique id even if
        // another holder had it; that holder's own entry in mHolderUMap still names this id.
        mHolderUMap.put(holder, unique);
        mUniqueHolderMap.put(unique, holder);
    }

    /**
     * Called with an upload fraction for the message with this unique id; updates the holder
     * currently showing it, or does nothing if no bound holder is registered for it.
     */
    public void setViewImgProgress(float progress, String unique) {

        if (TextUtils.isEmpty(unique)) {
            return;
        }

        if (!mUniqueHolderMap.containsKey(unique)) {
            return;
        }

        SendImgHolder holder = mUniqueHolderMap.get(unique);
        // While progress is shown, the error icon and spinner are hidden.
        holder.mErrorImg.setVisibility(View.GONE);
        holder.mSending.setVisibility(View.GONE);

        // Negative values and values of 1 or more both hide the shadow, covering a finished or
        // ended upload.
        if (progress < 0 || progress >= 1) {
            holder.mProgressView.setVisibility(View.GONE);
        } else {
            // The shadow covers the part not yet uploaded: a 300px image at progress 0.25 gets a
            // 225px shadow, which drops toward 0 as progress nears 1.
            int shadowHeight = (int) (holder.mContent.getHeight() * (1.0f - progress));
            holder.mProgressView.getLayoutParams().height = shadowHeight;
            // The height was changed on the existing params object, so a layout request is needed
            // for it to take effect.
            holder.mProgressView.requestLayout();
            holder.mProgressView.setVisibility(View.VISIBLE);
        }
    }
}
