/*
 * Shows mock-exam list items with a title, an optional teacher line, a submission count, a price
 * and a purchase-state badge. A discounted item also shows its original price struck through, and
 * a zero price is labeled free. Month strings are loaded from a resource array in the constructor.
 * getView reuses rows through a ViewHolder tag and resets visibility on each call, because a
 * recycled row may still carry the previous item's hidden views.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.SimulationExamItemBean;

import java.util.ArrayList;

public class SimulationExamListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SimulationExamItemBean> dataList;
	private String mMonthList[];

	public SimulationExamListAdapter(Context mContext, ArrayList<SimulationExamItemBean> dataList) {
		super();
		this.mContext = mContext;
		this.dataList = dataList;
		mMonthList = mContext.getResources().getStringArray(R.array.activity_everydaytestlist_month_string);
	}

	@Override
	public int getCount() {
		// dataList is used directly, so it must not be null.
		return dataList.size();
	}

	@Override
	public SimulationExamItemBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row looks up its views and stores them in a ViewHolder tag; a
		// recycled row goes straight to binding.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_simulationlist_item_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.view_simulation_listitem_title);
			holder.mState = (TextView) convertView.findViewById(R.id.view_simulation_listitem_statetext);
			holder.mNum = (TextView) convertView.findViewById(R.id.view_simulation_listitem_num);
			holder.mTeacher = (TextView) convertView.findViewById(R.id.view_simulation_listitem_teachername);
			holder.mPrice = (TextView) convertView.findViewById(R.id.view_simulation_listitem_price);
			holder.mStateLayout = (RelativeLayout) convertView.findViewById(R.id.view_simulation_listitem_statebg);
			holder.mOldPrice = (TextView) convertView.findViewById(R.id.view_simulation_listitem_oldprice);
			convertView.setTag(holder);
		}
		SimulationExamItemBean item = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mTitle.setText(item.title);
		holder.mTeacher.setText(String.format(mContext.getResources().getString(R.string.make_sheet_teacher_string), item.tuname));
		// Both views are made visible again before the checks below, since a recycled row may have
		// hidden them.
		holder.mOldPrice.setVisibility(View.VISIBLE);
		holder.mTeacher.setVisibility(View.VISIBLE);
		holder.mNum.setText(String.format(mContext.getResources().getString(R.string.already_submit_num_string), item.nums));
		if (TextUtils.isEmpty(item.tuname)) {
			holder.mTeacher.setVisibility(View.GONE);
		}
		// discount_price must be numeric text, or parseFloat throws; for example "12.5" shows 12.5
		// as the price with the original price struck through, while "0" falls to the plain-price
		// branch.
		if (Float.parseFloat(item.discount_price) > 0) {
			setPrice(holder.mPrice, "￥" + item.discount_price);
			setPrice(holder.mOldPrice, "￥" + item.price);
			// The strike-through flag is added with a bitwise OR to the paint's existing flags; on
			// rows without a discount the old-price view is hidden instead.
			holder.mOldPrice.getPaint().setFlags(holder.mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			setPrice(holder.mPrice, "￥" + item.price);
			holder.mOldPrice.setVisibility(View.GONE);
		}
		// Only the exact strings "0" and "0.00" count as free, and the free label replaces
		// whatever price text was set above; "0.0" would still show as a price.
		if (item.price.equals("0") || item.price.equals("0.00")) {
			holder.mPrice.setText(R.string.free_string);
		}
		// Both values default to 0; if state parses but over fails, state keeps its parsed value
		// and over stays 0.
		int state = 0;
		int over = 0;
		try {
			state = Integer.parseInt(item.state);
			over = Integer.parseInt(item.over);
		} catch (Exception e) {
		}
		setStateBg(holder.mStateLayout, holder.mState, state, over);

		return convertView;
	}

	/**
	 * Only the first character, the ￥ sign, gets the small price style; for "￥29" the sign is
	 * small and "29" keeps the view's normal style.
	 */
	private void setPrice(TextView priceTv, String price) {
		SpannableString msp = new SpannableString(price);
		msp.setSpan(new TextAppearanceSpan(mContext, R.style.price_small), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceTv.setText(msp, TextView.BufferType.SPANNABLE);
	}

	/**
	 * register 0 with end 0 shows the register-now badge, register 0 with end 1 shows the ended
	 * badge, and register 1 shows the registered badge; any other pair leaves the badge as it was,
	 * which on a recycled row is the previous item's badge.
	 */
	private void setStateBg(RelativeLayout stateBg, TextView stateTv, int register, int end) {
		// 0是未购买，1是已购买
		if (register == 0) {
			// end=1表示已结束，0未结束
			switch (end) {
			case 0:
				stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_get);
				stateTv.setText(R.string.register_now_string);
				break;
			case 1:
				stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_over);
				stateTv.setText(R.string.register_over_string);
				break;
			default:
				break;
			}
		} else if (register == 1) {
			stateBg.setBackgroundResource(R.drawable.melrinia_simulation_state_ok);
			stateTv.setText(R.string.already_register_string);
		}
	}

	private static class ViewHolder {
		public TextView mTitle;
		public TextView mState;
		public TextView mNum;
		public TextView mTeacher;
		public TextView mPrice;
		public TextView mOldPrice;
		public RelativeLayout mStateLayout;
	}
}
