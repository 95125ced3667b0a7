/*
 * Registers the order group's routes: each loadInto call adds one RouteMeta per activity under its
 * full path, and ARouter reads this table when a path in the "order" group is first opened.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrinia.kyorder.ui.coupon.CouponActivity;
import com.melrinia.kyorder.ui.coupon.CouponSelectActivity;
import com.melrinia.kyorder.ui.order.MyOrderActivity;
import com.melrinia.kyorder.ui.order.OrderDetailActivity;
import com.melrinia.kyorder.ui.order.SubmitOrderActivity;
import com.melrinia.kyorder.ui.pay.OrderPayActivity;

import java.util.Map;

/**
 * Group "order" holds the six order screens: coupons, coupon choice, order form, my orders, order detail and payment.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each path is "/order/" plus the activity's name in lower case, and the group argument
    // "order" must match that first segment. The last three arguments (no typed-parameter map,
    // priority -1, extra Integer.MIN_VALUE) are the same for all six routes.
    atlas.put("/order/couponactivity", RouteMeta.build(RouteType.ACTIVITY, CouponActivity.class, "/order/couponactivity", "order", null, -1, -2147483648));
    atlas.put("/order/couponselectactivity", RouteMeta.build(RouteType.ACTIVITY, CouponSelectActivity.class, "/order/couponselectactivity", "order", null, -1, -2147483648));
    atlas.put("/order/myorderactivity", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/order/myorderactivity", "order", null, -1, -2147483648));
    atlas.put("/order/orderdetailactivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/orderdetailactivity", "order", null, -1, -2147483648));
    atlas.put("/order/orderpayactivity", RouteMeta.build(RouteType.ACTIVITY, OrderPayActivity.class, "/order/orderpayactivity", "order", null, -1, -2147483648));
    // Keys are put in alphabetical path order, and a second put for the same path would replace
    // the earlier meta.
    atlas.put("/order/submitorderactivity", RouteMeta.build(RouteType.ACTIVITY, SubmitOrderActivity.class, "/order/submitorderactivity", "order", null, -1, -2147483648));
  }
}
