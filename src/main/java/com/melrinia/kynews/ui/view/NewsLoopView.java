/*
 * Builds a header with a sliding image banner above a horizontal strip of category labels, both
 * filled from an InquiryResResponse provider. initLayout inflates the layout and gives the strip a
 * horizontal LinearLayoutManager. initViewsDate passes the banner only the loop entries that have
 * a url and creates a new category adapter on every bind. A category tap goes from the row's click
 * listener through the adapter's item listener to the OnNewsViewClick stored by setNewsViewClick,
 * together with the category at that position.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsLoopInfo;
import com.melrinia.kynews.model.httpinterface.InquiryResResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsLoopView extends BaseCustomView {
    private SlideViewPager showView;
    private RecyclerView cateView;
    public NewsLoopView(Context context) {
        super(context,null);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_orationheader_layout, this);
        showView = findViewById(R.id.slideView);
        cateView = findViewById(R.id.cate_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateView.setLayoutManager(layoutManager);
    }
    @Override
    public void initViewsDate() {
        InquiryResResponse slide = null;
        if (mDataProvider instanceof InquiryResResponse){
            slide = (InquiryResResponse) mDataProvider;
        }
        if (slide == null){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (slide.lunbo != null && slide.lunbo.size() > 0){
            showView.setVisibility(View.VISIBLE);
            // Drops the child views from an earlier bind before the new images are set.
            showView.removeAllViews();
            List<NewsLoopInfo> newsInfos = new ArrayList<>();
            // Entries with an empty url are left out; for example, three entries with one blank
            // url pass two to the banner. If every url is blank, the banner stays visible with an
            // empty list.
            for (NewsLoopInfo info : slide.lunbo){
                if (!TextUtils.isEmpty(info.url)){
                    newsInfos.add(info);
                }
            }
            showView.setImagesUrl(newsInfos);
        }else {
            showView.setVisibility(View.GONE);
        }

        NewsCateAdapter adapter = new NewsCateAdapter(mContext,slide.cate);
        cateView.setAdapter(adapter);
        // The anonymous listener needs an effectively final copy, because slide is reassigned
        // above.
        final InquiryResResponse finalSlide = slide;
        adapter.setItemListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mClick != null){
                    // Looks up the category in the response by the reported position, so the list
                    // must still hold that index when the tap arrives.
                    mClick.onItemClick(view,position,finalSlide.cate.get(position));
                }
            }
        });
    }

    private OnNewsViewClick mClick;
    @Override
    public void setNewsViewClick(OnNewsViewClick newsViewClick) {
        super.setNewsViewClick(newsViewClick);
        mClick = newsViewClick;
    }

    /**
     * Typed as T, but onBindViewHolder casts every element to CommonListType, so each item in the
     * list must be one.
     */
    private static class NewsCateAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context mContext;
        private List<T> mData;

        public NewsCateAdapter(Context context,List<T> data){
            super();
            mContext = context;
            mData = data;
        }
        private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

        public void setItemListener(OnRecyclerViewItemClickListener itemClickListener){
            mOnRecyclerViewItemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_cate_item, parent, false);
            return new ItemCateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
           ItemCateViewHolder cateViewHolder = (ItemCateViewHolder) holder;
            CommonListType type = (CommonListType)mData.get(position);
            cateViewHolder.text.setText(type.name);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnRecyclerViewItemClickListener != null){
                        mOnRecyclerViewItemClickListener.onItemClick(v,position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so a response without categories shows an empty strip.
            return mData == null ? 0 : mData.size();
        }
    }

    private static class ItemCateViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ItemCateViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.news_cate_item_title);
        }
    }

}
