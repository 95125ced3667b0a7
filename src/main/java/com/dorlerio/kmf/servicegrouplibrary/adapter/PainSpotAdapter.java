/*
 * Shows a list of plain strings in a RecyclerView, one TextView per entry, using a single row
 * layout.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.servicegrouplibrary.R;

import java.util.ArrayList;

public class PainSpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> data;

    public PainSpotAdapter(Context context, ArrayList<String> data) {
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
        // The parent is passed with attachToRoot false, so the row's layout params fit the
        // RecyclerView while RecyclerView does the attaching.
        return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_pain_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
        // Text is set only for an in-range position; otherwise a recycled holder keeps the text
        // from its previous binding.
        if (data != null && data.size()>position){
            bodyViewHolder.tvContent.setText(data.get(position));
        }

    }

    class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public BodyViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
