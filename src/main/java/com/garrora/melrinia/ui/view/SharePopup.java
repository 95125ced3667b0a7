/*
 * A full-width bottom popup of share targets. Every share button, the cancel button and the top
 * area send their clicks to the single listener from the caller, which tells them apart by view
 * id. The popup adds no dismiss handling of its own.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garrora.melrinia.R;

public class SharePopup extends PopupWindow
{
	private View contentView;
	private View rootView;

	public SharePopup(Activity activity, View.OnClickListener listener)
	{
		super(activity);
		contentView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_share_alert_dialog, null);
		rootView = contentView.findViewById(R.id.pop_root_view);
		contentView.findViewById(R.id.share_select_qq).setOnClickListener(
				listener);
		contentView.findViewById(R.id.share_select_qzome).setOnClickListener(
				listener);
		contentView.findViewById(R.id.share_select_renren).setOnClickListener(
				listener);
		contentView.findViewById(R.id.share_select_sina).setOnClickListener(
				listener);
		contentView.findViewById(R.id.share_select_wechat).setOnClickListener(
				listener);
		contentView.findViewById(R.id.share_select_wechatm).setOnClickListener(
				listener);
		contentView.findViewById(R.id.share_select_cancle).setOnClickListener(
				listener);
		// The area above the buttons also goes to the listener, so the caller decides what a tap
		// outside the buttons does.
		contentView.findViewById(R.id.pop_top_layout).setOnClickListener(listener);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.select_pic_dialog_style);
		// Alpha 0xb0 is 176 of 255, a black backdrop about 69 percent opaque.
		ColorDrawable drawable = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(drawable);
	}
}
