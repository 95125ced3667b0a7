/*
 * Runs the order payment screen. It loads an order by serial number and type, shows the amount and
 * any contact fields, and when the user picks a payment method it fetches signed trade data from
 * the server and passes it to the Alipay or WeChat SDK. setInitOrderInfo has to succeed before
 * onStart does anything, because every request URL is built from the shared orderModel, and the
 * detail response later replaces that model. Alipay results come back to mHandler and WeChat
 * results come back through onWXPayEvent. Both can call payFinish, which posts order-state events,
 * opens a success URL or the result screen, and closes the view.
 */
package com.melrinia.kyorder.ui.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnTeacherServiceBuyEvent;
import com.melrinia.kybaseapp.model.event.OnWXPayEvent;
import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.AliPayTradeModel;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.CourseOrderStatEnum;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.model.WXPayTradeModel;
import com.melrinia.kyorder.model.httpinterface.CourseOrderInfoResponse;
import com.melrinia.kyorder.model.httpinterface.OrderInfoPayInfoResponse;
import com.melrinia.kyorder.model.httpinterface.OrderInfoResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class OrderPayPresenter implements OrderPayConstract.Presenter {
    private OrderPayConstract.View mView;
    /**
     * Value of Message.what used by the Alipay worker thread when it sends its result, and matched
     * by mHandler when it receives it.
     */
    private static final int ALIPAYSDK_PAY_FLAG = 10010;
    /**
     * Starts as a stub that holds only ordersn and ordertype from setInitOrderInfo. Once the
     * detail request succeeds it becomes the server's full record, so price, the contact fields,
     * gid, state and success_url are only present after that.
     */
    private CourseOrderModel orderModel;
    /**
     * Set by the pay-button handlers before the pay-info request. payFinish reads it again, so it
     * holds the method the user chose most recently.
     */
    private OrderInfoPayInfoResponse.PayTypeEnum payType;
    /**
     * Order creation time in seconds, kept as text and copied from the pay-info response.
     * payFinish converts it to milliseconds.
     */
    private String mOrderCtime;
    /**
     * Commodity category taken from the pay-info response. In payFinish it decides whether user
     * info is refreshed or a teacher-service event is posted.
     */
    private OrderInfoPayInfoResponse.PayCommoditeTypeEnum payCommoditeType;

    OrderPayPresenter(OrderPayConstract.View view) {
        mView = view;
        // Registers the WeChat API under the app id supplied by the app service. doWXPay repeats
        // this registration before each request.
        msgApi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), null);
        msgApi.registerApp(ArouterTurn.getAppService().getWXPayAppID());
    }

    @Override
    public void onStart() {
        // Without a successful setInitOrderInfo there is no serial number to request, so nothing
        // loads.
        if (orderModel == null) {
            return;
        }
        getOrderDetailInfo();
    }

    /**
     * A contact row is shown only when its field is non-empty. The surrounding info block is
     * switched on once if at least one row was shown, and is left as it was when all four fields
     * are empty.
     */
    private void showOrderInfo() {
        if (orderModel == null) {
            return;
        }

        // The amount string resource is a format pattern, and the order price is filled into it.
        mView.setAccount(String.format(BaseApplication.getContext().getString(R.string.activity_orderpay_orderamount_text_string), orderModel.price));

        boolean isShow = false;

        if (!TextUtils.isEmpty(orderModel.realname)) {
            mView.setMailName(orderModel.realname);
            mView.setIsShowMailNameLayout(true);
            isShow = true;
        }

        if (!TextUtils.isEmpty(orderModel.address)) {
            mView.setMailAddress(orderModel.address);
            mView.setIsShowMailAddressLayout(true);
            isShow = true;
        }

        if (!TextUtils.isEmpty(orderModel.phone)) {
            mView.setPhone(orderModel.phone);
            mView.setIsShowPhoneLayout(true);
            isShow = true;
        }

        if (!TextUtils.isEmpty(orderModel.qq)) {
            mView.setQQ(orderModel.qq);
            mView.setIsShowQQLayout(true);
            isShow = true;
        }

        if (isShow) {
            mView.setIsShowInfoLayout(true);
        }
    }

    @Override
    public void onViewDestory() {
        // Cancels requests using the simple class name, the same tag both loaders pass to
        // BaseHttpClient.get.
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public boolean setInitOrderInfo(String orderSN, int orderPlatType) {
        // An empty serial number is refused, so every later URL has one to format.
        if (TextUtils.isEmpty(orderSN)) {
            return false;
        }

        // A fresh stub replaces any earlier order. Its other fields stay empty until
        // getOrderDetailInfo succeeds.
        orderModel = new CourseOrderModel();
        orderModel.ordersn = orderSN;
        orderModel.ordertype = orderPlatType;
        return true;
    }

    @Override
    public void onAliPayClick() {
        payType = OrderInfoPayInfoResponse.PayTypeEnum.ALIPAY;
        getOrderPayInfo();
    }

    @Override
    public void onWXPayClick() {
        // If the WeChat check fails, nothing happens and payType keeps its previous value.
        if (!ArouterTurn.getShareService().checkWeiXin()) {
            return;
        }
        payType = OrderInfoPayInfoResponse.PayTypeEnum.WXPAY;
        getOrderPayInfo();
    }

    @Override
    public void onWXPayEvent(OnWXPayEvent event) {
        if (event == null) {
            return;
        }

        // Code 0 counts as success. Code -2 uses the cancel tip and CANCEL, and any other code
        // uses the failure tip and PAYFAIL. In both of those cases the defaults apply only when
        // the event carries no error text of its own.
        if (event.errorCode == 0) {
            payFinish(PayResultEnum.PAYSUCCESS);
        } else {
            String errorString = event.errorStr;
            if (event.errorCode == -2) {
                if (TextUtils.isEmpty(errorString)) {
                    errorString = BaseApplication.getContext().getString(R.string.info_operate_cancle_tip_string);
                    payFinish(PayResultEnum.CANCEL);
                }
            } else {
                if (TextUtils.isEmpty(errorString)) {
                    errorString = BaseApplication.getContext().getString(R.string.info_operate_faile_tip_string);
                    payFinish(PayResultEnum.PAYFAIL);
                }
            }

            // The toast is the numeric code followed directly by the text. For example, code -2
            // with no text shows "-2" followed by the cancel tip string.
            mView.showToastTip(event.errorCode + errorString);
        }
    }

    @Override
    public void onStatusClick() {
        getOrderDetailInfo();
    }

    /**
     * Outcome passed to payFinish. Each constant carries a string code from "1" to "4", returned
     * by getValue.
     */
    public enum PayResultEnum {
        /**
         * 支付成功
         */
        PAYSUCCESS("1"),
        /**
         * 支付失败
         */
        PAYFAIL("2"),
        /**
         * 支付等待
         */
        PAYWAIT("3"),
        /**
         * 支付取消
         */
        CANCEL("4");
        String value;

        PayResultEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Builds a PayResult snapshot from the current order and the chosen method. On success it
     * first runs the side effects below, then picks the next screen, and it always finishes the
     * view at the end.
     */
    private void payFinish(PayResultEnum resultType) {

        PayResult payResult = new PayResult();
        payResult.payType = payType;
        payResult.account = orderModel.price;
        payResult.orderNum = orderModel.ordersn;
        // For example, an mOrderCtime of "1700000000" becomes 1700000000000 ms. A null or
        // non-numeric value makes parseLong throw, and the current clock is used instead.
        long ctime = 0;
        try {
            ctime = Long.parseLong(mOrderCtime) * 1000;
        } catch (Exception e) {
            ctime = System.currentTimeMillis();
        }
        payResult.payTime = TimeUtil.formateMillis(ctime, "yyyy-MM-dd HH:mm:ss");
        if (PayResultEnum.PAYSUCCESS == resultType) {
            payResult.isSuccess = true;
            // Commodity purchases and MIGU payments refresh the logged-in user's info.
            // Teacher-demand orders instead post a purchase event carrying the goods id.
            if (payCommoditeType == OrderInfoPayInfoResponse.PayCommoditeTypeEnum.COMMIDITE || payType == OrderInfoPayInfoResponse.PayTypeEnum.MIGU) {
                ArouterTurn.getLoginService().doRefreshUserInfo();
            } else if (payCommoditeType == OrderInfoPayInfoResponse.PayCommoditeTypeEnum.TEACHERDEMAND) {
                OnTeacherServiceBuyEvent event = new OnTeacherServiceBuyEvent();
                // serviceID stays 0 when gid is null or not an integer.
                event.serviceID = 0;
                try {
                    event.serviceID = Integer.parseInt(orderModel.gid);
                } catch (Exception e) {
                }
                EventBus.getDefault().post(event);
            }

            // Announces the move from the order's current state to FINISHPAY, tagged with the pay
            // method's value.
            OrderStateEvent orderStateEvent = new OrderStateEvent(orderModel.ordersn, orderModel.state, CourseOrderStatEnum.FINISHPAY.getValue());
            orderStateEvent.payType = payType.getValue();
            EventBus.getDefault().post(orderStateEvent);
            mView.setResultOK();
        }
        // A success with a non-empty success_url opens that URL. Every other case, including a
        // success without a URL, opens the result page with the snapshot.
        if (!TextUtils.isEmpty(orderModel.success_url) && PayResultEnum.PAYSUCCESS == resultType) {
            ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), orderModel.success_url);
        } else {
            mView.goPayResult(payResult);
        }
        mView.doFinish();
    }

    /**
     * True from the detail request's onStart until its onFinish. While it is true, a second detail
     * load or a pay-info request will not start.
     */
    private boolean isLoading = false;

    /**
     * 获取订单详细信息
     */
    private void getOrderDetailInfo() {
        if (isLoading || orderModel == null) {
            return;
        }
        Constant constant = new Constant();
        // The detail URL template takes the serial number and then the order type as a string.
        String url = String.format(constant.INTERFACE_URL_GET_ORDER_INFO, orderModel.ordersn, String.valueOf(orderModel.ordertype));
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<CourseOrderInfoResponse>() {

            @Override
            public void onStart() {
                mView.showProgress();
                isLoading = true;
                // Clears any earlier error status, so a retry from onStatusClick starts blank.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                super.onStart();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int i, CourseOrderInfoResponse courseOrderInfoResponse) {
                if (courseOrderInfoResponse == null || courseOrderInfoResponse.res == null) {
                    mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                    return;
                }
                // The detail endpoint reports success as state 0, whereas the pay-info endpoint
                // below expects the string "1".
                int stateValue = Integer.parseInt(courseOrderInfoResponse.state);
                if (stateValue == 0) {
                    // The server record replaces the stub entirely, and showOrderInfo then reads
                    // its fields.
                    orderModel = courseOrderInfoResponse.res;
                    showOrderInfo();
                } else {
                    mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
                    mView.showToastTip(courseOrderInfoResponse.errmsg);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Any transport failure leaves the error status visible, and onStatusClick can
                // retry from there.
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }
        });
    }

    /**
     * 请求订单支付信息
     */
    private void getOrderPayInfo() {
        // Not started while the order-detail request is still in flight.
        if (isLoading) {
            return;
        }

        Constant constant = new Constant();
        // The pay-info URL template takes the serial number, the pay method's value and the order
        // type, in that order.
        final String url = String.format(constant.INTERFACE_URL_GET_ORDERINFO, orderModel.ordersn, payType.getValue(), orderModel.ordertype);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<OrderInfoResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int i, OrderInfoResponse orderInfoResponse) {
                // A missing body, a state other than "1", or a missing res each show a toast and
                // close the screen before any SDK starts.
                if (orderInfoResponse == null) {
                    mView.showToastTip("接口数据错误");
                    mView.doFinish();
                    return;
                }

                if (!"1".equals(orderInfoResponse.state)) {
                    mView.showToastTip(orderInfoResponse.errmsg);
                    mView.doFinish();
                    return;
                }

                if (orderInfoResponse.res == null) {
                    mView.showToastTip("接口数据错误");
                    mView.doFinish();
                    return;
                }

                // If the view is already finishing, the response is dropped and no SDK is started.
                if (!mView.isViewValid()) {
                    return;
                }
                // Stored before the payType check, so payFinish later sees the commodity type from
                // this response.
                payCommoditeType = OrderInfoPayInfoResponse.PayCommoditeTypeEnum.getPayCommitditeType(orderInfoResponse.res.type);
                if (payType == null) {
                    return;
                }
                mOrderCtime = orderInfoResponse.res.ctime;
                // Only the SDK that matches the chosen method runs, and only if the response
                // carries its trade block. Any other pay type does nothing.
                switch (payType) {
                    case ALIPAY:
                        if (orderInfoResponse.res.alipay != null) {
                            doAliPay(orderInfoResponse.res.alipay);
                        }
                        break;
                    case WXPAY:
                        if (orderInfoResponse.res.wxpay != null) {
                            doWXPay(orderInfoResponse.res.wxpay);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mView.doFinish();
            }
        });

    }

    //微信============================

    private IWXAPI msgApi;

    /**
     * 微信支付
     */
    void doWXPay(WXPayTradeModel model) {
        // Creates and registers the API again, the same way the constructor does, before sending.
        msgApi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), null);
        msgApi.registerApp(ArouterTurn.getAppService().getWXPayAppID());

        // Every request field, including sign, is copied unchanged from the server's trade model.
        // Nothing is computed on the device.
        PayReq req = new PayReq();
        req.appId = model.appid;
        req.partnerId = model.mch_id;
        req.prepayId = model.prepay_id;
        req.packageValue = model.package_value;
        req.nonceStr = model.nonce_str;
        req.timeStamp = model.timestamp;
        req.sign = model.sign;
        msgApi.sendReq(req);
    }

    //支付宝支付==========================


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAYSDK_PAY_FLAG:
                    Logger.e("alipay result:" + (String) msg.obj);
                    // The raw SDK string is split into status, result and memo. Only the status
                    // decides which outcome is reported.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    String resultStatus = alipayResult.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payFinish(PayResultEnum.PAYSUCCESS);
                        CustomToast.makeText(R.string.activity_basepay_paysuccess_string, 1000);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            payFinish(PayResultEnum.PAYWAIT);
                            CustomToast.makeText(R.string.activity_basepay_paywait_string, 1000);
                        } else {
                            // 其他值按支付失败处理
                            payFinish(PayResultEnum.PAYFAIL);
                            CustomToast.makeText(R.string.activity_basepay_payfail_string, 1000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Parses the SDK's semicolon-separated key={value} string. Any key that is absent leaves its
     * field null.
     */
    protected class AlipayResult {
        String resultStatus;
        String result;
        String memo;

        public AlipayResult(String rawResult) {

            try {
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = gatValue(resultParam, "resultStatus");
                    }
                    if (resultParam.startsWith("result")) {
                        result = gatValue(resultParam, "result");
                    }
                    if (resultParam.startsWith("memo")) {
                        memo = gatValue(resultParam, "memo");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }

        /**
         * Returns the text between "key={" and the last closing brace. For example, memo={abc}
         * with key "memo" gives abc.
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }
    }

    /**
     * 拼接支付宝订单信息
     */
    protected String getAlipayOrderInfo(AliPayTradeModel tradeModelInfo) {
        // Builds the unsigned order string as key="value" pairs joined by &. Values are inserted
        // as they are, without encoding.
        StringBuffer sb = new StringBuffer();
        sb.append("service=\"mobile.securitypay.pay\"");
        sb.append("&partner=\"" + tradeModelInfo.partner + "\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&notify_url=\"" + tradeModelInfo.notify_url + "\"");
        sb.append("&out_trade_no=\"" + tradeModelInfo.out_trade_no + "\"");
        sb.append("&subject=\"" + (tradeModelInfo.subject) + "\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&seller_id=\"" + tradeModelInfo.seller_id + "\"");
        sb.append("&total_fee=\"" + (tradeModelInfo.total_fee) + "\"");
        sb.append("&body=\"" + (tradeModelInfo.body) + "\"");
        sb.append("&it_b_pay=\"" + (tradeModelInfo.it_b_pay) + "\"");
        return sb.toString();
    }

    /**
     * 拼接带签名和签名方式的支付宝订单信息
     */
    protected String getAliPaySignOrderInfo(AliPayTradeModel tradeModelInfo) {
        // A null trade model yields null instead of an order string.
        if (tradeModelInfo == null) {
            return null;
        }

        // Appends the URL-encoded server signature and then the RSA sign type. If encoding throws,
        // no sign pair is added, but sign_type still is.
        StringBuffer sb = new StringBuffer(getAlipayOrderInfo(tradeModelInfo));
        try {
            String sign = URLEncoder.encode(tradeModelInfo.sign, "UTF-8");
            sb.append("&sign=\"" + sign + "\"");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&sign_type=\"RSA\"");
        return sb.toString();
    }

    protected void doAliPay(final AliPayTradeModel tradeModelInfo) {
        // The order string is built on the calling thread. The SDK's pay call blocks, so it runs
        // on a new thread, which sends its result back through mHandler.
        final String payInfo = getAliPaySignOrderInfo(tradeModelInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the SDK entirely when the view is already finishing.
                if (!mView.isViewValid()) {
                    return;
                }
                PayTask alipay = new PayTask(mView.getNowActivity());
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = ALIPAYSDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
