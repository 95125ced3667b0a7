/*
 * Shows one course order, fetched by its order number, with buyer details, service, price
 * breakdown, creation time and, depending on the order's state, chat, pay-type and pay-now
 * controls. start launches the screen with the order number in the ORDER_SN extra, shouldContinue
 * reads it back and initData requests the order info. A successful response goes to showOrder,
 * which stores the model in order and rebuilds every section. Clicks and the payment event both
 * work from that stored order: clicks are ignored until it exists, and a matching OrderStateEvent
 * updates it in place and redraws. The loading flag keeps retries from overlapping a request that
 * is still running.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.garrora.melrinia.bean.CourseOrderStatEnum;
import com.garrora.melrinia.bean.OrderStateEvent;
import com.melrinia.kyorder.model.httpinterface.CourseOrderInfoResponse;
import com.melrinia.kyorder.model.httpinterface.OrderInfoPayInfoResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends NewBaseActivity {
	private TextView orderSnText;
	private TextView nameText;
	private TextView phoneText;
	private TextView qqText;
	private RelativeLayout usernameLayout;
	private RelativeLayout userphoneLayout;
	private RelativeLayout userqqLayout;
	private LinearLayout userinfoLayout;
	private LinearLayout serviceLayout;
	private TextView serviceNameText;
	private TextView serviceIntroText;
	private TextView servicePriceText;
	private LinearLayout serviceTermLayout;
	private TextView serviceTermText;
	private CheckBox serviceCheckBox;
	private TextView payTypeText;
	private TextView totalAccountText;
	private TextView accountCutText;
	private TextView realAccountText;
	private TextView accountTimeText;
	private TextView payNowText;
	private ImageView chatImage;
	private LinearLayout operateLayout;
	private StatusLayout statusLayout;

	/**
	 * Order currently on screen; it is null until the first successful load and is replaced by
	 * each showOrder call.
	 */
	private CourseOrderModel order;
	private String orderSn;
	/**
	 * True between a request's onStart and onFinish; loadOrderInfo does nothing while it is set.
	 */
	private boolean loading = false;
	private MyAppTitle appTitle;
	private LinearLayout paytypeLayout;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPaySuccessEvent(OrderStateEvent event) {
		// Acts only on events for the order on screen whose new state differs from the current
		// one, so repeated events or events for other orders cause no redraw.
		if (event != null && order != null && !TextUtils.isEmpty(event.orderSN) && event.orderSN.equals(order.ordersn) && order.state != event.newState) {
			order.state = event.newState;
			// A pay type of 0 or less leaves the stored pay type as it was.
			if(event.payType>0){
				order.paytype = event.payType;
			}
			//当前页面所显示订单，收到成功支付通知，修改订单状态
			showOrder(order);
		}
	}


	public static void start(Context from, String orderSN) {
		// Needs both a context and a non-empty order number; otherwise it only shows the
		// parameter-error toast.
		if (from != null && !TextUtils.isEmpty(orderSN)) {
			Intent intent = new Intent(from, OrderDetailActivity.class);
			intent.putExtra("ORDER_SN", orderSN);
			// A failure to start the activity is swallowed without any message.
			try {
				from.startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			ToastUtil.showResource(R.string.info_intent_params_error, 1000);
		}
	}

	@Override
	protected boolean shouldContinue() {
		Intent intent = getIntent();
		// Uses the same extra key that start writes; every later order-info request formats this
		// value into its URL.
		orderSn = intent.getStringExtra("ORDER_SN");
		// A missing or empty order number shows the error toast and closes the screen.
		if (TextUtils.isEmpty(orderSn)) {
			ToastUtil.showResource(R.string.info_intent_params_error, 1000);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_orderdetail_title);
	}

	@Override
	protected int getLayoutId() {
		// Sets the window background to white as a side effect before returning the layout.
		getWindow().getDecorView().setBackgroundResource(R.color.white);
		return R.layout.activity_orderdetail;
	}

	@Override
	protected void initViews() {
		orderSnText = (TextView) findView(R.id.orderdetail_ordersn);
		nameText = (TextView) findView(R.id.orderdetail_name);
		phoneText = (TextView) findView(R.id.orderdetail_phone);
		serviceNameText = (TextView) findView(R.id.orderdetail_service_name);
		serviceIntroText = (TextView) findView(R.id.orderdetail_service_intro);
		servicePriceText = (TextView) findView(R.id.orderdetail_service_price);
		serviceCheckBox = (CheckBox) findView(R.id.orderdetail_service_checkbox);
		serviceTermText = (TextView) findView(R.id.orderdetail_service_term);
		payTypeText = (TextView) findView(R.id.orderdetail_pay_type);
		totalAccountText = (TextView) findView(R.id.orderdetail_total_account);
		accountCutText = (TextView) findView(R.id.orderdetail_account_cut);
		realAccountText = (TextView) findView(R.id.orderdetail_account_real_num);
		accountTimeText = (TextView) findView(R.id.orderdetail_account_time);
		chatImage = (ImageView) findView(R.id.orderdetail_chat);
		payNowText = (TextView) findView(R.id.orderdetail_paynow);
		paytypeLayout = (LinearLayout) findView(R.id.orderdetail_paytype_layout);
		statusLayout = (StatusLayout) findView(R.id.orderdetail_status_layout);
		serviceLayout = (LinearLayout) findView(R.id.orderdetail_service_layout);
		qqText = (TextView) findView(R.id.orderdetail_qq);
		usernameLayout = (RelativeLayout) findView(R.id.orderdetail_username_layout);
		userphoneLayout = (RelativeLayout) findView(R.id.orderdetail_userphone_layout);
		userqqLayout = (RelativeLayout) findView(R.id.orderdetail_userqq_layout);
		userinfoLayout = (LinearLayout) findView(R.id.orderdetail_userinfo_layout);
		serviceTermLayout = (LinearLayout) findView(R.id.orderdetail_service_term_layout);
		operateLayout = (LinearLayout) findView(R.id.orderdetail_operate_layout);

		// The status overlay starts hidden until a load result sets it.
		statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
		initTitleBar();
		getLoadingLayout().setLoadingBackground(android.R.color.transparent);
	}

	private void initTitleBar(){
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.setAppTitle(getString(R.string.activity_orderdetail_title));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initData() {
		loadOrderInfo();
	}

	@Override
	protected void initListeners() {
		payNowText.setOnClickListener(this);
		chatImage.setOnClickListener(this);
		serviceTermText.setOnClickListener(this);
		// Tapping the status layout, shown after an error, sends the same order-info request
		// again.
		statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
			@Override
			public void click() {
				loadOrderInfo();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Rapid repeat taps, as TimeUtil judges them, are dropped, as are taps before any order
		// has loaded.
		if (TimeUtil.isFastClick()) return;
		if (order == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.orderdetail_service_term:
				// This intent is declared in the switch block's shared scope, which is why the
				// pay-now branch reuses it without declaring it again.
				Intent intent = new Intent(this, BrowserActivity.class);
				intent.putExtra("BROWSER_URL_INFO", new UrlConfig().clauseUrl);
				startActivity(intent);
				break;

			case R.id.orderdetail_chat:
				GAHelper.sendEvent(GAHelper.ga_event_category_user,GAHelper.ga_event_action_user_order_talk,order.name);
				UrlRouter opener = new UrlRouter();
				opener.handleUrl(this, order.consult_url);
				break;

			case R.id.orderdetail_paynow:
				GAHelper.sendEvent(GAHelper.ga_event_category_user,GAHelper.ga_event_action_user_order_pay,order.name);
				// Paying needs the agreement checkbox ticked; showOrder enables that box only for
				// orders waiting for payment.
				if (!serviceCheckBox.isChecked()) {
					ToastUtil.showText("", 1000);
				} else {
					intent = new Intent(this, OrderPayActivity.class);
					// The whole order model goes to the payment screen as the ORDER_PAY_ORDERINFO
					// extra.
					intent.putExtra("ORDER_PAY_ORDERINFO", order);
					startActivity(intent);
				}
				break;
		}
	}

	private void loadOrderInfo() {
		// Skips the call while a request is running, for example when the retry view is tapped
		// again during loading.
		if (!loading) {
			String url = String.format(new UrlConfig().orderInfoUrl, orderSn);
			HttpClient.request(getClass().getSimpleName(), url, new HttpResponseCallback<CourseOrderInfoResponse>() {
				@Override
				public void onSuccess(int statusCode, CourseOrderInfoResponse model) {
					handleSuccess(statusCode, model);
				}

				@Override
				public void onStart() {
					getLoadingLayout().showProgress();
					loading = true;
					statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
					super.onStart();
				}

				@Override
				public void onFinish() {
					getLoadingLayout().hideProgress();
					loading = false;
					super.onFinish();
				}

				public void handleSuccess(int statusCode, CourseOrderInfoResponse model) {
					if (model != null && model.res != null) {
						// The response's state string is parsed as an int, and 0 means the order
						// can be shown; any other value shows the error state and the server's
						// errmsg. A non-numeric state makes parseInt throw inside this callback.
						if (Integer.parseInt(model.state) == 0) {
							showOrder(model.res);
							GAHelper.sendView(GAHelper.ga_view_usercenter+AnalyticsUtils.pathSeparator+""+AnalyticsUtils.pathSeparator+""+model.res.name);
						} else {
							statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
							ToastUtil.showText(model.errmsg, 1000);
						}
					} else {
						// A missing body or a missing order also ends in the error state, but
						// without a toast.
						statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
					}
				}

				@Override
				public void onFailure(String errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// Runs the base failure handling first, then shows the error state, which can
					// be tapped to retry.
					statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
				}
			});
		}
	}

	private void showOrder(CourseOrderModel model) {
		// Stores the model first, because the click handlers and the payment event read order
		// rather than the response.
		order = model;
		//个人信息
		orderSnText.setText(order.ordersn);
		// Each contact row is shown only when its value is non-empty, and the whole user-info
		// group is hidden when all three values are empty.
		boolean userinfoEmpty = true;
		if (!TextUtils.isEmpty(order.realname)) {
			nameText.setText(order.realname);
			usernameLayout.setVisibility(View.VISIBLE);
			userinfoEmpty = false;
		} else {
			usernameLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(order.phone)) {
			phoneText.setText(order.phone);
			userphoneLayout.setVisibility(View.VISIBLE);
			userinfoEmpty = false;
		} else {
			userphoneLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(order.qq)) {
			qqText.setText(order.qq);
			userqqLayout.setVisibility(View.VISIBLE);
			userinfoEmpty = false;
		} else {
			userqqLayout.setVisibility(View.GONE);
		}

		if(userinfoEmpty){
			userinfoLayout.setVisibility(View.GONE);
		}else{
			userinfoLayout.setVisibility(View.VISIBLE);
		}

		//服务详情
		if (TextUtils.isEmpty(order.title)) {
			// An empty title or intro hides that view; a non-empty one only sets the text and
			// leaves the view's visibility as it is.
			serviceNameText.setVisibility(View.GONE);
		} else {
			serviceNameText.setText(order.title);
		}
		if (TextUtils.isEmpty(order.intro)) {
			serviceIntroText.setVisibility(View.GONE);
		} else {
			serviceIntroText.setText(order.intro);
		}
		// Each price is shown as the account_flag string followed by the raw field value, and the
		// coupon amount also gets a leading minus sign.
		servicePriceText.setText(getString(R.string.activity_orderdetail_account_flag) + order.total_price);

		// Only type "1" shows the service-term row.
		if("1".equals(order.type)){
			serviceTermLayout.setVisibility(View.VISIBLE);
		}else{
			serviceTermLayout.setVisibility(View.GONE);
		}

		//价格选项
		totalAccountText.setText(getString(R.string.activity_orderdetail_account_flag) + order.total_price);
		accountCutText.setText("-" + getString(R.string.activity_orderdetail_account_flag) + order.couponprice);
		realAccountText.setText(getString(R.string.activity_orderdetail_account_flag) + order.price);
		long l = System.currentTimeMillis();
		try {
			// ctime holds seconds and is turned into milliseconds for formatting, so "60" becomes
			// 60000; an unparsable or null value keeps the current time instead.
			l = Long.parseLong(order.ctime) * 1000;
		} catch (Exception e) {

		}
		accountTimeText.setText(TimeUtil.formatTime(l, "yyyy-MM-dd HH:mm:ss"));


		// Each redraw starts with the operate bar and pay-type row hidden and the checkbox
		// disabled; the switch below turns on only what the state needs, so any other state shows
		// none of them.
		operateLayout.setVisibility(View.GONE);
		serviceCheckBox.setEnabled(false);
		paytypeLayout.setVisibility(View.GONE);
		CourseOrderStatEnum cose = CourseOrderStatEnum.getEnum(order.state);
		switch (cose) {
			case FINISHPAY:
				payNowText.setVisibility(View.GONE);
				chatImage.setVisibility(View.VISIBLE);
				operateLayout.setVisibility(View.VISIBLE);
				//是否已经支付信息
				if (order.paytype == OrderInfoPayInfoResponse.PayTypeEnum.ALIPAY.getValue()) {
					paytypeLayout.setVisibility(View.VISIBLE);
					payTypeText.setText(getString(R.string.activity_payresult_pay_alipay));
				}
				if (order.paytype == OrderInfoPayInfoResponse.PayTypeEnum.WXPAY.getValue()) {
					paytypeLayout.setVisibility(View.VISIBLE);
					payTypeText.setText(getString(R.string.activity_payresult_pay_wpay));
				}
				break;
			case WAITPAY:
				// Orders waiting for payment show chat and pay-now and unlock the agreement
				// checkbox that onClick checks before paying.
				chatImage.setVisibility(View.VISIBLE);
				operateLayout.setVisibility(View.VISIBLE);
				payNowText.setVisibility(View.VISIBLE);
				serviceCheckBox.setEnabled(true);
				break;
		}
		// Hides the status overlay once the order is drawn, which clears an earlier error view.
		statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
	}
}
