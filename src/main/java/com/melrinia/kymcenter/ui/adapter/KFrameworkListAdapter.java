/*
 * Shows framework groups as a sectioned list. Each FrameworkGroupItem becomes one section: the
 * header shows its name, and the rows are the FrameworkItem entries in its frame list. The
 * sectioned base class asks for section and row counts, then calls the header or row binder with
 * the section index and the position inside that section. Row taps go to an optional
 * OnFrameItemClick listener. The list passed to the constructor is stored as given, not copied.
 */
package com.melrinia.kymcenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.FrameworkGroupItem;
import com.melrinia.kymcenter.model.FrameworkItem;
import com.daldaza.widget.recyclerview.SectionedRecyclerViewAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 框架列表
 */
public class KFrameworkListAdapter extends SectionedRecyclerViewAdapter {

    private Context mContext;
    /**
     * Held by reference from the constructor; a null list yields zero sections.
     */
    private ArrayList<FrameworkGroupItem> mList;
    private OnFrameItemClick mOnFrameItemClick;

    public void setOnFrameItemClick(OnFrameItemClick onFrameItemClick) {
        mOnFrameItemClick = onFrameItemClick;
    }

    public KFrameworkListAdapter(Context context, ArrayList<FrameworkGroupItem> arr){
        mContext = context;
        mList = arr;
    }


    @Override
    public int getSectionCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getItemCount(int section) {
        // A null list, a null group or a null frame list each count as zero rows, so that section
        // contributes no rows.
        if(mList == null || mList.get(section) == null || mList.get(section).frame == null){
            return 0;
        }
        return mList.get(section).frame.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean header) {
        // The header flag chooses between the group title layout and the row layout; the bind
        // methods then cast to the matching holder type.
        if(header){
            return new FrameGroupHolder(LayoutInflater.from(mContext).inflate(R.layout.view_framework_list_group,parent,false));
        }else {
            return new FrameItemHolder(LayoutInflater.from(mContext).inflate(R.layout.view_framework_list_item,parent,false));
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // A null group returns before any text is set, so a reused header view keeps the title it
        // showed before.
        if(mList.get(section) == null){
            return;
        }
        FrameGroupHolder frameGroupHolder = (FrameGroupHolder)holder;
        frameGroupHolder.mTitle.setText(mList.get(section).name);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {


        // Guards against null groups, frame lists and rows; a row skipped here keeps its previous
        // contents and click listener.
        if(mList.get(section) == null){
            return;
        }
        if(mList.get(section).frame == null){
            return;
        }
        if(mList.get(section).frame.get(relativePosition) == null){
            return;
        }

        FrameworkItem frameworkItem = mList.get(section).frame.get(relativePosition);

        FrameItemHolder frameItemHolder = (FrameItemHolder)holder;
        frameItemHolder.mTitle.setText(frameworkItem.name);
        // The free badge shows only when free equals 1; any other value hides it.
        frameItemHolder.mFreeFlag.setVisibility(frameworkItem.free == 1 ? View.VISIBLE : View.GONE);
        // The divider is hidden on the last row of each section. With three rows, relativePosition
        // 2 gets GONE, while 0 and 1 stay VISIBLE.
        frameItemHolder.mLine.setVisibility(relativePosition == mList.get(section).frame.size() - 1? View.GONE : View.VISIBLE);
        // The listener captures this row's FrameworkItem, so a tap reports the item bound here.
        // Setting it on every bind replaces the listener left on a reused view.
        frameItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is still tracked for analytics.
                if (mOnFrameItemClick != null){
                    mOnFrameItemClick.onItemClick(frameworkItem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Callback for taps on framework rows; it receives the tapped item, and headers never trigger
     * it.
     */
    public interface OnFrameItemClick{
        void onItemClick(FrameworkItem item);
    }

    /**
     * Holder for section headers, holding only the group title view.
     */
    private class FrameGroupHolder extends RecyclerView.ViewHolder{

        public TextView mTitle;

        public FrameGroupHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.framelist_group_title);
        }
    }

    /**
     * Row holder with the title, free badge and bottom divider, looked up once when the view is
     * inflated.
     */
    private class FrameItemHolder extends RecyclerView.ViewHolder{

        public TextView mTitle;
        public ImageView mFreeFlag;
        public View mLine;

        public FrameItemHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.framelist_item_title);
            mFreeFlag = itemView.findViewById(R.id.framelist_item_freeflag);
            mLine = itemView.findViewById(R.id.framelist_item_bottomline);
        }
    }


}
