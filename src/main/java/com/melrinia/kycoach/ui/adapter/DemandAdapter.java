/*
 * Binds a list of demand records to rows of an AdapterView, reusing inflated row views through a
 * tag-held holder of child views. Each row shows the poster's icon, names, a relative post time
 * and the demand text, and a tap opens DemandInfoActivity for that demand's id. The list is held
 * by reference, not copied, so later changes to the caller's list show up once the widget asks for
 * rows again.
 */
package com.melrinia.kycoach.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.DemandModel;
import com.melrinia.kycoach.ui.demand.DemandInfoActivity;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DemandAdapter extends BaseAdapter {

    private List<DemandModel> mDataList;
    private Context mContext;

    public DemandAdapter(List<DemandModel> dataList, Context context) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Row count follows the shared list's current size; a null list throws here.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row builds and tags a holder; a recycled convertView already
        // carries one, so the lookup below works for both cases.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_demand_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvSchnames = (TextView) convertView.findViewById(R.id.tvSchnames);
            viewHolder.tvSpename = (TextView) convertView.findViewById(R.id.tvSpename);
            viewHolder.tvCname = (TextView) convertView.findViewById(R.id.tvCname);
            viewHolder.ivUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);
            viewHolder.tvUname = (TextView) convertView.findViewById(R.id.tvUname);
            viewHolder.tvCtime = (TextView) convertView.findViewById(R.id.tvCtime);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Final so the click listener below captures this row's record.
        final DemandModel demandModel = mDataList.get(position);
        //头像
        CoachUtility.setStudentIconByTid(viewHolder.ivUserIcon, demandModel.uid, 40);
        viewHolder.tvSchnames.setText(demandModel.schname);
        viewHolder.tvSpename.setText(demandModel.spename);
        viewHolder.tvCname.setText(demandModel.cname);
        viewHolder.tvUname.setText(demandModel.uname);
        // ctime is seconds as text; times 1000 gives the milliseconds TimeUtil compares with now,
        // e.g. "60" becomes 60000. A null or non-numeric value throws NumberFormatException.
        viewHolder.tvCtime.setText(TimeUtil.getThreadTimeFormat(Long.parseLong(demandModel.ctime) * 1000, System.currentTimeMillis()));
        viewHolder.tvTitle.setText(demandModel.title);
        viewHolder.tvContent.setText(demandModel.content);
        viewHolder.tvTotal.setText(demandModel.total);
        // Set on every bind, replacing the listener a recycled row kept, so a tap always opens the
        // record shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeat tap is only tracked; it returns before starting a second activity.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent(mContext, DemandInfoActivity.class);
                intent.putExtra(DemandInfoActivity.DEMANDIDFLAG, demandModel.id);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    class ViewHolder {
        View viewDemandDetail;
        TextView tvUname;
        TextView tvSchnames;
        TextView tvSpename;
        TextView tvCname;
        ImageView ivUserIcon;
        TextView tvCtime;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTotal;
    }
}
