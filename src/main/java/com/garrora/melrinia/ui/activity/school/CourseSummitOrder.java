/*
 * Order form for buying a course. The launch overloads pack product, price and optional coupon
 * values into Intent extras. onCreate reads them, fills the views and asks the server for the
 * order's state, and that reply can jump straight to OrderPayActivity. Tapping submit posts gid,
 * tid, intro, qq and coupon_id; on success the screen opens OrderPayActivity, posts an
 * OnTeacherServiceBuyEvent and closes. Coupon, QQ and phone changes made on the screens opened
 * from onClick come back through the onEventMainThread callbacks, which update the fields and the
 * shown pay price.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.melrinia.kyorder.model.CouponBean;
import com.garrora.melrinia.bean.CourseOrderModel;
import com.garrora.melrinia.bean.OnTeacherServiceBuyEvent;
import com.garrora.melrinia.bean.PhoneEvent;
import com.garrora.melrinia.bean.QQEvent;
import com.garrora.melrinia.bean.httpinterface.AddCourseOrderResponse;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.garrora.melrinia.ui.activity.ucenter.BindAndChangePhoneActivity;
import com.garrora.melrinia.ui.activity.ucenter.BindQQActivity;
import com.garrora.melrinia.ui.activity.ucenter.CouponSelectActivity;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 订单填写页面
 */
public class CourseSummitOrder extends BaseActivity implements OnClickListener
{

    private MyAppTitle appTitle;
    private TextView titleView;// 订单标题
    private TextView originalPriceView;// 原价
    private TextView payPriceView;// 优惠价
    private TextView totalCourseView; // 课时
    private TextView priceView; // 价格
    private EditText introEdit; // 介绍
    private TextView phoneView; // 手机号
    private TextView qqView; // qq 号

    /**
     * Set in onStart and cleared in onFinish or cancelSubmit, so submitOrder ignores taps while a
     * post is in flight.
     */
    private boolean submitting = false;
    /**
     * Sent to the server as "gid", and on a successful submit it is also parsed as an int for the
     * buy event.
     */
    public String orderId; // 订单id
    /**
     * Sent to the server as "tid" and handed to the coupon picker.
     */
    public String orderTypeId; // 订单类型Id

    private String totalCourse = ""; // 课时
    private String price = ""; // 价格
    /**
     * Starts as the ORDER_TOTAL_PRICE text and is replaced by the discounted amount whenever a
     * positive coupon cut applies; payPriceView always shows this value.
     */
    private String totalPriceText = ""; // 总价
    /**
     * An empty string means no phone is bound; onClick uses that to open the binding screen, and
     * submitOrder refuses to post.
     */
    private String phone = ""; // 手机号
    private String qq = ""; // Qq 号
    public String productName; // 产品名称
    private RelativeLayout couponLayout = null;//可使用代金券布局
    private TextView couponValueView = null; //优惠额显示
    private TextView couponValueIcon = null;
    /**
     * Null when the screen was launched without a coupon and "" after the user deselects one; it
     * is posted as coupon_id either way.
     */
    private String couponId = null;//优惠券id
    /**
     * Zero means no coupon applies; any positive value is subtracted from originalTotal.
     */
    private double cutPrice = 0d;//优惠价位
    /**
     * Parsed once from the launch price, and every discount is computed from it, so switching
     * coupons never stacks discounts.
     */
    private double originalTotal; // 原总价
    /**加载进度窗口*/
    private LoadingDialog loadingDialog = null;

    /**
     * 启动此统一订单页面
     * 
     * @param activity
     *            调用者Context
     * @param productName
     *            产品名称
     * @param orderId
     *            订单id
     * @param orderTypeId
     *            订单类型id
     * @param total_price
     *            总价
     * @param price
     *            课程价
     * @param totalCourse
     *            总课时
     */
    public static void launch(Context activity, String productName, String orderId, String orderTypeId, String total_price, String price, String totalCourse)
    {
        // These keys must match the ones readExtras reads; this form passes no phone, QQ or
        // coupon, so those read as null or 0.
        Intent intent = new Intent(activity, CourseSummitOrder.class);
        intent.putExtra("ORDER_PRODUCT_Name", productName);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_TYPE_ID", orderTypeId);
        intent.putExtra("ORDER_TOTAL_PRICE", total_price);
        intent.putExtra("ORDER_PRICE", price);
        intent.putExtra("TOTAL_COURSE", totalCourse);
        activity.startActivity(intent);
    }

    /**
     * 启动此统一订单页面
     * 
     * @param activity
     *            调用者Context
     * @param productName
     *            产品名称
     * @param orderId
     *            订单id
     * @param orderTypeId
     *            订单类型id
     * @param total_price
     *            总价
     * @param price
     *            课程价
     * @param totalCourse
     *            总课时
     * @param phone
     *            手机号
     * @param qq
     *            自己的QQ号
     */
    public static void launch(Context activity, String productName, String orderId, String orderTypeId, String total_price, String price, String totalCourse, String phone,String qq)
    {
        // Adds QQ and phone extras; readExtras takes the QQ from here but takes the phone from
        // UserInfoStore.
        Intent intent = new Intent(activity, CourseSummitOrder.class);
        intent.putExtra("ORDER_PRODUCT_Name", productName);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_TYPE_ID", orderTypeId);
        intent.putExtra("ORDER_TOTAL_PRICE", total_price);
        intent.putExtra("ORDER_PRICE", price);
        intent.putExtra("TOTAL_COURSE", totalCourse);
        intent.putExtra("ORDER_PHONE", phone);
        intent.putExtra("ORDER_QQ", qq);
        activity.startActivity(intent);
    }

    
    /**
     * 启动此统一订单页面
     *
     * @param activity
     *            调用者Context
     * @param productName
     *            产品名称
     * @param orderId
     *            订单id
     * @param orderTypeId
     *            订单类型id
     * @param total_price
     *            总价
     * @param price
     *            课程价
     * @param totalCourse
     *            总课时
     * @param phone
     *            手机号
     * @param qq
     *            自己的QQ号
     * @param couponId
     *            优惠券id
     * @param cutPrice
     *            优惠价位
     */
    public static void launch(Context activity, String productName, String orderId, String orderTypeId, String total_price, String price, String totalCourse, String phone,String qq,String couponId,double cutPrice)
    {
        // Opens the form with a coupon already applied, so refreshViews shows the discounted price
        // on first render.
        Intent intent = new Intent(activity, CourseSummitOrder.class);
        intent.putExtra("ORDER_PRODUCT_Name", productName);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_TYPE_ID", orderTypeId);
        intent.putExtra("ORDER_TOTAL_PRICE", total_price);
        intent.putExtra("ORDER_PRICE", price);
        intent.putExtra("TOTAL_COURSE", totalCourse);
        intent.putExtra("ORDER_PHONE", phone);
        intent.putExtra("ORDER_QQ", qq);
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("cut_price", cutPrice);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_myorder_submitorder);
        // Must run before refreshViews, which renders the fields read here; bindViews must run
        // before bindListeners and refreshViews, which use the views it finds.
        readExtras();
        bindViews();
        initTitle();
        bindListeners();
        refreshViews();
        sendView(getString(R.string.activity_course_course_summit_order));

        //请求订单是否已经填写过
        loadOrderState();

    }

    /**
     * Shows a loading dialog, then GETs orderGoodInfoUrl with gid and tid. The reply decides
     * whether the coupon row is visible and whether the user is sent straight on to payment.
     */
    private void loadOrderState() {
        // The dialog is created once and reused on later calls.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingTitle("正在加载...");
        // Showing a dialog on a finishing activity is avoided, and the check also stops the dialog
        // from being shown twice.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        RequestParams param=new RequestParams();
        param.put("gid",orderId);
        param.put("tid",orderTypeId);
        HttpHelper.get(new TikuUrls().orderGoodInfoUrl,param,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    // The chained optJSONObject calls throw if "res" is absent, and a missing
                    // "coupon" reads as id 0. The catch below swallows that, and the dialog is
                    // still cancelled after it.
                    JSONObject coupon = jsonObject.optJSONObject("res").optJSONObject("coupon");
                    int id= coupon == null ? 0 : coupon.optInt("id");
                    // The coupon row is shown only when the server reports a coupon with a
                    // positive id; INVISIBLE keeps the row's space in the layout.
                    if(id > 0){
                        couponLayout.setVisibility(View.VISIBLE);
                    }else{
                        couponLayout.setVisibility(View.INVISIBLE);
                    }
                   int state= jsonObject.optJSONObject("res").optJSONObject("order").optInt("state");
                    // With state 0 and a "good" object, a CourseOrderModel is built from the reply
                    // and this form is skipped. With state 1 only a toast is shown, and with any
                    // other state the form stays as launched.
                    if(state==0){
                       JSONObject goodJson= jsonObject.optJSONObject("res").optJSONObject("good");
                        if(goodJson!=null) {
                            CourseOrderModel model = new CourseOrderModel();
                            model.title = goodJson.optString("title");
                            model.total_price = goodJson.optString("price");
                            model.gid = goodJson.optString("gid");
                            model.tid = goodJson.optString("tid");
                            // The order serial comes from the "order" object, not from "good".
                            model.ordersn = jsonObject.optJSONObject("res").optJSONObject("order").optString("sn");
                            Intent intent = new Intent(CourseSummitOrder.this, OrderPayActivity.class);
                            // Same extra key that submitOrder uses, so OrderPayActivity gets the
                            // model the same way on both paths.
                            intent.putExtra("ORDER_PAY_ORDERINFO", model);
                            startActivity(intent);
                            // The dialog is closed before finish() so it is not left attached to a
                            // closing window.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.cancel();
                            }
                            CourseSummitOrder.this.finish();
                        }
                    }else if(state==1){
                        Toast.makeText(CourseSummitOrder.this,"已经支付过该订单",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After the redirect the activity is finishing, so this is skipped; the dialog was
                // already cancelled above.
                if (!isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                if (!isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * 获取Extras中传过来的参数
     */
    private void readExtras()
    {
        // getExtras() must be non-null; every launch overload adds extras, so opening this screen
        // another way would fail here.
        productName = getIntent().getExtras().getString("ORDER_PRODUCT_Name");
        orderId = getIntent().getExtras().getString("ORDER_ID");
        orderTypeId = getIntent().getExtras().getString("ORDER_TYPE_ID");
        totalPriceText = getIntent().getExtras().getString("ORDER_TOTAL_PRICE");
        price = getIntent().getExtras().getString("ORDER_PRICE");
        totalCourse = getIntent().getExtras().getString("TOTAL_COURSE");
        // Absent keys read as null for strings and 0.0 for the double, so the two shorter launch
        // overloads leave no coupon applied.
        couponId = getIntent().getExtras().getString("coupon_id");
        cutPrice = getIntent().getExtras().getDouble("cut_price");
        // ORDER_TOTAL_PRICE must be a numeric string, because Double.parseDouble throws on null or
        // on text.
        originalTotal = Double.parseDouble(totalPriceText);
        // 未绑定手机号时视为空
        phone = UserInfoStore.getUserInfo().phone;
        // The store can report an unbound phone as the text "0", and that is treated like no
        // phone.
        if(phone == null || phone.equals("0")){
            phone = "";
        }
        // Null when launched through the first overload.
        qq = getIntent().getExtras().getString("ORDER_QQ");

        LogUtil.debug("name:" + productName);

    }

    /**
     * 绑定控件
     */
    private void bindViews()
    {
        titleView = (TextView) findViewById(R.id.tvTitle);
        originalPriceView = (TextView) findViewById(R.id.tvTotalPrice1);
        payPriceView = (TextView) findViewById(R.id.tvTotalPrice2);
        totalCourseView = (TextView) findViewById(R.id.tvTotal);
        priceView = (TextView) findViewById(R.id.tvPrice);
        introEdit = (EditText) findViewById(R.id.etIntro);
        // The phone and QQ fields are only read and clicked here, and taps on them open the
        // binding screens.
        phoneView = (TextView) findViewById(R.id.etPhone); // 手机号
        qqView = (TextView) findViewById(R.id.etQQ); // qq号
        couponLayout = (RelativeLayout) findViewById(R.id.rl_submit_order_coupon);
        couponValueView = (TextView) findViewById(R.id.tv_submit_order_coupon_value);
        couponValueIcon = (TextView) findViewById(R.id.tv_submit_order_coupon_value_icon);
    }

    /**
     * 绑定监听
     */
    private void bindListeners()
    {
        // All four views share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        qqView.setOnClickListener(this);
    }

    /**
     * 刷新界面
     */
    private void refreshViews()
    {
        // The subtraction goes through BigDecimal built from decimal strings to avoid binary
        // error. For example, total 99.9 with a cut of 10.0 gives 89.9 exactly.
        if(cutPrice > 0){
            BigDecimal a1 = new BigDecimal(Double.toString(originalTotal));
            BigDecimal a2 = new BigDecimal(Double.toString(cutPrice));
            double payPrice = a1.subtract(a2).doubleValue();
            // A coupon worth at least the total leaves a minimum charge. For example, total 50
            // with a cut of 60 gives -10, which becomes 0.01.
            payPrice = payPrice <= 0?0.01:payPrice;
            totalPriceText = String.valueOf(payPrice);
            couponValueView.setText(cutPrice+"");
            couponValueIcon.setText("-¥");
        }else{
            couponValueIcon.setText("");
            couponValueView.setText("暂不使用");
        }
        if (!TextUtils.isEmpty(productName))
        {
            titleView.setText(productName);
        }
        // Shown as a double string, so a launch price of "99" appears as "99.0".
        originalPriceView.setText(originalTotal + "");
        payPriceView.setText(totalPriceText);
        totalCourseView.setText(totalCourse);
        priceView.setText(price);
        qqView.setText(qq);
        // The phone is only written into the view when bound; otherwise the layout's own content
        // stays.
        if(!phone.equals("") && !phone.equals("0")){
            phoneView.setText(phone);
        }

    }

    /**
     * 提交订单
     */
    private void submitOrder()
    {
        // Drops repeat taps while a submit is already running.
        if (submitting) return;

        // The phone comes from UserInfoStore or from a PhoneEvent, and an empty value blocks the
        // order.
        if (TextUtils.isEmpty(phone))
        {// 手机号为空时
            ToastUtil.showToast(getApplicationContext(), R.string.info_checkuserinfo_phonenull_error, 1000);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("gid", orderId);
        params.put("tid", orderTypeId);
        // The intro and QQ are read from the views at submit time, so an update from a QQEvent is
        // included.
        params.put("intro", introEdit.getText().toString());
        params.put("qq", qqView.getText().toString());
        // This may be null or "" when no coupon is chosen.
        params.put("coupon_id", couponId);
        HttpHelper.post(new UrlConfig().orderAddUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The status tip showing is what onBackPressed checks to decide whether to cancel
                // the request.
                getStatusTip().show();
                submitting = true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Hides the tip and clears the flag whether the post succeeded or failed.
                getStatusTip().hide();
                submitting = false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                super.onSuccess(statusCode, content);
                LogUtil.debug(content);
                if (!TextUtils.isEmpty(content))
                {
                    AddCourseOrderResponse resp = null;
                    try
                    {
                        // A null parse result ends handling silently, and a parse exception shows
                        // the JSON error toast.
                        resp = gson.fromJson(content, AddCourseOrderResponse.class);
                        if (null == resp) return;
                    }
                    catch (Exception e)
                    {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                        return;
                    }
                    // state is parsed as an int, and any positive value counts as success;
                    // resp.res becomes the payment page's order info.
                    if (Integer.parseInt(resp.state) > 0)
                    {// 请求成功
                     // 跳入统一订单页面
                        Intent intent = new Intent(CourseSummitOrder.this, OrderPayActivity.class);
                        intent.putExtra("ORDER_PAY_ORDERINFO", resp.res);
                        startActivity(intent);
                        OnTeacherServiceBuyEvent onTeacherServiceBuyEvent = new OnTeacherServiceBuyEvent();

                        try {

                            // If orderId is not numeric, serviceID keeps its default and the event
                            // is still posted.
                            onTeacherServiceBuyEvent.serviceID = Integer.parseInt(orderId);

                        } catch (NumberFormatException e) {

                            e.printStackTrace();

                        }

                        // Subscribers hear about the purchase before this screen finishes.
                        EventBus.getDefault().post(onTeacherServiceBuyEvent);

                        finish();
                    }
                    else
                    {// 请求失败
                        // The server's errmsg is shown as is, and the form stays open so the user
                        // can retry.
                        ToastUtil.showToast(getApplicationContext(), resp.errmsg, 1000);
                    }

                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                // Only connection failures reach here; an HTTP success with bad content is handled
                // in onSuccess.
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                super.onFailure(error, content);
            }

        });

    }

    /**
     * 初始化顶部导航栏
     */
    private void initTitle()
    {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.setVisibility(View.VISIBLE);
        appTitle.setAppTitle(getString(R.string.activity_course_course_summit_order));
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.initViewsVisible(true, false, true, false, true);
        // The title's back button goes through onBackPressed, so it gets the same
        // cancel-while-submitting behaviour.
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View paramView)
            {
                onBackPressed();
            }
        });

    }

    /**
     * 取消提交
     */
    private void cancelSubmit()
    {
        // Cancels the requests HttpHelper holds for this context, then hides the tip and resets
        // the flag so submit can be tapped again.
        HttpHelper.cancelRequests(this);
        getStatusTip().hide();
        submitting = false;
    }

    @Override
    public void onBackPressed()
    {
        // While a submit is running, the first back press only cancels it; a second press leaves
        // the screen.
        if (getStatusTip().isShowing())
            cancelSubmit();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        // Taps that come too quickly after the last one are ignored, which also guards the binding
        // and coupon screens from opening twice.
        if (TimeUtil.isFastClick()) return;
        switch (view.getId())
        {
            case R.id.btnSubmit: // 提交订单
                submitOrder();
                break;

            case R.id.etPhone: // 手机号
            //未绑定时进入绑定页面

                if(phone.isEmpty()){
                    Intent it=new Intent(CourseSummitOrder.this, BindAndChangePhoneActivity.class);
                    startActivity(it);
                }else
                {
                    Toast.makeText(CourseSummitOrder.this,"已经绑定手机号",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.etQQ:
            {
                // The current QQ is passed so the binding screen can start from it; the result
                // returns as a QQEvent.
                Intent intent = new Intent(this, BindQQActivity.class);
                intent.putExtra("qq", qqView.getText().toString());
                startActivity(intent);

                break;
            }
            case R.id.rl_submit_order_coupon:
            {
                // The picker gets the current coupon, its cut, the original total as a double and
                // the type id; the choice comes back as a CouponBean event.
                Intent intent = new Intent(this, CouponSelectActivity.class);
                intent.putExtra("coupon_id", couponId);
                intent.putExtra("cut_price", cutPrice);
                intent.putExtra("total_price", originalTotal);
                intent.putExtra("tid", orderTypeId);
                startActivity(intent);
                break;
            }
        }
    }

    //优惠券选择回调事件
    public void onEventMainThread(CouponBean event) {
        // Deselecting restores the original total and clears the coupon, so submit posts coupon_id
        // as "".
        if(!event.isSelect()){
            couponValueIcon.setText("");
            couponValueView.setText("暂不使用");
            totalPriceText =String.valueOf(originalTotal);
            payPriceView.setText(totalPriceText);
            cutPrice=0d;
            couponId= "";
        }else
        {
            couponValueView.setText(event.getCut_price()+"");
            cutPrice =  event.getCut_price();
            couponId = event.getId();
            // Same discount rule as refreshViews: the cut comes off the original total, and the
            // result has a floor of 0.01.
            if(cutPrice > 0){
                BigDecimal a1 = new BigDecimal(Double.toString(originalTotal));
                BigDecimal a2 = new BigDecimal(Double.toString(cutPrice));
                double payPrice = a1.subtract(a2).doubleValue();
                payPrice = payPrice <= 0?0.01:payPrice;
                totalPriceText = String.valueOf(payPrice);
                couponValueIcon.setText("-¥");
            }else{
                couponValueIcon.setText("");
            }
            payPriceView.setText(totalPriceText);
        }
    }

    //QQ填写成功回调事件
    public void onEventMainThread(QQEvent event) {
        // The view is updated too, because submitOrder reads the QQ from qqView rather than from
        // this field.
        qq = event.qq;
        qqView.setText(qq);
    }


    public void onEventMainThread(PhoneEvent event) {
        // A bound phone lets submitOrder proceed, and a later tap on the phone field then shows
        // the already-bound toast.
        phone = event.phone;
        phoneView.setText(phone);
    }
}
