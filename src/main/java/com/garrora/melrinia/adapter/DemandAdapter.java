/*
 * Binds DemandModel entries into rows showing the poster's avatar, school, major, course, name,
 * post time, title, content and total. Tapping a row opens DemandInfoActivity with that demand's
 * id. Views are recycled through a holder kept in the view tag.
 */
package com.garrora.melrinia.adapter;

import com.garrora.melrinia.utils.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DemandModel;
import com.garrora.melrinia.ui.activity.coach.DemandInfoActivity;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

public class DemandAdapter extends BaseAdapter {
	private List<DemandModel> mDataList;
	private Context mContext;

	public DemandAdapter(List<DemandModel> mDataList, Context mContext) {
		super();
		this.mDataList = mDataList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Returns null, and every id is 0, so callers must read mDataList directly rather than use
	 * these methods.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.view_demand_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tvSchnames = (TextView) view.findViewById(R.id.tvSchnames);
			holder.tvSpename = (TextView) view.findViewById(R.id.tvSpename);
			holder.tvCname = (TextView) view.findViewById(R.id.tvCname);
			holder.ivUserIcon = (ImageView) view.findViewById(R.id.ivUserIcon);
			holder.tvUname = (TextView) view.findViewById(R.id.tvUname);
			holder.tvCtime = (TextView) view.findViewById(R.id.tvCtime);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
			holder.tvTotal = (TextView) view.findViewById(R.id.tvTotal);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		final DemandModel demandModel = mDataList.get(position);
		// The avatar is loaded by user id with a size argument of 40.
		AppUtils.loadUserAvatar(holder.ivUserIcon, demandModel.uid, 40);

		holder.tvSchnames.setText(demandModel.schname);
		holder.tvSpename.setText(demandModel.spename);
		holder.tvCname.setText(demandModel.cname);
		holder.tvUname.setText(demandModel.uname);
		// ctime is read as whole seconds and multiplied by 1000 into milliseconds, so "120"
		// becomes 120000. It is then shown relative to the current time.
		holder.tvCtime.setText(TimeUtil.getFriendlyTimeOrDate(Long.parseLong(demandModel.ctime) * 1000, System.currentTimeMillis()));
		holder.tvTitle.setText(demandModel.title);
		holder.tvContent.setText(demandModel.content);
		holder.tvTotal.setText(demandModel.total);
		// A new listener is set on every bind and captures this row's model, so a recycled view
		// opens the right demand.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick drops rapid repeat taps so the detail screen opens once.
				if(!TimeUtil.isFastClick()){
					//进入需求详情页
                    Intent intent = new Intent(mContext,DemandInfoActivity.class);
                    intent.putExtra(DemandInfoActivity.demandIdKey,demandModel.id);
                    mContext.startActivity(intent);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		TextView tvSchnames;// 学校
		TextView tvSpename;// 专业
		TextView tvCname;// 课程
		ImageView ivUserIcon;
		TextView tvUname;
		TextView tvCtime;
		TextView tvTitle;
		TextView tvContent;
		TextView tvTotal;
		View viewDemandDetail;
	}
}
