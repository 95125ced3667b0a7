/*
 * RecyclerView adapter that renders ADAward entries as cards, each with a title, body text and an
 * image loaded by Glide. The cards alternate between two background images by position parity.
 * There is one view type: onCreateViewHolder inflates sg_adapter_award, and BodyViewHolder looks
 * up the four child views once. The adapter keeps the list reference it was given, so changes made
 * by the caller appear only after the caller notifies the adapter.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADAward;

import java.util.ArrayList;

public class AwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared with the caller. getItemCount reads its size directly, so it must be non-null.
     */
    private ArrayList<ADAward> data;

    public AwardAdapter(Context mContext, ArrayList<ADAward> data) {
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
        return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_award, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BodyViewHolder.
        BodyViewHolder holder = (BodyViewHolder) viewHolder;
        // Rows with an out-of-range position or a null entry are left unbound, so a recycled view
        // keeps its previous contents.
        if (data != null && data.size() > position) {
            ADAward adAward = data.get(position);
            if (adAward != null) {
                // Positions 0 and 2 get the first background, and positions 1 and 3 get the
                // second.
                if (position % 2 == 1) {
                    holder.layoutAward.setBackground(ContextCompat.getDrawable(context, R.mipmap.sg_image_award_two));
                } else {
                    holder.layoutAward.setBackground(ContextCompat.getDrawable(context, R.mipmap.sg_image_award_one));
                }
                holder.tvTitle.setText(adAward.getTitle());
                holder.tvBody.setText(adAward.getBody());
                // The image loads asynchronously. Glide ties the request to the context and to
                // this ImageView, so binding the view again replaces any earlier request.
                Glide.with(context)
                        .load(adAward.getImg_url())
                        .into(holder.ivAward);
            }
        }
    }


    /**
     * Inner holder that caches the card's views so binding does no repeated findViewById lookups.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAward;
        private TextView tvTitle;
        private TextView tvBody;
        private LinearLayout layoutAward;

        public BodyViewHolder(View view) {
            super(view);
            layoutAward = (LinearLayout) view.findViewById(R.id.layout_award);
            ivAward = (ImageView) view.findViewById(R.id.iv_award);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvBody = (TextView)view.findViewById(R.id.tv_body);
        }
    }
}
