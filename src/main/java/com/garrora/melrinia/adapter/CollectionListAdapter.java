/*
 * Shows CollectionEntity items as rows with an avatar, a user name, a time and a title. getView
 * inflates a row once and stores a ViewHolder with the row's child views as its tag. On every bind
 * it copies the entity's fields into those views and asks Glide to load the avatar thumbnail for
 * the entity's uid.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.utils.PicUtil;

import java.util.ArrayList;

public class CollectionListAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * The list is held by reference, not copied, so changes made to it appear once the adapter is
     * told that the data changed.
     */
    private ArrayList<CollectionEntity> dataList = null;

    public CollectionListAdapter(Context mContext, ArrayList<CollectionEntity> dataList) {
        super();
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CollectionEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_collection_list_item_layout, null);
			final ViewHolder tag = new ViewHolder();
			tag.mUserHeader=(ImageView) convertView.findViewById(R.id.collection_itemlayout_userheader);
			tag.mUserName = (TextView) convertView.findViewById(R.id.collection_itemlayout_username);
			tag.mInfo = (TextView) convertView.findViewById(R.id.collection_itemlayout_info);
			tag.mTime = (TextView) convertView.findViewById(R.id.collection_itemlayout_time);
			tag.mTitle = (TextView) convertView.findViewById(R.id.collection_itemlayout_title);
			
			convertView.setTag(tag);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final CollectionEntity item = getItem(position);
		holder.mTitle.setText(item.title);
		holder.mUserName.setText(item.uname);
		holder.mTime.setText(item.time);
        // PicUtil maps the uid to a thumbnail path, and a new PicUtil is built for every row that
        // is bound.
        String thumbnailPath=new PicUtil(mContext).getThumbPath(item.uid);
        // The same drawable serves as both placeholder and error image, so a row shows the default
        // avatar while its image loads or when the load fails. dontAnimate stops a fade when a
        // recycled row receives a new image.
        Glide.with(mContext).asBitmap().load(thumbnailPath).centerCrop().placeholder(R.drawable.melrinia_comment_header).error(R.drawable.melrinia_comment_header).dontAnimate().into(holder.mUserHeader);
		return convertView;
	}
	 public class ViewHolder{
			public ImageView mUserHeader;
			public TextView mUserName;
			public TextView mInfo;
			public TextView mTime;
			public TextView mTitle;
		}

}
