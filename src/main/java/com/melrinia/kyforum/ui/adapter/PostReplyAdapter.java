/*
 * Lists the replies to a post: each row shows the replier's avatar, pendant, name with VIP
 * styling, a date, the reply text with emoticons turned into spans, and a horizontal strip of
 * reply images. Row views are inflated once, and their child views are cached in a PostReplyHolder
 * stored as the view's tag. Each holder also owns a small RecyclerView adapter whose list it
 * refills on every bind. A marker line shows on the row whose position was given to
 * setHisFirstIndex, and taps on the reply button go to the PostReplyOperate listener when one is
 * set.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.PostReplyModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 帖子回复
 */

public class PostReplyAdapter extends BaseAdapter {

    private ArrayList<PostReplyModel> mDataList;
    private Context mContext;
    private PostReplyOperate mListener;

    /**
     * Position of the row that shows the marker line; -1 matches no position, so by default no row
     * shows it.
     */
    private int mHisFirstIndex = -1;

    public PostReplyAdapter(Context context, ArrayList<PostReplyModel> list) {
        mContext = context;
        mDataList = list;
    }

    public void setHisFirstIndex(int hisFirstIndex) {
        mHisFirstIndex = hisFirstIndex;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public PostReplyModel getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View currentView = null;
        final PostReplyModel model = getItem(position);

        if (view == null) {
            currentView = LayoutInflater.from(mContext).inflate(R.layout.item_post_reply_layout, parent, false);
            PostReplyHolder holder = new PostReplyHolder();
            holder.mReply = (ImageView) currentView.findViewById(R.id.post_replay_reply);
            holder.mReplyContent = (TextView) currentView.findViewById(R.id.post_replay_replycontent);
            holder.mReplyContentImg = (RecyclerView) currentView.findViewById(R.id.post_replay_replyimg);
            holder.mReplyHeader = (ImageView) currentView.findViewById(R.id.post_replay_header);
            holder.mReplyTime = (TextView) currentView.findViewById(R.id.post_replay_time);
            holder.mReplyUserName = (TextView) currentView.findViewById(R.id.post_replay_username);
            holder.mHeaderVip = (ImageView) currentView.findViewById(R.id.post_replay_header_vipimg);
            holder.mHisLine = (RelativeLayout) currentView.findViewById(R.id.post_replay_hisline);
            holder.mPendant = (ImageView)currentView.findViewById(R.id.post_replay_header_pendant);

            holder.mHisLine.setVisibility(View.GONE);
            // The horizontal layout manager is set once per inflated row and kept through
            // recycling, so reply images scroll sideways.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.mReplyContentImg.setLayoutManager(linearLayoutManager);

            currentView.setTag(holder);
        } else {
            currentView = view;
        }

        PostReplyHolder cacheHolder = (PostReplyHolder) currentView.getTag();
        ImageManager.loadImageBitmap(Glide.with(mContext), cacheHolder.mReplyHeader, model.icon,
                R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);
        ArouterTurn.getUserInfoService().setUserPendantImg(mContext,model.pendant,cacheHolder.mPendant);
        cacheHolder.mReplyUserName.setText(model.uname);
        // ctime is read as seconds and scaled to milliseconds, so "90" gives 90000; if it cannot
        // be parsed, the current time is shown instead.
        long timeTemp = System.currentTimeMillis();
        try {
            timeTemp = Long.parseLong(model.ctime) * 1000;
        } catch (Exception e) {

        }
        cacheHolder.mReplyTime.setText(TimeUtil.formateMillis(timeTemp, "yyyy-MM-dd"));

        // Emoticon codes come back as spans, which is why the text is set with the SPANNABLE
        // buffer type.
        Spannable spannable = ChatExprUtils.getSmiledText(mContext,model.text_content);
        cacheHolder.mReplyContent.setText(spannable, TextView.BufferType.SPANNABLE);

        // Called on every bind, so a recycled row never shows the previous reply's images: a null
        // or empty list hides the strip.
        cacheHolder.setReplyImages(mContext, model.img_content);

        cacheHolder.mReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fast repeat tap is still tracked but skips the callback; no callback runs
                // either when no listener has been set.
                if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                  return;
                }
                if (mListener != null) {
                    mListener.onReplyClick(model);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 设置头像用户名称颜色
        if (model != null && ArouterTurn.getUserInfoService().isUserVIP(model.vip)) {
            TextViewCompat.setTextAppearance(cacheHolder.mReplyUserName, R.style.post_item_header_name_vip_style);
            cacheHolder.mHeaderVip.setVisibility(View.VISIBLE);
        } else {
            TextViewCompat.setTextAppearance(cacheHolder.mReplyUserName, R.style.post_item_header_name_style);
            cacheHolder.mHeaderVip.setVisibility(View.INVISIBLE);
        }
        // Shared by the avatar and the name; it opens the replier's user page by uid unless the
        // tap is a fast repeat, and the click is tracked in both cases.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastDoubleClick()) {// 防止快速点击
                    ArouterTurn.getUserInfoService().onUserHeaderClick(model.uid,"");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        cacheHolder.mReplyHeader.setOnClickListener(listener);
        cacheHolder.mReplyUserName.setOnClickListener(listener);

        // Set in both branches because a recycled row may have shown the line for another
        // position.
        if (position == mHisFirstIndex) {
            cacheHolder.mHisLine.setVisibility(View.VISIBLE);
        } else {
            cacheHolder.mHisLine.setVisibility(View.GONE);
        }
        return currentView;
    }

    /**
     * Can be set or replaced at any time, since the click handlers read this field when tapped,
     * not when bound.
     */
    public void setReplyOperateListener(PostReplyOperate listener) {
        mListener = listener;
    }

    public interface PostReplyOperate {
        void onReplyClick(PostReplyModel model);
    }

    // 帖子回复ViewHolder
    private static class PostReplyHolder {
        public ImageView mReply;
        public TextView mReplyContent;
        public RecyclerView mReplyContentImg;
        public ImageView mReplyHeader;
        public TextView mReplyTime;
        public TextView mReplyUserName;
        public ImageView mHeaderVip;
        public RelativeLayout mHisLine;
        public ImageView mPendant;

        /**
         * The image adapter is bound to mReplyImgs itself, so that list must be refilled in place
         * with clear and addAll; assigning a new list would leave the adapter showing the old one.
         */
        private PostReplyImgAdapter mReplyImgAdapter;
        private ArrayList<String> mReplyImgs = new ArrayList<>();

        /**
         * Makes no change when there is no RecyclerView or context; otherwise it copies the
         * images, creates the adapter on first use and afterwards only notifies it.
         */
        public void setReplyImages(Context context, ArrayList<String> imgs) {
            if (mReplyContentImg == null || context == null) {
                return;
            }
            if (imgs == null || imgs.size() == 0) {
                mReplyContentImg.setVisibility(View.GONE);
                return;
            }
            mReplyContentImg.setVisibility(View.VISIBLE);
            mReplyImgs.clear();
            mReplyImgs.addAll(imgs);
            if (mReplyImgAdapter == null) {
                mReplyImgAdapter = new PostReplyImgAdapter(context, mReplyImgs);
                mReplyContentImg.setAdapter(mReplyImgAdapter);
            } else {
                mReplyImgAdapter.notifyDataSetChanged();
            }
        }
    }

    // 帖子回复图片Adapter
    private static class PostReplyImgAdapter extends RecyclerView.Adapter<PostReplyImgHolder> {

        /**
         * This is the holder's mReplyImgs, shared by reference, so edits made in setReplyImages
         * show after notifyDataSetChanged.
         */
        private ArrayList<String> mDataList;

        public Context mContext;

        public PostReplyImgAdapter(Context context, ArrayList<String> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public PostReplyImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vg = LayoutInflater.from(mContext).inflate(R.layout.item_post_reply_img_layout, parent, false);
            return new PostReplyImgHolder(vg);
        }

        @Override
        public void onBindViewHolder(PostReplyImgHolder holder, int position) {
            // Empty URLs are not loaded; the view shows the default image instead.
            if (holder.mImageView != null && !TextUtils.isEmpty(mDataList.get(position))) {
                ImageManager
                        .loadImageBitmap(Glide.with(holder.mImageView.getContext()), holder.mImageView, mDataList.get(position),
                                R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
            } else if (holder.mImageView != null) {
                ImageManager.cancelLoad(holder.mImageView.getContext(), holder.mImageView);
                holder.mImageView.setImageResource(R.drawable.melrinia_common_default);
            }
        }

        @Override
        public int getItemCount() {
            if (mDataList != null) {
                return mDataList.size();
            }
            return 0;
        }
    }

    // 帖子回复图片ViewHolder
    private static class PostReplyImgHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;

        public PostReplyImgHolder(View itemView) {
            super(itemView);
            // mImageView is null when the item layout lacks this id, and onBindViewHolder then
            // does nothing for the item.
            mImageView = (ImageView) itemView.findViewById(R.id.post_replay_img_item);
        }
    }
}
