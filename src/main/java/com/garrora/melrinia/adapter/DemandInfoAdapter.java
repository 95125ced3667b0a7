/*
 * Lists teacher replies to one demand. setCheckState stores a flag: "0" hides each reply's details
 * behind a placeholder, and any other value, including none, shows content, time, hours, price and
 * total price with buy and chat buttons. Tapping buy on an unbought reply either shows a toast,
 * when setBuyState(true) was called and buy is "0", or starts an order and records the row in
 * savePosition for getSavePosition.
 */
package com.garrora.melrinia.adapter;

import com.garrora.melrinia.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.RequirementTeacherItem;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.activity.school.CourseSummitOrder;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

public class DemandInfoAdapter extends BaseAdapter {
	private List<RequirementTeacherItem> mDataList;
	private Context mContext;
	/**
	 * Null until setCheckState is called; only the exact value "0" hides details.
	 */
	private String islook;
	private int savePosition;
	private boolean buyState;


	public DemandInfoAdapter(List<RequirementTeacherItem> mDataList, Context mContext) {
		super();
		this.mDataList = mDataList;
		this.mContext = mContext;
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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.view_demand_solve_item,null);
			ViewHolder holder = new ViewHolder();
			holder.llDetailInfo = (LinearLayout) view.findViewById(R.id.llDetailInfo);
			holder.tvNone = (TextView) view.findViewById(R.id.tvNone);
			holder.ivTeacherIcon = (ImageView) view.findViewById(R.id.ivTeacherIcon);
			holder.tvTeacherUname = (TextView) view.findViewById(R.id.tvUname);
			holder.tvTeacherCtime = (TextView) view.findViewById(R.id.tvCtime);
			holder.tvTeacherContent = (TextView) view.findViewById(R.id.tvContent);
			holder.tvHour = (TextView)view.findViewById(R.id.tvHour);
			holder.tvPrice = (TextView)view.findViewById(R.id.tvPrice);
			holder.tvSunPrice = (TextView)view.findViewById(R.id.tvSunPrice);
			holder.ivChat = (ImageView)view.findViewById(R.id.ivChat);
			holder.ivBuy = (ImageView)view.findViewById(R.id.ivBuy);
			view.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		final RequirementTeacherItem requirementTeacherItem = mDataList.get(position);
		// The teacher picture is loaded by tuid with a size argument of 40.
		AppUtils.loadTeacherImage(holder.ivTeacherIcon,requirementTeacherItem.tuid,40);

		holder.tvTeacherUname.setText(requirementTeacherItem.tname);
		if ("0".equals(islook)){
			holder.llDetailInfo.setVisibility(View.GONE);
			holder.tvNone.setVisibility(View.VISIBLE);
		}else{
			holder.llDetailInfo.setVisibility(View.VISIBLE);
			holder.tvNone.setVisibility(View.GONE);
			holder.tvTeacherContent.setText(requirementTeacherItem.content);
			// ctime is whole seconds, multiplied by 1000 into milliseconds before the
			// relative-time format.
			holder.tvTeacherCtime.setText(TimeUtil.getFriendlyTimeOrDate(Long.parseLong(requirementTeacherItem.ctime) * 1000, System.currentTimeMillis()));
			holder.tvHour.setText(requirementTeacherItem.total);
			holder.tvPrice.setText(requirementTeacherItem.price);
			holder.tvSunPrice.setText(requirementTeacherItem.total_price);
			// buy equal to "1" shows the already-bought image; any other value shows the buy-now
			// image.
			if ("1".equals(requirementTeacherItem.buy)){
				holder.ivBuy.setImageResource(R.drawable.melrinia_demand_already_buy);
			}else{
				holder.ivBuy.setImageResource(R.drawable.melrinia_demand_info_now_buy);
			}

			holder.ivBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on a reply already marked bought do nothing.
					if(!"1".equals(requirementTeacherItem.buy)){
						// With buyState set and buy equal to "0", a 1000-length toast is shown
						// instead of starting an order.
						if ("0".equals(requirementTeacherItem.buy) && buyState){
							ToastUtil.showToast(mContext,R.string.activity_alread_buy,1000);
						}else{
							// The tid, the literal "21", total price, unit price and hour total
							// are passed to the order screen.
							CourseSummitOrder.launch(mContext,"",requirementTeacherItem.tid,"21",requirementTeacherItem.total_price,requirementTeacherItem.price,requirementTeacherItem.total);
							holder.ivBuy.setId(position);
							// Remembers the last row sent to ordering; each later buy tap
							// overwrites it.
							savePosition = position;
						}
					}
				}
			});

			holder.ivChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a chat with the teacher's tuid and name.
					ChatActivity.start(mContext,requirementTeacherItem.tuid,"0","t",requirementTeacherItem.tname);
				}
			});
		}
		return view;
	}

	public int getSavePosition(){
		return savePosition;
	}

	public void setCheckState(String state){
		islook = state;
	}

	public void setBuyState(boolean buyState){
		this.buyState = buyState;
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
		ImageView ivBuy;
		ImageView ivChat;
	}
}
