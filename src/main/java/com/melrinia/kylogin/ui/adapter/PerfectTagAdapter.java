/*
 * Binds PerfectTagModel rows as single-choice tags. convert paints each row from its isCheck flag.
 * A click checks the tapped row, clears and refreshes any other checked row, then reports the
 * position to the listener. Selection state lives only in the isCheck flags of the adapter's data
 * list, so a redrawn row follows its model.
 */
package com.melrinia.kylogin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.PerfectTagModel;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Single-choice tag list: at most one item is checked.
 */
public class PerfectTagAdapter extends BaseQuickAdapter<PerfectTagModel, BaseViewHolder> {
    private OnItemTagClickListener itemclick;
    private Context context;
    /**
     * context is kept for resolving the drawables and colors used in convert.
     */
    public PerfectTagAdapter(Context context,int layoutResId, List<PerfectTagModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PerfectTagModel item, final int position) {
        // Null entries are not bound and get no click handler.
        if(item != null){
            final TextView tvPerfectName = (TextView) helper.getView(R.id.tvPerfectName);
            tvPerfectName.setText(item.value);
            if(item.isCheck){
                tvPerfectName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_range_22_1a01a7fd_stroke_1_01a7fd));
                tvPerfectName.setTextColor(ContextCompat.getColor(context,R.color.color_ff01a7fd));
            }else {
                tvPerfectName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_range_22_f9f9f9f));
                tvPerfectName.setTextColor(ContextCompat.getColor(context,R.color.color_66000000));
            }
            tvPerfectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an already-checked tag leaves it checked, so a tap cannot clear the
                    // selection; the listener is still notified.
                    if(!item.isCheck){
                        // The tapped row is repainted directly here rather than through
                        // notifyItemChanged.
                        item.isCheck =true;
                        tvPerfectName.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_range_22_1a01a7fd_stroke_1_01a7fd));
                        tvPerfectName.setTextColor(ContextCompat.getColor(context,R.color.color_ff01a7fd));
                        // Any other checked row is cleared and refreshed, keeping exactly one tag
                        // checked.
                        for(int i = 0; i < mData.size(); i++){
                            PerfectTagModel other = mData.get(i);
                            // Example: with four rows and row 1 checked, tapping row 3 checks row
                            // 3, clears row 1 and refreshes only index 1.
                            if(i != position && other != null && other.isCheck){
                                other.isCheck = false;
                                notifyItemChanged(i);
                            }
                        }
                    }
                    // setOnItemTagClickListener must be called before any tag is tapped, since the
                    // listener is called without a null check; position is the one passed at bind
                    // time.
                    itemclick.onItemClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnItemTagClickListener{
        void onItemClick(int postion);
    }

    public void setOnItemTagClickListener(OnItemTagClickListener itemclick){
        this.itemclick = itemclick;
    }
}
