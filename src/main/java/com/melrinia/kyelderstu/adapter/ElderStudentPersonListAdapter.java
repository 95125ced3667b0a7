/*
 * Binds each sale item of the senior-student materials list into a row: a background chosen by the
 * item's picture code, the text fields, and a circular avatar from the item's icon URL. Tapping a
 * row ignores rapid repeat taps. Otherwise it sends an analytics event chosen by the list type
 * given at construction and hands the item's URL to the app routing service.
 */
package com.melrinia.kyelderstu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyelderstu.R;
import com.melrinia.kyelderstu.model.MeansOnSaleItem;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter;
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.List;

/**
 * 描述：在校学长学姐资料列表adapter
 */
public class ElderStudentPersonListAdapter extends BaseQuickAdapter<MeansOnSaleItem,
        BaseViewHolder> {

   private Context context;
   /**
    * List type; 1 and 2 each select a different analytics event on tap, and other values send
    * none.
    */
   private int mType;
    public ElderStudentPersonListAdapter(Context ct, int layoutResId,
                                         List<MeansOnSaleItem> data,int type) {
        super(layoutResId, data);
        context = ct;
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MeansOnSaleItem item, final int position) {

        // A null item binds nothing, so a recycled row keeps the previous item's content and click
        // listener.
        if (item != null) {

            /************************数据赋值*****************************************/

                if ("1".equals(item.getPicid())) {
                    helper.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stublue);
                } else if ("2".equals(item.getPicid())) {
                    helper.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stured);
                } else if ("3".equals(item.getPicid())) {
                    helper.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stugreen);
                } else {
                    // Any picture code other than "1", "2" or "3", including null, falls through
                    // to the purple background.
                    helper.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stupurple);
                }

                helper.setText(R.id.kyelder_datum_intro, item.getSubname());
                helper.setText(R.id.kyelder_datum_title, item.getName());
                helper.setText(R.id.kyelder_datum_flags, item.getTypes());
                helper.setText(R.id.kyelder_datum_uname, item.getUname());
                helper.setText(R.id.kyelder_datum_price, item.getPrice());
                // The common header image is passed as both fallback arguments of the circular
                // loader.
                final ImageView imgView = helper.getView(R.id.kyelder_datum_uheader);
                ImageManager.
                        loadCircleBitmap(Glide.with(mContext),
                                imgView,
                                item.getUicon(),
                                R.mipmap.ic_common_header,
                                R.mipmap.ic_common_header,
                                false);


            /**************************控件点击响应********************************************/
            //item点击
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                // The listener is set anew on each bind, so a tap always refers to the item bound
                // to this row at that moment.
                @Override
                public void onClick(View v) {
                    // A tap counted as a fast double click is still reported to Sensors tracking,
                    // but it returns before the analytics event and the navigation.
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    /********************埋点***********************************************/

                    if (mType == 1) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click","data_goods");
                    }
                    if (mType == 2) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_master, "index_click","data");
                    }

                    /****************************item点击响应****************************************/

                    ArouterTurn.getAppService().analysisUrl(mContext, item.getUrl());

                    // Tracking is recorded only after the routing call has been made.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }



}
