/*
 * Builds ListView rows from MyTeacherInfoModel entries. Each row shows an avatar, a name, a badge
 * shown when state is "1", the intro, school and specialties, a rating and a flowing set of
 * service chips. Tapping a chip opens the order detail screen for that service's ordersn. Tapping
 * elsewhere on the row starts TeacherDetailInfoActivity with the teacher's tuid. The chips are
 * rebuilt from scratch on every getView call, so a recycled row never keeps the previous teacher's
 * services.
 */
package com.garrora.melrinia.adapter;

import com.garrora.melrinia.utils.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.MyTeacherInfoModel;
import com.garrora.melrinia.ui.activity.coach.TeacherDetailInfoActivity;
import com.garrora.melrinia.ui.activity.ucenter.OrderDetailActivity;
import com.garrora.melrinia.ui.view.FlowLayout;
import com.garrora.melrinia.ui.view.IntegrationView;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference and never null-checked; getCount reads its size directly.
	 */
	private List<MyTeacherInfoModel> mDataList;
	private Context mContext;
	
	
	

	public TeacherListAdapter(List<MyTeacherInfoModel> list, Context context) {
		this.mDataList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and getItemId always returns 0. getView reads entries straight from
		// mDataList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        View v = convertView;
        if (null == v) {
            v = View.inflate(mContext, R.layout.activity_myteacherinfo_item, null);
            holder = new ViewHolder();
            holder.ivTeacherIcon = (ImageView) v.findViewById(R.id.ivTeacherIcon);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.tvValidated = (TextView) v.findViewById(R.id.tvValidated);
            holder.tvV_intro = (TextView) v.findViewById(R.id.tvV_intro);
            holder.tvSchname = (TextView) v.findViewById(R.id.tvSchname);
            holder.tvSpenames = (TextView) v.findViewById(R.id.tvSpenames);
            holder.ivIntegration = (IntegrationView) v.findViewById(R.id.ivIntegration);
            holder.tvAccpetHelp = (TextView) v.findViewById(R.id.tv_accept_help);
            holder.llServices = (FlowLayout) v.findViewById(R.id.llServices);

            v.setTag(holder);
        }
        holder = (ViewHolder) v.getTag();
        
        final MyTeacherInfoModel myTeacherInfoModel = mDataList.get(position);
        
        AppUtils.loadTeacherImage(holder.ivTeacherIcon, myTeacherInfoModel.tuid, 60);
        holder.tvName.setText(myTeacherInfoModel.name);
        
        // Only the exact string "1" shows the badge; any other value, including null, hides it.
        if ("1".equals(myTeacherInfoModel.state)) {
        	 holder.tvValidated.setVisibility(View.VISIBLE);
		}else {
			holder.tvValidated.setVisibility(View.GONE);
		}
        
        holder.tvV_intro.setText(myTeacherInfoModel.intro);
        holder.tvSchname.setText(myTeacherInfoModel.schname);
        holder.tvSpenames.setText(myTeacherInfoModel.spenames);
        
        // A null or empty rate draws 0. A non-numeric rate throws NumberFormatException from
        // parseInt.
        if(!TextUtils.isEmpty(myTeacherInfoModel.rate)){
        	holder.ivIntegration.setValue(Integer.parseInt(myTeacherInfoModel.rate), 2);
        }else {
        	holder.ivIntegration.setValue(0, 2);
        }
        
        //服务列表
        int serviceCount = myTeacherInfoModel.services.size();
        
       // The services list must be non-null, since its size is read without a check. A count of
       // zero hides tvAccpetHelp and skips the loop below, which leaves the FlowLayout empty.
       if (serviceCount <= 0) {
    	   holder.tvAccpetHelp.setVisibility(View.GONE);
		}else {
			holder.tvAccpetHelp.setVisibility(View.VISIBLE);
		}
       // Clearing first matters because the holder's FlowLayout may still hold chips from the
       // teacher this view showed last.
       holder.llServices.removeAllViews();
       for (int i = 0 ; i < serviceCount ; i++) {
    	  final View vServices = View.inflate(mContext, R.layout.activity_myteacherinfo_item_services_item, null);
    	  
    	  ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          // Margins are converted from dp to pixels for the screen's density, so at density 2.0,
          // 10 dp becomes 20 px and 5 dp becomes 10 px. The int cast drops any fraction.
          int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, mContext.getResources().getDisplayMetrics());
          int marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, mContext.getResources().getDisplayMetrics());
          // Gives 5 dp on the left and right and 10 dp on the top and bottom of each chip.
          mlp.setMargins(marginLeft, marginTop, marginLeft, marginTop);
          vServices.setLayoutParams(mlp);
          
          TextView tvName = (TextView) vServices.findViewById(R.id.tvServicesName);
          tvName.setText(myTeacherInfoModel.services.get(i).name);
        
         // Copied into a final local, so each chip's listener keeps its own order number instead
         // of reading the loop index later.
         final String ordersn = myTeacherInfoModel.services.get(i).ordersn;
          
         vServices.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// TimeUtil.isFastClick filters out rapid repeat taps before the order screen
 				// opens.
 				if (!TimeUtil.isFastClick()) {
 					OrderDetailActivity.start(mContext, ordersn);
 				}
 			}
 		  });
         holder.llServices.addView(vServices);
		}
        

        // Replaced on every bind, so the captured model matches the row's current position.
        v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TeacherDetailInfoActivity.class);
				// The tuid goes under TeacherDetailInfoActivity's own teacherIdKey constant.
				intent.putExtra(TeacherDetailInfoActivity.teacherIdKey, myTeacherInfoModel.tuid);
				mContext.startActivity(intent);
			}
		});
        
		return v;
	}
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
