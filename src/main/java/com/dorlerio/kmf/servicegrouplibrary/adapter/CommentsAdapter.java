/*
 * RecyclerView adapter that lists ADComments entries. Each row shows the commenter's avatar,
 * loaded by Glide into a circular image, along with the user name, a creation time formatted by
 * DateUtils, and the comment text. There is one view type: onCreateViewHolder inflates
 * sg_adapter_comments, and BodyViewHolder caches the four views. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADComments;
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils;
import com.dorlerio.kmf.view.CircleImageView;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Same list object the caller passed in. getItemCount calls size on it directly, so it must be
     * non-null.
     */
    private ArrayList<ADComments> data;

    public CommentsAdapter(Context mContext, ArrayList<ADComments> data) {
        this.context = mContext;
        this.data = data;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_comments, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Only BodyViewHolder instances are created by this adapter, which is what makes this cast
        // hold.
        BodyViewHolder holder = (BodyViewHolder) viewHolder;
        // A position beyond the list or a null comment is skipped, and the recycled row then keeps
        // its old texts.
        if (data != null && data.size() > position) {
            ADComments adComments = data.get(position);
            if (adComments != null) {
                // The avatar loads asynchronously into the circular image view, and a rebind
                // replaces the pending request for that view.
                Glide.with(context)
                        .load(adComments.getAvatar())
                        .into(holder.rvHead);
                holder.tvName.setText(adComments.getUser_name());
                // The stored creation time is turned into display text by
                // DateUtils.parseTimeToDate, which decides the format.
                holder.tvTime.setText(DateUtils.parseTimeToDate(adComments.getCreate_time()));
                holder.tvTitle.setText(adComments.getContent());
            }
        }
    }


    /**
     * Holds the row's avatar, name, time and content views, found once when the holder is created.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView rvHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;

        public BodyViewHolder(View view) {
            super(view);
            rvHead = (CircleImageView) view.findViewById(R.id.rv_head);
            tvName = (TextView)view.findViewById(R.id.tv_name);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
        }
    }
}
