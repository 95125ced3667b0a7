/*
 * A list row for a news or book entry bound to a NewsInfo. initViewsDate first clears the views
 * and reapplies styles, because the same row is rebound through reInitViewsData. It then builds
 * the title, with a badge prefix for entries whose isauth is nonzero. A picture, when present,
 * replaces the summary. Book entries show the author and publish text. Other entries show the
 * intro and a date formatted from ctime.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.model.NewsInfo;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.textview.EllipsizeTextView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;

public class AdjustInfoItemView extends BaseCustomView {
    private ImageView newsImageView;

    private EllipsizeTextView summaryTextView;

    private TextView timeTextView;
    private TextView titleTextView;

    private String timestr;
    private NewsInfo newsInfoEntity;

    public AdjustInfoItemView(Context context, BaseDataProvider baseDataProvider) {
        super(context, baseDataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.adjust_info_item_layout, this);
        titleTextView = (TextView) findViewById(R.id.news_item_layout_newstitle_textview);

        summaryTextView = (EllipsizeTextView) findViewById(R.id.news_item_layout_summary_textview);

        timeTextView = (TextView) findViewById(R.id.news_item_layout_time_textview);

        newsImageView = (ImageView) findViewById(R.id.news_item_layout_imageview);

        titleTextView.setMaxLines(2);
        summaryTextView.setMaxLines(2);
    }


    @Override
    public void initViewsDate() {
        // A provider that is not a NewsInfo leaves any earlier entity in place; the row is hidden
        // only when none has ever been bound.
        if (mDataProvider instanceof NewsInfo) {
            newsInfoEntity = (NewsInfo) mDataProvider;
        }
        if (newsInfoEntity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Each field is reset, since values from an earlier binding would otherwise remain.
        newsImageView.setVisibility(View.GONE);//默认不显示新闻左侧图片
        titleTextView.setText("");
        timeTextView.setText("");
        summaryTextView.setText("");
        TextViewCompat.setTextAppearance(titleTextView, R.style.adjust_listitem_title_style);
        TextViewCompat.setTextAppearance(summaryTextView, R.style.adjust_listitem_summary_style);
        TextViewCompat.setTextAppearance(timeTextView, R.style.adjust_listitem_from_style);
        // isauth 0 gives a plain title; any other value prefixes the badge image.
        if (newsInfoEntity.isauth == 0) { //未认证图片不显示
            titleTextView.setText(newsInfoEntity.title);
        } else {
            // 标题前显示认证图标
            CenteredImageSpan span =
                    new CenteredImageSpan(
                            mContext, R.drawable.melrinia_adjust_schauth);
            SpannableString ss = new SpannableString("ticon " + newsInfoEntity.title);
            // The span covers indexes 0 to 5, the five letters "ticon", which draw as the icon;
            // the following space separates it from the title.
            ss.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTextView.setText(ss, TextView.BufferType.SPANNABLE);
        }

        // With a picture the summary is hidden; the book branch below can still show it again.
        if (newsInfoEntity.onpic != null && !"".equals(newsInfoEntity.onpic) && newsInfoEntity.onpic.length() > 0) { //有图片显示图片 隐藏简介

            newsImageView.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mContext), newsImageView, newsInfoEntity.onpic, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
            summaryTextView.setVisibility(View.GONE);
        } else { //否则显示简介
            summaryTextView.setVisibility(View.VISIBLE);
            newsImageView.setVisibility(View.GONE);
            // Cancels any load pending from an earlier binding, so an old picture does not appear
            // on a row without one.
            ImageManager.cancelLoad(mContext,newsImageView);

        }

        // For books the summary shows regardless of the picture check above, and the publish text
        // stands in for the date.
        if (TextUtils.equals(newsInfoEntity.isbook, "1")) { //书籍条目
            summaryTextView.setVisibility(View.VISIBLE);

            summaryTextView.setText("编著 " + newsInfoEntity.author);
            timestr = newsInfoEntity.publish;

            summaryTextView.setMaxLines(1);
        } else {

            // An empty ctime or "0" means no date; otherwise ctime is read as seconds and
            // multiplied by 1000 to get milliseconds.
            if (!TextUtils.isEmpty(newsInfoEntity.ctime) && !"0".equals(newsInfoEntity.ctime)) {
                long times = 0;
                try {
                    times = Long.parseLong(newsInfoEntity.ctime) * 1000;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that cannot be parsed shows today's date rather than hiding the time.
                    times = System.currentTimeMillis();
                }
                timestr = TimeUtil.formateMillis(times, "yyyy-MM-dd");
            }else {
                timestr = "";
            }


            summaryTextView.setText(newsInfoEntity.intro);
            summaryTextView.setMaxLines(2);

        }
        // An empty string hides the time view, e.g. a book with no publish text or an entry whose
        // ctime is "0".
        if (TextUtils.isEmpty(timestr)) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setText(timestr);
            timeTextView.setVisibility(View.VISIBLE);
        }
    }
}
