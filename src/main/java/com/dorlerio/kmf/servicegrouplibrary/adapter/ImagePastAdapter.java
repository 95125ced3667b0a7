/*
 * Shows a list of image URL strings in a RecyclerView, one ImageView per entry, each loaded
 * through Glide.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;

import java.util.ArrayList;

public class ImagePastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> data;

    public ImagePastAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while RecyclerView attaches the view itself.
        return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_past_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
        // Loads only when the position is in range and the string is non-empty. For an empty
        // string the ImageView is left untouched, so a recycled holder keeps the image it showed
        // before.
        if (data != null && data.size()>position && !TextUtils.isEmpty(data.get(position))){
            Glide.with(context).load(data.get(position)).into(bodyViewHolder.ivPast);
        }

    }

    class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPast;

        public BodyViewHolder(View itemView) {
            super(itemView);
            ivPast = (ImageView) itemView.findViewById(R.id.iv_past_image);
        }
    }
}
