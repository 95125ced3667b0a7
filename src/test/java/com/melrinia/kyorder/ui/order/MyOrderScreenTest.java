/*
 * Runs the real order and coupon screens through SignedInScreens, which answers each request path
 * from the given map. The screens are checked by laid-out size and visible text. The first test
 * goes from the order list to the order detail, then to the coupon list and the expired coupons;
 * each screen is opened by ArouterTurn or a click and then taken with openStarted. The second test
 * enters the order detail through an app link whose answer is an error. The router is reset once
 * before the class runs, and each test closes its app afterwards.
 */
package com.melrinia.kyorder.ui.order;

import static com.melrinia.kyucenter.SignedInScreens.shownWithHeight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.garrora.melrinia.utils.UrlAnalysisUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * My orders: the list gets the height left, its first row shows the order's goods and opens the
 * order's detail; then my coupons' first row and the expired coupons. An order link's error answer
 * is toasted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MyOrderScreenTest {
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
    public void anOrderRowShowsItsGoodsAndPrice() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // One order with a single good; the list row is later found by that good's title and its
        // price "99.00".
        answers.put("/user/order/list", "{\"state\":\"0\",\"res\":{\"skip\":\"0\",\"list\":[{\"ordersn\":\"2026121601\",\"ctime\":\"1797000000\","
                        + "\"total_price\":\"99\",\"state\":1,\"goods\":[{\"title\":\"考研数学全程班\",\"price\":\"99.00\"}]}]}}");
        // The detail repeats the same ordersn and adds the contact phone, which the detail screen
        // is checked for below.
        answers.put("/user/order/get", "{\"state\":\"0\",\"res\":{\"ordersn\":\"2026121601\",\"ctime\":\"1797000000\","
                + "\"realname\":\"小明\",\"phone\":\"13800000000\",\"total_price\":\"99\",\"discount\":\"0\",\"couponprice\":\"0\","
                + "\"price\":\"99\",\"state\":2,\"ordertype\":1,\"goods\":[{\"title\":\"考研数学全程班\",\"price\":\"99.00\"}]}}");
        // One coupon, found first in the coupon list and then again on the expired page, which is
        // served from the same path.
        answers.put("/user/coupons/list", "{\"state\":\"0\",\"res\":{\"notice\":{\"name\":\"使用规则\",\"url\":\"\"},"
                + "\"list\":[{\"id\":\"5\",\"tname\":\"数学课满减券\",\"type\":1,\"cut_price\":20,\"full_price\":99,\"state\":0,"
                + "\"eday\":\"2026-12-31\",\"info\":\"满99元可用\"}]}}");
        app = new SignedInScreens(answers);
        ArouterTurn.gotoMyOrderActivity();
        Activity orders = app.openStarted();

        View pager = orders.findViewById(R.id.activity_myorder_pager);
        // With the 640dp-high configuration, the pager must fill more than half of the window's
        // height.
        assertTrue(pager.getHeight() > orders.getWindow().getDecorView().getHeight() / 2);
        TextView good = SignedInScreens.shown(pager, "考研数学全程班");
        assertNotNull(good);
        // A height above zero shows the text was laid out, not just added to the view tree.
        assertTrue(good.getHeight() > 0);
        assertNotNull(SignedInScreens.shown(pager, "99.00"));
        RunningApp.saveScreen(orders, "orders");

        // the row opens the order's detail
        View row = SignedInScreens.row(good);
        // The row's parent is the ListView, and performItemClick with the row's adapter position
        // runs the list's item listener as a tap would.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // openStarted takes the next activity started since the last one, here the screen the row
        // click opened.
        Activity detail = app.openStarted();
        assertEquals(OrderDetailActivity.class, detail.getClass());
        RunningApp.saveScreen(detail, "order-detail");
        shownWithHeight(detail, "2026121601");
        shownWithHeight(detail, "考研数学全程班");
        shownWithHeight(detail, "13800000000");
        assertTrue(detail.findViewById(R.id.orderdetail_paynow).getWidth() > 0);

        // tab 4's coupons entry: the list's first coupon shows its name and rule
        ArouterTurn.gotoCouponActivity();
        Activity coupons = app.openStarted();
        TextView coupon = SignedInScreens.shown(coupons.findViewById(R.id.clv_coupon_listview), "数学课满减券");
        assertNotNull(coupon);
        assertTrue(coupon.getHeight() > 0);
        assertNotNull(SignedInScreens.shown(coupons.findViewById(R.id.clv_coupon_listview), "满99元可用"));
        RunningApp.saveScreen(coupons, "coupons");

        // its link to the expired coupons
        coupons.findViewById(R.id.tv_coupon_check_over).performClick();
        Activity expired = app.openStarted();
        RunningApp.saveScreen(expired, "coupons-expired");
        shownWithHeight(expired, "数学课满减券");
    }

    @Test
    public void anOrderLinksErrorAnswerIsToastedOverTheErrorPage() throws Exception {
        // Only the detail path is answered; its state "1" answer carries errmsg "订单不存在".
        app = new SignedInScreens(Collections.singletonMap("/user/order/get", "{\"state\":\"1\",\"errmsg\":\"订单不存在\",\"res\":{}}"));
        // A plain started activity is the context the link is handled from.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // analysisUrl returns true for act=my_order and starts the detail screen for order id
        // 2026121609.
        assertTrue(new UrlAnalysisUtility().analysisUrl(from.get(), "melrinia://?act=my_order&id=2026121609"));
        from.pause().stop().destroy();
        Activity detail = app.openStarted();
        assertEquals(OrderDetailActivity.class, detail.getClass());
        // The toast shows the server's errmsg unchanged.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        View error = detail.findViewById(R.id.orderdetail_status_layout);
        // The status layout must be both visible and laid out with a height.
        assertTrue(error.isShown() && error.getHeight() > 0);
        RunningApp.saveScreen(detail, "order-detail-error");
    }
}
