/*
 * Order submission screen. It reads a product id and a type id from its launch intent, hands them
 * to SubmitOrderPresenter, and then serves as a passive view whose setters, getters and navigation
 * methods the presenter calls. Clicks on submit, the coupon row and the QQ field pass a
 * double-click filter and then go to presenter methods. CouponBean, QQEvent and PhoneEvent
 * messages from EventBus subscriptions are forwarded to the presenter on the main thread. Whether
 * the mail and contact sections are visible is stored only in the layouts themselves, and finish
 * tells the presenter before the activity closes.
 */
package com.melrinia.kyorder.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kybaseapp.model.event.QQEvent;
import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.ui.coupon.CouponSelectActivity;
import com.melrinia.kyorder.ui.pay.OrderPayActivity;
import com.melrinia.kyorder.ui.pay.OrderPayResultActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitOrderActivity extends KyBaseActivity implements SubmitOrderConstract.View {

    /**
     * Extra keys written by startSubmitOrderActivity and read back in checkIntentParams.
     */
    public static final String ORDER_PRODUCT_ID = "ORDER_PRODUCT_ID";
    public static final String ORDER_TYPE_ID = "ORDER_TYPE_ID";

    private EditText etIntro;
    private EditText etPhone;
    private TextView etQQ;
    private LinearLayout mPhoneQQLayout; // 手机和qq布局

    private TextView mGoodName;
    private TextView mGoodPrice;

    private TextView mOrderTotal;
    private TextView mCourseNum;
    private TextView mCoursePrice;

    private EditText mMailName;
    private EditText mMailAddress;

    private LinearLayout mMailNameLayout;
    private LinearLayout mMailAddressLayout;

    private RelativeLayout mCoupouPage = null;//优惠券选择界面
    private TextView mCastMoneyTextView = null;

    private MyAppTitle mNewAppTitle;

    private SubmitOrderConstract.Presenter mPresenter;

    /**
     * Builds the launch intent. Only the product id and the type id are put into it, as extras
     * under the two keys above.
     */
    public static void startSubmitOrderActivity(Context mContext, String productName, String productId, String productTypeId, String productTotalPrice, String price, String num, String productPhone, String productQQ, String couponID, double castMoney) {
        Intent intent = new Intent(mContext, SubmitOrderActivity.class);
        intent.putExtra(ORDER_PRODUCT_ID, productId);
        intent.putExtra(ORDER_TYPE_ID, productTypeId);

        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so mPresenter is already set if the base class's setup
        // calls checkIntentParams or other methods that use it.
        mPresenter = new SubmitOrderPresenter(this);
        super.onCreate(savedInstanceState);

        // If the intent check failed, the activity is already finishing, so the presenter is not
        // started.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        boolean isInitSuccess = false;
        try {
            // If the intent has no extras bundle, getExtras() returns null and the call throws.
            // The catch leaves isInitSuccess false, so that case ends in the same error toast and
            // finish as a rejection by setInitParams.
            isInitSuccess = mPresenter.setInitParams(this.getIntent().getExtras().getString(ORDER_PRODUCT_ID), this.getIntent().getExtras().getString(ORDER_TYPE_ID));
        } catch (Exception e) {

        }
        if (!isInitSuccess) {
            CustomToast.makeText(getString(R.string.info_intent_params_error), 1000);
            // This finish() also runs mPresenter.onViewDestory through the override below.
            this.finish();
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_course_course_summit_order);
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_course_myorder_submitorder;
    }

    @Override
    protected void initViews() {
        mGoodName = (TextView) findView(R.id.submit_order_goodname);
        mGoodPrice = (TextView) findView(R.id.submit_order_goodprice);

        mOrderTotal = (TextView) findView(R.id.submit_order_totle);
        mCourseNum = (TextView) findView(R.id.submit_order_course_num);
        mCoursePrice = (TextView) findView(R.id.submit_order_course_price);

        etIntro = (EditText) findView(R.id.submit_order_toteacher);
        etPhone = (EditText) findView(R.id.submit_order_phone);
        etQQ = (TextView) findView(R.id.submit_order_qq);
        mPhoneQQLayout = (LinearLayout) findView(R.id.submit_order_phoneqq_layout);

        mCoupouPage = (RelativeLayout) findView(R.id.submit_order_coupon_layout);
        mCastMoneyTextView = (TextView) findView(R.id.submit_order_coupon_value);

        mMailName = (EditText) findView(R.id.submit_order_mail_name);
        mMailAddress = (EditText) findView(R.id.submit_order_mail_address);
        mMailNameLayout = (LinearLayout) findView(R.id.submit_order_mail_name_layout);
        mMailAddressLayout = (LinearLayout) findView(R.id.submit_order_mail_address_layout);


        // The progress overlay gets a transparent background, so the form stays visible behind it.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.submit_order_submit).setOnClickListener(this);
        mCoupouPage.setOnClickListener(this);
        etQQ.setOnClickListener(this);
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.setVisibility(View.VISIBLE);
        mNewAppTitle.setAppTitle(getString(R.string.activity_course_course_summit_order));
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Fast repeated taps on the back button are ignored; a single tap lets the
                // presenter handle leaving the screen.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onBackPress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap that TimeUtil flags as a fast double click is still reported to SensorsData, but
        // it returns before reaching the presenter. This keeps submit from firing twice in quick
        // succession.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.submit_order_submit) {
            mPresenter.onSubmitOrderClick();
        } else if (view.getId() == R.id.submit_order_coupon_layout) {
            mPresenter.onCouponClick();
        } else if (view.getId() == R.id.submit_order_qq) {
            mPresenter.onQQClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * EventBus delivers these on the main thread, so the presenter can update views directly from
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponBean event) {
        mPresenter.onCouponEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QQEvent event) {
        mPresenter.onQQEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneEvent event) {
        mPresenter.onPhoneEditEvent(event);
    }

    @Override
    public void finish() {
        // The presenter is notified before super.finish on every exit path, including doFinish and
        // the failed intent check.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The presenter is created in onCreate, so this injection hook from the contract does nothing.
     */
    @Override
    public void setPresenter(SubmitOrderConstract.Presenter presenter) {

    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // The view counts as valid only until finishing begins; callers check this before touching
        // the UI.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void setGoodName(String goodNameStr) {
        mGoodName.setText(goodNameStr);
    }

    @Override
    public void setGoodPrice(String goodPriceStr) {
        mGoodPrice.setText(goodPriceStr);
    }

    @Override
    public void setOrderTotal(String orderTotalStr) {
        mOrderTotal.setText(orderTotalStr);
    }

    @Override
    public void setCourseNum(String courseNum) {
        mCourseNum.setText(courseNum);
    }

    @Override
    public void setCoursePrice(String coursePrice) {
        mCoursePrice.setText(coursePrice);
    }

    @Override
    public void setQQ(String qqStr) {
        etQQ.setText(qqStr);
    }

    @Override
    public void setPhone(String phoneStr) {
        etPhone.setText(phoneStr);
    }

    @Override
    public void setCouponMoney(String couponMoney) {
        mCastMoneyTextView.setText(couponMoney);
    }

    @Override
    public String getIntro() {
        // The text getters return trimmed strings, so input made only of spaces reads as empty.
        return etIntro.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getMailName() {
        return mMailName.getText().toString().trim();
    }

    @Override
    public String getMailAddress() {
        return mMailAddress.getText().toString().trim();
    }

    @Override
    public String getQQ() {
        // etQQ is a TextView that setQQ fills in; tapping it is sent to the presenter's onQQClick.
        return etQQ.getText().toString().trim();
    }

    @Override
    public void setIsShowMailName(boolean isShow) {
        if (isShow) {
            mMailNameLayout.setVisibility(View.VISIBLE);
        } else {
            mMailNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsShowMailAdress(boolean isShow) {
        if (isShow) {
            mMailAddressLayout.setVisibility(View.VISIBLE);
        } else {
            mMailAddressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean getIsShowMailName() {
        // The layout's visibility is the only record of this state. The method returns true only
        // when setIsShowMailName last set VISIBLE, and false after GONE.
        return mMailNameLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean getIsShowMailAddress() {
        return mMailAddressLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void turnSelectCoupon(String coupon_id, double cut_price, double total_price, String tid) {
        // The coupon id, cut price, total price and tid go to CouponSelectActivity as extras under
        // their own names.
        Intent intent = new Intent(SubmitOrderActivity.this, CouponSelectActivity.class);
        intent.putExtra("coupon_id", coupon_id);
        intent.putExtra("cut_price", cut_price);
        intent.putExtra("total_price", total_price);
        intent.putExtra("tid", tid);
        startActivity(intent);
    }

    @Override
    public void turnInputQQ(String nowQQ) {
        ArouterTurn.gotoBindQQActivity(nowQQ);
    }

    @Override
    public void goPayOrder(CourseOrderModel orderModel) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        // The pay screen receives the order number and the pay type under these keys.
        intent.putExtra("ORDER_PAY_ORDERSN", orderModel.ordersn);
        intent.putExtra("ORDER_PAY_ORDER_PLATTYPE", orderModel.paytype);
        startActivity(intent);
    }

    @Override
    public void goPayResult(PayResult payResult) {
        OrderPayResultActivity.startPayResultActivity(this, payResult);
    }

    @Override
    public void setPhoneQQVisiable(boolean isVisiable) {
        // GONE is used rather than INVISIBLE, so a hidden section takes no space in the layout.
        mPhoneQQLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCouponVisiable(boolean isVisiable) {
        mCoupouPage.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }
}
