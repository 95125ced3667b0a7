/*
 * Wraps a row whose root view must itself be a BaseCustomView, exposed as baseView.
 */
package com.melrinia.kynews.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kynews.ui.view.BaseCustomView;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public BaseCustomView baseView;
    public NewsViewHolder(View itemView) {
        super(itemView);
        // Any other root view type fails this cast.
        baseView = (BaseCustomView) itemView;
    }
}
