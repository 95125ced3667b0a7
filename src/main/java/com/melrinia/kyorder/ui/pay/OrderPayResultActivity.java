/*
 * Shows the outcome of a payment. The static starter puts a PayResult into the intent;
 * checkIntentParams reads it back and gives it to OrderPayResultPresenter, which fills the result,
 * amount, order number, time and method rows through the View setters. The presenter is created
 * ahead of super.onCreate, and its onStart runs only when getIsInitParamsSuccess reports that the
 * launch parameters were accepted.
 */
package com.melrinia.kyorder.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 支付结果页面
 */
public class OrderPayResultActivity extends KyBaseActivity implements OrderPayResultConstract.View {
    /**
     * Intent extra key shared by startPayResultActivity and checkIntentParams.
     */
    private static final String PAY_RESULT = "PAY_RESULT";
    private OrderPayResultConstract.Presenter mPresenter;
    private TextView mAccount;
    private TextView mOrderNum;
    private TextView mPayTime;
    private TextView mPayType;
    private TextView mResult;
    private MyAppTitle mNewAppTitle;

    /**
     * Left empty because onCreate assigns the presenter directly.
     */
    @Override
    public void setPresenter(OrderPayResultConstract.Presenter presenter) {

    }

    /**
     * A null context or result shows the bad-parameter toast and starts nothing. Otherwise the
     * result is sent as a Serializable extra.
     */
    public static void startPayResultActivity(Context context, PayResult orderModel) {
        if (context == null || orderModel == null) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent intent = new Intent(context, OrderPayResultActivity.class);
        intent.putExtra(PAY_RESULT, orderModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, because checkIntentParams and finish both use mPresenter.
        mPresenter = new OrderPayResultPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        boolean isSucess = false;
        PayResult orderModel = null;
        // An extra of the wrong type throws a ClassCastException, which is swallowed here and ends
        // the same way as a rejected result.
        try {
            orderModel = (PayResult) getIntent().getSerializableExtra(PAY_RESULT);
            isSucess = mPresenter.setInitPayResult(orderModel);
        } catch (Exception e) {
        }
        // On any failure this shows a toast, finishes the activity and returns false.
        if (!isSucess) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_payresult_title);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected int setLayoutId() {
        // Sets the window background while the layout id is being requested.
        getWindow().setBackgroundDrawableResource(R.color.gray_eeeeee);
        return R.layout.activity_payresult;
    }

    @Override
    protected void initViews() {
        mResult = (TextView) findView(R.id.payresult_result);
        mAccount = (TextView) findView(R.id.payresult_orderinfo_account);
        mOrderNum = (TextView) findView(R.id.payresult_orderinfo_ordernum);
        mPayTime = (TextView) findView(R.id.payresult_orderinfo_ordertime);
        mPayType = (TextView) findView(R.id.payresult_orderinfo_paytype);
        setMyAppTitle();
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        // The presenter is told on every finish path, including doFinish and the title's back
        // button.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setMyAppTitle() {
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_payresult_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    // The back button in the title bar goes through the presenter, which decides
                    // how to leave the screen.
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            // If setting up the title fails, the error is printed and the page works without the
            // title.
            e.printStackTrace();
        }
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
        // Counts as valid until finishing starts.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void setResult(Drawable drawable, String result) {
        mResult.setText(result);
        // setCompoundDrawables needs explicit bounds. The drawable's minimum size is used so it
        // draws at its natural size to the left of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mResult.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setAccount(String account) {
        mAccount.setText(account);
    }

    @Override
    public void setOrderNum(String orderNum) {
        mOrderNum.setText(orderNum);
    }

    @Override
    public void setPayTime(String payTime) {
        mPayTime.setText(payTime);
    }

    @Override
    public void setPayType(String payType) {
        mPayType.setText(payType);
    }

    @Override
    public void doFinish() {
        // Closes through the back-press path rather than calling finish directly.
        onBackPressed();
    }
}
