/*
 * Binds a list of school items to ranked rows. Each row shows its 1-based rank, tinted by
 * position, and the school name. A click builds a detail-page URL from the school id, hands it to
 * the app service's URL handler to open, and then records the click with the Sensors analytics
 * helper.
 */
package com.melrinia.kysearch.ui.search2.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.qzplatformbase.util.Utils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.ui.search2.bean.HotSchoolBean;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 热门学校
 */
public class HotSchoolAdapter extends BaseQuickAdapter<HotSchoolBean, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The initial items.
     */
    public HotSchoolAdapter(int layoutResId, List<HotSchoolBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotSchoolBean item, int position) {

        // A null item returns before any view is set, so the row gets no rank, title or click
        // handler from this call.
        if (item == null) {
            return;
        }

        // Rank is the adapter position plus one, so position 0 shows "1".
        helper.setText(R.id.tv_rank, String.valueOf(position + 1));
        // Position 0 gets the first colour, position 1 the second, and every later position shares
        // a third colour, so only the top two ranks stand out.
        if (position == 0) {
            helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color_ffca566c));
        } else if (position == 1) {
            helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color_ffeb8f4c));
        } else {
            helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color_66000000));
        }
        helper.setText(R.id.tv_title, Utils.getInstance().notNullStr(item.getSchool_name()));

        helper.getView(R.id.cl_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The school id is inserted with %s, so a null id becomes the text "null" in the
                // URL.
                String detailUrl = String.format("https://m.app.example/seniorh5/colledge/detail?school_id=%s",item.getSchool_id());
                ArouterTurn.getAppService().analysisUrl(mContext,detailUrl);
                // Tracking runs after the URL has been passed on, so it still runs if navigation
                // only starts asynchronously.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
