/*
 * Binds exam-history entries for a list whose paging is handled by LoadMoreRecyclerAdapter, which
 * also owns mDatalist. Each row shows a title, a date and a subtitle made of the type name plus a
 * progress suffix. It also has an action button whose label depends on the entry's state. Pressing
 * the button sends the entry's id and state to a listener, which is supplied afterwards through
 * setOnListItemClick rather than through the constructor. Colours follow the night-mode setting on
 * every bind.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.view.listener.OnHistoryListItemClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ExamHistoryListAdapter extends LoadMoreRecyclerAdapter<SheetHistoryItemBean, ExamHistoryListAdapter.ViewHolder> {
    private OnHistoryListItemClick mOnListItemClick;
    private Context mContext;
    /**
     * Both arguments go straight to the base class; this class keeps neither of them itself.
     */
    public ExamHistoryListAdapter(List<SheetHistoryItemBean> data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    @Override
    protected ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examhistory,parent,false);
        // Captured here because bindNormalViewHolder needs a Context to resolve colours, and
        // RecyclerView always creates a holder before binding it.
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    protected void bindNormalViewHolder(ViewHolder holder, int position) {
        if(SettingManager.getInstance().isNightModel()){
            holder.mRoot.setBackgroundResource(R.color.black_1d1f23);
            holder.mTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white_88ffffff));
            holder.mTime.setTextColor(ContextCompat.getColor(mContext,R.color.white_b2ffffff));
            holder.mSubtitle.setTextColor(ContextCompat.getColor(mContext,R.color.white_b2ffffff));
            holder.mButton.setBackgroundResource(R.drawable.selector_line_function_button_night);
        }else{
            holder.mRoot.setBackgroundResource(R.color.white_ffffff);
            holder.mTitle.setTextColor(ContextCompat.getColor(mContext,R.color.gray_333333));
            holder.mTime.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999));
            holder.mSubtitle.setTextColor(ContextCompat.getColor(mContext,R.color.gray_999999));
            holder.mButton.setBackgroundResource(R.drawable.selector_line_function_button);
        }
        holder.mTitle.setText(mDatalist.get(position).title);
        // setText replaces whatever an earlier bind left in the view, so the suffix appended below
        // appears only once per bind instead of piling up on recycled rows.
        holder.mSubtitle.setText(mDatalist.get(position).typename);
        // subtime holds seconds. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic; 1,700,000,000 × 1000 would overflow an int.
        holder.mTime.setText(TimeUtils.getFormatTime(mDatalist.get(position).subtime * 1000L,"yyyy-MM-dd"));
        // States 0 and 2 count as unfinished and get the continue-answering label. Every other
        // state, for example 1, gets the view-analysis label.
        if(mDatalist.get(position).state == 0||mDatalist.get(position).state == 2){
            holder.mButton.setText("继续做题");
        }else{
            holder.mButton.setText("查看解析");
        }
        // The same state test picks the subtitle suffix. States 0 and 2 show no counts. Otherwise qnums
        // 20 and rnums 15 give ",共20题,答对15题".
        if(mDatalist.get(position).state == 0||mDatalist.get(position).state == 2){
            holder.mSubtitle.append(",未做完");
        }else{
            holder.mSubtitle.append(",共"+mDatalist.get(position).qnums + "题,答对"+ mDatalist.get(position).rnums + "题");
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTitle,mSubtitle;
        private Button mButton;
        private TextView mTime;
        private View mRoot;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_item_examhistory_title);
            mSubtitle = itemView.findViewById(R.id.tv_item_examhistory_subtitle);
            mButton = itemView.findViewById(R.id.bt_item_examhistory_op);
            mTime = itemView.findViewById(R.id.tv_item_examhistory_time);
            mRoot = itemView.findViewById(R.id.ll_item_examhistory);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and state are read at click time from the holder's current adapter
                    // position, so they match whatever entry the row shows at that moment.
                    mOnListItemClick.onClick(mDatalist.get(getAdapterPosition()).id,mDatalist.get(getAdapterPosition()).state);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Nothing else assigns mOnListItemClick, and the button's click handler calls it, so this has
     * to be called before rows can be tapped.
     */
    public void setOnListItemClick(OnHistoryListItemClick onListItemClick){
        this.mOnListItemClick = onListItemClick;
    }
}
