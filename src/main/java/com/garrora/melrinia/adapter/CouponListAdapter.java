/*
 * Backs a coupon list with three row layouts: a cash layout for coupons of type 1, a discount
 * layout for any other type, and an "over" layout used for every row when the adapter is built
 * with isOver. getItemViewType picks the layout, and getView inflates it once per recycled view,
 * fills a shared ViewHolder through the matching init method, then binds title, value, expiry and
 * rule text. setSizeText renders the value with its integer part large and its fraction small,
 * followed by a unit character. The isUse flag decides whether a selected coupon shows its select
 * marker.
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

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter{

	/**
	 * Held by reference; getCount tolerates null, but getItem, getItemViewType and getView assume
	 * a list that contains the requested position.
	 */
	private ArrayList<CouponBean> mData = null;
	
	private final int ITEM_CAST = 0;
	private final int ITEM_DISCOUNT = 1;
	private final int ITEM_OVER = 2;
	private final int ITEM_ADD = 3;
	/**
	 * Reported by getViewTypeCount so the list keeps a separate recycle pool for each layout;
	 * every value getItemViewType returns must stay below it.
	 */
	private final int TYPE_MAX_COUNT = ITEM_ADD + 1;
	
	private boolean mIsUse = false;
	private boolean mIsOver = false;
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	
	public CouponListAdapter(Context context, ArrayList<CouponBean> data, boolean isUse, boolean isOver){
		this.mIsUse = isUse;
		this.mIsOver = isOver;
		mData = data;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null or empty list is ignored, so the adapter keeps showing its previous rows instead of
	 * clearing them.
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
		// In over mode the coupon type no longer chooses the layout; every row uses the over
		// layout.
		if (mIsOver) {
			return ITEM_OVER;
		}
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
			// One holder class serves all layouts; each init method fills only the fields its
			// layout has, so a holder built for the over layout has no select view.
			holder = new ViewHolder();
			switch (type) {
			case ITEM_CAST:
				convertView = mInflater.inflate(R.layout.item_coupon_cast_main, null);
				initCastView(holder,convertView);
				break;
			case ITEM_DISCOUNT:
				convertView = mInflater.inflate(R.layout.item_coupon_discount_main, null);
				initDiscountView(holder, convertView);
				break;
			case ITEM_OVER:
				convertView = mInflater.inflate(R.layout.item_coupon_over_main, null);
				initOverView(holder,convertView);
				break;
			case ITEM_ADD:
				convertView = mInflater.inflate(R.layout.item_coupon_add_main, null);
				initAddView(holder,convertView);
				break;
			default:
				convertView = mInflater.inflate(R.layout.item_coupon_cast_main, null);
				initCastView(holder,convertView);
				break;
			}
			convertView.setTag(holder);
		}else {
			// Reusing the tag is sound only because the recycle pools are split by view type, so a
			// recycled view always carries a holder for the same layout.
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (type) {
		case ITEM_CAST:
		case ITEM_DISCOUNT:
			holder.title.setText(mData.get(position).getTname());
			// Type 2 coupons show their discount times ten with the "折" suffix; other types show
			// the cut price, with "元" only when the type is 1. For a discount of 0.5 the text is
			// "5.0", giving "5.0折".
			if (mData.get(position).getType() == 2) {
				setSizeText(holder.cast, String.valueOf(mData.get(position).getDiscount()*10.0), mData.get(position).getType() == 1);
			}else {
				setSizeText(holder.cast, String.valueOf(mData.get(position).getCut_price()), mData.get(position).getType() == 1);
			}
			
			holder.endTime.setText("到期时间: " + mData.get(position).getEday());
			holder.rule.setText(mData.get(position).getInfo());
			// The marker shows only in use mode for a coupon flagged selected; setting GONE
			// explicitly resets a recycled row that showed it before.
			if (mIsUse && mData.get(position).isSelect()) {
				holder.select.setVisibility(View.VISIBLE);
			}else {
				holder.select.setVisibility(View.GONE);
			}
			break;
		case ITEM_OVER:
			holder.title.setText(mData.get(position).getTname());
			if (mData.get(position).getType() == 2) {
				setSizeText(holder.cast, String.valueOf(mData.get(position).getDiscount()*10.0), mData.get(position).getType() == 1);
			}else {
				setSizeText(holder.cast, String.valueOf(mData.get(position).getCut_price()), mData.get(position).getType() == 1);
			}
			// A state of 2 appends "(已使用)" after the expiry date on over rows; other states show
			// the date alone.
			if (mData.get(position).getState() == 2) {
				holder.endTime.setText("到期时间: " + mData.get(position).getEday() +"(已使用)");
			}else {
				holder.endTime.setText("到期时间: " + mData.get(position).getEday());
			}
			holder.rule.setText(mData.get(position).getInfo());
			break;
		}
		return convertView;
	}
	
	private void initAddView(ViewHolder holder,View convertView){
		holder.input = (EditText) convertView.findViewById(R.id.et_coupon_input);
		holder.add = (TextView) convertView.findViewById(R.id.tv_coupon_add);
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
	
	private void initOverView(ViewHolder holder,View convertView){
		holder.title = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_title);
		holder.cast = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_value);
		holder.endTime = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_time);
		holder.rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_over_rule);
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
    	// Nothing is set for a null or empty string, so the view keeps whatever text it had, which
    	// on a recycled row is the previous coupon's value.
    	if (str == null || str.equals("")) {
    		return;
    	}
        // split takes a regular expression, so the dot is escaped; "5.0" yields ["5", "0"], whose
        // lengths give the span bounds below.
        String[] strs = str.split("\\.");
        int num_size = 25;//sp字體大小
        int small_size = 12;

        // The true flag makes both sizes density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(num_size, true);
        AbsoluteSizeSpan sss = new AbsoluteSizeSpan(small_size, true);

        // The unit character is appended after the number and lies outside both spans, so it keeps
        // the view's own text size.
        SpannableStringBuilder builder = new SpannableStringBuilder(str+(isYuan ? "元" :"折" ));
        if (strs.length > 0) {
        	// For "5.0折" the large span covers "5" (0 to 1) and the small span covers ".0" (1 to
        	// 3); the bound adds one for the dot, so this path needs the value to contain a dot
        	// for strs[1] to exist.
        	builder.setSpan(ass, 0, strs[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	builder.setSpan(sss, strs[0].length(), strs[0].length() +1 + strs[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
        	builder.setSpan(ass, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(sss, str.length(), str.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The builder is passed as Spanned text, so the size spans are kept when it is displayed.
        tview.setText(builder);
    }
}
