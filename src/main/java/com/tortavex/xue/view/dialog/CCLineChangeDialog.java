/*
 * Dialog that lists line ids in a RecyclerView, highlights the selected id, and reports a tapped
 * id through OnLineChange before closing. Data and selection can be set before or after onCreate.
 * setIdsData and onCreate both call addLine, which attaches a new adapter only once both the list
 * and the RecyclerView exist, and setSelectIds refreshes the adapter if one is attached.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CCLineChangeDialog extends Dialog{
    private RecyclerView mContent;
    /**
     * Line ids; each label shows the id plus one.
     */
    private List<Integer> mData;
    /**
     * Id of the selected line, compared with each item's id rather than its position.
     */
    private int mSelectLine;
    private OnLineChange mOnLineChange;

    public CCLineChangeDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.bangxue_dialog_line_change );
        getWindow().setGravity(Gravity.CENTER);
        mContent = (RecyclerView) findViewById(R.id.rlv_line_change);
        mContent.setLayoutManager(new LinearLayoutManager(getContext()));
        addLine();
        findViewById(R.id.iv_line_change_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setIdsData(List<Integer> list) {
        mData = list;
        addLine();
    }

    public void setOnLineChange(OnLineChange onLineChange) {
        mOnLineChange = onLineChange;
    }


    public void setSelectIds(int ids) {
        mSelectLine = ids;
        if (mContent != null && mContent.getAdapter() != null) {
            mContent.getAdapter().notifyDataSetChanged();;
        }

    }


    private void addLine() {
        // Either onCreate or setIdsData may come first, so this waits until both the view and the
        // data are present.
        if (mContent == null || mData == null) {
            return;
        }
        mContent.setAdapter(new Adapter() );

    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_line_change_content);
        }
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bangxue_line_change_line, parent, false));
        }



        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Id 0 is labelled 线路1, and id 2 is labelled 线路3.
            holder.tv.setText("线路"+(mData.get(position)+1));
            // Both branches set the background and text style, since a recycled holder keeps
            // whatever its last bind set.
            if (mData.get(position) == mSelectLine) {
                holder.tv.setBackgroundResource(R.drawable.bangxue_line_change_item_check_bg);
                TextViewCompat.setTextAppearance(holder.tv,R.style.cc_live_video_line_check);
            }else{
                holder.tv.setBackgroundResource(R.drawable.bangxue_line_change_item_normal_bg);
                TextViewCompat.setTextAppearance(holder.tv,R.style.cc_live_video_line_uncheck);
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the listener is notified and the list
                    // refreshed, so the highlight follows the tapped id.
                    mSelectLine = mData.get(position);
                    mOnLineChange.onLineChange(mData.get(position));
                    notifyDataSetChanged();
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0:mData.size();
        }
    }



    public interface OnLineChange{
        void onLineChange(int line);
    }
}
