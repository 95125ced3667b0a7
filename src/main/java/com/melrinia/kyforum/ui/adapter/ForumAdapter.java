/*
 * Sectioned adapter for MyForumBlockModel blocks: each block becomes a section whose header shows
 * the block title and a more-forums link, and whose rows are the block's ForumModel entries drawn
 * by MyForumBlockItemView. Item rows are created once and then rebound with reInitViewsData when
 * recycled. A click on the more link reaches the listener set through setMyForumAdapterListener
 * unless TimeUtil.isFastDoubleClick returns true or no listener is set. Every click is passed to
 * the analytics tracker either way.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.MyForumAdapterListener;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.MyForumBlockModel;
import com.melrinia.kyforum.ui.view.MyForumBlockItemView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.listview.SectionedBaseAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ForumAdapter extends SectionedBaseAdapter {
    private Context mContext;
    private List<MyForumBlockModel> dataList;

    private MyForumAdapterListener mMyForumAdapterListener;

    public void setMyForumAdapterListener(MyForumAdapterListener myForumAdapterListener) {
        mMyForumAdapterListener = myForumAdapterListener;
    }

    /**
     * Swaps only the reference, without asking the view to redraw.
     */
    public void setDataList(List<MyForumBlockModel> dataList) {
        this.dataList = dataList;
    }

    public ForumAdapter(Context context, List<MyForumBlockModel> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public ForumModel getItem(int section, int position) {
        // Returns null instead of throwing when the list, the block or its contentList is missing,
        // or when the position is out of range; with 3 entries, position 3 or -1 gives null. The
        // section must already be a valid index into dataList, because dataList.get(section) runs
        // before any check.
        if (dataList != null
                && dataList.get(section) != null
                && dataList.get(section).contentList != null
                && dataList.get(section).contentList.size() > position
                && position >= 0) {
            return dataList.get(section).contentList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions within a section, so rows in different sections can share an id.
        return position;
    }

    @Override
    public int getSectionCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getCountForSection(int section) {
        // A section past the end counts as empty; a section inside the range must have a non-null
        // contentList.
        if (dataList == null || dataList.size() <= section) {
            return 0;
        }
        return dataList.get(section).contentList.size();
    }

    @Override
    public View getItemView(final int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row view is built around its item, and a recycled one is rebound through
            // reInitViewsData; getItem can hand either of them null for an out-of-range position.
            convertView = new MyForumBlockItemView(mContext, getItem(section, position));
        }else {
            ((MyForumBlockItemView)convertView).reInitViewsData(getItem(section, position));
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        // The holder is built only for a fresh header; the title is set again after the tag is
        // read, so a recycled header shows its own section's title.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_myforum_group_title, parent, false);
            HeaderHolder holder = new HeaderHolder();
            holder.mTitleView = convertView.findViewById(R.id.myforum_header_title);
            holder.mMoreForum = convertView.findViewById(R.id.myforum_block_title_moreforum);
            holder.mTitleView.setText(dataList.get(section).title);
            convertView.setTag(holder);
        }
        HeaderHolder holder = (HeaderHolder) convertView.getTag();
        holder.mTitleView.setText(dataList.get(section).title);
        // A new listener replaces the old one on every bind and reads mMyForumAdapterListener when
        // clicked, so a listener set after binding still receives clicks.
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
        return convertView;
    }

    class HeaderHolder {

        public TextView mTitleView;
        public TextView mMoreForum;
    }

}
