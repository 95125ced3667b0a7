/*
 * List adapter for a comment thread: rows whose pid is null, empty or "0" render as the original
 * comment, and every other row renders as one styled reply line. getView inflates a layout and
 * caches a holder only when no view is recycled, then rebinds the row's data on every call. A like
 * is first checked against and recorded in the local NewsCommentTopStatusOperate store, keyed by
 * comment id, type and current uid. Only after that does the row update its counter and doTops
 * post the id to a school or news endpoint chosen by mIsSchool. setReplyText reuses the
 * replyTextBuilder buffer across rows and computes span offsets from the exact order of its
 * appends.
 */
package com.melrinia.kynews.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewsCommentTopStatusOperate;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.NewsCommentTopStatus;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.litepal.LitePalApplication;

/**
 * 评论详情列表适配器
 */

public class NewsCommentReplyAdapter extends BaseAdapter {
    /**
     * Three characters long; setReplyText adds 3 to an offset to find where the reply name starts,
     * so its length must stay in step.
     */
    private final static String REPLYFLAG = " @ ";
    private Context mContext;
    private ArrayList<CommentReplyInfo> mDataList;
    /**
     * Created lazily and cleared on each setReplyText call, so it only ever holds the text of the
     * row being bound.
     */
    private StringBuilder replyTextBuilder;
    private String mTopLable;
    /**
     * true selects the school like endpoint and like type 0; false selects the news endpoint and
     * type 1.
     */
    private boolean mIsSchool;

    /**
     * 管理员标记
     */
    private final static String COMMENT_ADMIN_ICON_REG = "<#$@!>&*%^%$^";

    /**
     * label is the analytics label sent on like clicks; a null or empty label sends no event. The
     * list is held by reference, so later edits to it show after notifyDataSetChanged.
     */
    public NewsCommentReplyAdapter(Context context, ArrayList<CommentReplyInfo> datalist, String label, boolean isSchool) {
        this.mContext = context;
        this.mDataList = datalist;
        this.mTopLable = label;
        this.mIsSchool = isSchool;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never asked for a position.
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public CommentReplyInfo getItem(int position) {
        if (null != mDataList) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // "0".equals is null-safe and runs first; TextUtils.isEmpty then catches null and "", so
        // all three count as an original comment (type 0).
        if ("0".equals(getItem(position).pid) || TextUtils.isEmpty(getItem(position).pid)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the list only hands
        // back a convertView inflated for the same type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only on inflation; a recycled view brings its holder in its tag,
        // matching the type.
        if (null == convertView) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_commentreply_original, parent, false);
                    OriginalViewHolder holder = new OriginalViewHolder();
                    holder.mContentTextView = convertView.findViewById(R.id.news_replay_detail_replycontent);
                    holder.mHeader = convertView.findViewById(R.id.news_replay_detail_header);
                    holder.mNameTextView = convertView.findViewById(R.id.news_replay_detail_username);
                    holder.mTimeTextView = convertView.findViewById(R.id.news_replay_detail_time);
                    holder.mVipImg = convertView.findViewById(R.id.news_replay_detail_header_vipimg);
                    holder.mTop = convertView.findViewById(R.id.news_replay_detail_top);
                    holder.mPendant = convertView.findViewById(R.id.news_replay_detail_header_pendant);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_commentreply_reply, parent, false);
                    ReplyViewHolder reply = new ReplyViewHolder();
                    reply.mReply = convertView.findViewById(R.id.news_replay_detail_reply);
                    convertView.setTag(reply);
                    break;
            }
        }

        // Binding runs on every call, whether the view is new or recycled.
        final CommentReplyInfo info = getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                final OriginalViewHolder holder = (OriginalViewHolder) convertView.getTag();
                ImageManager.loadImageBitmap(Glide.with(mContext), holder.mHeader, info.icon,
                        R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);

                holder.mNameTextView.setText(info.uname);

                ArouterTurn.getUserInfoService().setUserPendantImg(mContext, info.pendant, holder.mPendant);
                // ctime is in seconds; "120" becomes 120000 ms. A null or non-numeric value
                // throws, which is caught, and 0 stays in place.
                long mills = 0;
                try {
                    mills = Long.parseLong(info.ctime) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //如果是会员改变字体
                if (ArouterTurn.getUserInfoService().isUserVIP(info.vip)) {
                    holder.mVipImg.setVisibility(View.VISIBLE);
                    TextViewCompat.setTextAppearance(holder.mNameTextView, R.style.news_comment_item_username_vip_style);
                } else {
                    holder.mVipImg.setVisibility(View.INVISIBLE);
                    TextViewCompat.setTextAppearance(holder.mNameTextView, R.style.news_comment_item_username_style);
                }

                //头像、昵称点击监听
                View.OnClickListener userheaderlistener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The double-click guard only suppresses navigation; the tracking call
                        // still runs.
                        if (!TimeUtil.isFastDoubleClick()) {
                            ArouterTurn.getUserInfoService().onUserHeaderClick(info.uid, info.vip);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                holder.mHeader.setOnClickListener(userheaderlistener);
                holder.mNameTextView.setOnClickListener(userheaderlistener);

                String time = TimeUtil.getNewsCommentTimeFormat(mills, System.currentTimeMillis());
                holder.mTimeTextView.setText(time);
                Spannable span = ChatExprUtils.getSmiledText(
                        LitePalApplication.getContext(), info.content);
                holder.mContentTextView.setText(span, TextView.BufferType.SPANNABLE);//注意不然不文字穿插

                // A zero count shows empty text rather than "0".
                if (info.tops == 0) {
                    holder.mTop.setText("");
                } else {
                    holder.mTop.setText(String.valueOf(info.tops));
                }
                // Key for the local like record; the row's icon shows liked only if a record for
                // this comment, type and current uid exists.
                NewsCommentTopStatus topStatus = new NewsCommentTopStatus();
                topStatus.setCommentID(info.id);
                topStatus.setType(mIsSchool ? 0 : 1);
                topStatus.setUid(ArouterTurn.getLoginService().getUID());

                //是否已赞
                if (NewsCommentTopStatusOperate.getIsCollection(topStatus)) {
                    setIsTopAlready(holder.mTop, true);
                } else {
                    setIsTopAlready(holder.mTop, false);
                }

                holder.mTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event fires before the finishing and login checks, so it
                        // is sent even when the like is rejected.
                        if (!TextUtils.isEmpty(mTopLable)) {
                            GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_bbs_add_tops,
                                    mTopLable);
                        }
                        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        //没有登录的情况，需要先登录
                        if (ArouterTurn.getLoginService().showNoLoginDialog(mContext, "登录后点赞")) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Rebuilt at click time so it uses the uid current at the click, which can
                        // differ from bind time after a login.
                        NewsCommentTopStatus topStatus = new NewsCommentTopStatus();
                        topStatus.setCommentID(info.id);
                        topStatus.setType(mIsSchool ? 0 : 1);
                        topStatus.setUid(ArouterTurn.getLoginService().getUID());
                        //是否已赞
                        if (NewsCommentTopStatusOperate.getIsCollection(topStatus)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // The local record is written first, then the label shows tops + 1.
                        // info.tops is then incremented, so a later rebind displays the new count.
                        // The server request goes out last.
                        NewsCommentTopStatusOperate.insertCollection(topStatus);
                        holder.mTop.setText(String.valueOf(info.tops + 1));
                        setIsTopAlready(holder.mTop, true);

                        info.tops++;
                        doTops(info.id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1:
                ReplyViewHolder reply = (ReplyViewHolder) convertView.getTag();
                // Reply rows carry no avatar or like state; all their content comes from
                // setReplyText.
                setReplyText(reply.mReply, info);
                break;
        }

        return convertView;
    }

    /**
     * 设置回复内容
     */
    private void setReplyText(TextView tv, CommentReplyInfo info) {
        //判断：如果消息为空，则不显示
        if (null == info) {
            // A null item clears both the text and any click listener left on a recycled view.
            tv.setText("");
            tv.setOnClickListener(null);
        } else {
            if (null == replyTextBuilder) {
                replyTextBuilder = new StringBuilder();
            } else {
                replyTextBuilder.delete(0, replyTextBuilder.length());
            }
            // For admin replies this ends as the offset just past the admin label and name, where
            // the marker starts.
            int index = 0;
            boolean isReplyAdmin = info.isadm == 1;//判断是否管理员回复  1代表管理员回复
            if (isReplyAdmin) {
                //如果是管理员回复，在用户名前加【管理员】并用橙色显示
                replyTextBuilder.append(LitePalApplication.getContext().
                        getString(R.string.news_comment_detail_admin)).append(info.uname);
                // With a 3-character admin label and uname "Tom", index would be 6 and the marker
                // would start at offset 6.
                index = replyTextBuilder.length();
                // Placeholder characters that the image span below draws over.
                replyTextBuilder.append(COMMENT_ADMIN_ICON_REG);
            } else {
                replyTextBuilder.append(info.uname);
            }

            //如果有回复对象，则添加回复对象
            if (!TextUtils.isEmpty(info.replyname)) {
                // Final text is name, optional admin marker, " @ " plus reply name when present,
                // then ":" and the content.
                replyTextBuilder.append(REPLYFLAG).append(info.replyname);
            }
            replyTextBuilder.append(":").append(info.content);

            // All span offsets below are counted on this plain string, so they depend on the
            // append order above.
            SpannableStringBuilder builder = new SpannableStringBuilder(replyTextBuilder.toString());
            if (isReplyAdmin) {
                // Orange covers the admin label and name (0 to index). The image span covers exactly the marker characters.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new CenteredImageSpan(mContext, R.drawable.melrinia_news_comment_admin), index,
                        index + COMMENT_ADMIN_ICON_REG.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Only the replier's name is coloured; the rest keeps the TextView's default
                // colour.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")), 0, info.uname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(info.replyname)) {
                // The reply name starts after the name (and marker) plus the three characters of "
                // @ ". For "Tom @ Ann:hi", index is 3 + 3 = 6 and the span covers 6 to 9, which is
                // "Ann".
                index = isReplyAdmin ? index + COMMENT_ADMIN_ICON_REG.length() : info.uname.length();
                index += 3;
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")), index, index + info.replyname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // Emoticon expansion runs on the already spanned builder, after the colour and icon
            // spans are set.
            Spannable span = ChatExprUtils.getSmiledText(
                    LitePalApplication.getContext(), builder);
            tv.setText(span);
        }
    }

    /**
     * Filled once when an original-comment row is inflated and reused for every rebind of that
     * view.
     */
    private static class OriginalViewHolder {
        private ImageView mHeader;
        private ImageView mVipImg;
        private TextView mNameTextView;
        private TextView mTimeTextView;
        private TextView mContentTextView;
        private TextView mTop;//点赞
        private ImageView mPendant;
    }

    private static class ReplyViewHolder {//回复消息的Holder
        private TextView mReply;
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are set here from its
     * minimum size before attaching it on the left.
     */
    private void setIsTopAlready(TextView top, boolean isTop) {
        Drawable drawable;
        if (isTop) {
            drawable = ContextCompat.getDrawable(LitePalApplication.getContext(), R.drawable.melrinia_news_already_top);
        } else {
            drawable = ContextCompat.getDrawable(LitePalApplication.getContext(), R.drawable.melrinia_news_noalready_top);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        top.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 点赞
     *
     * @param id 评论消息ID
     */
    private void doTops(String id) {
        String url;
        // The endpoint is read from a new Constant instance each time.
        if (mIsSchool) {
            url = new Constant().INTERFACE_URL_POST_COMMENTTOP_SCHOOL;
        } else {
            url = new Constant().INTERFACE_URL_POST_COMMENTTOP_NEWS;
        }
        // The request body carries only the comment id.
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("id", id);
        // The tag is this class's simple name. onSuccess is empty, so the displayed count and the
        // local record do not depend on the response.
        BaseHttpClient.post(this.getClass().getSimpleName(), url, map, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onSuccess(int code, InterfaceResponseBase t) {
            }
        });
    }
}
