/*
 * Backs a coupon selection list with two row layouts, cash for coupons of type 1 and discount for
 * any other type, both built by CouponItemView rather than inflated from a layout resource.
 * getView builds a row only when no recycled view is given, finds its child views into a
 * ViewHolder stored as the tag, then binds title, value, expiry date, rule text and the select
 * marker. setSizeText draws the value with a large integer part and a small fraction followed by a
 * unit character.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.ui.view.CouponItemView;

import java.util.ArrayList;

public class CouponListSelectAdapter extends BaseAdapter{

	private ArrayList<CouponBean> mData = null;
	
	private final int ITEM_CAST = 0;
	private final int ITEM_DISCOUNT = 1;
	/**
	 * Reported by getViewTypeCount so cash and discount rows recycle separately; getItemViewType
	 * returns only 0 or 1, which stays below it.
	 */
	private final int TYPE_MAX_COUNT = ITEM_DISCOUNT + 1;
	
	private boolean mIsUse = false;
	private boolean mIsOver = false;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	public CouponListSelectAdapter(Context context, ArrayList<CouponBean> data, boolean isUse, boolean isOver){
		this.mIsUse = isUse;
		this.mIsOver = isOver;
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null or empty input is ignored, leaving the old rows on screen.
	 */
	public void notifyData(ArrayList<CouponBean> data){
		if (data != null && data.size() != 0) {
			this.mData = data;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		if(mData == null) return 0;
		else return mData.size();
	}

	@Override
	public CouponBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only a type of exactly 1 counts as cash; every other type value, including 2, uses the
		// discount layout.
		return mData.get(position).getType() == 1 ? ITEM_CAST : ITEM_DISCOUNT;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case ITEM_CAST:
				// true is passed for the cash form and false for the discount form, matching the
				// id sets that initCastView and initDiscountView look up next.
				convertView = new CouponItemView(mContext, null,true).getView();
				initCastView(holder,convertView);
				break;
			case ITEM_DISCOUNT:
				convertView = new CouponItemView(mContext, null,false).getView();
				initDiscountView(holder, convertView);
				break;
			default:
				convertView = new CouponItemView(mContext, null,true).getView();
				initCastView(holder,convertView);
				break;
			}
			convertView.setTag(holder);
		}else {
			// The tag holds a holder for the same layout because the recycle pools are split by
			// view type.
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (type) {
		case ITEM_CAST:
		case ITEM_DISCOUNT:
			holder.title.setText(mData.get(position).getTname());
			// Type 2 shows its discount times ten with "折", so 0.5 becomes "5.0折"; other types
			// show the cut price, with "元" only for type 1.
			if (mData.get(position).getType() == 2) {
				setSizeText(holder.cast, String.valueOf(mData.get(position).getDiscount()*10.0), mData.get(position).getType() == 1);
			}else {
				setSizeText(holder.cast, String.valueOf(mData.get(position).getCut_price()), mData.get(position).getType() == 1);
			}
			
			holder.endTime.setText("到期时间: " + mData.get(position).getEday());
			holder.rule.setText(mData.get(position).getInfo());
			// VISIBLE and GONE are both set explicitly so a recycled row never keeps the previous
			// coupon's marker; the marker needs both use mode and a selected coupon.
			if (mIsUse && mData.get(position).isSelect()) {
				holder.select.setVisibility(View.VISIBLE);
			}else {
				holder.select.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}
	
	private void initCastView(ViewHolder holder,View convertView){
		holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_title);
		holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_value);
		holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_time);
		holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_rule);
		holder.select = (TextView) convertView.findViewById(R.id.tv_item_coupon_cast_select);
	}
	
	private void initDiscountView(ViewHolder holder,View convertView){
		holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_title);
		holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_value);
		holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_time);
		holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_rule);
		holder.select = (TextView) convertView.findViewById(R.id.tv_item_coupon_discount_select);
	}

	private static class ViewHolder {
		
		TextView title;
		TextView cast;
		TextView endTime;
		TextView rule;
		TextView select;
		EditText input;
		TextView add;
	}
	
	 /**
     * 設置大小不一致字體
     *
     * @param tview
     * @param str
     */
    private void setSizeText(TextView tview, String str,boolean isYuan) {
    	// A null or empty value leaves the view's current text unchanged.
    	if (str == null || str.equals("")) {
    		return;
    	}
        // The dot is escaped because split takes a regular expression; "5.0" yields ["5", "0"].
        String[] strs = str.split("\\.");
        int num_size = 25;//sp字體大小
        int small_size = 12;

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(num_size, true);
        AbsoluteSizeSpan sss = new AbsoluteSizeSpan(small_size, true);

        // The unit character is appended after the number and sits outside both spans, so it keeps
        // the view's default size.
        SpannableStringBuilder builder = new SpannableStringBuilder(str+(isYuan ? "元" :"折" ));
        if (strs.length > 0) {
        	builder.setSpan(ass, 0, strs[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// For "5.0折" the small span runs from 1 to 3 over ".0"; the end bound adds one for the
        	// dot, and reading strs[1] needs the value to contain a dot.
        	builder.setSpan(sss, strs[0].length(), strs[0].length() +1 + strs[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
        	builder.setSpan(ass, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(sss, str.length(), str.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tview.setText(builder);
    }
}
