/*
 * Binds a list of reply entries to rows: each row shows the replier's avatar, name, date, text
 * with smiley spans, a horizontal strip of reply images, and a reply button. getView inflates a
 * row once, caches its views in a PostReplyHolder, and rebinds every field and listener on each
 * call, because ListView hands back recycled rows. The holder keeps one PostReplyImgAdapter and a
 * list it shares with that adapter; it refills the list in place and refreshes the adapter. A
 * caller-set index marks the single row that shows a divider line. Reply clicks go to a
 * PostReplyOperate listener set through setReplyOperateListener.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.PostReplyModel;
import com.daldaza.expression.ChatExprUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;
import com.melrinia.kyuserinfo.util.UserUtil;

import java.util.ArrayList;

public class PostReplyAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PostReplyModel> mDataList;
    private PostReplyOperate mListener;
    /**
     * Position of the row that shows the mHisLine divider. The default -1 matches no position, so
     * no row shows it. The setter does not refresh the list, so a new value only takes effect when
     * getView next binds rows.
     */
    private int mHisFirstIndex = -1;

    public PostReplyAdapter(Context context, ArrayList<PostReplyModel> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setHisFirstIndex(int hisFirstIndex) {
        mHisFirstIndex = hisFirstIndex;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so ListView never asks getItem or getView for a row.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public PostReplyModel getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostReplyHolder replyHolder;
        PostReplyModel model = getItem(position);
        // The views are looked up only when a row is first inflated, and the holder is stored as
        // the row's tag. The image strip's horizontal LinearLayoutManager is also set only here,
        // because a recycled row keeps it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_post_reply_layout, parent, false);
            replyHolder = new PostReplyHolder();
            replyHolder.mReply = (ImageView) convertView.findViewById(R.id.post_replay_reply);
            replyHolder.mReplyContent = (TextView) convertView.findViewById(R.id.post_replay_replycontent);
            replyHolder.mReplyContentImg = (RecyclerView) convertView.findViewById(R.id.post_replay_replyimg);
            replyHolder.mReplyHeader = (RoundedImageView) convertView.findViewById(R.id.post_replay_header);
            replyHolder.mReplyTime = (TextView) convertView.findViewById(R.id.post_replay_time);
            replyHolder.mReplyUserName = (TextView) convertView.findViewById(R.id.post_replay_username);
            replyHolder.mHeaderVip = (ImageView) convertView.findViewById(R.id.post_replay_header_vipimg);
            replyHolder.mHisLine = (RelativeLayout) convertView.findViewById(R.id.post_replay_hisline);
            replyHolder.mHisLine.setVisibility(View.GONE);
            replyHolder.mReplyContentImg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            convertView.setTag(replyHolder);
        }
        // The holder is read back from the tag for both new and recycled rows, so the binding code
        // below takes a single path.
        replyHolder = (PostReplyHolder) convertView.getTag();
        // 设置 头像信息
        Glide.with(mContext).asBitmap().load(model.icon).centerCrop().placeholder(R.drawable.melrinia_thread_userheader_default).error(R.drawable.melrinia_thread_userheader_default)
                .dontAnimate().into(replyHolder.mReplyHeader);
        replyHolder.mReplyUserName.setText(model.uname);
        // ctime holds seconds and is scaled to milliseconds, e.g. "1500000000" gives
        // 1500000000000. If parsing throws (null or non-numeric text), the current time set here
        // is shown instead.
        long ctime = System.currentTimeMillis();
        try {
            ctime = Long.parseLong(model.ctime) * 1000;
        } catch (Exception e) {
        }
        replyHolder.mReplyTime.setText(TimeUtil.formatTime(ctime, "yyyy-MM-dd"));// 转成时间字符串

        // 设置内容
        Spannable span = ChatExprUtils.getSmiledText(mContext, model.text_content);
        // BufferType.SPANNABLE keeps the smiley spans that ChatExprUtils added to the text.
        replyHolder.mReplyContent.setText(span, TextView.BufferType.SPANNABLE);

        //  设置图片
        replyHolder.setReplyImages(mContext, model.img_content);

        // A new listener is attached on every bind, so a recycled row always reports the model at
        // its current position and not the one it showed before.
        replyHolder.mReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while TimeUtil.isFastClick returns true, so one quick tap
                // sequence does not reach the listener more than once.
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onReplyClick(model);
                }
            }
        });

        // VIP repliers get the VIP name style, a visible badge, and a shared listener on avatar
        // and name that forwards uid and vip to UserUtil.onUserHeaderClick.
        if (model != null && UserUtil.isUserVIP(model.vip)) {

            TextViewCompat.setTextAppearance(replyHolder.mReplyUserName, R.style.post_item_header_name_vip_style);
            replyHolder.mHeaderVip.setVisibility(View.VISIBLE);
            View.OnClickListener createListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastClick()) {
                        return;
                    }
                    UserUtil.onUserHeaderClick(model.uid, model.vip);
                }
            };
            replyHolder.mReplyHeader.setOnClickListener(createListener);
            replyHolder.mReplyUserName.setOnClickListener(createListener);
        } else {
            // Every item set in the VIP branch is reset here (style, both listeners, badge), so a
            // recycled VIP row does not carry VIP behaviour over to a non-VIP entry. INVISIBLE
            // keeps the badge's space in the layout.
            TextViewCompat.setTextAppearance(replyHolder.mReplyUserName, R.style.post_item_header_name_style);
            replyHolder.mReplyHeader.setOnClickListener(null);
            replyHolder.mReplyUserName.setOnClickListener(null);
            replyHolder.mHeaderVip.setVisibility(View.INVISIBLE);
        }

        // Both branches set visibility, because a recycled row may have shown the divider at
        // another position.
        if (position == mHisFirstIndex) {
            replyHolder.mHisLine.setVisibility(View.VISIBLE);
        } else {
            replyHolder.mHisLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setReplyOperateListener(PostReplyOperate listener) {
        mListener = listener;
    }

    /**
     * Callback for the per-row reply button; it receives the model bound to that row.
     */
    public static interface PostReplyOperate {
        void onReplyClick(PostReplyModel model);
    }

    private static class PostReplyHolder {
        public ImageView mReply;
        public TextView mReplyContent;
        public RecyclerView mReplyContentImg;
        public RoundedImageView mReplyHeader;
        public TextView mReplyTime;
        public TextView mReplyUserName;
        public ImageView mHeaderVip;
        /**
         * This list is passed by reference to PostReplyImgAdapter, so refilling it changes the
         * adapter's data without creating a new adapter.
         */
        private ArrayList<String> mReplyImgs = new ArrayList<>();
        private PostReplyImgAdapter mReplyImgAdapter;
        public RelativeLayout mHisLine;

        /**
         * Returns without changes if the strip or context is missing. A null or empty image list
         * hides the strip; otherwise the strip is shown and the shared list is refilled.
         */
        public void setReplyImages(Context context, ArrayList<String> images) {
            if (mReplyContentImg == null || context == null) {
                return;
            }
            if (images == null || images.size() == 0) {
                mReplyContentImg.setVisibility(View.GONE);
                return;
            }
            mReplyContentImg.setVisibility(View.VISIBLE);
            // Clear plus addAll keeps the same list object the image adapter holds; replacing the
            // field would leave the adapter reading the old list.
            mReplyImgs.clear();
            mReplyImgs.addAll(images);
            // The adapter is created and attached once per holder. Later binds only call
            // notifyDataSetChanged on the refilled list.
            if (mReplyImgAdapter == null) {
                mReplyImgAdapter = new PostReplyImgAdapter(context, mReplyImgs);
                mReplyContentImg.setAdapter(mReplyImgAdapter);
            } else {
                mReplyImgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds one ImageView per URL in the holder's shared list.
     */
    private static class PostReplyImgAdapter extends RecyclerView.Adapter<PostReplyImgHolder> {

        public Context mContext;
        private ArrayList<String> mDataList;

        public PostReplyImgAdapter(Context context, ArrayList<String> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public PostReplyImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_post_reply_img_layout, parent, false);
            return new PostReplyImgHolder(view);
        }

        @Override
        public void onBindViewHolder(PostReplyImgHolder holder, int position) {

            // Entries with an empty URL are not loaded; the view shows the default image instead.
            if (holder.mImageView == null) {
                return;
            }
            if (TextUtils.isEmpty(mDataList.get(position))) {
                // Clearing first cancels any pending Glide request on this recycled view, so an
                // earlier image cannot replace the default after it is set.
                Glide.with(holder.mImageView.getContext()).clear(holder.mImageView);
                holder.mImageView.setImageResource(R.drawable.melrinia_common_default);
                return;
            }
            Glide.with(holder.mImageView.getContext()).asBitmap().load(mDataList.get(position)).centerCrop().dontAnimate()
                    .error(R.drawable.melrinia_common_default).placeholder(R.drawable.melrinia_common_default).into(holder.mImageView);

        }

        @Override
        public int getItemCount() {
            // A null list yields zero items.
            return mDataList != null ? mDataList.size() : 0;
        }
    }

    private static class PostReplyImgHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;

        public PostReplyImgHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.post_replay_img_item);
        }
    }
}
