/*
 * Holds one list row whose item view is itself a BaseNewsView; the cast fails with a
 * ClassCastException for any other kind of view.
 */
package com.garrora.melrinia.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.garrora.melrinia.ui.view.BaseNewsView;

public class NewsViewHolder extends RecyclerView.ViewHolder{
    public BaseNewsView baseView;

    public NewsViewHolder(View itemView) {
        super(itemView);
        baseView = (BaseNewsView) itemView;
    }

}
