/*
 * Binds a list of NewsInfo items into five row layouts, choosing each row's layout from the item's
 * cate value. getItemViewType maps cate to a type constant, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder dispatches on the holder's class to fill it. Most taps end in
 * clickItemView, which drops rapid repeat taps, records an analytics event labelled with
 * mType.name and routes the item's url through the app service. The list given to the constructor
 * is kept by reference, and every position lookup reads it directly.
 */
package com.melrinia.kynews.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.ui.view.NewsItemView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsListInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type constants. getItemViewType returns TYPE_MORE for cate 10000, TYPE_POSTS for 1,
     * TYPE_NEWS for 2 and TYPE_OLDER for 4. Any other cate gets TYPE_OTHER, which
     * onCreateViewHolder also reaches through its final else.
     */
    private static final int TYPE_MORE = 0;
    private static final int TYPE_POSTS = 1;
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_OTHER = 3;
    private static final int TYPE_OLDER = 4;

    /**
     * Caller's list, read by position in getItemViewType, onBindViewHolder and getItemCount; the
     * adapter never adds to it or removes from it.
     */
    private List<NewsInfo> dataList;
    /**
     * Used for Glide requests, NewsItemView construction and url routing; bindElderInfo casts it
     * to Activity, so cate 4 rows need an Activity context.
     */
    private android.content.Context mContext;
    /**
     * Its name supplies the "查看更多" label text and the label on every analytics event sent from
     * clickItemView.
     */
    private CommonListType mType;

    public NewsListInfoAdapter(Context context, CommonListType type, List<NewsInfo> dataList
    ) {
        mContext = context;
        this.dataList = dataList;
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == TYPE_MORE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_more_layout, viewGroup, false);
            viewHolder = new MoreViewHolder(view);
        } else if (viewType == TYPE_POSTS) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_posts_layout, viewGroup, false);
            viewHolder = new PostsViewHolder(view);
        } else if (viewType == TYPE_NEWS) {
            NewsItemView newsItemView = new NewsItemView(mContext, null);
            viewHolder = new NewsViewHolder(newsItemView);
        } else if (viewType == TYPE_OLDER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_elder_layout, viewGroup, false);
            viewHolder = new ElderViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_other_layout, viewGroup, false);
            viewHolder = new OtherViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Held as final so the click listeners created below capture the item bound at this
        // position.
        final NewsInfo newsInfoEntity = dataList.get(position);
        // The holder class always matches the type returned by getItemViewType for the same
        // position, so branching on instanceof picks the same row kind.
        if (viewHolder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
            ((NewsItemView) newsViewHolder.itemView).reInitViewsData(newsInfoEntity);
            // The listener is replaced on every bind because holders are recycled; without this, a
            // reused row would open the item it showed earlier.
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItemView(newsInfoEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else if (viewHolder instanceof PostsViewHolder) {
            PostsViewHolder holder = (PostsViewHolder) viewHolder;
            bindPostsInfo(holder, newsInfoEntity);
        } else if (viewHolder instanceof MoreViewHolder) {
            MoreViewHolder holder = (MoreViewHolder) viewHolder;
            // For example, a type named "X" gives "查看更多X". Only this text view is clickable in a
            // more row, not the whole row.
            holder.mMore.setText(String.format("查看更多%s", mType.name));
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItemView(newsInfoEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else if (viewHolder instanceof ElderViewHolder) {
            ElderViewHolder holder = (ElderViewHolder) viewHolder;
            bindElderInfo(holder, newsInfoEntity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItemView(newsInfoEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            OtherViewHolder newsViewHolder = (OtherViewHolder) viewHolder;
            newsViewHolder.titleTextView.setText(newsInfoEntity.title);
            // ctime holds seconds as a decimal string and is scaled to milliseconds, so "90"
            // becomes 90000. A null or non-numeric value throws NumberFormatException, which is
            // caught, leaving timeLong at 0 for the formatter.
            long timeLong = 0;
            try {
                timeLong = Long.parseLong(newsInfoEntity.ctime) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String timeString = TimeUtil.getThreadTimeFormat(timeLong, System.currentTimeMillis());
            newsViewHolder.timeTextView.setText(timeString);
            // The thumbnail appears only when a first picture exists and has a non-empty url.
            // Otherwise the view is hidden and its load cancelled, since the holder may come from
            // a row that had an image.
            if (newsInfoEntity.pics != null && newsInfoEntity.pics.size() > 0 && !TextUtils.isEmpty(newsInfoEntity.pics.get(0).pic)) {
                newsViewHolder.newsImageView.setVisibility(View.VISIBLE);
                ImageManager.loadImageBitmap(Glide.with(mContext), newsViewHolder.newsImageView, newsInfoEntity.pics.get(0).pic, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
            } else {
                newsViewHolder.newsImageView.setVisibility(View.GONE);
                ImageManager.cancelLoad(mContext, newsViewHolder.newsImageView);
            }
            newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItemView(newsInfoEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is derived from cate alone. For example, cate 3 or 0 gives TYPE_OTHER and a title,
        // time and single-image row.
        if (dataList.get(position).cate == 10000) {
            return TYPE_MORE;
        } else if (dataList.get(position).cate == 1) {
            return TYPE_POSTS;
        } else if (dataList.get(position).cate == 2) {
            return TYPE_NEWS;
        } else if (dataList.get(position).cate == 4) {
            return TYPE_OLDER;
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * The double-click guard runs first, so a fast repeat tap sends no event and opens nothing. A
     * null item or an empty url also does nothing. cate 10000 records the "more" action and any
     * other cate records a feed click. Every row's main tap lands here, as does the more label.
     */
    private void clickItemView(NewsInfo newsInfo) {
        if (TimeUtil.isFastDoubleClick()) {
            return;
        }
        if (newsInfo != null && !TextUtils.isEmpty(newsInfo.url)) {
            if (newsInfo.cate == 10000) {
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_more, mType.name);
            } else {
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_feed_click, mType.name);
            }
            ArouterTurn.getAppService().analysisUrl(mContext, newsInfo.url);
        }
    }

    /**
     * Fills an elder row. picid 1, 2 and 3 select the blue, red and green backgrounds, and any
     * other value, including 0, falls to purple. The avatar request casts mContext to Activity for
     * Glide.with.
     */
    private void bindElderInfo(ElderViewHolder viewHolder, NewsInfo newsInfo) {
        viewHolder.mSubTitle.setText(newsInfo.subname);
        viewHolder.mTitle.setText(newsInfo.name);
        viewHolder.mPrice.setText(newsInfo.price);
        viewHolder.mUname.setText(newsInfo.uname);
        ImageManager.loadCircleBitmap(Glide.with((Activity) mContext), viewHolder.mUHeader, newsInfo.uicon, R.drawable.kynews_user_header_round, R.drawable.kynews_user_header_round, true);
        viewHolder.mFlags.setText(newsInfo.types);
        switch (newsInfo.picid) {
            case 1:
                viewHolder.mBgImg.setImageResource(R.mipmap.kynews_schoolhome_stublue);
                break;
            case 2:
                viewHolder.mBgImg.setImageResource(R.mipmap.kynews_schoolhome_stured);
                break;
            case 3:
                viewHolder.mBgImg.setImageResource(R.mipmap.kynews_schoolhome_stugreen);
                break;
            default:
                viewHolder.mBgImg.setImageResource(R.mipmap.kynews_schoolhome_stupurple);
        }
    }

    /**
     * Fills a post row. Each optional part sets its visibility in both branches because a recycled
     * holder may carry the opposite state from its last item. The avatar, name and category tag
     * get their own listeners, which bypass clickItemView. Those taps skip the double-click guard
     * and the analytics event.
     */
    private void bindPostsInfo(PostsViewHolder viewHolder, final NewsInfo newsInfoEntity) {
        ArouterTurn.getUserInfoService().setUserPendantImg(mContext, newsInfoEntity.pendant, viewHolder.pendant);

        ImageManager.loadCircleBitmap(Glide.with(mContext), viewHolder.avatar, newsInfoEntity.icon, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);

        viewHolder.name.setText(newsInfoEntity.uname);
        // vip 0 hides the badge and uses the dark name color; any non-zero vip shows the badge and
        // the orange-red color.
        if (newsInfoEntity.vip == 0) {
            viewHolder.vip.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#2D3133"));
        } else {
            viewHolder.vip.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.parseColor("#FC4103"));
        }

        if (TextUtils.isEmpty(newsInfoEntity.card)) {
            viewHolder.logo.setVisibility(View.GONE);
        } else {
            viewHolder.logo.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mContext), viewHolder.logo, newsInfoEntity.card, 0, 0, false);
        }

        viewHolder.titleTextView.setText(newsInfoEntity.title);
        if (TextUtils.isEmpty(newsInfoEntity.content)) {
            viewHolder.summaryTextView.setVisibility(View.GONE);
        } else {
            viewHolder.summaryTextView.setVisibility(View.VISIBLE);
            viewHolder.summaryTextView.setText(newsInfoEntity.content);
        }

        if (TextUtils.isEmpty(newsInfoEntity.cname)) {
            viewHolder.type.setVisibility(View.GONE);
        } else {
            viewHolder.type.setVisibility(View.VISIBLE);
            // A category name "Study" displays as "#Study"; tapping it routes cate_url rather than
            // the item's url.
            viewHolder.type.setText("#" + newsInfoEntity.cname);
        }

        // Up to three pictures fill the three slots; see setImageList for how missing ones are
        // hidden.
        setImageList(newsInfoEntity.pics, viewHolder.newsImageView1,
                viewHolder.newsImageView2, viewHolder.newsImageView3);

        // Same seconds-to-milliseconds conversion as the other rows; an unparsable ctime leaves 0.
        long timeLong = 0;
        try {
            timeLong = Long.parseLong(newsInfoEntity.ctime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timeString = TimeUtil.getThreadTimeFormat(timeLong, System.currentTimeMillis());
        viewHolder.timeTextView.setText(timeString);
        viewHolder.mCommentCount.setText(newsInfoEntity.comments);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemView(newsInfoEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        viewHolder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and name taps both open the author's profile through the user service,
                // using the item's uid.
                ArouterTurn.getUserInfoService().onUserHeaderClick(newsInfoEntity.uid, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArouterTurn.getUserInfoService().onUserHeaderClick(newsInfoEntity.uid, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        viewHolder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArouterTurn.getAppService().analysisUrl(mContext, newsInfoEntity.cate_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A null list is treated as empty, which hides every slot. Slot i is shown only if urls has an
     * entry i with a non-empty pic, so two pictures and three views show views 1 and 2 and hide
     * view 3. Entries beyond the number of views are ignored. Images decode with Glide's
     * PREFER_RGB_565, which drops alpha to halve memory per pixel.
     */
    private void setImageList(List<NewsInfo.Pic> urls, ImageView... imageViews) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        for (int i = 0; i < imageViews.length; i++) {
            if (i < urls.size() && !TextUtils.isEmpty(urls.get(i).pic)) {
                imageViews[i].setVisibility(View.VISIBLE);
                ImageManager.loadRoundBitmap(Glide.with(mContext), imageViews[i], urls.get(i).pic, 12, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true, DecodeFormat.PREFER_RGB_565, null);
            } else {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds only the label that binding sets to "查看更多" plus the type name.
     */
    private static class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView mMore;

        private MoreViewHolder(View itemView) {
            super(itemView);
            mMore = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Has no fields; binding reaches the content by casting itemView to NewsItemView.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {

        private NewsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the elder row's views once, so binding avoids repeated findViewById lookups.
     */
    private static class ElderViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBgImg;
        private TextView mSubTitle;
        private TextView mTitle;
        private TextView mFlags;
        private TextView mUname;
        private ImageView mUHeader;
        private TextView mPrice;

        private ElderViewHolder(View itemView) {
            super(itemView);
            mBgImg = itemView.findViewById(R.id.kynews_elder_bgimg);
            mSubTitle = itemView.findViewById(R.id.kynews_elder_intro);
            mTitle = itemView.findViewById(R.id.kynews_elder_title);
            mFlags = itemView.findViewById(R.id.kynews_elder_flags);
            mUname = itemView.findViewById(R.id.kynews_elder_uname);
            mUHeader = itemView.findViewById(R.id.kynews_elder_uheader);
            mPrice = itemView.findViewById(R.id.kynews_elder_price);
        }
    }

    /**
     * Caches every view a post row binds, including the three picture slots setImageList fills in
     * order.
     */
    private static class PostsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout avatarLayout;
        private ImageView pendant;
        private ImageView avatar;
        private TextView name;
        private ImageView vip;
        private ImageView logo;

        private TextView titleTextView;
        private TextView summaryTextView;
        private ImageView newsImageView1;
        private ImageView newsImageView2;
        private ImageView newsImageView3;
        private TextView timeTextView;
        private TextView type;
        private TextView mCommentCount;

        private PostsViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            pendant = itemView.findViewById(R.id.pendant);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            vip = itemView.findViewById(R.id.vip);
            logo = itemView.findViewById(R.id.logo);
            type = itemView.findViewById(R.id.type);

            titleTextView = itemView.findViewById(R.id.news_item_layout_newstitle_textview);
            summaryTextView = itemView.findViewById(R.id.news_item_layout_summary_textview);
            timeTextView = itemView.findViewById(R.id.news_item_layout_time_textview);
            newsImageView1 = itemView.findViewById(R.id.news_item_layout_imageview1);
            newsImageView2 = itemView.findViewById(R.id.news_item_layout_imageview2);
            newsImageView3 = itemView.findViewById(R.id.news_item_layout_imageview3);
            mCommentCount = itemView.findViewById(R.id.comment_count);
        }
    }

    /**
     * Holds the title, time and single thumbnail used by every row whose cate is not specially
     * handled.
     */
    private static class OtherViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView timeTextView;
        private ImageView newsImageView;

        private OtherViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.news_item_layout_newstitle_textview);
            timeTextView = itemView.findViewById(R.id.news_item_layout_time_textview);
            newsImageView = itemView.findViewById(R.id.news_item_layout_imageview);
        }
    }
}
