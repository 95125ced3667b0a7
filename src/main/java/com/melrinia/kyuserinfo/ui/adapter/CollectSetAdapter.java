/*
 * Shows a RecyclerView list of check boxes, one per CollectSetBean, labelled with the bean's
 * content and checked from its isSelect. The adapter keeps the list passed to its constructor, not
 * a copy, and never changes it. A tap only reports the row position through OnFindListItemClick,
 * so any change of selection must come from the owner updating the beans and refreshing the
 * adapter.
 */
package com.melrinia.kyuserinfo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.CollectSetBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CollectSetAdapter extends RecyclerView.Adapter<CollectSetAdapter.ViewHolder> {

    private ArrayList<CollectSetBean> mCollectSetBeanList;
    private Context mContext;
    private OnFindListItemClick mOnFindListItemClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_set, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Checked state is reset from the bean on every bind, so a box the user toggled shows the
        // bean's value again on rebind unless the callback changed the bean.
        holder.title.setText(mCollectSetBeanList.get(position).getContent());
        holder.title.setChecked(mCollectSetBeanList.get(position).isSelect());

    }

    @Override
    public int getItemCount() {
        return mCollectSetBeanList.size();
    }

    public CollectSetAdapter(ArrayList<CollectSetBean> collectSetBeanList, OnFindListItemClick onFindListItemClick) {
        this.mCollectSetBeanList = collectSetBeanList;
        mOnFindListItemClick = onFindListItemClick;

    }

    public interface OnFindListItemClick {
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cb_dialog_collect_set_target_one);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or before layout, so the callback may receive -1.
                    mOnFindListItemClick.onClick(getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
