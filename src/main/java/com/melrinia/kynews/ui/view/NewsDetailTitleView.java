/*
 * Header row for a news detail section: shows the title from an InquiryDetailForTJResponse and
 * shows the extend icon unless its type is 0.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.InquiryDetailForTJResponse;

public class NewsDetailTitleView extends BaseCustomView{
    private TextView mNameTv;
    private ImageView mExtend;
    public NewsDetailTitleView(Context context) {
        super(context, null);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_news_detail_title, this);
        mNameTv = (TextView)findViewById(R.id.news_recomment_title);
        mExtend = (ImageView)findViewById(R.id.news_recomment_extend);
    }

    @Override
    public void initViewsDate() {
        InquiryDetailForTJResponse info = null;
        // A provider that is null or of another type leaves the title and icon as they were.
        if (mDataProvider instanceof InquiryDetailForTJResponse)
            info = (InquiryDetailForTJResponse) mDataProvider;
        if (info == null) {
            return;
        }
        mNameTv.setText(info.title);
        // Type 0 hides the icon and every other value shows it, so each successful bind sets the
        // visibility explicitly.
        if (info.type == 0) {
            mExtend.setVisibility(GONE);
        } else {
            mExtend.setVisibility(VISIBLE);
        }
    }
}
