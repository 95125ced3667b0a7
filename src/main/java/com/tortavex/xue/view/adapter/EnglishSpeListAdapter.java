/*
 * Shows a list of entries in a RecyclerView, each row with a title, a subtitle, an optional round
 * icon and colours taken from the night-mode setting. The item list and the click listener come in
 * through the constructor. The Context is captured when the first row view is inflated and is used
 * later when rows are bound. Tapping a row passes its adapter position to the listener and then
 * reports the click to the analytics helper.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.TImgManager;
import com.tortavex.xue.view.listener.OnFindListItemClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class EnglishSpeListAdapter extends RecyclerView.Adapter<EnglishSpeListAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference and getItemCount reads its size directly, so the
     * caller must notify the adapter after changing the list.
     */
    private ArrayList<SpeSheetListResponseBean.SpeSheetListItem> mSpeSheetListItems;
    private OnFindListItemClick mOnFindListItemClick;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder. RecyclerView creates a holder before
     * it binds one, so the field is filled by the time colours and Glide need it.
     */
    private Context mContext;
    public EnglishSpeListAdapter(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> speSheetListItems,OnFindListItemClick onFindListItemClick){
        this.mSpeSheetListItems = speSheetListItems;
        this.mOnFindListItemClick = onFindListItemClick;
    }
    @NonNull
    @Override
    public EnglishSpeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find,parent,false);
        return new EnglishSpeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EnglishSpeListAdapter.ViewHolder holder, int position) {
        // The theme is applied on every bind rather than once at creation, so a recycled row takes
        // the current setting whenever it is rebound.
        if(SettingManager.getInstance().isNightModel()){
            holder.container.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.white_88ffffff));
            holder.subTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white_b2ffffff));
        }else{
            holder.container.setBackgroundResource(R.drawable.selector_common_item_bg);
            holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.gray_333333));
            holder.subTitle.setTextColor(ContextCompat.getColor(mContext,R.color.gray_888888));
        }
        holder.title.setText(mSpeSheetListItems.get(position).name);
        holder.subTitle.setText(mSpeSheetListItems.get(position).name);
        // TextUtils.isEmpty treats both null and "" as empty, so either value takes the else
        // branch.
        if(!TextUtils.isEmpty(mSpeSheetListItems.get(position).img)){
            TImgManager.getInstance().showCicleImage(holder.icon,mSpeSheetListItems.get(position).img);
        }else{
            // Without this, a recycled row could keep an earlier row's image or still receive that
            // row's pending Glide load. Clearing the request and the image leaves the icon blank.
            Glide.with(mContext).clear(holder.icon);
            holder.icon.setImageURI(null);
        }

    }

    @Override
    public int getItemCount() {
        return mSpeSheetListItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title,subTitle;
        private RelativeLayout container;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_finditem_title);
            subTitle = itemView.findViewById(R.id.tv_finditem_subtitle);
            icon = itemView.findViewById(R.id.sdv_itemicon);
            container = itemView.findViewById(R.id.rl_item_find_container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // not bound to an item, and that value is passed on unchanged.
                    mOnFindListItemClick.onClick(getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
