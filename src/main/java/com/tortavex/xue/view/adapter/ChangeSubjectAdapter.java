/*
 * Adapts a list of SubjectItemBean entries for a RecyclerView, showing each entry either as a
 * selectable subject row or as a separator row carrying a label. getItemViewType reads each bean's
 * type field, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * name. For subject rows, it also shows the selected look when state is 1 and sends taps, by
 * position, to the listener given through setOnChangeSubjectClick. The list is held by reference
 * from the constructor, so the caller's list and this adapter share the same entries.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.view.listener.OnChangeSubjectClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ChangeSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes produced by getItemViewType and tested in onCreateViewHolder; bean type 1
     * gives VIEW_SEP and every other type gives VIEW_ITEM.
     */
    final int VIEW_ITEM = 0;
    final int VIEW_SEP = 1;
    ArrayList<SubjectItemBean> mSubjectItemBeans;
    private Context mContext;
    private OnChangeSubjectClick mOnChangeSubjectClick;

    public ChangeSubjectAdapter(Context context, ArrayList<SubjectItemBean> subjectItemBeans) {
        mContext = context;
        mSubjectItemBeans = subjectItemBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is VIEW_ITEM or VIEW_SEP in practice.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changesubject_normal, parent, false);
            return new NormalViewHolder(view);
        } else if (viewType == VIEW_SEP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changesubject_sep, parent, false);
            return new SeperateViewHodler(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalViewHolder) {
            final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.mName.setText(mSubjectItemBeans.get(position).name);
            // State 1 marks the chosen subject; both the text and its container are set selected
            // so their state-based backgrounds or colours switch together.
            if (mSubjectItemBeans.get(position).state == 1) {
                normalViewHolder.mName.setSelected(true);
                normalViewHolder.mContainer.setSelected(true);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.xuetang_subject_select);
                // setCompoundDrawables does not size the drawable itself, so bounds are set to its
                // minimum size first; without this the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                normalViewHolder.mName.setCompoundDrawables(drawable, null, null, null);
            } else {
                normalViewHolder.mName.setSelected(false);
                normalViewHolder.mName.setCompoundDrawables(null, null, null, null);
                normalViewHolder.mContainer.setSelected(false);
            }
            // A new listener is set on each bind and captures the position passed to this bind;
            // the click listener must be set before any row is tapped.
            normalViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChangeSubjectClick.onClick(position);
                    // After the listener runs, the click is also reported to the Sensors Data
                    // auto-track helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof SeperateViewHodler) {
            SeperateViewHodler seperateViewHodler = (SeperateViewHodler) holder;
            seperateViewHodler.mName.setText(mSubjectItemBeans.get(position).name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to a subject row and type 1 to a separator; any other value, such as 2, also
        // falls through to a subject row.
        if (mSubjectItemBeans.get(position).type == 0) {
            return VIEW_ITEM;
        } else if (mSubjectItemBeans.get(position).type == 1) {
            return VIEW_SEP;
        }
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {

        return mSubjectItemBeans.size();
    }

    /**
     * Uses the same type-1 test as getItemViewType, so it agrees with the row kind that is shown
     * at that position.
     */
    public boolean isSepItem(int position) {
        return mSubjectItemBeans.get(position).type == 1;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        public View mContainer;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the container that takes the click and the selected state.
            mContainer = itemView;
            mName = itemView.findViewById(R.id.tv_item_changesubject_normal_name);
        }
    }

    class SeperateViewHodler extends RecyclerView.ViewHolder {

        public TextView mName;

        public SeperateViewHodler(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_changesubject_sep_name);
        }
    }

    /**
     * Replaces any earlier listener; onBindViewHolder reads it when a row is tapped.
     */
    public void setOnChangeSubjectClick(OnChangeSubjectClick onChangeSubjectClick) {
        this.mOnChangeSubjectClick = onChangeSubjectClick;
    }
}
