/*
 * Binds school categories to a RecyclerView, where each row shows the category name and an icon
 * chosen from a fixed table of id strings. onCreateViewHolder wires every row's click to the
 * listener given to the constructor. onBindViewHolder stores the row's ForumResponseSchool in the
 * item view's tag, so the listener can read which category was tapped from the view it receives.
 */
package com.garrora.melrinia.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.ForumResponseSchool;

import java.util.List;

public class ItemCateAdapter extends RecyclerView.Adapter<ItemCateAdapter.ItemCateViewHolder> {
    /**
     * The categories in display order; a null list is shown as empty.
     */
    private List<ForumResponseSchool> date;
    /**
     * Receives every row click; it must be non-null by the time a row is tapped, because clicks
     * call it without a check.
     */
    private View.OnClickListener mListener;


    public ItemCateAdapter(List<ForumResponseSchool> date, View.OnClickListener listener) {
        this.date = date;
        this.mListener = listener;
    }

    @Override
    public ItemCateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_sunmary_item, parent, false);
        // The listener is attached once per created view holder, and onBindViewHolder changes only
        // the tag, so each click reports the category currently bound to that view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(view);
            }
        });
        return new ItemCateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemCateViewHolder holder, int position) {
        // The tag is the model the click listener reads; it is reset on each bind so that a
        // recycled view reports its current category.
        holder.itemView.setTag(date.get(position));
        holder.text.setText(date.get(position).name);
        // The icon is picked by exact match on the id string, and ids not listed here show no
        // image. "10" and "109" share the same drawable.
        if (TextUtils.equals(date.get(position).id, "1023")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zzy);
        } else if (TextUtils.equals(date.get(position).id, "1017")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zcxw);
        } else if (TextUtils.equals(date.get(position).id, "1021")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_bkzn);
        } else if (TextUtils.equals(date.get(position).id, "1025")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_bkjy);
        } else if (TextUtils.equals(date.get(position).id, "204")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_kyxl);
        } else if (TextUtils.equals(date.get(position).id, "1069")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_wjtc);
        } else if (TextUtils.equals(date.get(position).id, "10")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_blfx);
        } else if (TextUtils.equals(date.get(position).id, "13")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zypm);
        } else if (TextUtils.equals(date.get(position).id, "11")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zyjy);
        } else if (TextUtils.equals(date.get(position).id, "12")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zysj);
        } else if (TextUtils.equals(date.get(position).id, "1001")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_yxxw);
        } else if (TextUtils.equals(date.get(position).id, "107")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zsxx);
        } else if (TextUtils.equals(date.get(position).id, "108")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_zyjs);
        } else if (TextUtils.equals(date.get(position).id, "102")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_dsxx);
        } else if (TextUtils.equals(date.get(position).id, "109")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_blfx);
        } else if (TextUtils.equals(date.get(position).id, "105")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_kyjy);
        } else if (TextUtils.equals(date.get(position).id, "103")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_fstj);
        } else if (TextUtils.equals(date.get(position).id, "106")) {
            holder.imag.setImageResource(R.drawable.melrinia_booknew_kykc);
        } else {
            // Unknown ids clear the image so that a recycled holder does not keep the previous
            // row's icon.
            holder.imag.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return date == null ? 0 : date.size();
    }


    /**
     * Holds the icon and title views, looked up once when the holder is created.
     */
    static class ItemCateViewHolder extends RecyclerView.ViewHolder{
        private ImageView imag;
        private TextView text;

        public ItemCateViewHolder(View itemView) {
            super(itemView);
            imag = (ImageView) itemView.findViewById(R.id.summary_item_img);
            text = (TextView) itemView.findViewById(R.id.summary_item_title);
        }
    }
}
