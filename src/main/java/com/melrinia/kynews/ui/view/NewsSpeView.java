/*
 * Shows a page slider built from an InquiryResResponse, with a category view below it that gets
 * the same response's cate list. initViewsDate hides the whole view when the provider is missing
 * or of another type. It also passes the click listener stored by setNewsViewClick on to the
 * category view.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.httpinterface.InquiryResResponse;
import com.melrinia.kynews.ui.adapter.NewsSpecAdapter;

public class NewsSpeView extends BaseCustomView {
    private ViewPager viewPager;
    private NewsCateView cateView;
    private InquiryResResponse data;

    public NewsSpeView(Context context) {
        super(context, null);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_spe_layout, this);
        viewPager =  findViewById(R.id.view_pager);
        cateView =  findViewById(R.id.cate_view);
    }

    @Override
    public void initViewsDate() {
        if (mDataProvider instanceof InquiryResResponse) {
            data = (InquiryResResponse) mDataProvider;
        } else {
            data = null;
        }
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (data.info != null) {
            viewPager.setVisibility(View.VISIBLE);
            NewsSpecAdapter adapter = new NewsSpecAdapter(data);
            viewPager.setAdapter(adapter);
            // Starts on the page at index 1; ViewPager clamps the index when the adapter has fewer
            // pages.
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setVisibility(View.GONE);
        }
        cateView.onDataChange(data.cate);
        // The listener is handed over only while binding, so one set after initViewsDate reaches
        // the category view only on the next bind.
        cateView.setClick(mClick);
    }
    private OnNewsViewClick mClick;
    @Override
    public void setNewsViewClick(OnNewsViewClick newsViewClick) {
        super.setNewsViewClick(newsViewClick);
        mClick = newsViewClick;
    }
}
