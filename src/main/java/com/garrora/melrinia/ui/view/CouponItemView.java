/*
 * Builds a checkable coupon row by inflating one of two coupon layouts into itself, chosen by
 * isCast. It shows or hides that layout's select marker as the checked state changes, and only
 * setChecked changes that state.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class CouponItemView extends LinearLayout implements Checkable{
	
	private boolean checked;
	private TextView selectTextView;
	private View contentView;
	
	public CouponItemView(Context context, AttributeSet attrs,boolean isCast) {
		super(context, attrs);
		LayoutInflater flater = LayoutInflater.from(context);
		if (isCast) {
			// With attachToRoot true, inflate returns the root, so contentView is this view
			// itself; the select marker id must match the layout inflated in the same branch.
			contentView = flater.inflate(R.layout.item_coupon_cast_main, CouponItemView.this,true);
			selectTextView = (TextView)contentView.findViewById(R.id.tv_item_coupon_cast_select);
		}else {
			contentView = flater.inflate(R.layout.item_coupon_discount_main, CouponItemView.this,true);
			selectTextView = (TextView)contentView.findViewById(R.id.tv_item_coupon_discount_select);
		}
	}

	public View getView(){
		return contentView;
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked =checked;
		if (checked) selectTextView.setVisibility(View.VISIBLE);
		else selectTextView.setVisibility(View.GONE);
	}

	@Override
	public void toggle() {
	}

}
