package com.garrora.melrinia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrora.melrinia.ui.view.BaseItemView;

public class NewsViewHolder extends RecyclerView.ViewHolder{

    public NewsViewHolder(View itemView) {
        super(itemView);
        // The item view must be a BaseItemView, or this cast throws.
        baseView = (BaseItemView) itemView;
    }

    public BaseItemView baseView;
}
