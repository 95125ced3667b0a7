package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.iInterface.NewsViewClickListener;

public class NewsItemSeniorsView extends BaseNewsView {
    private TextView titleView;
    private TextView summaryView;
    private NewsViewClickListener clickListener;
    private NewsInfo info;

    public NewsItemSeniorsView(Context context) {
        super(context, null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_news_item_senior_layout, this);
        titleView = (TextView) findViewById(R.id.view_news_item_senior_title);
        summaryView = (TextView) findViewById(R.id.view_news_item_senior_sumary);
    }

    @Override
    public void bindData() {
        if (data instanceof NewsInfo) {
            info = (NewsInfo) data;
        }
        if (info == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setText(info.title);
            summaryView.setText(info.intro);
            // The listener is checked at click time, so setNewsViewClick may come before or after
            // bindData.
            findViewById(R.id.news_item_seniors_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = 0;
                    try {
                        // A missing or non-Integer tag makes the unboxing throw, so the position
                        // falls back to 0.
                        pos = (int) getTag();
                    } catch (Exception e) {
                    }
                    if (clickListener != null) {
                        clickListener.onItemClick(v, pos, info);
                    }
                }
            });

        }
    }

    @Override
    public void setNewsViewClick(NewsViewClickListener clickListener) {
        super.setNewsViewClick(clickListener);
        this.clickListener = clickListener;
    }

}
