/*
 * Feeds a RecyclerView with NewsInfo rows, each showing a title, a one-line summary, an optional
 * caption over the picture and an icon loaded by Glide. Callers replace or extend the backing list
 * through addData, clearAddData and clearData, and each call triggers a full refresh.
 * onBindViewHolder writes the adapter position into the row view's tag. The click listener
 * attached once in onCreateViewHolder reads that tag back, so a recycled view reports its current
 * row to the registered listener.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubNewsListAdapter extends RecyclerView.Adapter<SubNewsListAdapter.ViewHolder> {

    /**
     * Stays null when the one-argument constructor is used; only onBindViewHolder reads it, as the
     * context handed to Glide.
     */
    private Context mContext;
    private List<NewsInfo> mData;

    /**
     * Starts with an empty list, so getItemCount is 0 until data is added.
     */
    public SubNewsListAdapter(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
        mData = new ArrayList<NewsInfo>();
    }

    public SubNewsListAdapter(Context mContext, OnRecyclerViewItemClickListener listener) {
        this(listener);
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        final View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_subnews_list_item, viewGroup, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the position is stored as the item view's tag in onBindViewHolder
                int position = 0;
                try {
                    // If the tag is missing or is not an Integer, the cast fails and the empty
                    // catch leaves position at 0, so the listener then receives row 0.
                    position = (Integer) rootView.getTag();
                } catch (Exception e) {

                }
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(rootView, position);
                }
            }
        });
        return new ViewHolder(rootView);
    }

    /**
     * Appends to the existing rows, so 10 rows plus a page of 10 gives 20. notifyDataSetChanged
     * then rebinds every row, not just the new range.
     */
    public void addData(List<NewsInfo> noticeItemList) {
        if (mData != null) {
            mData.addAll(noticeItemList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents in place, keeping the same list object, and refreshes once after both
     * steps.
     */
    public void clearAddData(List<NewsInfo> noticeItemList) {
        if (mData != null) {
            mData.clear();
            mData.addAll(noticeItemList);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must be set on every bind, because a recycled view still carries the tag of the row it
        // showed before.
        holder.itemView.setTag(position);
        holder.title.setText(mData.get(position).title);
        holder.sumary.setText(mData.get(position).intro);
        String schname = mData.get(position).schname;
        // A null or empty school name hides the caption so a recycled row drops its old caption.
        // The other branch restores VISIBLE for the same reason.
        if (TextUtils.isEmpty(schname)) {
            holder.imgTitle.setVisibility(View.GONE);
        } else {
            holder.imgTitle.setVisibility(View.VISIBLE);
            holder.imgTitle.setText(schname);
        }

        // The same drawable serves as placeholder and error image. dontAnimate stops the fade when
        // a recycled row receives a new icon.
        Glide.with(mContext).asBitmap().load
                (mData.get(position).icon)
                .centerCrop()
                .placeholder(R.drawable.melrinia_subject_schdef)
                .error(R.drawable.melrinia_subject_schdef)
                .dontAnimate()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public NewsInfo getItem(int position) {
        // Guards only a null list; an out-of-range position still throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView sumary;
        private TextView imgTitle;
        private ImageView image;


        public ViewHolder(View rootView) {
            super(rootView);
            title = (TextView) rootView.findViewById(R.id.view_subnews_item_text);
            // Line limits are set in code: two lines for the title and the caption, one for the
            // summary.
            title.setMaxLines(2);
            sumary = (TextView) rootView.findViewById(R.id.view_subnews_item_sumary);
            sumary.setMaxLines(1);
            imgTitle = (TextView) rootView.findViewById(R.id.view_subnews_item_image_title);
            imgTitle.setMaxLines(2);
            image = (ImageView) rootView.findViewById(R.id.view_subnews_item_image);
        }
    }

    /**
     * Set only by the constructors and read at click time; when it is null, a tap does nothing.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
}
