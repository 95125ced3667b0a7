/*
 * Drives OrderPayPresenter with a recording view and with the share service routed to a proxy
 * whose checkWeiXin answers true. setUp loads order S1 (price 99, ordertype 3) and waits for
 * setPhone. payInfo then clears the record, queues a pay-info answer for one channel, clicks that
 * channel, and checks the request's order_id, type and apptype. The test registers on EventBus to
 * catch OrderStateEvent; in these tests only a successful WeChat event produces one.
 */
package com.melrinia.kyorder.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldaza.BaseApplication;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.IShareService;
import com.melrinia.kybaseapp.model.event.OnWXPayEvent;
import com.melrinia.kyorder.PresenterHarness;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.model.httpinterface.OrderInfoPayInfoResponse;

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

/**
 * Paying an order: the order and its pay data come from the server, Alipay and WeChat Pay are
 * stand-ins that answer unpaid, and only a paid answer marks the order paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderPayPresenterTest {
    private final PresenterHarness h = new PresenterHarness();
    private final List<OrderStateEvent> states = new ArrayList<>();
    private OrderPayPresenter presenter;

    @Subscribe
    public void onState(OrderStateEvent event) {
        states.add(event);
    }

    @Before
    public void setUp() throws Exception {
        h.start();
        // Routed before the presenter is built, so any lookup of the share service finds this
        // proxy.
        h.route(IShareService.class, ArouterTurn.AROUTER_SHARE_SHARESERVICE, "checkWeiXin", true);
        EventBus.getDefault().register(this);
        presenter = new OrderPayPresenter(h.record(OrderPayConstract.View.class, "isViewValid", true));
        h.answer("{\"state\":\"0\",\"res\":{\"ordersn\":\"S1\",\"price\":\"99\",\"state\":2,\"ordertype\":3,\"phone\":\"13800000000\"}}");
        presenter.setInitOrderInfo("S1", 3);
        presenter.onStart();
        // The detail request carries the ordersn and the ordertype given to setInitOrderInfo.
        HttpUrl detail = h.request().getRequestUrl();
        assertEquals("S1", detail.queryParameter("ordersn"));
        assertEquals("3", detail.queryParameter("ordertype"));
        PresenterHarness.await(() -> h.args("setPhone") != null);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        h.stop();
    }

    private void payInfo(String channel) throws Exception {
        h.calls.clear();
        // The channel name is the key of the pay block in the answer, for example "alipay":
        // {"sign": "a+b"}.
        h.answer("{\"state\":\"1\",\"res\":{\"type\":\"10\",\"ctime\":\"1500000000\",\"" + channel + "\":{\"sign\":\"a+b\"}}}");
        if (channel.equals("alipay")) {
            presenter.onAliPayClick();
        } else {
            presenter.onWXPayClick();
        }
        HttpUrl url = h.request().getRequestUrl();
        assertEquals("S1", url.queryParameter("order_id"));
        // Alipay is requested as type "1" and WeChat Pay as "4"; apptype repeats the order type 3.
        assertEquals(channel.equals("alipay") ? "1" : "4", url.queryParameter("type"));
        assertEquals("3", url.queryParameter("apptype"));
        PresenterHarness.await(() -> h.args("hideProgress") != null);
    }

    @Test
    public void alipaysUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
        assertTrue(h.called("setIsShowPhoneLayout", true));
        payInfo("alipay");
        PresenterHarness.await(() -> h.args("goPayResult") != null);
        PayResult result = (PayResult) h.args("goPayResult").get(0);
        assertFalse(result.isSuccess);
        assertEquals(OrderInfoPayInfoResponse.PayTypeEnum.ALIPAY, result.payType);
        assertEquals("S1", result.orderNum);
        assertEquals("99", result.account);
        assertNull(h.args("setResultOK"));
        assertTrue(states.isEmpty());
    }

    @Test
    public void weChatPaysOnlyOnItsSuccessAnswerAndItsStandInAnswersFailure() throws Exception {
        payInfo("wxpay");
        // WeChat Pay reports through onWXPayEvent, so no result exists after the pay data alone.
        assertNull(h.args("goPayResult"));

        OnWXPayEvent failed = new OnWXPayEvent();
        // errorCode -1 gives a failed result and the toast "-1操作失败", the code followed by the
        // message.
        failed.errorCode = -1;
        presenter.onWXPayEvent(failed);
        assertFalse(((PayResult) h.args("goPayResult").get(0)).isSuccess);
        assertTrue(h.called("showToastTip", "-1操作失败"));
        assertTrue(states.isEmpty());

        h.calls.clear();
        // An event with its default fields counts as success: the view gets setResultOK, and one
        // OrderStateEvent is posted with newState 1 and payType 4, WeChat Pay's type.
        presenter.onWXPayEvent(new OnWXPayEvent());
        assertTrue(((PayResult) h.args("goPayResult").get(0)).isSuccess);
        assertTrue(h.called("setResultOK"));
        assertEquals(1, states.get(0).newState);
        assertEquals(4, states.get(0).payType);
    }

    @Test
    public void payDataTheServerRefusesClosesTheScreenWithItsReason() throws Exception {
        // A state "0" pay-info answer is a refusal: its errmsg is toasted and the screen closes,
        // with no result page.
        h.answer("{\"state\":\"0\",\"errmsg\":\"订单已关闭\"}");
        presenter.onAliPayClick();
        PresenterHarness.await(() -> h.args("doFinish") != null);
        assertTrue(h.called("showToastTip", "订单已关闭"));
        assertNull(h.args("goPayResult"));
    }
}
