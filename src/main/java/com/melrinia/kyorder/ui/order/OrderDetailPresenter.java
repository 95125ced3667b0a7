/*
 * Loads one order from the server and turns its fields into calls on the order-detail view, then
 * routes the view's clicks to the payment, chat, logistics, address-change and protocol pages.
 * setInitOrderSn must run first, because the stored order number and platform type go into the
 * request URL. That URL is used by onStart, by the status retry and by the return from the address
 * page. The fetched CourseOrderModel is kept in mOrderModel, which the click handlers read, and
 * most of them do nothing until a load has succeeded. Pay-state events patch that model in place
 * and re-render it without a new request.
 */
package com.melrinia.kyorder.ui.order;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.CourseOrderStatEnum;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.model.httpinterface.CourseOrderInfoResponse;
import com.melrinia.kyorder.model.httpinterface.OrderInfoPayInfoResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

public class OrderDetailPresenter implements OrderDetailConstract.Presenter{
    private OrderDetailConstract.View mView;
    /**
     * Guards getOrderInfo against starting a second request; it is set in the listener's onStart
     * and cleared in onFinish, so it covers the time a request is in flight.
     */
    private boolean isLoading = false;

    private String mOrderSN;
    /**
     * Order source: 1 sends Pay Now to the in-app payment screen and 2 to the order's own payurl;
     * it is also the second value formatted into the order-info URL.
     */
    private int mPlatFormType;
    private CourseOrderModel mOrderModel;
    /**
     * Set when the user leaves for the change-address page, so onViewResume reloads the order once
     * and picks up the new address.
     */
    private boolean mIsViewGoChangeAdd;

    OrderDetailPresenter(OrderDetailConstract.View view){
        mView = view;
    }

    @Override
    public void onStart() {
        getOrderInfo();
    }

    @Override
    public void onViewDestory() {
        // getOrderInfo tags its requests with this class's simple name, so this cancels any load
        // still pending for the screen.
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public boolean setInitOrderSn(String orderSn, int type) {
        // An empty order number is refused with false, and any earlier values stay in place.
        if(TextUtils.isEmpty(orderSn)){
            return false;
        }
        mOrderSN = orderSn;
        mPlatFormType = type;
        return  true;
    }

    @Override
    public void onPayNowClick() {
        if(mOrderModel==null){
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_user,
                GAHelper.ga_event_action_user_order_pay, mOrderModel.name);

        // Types other than 1 and 2 leave the click with no action, though the analytics event
        // above has already been sent.
        if(mPlatFormType==1){
            mView.goPayOrder(mOrderModel);
        }
        if(mPlatFormType==2){
            mView.goTurnUrl(mOrderModel.payurl);
        }
    }

    @Override
    public void onChatClick() {
        if(mOrderModel==null){
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_user,
                GAHelper.ga_event_action_user_order_talk, mOrderModel.name);
        mView.goTurnUrl(mOrderModel.consult_url);
    }

    @Override
    public void onPaySuccessEvent(OrderStateEvent event) {
        // Ignores events that arrive before the order has loaded, events for another order number,
        // and events that would not change the state, so repeated broadcasts cause no redraw.
        if(event==null||mOrderModel==null||TextUtils.isEmpty(event.orderSN)){
            return;
        }
        if(!event.orderSN.equals(mOrderModel.ordersn)){
            return;
        }
        if(mOrderModel.state == event.newState){
            return;
        }

        mOrderModel.state = event.newState;
        // A payType of zero or below keeps the stored pay type, while the state is updated either
        // way. showOrderModel then re-renders from the patched model with no network call.
        if(event.payType >0){
            mOrderModel.paytype = event.payType;
        }
        showOrderModel();
    }

    @Override
    public void onStatusClick() {
        getOrderInfo();
    }

    @Override
    public void onLogisticsClick() {
        if(mOrderModel==null||mOrderModel.logistics==null){
            return;
        }
        if(!TextUtils.isEmpty(mOrderModel.logistics.url)){
            mView.goTurnUrl(mOrderModel.logistics.url);
        }
    }

    @Override
    public void onChangeAddClick() {
        if(mOrderModel==null){
            return;
        }
        // Only orders flagged isaddress == 1 that also have a change URL open the page, and only
        // then is the reload-on-resume flag set.
        if(mOrderModel.isaddress==1&&!TextUtils.isEmpty(mOrderModel.chaddrurl)){
            mView.goTurnUrl(mOrderModel.chaddrurl);
            mIsViewGoChangeAdd = true;
        }

    }

    @Override
    public void onViewResume() {
        if(mIsViewGoChangeAdd){
            mIsViewGoChangeAdd = false;
            getOrderInfo();
        }
    }

    @Override
    public void onProtocolClick(String protocolUrl) {
        mView.goTurnUrl(protocolUrl);
    }

    private void getOrderInfo(){
        // Calls made while a request is running are dropped, not queued.
        if(isLoading){
            return;
        }
        String url = String.format(new Constant().INTERFACE_URL_GET_ORDER_INFO,mOrderSN,mPlatFormType);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<CourseOrderInfoResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
                isLoading = true;
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                super.onStart();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, CourseOrderInfoResponse response) {
                if(response == null||response.res==null){
                    mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
                    return;
                }
                // A state of "0" means success and replaces the held model. Any other state shows
                // the error overlay and a toast with the server's errmsg, and the previous model
                // is kept.
                if(Integer.parseInt(response.state)==0){
                    mOrderModel = response.res;
                    showOrderModel();
                    GAHelper.sendView(GAHelper.ga_view_usercenter+GAHelper.ga_screen_separator+"订单详情"+
                            GAHelper.ga_screen_separator+"订单详情_"+response.res.name);
                }else {
                    mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
                    mView.showToastTip(response.errmsg);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }
        });
    }

    private void showOrderModel(){
        if(mOrderModel==null){return;}
        mView.setChangeAddressTipVisiable(mOrderModel.isaddress == 1);
        mView.setOrderSN(mOrderModel.ordersn);
        //是否显示收件人信息模块
        boolean isShowUserInfo = true;
        // Each filled recipient field below clears isShowUserInfo and shows its own row; an empty
        // field hides only its row.
        if(!TextUtils.isEmpty(mOrderModel.realname)){
            isShowUserInfo = false;
            mView.setOrderName(mOrderModel.realname);
            mView.setIsShowNameLayout(true);
        }else {
            mView.setIsShowNameLayout(false);
        }
        if(!TextUtils.isEmpty(mOrderModel.phone)){
            isShowUserInfo = false;
            mView.setOrderPhone(mOrderModel.phone);
            mView.setIsShowPhoneLayout(true);
        }else {mView.setIsShowPhoneLayout(false);}

        if(!TextUtils.isEmpty(mOrderModel.qq)){
            isShowUserInfo = false;
            mView.setOrderQQ(mOrderModel.qq);
            mView.setIsShowQQLayout(true);
        }else {mView.setIsShowQQLayout(false);}

        if(mOrderModel.logistics!=null){
            int state = mOrderModel.logistics.state;
            String numStr= "";
            String quStr= "";
            // States 1 and 3 show a fixed text, and 2 shows the tracking number followed by a
            // query label. Any other state leaves numStr empty and the row hidden, and so does
            // state 2 with an empty number, because only numStr is tested.
            if(state==1){
                numStr = BaseApplication.getContext().getString(R.string.activity_orderdetail_logistics_forsend);
            }
            if(mOrderModel.logistics.state==2){
                numStr = mOrderModel.logistics.number;
                quStr = " "+BaseApplication.getContext().getString(R.string.activity_orderdetail_logistics_request);
            }
            if(mOrderModel.logistics.state==3){
                numStr = BaseApplication.getContext().getString(R.string.activity_orderdetail_logistics_receive);
            }

            if(TextUtils.isEmpty(numStr)){
                mView.setIsShowLogisticsLayout(false);
            }else {
                isShowUserInfo = false;
                SpannableString str = new SpannableString(numStr+quStr);
                if(!TextUtils.isEmpty(quStr)){
                    //设置部分文字颜色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3494e8"));
                    // Colours only the appended query label: for the number "AB12" the span runs
                    // from index 4 to the end of the combined string, so the number keeps the
                    // default colour.
                    str.setSpan(foregroundColorSpan, numStr.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mView.setOrderLogistics(str);
                mView.setIsShowLogisticsLayout(true);
            }
        }else {mView.setIsShowLogisticsLayout(false);}

        if(!TextUtils.isEmpty(mOrderModel.intro)){
            isShowUserInfo = false;
            mView.setIntro(mOrderModel.intro);
            mView.setIsShowIntroLayout(true);
        }else {mView.setIsShowIntroLayout(false);}

        if(!TextUtils.isEmpty(mOrderModel.address)){
            isShowUserInfo = false;
            mView.setAddress(mOrderModel.address);
            mView.setIsShowAddressLayout(true);
        }else {mView.setIsShowAddressLayout(false);}

        // isShowUserInfo is still true only when none of the six sections had content; true hides
        // the whole block and false shows it.
        if(isShowUserInfo){
            mView.setIsShowUserInfoLayout(false);
        }else {
            mView.setIsShowUserInfoLayout(true);
        }

        //商品列表显示
        mView.setGoodsInfo(mOrderModel.goods);
        mView.setIsShowGoodsLayout(mOrderModel.goods!=null&&mOrderModel.goods.size()!=0);
        //账务统计显示
        mView.setOrderTotalAccount(BaseApplication.getContext().getString(R.string.activity_orderdetail_account_flag)
                +mOrderModel.total_price);
        // Discount and coupon amounts get a leading minus sign before the currency flag, while the
        // total and paid amounts do not.
        mView.setOrderCutAccount("-"+BaseApplication.getContext().getString(R.string.activity_orderdetail_account_flag)
                +mOrderModel.discount);
        mView.setOrderCouponAccount("-"+BaseApplication.getContext().getString(R.string.activity_orderdetail_account_flag)
                +mOrderModel.couponprice);
        mView.setOrderRealAccount(BaseApplication.getContext().getString(R.string.activity_orderdetail_account_flag)
                +mOrderModel.price);
        //订单信息
        long timeMillis = System.currentTimeMillis();
        try {
            // ctime holds seconds and is scaled to milliseconds here, so "1600000000" becomes
            // 1600000000000. A missing or non-numeric value keeps the current time instead.
            timeMillis = Long.parseLong(mOrderModel.ctime)*1000;
        }catch (Exception e){}

        mView.setOrderOrderTime(TimeUtil.formateMillis(timeMillis,"yyyy-MM-dd HH:mm:ss"));
        //按钮显示处理
        mView.setIsShowOperateLayout(false);
        // Both rows start hidden, so a state outside the two cases below shows no buttons and no
        // pay-type row left over from an earlier render.
        mView.setIsShowPayTypeLayout(false);
        CourseOrderStatEnum stateEnum = CourseOrderStatEnum.getEnum(mOrderModel.state);
        switch (stateEnum){
            case FINISHPAY:
                mView.setIsShowPayNow(false);
                mView.setIsShowChat(true);
                mView.setIsShowOperateLayout(true);
                //支付方式显示
                if(mOrderModel.paytype == OrderInfoPayInfoResponse.PayTypeEnum.ALIPAY.getValue()){
                    mView.setIsShowPayTypeLayout(true);
                    mView.setOrderPayType(BaseApplication.getContext().getString(R.string.activity_payresult_pay_alipay));
                }
                if(mOrderModel.paytype == OrderInfoPayInfoResponse.PayTypeEnum.WXPAY.getValue()){
                    mView.setIsShowPayTypeLayout(true);
                    mView.setOrderPayType(BaseApplication.getContext().getString(R.string.activity_payresult_pay_wpay));
                }
                if(mOrderModel.paytype == OrderInfoPayInfoResponse.PayTypeEnum.MIGU.getValue()){
                    mView.setIsShowPayTypeLayout(true);
                    mView.setOrderPayType(BaseApplication.getContext().getString(R.string.activity_payresult_pay_migu));
                }
                break;
            case WAITPAY:
                mView.setIsShowChat(true);
                mView.setIsShowOperateLayout(true);
                mView.setIsShowPayNow(true);
                break;
        }

        //接口隐藏状态显示处理
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);

        //协议列表
        mView.setProtocolsInfo(mOrderModel.protocols);
    }

}
