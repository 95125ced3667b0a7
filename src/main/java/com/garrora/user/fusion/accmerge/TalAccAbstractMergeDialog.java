/*
 * Base dialog holding a content area that subclasses fill, a loading overlay and a custom toast.
 * The constructor records the orientation and builds the layout. A layout-change listener on the
 * root compares orientation on every layout pass; on a change it inflates the layout again and
 * moves the content and overlay state into the new tree. Subclasses react to taps on the mask
 * through clickTranslucentLayer and switch the overlay with showLoading, showSuccess and
 * hideLoading.
 */
package com.garrora.user.fusion.accmerge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.util.TalDeviceUtils;

public abstract class TalAccAbstractMergeDialog extends Dialog {
	private View mLoadingView;
	private TextView tvLoading;
	private View ivLoadingSuccess;
	private Toast mToast;
	private View vMask;
	private TextView tvToast;
	protected View vLoadingContent;
	protected RelativeLayout rlContent;


	/**
	 * Last seen orientation; the layout listener compares against it and rewrites it.
	 */
	private volatile int ori;
	
	public TalAccAbstractMergeDialog(Context context) {
		// ori is read before initView so the first layout pass sees no change and does not
		// rebuild.
		super(context, R.style.TalAccTransparent);
		ori = context.getResources().getConfiguration().orientation;
		initView();
	}

	private void initView(){
		setContentView(R.layout.tal_acc_dialog_account_merge);
		rlContent = (RelativeLayout) findViewById(R.id.rl_dialog_account_merge_content);
		vLoadingContent = findViewById(R.id.rl_dialog_account_merge_loading_view);
		mLoadingView = findViewById(R.id.loading_dialog_acc_merge);
		tvLoading = (TextView) findViewById(R.id.tv_dialog_acc_merge_loading);
		ivLoadingSuccess = findViewById(R.id.iv_dialog_acc_merge_success);

		vMask = findViewById(R.id.v_dialog_acc_merge_mask);
		vMask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                clickTranslucentLayer();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// 监听屏幕方向改变，方向变化时重建布局
		findViewById(R.id.fl_dialog_acc_merge_root).addOnLayoutChangeListener(new View
				.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				int newOri = v.getResources().getConfiguration().orientation;
				if(newOri != ori){
					ori = newOri;
					// ori is updated before rebuilding so that the listener attached to the new
					// root sees the current orientation and does not rebuild again. setContentView
					// replaces the whole tree, so the children of rlContent and the loading or
					// success state are carried over into the new tree.
					RelativeLayout oldContent = rlContent;
					// The loading state is read before initView because initView points these
					// fields at the views of the new tree.
					CharSequence loadingText = tvLoading.getText();
					int loadingVisibility = vLoadingContent.getVisibility();
					int spinnerVisibility = mLoadingView.getVisibility();
					int successVisibility = ivLoadingSuccess.getVisibility();
					initView();
					rlContent.removeAllViews();
					// Each child is removed from the old parent before being added, since a view
					// can belong to only one parent and addView would otherwise throw.
					while(oldContent.getChildCount() > 0){
						View child = oldContent.getChildAt(0);
						oldContent.removeViewAt(0);
						rlContent.addView(child);
					}
					tvLoading.setText(loadingText);
					vLoadingContent.setVisibility(loadingVisibility);
					mLoadingView.setVisibility(spinnerVisibility);
					ivLoadingSuccess.setVisibility(successVisibility);
				}
			}
		});
	}
	
	protected abstract void clickTranslucentLayer();
	protected void showLoading(String title){
		tvLoading.setText(title);
		vLoadingContent.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the success icon's space in the layout; showSuccess swaps the two the
		// other way.
		ivLoadingSuccess.setVisibility(View.INVISIBLE);
	}

	protected void hideLoading(){
		// Only the container is hidden, so the spinner and icon keep their states for the next
		// show.
		vLoadingContent.setVisibility(View.GONE);
	}
	protected void showSuccess(String title){
		tvLoading.setText(title);
		vLoadingContent.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.INVISIBLE);
		ivLoadingSuccess.setVisibility(View.VISIBLE);
	}

	protected void showToast(String msg, boolean longTime){
		// The toast and its text view are created once and then reused; every call sets the text,
		// duration, gravity and view again.
		if(mToast == null){
			mToast = new Toast(getContext());
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		if(tvToast == null){
			tvToast = new TextView(getContext());
			int padding = TalDeviceUtils.Dp2Px(getContext(), 10);
			tvToast.setPadding(padding, padding, padding, padding);
			tvToast.setBackgroundResource(R.drawable.shape_tal_acc_cornsers_8dp_c4000000);
			tvToast.setTextColor(Color.parseColor("#ffffff"));
		}
		mToast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		tvToast.setText(msg);
		mToast.setGravity(Gravity.CENTER, 0,0);
		mToast.setView(tvToast);
		mToast.show();
	}

}
