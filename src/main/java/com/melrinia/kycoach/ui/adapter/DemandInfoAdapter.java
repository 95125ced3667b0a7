/*
 * Binds the teacher items of a demand as rows, each with the teacher's icon and name and, unless
 * the view flag is "0", the item's text, time, hours, prices and a buy button. Two pieces of
 * caller-set state steer rendering: the flag set through setCheckState decides whether details
 * appear, and the flag from setBuyState decides whether a buy tap is refused with a toast. A buy
 * tap that goes to the order-submission screen records the row position, which the caller reads
 * back through getSavePosition.
 */
package com.melrinia.kycoach.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.RequirementTeacherItem;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DemandInfoAdapter extends BaseAdapter {

    private List<RequirementTeacherItem> mDataList;
    private Context mContext;
    /**
     * Compared with "0" in getView: that value hides details, while any other, including null
     * before setCheckState runs, shows them.
     */
    private String islook;
    /**
     * Position of the last row whose buy tap went to order submission; 0 until such a tap.
     */
    private int savePosition;
    /**
     * When true, a tap on a row whose buy is "0" shows a toast instead of opening the order
     * screen.
     */
    private boolean buyState;

    public DemandInfoAdapter(List<RequirementTeacherItem> dataList, Context context) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder built and tagged only for a new inflate; recycled rows reuse theirs.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_demand_solve_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.llDetailInfo = (LinearLayout) convertView.findViewById(R.id.llDetailInfo);
            viewHolder.tvNone = (TextView) convertView.findViewById(R.id.tvNone);
            viewHolder.ivTeacherIcon = (ImageView) convertView.findViewById(R.id.ivTeacherIcon);
            viewHolder.tvTeacherUname = (TextView) convertView.findViewById(R.id.tvUname);
            viewHolder.tvTeacherCtime = (TextView) convertView.findViewById(R.id.tvCtime);
            viewHolder.tvTeacherContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.tvHour = (TextView) convertView.findViewById(R.id.tvHour);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.tvSunPrice = (TextView) convertView.findViewById(R.id.tvSunPrice);
            viewHolder.ivChat = (ImageView) convertView.findViewById(R.id.ivChat);
            viewHolder.ivBuy = (ImageView) convertView.findViewById(R.id.ivBuy);
            convertView.setTag(viewHolder);
        }
        // Both final so the click listeners below capture this row's holder and record.
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final RequirementTeacherItem requirementTeacherItem = mDataList.get(position);
        //头像
        CoachUtility.setTeacherIconByTid(viewHolder.ivTeacherIcon, requirementTeacherItem.tuid, 40);
        viewHolder.tvTeacherUname.setText(requirementTeacherItem.tname);

        if ("0".equals(islook)) {
            //未查看
            viewHolder.llDetailInfo.setVisibility(View.GONE);
            viewHolder.tvNone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llDetailInfo.setVisibility(View.VISIBLE);
            viewHolder.tvNone.setVisibility(View.GONE);
            viewHolder.tvTeacherContent.setText(requirementTeacherItem.content);
            // ctime seconds times 1000 gives milliseconds for TimeUtil, e.g. "90" becomes 90000;
            // null or non-numeric text throws NumberFormatException.
            viewHolder.tvTeacherCtime.setText(TimeUtil.getThreadTimeFormat(Long.parseLong(requirementTeacherItem.ctime) * 1000, System.currentTimeMillis()));
            viewHolder.tvHour.setText(requirementTeacherItem.total);
            viewHolder.tvPrice.setText(requirementTeacherItem.price);
            viewHolder.tvSunPrice.setText(requirementTeacherItem.total_price);
            // Only "1" shows the already-bought image; "0", null or any other value shows the
            // buy-now image.
            if ("1".equals(requirementTeacherItem.buy)) {
                viewHolder.ivBuy.setImageResource(R.drawable.melrinia_demand_already_buy);
            } else {
                viewHolder.ivBuy.setImageResource(R.drawable.melrinia_demand_info_now_buy);
            }
            viewHolder.ivBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outcomes by buy value: "1" only tracks the click; "0" with buyState true
                    // shows the toast; "0" with buyState false, or any other value such as null,
                    // opens order submission with the row's tid and "21".
                    if ("1".equals(requirementTeacherItem.buy)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if ("0".equals(requirementTeacherItem.buy) && buyState) {
                        CustomToast.makeText(R.string.activity_alread_buy, 1000);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        ArouterTurn.gotoSubmitOrderActivity(requirementTeacherItem.tid, "21");
                        // The id change and savePosition both record this position so the caller
                        // can later tell which row started the order.
                        viewHolder.ivBuy.setId(position);
                        savePosition = position;
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            });
            viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout llDetailInfo;
        TextView tvNone;
        ImageView ivTeacherIcon;
        TextView tvTeacherUname;
        TextView tvTeacherCtime;
        TextView tvTeacherContent;
        TextView tvHour;
        TextView tvPrice;
        TextView tvSunPrice;
        ImageView ivChat;
        ImageView ivBuy;

    }

    public int getSavePosition() {
        return savePosition;
    }

    public void setCheckState(String checkState) {
        this.islook = checkState;

    }


    public void setBuyState(boolean buyState) {
        this.buyState = buyState;

    }
}
