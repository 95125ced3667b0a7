/*
 * Drives CouponSelectPresenter with a recording view and a coupon list served by the local server.
 * The test registers itself on the default EventBus to collect the CouponBean that the presenter
 * posts when an item is picked. Registration follows h.start and is undone before h.stop, so the
 * subscriber lasts only as long as one test.
 */
package com.melrinia.kyorder.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kyorder.PresenterHarness;
import com.melrinia.kyorder.model.CouponBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/** Choosing a coupon for an order: which coupons the order total allows, and the pick it hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CouponSelectPresenterTest {
    private final PresenterHarness h = new PresenterHarness();
    /**
     * Filled by onPick, in the order the bus delivers the coupons.
     */
    private final List<CouponBean> picked = new ArrayList<>();

    @Subscribe
    public void onPick(CouponBean coupon) {
        picked.add(coupon);
    }

    @Before
    public void setUp() throws Exception {
        h.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        h.stop();
    }

    @Test
    public void onlyCouponsTheTotalReachesAreOfferedAndTheEarlierPickIsMarked() throws Exception {
        CouponSelectPresenter presenter = new CouponSelectPresenter(h.record(CouponSelectConstract.View.class));
        // "7" is the earlier pick, matched against coupon 7 in the answer, and 100 is the order
        // total that coupons are checked against. "t1" goes out as the tid query parameter.
        presenter.setInitParams("7", 20, 100, "t1");
        // With a total of 100, coupon 5 (full_price 0) and coupon 7 (full_price 100) are offered.
        // Coupon 8 (150 is above the total) and coupon 9 (full_price -1) are left out, which gives
        // the size of 2 asserted below.
        h.answer("{\"state\":\"1\",\"res\":{\"list\":[{\"id\":\"5\",\"full_price\":0},{\"id\":\"7\",\"full_price\":100,"
                + "\"cut_price\":20},{\"id\":\"8\",\"full_price\":150},{\"id\":\"9\",\"full_price\":-1}]}}");
        presenter.onStart();
        HttpUrl url = h.request().getRequestUrl();
        assertEquals("0", url.queryParameter("over"));
        assertEquals("t1", url.queryParameter("tid"));
        // The list is built on the main looper once the answer arrives, so the test waits for
        // notifyDataChange before it reads createAdapter's argument.
        PresenterHarness.await(() -> h.args("notifyDataChange") != null);

        @SuppressWarnings("unchecked")
        List<CouponBean> offered = (List<CouponBean>) h.args("createAdapter").get(0);
        assertEquals(2, offered.size());
        assertEquals("5", offered.get(0).getId());
        assertFalse(offered.get(0).isSelect());
        assertTrue(offered.get(1).isSelect());

        // Picking row 0 posts coupon 5 already marked selected, clears the mark on the earlier
        // pick 7, and closes the screen.
        presenter.onListItemClick(0);
        assertEquals("5", picked.get(0).getId());
        assertTrue(picked.get(0).isSelect());
        assertFalse(offered.get(1).isSelect());
        assertTrue(h.called("doFinish"));
    }
}
