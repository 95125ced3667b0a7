/*
 * Hosts the order payment screen as the view half of a presenter pair. It reads the order number
 * and platform type from the launching intent, hands them to OrderPayPresenter, and then only
 * renders what the presenter pushes and forwards user actions back. Alipay and WeChat taps, the
 * status layout's retry click, back presses and WeChat pay events all go to the presenter.
 * Optional info, mail, phone and QQ rows start hidden until the presenter shows them, and finish
 * lets the presenter cancel its work before closing.
 */
package com.melrinia.kyorder.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.model.event.OnWXPayEvent;
import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends KyBaseActivity implements OrderPayConstract.View {

    private TextView mTitle, mAmount;
    private TextView mMailName, mMailAddress, mPhone, mQQ;
    private LinearLayout mMailNameLayout, mMailAddressLayout;
    private LinearLayout mWXPayLayout;
    private LinearLayout mInfoLayout;
    private LinearLayout mPhoneLayout, mQQLayout;
    private MyAppTitle mNewAppTitle;

    private OrderPayConstract.Presenter mPresenter;
    public static final String ORDER_PAY_ORDERSN = "ORDER_PAY_ORDERSN";
    public static final String ORDER_PAY_ORDER_PLATTYPE = "ORDER_PAY_ORDER_PLATTYPE";
    /**
     * Extra key and value put into the result intent by setResultOK. A caller checks this key for
     * 222 along with RESULT_OK.
     */
    public static final String SUCCESSED = "successed";
    public static final int SUCCESSED_VALUE = 222;
    private StatusLayout mStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams and the other hooks use mPresenter, so it is created before
        // super.onCreate in case the base setup calls them.
        mPresenter = new OrderPayPresenter(this);
        super.onCreate(savedInstanceState);
        // Stops setup when the intent was rejected. That path has already shown a toast and called
        // finish.
        if (!getIsInitParamsSuccess())
            return;
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        boolean setResult = false;
        try {
            String orderIDstr = getIntent().getStringExtra(ORDER_PAY_ORDERSN);
            // The platform type defaults to 1 when the extra is absent.
            int platType = getIntent().getIntExtra(ORDER_PAY_ORDER_PLATTYPE, 1);
            setResult = mPresenter.setInitOrderInfo(orderIDstr, platType);
        } catch (Exception e) {
            setResult = false;
        }
        // An exception and a false return from the presenter are handled the same way: a data
        // error toast, then the screen closes.
        if (!setResult) {
            CustomToast.makeText("数据错误", 1000);
            finish();
        }
        return setResult;
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected int setLayoutId() {
        // Sets the window background while the layout id is being requested.
        getWindow().setBackgroundDrawableResource(R.color.gray_f5f5f5);
        return R.layout.activity_orderpay;
    }

    @Override
    protected void initViews() {
        mTitle = (TextView) findView(R.id.activity_orderpay_ordertitle);
        mAmount = (TextView) findView(R.id.activity_orderpay_orderamount);
        mAmount.getPaint().setFakeBoldText(true);// 加粗显示
        mMailName = (TextView) findView(R.id.activity_orderpay_mailname);
        mMailAddress = (TextView) findView(R.id.activity_orderpay_mailaddress);
        mMailNameLayout = (LinearLayout) findView(R.id.activity_orderpay_mailname_layout);
        mMailAddressLayout = (LinearLayout) findView(R.id.activity_orderpay_mailaddress_layout);
        mPhone = (TextView) findView(R.id.activity_orderpay_phone);
        mPhoneLayout = (LinearLayout) findView(R.id.activity_orderpay_phone_layout);
        mQQ = (TextView) findView(R.id.activity_orderpay_qq);
        mQQLayout = (LinearLayout) findView(R.id.activity_orderpay_qq_layout);
        mInfoLayout = (LinearLayout) findView(R.id.activity_orderpay_infolayout);
        mWXPayLayout = (LinearLayout) findView(R.id.activity_orderpay_wxpaylayout);
        mStatusLayout = (StatusLayout) findView(R.id.orderdetail_status_layout);

        // These rows stay hidden until the presenter calls the matching setIsShow methods.
        mInfoLayout.setVisibility(View.GONE);
        mMailAddressLayout.setVisibility(View.GONE);
        mMailNameLayout.setVisibility(View.GONE);
        mPhoneLayout.setVisibility(View.GONE);
        mQQLayout.setVisibility(View.GONE);
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_orderpay_title_string);
    }

    @Override
    protected void initListener() {
        findView(R.id.activity_orderpay_alipaylayout).setOnClickListener(this);
        findView(R.id.activity_orderpay_wxpaylayout).setOnClickListener(this);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onStatusClick();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnWXPayEvent event) {
        mPresenter.onWXPayEvent(event);
    }

    private void setMyAppTitle() {
        try {
            // Any failure while setting up the title is caught and printed, so onCreate still
            // reaches mPresenter.onStart.
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_orderpay_title_string));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap is still recorded for analytics but is not passed to the presenter.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the two payment rows are registered with this listener in initListener.
        if (v.getId() == R.id.activity_orderpay_alipaylayout) {
            mPresenter.onAliPayClick();
        } else if (v.getId() == R.id.activity_orderpay_wxpaylayout) {
            mPresenter.onWXPayClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setPresenter(OrderPayConstract.Presenter presenter) {

    }

    @Override
    public void finish() {
        // Every finish path, including doFinish and the intent check, gives the presenter a chance
        // to cancel its work first. The null check covers a finish before the presenter exists.
        if (mPresenter != null)
            mPresenter.onViewDestory();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The presenter decides what back does instead of the default finish.
        mPresenter.onBackPress();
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
        // Turns false once finish has been called, which lets async callbacks tell that the screen
        // is closing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void setAccount(String account) {
        mAmount.setText(account);
    }

    @Override
    public void setMailName(String mailName) {
        mMailName.setText(mailName);
    }

    @Override
    public void setMailAddress(String mailAddress) {
        mMailAddress.setText(mailAddress);
    }

    @Override
    public void setPhone(String phone) {
        mPhone.setText(phone);
    }

    @Override
    public void setQQ(String qq) {
        mQQ.setText(qq);
    }

    @Override
    public void setIsShowMailNameLayout(boolean isShow) {
        // The hidden rows use GONE, so they take no layout space.
        if (isShow)
            mMailNameLayout.setVisibility(View.VISIBLE);
        else
            mMailNameLayout.setVisibility(View.GONE);
    }

    @Override
    public void setIsShowMailAddressLayout(boolean isShow) {
        if (isShow)
            mMailAddressLayout.setVisibility(View.VISIBLE);
        else
            mMailAddressLayout.setVisibility(View.GONE);
    }

    @Override
    public void setIsShowPhoneLayout(boolean isShow) {
        if (isShow)
            mPhoneLayout.setVisibility(View.VISIBLE);
        else
            mPhoneLayout.setVisibility(View.GONE);
    }

    @Override
    public void setIsShowQQLayout(boolean isShow) {
        if (isShow)
            mQQLayout.setVisibility(View.VISIBLE);
        else
            mQQLayout.setVisibility(View.GONE);
    }

    @Override
    public void setIsShowInfoLayout(boolean isShow) {
        if (isShow)
            mInfoLayout.setVisibility(View.VISIBLE);
        else
            mInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void goPayResult(PayResult payResult) {
        OrderPayResultActivity.startPayResultActivity(this, payResult);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setResultOK() {
        Intent intent = new Intent();
        // Sets the result only. The screen stays open until something calls finish.
        intent.putExtra(SUCCESSED, SUCCESSED_VALUE);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored.
        if (status == null)
            return;
        // NOTHING and ERROR show their matching tip text, INVISIBLE shows no text, and any other
        // status leaves the layout unchanged.
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }
}
