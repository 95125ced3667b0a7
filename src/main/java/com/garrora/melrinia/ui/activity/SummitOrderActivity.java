/*
 * Shows an order confirmation screen for one product and submits it as a new order. The start
 * helpers pack the product, ids, price and optional contact or coupon data into intent extras, and
 * shouldContinue reads them back into fields. initViews and initData fill the form, then onCreate
 * fetches the server's view of the order. That fetch either forwards to OrderPayActivity when an
 * order already exists, or refreshes the price, coupon and mailing fields. cutPrice,
 * originalPrice, totalPrice and couponId are shared by the price display, the coupon events and
 * the submit request, which moves on to payment on success.
 */
package com.garrora.melrinia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.bean.OnTeacherServiceBuyEvent;
import com.garrora.melrinia.bean.PhoneEvent;
import com.garrora.melrinia.bean.QQEvent;
import com.garrora.melrinia.bean.httpinterface.AddCourseOrderResponse;
import com.garrora.melrinia.bean.httpinterface.GoodOrderInfoResponse;
import com.garrora.melrinia.ui.activity.ucenter.BindQQActivity;
import com.garrora.melrinia.ui.activity.ucenter.CouponSelectActivity;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 提交订单界面
 */

public class SummitOrderActivity extends NewBaseActivity{

	private MyAppTitle appTitle;

	public String productName;
	public String orderId;
	public String orderTypeId;
	private TextView goodNameView;
	private TextView goodPriceView;
	private TextView totalView;

	/**
	 * Set in the submit request's onStart and cleared in onFinish or resetSubmitState; while true,
	 * submitOrder returns at once so a second tap does not post a duplicate order.
	 */
	private boolean submitting = false;

	/**
	 * Strings from the intent extras; totalPrice starts as the full price and is overwritten with
	 * the discounted amount whenever a positive cutPrice is applied.
	 */
	private String totalCourse = "";
	private String price = "";
	private String totalPrice = "";
	private TextView courseNumView;
	private TextView coursePriceView;
	private EditText teacherEdit;
	private EditText phoneEdit;

	/**
	 * phone is never null after shouldContinue because getString falls back to ""; qq is null when
	 * the activity is launched through start.
	 */
	private String phone = "";
	private String qq = "";

	private TextView qqView;


	private RelativeLayout couponLayout = null;
	private TextView couponValueView = null;
	/**
	 * Sent as coupon_id on submit; null when the intent carries none, and set to "" when the user
	 * drops the coupon.
	 */
	private String couponId = null;
	/**
	 * cutPrice is the coupon discount and originalPrice the undiscounted price; a cutPrice of 0 or
	 * less means no coupon is applied.
	 */
	private double cutPrice = 0;
	private double originalPrice;

	private LoadingDialog loadingDialog = null;

	/**
	 * Launches without contact or coupon extras, so when read back phone becomes "", qq and
	 * couponId are null, and cutPrice is 0.
	 */
	public static void start(Context context,String productName, String orderId, String orderTypeId,
							 String totalPrice, String price, String totalCourse) {
		Intent intent = new Intent(context, SummitOrderActivity.class);
		intent.putExtra("ORDER_PRODUCT_Name", productName);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("ORDER_TYPE_ID", orderTypeId);
		intent.putExtra("ORDER_TOTAL_PRICE", totalPrice);
		intent.putExtra("ORDER_PRICE", price);
		intent.putExtra("TOTAL_COURSE", totalCourse);
		context.startActivity(intent);
	}

	/**
	 * Sends the same extras as start plus the phone and QQ values.
	 */
	public static void startWithContact(Context context,String productName, String orderId, String orderTypeId,
							 String totalPrice, String price, String totalCourse,String phone,String qq) {
		Intent intent = new Intent(context, SummitOrderActivity.class);
		intent.putExtra("ORDER_PRODUCT_Name", productName);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("ORDER_TYPE_ID", orderTypeId);
		intent.putExtra("ORDER_TOTAL_PRICE", totalPrice);
		intent.putExtra("ORDER_PRICE", price);
		intent.putExtra("TOTAL_COURSE", totalCourse);
		intent.putExtra("ORDER_PHONE", phone);
		intent.putExtra("ORDER_QQ",qq);
		context.startActivity(intent);
	}

	/**
	 * Also carries a preselected coupon id and its discount, which updatePriceView applies on
	 * first display.
	 */
	public static void startWithCoupon(Context context,String productName, String orderId, String orderTypeId,
									   String totalPrice, String price, String totalCourse,String phone,String qq
	,String couponId,double cutPrice) {
		Intent intent = new Intent(context, SummitOrderActivity.class);
		intent.putExtra("ORDER_PRODUCT_Name", productName);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("ORDER_TYPE_ID", orderTypeId);
		intent.putExtra("ORDER_TOTAL_PRICE", totalPrice);
		intent.putExtra("ORDER_PRICE", price);
		intent.putExtra("TOTAL_COURSE", totalCourse);
		intent.putExtra("ORDER_PHONE", phone);
		intent.putExtra("ORDER_QQ",qq);
		intent.putExtra("coupon_id",couponId);
		intent.putExtra("cut_price",cutPrice);
		context.startActivity(intent);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title, listeners and server fetch run only when isValid() passes; initListeners
		// relies on initViews having already set couponLayout and qqView.
		if(isValid()){
			initTitleBar();
			initListeners();
			loadOrderInfo();
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_course_course_summit_order);
	}

	@Override
	protected boolean shouldContinue() {
		// Copies every extra into fields and always returns true. totalPrice must hold a decimal
		// string because it is parsed straight into originalPrice; getDouble yields 0 when
		// cut_price is absent, meaning no coupon.
		productName = getIntent().getExtras().getString("ORDER_PRODUCT_Name");
		orderId = getIntent().getExtras().getString("ORDER_ID");
		orderTypeId = getIntent().getExtras().getString("ORDER_TYPE_ID");
		totalPrice = getIntent().getExtras().getString("ORDER_TOTAL_PRICE");
		price = getIntent().getExtras().getString("ORDER_PRICE");
		totalCourse = getIntent().getExtras().getString("TOTAL_COURSE");
		couponId = getIntent().getExtras().getString("coupon_id");
		cutPrice = getIntent().getExtras().getDouble("cut_price");
		originalPrice = Double.parseDouble(totalPrice);
		qq = getIntent().getExtras().getString("ORDER_QQ");
		phone = getIntent().getExtras().getString("ORDER_PHONE", "");
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_myorder_submitorder;
	}

	@Override
	protected void initViews() {
		goodNameView = findView(R.id.submit_order_goodname);
		goodPriceView = findView(R.id.submit_order_goodprice);
		totalView = findView(R.id.submit_order_totle);

		courseNumView = findView(R.id.submit_order_course_num);
		coursePriceView = findView(R.id.submit_order_course_price);

		teacherEdit = findView(R.id.submit_order_toteacher);
		phoneEdit = findView(R.id.submit_order_phone);

		qqView = findView(R.id.submit_order_qq);
		couponLayout = findView(R.id.submit_order_coupon_layout);
		couponValueView = findView(R.id.submit_order_coupon_value);
		mailNameEdit = findView(R.id.submit_order_mail_name);
		mailAddressEdit = findView(R.id.submit_order_mail_address);
		mailNameLayout = findView(R.id.submit_order_mail_name_layout);
		mailAddressLayout = findView(R.id.submit_order_mail_address_layout);
	}

	@Override
	protected void initData() {
		// Runs first so the coupon label and total reflect any coupon passed in the intent.
		updatePriceView();
		if (!TextUtils.isEmpty(productName)){
			goodNameView.setText(productName);
		}
		courseNumView.setText(totalCourse);
		coursePriceView.setText(price);
		qqView.setText(qq);
		// A phone of "" or "0" is treated as no number and leaves the field empty.
		if (!phone.equals("") && !phone.equals("0")){
			phoneEdit.setText(phone);
		}

	}

	/**
	 * Subtracts the discount with BigDecimal built from decimal strings, so 99.9 − 10 gives
	 * exactly 89.9 rather than a binary rounding result. A result of 0 or below is clamped to
	 * 0.01, so 20 − 30 shows 0.01. With no discount, totalPrice keeps its previous value and only
	 * the label changes.
	 */
	private void updatePriceView(){
		if (cutPrice > 0){
			BigDecimal totalPriceBig = new BigDecimal(Double.toString(originalPrice));
			BigDecimal cutPriceBig = new BigDecimal(Double.toString(cutPrice));
			double temp = totalPriceBig.subtract(cutPriceBig).doubleValue();
			if(temp <= 0){
				temp = 0.01;
			}
			totalPrice = String.valueOf(temp);
			couponValueView.setText("-¥" + cutPrice);
		} else {
			couponValueView.setText(getString(R.string.submit_order_no_coupon));
		}
		// String concatenation formats a double such as 100 as "100.0".
		goodPriceView.setText("" + originalPrice);
		totalView.setText(totalPrice);
	}

	/**
	 * 监听器
	 */
	@Override
	protected void initListeners() {
		// All three clicks are dispatched by onClick.
		findViewById(R.id.submit_order_submit).setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		qqView.setOnClickListener(this);
	}


	/**
	 * Fetches the server's state for product gid and type tid behind a loading dialog that is
	 * created once and reused on later calls.
	 */
	private void loadOrderInfo() {
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingTitle("正在加载...");
		// Skips show when the activity is finishing or the dialog is already up.
		if(!isFinishing() && !loadingDialog.isShowing()){
			loadingDialog.show();
		}
		SimpleArrayMap<String, Object> paramsMap = new SimpleArrayMap<String ,
				Object>();
		paramsMap.put("gid", orderId);
		paramsMap.put("tid",orderTypeId);
		TikuUrls urls = new TikuUrls();
		String url = urls.orderGoodInfoUrl;
		HttpManager.getWithParams(SummitOrderActivity.this.toString(), url, paramsMap, new RequestCallback() {
			@Override
			public void onSuccess(int statusCode, Object data) {
				handleOrderInfo(statusCode, (GoodOrderInfoResponse) data);
			}

			// An existing order with a state either closes the screen or goes straight to payment;
			// otherwise the server's coupon and product data replace the intent values before the
			// prices are redrawn.
			public void handleOrderInfo(int statusCode, GoodOrderInfoResponse response){
				if ((!isFinishing()) && (loadingDialog.isShowing())) {
					loadingDialog.cancel();
				}
				if(response != null && response.res != null && !isFinishing()){
					if (response.res.orderinfo != null && !TextUtils.isEmpty(response.res.orderinfo.state)) {
						// 该订单已经生成
						int orderState = 0;
						// A state that fails to parse stays 0 and is treated as unpaid.
						try {
							orderState = Integer.parseInt(response.res.orderinfo.state);
						}catch(Exception e){}
						// State 1 means paid; any other value, e.g. 0 or 2, forwards the order
						// info to OrderPayActivity.
						if(orderState == 1){
							// 已经付款
							ToastUtil.show("已经支付过该订单",Toast.LENGTH_SHORT);
							finish();
						}else{
							// 等待支付
							Intent intent = new Intent(SummitOrderActivity.this, OrderPayActivity.class);
							intent.putExtra("ORDER_PAY_ORDERINFO", response.res.orderinfo);
							startActivity(intent);
							finish();
						}
					} else {

						if (response.res.coupon != null) {
							// This local couponId shadows the field, so the server's coupon only
							// changes cutPrice and leaves the submitted coupon_id as it was.
							int couponId = 0;
							try {
								couponId = Integer.parseInt(response.res.coupon.id);
							} catch (Exception e) {
							}
							// An id of 0 or one that does not parse keeps the existing cutPrice,
							// and so does a price string that does not parse.
							if (couponId > 0) {
								try{
									cutPrice = Double.parseDouble(response.res.coupon.price);
								}catch (Exception e){}
							}
						}
						// The mail fields are hidden by default and shown only when isaddr is 1;
						// submitOrder requires them exactly when they are visible.
						mailNameLayout.setVisibility(View.GONE);
						mailAddressLayout.setVisibility(View.GONE);
						if (response.res.good != null) {
							if(response.res.good.isaddr == 1){
								mailNameLayout.setVisibility(View.VISIBLE);
								mailAddressLayout.setVisibility(View.VISIBLE);
							}
							goodNameView.setText(response.res.good.title);
							// A price that does not parse keeps the value parsed from the intent.
							try{
								originalPrice = Double.parseDouble(response.res.good.price);
							}catch (Exception e){}
						}
						// Redraws with whatever mix of server and intent values survived parsing.
						updatePriceView();
					}
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				if ((!isFinishing()) && (loadingDialog.isShowing())) {
					loadingDialog.cancel();
				}
			}
		});



	}


	/**
	 * Validates the form, then posts the order; each failed check shows a message and returns
	 * before any request is sent.
	 */
	private void submitOrder() {
		if (submitting){
			return;
		}
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)){
			ToastUtil.showById(R.string.info_checkuserinfo_phonenull_error, 1000);
			return;
		}
		// Trimmed input must be 11 digits starting with 1, e.g. "10123456789"; a string of only
		// spaces passes the empty check but fails here.
		if (!phone.trim().matches("[1]{1}[0-9]{10}")){
			showToast("手机号不符合规则,请重新输入");
			return;
		}
		SimpleArrayMap<String, Object> paramsMap = new SimpleArrayMap<String ,
				Object>();
		paramsMap.put("gid", orderId);
		paramsMap.put("tid", orderTypeId);
		String teacher = teacherEdit.getText().toString();
		paramsMap.put("intro", teacher);
		paramsMap.put("phone", phone.trim());
		paramsMap.put("qq", qqView.getText().toString());
		// couponId is null or "" here when no coupon is in use, depending on how the coupon state
		// was last set.
		paramsMap.put("coupon_id",couponId);
		// Visibility set in handleOrderInfo decides whether realname and address are required and
		// sent.
		if(mailNameLayout.getVisibility() == View.VISIBLE){
			String mailName = mailNameEdit.getText().toString();
			if(TextUtils.isEmpty(mailName)){
				ToastUtil.showById(R.string.submit_order_mail_name_null,Toast.LENGTH_SHORT);
				return;
			}
			paramsMap.put("realname",mailName);
		}
		if(mailAddressLayout.getVisibility() == View.VISIBLE){
			String mailAddress = mailAddressEdit.getText().toString();
			if(TextUtils.isEmpty(mailAddress)){
				ToastUtil.showById(R.string.submit_order_mail_address_null,Toast.LENGTH_SHORT);
				return;
			}
			paramsMap.put("address",mailAddress);
		}
		UrlConfig urls = new UrlConfig();
		String url = urls.orderAddUrl;
		HttpManager.postWithParams(SummitOrderActivity.this.toString(), url, paramsMap, new RequestCallback() {
			@Override
			public void onSuccess(int statusCode, Object data) {
				handleAddOrder(statusCode, (AddCourseOrderResponse) data);
			}

			// onStart and onFinish bracket the request with the progress view and the submitting
			// flag.
			@Override
			public void onStart() {
				getLoadingLayout().showProgress();
				submitting = true;
				super.onStart();
			}

			@Override
			public void onFinish() {
				getLoadingLayout().hideProgress();
				submitting = false;
				super.onFinish();
			}

			public void handleAddOrder(int statusCode, AddCourseOrderResponse response){
				if(response == null){
					return;
				}
				// A positive parsed state means the order was created.
				int state = Integer.parseInt(response.state);
				if(state > 0 ){
					Intent intent = new Intent(SummitOrderActivity.this, OrderPayActivity.class);
					intent.putExtra("ORDER_PAY_ORDERINFO", response.res);
					startActivity(intent);
					// Posts the purchase on the event bus; serviceID keeps its default if orderId
					// is not an integer.
					OnTeacherServiceBuyEvent event =new OnTeacherServiceBuyEvent();

					try{
						event.serviceID = Integer.parseInt(orderId);
					}catch (NumberFormatException e){
						e.printStackTrace();
					}
					EventBus.getDefault().post(event);
					finish();
				}else{
					// A state of 0 or less shows the server's errmsg instead.
					ToastUtil.show(response.errmsg, 1000);
				}
			}
		});



	}


	private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.setVisibility(View.VISIBLE);
        appTitle.setAppTitle(getString(R.string.activity_course_course_summit_order));
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.initViewsVisible(true, false, true, false, true);
        // The left button routes through onBackPressed, so it gets the same progress-dismiss
        // behaviour as the back key.
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
				onBackPressed();
            }
        });
    }

	/**
	 * Hides the progress view and clears submitting so the submit button works again.
	 */
	private void resetSubmitState(){
		getLoadingLayout().hideProgress();
		submitting = false;
	}

	@Override
	public void onBackPressed() {
		if (getLoadingLayout().isShowing()){
			resetSubmitState();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps in quick succession are dropped.
		if(TimeUtil.isFastClick()){
			return;
		}
		switch (v.getId()){
			case R.id.submit_order_submit:
				submitOrder();
				break;
			case R.id.submit_order_coupon_layout:
				// Hands the current coupon, discount, undiscounted price and type id to
				// CouponSelectActivity; a CouponBean posted on the event bus is handled by
				// onEventMainThread(CouponBean).
				Intent couponIntent = new Intent(SummitOrderActivity.this, CouponSelectActivity.class);
				couponIntent.putExtra("coupon_id",couponId);
				couponIntent.putExtra("cut_price",cutPrice);
				couponIntent.putExtra("total_price",originalPrice);
				couponIntent.putExtra("tid",orderTypeId);
				startActivity(couponIntent);
				break;
			case R.id.submit_order_qq:
				Intent qqIntent = new Intent(SummitOrderActivity.this, BindQQActivity.class);
				// Passes the displayed QQ; a QQEvent replaces it.
				qqIntent.putExtra("qq",qqView.getText().toString());
				startActivity(qqIntent);
				break;
		}
	}

	/**
	 * Unselecting resets the total to originalPrice and sets couponId to "". Selecting repeats
	 * updatePriceView's BigDecimal subtraction and 0.01 floor, so 50 − 60 gives 0.01. A
	 * non-positive cut leaves totalPrice as it was.
	 */
	public void onEventMainThread(CouponBean couponBean){
		if(!couponBean.isSelect()){
			couponValueView.setText("暂不使用");
			totalPrice = String.valueOf(originalPrice);
			totalView.setText(totalPrice);
			cutPrice = 0;
			couponId = "";
		}else{
			couponValueView.setText("-¥" + couponBean.getCut_price());
			cutPrice = couponBean.getCut_price();
			couponId = couponBean.getId();
			if (cutPrice > 0){
				BigDecimal totalPriceBig = new BigDecimal(Double.toString(originalPrice));
				BigDecimal cutPriceBig = new BigDecimal(Double.toString(cutPrice));
				double temp = totalPriceBig.subtract(cutPriceBig).doubleValue();
				if(temp <= 0){
					temp = 0.01;
				}
				totalPrice = String.valueOf(temp);
			}
			totalView.setText(totalPrice);
		}

	}

	/**
	 * Keeps qq in step with the text submitted from qqView.
	 */
	public void onEventMainThread(QQEvent event){
		qq = event.qq;
		qqView.setText(qq);
	}

	/**
	 * Overwrites whatever the user has typed in the phone field.
	 */
	public void onEventMainThread(PhoneEvent event){
		phone = event.phone;
		phoneEdit.setText(phone);
	}
	/**
	 * The mail views are found in initViews and shown only when the product needs an address.
	 */
	private LinearLayout mailAddressLayout;
	private EditText mailNameEdit;
	private EditText mailAddressEdit;

	private LinearLayout mailNameLayout;
}
