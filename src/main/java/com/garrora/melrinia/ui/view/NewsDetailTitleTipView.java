package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsDetailTitleModel;

/**
 * 资讯详情里面的推荐标题栏目
 */

public class NewsDetailTitleTipView extends BaseNewsView {
    private ImageView icon;
    private TextView titleView;
    private TextView tipText;

    public NewsDetailTitleTipView(Context context) {
        super(context, null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.inquiry_header_item_layout, this);
        icon = (ImageView) findViewById(R.id.inquiry_header_item_icon);
        titleView = (TextView) findViewById(R.id.inquiry_header_item_text);
        tipText = (TextView) findViewById(R.id.activity_news_detail_g);
    }

    @Override
    public void bindData() {
        // Data of any other type leaves the views as they were.
        NewsDetailTitleModel model = null;
        if (data instanceof NewsDetailTitleModel) {
            model = (NewsDetailTitleModel) data;
        }
        if (model != null) {
            icon.setImageResource(model.icon);
            titleView.setText(model.name);
            // The tip text is hidden only for the inquiry_tj icon and shown for every other icon.
            if (model.icon == R.drawable.inquiry_tj) {
                tipText.setVisibility(GONE);
            } else {
                tipText.setVisibility(VISIBLE);
            }
        }
    }
}
