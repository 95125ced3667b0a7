package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForTJResponse;

/**
 * 资讯详情里面的推荐标题栏目
 */

public class NewsDetailTitleView extends BaseNewsView {
    private TextView titleView;
    private ImageView extendIcon;


    public NewsDetailTitleView(Context context) {
        super(context,null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_news_detail_title, this);
        titleView = (TextView) findViewById(R.id.news_recomment_title);
        extendIcon = (ImageView) findViewById(R.id.news_recomment_extend);

    }

    @Override
    public void bindData() {
        // Data of any other type leaves the title and icon unchanged.
        InquiryDetailForTJResponse title = null;
        if (data instanceof InquiryDetailForTJResponse) {
            title = (InquiryDetailForTJResponse) data;
        }
        if (title != null) {
            titleView.setText(title.title);
            // Type 0 hides the expand icon, and any other value shows it.
            if (title.type == 0) {
                extendIcon.setVisibility(GONE);
            } else {
                extendIcon.setVisibility(VISIBLE);
            }
        }

    }
}
