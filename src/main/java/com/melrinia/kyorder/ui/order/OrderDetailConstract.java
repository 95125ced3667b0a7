/*
 * Defines the presenter and view roles for the order detail screen. The presenter first receives
 * the order number and platform type, then user events, the payment result and resume calls. The
 * view offers field setters, list builders, a show/hide switch for each section, a status display
 * and navigation requests, all for the presenter to drive.
 */
package com.melrinia.kyorder.ui.order;

import android.text.SpannableString;

import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.GoodInfoGoods;
import com.melrinia.kyorder.model.OrderProtocols;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * Describe:订单详情接口
 */

public interface OrderDetailConstract {
    /**
     * setInitOrderSn comes before the other calls; a false result makes the activity finish
     * without calling onStart, so the later methods only run for an accepted order.
     */
    interface Presenter extends BasePresenter {
        /**
         * 设置订单号与平台号，判断有效性
         *
         * @param orderSn
         * @param platformType
         */
        boolean setInitOrderSn(String orderSn, int platformType);

        /**
         * 支付成功的事件
         *
         * @param event
         */
        void onPaySuccessEvent(OrderStateEvent event);

        /**
         * 立即支付
         */
        void onPayNowClick();

        /**
         * Called from a chat icon tap once the double-click guard passes.
         */
        void onChatClick();


        /**
         * Called when the logistics text is tapped, behind the same double-click guard.
         */
        void onLogisticsClick();

        /**
         * 点击更改联系方式
         */
        void onChangeAddClick();

        /**
         * 刷新界面
         */
        void onViewResume();

        /**
         * 状态点击
         */
        void onStatusClick();

        /**
         * 协议点击
         *
         * @param url
         */
        void onProtocolClick(String url);
    }

    /**
     * Implemented by OrderDetailActivity; the presenter changes the screen only through these
     * methods and the base view calls.
     */
    interface View extends BaseView<Presenter> {

        void setOrderSN(String orderSN);

        void setOrderName(String orderName);

        void setOrderPhone(String orderPhone);

        void setOrderQQ(String orderQQ);

        /**
         * Logistics takes a SpannableString so the presenter can supply styled text rather than
         * plain text.
         */
        void setOrderLogistics(SpannableString logistics);

        void setIntro(String intro);

        void setAddress(String address);

        /**
         * Passing null or an empty list hides the goods section and removes any earlier rows.
         */
        void setGoodsInfo(ArrayList<GoodInfoGoods> goodsInfo);

        void setOrderPayType(String payType);

        /**
         * 设置订单总金额
         *
         * @param totalAccount
         */
        void setOrderTotalAccount(String totalAccount);

        /**
         * 设置订单折扣
         *
         * @param cutAccount
         */
        void setOrderCutAccount(String cutAccount);

        /**
         * 设置订单优惠
         *
         * @param orderCouponAccount
         */
        void setOrderCouponAccount(String orderCouponAccount);

        /**
         * 设置订单实际金额
         *
         * @param realAccount
         */
        void setOrderRealAccount(String realAccount);

        /**
         * 设置订单创建时间
         *
         * @param orderTime
         */
        void setOrderOrderTime(String orderTime);

        /**
         * Null or empty hides the protocols section; otherwise one tappable row is built per
         * protocol and the section is shown.
         */
        void setProtocolsInfo(ArrayList<OrderProtocols> protocolsInfo);

        /**
         * 去支付
         *
         * @param order
         */
        void goPayOrder(CourseOrderModel order);

        /**
         * The activity hands the URL to the app service router with itself as context.
         */
        void goTurnUrl(String url);

        /**
         * 是否显示购买用户名Layout
         *
         * @param isShow
         */
        void setIsShowNameLayout(boolean isShow);

        /**
         * 是否显示电话Layout
         *
         * @param isShow
         */
        void setIsShowPhoneLayout(boolean isShow);

        /**
         * 是否显示QQLayout
         *
         * @param isShow
         */
        void setIsShowQQLayout(boolean isShow);

        /**
         * 是否显示物流Layout
         *
         * @param isShow
         */
        void setIsShowLogisticsLayout(boolean isShow);

        /**
         * 是否显示商品描述Layout
         *
         * @param isShow
         */
        void setIsShowIntroLayout(boolean isShow);

        /**
         * 是否显示地址Layout
         *
         * @param isShow
         */
        void setIsShowAddressLayout(boolean isShow);

        /**
         * 是否显示用户信息Layout
         *
         * @param isShow
         */
        void setIsShowUserInfoLayout(boolean isShow);

        /**
         * 是否显示 商品列表Layout
         *
         * @param isShow
         */
        void setIsShowGoodsLayout(boolean isShow);

        /**
         * 是否显示 操作Layout
         *
         * @param isShow
         */
        void setIsShowOperateLayout(boolean isShow);

        /**
         * Toggles the section that holds the payment method text.
         */
        void setIsShowPayTypeLayout(boolean isShow);


        /**
         * Each of these switches maps true to VISIBLE and false to GONE, so a hidden control takes
         * no space in the layout.
         */
        void setIsShowPayNow(boolean isShow);

        void setIsShowChat(boolean isShow);

        /**
         * 显示状态栏
         *
         * @param status
         * @param nothingTip
         * @param errorTip
         */
        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        /**
         * 模拟返回键
         */
        void doFinish();


        /**
         * Shows or hides the tappable change-address tip whose last four characters are coloured
         * and underlined.
         */
        void setChangeAddressTipVisiable(boolean changeAddressTipVisiable);
    }
}
