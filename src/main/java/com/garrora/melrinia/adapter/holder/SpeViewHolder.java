/*
 * Looks up the background image, the name text, the nested RecyclerView and the slideView layout
 * of one item, once, at construction.
 */
package com.garrora.melrinia.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

/**
 * description：专业详情子项
 */

public class SpeViewHolder extends RecyclerView.ViewHolder {
    public ImageView speBg;
    public TextView speName;
    public RecyclerView recyclerView;
    public RelativeLayout speLayout;

    public SpeViewHolder(final View itemView, View.OnClickListener clkListener) {
        super(itemView);
        speBg = (ImageView) itemView.findViewById(R.id.spe_detail_bg);
        speName = (TextView) itemView.findViewById(R.id.spn_detail_name);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        speLayout = (RelativeLayout) itemView.findViewById(R.id.slideView);
        // Only the background image gets the passed-in click listener; none of the other views has
        // a listener set here.
        speBg.setOnClickListener(clkListener);
    }
}
