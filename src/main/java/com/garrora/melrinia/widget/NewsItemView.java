/*
 * Binds one news record to a list row showing its title, a two-line summary or a thumbnail, and a
 * yyyy-MM-dd date. initLayout inflates the row and caches its child views. initViewsDate then
 * clears every field, cancels image work on the thumbnail view and fills the fields from the
 * record.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.CustomTextView;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.util.PicUtil;
import com.garrora.melrinia.util.TimeUtil;

public class NewsItemView extends BaseCustomView {
    private LinearLayout baseLayout;
    private CustomTextView titleTextView;
    private CustomTextView summaryTextView;
    private TextView timeTextView;
    private ImageView newsImageView;
    private NewsInfo newsInfoEntity;

    private ImageFetcher imageFetcher;
    private PicUtil picSizeUtil;

    /**
     * The fetcher is stored before beginInit is called, so it is already set for any setup that
     * call leads to.
     */
    public NewsItemView(Context context, BaseDataProvider dataProvider,
            ImageFetcher imageFetcher) {
        super(context, dataProvider, false);
        this.imageFetcher = imageFetcher;
        beginInit();
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.news_item_layout, this);
        baseLayout = (LinearLayout) findViewById(R.id.news_item_layout_baselayout);
        titleTextView = (CustomTextView) findViewById(R.id.news_item_layout_newstitle_textview);
        summaryTextView = (CustomTextView) findViewById(R.id.news_item_layout_summary_textview);
        timeTextView = (TextView) findViewById(R.id.news_item_layout_time_textview);
        newsImageView = (ImageView) findViewById(R.id.news_item_layout_imageview);
        titleTextView.setMaxLines(2);
        summaryTextView.setMaxLines(2);
    }

    @Override
    public void initViewsDate() {
        // Every field is blanked first, so a missing date or picture leaves an empty field rather
        // than a value from an earlier bind of this row.
        newsImageView.setVisibility(View.GONE);
        titleTextView.setText("");
        timeTextView.setText("");
        summaryTextView.setText("");

        if (picSizeUtil == null) {
            picSizeUtil = new PicUtil(mContext);
        }

        // Cancelling here comes before any new loadImage call on the same view.
        ImageFetcher.cancelWork(newsImageView);

        newsInfoEntity = (NewsInfo) mDataProvider;
        titleTextView.setText(newsInfoEntity.title);
        summaryTextView.setText(newsInfoEntity.intro);
        long createTime = 0;
        // ctime is taken as whole seconds and scaled to milliseconds, so "1500000000" gives
        // 1500000000000; a null or non-numeric value throws, is logged, and leaves createTime at
        // 0.
        try {
            createTime = Long.parseLong(newsInfoEntity.ctime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero result, whether from a parse failure or a ctime of "0", leaves the date text
        // empty.
        if (createTime != 0) {
            String timeStr = TimeUtil.formateMillis(createTime, "yyyy-MM-dd");
            timeTextView.setText(timeStr);
        }
        // 判断是否显示PIC
        if (newsInfoEntity.onpic != null && !"".equals(newsInfoEntity.onpic)
                && newsInfoEntity.onpic.length() > 0) {
            // With a picture the thumbnail takes the place of the summary, so only one of the two
            // is ever visible.
            newsImageView.setVisibility(View.VISIBLE);
            summaryTextView.setVisibility(View.GONE);
            String imageUrl = picSizeUtil.getImageUrl(newsInfoEntity.onpic, 90, 70);
            // The same default drawable is passed for both image slots of the load.
            imageFetcher.loadImage(imageUrl, newsImageView, R.drawable.melrinia_newsitem_default, R.drawable.melrinia_newsitem_default);
        } else {
            newsImageView.setVisibility(View.GONE);
            summaryTextView.setVisibility(View.VISIBLE);
        }
    }
}
