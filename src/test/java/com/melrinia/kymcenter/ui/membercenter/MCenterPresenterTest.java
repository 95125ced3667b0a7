/*
 * Runs MCenterPresenter against PresenterHarness, which gives a recording view, a routed isUserVIP
 * result and a queued server answer. load resets the recorded calls, builds the presenter, queues
 * a member-centre answer with the given vp and starts it. It then waits until setInitCoverVisiable
 * is recorded, so every view call from that answer is in place. The two tests then check those
 * recorded calls for a member and for a non-member.
 */
package com.melrinia.kymcenter.ui.membercenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kyorder.PresenterHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member centre: the server's membership flag and period decide what it shows and offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MCenterPresenterTest {
    private final PresenterHarness h = new PresenterHarness();

    @Before
    public void setUp() throws Exception {
        h.start();
    }

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    private void load(int vp, boolean vip) throws Exception {
        h.calls.clear();
        // isUserVIP, reached through the router path, returns the given flag, so the presenter's
        // choice between the member and non-member views follows it.
        h.route(IUserInfoService.class, ArouterTurn.AROUTER_USERINFO_USERINFOSERVICE, "isUserVIP", vip);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The view answers isViewValid with true and getNowActivity with an activity that is built
        // but never set up.
        MCenterPresenter presenter = new MCenterPresenter(h.record(MCenterConstrace.View.class,
                "isViewValid", true, "getNowActivity", activity));
        h.answer("{\"state\":\"1\",\"res\":{\"uname\":\"U\",\"vp\":" + vp + ",\"vpeday\":\"2026-12-31\",\"vpnumber\":\"88\","
                + "\"rights\":[],\"privileges\":[{\"type\":1},{\"type\":2},{\"type\":3}]}}");
        presenter.onStart();
        h.request();
        PresenterHarness.await(() -> h.args("setInitCoverVisiable") != null);
        // The presenter passes the answer's vp as a string, "1" or "0", to isUserVIP.
        assertTrue(h.called("isUserVIP", String.valueOf(vp)));
    }

    @Test
    public void aMemberSeesThePeriodAndNumberAndNoOfferToBuy() throws Exception {
        load(1, true);
        assertTrue(h.called("setUserName", "U", true));
        assertTrue(h.called("setVipTime", "会员有效期至2026-12-31"));
        // The number "88" is passed together with the visibility flag.
        assertTrue(h.called("setVipNOVisiable", true, "88"));
        assertTrue(h.called("setTopBuyTipVisiable", false));
        assertTrue(h.called("setBottomOperateLayoutVisiable", false));
    }

    @Test
    public void aNonMemberIsToldSoAndOfferedMembership() throws Exception {
        load(0, false);
        assertTrue(h.called("setVipTime", "你还不是会员"));
        // The non-member call still carries the number "88" but hides it.
        assertTrue(h.called("setVipNOVisiable", false, "88"));
        assertTrue(h.called("setTopBuyTipVisiable", true));
        assertTrue(h.called("setBottomOperateLayoutVisiable", true));
    }
}
