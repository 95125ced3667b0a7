/*
 * Shows one order's details as the passive view half of a presenter pair. A static launcher puts
 * an order number and platform type into the intent. During creation the presenter is built,
 * checkIntentParams hands both values to it and closes the screen if they are rejected, and only
 * then does onStart run. Clicks, the status area, the title's back button, resume and finish are
 * all passed to the presenter. The presenter writes back through the setters and show/hide
 * switches, rebuilds the goods and protocol lists, and asks for navigation to payment or to a URL;
 * a main-thread event subscriber also relays payment results to it.
 */
package com.melrinia.kyorder.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.GoodInfoGoods;
import com.melrinia.kyorder.model.OrderProtocols;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.ui.pay.OrderPayActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:订单详情
 */

public class OrderDetailActivity extends KyBaseActivity implements OrderDetailConstract.View {
    /**
     * Intent extra keys written by startOrderDetailActivity and read back in checkIntentParams;
     * both sides use these constants, so renaming one keeps them matched.
     */
    private static final String ORDER_SN = "ORDER_SN";
    private static final String PLATFORM_TYPE = "PLATFORM_TYPE";

    private MyAppTitle mNewAppTitle;
    private TextView mOrderSNText;
    private TextView mName;
    private TextView mPhone;
    private TextView mPayType;
    private TextView mTotalAccount;
    private TextView mCutAccount;
    private TextView mCouponAccount;
    private TextView mRealAccount;
    private TextView mOrderTime;

    /**
     * The pay button and chat icon are two of the four click targets wired in initListener,
     * together with the logistics and change-address texts.
     */
    private TextView mPayNow;
    private ImageView mChat;

    private LinearLayout mPayTypeLayout;
    private StatusLayout mStatusLayout;
    private LinearLayout mGoodsLayout;

    private TextView mQQ;
    private TextView mLogistics;
    private RelativeLayout mNameLayout;
    private RelativeLayout mPhoneLayout;
    private RelativeLayout mQQLayout;
    private RelativeLayout mLogisticsLayout;

    private LinearLayout mUserInfoLayout;
    private LinearLayout mOperateLayout;

    private RelativeLayout mIntroLayout;
    private TextView mIntro;

    private TextView mAddress;
    private TextView mChangeAddTip;
    private RelativeLayout mAddressLayout;

    private LinearLayout mProtocolsLayout;
    private LinearLayout mProtocolContentLayout;

    /**
     * Built in onCreate before super.onCreate; checkIntentParams, every click handler and the
     * lifecycle hooks all dereference it.
     */
    private OrderDetailConstract.Presenter mPresenter;


    /**
     * 支付成功回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(OrderStateEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, so whatever the presenter does with
        // it here already runs on the main thread.
        mPresenter.onPaySuccessEvent(event);
    }

    /**
     * 启动订单详情界面。
     *
     * @param context
     * @param orderSn
     * @param platType
     */
    public static void startOrderDetailActivity(Context context, String orderSn, int platType) {
        // A null context or empty order number is rejected with the same toast used in
        // checkIntentParams, and no screen is opened.
        if (context == null || TextUtils.isEmpty(orderSn)) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_SN, orderSn);
        // The platform type is stored as an int; checkIntentParams reads it back with a default of
        // 1 when the extra is absent.
        intent.putExtra(PLATFORM_TYPE, platType);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void setPresenter(OrderDetailConstract.Presenter presenter) {
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created ahead of super.onCreate so that checkIntentParams, which uses it, finds a
        // presenter if base-class initialisation calls that hook.
        mPresenter = new OrderDetailPresenter(this);
        super.onCreate(savedInstanceState);
        // When the intent check failed, the activity is already finishing, so the presenter's
        // onStart is never called for it.
        if (getIsInitParamsSuccess() == false) {
            return;
        }
        mPresenter.onStart();
    }

    /**
     * 判断传过来的订单号与平台号是否正确，如果错误则退出界面。
     *
     * @return
     */
    @Override
    protected boolean checkIntentParams() {
        // The presenter checks and keeps the order number and platform type; a missing
        // PLATFORM_TYPE extra becomes 1. On false the screen shows a toast and finishes itself
        // before returning the result.
        boolean isSetSuccess = mPresenter.setInitOrderSn(getIntent().getStringExtra(ORDER_SN),
                getIntent().getIntExtra(PLATFORM_TYPE, 1));
        if (isSetSuccess == false) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            finish();
        }
        return isSetSuccess;
    }

    @Override
    protected String setUmengAnalyze() {
        // The screen title string is also returned as the analytics page name.
        return getString(R.string.activity_orderdetail_title);
    }

    @Override
    protected int setLayoutId() {
        // Besides naming the layout, this sets the window's decor background to white as a side
        // effect.
        getWindow().getDecorView().setBackgroundResource(R.color.white);
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void initViews() {
        mOrderSNText = findView(R.id.orderdetail_ordersn);
        mName = findView(R.id.orderdetail_name);
        mPhone = findView(R.id.orderdetail_phone);
        mPayType = findView(R.id.orderdetail_pay_type);
        mTotalAccount = findView(R.id.orderdetail_total_account);
        mCutAccount = findView(R.id.orderdetail_account_cut);
        mCouponAccount = findView(R.id.orderdetail_account_coupon);
        mRealAccount = findView(R.id.orderdetail_account_real_num);
        mOrderTime = findView(R.id.orderdetail_account_time);


        mChat = findView(R.id.orderdetail_chat);
        mPayNow = findView(R.id.orderdetail_paynow);

        mPayTypeLayout = findView(R.id.orderdetail_paytype_layout);
        mStatusLayout = findView(R.id.orderdetail_status_layout);
        mGoodsLayout = findView(R.id.orderdetail_goods_layout);

        mQQ = findView(R.id.orderdetail_qq);
        mLogistics = findView(R.id.orderdetail_logistics);
        mNameLayout = findView(R.id.orderdetail_username_layout);
        mPhoneLayout = findView(R.id.orderdetail_userphone_layout);
        mQQLayout = findView(R.id.orderdetail_userqq_layout);
        mLogisticsLayout = findView(R.id.orderdetail_logistics_layout);
        mUserInfoLayout = findView(R.id.orderdetail_userinfo_layout);
        mOperateLayout = findView(R.id.orderdetail_operate_layout);
        mIntroLayout = findView(R.id.orderdetail_intro_layout);
        mIntro = findView(R.id.orderdetail_intro);
        mAddress = findView(R.id.orderdetail_address);
        mAddressLayout = findView(R.id.orderdetail_address_layout);
        mChangeAddTip = findView(R.id.orderdetail_changeadd_tip);

        // The status area starts hidden; showStatusContent later switches it to the empty or error
        // state.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);

        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        SpannableString spanString = new SpannableString(getString(R.string.activity_orderdetail_changeadd_tip));
        // Both spans cover the last four characters of the tip, from length - 4 to length; for a
        // 10-character string that is indices 6 to 10. The string needs at least four characters,
        // or the negative start makes setSpan throw.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")), spanString.length() - 4, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), spanString.length() - 4, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mChangeAddTip.setText(spanString);

        //协议
        mProtocolsLayout = findView(R.id.orderdetail_protocols_layout);
        mProtocolContentLayout = findView(R.id.orderdetail_protocols_content_layout);
    }

    /**
     * 设置公共头部
     *
     */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_orderdetail_title));
        // The left title button leaves back navigation to the presenter instead of finishing
        // directly; rapid repeat taps are dropped by the double-click check.
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onBackPress();
            }
        });
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        // The activity itself listens to these four views; onClick tells them apart by id.
        mPayNow.setOnClickListener(this);
        mChat.setOnClickListener(this);

        mLogistics.setOnClickListener(this);
        mChangeAddTip.setOnClickListener(this);

        // Taps on the status area, shown in its empty or error state, go to the presenter behind
        // the same double-click guard.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onStatusClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap inside the double-click window is ignored but still reported to the analytics
        // helper, so each call records exactly one trackViewOnClick on either path.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.orderdetail_paynow) {
            mPresenter.onPayNowClick();
        } else if (v.getId() == R.id.orderdetail_chat) {
            mPresenter.onChatClick();
        } else if (v.getId() == R.id.orderdetail_logistics) {
            mPresenter.onLogisticsClick();
        } else if (v.getId() == R.id.orderdetail_changeadd_tip) {
            mPresenter.onChangeAddClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate and each return from the pay
        // screen or a routed URL, so the presenter can refresh.
        mPresenter.onViewResume();
    }

    @Override
    public void finish() {
        // Presenter teardown is tied to finish rather than onDestroy; the null check covers a
        // finish reached before onCreate has assigned the presenter.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Progress uses the base activity's status tip, whose loading background initViews made
        // transparent.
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
        // Reports false once finishing has begun, so callers can skip view updates for a closing
        // screen.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void setOrderSN(String orderSN) {
        mOrderSNText.setText(orderSN);
    }

    @Override
    public void setOrderName(String orderName) {
        mName.setText(orderName);
    }

    @Override
    public void setOrderPhone(String orderPhone) {
        mPhone.setText(orderPhone);
    }

    @Override
    public void setOrderQQ(String orderQQ) {
        mQQ.setText(orderQQ);
    }

    @Override
    public void setOrderLogistics(SpannableString logistics) {
        mLogistics.setText(logistics);
    }

    @Override
    public void setIntro(String intro) {
        mIntro.setText(intro);
    }

    @Override
    public void setAddress(String address) {
        mAddress.setText(address);
    }

    @Override
    public void setGoodsInfo(ArrayList<GoodInfoGoods> goodsInfos) {
        // Old rows are removed first, so repeated calls replace the list rather than add to it. A
        // null or empty list hides the container; a non-empty one leaves visibility as it was,
        // which setIsShowGoodsLayout controls.
        mGoodsLayout.removeAllViews();
        if (goodsInfos == null || goodsInfos.size() == 0) {
            mGoodsLayout.setVisibility(View.GONE);
            return;
        }
        for (final GoodInfoGoods good : goodsInfos) {
            // Inflated with the container as parent for layout params but not attached (false);
            // addView at the end of the loop attaches it.
            View convertView = LayoutInflater.from(this).inflate(R.layout.view_orderlist_item_gooditem, mGoodsLayout, false);
            TextView name = convertView.findViewById(R.id.order_goods_item_name);
            TextView price = convertView.findViewById(R.id.order_goods_item_price);
            TextView go = convertView.findViewById(R.id.order_goods_item_go);

            name.setText(good.title);
            // An empty price is shown as "0" inside the formatted price string.
            price.setText(getString(R.string.activity_orderlist_orderprice, TextUtils.isEmpty(good.price) ? "0" : good.price));
            // The action button appears only when both its label and URL are non-empty; a tap
            // passes the URL to the app service router with this activity as context.
            if (TextUtils.isEmpty(good.buttontext) || TextUtils.isEmpty(good.url)) {
                go.setVisibility(View.GONE);
            } else {
                go.setVisibility(View.VISIBLE);
                go.setText(good.buttontext);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TimeUtil.isFastDoubleClick()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        ArouterTurn.getAppService().analysisUrl(OrderDetailActivity.this, good.url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            mGoodsLayout.addView(convertView);
        }
    }

    @Override
    public void setOrderPayType(String payType) {
        mPayType.setText(payType);
    }


    @Override
    public void setOrderTotalAccount(String totalAccount) {
        mTotalAccount.setText(totalAccount);
    }


    @Override
    public void setOrderCutAccount(String cutAccount) {
        mCutAccount.setText(cutAccount);
    }


    @Override
    public void setOrderCouponAccount(String orderCouponAccount) {
        mCouponAccount.setText(orderCouponAccount);
    }


    @Override
    public void setOrderRealAccount(String realAccount) {
        mRealAccount.setText(realAccount);
    }

    @Override
    public void setOrderOrderTime(String orderTime) {
        mOrderTime.setText(orderTime);
    }


    @Override
    public void goPayOrder(CourseOrderModel model) {
        // The extra keys are literals rather than shared constants, so they must match the names
        // the pay screen reads; model.paytype goes under the PLATTYPE key.
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("ORDER_PAY_ORDERSN", model.ordersn);
        intent.putExtra("ORDER_PAY_ORDER_PLATTYPE", model.paytype);
        startActivity(intent);
    }

    @Override
    public void goTurnUrl(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void setIsShowNameLayout(boolean isShow) {
        mNameLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowPhoneLayout(boolean isShow) {
        mPhoneLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowQQLayout(boolean isShow) {
        mQQLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowLogisticsLayout(boolean isShow) {
        mLogisticsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowIntroLayout(boolean isShow) {
        mIntroLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowAddressLayout(boolean isShow) {
        mAddressLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowUserInfoLayout(boolean isShow) {
        mUserInfoLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowGoodsLayout(boolean isShow) {
        mGoodsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowOperateLayout(boolean isShow) {
        mOperateLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowPayTypeLayout(boolean isShow) {
        mPayTypeLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowPayNow(boolean isShow) {
        mPayNow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsShowChat(boolean isShow) {
        mChat.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored. NOTHING shows nothingTip, ERROR shows errorTip, INVISIBLE
        // hides the area without text, and any other status changes nothing.
        if (status == null) {
            return;
        }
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
            default:
                break;
        }
    }

    @Override
    public void doFinish() {
        // Goes through onBackPressed, so a close requested by the presenter takes the same path as
        // the system back key.
        onBackPressed();
    }

    @Override
    public void setChangeAddressTipVisiable(boolean changeAddressTipVisiable) {
        mChangeAddTip.setVisibility(changeAddressTipVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProtocolsInfo(ArrayList<OrderProtocols> protocolsInfo) {
        // Previous entries are cleared on every call. Unlike setGoodsInfo, this method also makes
        // the outer section visible itself when there is at least one protocol.
        mProtocolContentLayout.removeAllViews();

        if (protocolsInfo == null || protocolsInfo.size() == 0) {
            mProtocolsLayout.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (final OrderProtocols orderProtocols : protocolsInfo) {
                // The item layout's root must be a TextView, since the inflated view is cast to
                // one; each row shows the protocol name and passes its URL to the presenter when
                // tapped.
                TextView convertView = (TextView) inflater.inflate(R.layout.view_order_protocol_item, mProtocolContentLayout, false);
                convertView.setText(orderProtocols.name);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TimeUtil.isFastDoubleClick()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mPresenter.onProtocolClick(orderProtocols.url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mProtocolContentLayout.addView(convertView);
            }
            mProtocolsLayout.setVisibility(View.VISIBLE);
        }
    }

}
