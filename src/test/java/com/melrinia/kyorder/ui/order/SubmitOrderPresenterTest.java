/*
 * Drives SubmitOrderPresenter with a recording view, where isViewValid answers true and getPhone
 * answers each test's number, and with a local server that first serves the goods info. form
 * starts a presenter, checks that the goods request carries gid and tid, and waits for
 * hideProgress before returning it. Tests then feed coupons through onCouponEvent or submit the
 * order, and check which view calls were made. Clearing h.calls between steps makes each later
 * check see only the calls made after that point.
 */
package com.melrinia.kyorder.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.google.gson.Gson;
import com.melrinia.kyorder.PresenterHarness;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.PayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

/** The order form: price and coupon arithmetic, and what the server's order state decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SubmitOrderPresenterTest {
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        h.start();
    }

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    private SubmitOrderPresenter form(String goodInfo, String phone) throws Exception {
        // Without the "isViewValid" entry the proxy would answer false, its default for boolean.
        SubmitOrderPresenter presenter = new SubmitOrderPresenter(h.record(SubmitOrderConstract.View.class,
                "isViewValid", true, "getPhone", phone));
        // The goods info is wrapped in a state "1" answer; each test passes the res body.
        h.answer("{\"state\":\"1\",\"res\":" + goodInfo + "}");
        presenter.setInitParams("g1", "t1");
        presenter.onStart();
        RecordedRequest request = h.request();
        assertEquals("g1", request.getRequestUrl().queryParameter("gid"));
        assertEquals("t1", request.getRequestUrl().queryParameter("tid"));
        // hideProgress is recorded once the answer has been handled on the main looper, so the
        // initial view calls are all recorded by then.
        PresenterHarness.await(() -> h.args("hideProgress") != null);
        return presenter;
    }

    private static CouponBean coupon(String json, boolean selected) {
        // Gson sets only the fields in the JSON, so cut_price and id come from the string and the
        // other fields keep their defaults.
        CouponBean coupon = new Gson().fromJson(json, CouponBean.class);
        coupon.setIsSelect(selected);
        return coupon;
    }

    @Test
    public void theServersCouponIsTakenOffAndAPickedCouponNeverMakesTheTotalNegative() throws Exception {
        // Price 100.5 less the server's coupon of 20 gives 80.5, shown as "-¥20.0". isaddr,
        // iscontact and iscoupon of 1 show the mail-name, phone and coupon rows.
        SubmitOrderPresenter presenter = form("{\"good\":{\"title\":\"T\",\"price\":\"100.5\",\"isaddr\":1,\"iscontact\":1,"
                + "\"iscoupon\":1},\"coupon\":{\"id\":\"7\",\"price\":\"20\"}}", "");
        assertTrue(h.called("setGoodPrice", "100.5"));
        assertTrue(h.called("setCouponMoney", "-¥20.0"));
        assertTrue(h.called("setOrderTotal", "80.5"));
        assertTrue(h.called("setIsShowMailName", true));
        assertTrue(h.called("setPhoneQQVisiable", true));
        assertTrue(h.called("setCouponVisiable", true));

        h.calls.clear();
        // A cut of 120 against 100.5 would give -19.5; the total is shown as "0.0" instead.
        presenter.onCouponEvent(coupon("{\"id\":\"9\",\"cut_price\":120}", true));
        assertTrue(h.called("setOrderTotal", "0.0"));
        // An unselected coupon shows "暂不使用", and the total goes back to the full 100.5, without
        // the server's coupon.
        presenter.onCouponEvent(coupon("{\"id\":\"9\",\"cut_price\":120}", false));
        assertTrue(h.called("setCouponMoney", "暂不使用"));
        assertTrue(h.called("setOrderTotal", "100.5"));
        presenter.onCouponClick();
        // After the coupon is deselected, the chooser is opened with an empty id as the earlier
        // pick.
        assertEquals("", h.args("turnSelectCoupon").get(0));
    }

    @Test
    public void aCouponWithNoCutShowsTheFullPriceAfterADiscountedOne() throws Exception {
        SubmitOrderPresenter presenter = form("{\"good\":{\"price\":\"100.5\"}}", "");
        presenter.onCouponEvent(coupon("{\"id\":\"9\",\"cut_price\":20}", true));
        assertTrue(h.called("setOrderTotal", "80.5"));
        h.calls.clear();
        // A selected coupon with a cut of 0 brings the total back to the full 100.5; the earlier
        // cut of 20 is not kept.
        presenter.onCouponEvent(coupon("{\"id\":\"8\",\"cut_price\":0}", true));
        assertTrue(h.called("setOrderTotal", "100.5"));
    }

    @Test
    public void anOrderTheServerHoldsIsEitherPaidAlreadyOrGoesToPayment() throws Exception {
        // orderinfo state 1 means already paid: a toast is shown and no payment starts.
        form("{\"orderinfo\":{\"ordersn\":\"S1\",\"state\":1}}", "");
        assertTrue(h.called("showToastTip", "已经支付过该订单"));
        assertNull(h.args("goPayOrder"));

        h.calls.clear();
        // A new presenter on the same harness; its goods request takes the next queued answer.
        form("{\"orderinfo\":{\"ordersn\":\"S2\",\"state\":2}}", "");
        assertEquals("S2", ((CourseOrderModel) h.args("goPayOrder").get(0)).ordersn);
        assertTrue(h.called("doFinish"));
    }

    @Test
    public void aNewOrderCountsAsPaidOnlyWhenTheServerAnswersPaid() throws Exception {
        SubmitOrderPresenter presenter = form("{\"good\":{\"price\":\"30\"}}", "");
        // The answer to the order submission; res state 2 leads to the pay screen and not to a
        // result.
        h.answer("{\"state\":\"1\",\"res\":{\"ordersn\":\"S3\",\"state\":2}}");
        presenter.onSubmitOrderClick();
        // The submission is a form body that includes gid=g1.
        assertTrue(h.request().getBody().readUtf8().contains("gid=g1"));
        PresenterHarness.await(() -> h.args("goPayOrder") != null);
        assertEquals("S3", ((CourseOrderModel) h.args("goPayOrder").get(0)).ordersn);
        assertNull(h.args("goPayResult"));

        // res state 1 counts as paid: goPayResult gets a successful result for S4, and the user
        // info is refreshed.
        h.answer("{\"state\":\"1\",\"res\":{\"ordersn\":\"S4\",\"state\":1,\"total_price\":\"30\"}}");
        presenter.onSubmitOrderClick();
        PresenterHarness.await(() -> h.args("goPayResult") != null);
        PayResult result = (PayResult) h.args("goPayResult").get(0);
        assertTrue(result.isSuccess);
        assertEquals("S4", result.orderNum);
        assertTrue(h.called("doRefreshUserInfo"));
    }

    @Test
    public void aContactPhoneMustBeElevenDigitsFromOneBeforeAnythingIsSent() throws Exception {
        // iscontact 1 makes the phone required, and "12345" is not eleven digits.
        SubmitOrderPresenter presenter = form("{\"good\":{\"price\":\"30\",\"iscontact\":1}}", "12345");
        presenter.onSubmitOrderClick();
        assertTrue(h.called("showToastTip", "手机号不符合规则,请重新输入"));
        // A count of 1 means only the goods request reached the server; the submission was never
        // sent.
        assertEquals(1, h.server.getRequestCount());
    }
}
