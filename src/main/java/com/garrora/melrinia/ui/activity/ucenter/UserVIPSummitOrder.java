/*
 * Shows an order's name, price and contact details passed in by the launching Intent, and on
 * submit posts the order id with the edited phone and QQ to the server. A JSON reply with a
 * positive state opens OrderPayActivity and closes this screen; anything else shows a toast.
 * onCreate must read the extras and bind the views before fillViews copies one into the other. The
 * submitting flag and the status tip are shared between the request callbacks, the back key and
 * cancelRequest, so that a pending request blocks a second submit and the back key cancels it.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.httpinterface.AddCourseOrderResponse;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AvatarLoader;

public class UserVIPSummitOrder extends BaseActivity implements
	OnClickListener {
    private MyAppTitle appTitle;
    /**
     * These fields start as empty strings and are replaced only by non-null extras, so fillViews
     * always has a String to show.
     */
    private String orderId = "";
    private String orderName = "";
    private String price = "";
    private String phone = "";
    private String qq = "";

    private TextView nameView;
    private EditText phoneEdit;
    private EditText qqEdit;
    private TextView totalPrice1;
    private TextView totalPrice2;

    /**
     * Set in the request's onStart and cleared in onFinish or cancelRequest; while it is true
     * submitOrder returns at once, so repeated taps do not post twice.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_vip_order_commit);
	// Must run before fillViews, which shows these values.
	readIntentExtras();
	// fillViews uses the views found here, so this call must come before it.
	initViews();
	initTitle();
	bindSubmitButton();
	fillViews();
	sendView(getString(R.string.about_app_title_summitorder));
    }

    private void readIntentExtras() {
	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    // Each key is checked for null so that a missing extra keeps its empty default.
	    if (extras.getString("ORDERTYPE_FLAG_ID") != null) {
		orderId = getIntent().getExtras()
			.getString("ORDERTYPE_FLAG_ID");
	    }

	    if (extras.getString("ORDERTYPE_FLAG_NAME") != null) {
		orderName = getIntent().getExtras().getString(
			"ORDERTYPE_FLAG_NAME");
	    }

	    if (extras.getString("ORDERTYPE_FLAG_PHONE") != null) {
		phone = getIntent().getExtras().getString(
			"ORDERTYPE_FLAG_PHONE");
	    }

	    if (extras.getString("ORDERTYPE_FLAG_QQ") != null) {
		qq = getIntent().getExtras().getString("ORDERTYPE_FLAG_QQ");
	    }

	    if (extras.getString("ORDERTYPE_FLAG_PRICE") != null) {
		price = getIntent().getExtras()
			.getString("ORDERTYPE_FLAG_PRICE");
	    }
	}
    }

    private void initViews() {
	nameView = (TextView) findViewById(R.id.tvName);
	phoneEdit = (EditText) findViewById(R.id.etPhone);
	qqEdit = (EditText) findViewById(R.id.etQQ);
	totalPrice1 = (TextView) findViewById(R.id.tvTotalPrice1);
	totalPrice2 = (TextView) findViewById(R.id.tvTotalPrice2);
    }

    private void bindSubmitButton() {
	findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private void fillViews() {
	nameView.setText(orderName);
	phoneEdit.setText(phone);
	qqEdit.setText(qq);
	totalPrice1.setText(price);
	totalPrice2.setText(price);
    }

    private void submitOrder() {
	if (submitting) {
	    return;
	}

	// The phone is required, but QQ is sent exactly as typed, even when empty.
	if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
	    ToastUtil.showToast(getApplicationContext(),
		    R.string.info_checkuserinfo_phonenull_error, 1000);
	    return;
	}

	if (!AvatarLoader.isValidPhone(phoneEdit.getText().toString())) {
	    ToastUtil.showToast(getApplicationContext(),
		    R.string.info_checkuserinfo_phoneIllegal_error,
		    1000);
	    return;
	}
	RequestParams params = new RequestParams();
	// The order id comes from the Intent, while phone and QQ come from the edit fields, so any
	// edits the user made are what gets sent.
	params.put("ordersn", orderId);
	params.put("phone", phoneEdit.getText().toString());
	params.put("qq", qqEdit.getText().toString());

	HttpHelper.post(new UrlConfig().extraAddUrl, params,
		new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
			getStatusTip().show();
			submitting = true;
			super.onStart();
		    }

		    @Override
		    public void onFinish() {
			// Runs after success or failure, so the tip is hidden and submit is allowed again on
			// both paths.
			getStatusTip().dismiss();
			submitting = false;
			super.onFinish();
		    }

		    @Override
		    public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.log(content);
			// An empty body is ignored with no message.
			if (!TextUtils.isEmpty(content)) {
			    AddCourseOrderResponse response = null;
			    try {
				response = gson.fromJson(content,
					AddCourseOrderResponse.class);
				if (response == null) {
				    return;
				}
			    } catch (Exception e) {
				ToastUtil
					.showToast(getApplicationContext(),
						R.string.info_json_error,
						1000);
				return;
			    }

			    // state is a numeric string: for example "1" opens the payment screen, while "0"
			    // shows the server's errmsg.
			    if (Integer.parseInt(response.state) > 0) {
				Intent intent = new Intent(
					UserVIPSummitOrder.this,
					OrderPayActivity.class);
				startActivity(intent);
				// Closing this screen means that pressing back on the payment screen does not
				// return to this form.
				finish();
			    } else {
				ToastUtil.showToast(getApplicationContext(),
					response.errmsg, 1000);
			    }
			}
		    }

		    @Override
		    public void onFailure(Throwable error, String content) {
			ToastUtil.showToast(getApplicationContext(),
				R.string.inf_connect_server_fail, 1000);
			super.onFailure(error, content);
		    }
		});
    }

    private void initTitle() {
	appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
	appTitle.setVisibility(View.VISIBLE);
	appTitle.setAppTitle("支付订单");
	appTitle.setLeftButton(0, UrlConfig.blankPadding);
	appTitle.initViewsVisible(true, false, true, false, true);


	appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
	    @Override
	    public void onLeftButtonClick(View v) {
		// Routed through onBackPressed so that the title's back button also cancels a pending
		// request.
		onBackPressed();
	    }
	});
    }

    private void cancelRequest() {
	// Also hides the tip and clears the flag, so the user can submit again after a cancel.
	HttpHelper.cancelRequests(this);
	getStatusTip().dismiss();// loading
	submitting = false;
    }

    @Override
    public void onBackPressed() {
	// A showing status tip stands for a pending request: the first press cancels it and a later
	// press leaves the screen.
	if (getStatusTip().isShowing()) {
	    cancelRequest();
	} else {
	    super.onBackPressed();
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btnSubmit:
	    submitOrder();
	    break;
	}
    }
}
