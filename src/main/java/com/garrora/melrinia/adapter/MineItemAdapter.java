/*
 * Binds a list of MineItemModel entries to rows that each show an icon, a text label and a count
 * badge. Row views are reused through a ViewHolder kept in each view's tag. The adapter holds the
 * caller's list by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.MineItemModel;

import java.util.ArrayList;

/**
 * @Description 个人中心展示listview
 */

public class MineItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MineItemModel> dataList;

    public MineItemAdapter(Context context, ArrayList<MineItemModel> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getView, and therefore never
        // calls getItem, on a null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MineItemModel getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and look up child views only when no recycled row is offered; the holder is
        // built once and stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_item_layout, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.mine_item_img);
            holder.mTextView = (TextView) convertView.findViewById(R.id.mine_item_text);
            holder.mNotice = (TextView) convertView.findViewById(R.id.mine_item_newtip);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        MineItemModel info = getItem(position);
        // img and text are resource ids, so they go through the int overloads of setImageResource
        // and setText.
        holder.mImageView.setImageResource(info.img);
        holder.mTextView.setText(info.text);
        // Badge rule: a count of 0 or less hides it, 7 shows "7", and 150 is capped to "99+".
        if (info.notice <= 0) {
            holder.mNotice.setVisibility(View.GONE);
        } else {
            if (info.notice > 99) {
                holder.mNotice.setText("99+");
            } else
                holder.mNotice.setText(String.valueOf(info.notice));
            holder.mNotice.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
        public TextView mNotice;
    }
}
