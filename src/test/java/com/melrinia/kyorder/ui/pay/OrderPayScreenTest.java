/*
 * Runs the buying route through the real screens, with SignedInScreens answering each request path
 * from the map: the order form opens, then the coupon chooser, then the form is submitted, then
 * the pay screen's Alipay row is tapped. Each screen is taken with openStarted or tapToOpen,
 * checked by laid-out size and visible text, and saved as an image. The router is reset once
 * before the class runs, and the app is closed after the test.
 */
package com.melrinia.kyorder.ui.pay;

import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.ui.coupon.CouponSelectActivity;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Buying a teacher's offer (the route its buy button takes): the order form with its goods and
 * coupon, the coupon chooser, the pay screen, and Alipay's stand-in answering unpaid, which the
 * result page reports as a failed payment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class OrderPayScreenTest {
    private SignedInScreens app;

    @BeforeClass
    public static void routerNotYetStarted() throws Exception {
        RunningApp.forgetRouter();
    }

    @After
    public void close() throws Exception {
        app.close();
    }

    @Test
    public void theOrderFormPaysAndTheUnpaidAnswerIsReported() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Price 1000, with contact required and the coupon row shown; the server's coupon has id
        // "0" and price "0", so nothing is taken off.
        answers.put("/user/order/goodinfo", "{\"state\":\"1\",\"res\":{\"good\":{\"title\":\"王老师的高数辅导\",\"price\":\"1000\","
                + "\"isaddr\":0,\"iscontact\":1,\"iscoupon\":1},\"coupon\":{\"id\":\"0\",\"price\":\"0\"}}}");
        answers.put("/user/coupons/list", "{\"state\":\"0\",\"res\":{\"notice\":{\"name\":\"使用规则\",\"url\":\"\"},"
                + "\"list\":[{\"id\":\"5\",\"tname\":\"辅导满减券\",\"type\":1,\"cut_price\":50,\"full_price\":500,\"state\":0,"
                + "\"eday\":\"2026-12-31\",\"info\":\"满500元可用\"}]}}");
        // Submission answers res state 2, which leads to the pay screen.
        answers.put("/user/order/add", "{\"state\":\"1\",\"res\":{\"ordersn\":\"2026121602\",\"state\":2,\"paytype\":1}}");
        // The order as the pay screen loads it, priced at 950; the test checks for that price on
        // the pay screen.
        answers.put("/user/order/get", "{\"state\":\"0\",\"res\":{\"ordersn\":\"2026121602\",\"title\":\"王老师的高数辅导\","
                + "\"price\":\"950\",\"phone\":\"13800000000\",\"state\":2,\"gid\":\"41\"}}");
        // The Alipay data that the pay screen gets when the Alipay row is tapped.
        answers.put("/user/order/info", "{\"state\":\"1\",\"res\":{\"type\":\"21\",\"ctime\":\"1797000000\",\"alipay\":{\"partner\":\"p\","
                + "\"out_trade_no\":\"2026121602\",\"subject\":\"高数辅导\",\"total_fee\":\"950\",\"sign\":\"s\"}}}");
        app = new SignedInScreens(answers);
        // Opens the form for goods "41" with tid "21".
        ArouterTurn.gotoSubmitOrderActivity("41", "21");
        Activity form = app.openStarted();
        RunningApp.saveScreen(form, "order-submit");
        shownWithHeight(form, "王老师的高数辅导");
        assertTrue(form.findViewById(R.id.submit_order_submit).getHeight() > 0);

        // The coupon row opens the chooser, which lists the one coupon from the coupons answer.
        form.findViewById(R.id.submit_order_coupon_layout).performClick();
        Activity coupons = app.openStarted();
        assertEquals(CouponSelectActivity.class, coupons.getClass());
        RunningApp.saveScreen(coupons, "order-coupon-select");
        shownWithHeight(coupons, "辅导满减券");

        SignedInScreens.idle(1000);
        ((TextView) form.findViewById(R.id.submit_order_phone)).setText("13800000000");
        form.findViewById(R.id.submit_order_submit).performClick();
        Activity pay = app.openStarted();
        assertEquals(OrderPayActivity.class, pay.getClass());
        RunningApp.saveScreen(pay, "order-pay");
        shownWithHeight(pay, "950");
        assertTrue(pay.findViewById(R.id.activity_orderpay_alipaylayout).getHeight() > 0);

        Activity result = app.tapToOpen(pay.findViewById(R.id.activity_orderpay_alipaylayout));
        assertEquals(OrderPayResultActivity.class, result.getClass());
        RunningApp.saveScreen(result, "order-pay-result");
        shownWithHeight(result, result.getString(R.string.activity_payresult_fail));
        assertTrue(pay.isFinishing());
        shownWithHeight(result, "2026121602");
    }
}
