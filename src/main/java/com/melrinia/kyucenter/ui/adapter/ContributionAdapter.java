/*
 * Shows a ranked list of contributors, one row per ContributionModel, with a 1-based rank number,
 * avatar, user name, platform text and a count field. The caller's list is used directly for the
 * count and the items. Each row caches its views in a ViewHolder kept as the row's tag.
 */
package com.melrinia.kyucenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.ContributionModel;
import com.daldaza.image.ImageManager;

import java.util.ArrayList;

public class ContributionAdapter extends BaseAdapter {

    private ArrayList<ContributionModel> dataList;
    private Context mContext;

    public ContributionAdapter(Context context, ArrayList<ContributionModel> datas) {
        this.mContext = context;
        this.dataList = datas;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows; the list itself must be non-null.
        return dataList.size();
    }

    @Override
    public ContributionModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_contribution_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.mIndex = (TextView) view.findViewById(R.id.contribution_item_index);
            viewHolder.mAvatar = (ImageView) view.findViewById(R.id.contribution_item_img);
            viewHolder.mUname = (TextView) view.findViewById(R.id.contribution_item_name);
            viewHolder.mSys = (TextView) view.findViewById(R.id.contribution_item_platform);
            viewHolder.mbugs = (TextView) view.findViewById(R.id.contribution_item_order);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        // Fetched by position on every call, so a reused row always shows the entry at its current
        // position.
        ContributionModel data = getItem(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Rank is the 0-based position plus one, so the first entry shows "1" and the tenth shows
        // "10".
        int temPos = position + 1;
        viewHolder.mIndex.setText(temPos+"");
        viewHolder.mUname.setText(data.uname);
        viewHolder.mbugs.setText(data.sys);
        viewHolder.mbugs.setText(data.bugs);
        viewHolder.mSys.setText(data.sys);
        String url = data.avatar;
        // Loads the avatar from the URL on the model, passing the default header drawable for both
        // fallback arguments.
        ImageManager.loadImageBitmap(Glide.with(mContext), viewHolder.mAvatar, url, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);
        return view;
    }

    /**
     * Row view cache stored as the row's tag, so reused rows skip the findViewById calls.
     */
    private static class ViewHolder {
       public TextView mIndex;
       public ImageView mAvatar;
       public TextView  mUname;
       public TextView  mSys;
       public TextView  mbugs;
    }

}
