/*
 * Backs a sectioned list in which each SubjectModel is a section. Its name heads the group and its
 * subs list supplies the NewsInfo rows. Item rows are CommonListView instances, reused through
 * setItem. Tapping a row opens that entry through NewsNavigator unless TimeUtil reports a fast
 * repeat click. The adapter keeps the caller's LinkedList itself rather than a copy, so changes to
 * that list appear on the next getView call.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldaza.widget.listview.SectionedBaseAdapter;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.SubjectModel;
import com.garrora.melrinia.ui.view.CommonListView;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.NewsNavigator;

import java.util.LinkedList;

public class SubjectAdapter extends SectionedBaseAdapter {
    private Context mContext;
    private LinkedList<SubjectModel> dataList;

    public SubjectAdapter(Context context, LinkedList<SubjectModel> models) {
        mContext = context;
        dataList = models;
    }

    @Override
    public NewsInfo getItem(int section, int position) {
        // Returns null when the list, the section entry or its subs is null, or when position is
        // at or past the size of subs.
        return dataList == null
                || dataList.get(section) == null
                || dataList.get(section).subs == null
                || dataList.get(section).subs.size() <= position ? null
                : dataList.get(section).subs.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Uses the row's position within its section as its id, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return dataList == null || dataList.size() <= section ? 0 : dataList
                .get(section).subs.size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
                            ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // A recycled view is cast to CommonListView. Both the new and the reused branch bind
            // the item for this section and position.
            v = new CommonListView(mContext, getItem(section, position));
        } else {
            ((CommonListView) v).setItem(getItem(section, position));
        }
        // The listener is replaced on every call, so it captures this call's section and position
        // and not those the view was first built for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    new NewsNavigator().openNews(mContext,
                            getItem(section, position));
                }
            }
        });
        return v;
    }

    class HeaderHolder {
        public TextView mTitleView;
    }


    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated with a null parent, so layout params declared on the root of the header
            // layout are not applied.
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.view_subject_group_title, null);
            HeaderHolder holder = new HeaderHolder();
            holder.mTitleView = (TextView) v
                    .findViewById(R.id.arrondi_header_title);
            // The title is set in both branches, so a reused header shows its new section's name.
            holder.mTitleView.setText(dataList.get(section).name);
            v.setTag(holder);
        } else {
            HeaderHolder holder = (HeaderHolder) v.getTag();
            holder.mTitleView.setText(dataList.get(section).name);
        }
        return v;
    }

}
