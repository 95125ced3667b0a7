/*
 * Shows news categories as RecyclerView rows with an icon, a name and an intro, and reports taps
 * through an optional item click listener. Though generic, onBindViewHolder casts each element to
 * CommonListType, so the list must hold only those. The list is kept by reference, and a null list
 * shows nothing.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kynews.model.CommonListType;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewsTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mData;

    private Context mContext;

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    /**
     * May be set or replaced at any time; with no listener, a tap only records analytics.
     */
    public void setItemListener(OnRecyclerViewItemClickListener listener){
        mOnRecyclerViewItemClickListener = listener;
    }

    public NewsTypeAdapter(Context context , List<T> data){
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, and every row uses the same tab layout.
        return new ItemCateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_school_news_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemCateViewHolder itemHolder = ((ItemCateViewHolder)holder);
        CommonListType item = (CommonListType) mData.get(position);
        itemHolder.title.setText(item.name);
        itemHolder.content.setText(item.intro);
        // The cast requires the icon to sit in a RelativeLayout; its width and height are forced
        // to 40dp on every bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemHolder.icon.getLayoutParams();
        params.width = Utility.dp2px(40, mContext);
        params.height = Utility.dp2px(40, mContext);
        ImageManager.loadImageBitmap(Glide.with(mContext), itemHolder.icon, item.newicon, R.drawable.melrinia_news_forum_def,
                R.drawable.melrinia_news_forum_def, true);
        // A new listener on each bind captures this bind's position, which is the value
        // onItemClick receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mOnRecyclerViewItemClickListener){
                    mOnRecyclerViewItemClickListener.onItemClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData==null ? 0 : mData.size();
    }

    /**
     * Looks up icon, title and content once for each created view.
     */
    static class ItemCateViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;

        public ItemCateViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
