package com.garrora.melrinia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrora.melrinia.ui.view.BaseNewsView;

public class NewsViewHolder extends RecyclerView.ViewHolder{

    public NewsViewHolder(View itemView) {
        super(itemView);
        // The item view must be a BaseNewsView, or this cast throws.
        baseView = (BaseNewsView) itemView;
    }

    public BaseNewsView baseView;
}
