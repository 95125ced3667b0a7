/*
 * Builds a full-width, content-height popup holding share targets and browser actions (collection,
 * refresh, download) from one inflated layout. Each wired view forwards its click to the caller's
 * listener, which tells actions apart by view id, and the click is then reported to analytics. The
 * suggest icon and its summary appear and take clicks only when the launching activity's intent
 * carries BROWSER_IS_SPE_RANK as true. setVisibility toggles only the share row, not the window,
 * and setDownloadView shows the download entry only for a non-empty url.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;

public class BrowserToolPopupWindow extends PopupWindow implements View.OnClickListener {
	
	/**
	 * Can be null; then clicks are only tracked.
	 */
	private View.OnClickListener mOperateListener;
	private View mMenuView;
	private LinearLayout l1_share;
	/**
	 * The activity is needed both for inflation and for reading its launching intent.
	 */
	public BrowserToolPopupWindow(final Activity context, View.OnClickListener itemsOnClick) {
		 super(context);
		 this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 mOperateListener = itemsOnClick;
	     LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     mMenuView = layoutInflater.inflate(R.layout.select_share_alert_dialog_new, null);
	     ImageView tmpOperateSuggest = ((ImageView) mMenuView.findViewById(R.id.operate_suggest));
	     TextView tmpOperateSummary = (TextView) mMenuView.findViewById(R.id.operate_suggest_sumary);
	     Intent intent = context.getIntent();
	     // The extra defaults to false, so an intent without it hides the suggest entry.
	     if (intent.getBooleanExtra("BROWSER_IS_SPE_RANK", false)) {
		     tmpOperateSummary.setVisibility(View.VISIBLE);
		     tmpOperateSuggest.setVisibility(View.VISIBLE);
		     tmpOperateSuggest.setOnClickListener(this);
         } else {
        	 tmpOperateSummary.setVisibility(View.GONE);
        	 // findViewById on a view returns that view when its own id matches, so this hides
        	 // tmpOperateSuggest itself; it gets no click listener in this branch.
        	 tmpOperateSuggest.findViewById(R.id.operate_suggest).setVisibility(View.GONE);
         }
	     mMenuView.findViewById(R.id.share_select_qq).setOnClickListener(this);
	     mMenuView.findViewById(R.id.share_select_qzome).setOnClickListener(this);
	     mMenuView.findViewById(R.id.share_select_sina).setOnClickListener(this);
	     mMenuView.findViewById(R.id.share_select_wechat).setOnClickListener(this);
	     mMenuView.findViewById(R.id.share_select_wechatm).setOnClickListener(this);
	     mMenuView.findViewById(R.id.share_select_cancle).setOnClickListener(this);
	     //顶部布局
	     mMenuView.findViewById(R.id.pop_top_layout).setOnClickListener(this);
	     mMenuView.findViewById(R.id.operate_collection).setOnClickListener(this);
	     mMenuView.findViewById(R.id.operate_refresh).setOnClickListener(this);
	     mMenuView.findViewById(R.id.operate_download_layout).setOnClickListener(this);
	     // 设置弹出窗体的View
	     this.setContentView(mMenuView);
	     // 设置弹出窗体的宽
	     this.setWidth(LayoutParams.MATCH_PARENT);
	     // 设置弹出窗体的高
	     this.setHeight(LayoutParams.WRAP_CONTENT);
	     // 设置弹出窗体动画效果
	     this.setAnimationStyle(R.style.select_pic_dialog_style);
	     // 实例化一个ColorDrawable颜色为半透明
	     ColorDrawable dw = new ColorDrawable(0xb0000000);
	     // 设置弹出窗体的背景
	     this.setBackgroundDrawable(dw);
	     // Kept so setVisibility can toggle the share row later; the null check there covers a
	     // layout without this id.
	     l1_share = (LinearLayout) mMenuView.findViewById(R.id.l1_share);
	 }
	public void setVisibility(boolean isVisibility) {
		if (l1_share != null) {
			if(isVisibility) {
				l1_share.setVisibility(View.VISIBLE);
			} else {
				l1_share.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null or empty url, for example "", hides the download entry; any other string shows it.
	 */
	public void setDownloadView(String url) {
		View downloadTool = mMenuView.findViewById(R.id.operate_download_layout);
		downloadTool.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// The caller's action runs before the analytics call.
		if (mOperateListener != null) mOperateListener.onClick(v);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
