/*
 * Fills a ListView's rating rows from TeacherDetailInforatesModel entries. Each row shows an
 * avatar, the user name, a relative time, a score, the rating text and sname. Views are reused
 * through a ViewHolder kept in each row's tag, and every field is rewritten on each bind. The list
 * is kept by reference and never null-checked, so getCount needs it to be non-null.
 */
package com.garrora.melrinia.adapter;

import com.garrora.melrinia.utils.AppUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.TeacherDetailInforatesModel;
import com.garrora.melrinia.ui.view.IntegrationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

public class TeacherRateAdapter extends BaseAdapter {
	
	private  List<TeacherDetailInforatesModel> dataList;

	public TeacherRateAdapter( List<TeacherDetailInforatesModel> list) {
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        View v = convertView;
        if (null == v) {
            // Inflating from the parent's context lets this adapter work without holding a Context
            // of its own.
            v = View.inflate(parent.getContext(), R.layout.activity_teacher_detailinfo_rateitem, null);
            holder = new ViewHolder();
            holder.ivUserIcon = (RoundedImageView) v.findViewById(R.id.ivStudentIcon);
            holder.tvUname = (TextView) v.findViewById(R.id.tvUname);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.ivIntegration = (IntegrationView) v.findViewById(R.id.ivIntegration);
            holder.tvInfo = (TextView) v.findViewById(R.id.tvInfo);
            holder.tvSname = (TextView) v.findViewById(R.id.tvSname);
            v.setTag(holder);
        }
        holder = (ViewHolder) v.getTag();
        
        TeacherDetailInforatesModel teacherDetailInforatesModel = dataList.get(position);
        
        AppUtils.loadUserAvatar(holder.ivUserIcon, teacherDetailInforatesModel.uid, 30);
		// rate and ctime arrive as strings and are parsed on every bind; a null or non-numeric
		// value throws NumberFormatException.
		holder.ivIntegration.setValue(Integer.parseInt(teacherDetailInforatesModel.rate), 1);
		holder.tvUname.setText(teacherDetailInforatesModel.uname);
		// ctime holds seconds and becomes milliseconds after parsing to long, so "60" becomes
		// 60000. It is passed with the current time to getFriendlyTimeOrDate.
		holder.tvTime.setText(TimeUtil.getFriendlyTimeOrDate(Long.parseLong(teacherDetailInforatesModel.ctime)*1000, System.currentTimeMillis()));
		holder.tvInfo.setText(teacherDetailInforatesModel.info);
		holder.tvSname.setText(teacherDetailInforatesModel.sname);
		
		return v;
	}
	
    public static class ViewHolder {
        RoundedImageView ivUserIcon;
        TextView tvUname;
        TextView tvTime;
        IntegrationView ivIntegration;
        TextView tvInfo;
        TextView tvSname;
    }

}
