/*
 * Lists saved collection entries, each row showing the title, author name, time and a round
 * avatar, plus a cancel control. Tapping cancel opens a popup below that control. Tapping the
 * popup starts a delete request through CollectionHandler, and only the success callback removes
 * the entry from dataList and refreshes the list. The position a click acts on comes from the tag
 * written onto the cancel view at each bind. The popup last shown is kept in mCustomPopWindow so
 * that the popup's own click can dismiss it.
 */
package com.melrinia.kyucenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.ui.collection.CollectionHandler;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CollectionListAdapter extends BaseAdapter {

    /**
     * Row view cache stored as the row's tag. mCancel also carries the bound position as its own
     * tag.
     */
    public class ViewHolder {
        public ImageView mUserHeader;
        public TextView mUserName;
        public TextView mInfo;
        public TextView mTime;
        public TextView mTitle;
        public LinearLayout mCancel;
    }

    /**
     * Held by reference: getCount, getItem and the delete callback all read and change this same
     * list.
     */
    private ArrayList<CollectionEntity> dataList;
    private Context mContext;
    /**
     * Holds only the most recently shown popup; each cancel tap replaces it.
     */
    private CustomPopWindow mCustomPopWindow;

    public CollectionListAdapter(Context context, ArrayList<CollectionEntity> datas) {
        this.mContext = context;
        dataList = datas;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_collection_list_item_layout, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.mUserHeader = (ImageView) view.findViewById(R.id.collection_itemlayout_userheader);
            viewHolder.mUserName = (TextView) view.findViewById(R.id.collection_itemlayout_username);
            viewHolder.mInfo = (TextView) view.findViewById(R.id.collection_itemlayout_info);

            viewHolder.mTime = (TextView) view.findViewById(R.id.collection_itemlayout_time);
            viewHolder.mTitle = (TextView) view.findViewById(R.id.collection_itemlayout_title);

            viewHolder.mCancel = (LinearLayout) view.findViewById(R.id.collection_itemlayout_cancel);
            view.setTag(viewHolder);
            // Attached once per inflated row, not on each bind, so the listener must not capture
            // the position; it reads the position from the clicked view's tag instead.
            viewHolder.mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 复用的行取当前绑定的位置
                    final int clickedPosition = (Integer) v.getTag();
                    View contentView = View.inflate(mContext, R.layout.pop_cancel, null);
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured when the popup opened; delCollection
                            // checks it again against the list's current size.
                            delCollection(clickedPosition);
                            if (mCustomPopWindow != null) {
                                mCustomPopWindow.dissmiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // Shows the popup as a drop-down anchored to the cancel view, shifted 105 px
                    // to the left, and replaces the stored popup.
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                            .setView(contentView).enableBackgroundDark(false)
                            .setBgDarkAlpha(0.7f).create().showAsDropDown(
                                    viewHolder.mCancel, -105, 0);
                    // Reports the cancel tap to the analytics helper, the same way the popup click
                    // does.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            view = convertView;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Written on every bind, for new and reused rows alike, before any click can read it.
        viewHolder.mCancel.setTag(position);
        CollectionEntity data = getItem(position);
        viewHolder.mTitle.setText(data.title);
        viewHolder.mUserName.setText(data.uname);
        viewHolder.mTime.setText(data.time);

        //加载头像
        String url = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(data.uid);
        ImageManager.loadCircleBitmap(Glide.with(mContext), viewHolder.mUserHeader, url, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, false);
        return view;
    }

    private void delCollection(final int index) {
        // Skips an index that no longer exists because entries were removed since the popup
        // opened. A null entry is skipped as well.
        if (index < dataList.size()) {
            CollectionEntity data = dataList.get(index);
            if (data == null)
                return;
            CollectionHandler handler = new CollectionHandler();
            // Replaces the entry's uid with the logged-in user's id before the request is sent.
            // This changes the list's entry object itself.
            data.uid = ArouterTurn.getLoginService().getUID();
            handler.doDelete(data, new CollectionHandler.DeleteCollectionListener() {
                @Override
                public void onDeleteStart() {

                }

                @Override
                public void onDeleteFinish() {

                }

                @Override
                public void onDeleteCollectionSuccess(CollectionEntity data) {
                    // The start and finish callbacks do nothing, so the list changes only here.
                    // The entry is removed by equals() on the object the handler passes back, and
                    // the list is then redrawn.
                    if (dataList != null) {
                        dataList.remove(data);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
