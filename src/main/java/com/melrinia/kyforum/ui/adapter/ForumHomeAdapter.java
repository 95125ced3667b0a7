/*
 * Flat list adapter with a header row at position 0 and one MyForumBlockItemView row for each
 * ForumModel after it, so each position is one more than its dataList index. The header's
 * more-forums link forwards clicks to the listener set with setMyForumAdapterListener, except when
 * TimeUtil.isFastDoubleClick returns true or no listener is set; every click still goes to the
 * analytics tracker.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.MyForumAdapterListener;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.view.MyForumBlockItemView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ForumHomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ForumModel> dataList;

    private MyForumAdapterListener mMyForumAdapterListener;

    public void setMyForumAdapterListener(MyForumAdapterListener myForumAdapterListener) {
        mMyForumAdapterListener = myForumAdapterListener;
    }

    /**
     * Replaces only the reference, without asking the view to redraw.
     */
    public void setDataList(List<ForumModel> dataList) {
        this.dataList = dataList;
    }

    public ForumHomeAdapter(Context context, List<ForumModel> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null or empty list shows nothing, not even the header; otherwise 3 forums give 4 rows.
        return isListEmpty() ? 0 :(dataList.size() + 1);
    }

    @Override
    public ForumModel getItem(int position) {
        // Position p maps to dataList index p - 1, so position 1 returns the first forum and the
        // header position returns null.
        return (isListEmpty() || position == 0) ? null :dataList.get(position - 1);
    }

    private boolean isListEmpty() {
        return dataList == null || dataList.size() == 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a forum row; since getViewTypeCount returns 2, ListView
        // recycles a row only into a slot of the same type, which keeps the MyForumBlockItemView
        // cast below valid.
        return position == 0 ? 0 :1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                // The click listener is attached once, when the header is inflated, and reads
                // mMyForumAdapterListener at click time, so it picks up a listener set later.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_myforum_block_title, parent, false);
                HeaderHolder holder = new HeaderHolder();
                holder.mTitleView = convertView.findViewById(R.id.myforum_header_title);
                holder.mMoreForum = convertView.findViewById(R.id.myforum_block_title_moreforum);
                holder.mMoreForum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TimeUtil.isFastDoubleClick() || mMyForumAdapterListener == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mMyForumAdapterListener.onMoreForumClick();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return convertView;
        }
        // A new row is built with its item and then rebound with that same item; a recycled row is
        // only rebound.
        if (convertView == null) {
            convertView = new MyForumBlockItemView(mContext, getItem(position));
        }
        ((MyForumBlockItemView)convertView).reInitViewsData(getItem(position));
        return convertView;
    }

    class HeaderHolder {

        public TextView mTitleView;
        public TextView mMoreForum;
    }

}
