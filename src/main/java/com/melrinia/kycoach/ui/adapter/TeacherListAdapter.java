/*
 * Binds teacher records to rows showing icon, name, a validated label, intro, school, specialty
 * names, a rating widget and a flow of service chips. Each bind rebuilds the chips from the
 * record's services, each chip opening the order detail for its own ordersn behind a
 * fast-repeat-tap guard, while a tap elsewhere on the row opens TeacherDetailInfoActivity for the
 * teacher's tuid. Row views are reused via a tag-held holder, so every bind resets each visible
 * part rather than relying on the recycled view's old state.
 */
package com.melrinia.kycoach.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.MyTeacherInfoModel;
import com.melrinia.kycoach.ui.teacher.TeacherDetailInfoActivity;
import com.melrinia.kycoach.ui.view.IntegrationView;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {

    private List<MyTeacherInfoModel> mDataList;
    private Context mContext;

    public TeacherListAdapter(List<MyTeacherInfoModel> dataList, Context context) {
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
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New inflates build and tag the holder; recycled rows already carry it.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_myteacherinfo_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ivTeacherIcon = (ImageView) convertView.findViewById(R.id.ivTeacherIcon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvValidated = (TextView) convertView.findViewById(R.id.tvValidated);
            viewHolder.tvV_intro = (TextView) convertView.findViewById(R.id.tvV_intro);
            viewHolder.tvSchname = (TextView) convertView.findViewById(R.id.tvSchname);
            viewHolder.tvSpenames = (TextView) convertView.findViewById(R.id.tvSpenames);
            viewHolder.ivIntegration = (IntegrationView) convertView.findViewById(R.id.ivIntegration);
            viewHolder.tvAccpetHelp = (TextView) convertView.findViewById(R.id.tv_accept_help);
            viewHolder.llServices = (FlowLayout) convertView.findViewById(R.id.llServices);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Final so the row listener captures this record's tuid.
        final MyTeacherInfoModel myTeacherInfoModel = mDataList.get(position);
        //头像
        CoachUtility.setTeacherIconByTid(viewHolder.ivTeacherIcon, myTeacherInfoModel.tuid, 60);
        viewHolder.tvName.setText(myTeacherInfoModel.name);
        // Only state "1" shows the validated label; any other value, including null, hides it so a
        // recycled row does not keep it.
        if ("1".equals(myTeacherInfoModel.state)) {
            viewHolder.tvValidated.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvValidated.setVisibility(View.GONE);
        }
        viewHolder.tvV_intro.setText(myTeacherInfoModel.intro);
        viewHolder.tvSchname.setText(myTeacherInfoModel.schname);
        viewHolder.tvSpenames.setText(myTeacherInfoModel.spenames);
        // rate must be an integer string when present. If it is empty or null, the rating is
        // reset to 0. Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(myTeacherInfoModel.rate)) {
            viewHolder.ivIntegration.setValue(Integer.parseInt(myTeacherInfoModel.rate), 2);
        } else {
            viewHolder.ivIntegration.setValue(0, 2);
        }
        // services must be non-null; an empty list hides the accept-help label and adds no chips.
        int serviceSize = myTeacherInfoModel.services.size();
        if (serviceSize <= 0) {
            viewHolder.tvAccpetHelp.setVisibility(View.GONE);
        } else {
            viewHolder.tvAccpetHelp.setVisibility(View.VISIBLE);
        }
        // Clears chips left by the record this recycled row showed before; without it chips from
        // earlier binds would pile up.
        viewHolder.llServices.removeAllViews();
        for (int i = 0; i < serviceSize; i++) {
            View itemServices = View.inflate(mContext, R.layout.activity_myteacherinfo_item_services_item, null);
            // Params are set by hand because inflating with a null root keeps no layout params
            // from the chip's XML.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            DisplayMetrics sys = Utility.getSystemDisplayMetrics();
            // dp is converted to pixels by density and truncated: at density 1.5, 10dp is 15 px
            // and 5dp is 7.5, cut to 7 px; so chips get 5dp left and right and 10dp above and
            // below.
            int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, sys);
            int marginAllAll = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, sys);
            params.setMargins(marginAllAll, marginTop, marginAllAll, marginTop);
            itemServices.setLayoutParams(params);
            TextView tvServicesName = (TextView) itemServices.findViewById(R.id.tvServicesName);
            tvServicesName.setText(myTeacherInfoModel.services.get(i).name);
            // Copied to a final local per iteration so each chip's listener opens its own order,
            // not the last one's.
            final String ordersn = myTeacherInfoModel.services.get(i).ordersn;
            itemServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A repeat tap only tracks and returns, so the order screen is not opened
                    // twice.
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    ArouterTurn.gotoOrderDetailActivity(ordersn, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewHolder.llServices.addView(itemServices);
        }
        // Replaced on every bind so a recycled row opens the teacher it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TeacherDetailInfoActivity.class);
                intent.putExtra(TeacherDetailInfoActivity.TEACHER_DETAILINFOID, myTeacherInfoModel.tuid);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    /**
     * Caches the child views found once per inflate so binds skip repeated findViewById lookups.
     */
    public class ViewHolder {
        ImageView ivTeacherIcon;
        TextView tvName;
        TextView tvValidated;
        TextView tvV_intro;
        TextView tvSchname;
        TextView tvSpenames;
        IntegrationView ivIntegration;
        TextView tvAccpetHelp;
        FlowLayout llServices;

    }
}
