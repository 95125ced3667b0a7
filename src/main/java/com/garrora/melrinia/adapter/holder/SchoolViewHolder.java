/*
 * Looks up the views of one school item once, at construction, so binding needs no repeated
 * findViewById calls. Clicks on the extrance layout, the extrance text, the evaluate text and the
 * background image all go to the single listener passed in, which receives the clicked view to
 * tell them apart.
 */
package com.garrora.melrinia.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class SchoolViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout schoolInfoLayout;
    public TextView schoolRank;
    public ImageView schoolBg;
    public LinearLayout schoolGrade;
    public RecyclerView recyclerView;
    public TextView evaluateText;
    public RelativeLayout extranceLayout;
    public TextView extrance;
    public ImageView extranceCacel;
    public RelativeLayout evaluateLayout;

    public SchoolViewHolder(final View itemView, View.OnClickListener clkListener) {
        super(itemView);
        schoolInfoLayout = (RelativeLayout) itemView.findViewById(R.id.slideView);
        schoolRank = (TextView) itemView.findViewById(R.id.school_detail_rank);
        schoolBg = (ImageView) itemView.findViewById(R.id.school_detail_bg);
        schoolGrade = (LinearLayout) itemView.findViewById(R.id.school_detail_grade);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        evaluateText = (TextView) itemView.findViewById(R.id.news_item_evaluate_extrance_text);
        extranceLayout = (RelativeLayout) itemView.findViewById(R.id.news_item_evaluate_extrance_layout);
        extrance = (TextView) itemView.findViewById(R.id.news_item_evaluate_extrance);
        extranceCacel = (ImageView) itemView.findViewById(R.id.news_item_evaluate_extrance_cacel);
        evaluateLayout = (RelativeLayout) itemView.findViewById(R.id.news_item_evaluate_layout);

        // Hides the extrance layout, its text and the cancel image itself, but only while the
        // layout is visible. Nothing in this holder makes them visible again, and views keep their
        // visibility when the holder is recycled, so they stay hidden until it is set again
        // elsewhere.
        extranceCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extranceLayout.getVisibility() == View.VISIBLE) {
                    extranceLayout.setVisibility(View.GONE);
                    extrance.setVisibility(View.GONE);
                    extranceCacel.setVisibility(View.GONE);
                }
            }
        });
        extranceLayout.setOnClickListener(clkListener);
        extrance.setOnClickListener(clkListener);
        evaluateText.setOnClickListener(clkListener);
        schoolBg.setOnClickListener(clkListener);
    }
}
