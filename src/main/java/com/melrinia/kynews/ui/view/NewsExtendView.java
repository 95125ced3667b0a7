/*
 * Row for an extended news link: shows the title, a tip icon chosen by item type, an optional
 * picture and, when a listener is set, forwards row clicks with the position stored in the view
 * tag. setNewsViewClick has to be called before initViewsDate for clicks to be forwarded, because
 * the click handler is attached only during binding.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.model.NewsInfo;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NewsExtendView extends BaseCustomView{
    private ImageView mTipiamge;
    private ImageView mImage;
    private TextView mSumary;
    private OnNewsViewClick mClick;
    /**
     * Kept between binds and replaced only when the provider is a NewsInfo; the click handler
     * reads it at tap time.
     */
    private NewsInfo extend;

    public NewsExtendView(Context context) {
        super(context, null);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_extend_layout, this);
        mTipiamge = (ImageView)findViewById(R.id.new_item_extend_layout_tipiamge);
        mImage = (ImageView)findViewById(R.id.new_item_extend_layout_image);
        mSumary = (TextView)findViewById(R.id.new_item_extend_layout_sumary);
    }

    @Override
    public void initViewsDate() {
        if (mDataProvider instanceof NewsInfo)
         extend = (NewsInfo)mDataProvider;
        if (extend == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mSumary.setText(extend.title);
        // Type 11 uses the comment icon; every other type uses the extend icon.
        if (extend.getType() == 11) {
            mTipiamge.setImageResource(R.drawable.melrinia_news_item_comment);
        } else {
            mTipiamge.setImageResource(R.drawable.melrinia_news_item_extend);
        }
        // A null onpic clears the image left from an earlier bind.
        if (extend.onpic != null){
            ImageManager.loadImageBitmap(Glide.with(mContext), mImage, extend.onpic, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
        } else {
            ImageManager.cancelLoad(mContext, mImage);
            mImage.setImageDrawable(null);
        }

        // With no listener at bind time, this method attaches no click handler to the row.
        if (mClick != null){
            findViewById(R.id.news_item_extend_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is kept in the view tag; falls back to 0
                    int pos = 0;
                    try {
                        // A null tag or one that isn't an Integer throws here, leaving pos at 0.
                        pos = (int)getTag();
                    } catch (Exception  e){

                    }
                    mClick.onRecyclerViewItemClick(view, pos, extend);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void setNewsViewClick(OnNewsViewClick listener) {
        super.setNewsViewClick(listener);
        // Stored so the next initViewsDate can attach the row click handler.
        mClick = listener;
    }
}
