/*
 * Binds one news entry to a list row: a title with an inline badge for entries whose isauth is
 * non-zero, an optional thumbnail, a follower count, and either an author line for books or an
 * intro with a date. initLayout inflates the layout and caches the child views. initViewsDate then
 * reads mDataProvider as NewsInfo and resets, hides or fills each child, so a rebound row keeps
 * nothing from its earlier entry. setNewsViewClick reports a row click with the view tag as the
 * position.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.textview.EllipsizeTextView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NewsItemView extends BaseCustomView {


    /**
     * Inflating with this as the attaching root returns that root, so this field refers to this
     * view itself.
     */
    private View itemView;
    private TextView titleTextView;

    private TextView timeTextView;
    private TextView attentionCount;
    /**
     * Date text chosen while binding: the book branch takes publish as is, the other branch
     * formats ctime or leaves it empty.
     */
    private String mTimeStr;
    private ImageView newsImageView;

    private NewsInfo newsInfoEntity;

    private EllipsizeTextView summaryTextView;

    public NewsItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        itemView = LayoutInflater.from(mContext).inflate(R.layout.news_item_news_layout,this);
        titleTextView = findViewById(R.id.news_item_layout_newstitle_textview);
        summaryTextView = findViewById(R.id.news_item_layout_summary_textview);
        timeTextView = findViewById(R.id.news_item_layout_time_textview);
        attentionCount = findViewById(R.id.attention_count);
        newsImageView = findViewById(R.id.news_item_layout_imageview);
        // Title and summary are capped at two lines, and the summary keeps two lines of height
        // even when its text is shorter.
        titleTextView.setMaxLines(2);
        summaryTextView.setMaxLines(2);
        summaryTextView.setMinLines(2);
    }

    @Override
    public void initViewsDate() {
        // If the provider is not a NewsInfo, newsInfoEntity keeps whatever an earlier bind stored;
        // it is null only when nothing has been stored yet.
        if (mDataProvider instanceof NewsInfo){
            newsInfoEntity = (NewsInfo)mDataProvider;
        }
        if (null == newsInfoEntity){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        newsImageView.setVisibility(View.GONE);

        // Clears the texts first so no branch below can leave text from an earlier bind on screen.
        titleTextView.setText("");
        timeTextView.setText("");
        summaryTextView.setText("");
        // A count of "0" is treated like a missing one; for example "25" is shown as 25 followed
        // by a fixed suffix.
        if (TextUtils.isEmpty(newsInfoEntity.comments) || "0".equals(newsInfoEntity.comments)){
            attentionCount.setVisibility(GONE);
        }else {
            attentionCount.setVisibility(VISIBLE);
            attentionCount.setText(newsInfoEntity.comments + "人关注");
        }
        if (newsInfoEntity.isauth == 0) {
            titleTextView.setText(newsInfoEntity.title);
        } else {
            CenteredImageSpan image = new CenteredImageSpan(mContext, R.drawable.melrinia_adjust_schauth);
            // The image span covers offsets 0 to 5, the five characters of "ticon", so the badge
            // draws in their place, followed by the space and the title.
            String str = "ticon "+  newsInfoEntity.title;
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(image, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        if (null != newsInfoEntity.pics && newsInfoEntity.pics.size() > 0
                && !TextUtils.isEmpty(newsInfoEntity.pics.get(0).pic)) {
            newsImageView.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mContext), newsImageView, newsInfoEntity.pics.get(0).pic,R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,true);
        }else {
            //如果这个item有复用的可能，在图片GONE时候释放图片内存
            newsImageView.setVisibility(View.GONE);
            ImageManager.cancelLoad(mContext,newsImageView);
        }
        // Books show the author line on one line and use publish directly as the date text.
        if (TextUtils.equals(newsInfoEntity.isbook, "1")) {
            summaryTextView.setVisibility(View.VISIBLE);
            summaryTextView.setText("编著 " + newsInfoEntity.author);
            mTimeStr = newsInfoEntity.publish;
            summaryTextView.setMaxLines(1);
        } else {
            if (!TextUtils.isEmpty(newsInfoEntity.ctime) && !"0".equals(newsInfoEntity.ctime)) {
                long publishTime;
                try {
                    // ctime is read as seconds and scaled to milliseconds, so "1700" becomes
                    // 1700000; text that does not parse falls back to the current time.
                    publishTime = Long.parseLong(newsInfoEntity.ctime) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    publishTime = System.currentTimeMillis();
                }

                mTimeStr = TimeUtil.formateMillis(publishTime, "yyyy-MM-dd");
            } else {
                mTimeStr = "";
            }
            summaryTextView.setText(newsInfoEntity.intro);
            // Restores two lines, because an earlier book bind on this same view lowered the limit
            // to one.
            summaryTextView.setMaxLines(2);
        }
        if (TextUtils.isEmpty(mTimeStr)) {
            timeTextView.setVisibility(GONE);
        } else {
            timeTextView.setText(mTimeStr);
            timeTextView.setVisibility(View.VISIBLE);
        }
    }
    private OnNewsViewClick mClick;

    @Override
    public void setNewsViewClick(OnNewsViewClick newsViewClick) {
        super.setNewsViewClick(newsViewClick);
        mClick = newsViewClick;
        OnClickListener itemClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the tag is absent or not an Integer, the cast throws and the position stays
                // 0.
                int position = 0;
                try {
                     position = (int) getTag();
                }catch (Exception e){
                }

                if (mClick != null){
                    // newsInfoEntity is read when the click happens, so the callback gets the
                    // entry from the latest bind.
                    mClick.onRecyclerViewItemClick(v,position,newsInfoEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        itemView.setOnClickListener(itemClick);
    }
}
