/*
 * Backs a list of reply notices, binding each model to a recycled row through a ViewHolder stored
 * as the row's tag. getView fills the time, avatar, pendant, VIP badge, name, reply text and
 * quoted original comment. It then attaches click handlers that open the replier's profile, start
 * a reply composer for that comment, or follow the notice's jump URL. The list passed to the
 * constructor is held by reference, so changes the caller makes to it show after the adapter is
 * refreshed. Time strings are computed relative to the clock at bind time.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.NewsReplyNoteiceModel;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class NewsReplyNoticeAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Shared with the caller, not copied; a null list makes the adapter report zero rows and a
     * null item.
     */
    private ArrayList<NewsReplyNoteiceModel> mDataList;

    // Placeholder text that is covered by the admin icon span
    private static final String COMMENT_ADMIN_ICON_REG = "<#$@!>&*%^%$^";

    public NewsReplyNoticeAdapter(Context context,
                                  ArrayList<NewsReplyNoteiceModel> data){
        mContext = context;
        mDataList = data;
    }

    @Override
    public int getCount(){
        if (mDataList == null){
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public NewsReplyNoteiceModel getItem(int position){
        if (mDataList != null){
            // Throws for positions outside the list; callers only pass positions below getCount.
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position ;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder from the tag, so every field set below must be reset on each bind or a previous
        // row's state would show.
        if(view == null){
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_news_replynotice_layout , parent , false);
            ViewHolder holder = new ViewHolder();
            holder.mHeader = (ImageView)view.findViewById(R.id.news_replay_header);
            holder.mHederVip = (ImageView)view.findViewById(R.id.news_replay_header_vipimg);
            holder.mNoticeText = (TextView)view.findViewById(R.id.news_replay_replycontent);
            holder.mReply = (ImageView)view.findViewById(R.id.news_replay_reply);
            holder.mTimeText = (TextView)view.findViewById(R.id.news_replay_time);
            holder.mUserName = (TextView)view.findViewById(R.id.news_replay_username);
            holder.mOrginalText = (TextView)view.findViewById(R.id.news_replay_orignal);
            holder.mNewsTitle = (TextView)view.findViewById(R.id.news_replay_newstitle);
            holder.mPendant = (ImageView) view.findViewById(R.id.news_replay_header_pendant);
            view.setTag(holder);
        }
        ViewHolder mHolder = (ViewHolder)view.getTag();
        final NewsReplyNoteiceModel model = getItem(position);
        // ctime is treated as seconds: the long literal makes the product a long, so 1,700,000,000
        // s becomes 1,700,000,000,000 ms without int overflow before it is formatted against now.
        String time = TimeUtil.getThreadTimeFormat(model.ctime*1000l , System.currentTimeMillis());
        mHolder.mTimeText.setText(time);
        // The avatar URL is derived from uid; the same default drawable serves as placeholder and
        // error image.
        String url = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(model.uid + "");
        ImageManager.loadImageBitmap(Glide.with(mContext), mHolder.mHeader, url, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);

        ArouterTurn.getUserInfoService().setUserPendantImg(mContext, model.pendant, mHolder.mPendant);
        // Both branches set visibility because the row may be recycled from a VIP row; INVISIBLE
        // keeps the badge's layout space.
        if(model != null && ArouterTurn.getUserInfoService().isUserVIP(model.vip)){
            mHolder.mHederVip.setVisibility(View.VISIBLE);
        }else{
            mHolder.mHederVip.setVisibility(View.INVISIBLE);
        }
        // One listener is shared by avatar, name and pendant; the fast-double-click check drops
        // rapid repeats, while the tracking call still runs for every tap.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TimeUtil.isFastDoubleClick()) {
                    ArouterTurn.getUserInfoService().onUserHeaderClick(String.valueOf(model.uid), model.vip);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        mHolder.mHeader.setOnClickListener(listener);
        mHolder.mUserName.setOnClickListener(listener);
        mHolder.mPendant.setOnClickListener(listener);
        // Admin example: with tag text of length 2 and uname "Ann", tagStart is 5, so characters 0
        // to 5 get the orange color and the placeholder appended after them is covered by the
        // centered admin icon, from tagStart to tagStart plus the placeholder length.
        if (model.isadm == 1){
            String tagName = mContext.getString(R.string.news_comment_detail_admin);
            StringBuilder strBuf = new StringBuilder(tagName);
            strBuf.append(model.uname);
            int tagStart = strBuf.length();
            strBuf.append(COMMENT_ADMIN_ICON_REG);
            SpannableStringBuilder builder = new SpannableStringBuilder(strBuf.toString());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")),0,tagStart,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CenteredImageSpan imageSpan = new CenteredImageSpan(mContext,R.drawable.melrinia_news_comment_admin);
            builder.setSpan(imageSpan,tagStart,tagStart+COMMENT_ADMIN_ICON_REG.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.mUserName.setText(builder);
        }else{
            // Setting a plain string replaces any spans left behind by a recycled admin row.
            mHolder.mUserName.setText(model.uname);
        }

        mHolder.mNoticeText.setText(model.content);
        // The quoted original comment is shown after a fixed prefix.
        mHolder.mOrginalText.setText("回复了你的评论:" + model.my_content);
        mHolder.mNewsTitle.setVisibility(View.GONE);
        // Opens the comment composer with whether the notice type equals 2, the pid, the id and
        // the replier's name; a fast repeat tap only records the click.
        mHolder.mReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CreateCommentActivity.startCreateCommentActivity(mContext, model.type == 2, null,
                        null, null, model.pid, model.id,
                        null, model.uname);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Follows the notice's jump URL through the app service, with the same double-click guard.
        mHolder.mNewsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ArouterTurn.getAppService().analysisUrl(mContext, model.jumpUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    /**
     * Caches one row's child views; being static, it holds no reference to the adapter.
     */
    private static class ViewHolder{
        private ImageView mReply;
        private ImageView mHeader;
        private ImageView mHederVip;
        private TextView mUserName;
        private TextView mNoticeText;
        private TextView mTimeText;
        private TextView mOrginalText;
        private TextView mNewsTitle;
        private ImageView mPendant;
    }
}
