/*
 * Binds rating records to rows with the rater's icon, name, a relative time, a rating widget, the
 * comment text and the sname text, reusing rows through a tag-held holder.
 */
package com.melrinia.kycoach.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.TeacherDetailInforatesModel;
import com.melrinia.kycoach.ui.view.IntegrationView;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.util.TimeUtil;

import java.util.List;

public class TeacherRateAdapter extends BaseAdapter {

    private List<TeacherDetailInforatesModel> dataList;

    public TeacherRateAdapter(List<TeacherDetailInforatesModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, which is always 0, this returns the record at the position, throwing
        // for an index outside the list.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No context is stored, so inflation uses the parent's; the holder is built and tagged
            // only for new views.
            convertView = View.inflate(parent.getContext(), R.layout.activity_teacher_detailinfo_rateitem, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.ivUserIcon = (ImageView) convertView.findViewById(R.id.ivStudentIcon);
            viewHolder.tvUname = (TextView) convertView.findViewById(R.id.tvUname);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.ivIntegration = (IntegrationView) convertView.findViewById(R.id.ivIntegration);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            viewHolder.tvSname = (TextView) convertView.findViewById(R.id.tvSname);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        TeacherDetailInforatesModel data = dataList.get(position);
        //头像
        CoachUtility.setStudentIconByTid(viewHolder.ivUserIcon, data.uid, 30);
        // rate is parsed with no empty check, so null, empty or non-numeric text throws
        // NumberFormatException.
        viewHolder.ivIntegration.setValue(Integer.parseInt(data.rate), 1);
        viewHolder.tvUname.setText(data.uname);
        // ctime seconds times 1000 yields milliseconds for TimeUtil, e.g. "30" becomes 30000; bad
        // text throws NumberFormatException.
        viewHolder.tvTime.setText(TimeUtil.getThreadTimeFormat(Long.parseLong(data.ctime) * 1000, System.currentTimeMillis()));
        viewHolder.tvInfo.setText(data.info);
        viewHolder.tvSname.setText(data.sname);
        return convertView;
    }

    /**
     * Static, so it holds only the cached child views and no reference to the adapter.
     */
    public static class ViewHolder {
        ImageView ivUserIcon;
        TextView tvUname;
        TextView tvTime;
        IntegrationView ivIntegration;
        TextView tvInfo;
        TextView tvSname;
    }
}
