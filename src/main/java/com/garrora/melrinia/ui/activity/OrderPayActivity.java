/*
 * Shows the details of one course order and starts an Alipay or WeChat payment for it, then
 * forwards the outcome to the result screen. The order comes from the intent in shouldContinue.
 * initData fills the title, amount and any delivery rows that have values. A tap on a payment row
 * sets payType and calls requestPayInfo. That call fetches the order's pay info, storing
 * commodityType and payTime, and hands the payload to the matching pay starter. onPayResult,
 * reached directly from a WeChat pay event, reads those stored fields. It posts refresh or
 * purchase events, opens OrderPayResultActivity and closes this screen.
 */
package com.garrora.melrinia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.CourseOrderModel;
import com.garrora.melrinia.bean.OnAutoRefreshUserInfoEvent;
import com.garrora.melrinia.bean.OnRefreshBrowserEvent;
import com.garrora.melrinia.bean.OnSimulationExamBuyEvent;
import com.garrora.melrinia.bean.OnTeacherServiceBuyEvent;
import com.garrora.melrinia.bean.OnWXPayEvent;
import com.garrora.melrinia.bean.OrderStateEvent;
import com.garrora.melrinia.bean.PayResult;
import com.garrora.melrinia.bean.httpinterface.OrderInfoPayInfoResponse.PayCommoditeTypeEnum;
import com.garrora.melrinia.bean.httpinterface.OrderInfoPayInfoResponse.PayTypeEnum;
import com.garrora.melrinia.bean.httpinterface.OrderInfoResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BasePayActivity {

	/**
	 * 订单数据
	 */
	private CourseOrderModel courseOrder;
	private TextView titleView;
	private TextView amountView;
	private TextView mailNameView;
	private LinearLayout mailNameLayout;
	private TextView mailAddressView;
	private LinearLayout mailAddressLayout;
	private TextView phoneView;
	private LinearLayout phoneLayout;
	private TextView qqView;
	private LinearLayout qqLayout;
	private LinearLayout infoLayout;
	private boolean requesting = false;
	/**
	 * 支付方式
	 */
	private PayTypeEnum payType;
	/**
	 * Set from the pay-info response. onPayResult uses it to choose which purchase event to post,
	 * and it is null until a pay-info request has succeeded.
	 */
	private PayCommoditeTypeEnum commodityType;
	/**
	 * The order time string from the pay-info response. onPayResult parses it as seconds.
	 */
	private String payTime;
	/**
	 * 顶部标题栏自定义组件
	 */
	private MyAppTitle appTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is set up only when isValid() is true.
		if(isValid()){
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			initTitle();
		}
	}

	@Override
	protected boolean shouldContinue() {
		// A missing or wrongly typed order stops setup here, so the rest of the class can use
		// courseOrder without null checks.
		courseOrder = (CourseOrderModel) getIntent().getSerializableExtra("ORDER_PAY_ORDERINFO");
		if(courseOrder == null){
			ToastUtils.showToast("", 1000);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected int getLayoutId() {
		// The window background is set as a side effect of supplying the layout.
		getWindow().setBackgroundDrawableResource(R.color.gray_f5f5f5);
		return R.layout.activity_orderpay;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findView(R.id.activity_orderpay_ordertitle);
		amountView = (TextView) findView(R.id.activity_orderpay_orderamount);
		amountView.getPaint().setFakeBoldText(true);
		mailNameView = (TextView) findView(R.id.activity_orderpay_mailname);
		mailAddressView = (TextView) findView(R.id.activity_orderpay_mailaddress);
		mailNameLayout = (LinearLayout) findView(R.id.activity_orderpay_mailname_layout);
		mailAddressLayout = (LinearLayout) findView(R.id.activity_orderpay_mailaddress_layout);
		phoneView = (TextView) findView(R.id.activity_orderpay_phone);
		phoneLayout = (LinearLayout) findView(R.id.activity_orderpay_phone_layout);
		qqView = (TextView) findView(R.id.activity_orderpay_qq);
		qqLayout = (LinearLayout) findView(R.id.activity_orderpay_qq_layout);
		infoLayout = (LinearLayout) findView(R.id.activity_orderpay_infolayout);
		// Every delivery row and the block holding them start hidden. initData reveals only the
		// ones whose order field has text.
		infoLayout.setVisibility(View.GONE);
		mailAddressLayout.setVisibility(View.GONE);
		mailNameLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		qqLayout.setVisibility(View.GONE);
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_orderpay_title_string);
	}

	@Override
	protected void initListeners() {
		findView(R.id.activity_orderpay_alipaylayout).setOnClickListener(this);
		findView(R.id.activity_orderpay_wxpaylayout).setOnClickListener(this);
	}


	@Override
	protected void initData() {
		if(courseOrder != null){
			AppLog.error(courseOrder.toString());
			// This flag becomes true if any one field is non-empty. For example, an order with
			// only a phone number shows the phone row and the info block, while the name, address
			// and QQ rows stay hidden.
			boolean haveDeliveryInfo = false;
			titleView.setText(courseOrder.title);
			amountView.setText(String.format(getString(R.string.activity_orderpay_orderamount_text_string), courseOrder.total_price));
			if(!TextUtils.isEmpty(courseOrder.realname)){
				mailNameView.setText(courseOrder.realname);
				mailNameLayout.setVisibility(View.VISIBLE);
				haveDeliveryInfo = true;
			}
			if(!TextUtils.isEmpty(courseOrder.address)){
				mailAddressView.setText(courseOrder.address);
				mailAddressLayout.setVisibility(View.VISIBLE);
				haveDeliveryInfo = true;
			}
			if(!TextUtils.isEmpty(courseOrder.phone)){
				phoneView.setText(courseOrder.phone);
				phoneLayout.setVisibility(View.VISIBLE);
				haveDeliveryInfo = true;
			}
			if(!TextUtils.isEmpty(courseOrder.qq)){
				qqView.setText(courseOrder.qq);
				qqLayout.setVisibility(View.VISIBLE);
				haveDeliveryInfo = true;
			}
			if(haveDeliveryInfo){
				infoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OnWXPayEvent event){
		if(event != null){
			// Error code 0 counts as success and goes straight to onPayResult. Any other code
			// leaves the user on this screen with a toast made of the code followed by the
			// message. For example, code -2 with no message shows "-2" followed by the generic
			// failure text.
			if(event.errorCode == 0){
				onPayResult(PayStatus.PAYSUCCESS);
			} else {
				String errorStr = event.errorStr;
				if(TextUtils.isEmpty(errorStr)){
					errorStr = getString(R.string.info_operate_faile_tip_string);
				}
				ToastUtils.showToast(event.errorCode + errorStr, 1000);
			}
		}
	}
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		//初始化标题栏
		try {
			appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			appTitle.initViewsVisible(true, false, true, false,true);
			// The left button is set twice. The later call with UrlConfig.blankPadding is the one
			// that remains.
			appTitle.setLeftButton(0, "");

			appTitle.setAppTitle(getString(R.string.activity_orderpay_title_string));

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

	@Override
	protected void onPayResult(PayStatus payStatus) {
		PayResult payResult = new PayResult();
		payResult.payType = payType;
		payResult.account = courseOrder.total_price;
		payResult.orderNum = courseOrder.ordersn;
		// payTime holds seconds, so it is multiplied by 1000 to get milliseconds. For example,
		// "1500000000" becomes 1500000000000. A null or non-numeric value falls back to the
		// current time.
		long target = 0;
		try {
			target = Long.parseLong(payTime) * 1000;
		} catch (Exception e) {
			target = System.currentTimeMillis();
		}
		payResult.payTime = TimeUtil.formatTime(target, "yyyy-MM-dd HH:mm:ss");
		if(PayStatus.PAYSUCCESS == payStatus ){
			payResult.isSuccess = true;
			// The event posted depends on the commodity type. VIP purchases refresh user info and
			// the browser. If commodityType is still null, no type-specific event is sent.
			if(commodityType == PayCommoditeTypeEnum.VIP){
				//通知刷新个人信息
				OnAutoRefreshUserInfoEvent refreshEvent = new OnAutoRefreshUserInfoEvent();
				EventBus.getDefault().post(refreshEvent);
				//通知刷新Browser
				OnRefreshBrowserEvent browserEvent = new OnRefreshBrowserEvent();
				EventBus.getDefault().post(browserEvent);
			}  else if (commodityType == PayCommoditeTypeEnum.TEACHERSERVICE) {
			} else if (commodityType == PayCommoditeTypeEnum.TEACHERDEMAND) {
				//通知教师服务购买成功
				OnTeacherServiceBuyEvent event = new OnTeacherServiceBuyEvent();
				event.serviceID=0;
				try {
					// If gid is not a number, serviceID keeps its value of 0 and the event is
					// posted anyway.
					event.serviceID = Integer.parseInt(courseOrder.gid);
				} catch (Exception e) {
				}
				EventBus.getDefault().post(event);
			} else if (commodityType == PayCommoditeTypeEnum.COMMIDITE) {
				//通知模拟考试购买成功
				OnSimulationExamBuyEvent  event = new OnSimulationExamBuyEvent();
				EventBus.getDefault().post(event);
			}
			// Every successful payment posts the order-state event and sets RESULT_OK for the
			// caller, whatever the commodity type.
			EventBus.getDefault().post(new OrderStateEvent(courseOrder, ""));
			Intent intent = new Intent();
			intent.putExtra("successed", 222);
			setResult(RESULT_OK, intent);
		}
		// The result screen opens and this activity finishes whether the payment succeeded or
		// failed.
		OrderPayResultActivity.start(this, payResult);
		finish();
	}

	

	/**
	 * 请求支付信息
	 */
	private void requestPayInfo() {
		if(requesting){
			return;
		}
		UrlConfig config = new UrlConfig();
		// Both placeholders come from state set before this call. ordersn comes from the intent
		// order, and payType was set by onClick just before requestPayInfo.
		String url = String.format(config.orderInfoUrl, courseOrder.ordersn, payType.getValue());
		if(!TextUtils.isEmpty(url)){
			// The simple class name is used as the request tag, so Http.cancel in onDestroy and
			// onBackPressed can drop this request if it is still pending.
			Http.get(getClass().getSimpleName(),url, new ResultCallback<OrderInfoResponse>() {
				@Override
				public void onSuccess(int statusCode, OrderInfoResponse response) {
					handleOrderInfo(statusCode, response);

				}
				public void handleOrderInfo(int statusCode, OrderInfoResponse response) {
					// The checks run in order: null response, non-empty state, missing res. Each
					// failure shows a toast and closes the screen. After that, a screen that is
					// already closing is left alone.
					if(response == null) {
						ToastUtils.showToast("", 1000);
						OrderPayActivity.this.finish();
						return;
					}
					if(!"".equals(response.state)) {
						ToastUtils.showToast(response.errmsg, 1000);
						OrderPayActivity.this.finish();
						return;
					}
					if(response.res == null) {
						ToastUtils.showToast("", 1000);
						OrderPayActivity.this.finish();
						return;
					}
					if (OrderPayActivity.this.isFinishing()) {
						return;
					}

					// commodityType and payTime are stored before the pay client starts, because
					// onPayResult reads them when the result comes back.
					commodityType = PayCommoditeTypeEnum.getPayCommitditeType(response.res.type);
					if(payType == null){
						return;
					}

					payTime = response.res.ctime;
					switch(payType){
						case ALIPAY:
							// A missing payload for the chosen method returns without any message,
							// and the user stays on this screen.
							if(response.res.alipay == null){
								return;
							}
							startAlipay(response.res.alipay);
							break;
						case WXPAY:
							if(response.res.wxpay == null){
								return;
							}
							startWxPay(response.res.wxpay);
							break;
						default:
							return;
					}

				}
				@Override
				public void onStart() {
					super.onStart();
					// A progress indicator covers the request. onFinish hides it again.
					OrderPayActivity.this.getLoadingLayout().showProgress();

				}

				@Override
				public void onFinish() {
					super.onFinish();
					OrderPayActivity.this.getLoadingLayout().hideProgress();
				}
				@Override
				public void onFailure(String errorMsg,String errorCode) {
					super.onFailure(errorMsg,errorCode);
					// A network failure closes the payment screen.
					OrderPayActivity.this.finish();
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		if (TimeUtil.isFastClick()) {
			//如果处在快速点击状态中，就直接退出不进行点击处理
			return;
		}
		switch(v.getId()){
		case R.id.activity_orderpay_alipaylayout:
			//支付宝支付
			payType = PayTypeEnum.ALIPAY;
			requestPayInfo();
			break;
		case R.id.activity_orderpay_wxpaylayout:
			payType = PayTypeEnum.WXPAY;
			requestPayInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Http.cancel(this, getClass().getSimpleName());
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with back also drops the pay-info request, so its callbacks do not act on a
		// closed screen.
		Http.cancel(this, getClass().getSimpleName());
	}
}
