/*
 * Fills a list of course orders, one row each, with order number, title, price, creation time and
 * a colored status label. Rows are inflated once and their views cached in a ViewHolder kept in
 * the tag. Orders with course type id 20 or 21 also show total and remaining counts. Orders
 * waiting for payment show cancel and pay buttons, whose taps go to the OrderOperateListener set
 * by setOrderOperateListener. The waiting-for-payment check runs last, so its visibility choices
 * override the type check.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseOrderModel;
import com.garrora.melrinia.bean.CourseOrderStatEnum;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CourseOrderModel> mDataList;

	/**
	 * Optional; taps on cancel or pay do nothing while it is null.
	 */
	private OrderOperateListener mOrderOperateListener;

	public OrderListAdapter(Context context, ArrayList<CourseOrderModel> dataList) {
		this.mContext = context;
		mDataList = dataList;
	}

	public void setOrderOperateListener(OrderOperateListener orderOperateListener) {
		mOrderOperateListener = orderOperateListener;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public CourseOrderModel getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the holder is set up; every later step reads this order.
		final CourseOrderModel courseOrderItem = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.view_course_myorder_list_item, parent, false);
			holder.tvTuname = (TextView)convertView
				.findViewById(R.id.tvTuname);
			holder.tvOrdersn = (TextView)convertView
				.findViewById(R.id.tv_ordersn);
			holder.tvStat = (TextView)convertView.findViewById(R.id.tvStat);
			holder.tvTitle = (TextView)convertView
				.findViewById(R.id.tvTitle);
			holder.tvSumPrice = (TextView)convertView
				.findViewById(R.id.tvSumPrice);
			holder.tvCtime = (TextView)convertView
				.findViewById(R.id.tvCtime);
			holder.courseLayout = (LinearLayout)convertView
				.findViewById(R.id.courseinfo_layout);
			holder.tvTotal2 = (TextView)convertView
				.findViewById(R.id.tvTotal2);
			holder.tvOver_num = (TextView)convertView
				.findViewById(R.id.tvOver_num);
			holder.rlTuname = (RelativeLayout)convertView
				.findViewById(R.id.rlTuname);
			holder.cancleOrder = (TextView) convertView.findViewById(R.id.tv_item_cancle_order);
			holder.payOrder = (TextView) convertView.findViewById(R.id.tv_item_pay_order);
			holder.content = (LinearLayout) convertView.findViewById(R.id.ll_my_order_cancle_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		setOrderStateText(holder,courseOrderItem);
		holder.tvOrdersn.setText(courseOrderItem.ordersn);
		holder.tvTitle.setText(courseOrderItem.title);
		// total_price is shown with two decimals, e.g. "12.5" becomes "12.50". A null or
		// non-numeric value is caught and the price text is cleared.
		try {
			double priceDouble = Double.valueOf(courseOrderItem.total_price);
			holder.tvSumPrice.setText(mContext.getString(R.string.activity_orderlist_orderprice,String.format("%.2f",priceDouble)));

		} catch (Exception e) {
			holder.tvSumPrice.setText("");
		}
		// ctime holds seconds as a decimal string; it is parsed, turned into milliseconds and
		// shown with the pattern yyyy-MM-dd HH:mm:ss. A null or non-numeric string makes parseLong
		// throw, and unlike the price this is not caught here.
		holder.tvCtime.setText(TimeUtil.formatTime(Long.parseLong(courseOrderItem.ctime) * 1000L, "yyyy-MM-dd HH:mm:ss"));
		// Cleared so a recycled row keeps no tap action on the name.
		holder.tvTuname.setOnClickListener(null);
		// Orders whose tid is "20" or "21" show the course block with total and over_num and hide
		// the button row; other types hide the course block.
		if("21".equals(courseOrderItem.tid) || "20".equals(courseOrderItem.tid)){
            holder.courseLayout.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            holder.tvTotal2.setText(courseOrderItem.total);
            holder.tvOver_num.setText(courseOrderItem.over_num);
        }else {
			holder.courseLayout.setVisibility(View.GONE);
		}

		// Runs after the type check and wins over it: a waiting order hides the course block even
		// for tid 20 or 21 and shows the button row. Fresh listeners capture this row's order, so
		// a recycled row acts on the order now shown.
		if(courseOrderItem.state == CourseOrderStatEnum.WAITPAY.getValue()){
			holder.courseLayout.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.cancleOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOrderOperateListener != null) {
						mOrderOperateListener.onCancleOrder(courseOrderItem);
					}
				}
			});
			holder.payOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOrderOperateListener != null) {
						mOrderOperateListener.onPayOrder(courseOrderItem);
					}
				}
			});
		}else {
			// Hiding the button row keeps any listeners left from an earlier waiting order out of
			// reach.
			holder.content.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Chooses the wait or done colors and background by comparing state with WAITPAY, then looks
	 * up the enum from state parsed as an integer to get the label. When no enum matches, the
	 * label keeps whatever text it had before.
	 */
	private void setOrderStateText(ViewHolder holder,CourseOrderModel orderItem) {
		if (CourseOrderStatEnum.WAITPAY.getValue() == orderItem.state) {
			holder.tvStat.setTextColor(ContextCompat.getColor(mContext,
				R.color.activity_course_orderstat_wait_textcolor));
			holder.tvStat.setBackgroundResource(R.drawable.course_order_orderstat_wait);
		} else {
			holder.tvStat.setTextColor(ContextCompat.getColor(mContext,
				R.color.activity_course_orderstat_done_textcolor));
			holder.tvStat.setBackgroundResource(R.drawable.course_order_orderstat_done);
		}

		CourseOrderStatEnum courseOrderStatEnum = CourseOrderStatEnum.getEnum(Integer.parseInt(orderItem.state));
		if (courseOrderStatEnum != null) {
			holder.tvStat.setText(CourseOrderStatEnum.getDescription(courseOrderStatEnum));
		}
	}

	/**
	 * Each call receives the order whose button was tapped.
	 */
	public interface OrderOperateListener{
		void onCancleOrder(CourseOrderModel courseOrderModel);
		void onPayOrder(CourseOrderModel courseOrderModel);
	}

	private static class ViewHolder {
		private TextView tvTuname;
		private TextView tvOrdersn;
		private TextView tvStat;
		private TextView tvTitle;
		private TextView tvSumPrice;
		private TextView tvCtime;
		private LinearLayout courseLayout;
		private TextView tvTotal2;
		private TextView tvOver_num;
		private RelativeLayout rlTuname;
		TextView cancleOrder;
        /**
         * 去支付
         **/
        TextView payOrder;
		/**
		 * Holds the cancel and pay buttons, shown only for orders waiting for payment.
		 */
		LinearLayout content;
	}

}
