package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.ForumResponseSchool;
import com.garrora.melrinia.bean.httpinterface.InquiryResResponse;
import com.garrora.melrinia.iInterface.NewsViewClickListener;

/**
 * 口播里面的轮播和分类
 */

public class NewsLoopView extends BaseNewsView implements DataProviderView {
    private SlideViewPager slideView;
    private NewsCateView cateView;
    private NewsViewClickListener clickListener;

    public NewsLoopView(Context context) {
        super(context, null);
    }

    /**
     * 以给定宽高显示一页数据（轮播图的一页）
     */
    public NewsLoopView(Context context, BaseDataProvider data, int width, int height) {
        super(context, data);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void setDataProvider(BaseDataProvider provider) {
        bindData(provider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_orationheader_layout, this);
        slideView = (SlideViewPager) findViewById(R.id.slideView);
        cateView = (NewsCateView) findViewById(R.id.cate_view);
    }

    @Override
    public void bindData() {
        InquiryResResponse inquiryHeaderModel = null;
        if (data instanceof InquiryResResponse) {
            inquiryHeaderModel = (InquiryResResponse) data;
        }
        if (inquiryHeaderModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Slides are shown only when there is at least one entry.
            if (inquiryHeaderModel.lunbo != null && inquiryHeaderModel.lunbo.size() > 0) {
                slideView.setVisibility(VISIBLE);
                //轮播图
                slideView.removeAllViews();
                slideView.setImagesUrl(inquiryHeaderModel.lunbo);
            } else {
                slideView.setVisibility(GONE);
            }

            // A null or empty cate hides the category strip.
            cateView.setCategories(ForumResponseSchool.toListTypes(inquiryHeaderModel.cate));
            // The listener is copied at bind time, so it must be set before bindData to reach
            // category clicks.
            cateView.setClick(clickListener);

        }
    }

    @Override
    public void setNewsViewClick(NewsViewClickListener clickListener) {
        super.setNewsViewClick(clickListener);
        this.clickListener = clickListener;
    }

}
