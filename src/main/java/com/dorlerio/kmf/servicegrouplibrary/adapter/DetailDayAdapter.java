package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.servicegrouplibrary.R;

import java.util.List;

/**
 * Shows a list of strings one per row, with a spacer under every row except the last.
 * onBindViewHolder sets the spacer's visibility both ways because holders are recycled between
 * positions.
 */
public class DetailDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * getItemCount calls size on this list, so it must be non-null.
     */
    private List<String> data;

    private LayoutInflater mLayoutInflater;

    public DetailDayAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;

        mLayoutInflater = LayoutInflater.from(context);
    }

    class BodyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private Space space;

        public BodyViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_day_content);
            space = itemView.findViewById(R.id.space);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BodyViewHolder bodyViewHolder = new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_detail_day, parent, false));
        return bodyViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BodyViewHolder orderViewHolder = (BodyViewHolder) holder;
        // Null data or a position past the end leaves the holder unchanged.
        if (data != null && data.size() > position) {
            // With three items, positions 0 and 1 show the spacer and position 2 hides it;
            // visibility is set both ways because a holder may come back from a different
            // position.
            if (position == data.size() - 1){
                orderViewHolder.space.setVisibility(View.GONE);
            }else{
                orderViewHolder.space.setVisibility(View.VISIBLE);
            }
            orderViewHolder.tvContent.setText(data.get(position));
        }
    }


}
