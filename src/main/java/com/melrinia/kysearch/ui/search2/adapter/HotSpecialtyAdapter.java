/*
 * Binds a list of specialty (major) items to ranked rows, with the same rank numbering and
 * colouring as the school list. Each row shows its 1-based rank and the major name. A click builds
 * a major detail URL from the major id, with the math, study and foreign parameters fixed at -1.
 * It hands that URL to the app service for navigation and then records the click with the Sensors
 * analytics helper.
 */
package com.melrinia.kysearch.ui.search2.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.qzplatformbase.util.Utils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.bean.HotSpecialtyBean;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 热门专业
 */
public class HotSpecialtyAdapter extends BaseQuickAdapter<HotSpecialtyBean, BaseViewHolder> {
    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The initial items.
     */
    public HotSpecialtyAdapter(int layoutResId, List<HotSpecialtyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotSpecialtyBean item, int position) {

        // A null item returns before anything is bound, leaving the row without a rank, title or
        // click handler from this call.
        if (item == null) {
            return;
        }

        // Displayed rank is position + 1, so the third row (position 2) shows "3".
        helper.setText(R.id.tv_rank, String.valueOf(position + 1));
        // Only positions 0 and 1 get distinct colours; every other position uses the shared third
        // colour.
        if (position == 0) {
            helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color_ffca566c));
        } else if (position == 1) {
            helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color_ffeb8f4c));
        } else {
            helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color_66000000));
        }
        helper.setText(R.id.tv_title, Utils.getInstance().notNullStr(item.getMajor_name()));

        // The clickable container reuses the cl_school id, so the item layout must contain a view
        // with that id or getView returns nothing to attach to.
        helper.getView(R.id.cl_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The major id fills %s and the other query values stay at -1 regardless of the
                // item.
                String detailUrl = String.format("https://m.app.example/seniorh5/majors/major?major_id=%s&math=-1&study=-1&foreign=-1",item.getMajor_id());
                ArouterTurn.getAppService().analysisUrl(mContext,detailUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
