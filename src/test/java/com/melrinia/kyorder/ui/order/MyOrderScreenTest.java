package com.melrinia.kyorder.ui.order;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.RunningApp;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyucenter.SignedInScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** My orders: the list gets the height left and its first row shows the order's goods. */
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
        app = new SignedInScreens(Collections.singletonMap("/user/order/list",
                "{\"state\":\"0\",\"res\":{\"skip\":\"0\",\"list\":[{\"ordersn\":\"2026121601\",\"ctime\":\"1797000000\","
                        + "\"total_price\":\"99\",\"state\":1,\"goods\":[{\"title\":\"考研数学全程班\",\"price\":\"99.00\"}]}]}}"));
        ArouterTurn.gotoMyOrderActivity();
        Activity orders = app.openStarted();

        View pager = orders.findViewById(R.id.activity_myorder_pager);
        assertTrue(pager.getHeight() > orders.getWindow().getDecorView().getHeight() / 2);
        TextView good = SignedInScreens.shown(pager, "考研数学全程班");
        assertNotNull(good);
        assertTrue(good.getHeight() > 0);
        assertNotNull(SignedInScreens.shown(pager, "99.00"));
    }
}
