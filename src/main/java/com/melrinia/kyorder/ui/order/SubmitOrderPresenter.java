/*
 * Drives the order confirmation screen. onStart fetches, for gid and tid, the goods, any existing
 * order and a default coupon, then fills the view and computes the payable total. Coupon changes
 * come back through onCouponEvent and recompute the total from mTotalPrice and mCouponPrice, the
 * state that both price paths share. Submitting checks the phone and mailing fields read from the
 * view, posts the order, and opens either the pay result or the pay order screen before closing
 * this one. setInitParams must succeed before onStart, because both requests send gid and tid.
 */
package com.melrinia.kyorder.ui.order;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnTeacherServiceBuyEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kybaseapp.model.event.QQEvent;
import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.CourseOrderStatEnum;
import com.melrinia.kyorder.model.GoodInfoCoupon;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.model.httpinterface.AddCourseOrderResponse;
import com.melrinia.kyorder.model.httpinterface.GoodOrderInfoResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class SubmitOrderPresenter implements SubmitOrderConstract.Presenter {

    /**
     * matches() must cover the whole trimmed text, so this accepts exactly eleven digits with a
     * leading 1, and rejects twelve digits or any inner spaces.
     */
    private static final String PHONE_PATTERN = "[1]{1}[0-9]{10}";
    private String totalCourse = "";
    private String price = "";
    private String totalPrice = "";
    private String phone = "";
    private String qq = "";
    /**
     * True from the submit request's onStart until its onFinish, so repeated submit taps in
     * between are ignored.
     */
    private boolean isLoading = false;
    /**
     * Null until a coupon comes from the server or from onCouponEvent, and an empty string after a
     * deselect. It is sent as coupon_id on submit.
     */
    private String mCouponId = null;// 优惠券ID
    private double mCouponPrice = 0.0;// 优惠券金额
    /**
     * Undiscounted goods price from the server. It stays 0.0 if the price string fails to parse.
     */
    private double mTotalPrice = 0.0;// 总金额
    private SubmitOrderConstract.View mView;
    public String gid, tid, goodName;
    /**
     * Taken from the goods' iscontact flag. Only when it is set is the phone required and checked
     * on submit.
     */
    private boolean mPhoneNeed;

    SubmitOrderPresenter(SubmitOrderConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        getPreOrderInfo();
    }

    @Override
    public void onViewDestory() {
        // Passes the simple class name, which is the tag both requests in this class are sent
        // with.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        doFinishView();
    }

    @Override
    public void onSubmitOrderClick() {
        submitOrder();
    }

    @Override
    public void onCouponClick() {
        turnToCouponActivity();
    }

    @Override
    public void onQQClick() {
        mView.turnInputQQ(mView.getQQ());
    }

    @Override
    public boolean setInitParams(String gid, String tid) {
        // Rejects a null or empty id and keeps any earlier values.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(tid))
            return false;
        this.gid = gid;
        this.tid = tid;
        return true;
    }

    @Override
    public void onPhoneEditEvent(PhoneEvent event) {
        this.phone = event.phone;
        mView.setPhone(this.phone);
    }

    @Override
    public void onQQEvent(QQEvent event) {
        this.qq = event.qq;
        mView.setQQ(this.qq);
    }

    @Override
    public void onCouponEvent(CouponBean event) {
        if (event.isSelect()) {
            // The label uses the raw cut price, so it can be larger than the total shown below it.
            mView.setCouponMoney("-¥" + event.getCut_price());
            mCouponPrice = event.getCut_price();

            mCouponId = event.getId();
            // A zero cut price shows the undiscounted total.
            if (mCouponPrice > 0) {
                // Subtracting BigDecimals built from Double.toString keeps decimal amounts exact:
                // 0.3 minus 0.1 gives 0.2, where plain double subtraction gives
                // 0.19999999999999998.
                BigDecimal a1 = new BigDecimal(Double.toString(mTotalPrice));
                BigDecimal b1 = new BigDecimal(Double.toString(mCouponPrice));
                double c1 = a1.subtract(b1).doubleValue(); /* 从a1中减去b1 */
                // A coupon larger than the price clamps to zero. The int 0 is promoted to double
                // in the ternary, so 99.9 minus 100 shows "0.0".
                totalPrice = String.valueOf(c1 <= 0 ? 0 : c1);
            } else {
                totalPrice = String.valueOf(mTotalPrice);
            }
            mView.setOrderTotal(totalPrice);
        } else {
            // A deselected coupon restores the full price and clears the coupon state below.
            mView.setCouponMoney("暂不使用");
            totalPrice = String.valueOf(mTotalPrice);
            mView.setOrderTotal(totalPrice);

            mCouponPrice = 0.0;
            // Cleared to an empty string, not to null, so the next submit sends an empty
            // coupon_id.
            mCouponId = "";
        }
    }

    /**
     * Shows the coupon line, the raw price as the goods price and the clamped payable total. For
     * example, 50.0 with a 20.0 coupon shows 50.0 and 30.0.
     */
    private void countPrice() {
        if (mCouponPrice > 0)
            mView.setCouponMoney("-¥" + mCouponPrice);
        else
            mView.setCouponMoney(BaseApplication.getContext().getString(R.string.submit_order_no_coupon));

        BigDecimal a1 = new BigDecimal(Double.toString(mTotalPrice));
        BigDecimal b1 = new BigDecimal(Double.toString(mCouponPrice));
        double c1 = a1.subtract(b1).doubleValue(); /* 从a1中减去b1 */
        totalPrice = String.valueOf(c1 <= 0 ? 0 : c1);

        mView.setGoodPrice("" + mTotalPrice);
        mView.setOrderTotal(totalPrice);
    }

    private void turnToCouponActivity() {
        // Hands over the current coupon and price so the coupon screen can show the present
        // choice. The new choice returns through onCouponEvent.
        mView.turnSelectCoupon(mCouponId, mCouponPrice, mTotalPrice, tid);
    }

    /**
     * Loads the pre-order data. Progress is shown here and hidden in onFinish, and both a failure
     * and an empty body close the screen.
     */
    private void getPreOrderInfo() {
        mView.showProgress();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("gid", gid);
        params.put("tid", tid);
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_ORDER_GOOD_INFO, params, new HttpLoadListener<GoodOrderInfoResponse>() {
            @Override
            public void onSuccess(int status, GoodOrderInfoResponse response) {
                // A missing body, or a view that is already finishing, ends with a toast and
                // closes the screen.
                if (response == null || response.res == null || !mView.isViewValid()) {
                    mView.showToastTip("获取订单商品信息失败");
                    doFinishView();
                    return;
                }

                // An existing order for these ids stops the form. A paid one closes the screen,
                // and an unpaid one opens its payment first. Any other state goes on to build a
                // new order.
                if (response.res.orderinfo != null) {
                    CourseOrderStatEnum orderStatenum = CourseOrderStatEnum.getEnum(response.res.orderinfo.state);
                    if (orderStatenum == CourseOrderStatEnum.FINISHPAY) {// 已支付的订单
                        mView.showToastTip("已经支付过该订单");
                        doFinishView();
                        return;
                    } else if (orderStatenum == CourseOrderStatEnum.WAITPAY) {// 待支付的订单
                        mView.goPayOrder(response.res.orderinfo);
                        doFinishView();
                        return;
                    }
                }

                GoodInfoCoupon coupon = response.res.coupon;
                // The id string is kept even when it is not a positive integer. In that case
                // mCouponPrice keeps its value, which is 0.0 on first load.
                if (coupon != null) {
                    mCouponId = String.valueOf(response.res.coupon.id);
                    int coun = 0;
                    try {
                        coun = Integer.parseInt(response.res.coupon.id);
                    } catch (Exception e) {
                    }
                    if (coun > 0) {
                        try {
                            mCouponPrice = Double.parseDouble(response.res.coupon.price);
                        } catch (Exception e) {
                        }
                    }
                }

                // Both mail rows are hidden first, so they stay hidden when the goods block is
                // missing. submitOrder reads these flags back to decide which fields are required.
                mView.setIsShowMailName(false);
                mView.setIsShowMailAdress(false);
                if (response.res.good != null) {
                    if (response.res.good.isaddr == 1) {// 1：需要邮寄
                        mView.setIsShowMailName(true);
                        mView.setIsShowMailAdress(true);
                    }
                    mView.setGoodName(response.res.good.title);
                    try {
                        mTotalPrice = Double.parseDouble(response.res.good.price);
                    } catch (Exception e) {
                    }
                    mPhoneNeed = response.res.good.iscontact == 1;
                    mView.setPhoneQQVisiable(mPhoneNeed);
                    mView.setCouponVisiable(response.res.good.iscoupon == 1);
                }
                // Runs even without goods data, and then shows 0.0 prices.
                countPrice();

            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                // Any request failure closes the screen after the listener's default handling.
                doFinishView();
            }
        });
    }

    private void submitOrder() {
        // Only one submit request can be in flight. The flag is set and cleared by the request
        // listener below.
        if (isLoading)
            return;

        String phone = mView.getPhone();
        if (mPhoneNeed) {
            if (TextUtils.isEmpty(phone)) {
                CustomToast.makeText(R.string.info_checkuserinfo_phonenull_error, 1000);
                return;
            } else {
                // The pattern is tested on the trimmed text, while the params carry the phone
                // exactly as the view returned it.
                String trim = phone.trim();
                if (!trim.matches(PHONE_PATTERN)) {
                    mView.showToastTip("手机号不符合规则,请重新输入");
                    return;
                }
            }
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("gid", gid);
        params.put("tid", tid);
        params.put("content", mView.getIntro());
        params.put("phone", phone);
        params.put("qq", mView.getQQ());
        params.put("coupon_id", mCouponId);
        // The mail fields are checked only after the base params are built. An empty one returns
        // before any request is sent.
        if (mView.getIsShowMailName()) {
            String mailName = mView.getMailName();
            if (TextUtils.isEmpty(mailName)) {
                mView.showToastTip(BaseApplication.getContext().getString(R.string.submit_order_mail_name_null));
                return;
            } else {
                params.put("realname", mailName);
            }
        }
        if (mView.getIsShowMailAddress()) {
            String mailAddress = mView.getMailAddress();
            if (TextUtils.isEmpty(mailAddress)) {
                mView.showToastTip(BaseApplication.getContext().getString(R.string.submit_order_mail_address_null));
                return;
            } else {
                params.put("address", mailAddress);
            }
        }
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_COURSE_MYORDER, params, new HttpLoadListener<AddCourseOrderResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
                // Setting the flag here, and not before the post call, leaves submitOrder open to
                // taps until the request starts.
                isLoading = true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int status, AddCourseOrderResponse response) {
                // A null body returns without any message or navigation.
                if (response == null)
                    return;
                int state = Integer.parseInt(response.state);
                // A positive state means the order was created. Any other state shows the server's
                // errmsg and keeps the screen open.
                if (state > 0) {
                    // 发送购买成功返回码
                    OnTeacherServiceBuyEvent payEvent = new OnTeacherServiceBuyEvent();
                    try {
                        // A non-numeric gid leaves serviceID at its default, but the event is
                        // still posted.
                        payEvent.serviceID = Integer.parseInt(gid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(payEvent);
                    // 订单已完成支付时直接跳到支付成功
                    if (response.res != null && response.res.state == CourseOrderStatEnum.FINISHPAY.getValue()) {
                        // An order that is already paid skips payment. The user info is refreshed
                        // and a successful PayResult with no pay type is built from the response.
                        ArouterTurn.getLoginService().doRefreshUserInfo();
                        PayResult payResult = new PayResult();
                        payResult.payType = null;
                        payResult.account = response.res.total_price;
                        payResult.orderNum = response.res.ordersn;
                        long milles = 0L;
                        try {
                            // ctime is read as seconds and scaled to milliseconds, so 1000 becomes
                            // 1000000. An unparsable value falls back to the current time.
                            milles = Long.parseLong(response.res.ctime) * 1000;
                        } catch (Exception e) {
                            milles = System.currentTimeMillis();
                        }
                        payResult.payTime = TimeUtil.formateMillis(milles, "yyyy-MM-dd HH:mm:ss");
                        payResult.isSuccess = true;
                        mView.goPayResult(payResult);
                    } else {
                        mView.goPayOrder(response.res);
                    }
                    // Both success branches close this screen after starting the next one.
                    mView.doFinish();
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }
            }
        });
    }

    private void doFinishView() {
        mView.doFinish();
    }
}
