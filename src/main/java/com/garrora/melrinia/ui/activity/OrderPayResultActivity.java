/*
 * Displays the outcome of a payment carried in a PayResult: success or failure text with an icon,
 * the amount, order number, time and payment method. Callers open it through start, which puts the
 * PayResult into the intent. shouldContinue reads it back and closes the screen if it is missing.
 * initViews also builds the title bar, and initData fills the views from the stored result.
 */
package com.garrora.melrinia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.PayResult;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

public class OrderPayResultActivity extends NewBaseActivity {

	private TextView resultView;
	private TextView accountView;
	private TextView orderNumView;
	private TextView orderTimeView;
	private TextView payTypeView;
	/**
	 *支付结果数据
	 */
	private PayResult payResult;
	/**
	 * 顶部标题栏自定义组件
	 */
	private MyAppTitle appTitle;

	/**
	 * 跳转到支付结果activity
	 * @param context 上下文对象
	 * @param payResult 支付结果bean
	 */
	public static void start(Context context , PayResult payResult){
		// With a null context or result, nothing starts and only an error toast appears.
		if(context != null && payResult != null){
			Intent intent = new Intent(context, OrderPayResultActivity.class);
			intent.putExtra("PAY_RESULT", payResult);
			context.startActivity(intent);
		} else {
			ToastUtils.showToast(R.string.info_intent_params_error,1000);
		}
	}

	@Override
	protected boolean shouldContinue() {
		// A failed cast is swallowed here and handled the same way as a missing extra by the null
		// check below.
		try {
			payResult = (PayResult) getIntent().getSerializableExtra("PAY_RESULT");
		} catch (Exception e) {
		}
		if(payResult == null){
			ToastUtils.showToast(R.string.info_intent_params_error,1000);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_payresult_title);
	}

	@Override
	protected int getLayoutId() {
		getWindow().setBackgroundDrawableResource(R.color.gray_eeeeee);
		return R.layout.activity_payresult;
	}

	@Override
	protected void initViews() {
		resultView = (TextView) findView(R.id.payresult_result);
		accountView = (TextView) findView(R.id.payresult_orderinfo_account);
		orderNumView = (TextView) findView(R.id.payresult_orderinfo_ordernum);
		orderTimeView = (TextView) findView(R.id.payresult_orderinfo_ordertime);
		payTypeView = (TextView) findView(R.id.payresult_orderinfo_paytype);
		// The title bar is initialised here along with the views. It has no separate listener
		// step.
		initTitle();
	}

	@Override
	protected void initData() {
		Drawable drawable;
		// payResult is non-null here only because shouldContinue stopped setup when it was
		// missing.
		if(payResult.isSuccess){
			resultView.setText(R.string.activity_payresult_success);
			drawable = ContextCompat.getDrawable(this, R.drawable.melrinia_payresult_success);
		} else {
			resultView.setText(R.string.activity_payresult_fail);
			drawable = ContextCompat.getDrawable(this, R.drawable.melrinia_payresult_fail);
		}
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		resultView.setCompoundDrawables(drawable, null,	null, null);
		accountView.setText(String.valueOf(payResult.account));
		orderNumView.setText(String.valueOf(payResult.orderNum));
		orderTimeView.setText(String.valueOf(payResult.payTime));
		// Only the two known pay types set a label. Any other value leaves the layout's default
		// text.
		switch(payResult.payType){
		case ALIPAY:
			payTypeView.setText(R.string.activity_payresult_pay_alipay);
			break;
		case WXPAY:
			payTypeView.setText(R.string.activity_payresult_pay_wpay);
			break;
		default:
			break;
		}
	}

	/**
	 * No click listeners are registered, so onClick below is never triggered by this screen's own
	 * views.
	 */
	@Override
	protected void initListeners() {

	}


	@Override
	public void onClick(View v) {

	}

	private void initTitle(){
		//初始化标题栏
		try {
			appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			appTitle.initViewsVisible(true, false, true, false,true);
			appTitle.setLeftButton(0, "");

			appTitle.setAppTitle(getString(R.string.activity_payresult_title));

			// The second setLeftButton call replaces the first one's empty text with
			// UrlConfig.blankPadding.
			appTitle.setLeftButton(0, UrlConfig.blankPadding);

			appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					onBackPressed();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
