/*
 * Fills each row of an order list from CourseOrderModel objects: order number, a styled status
 * label, one sub-row per good, the good count, a two-decimal price and the creation time. getView
 * reuses rows through a ViewHolder kept in the row's tag, then calls setOrderStateText and
 * setOrderGoodsInfo for the parts that depend on the order's state and goods. Orders in the
 * wait-to-pay state show an operate bar whose buttons report to the OrderOperateListener set from
 * outside; in other states the bar is hidden. The list is held by reference, so callers change it
 * and then notify the adapter.
 */
package com.melrinia.kyorder.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.CourseOrderStatEnum;
import com.melrinia.kyorder.model.GoodInfoGoods;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 订单列表的适配器
 */

public class OrderListAdapter extends BaseAdapter {
    /**
     * Stored as given, not copied; a null list makes the adapter report zero rows.
     */
    private ArrayList<CourseOrderModel> mDataList;
    /**
     * Used only to resolve the per-good price string; rows themselves are inflated with the
     * parent's context.
     */
    private Context mContext;
    /**
     * May stay null; both button handlers check it, so a click is then only tracked and nothing
     * else happens.
     */
    private OrderOperateListener mOrderOperateListener;

    /**
     * Callback for the operate bar of a waiting-for-payment row; each method receives the order
     * model bound to that row when it was last drawn.
     */
    public interface OrderOperateListener {
        void onCancleOrder(CourseOrderModel courseOrderItem);

        void onPayOrder(CourseOrderModel courseOrderItem);
    }

    public OrderListAdapter(Context context, ArrayList<CourseOrderModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setOrderOperateListener(OrderOperateListener listener) {
        this.mOrderOperateListener = listener;
    }

    @Override
    public int getCount() {
        // Zero rows when no list was given, so the list never asks getView for a position in a
        // null list.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public CourseOrderModel getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are inflated and cached only when no recycled row is passed; otherwise the
        // holder comes back from the tag, so every field below must be set again for each
        // position, because a reused row still shows the previous order.
        final OrderListAdapter.ViewHolder viewHolder;
        final CourseOrderModel courseOrderItem = getItem(position);

        View resultView = convertView;
        if (convertView == null) {
            viewHolder = new OrderListAdapter.ViewHolder();
            resultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_myorder_list_item, parent, false);
            viewHolder.mOrderSn = (TextView) resultView.findViewById(R.id.order_item_ordersn);
            viewHolder.mOrderStatus = (TextView) resultView.findViewById(R.id.order_item_orderstatus);

            viewHolder.mGoodsLayout = (LinearLayout) resultView.findViewById(R.id.order_item_goodslayout);

            viewHolder.mGoodsCount = (TextView) resultView.findViewById(R.id.order_item_goodscount);
            viewHolder.mPayPrice = (TextView) resultView.findViewById(R.id.order_item_payprice);
            viewHolder.mOrderCTime = (TextView) resultView.findViewById(R.id.order_item_orderctime);

            //操作布局下面的控件
            viewHolder.mOperateLayout = (LinearLayout) resultView.findViewById(R.id.order_item_operatelayout);
            viewHolder.mCancleOrder = (TextView) resultView.findViewById(R.id.order_item_operate_cancle);
            // The cancel button is hidden once when the row is created and nothing in this adapter
            // shows it again.
            viewHolder.mPayOrder = (TextView) resultView.findViewById(R.id.order_item_operate_pay);
            //取消订单按钮默认不显示
            viewHolder.mCancleOrder.setVisibility(View.GONE);

            // Storing the holder in the tag lets later calls that pass this row as convertView
            // skip the findViewById lookups.
            resultView.setTag(viewHolder);
        } else {
            viewHolder = (OrderListAdapter.ViewHolder) convertView.getTag();
        }

        //文本的一些状态
        setOrderStateText(viewHolder, courseOrderItem);

        viewHolder.mOrderSn.setText(courseOrderItem.ordersn);
        //设置商品信息
        setOrderGoodsInfo(viewHolder.mGoodsLayout, courseOrderItem.goods);
        //商品的数量
        int goodsSize = courseOrderItem.goods == null || courseOrderItem.goods.size() <= 0 ? 1 : courseOrderItem.goods.size();
        viewHolder.mGoodsCount.setText(String.valueOf(goodsSize));
        // A missing or unparseable total_price leaves the default 0.0, shown as "0.00"; a value of
        // "12.5" is shown as "12.50".
        double payPrice = 0.0;
        try {
            payPrice = Double.valueOf(courseOrderItem.total_price);
        } catch (Exception e) {
        }
        viewHolder.mPayPrice.setText(String.format("%.2f", payPrice));
        //时间字符串的获取
        viewHolder.mOrderCTime.setText(TimeUtil.formateMillis(Long.parseLong(courseOrderItem.ctime) * 1000, "yyyy-MM-dd HH:mm:ss"));

        // Listeners are attached only in this branch, and each new one captures this position's
        // model, replacing the one from the row's previous use; on other rows the bar is GONE, so
        // any old listeners left on it cannot be clicked.
        if (courseOrderItem.state == CourseOrderStatEnum.WAITPAY.getValue()) {
            viewHolder.mOperateLayout.setVisibility(View.VISIBLE);
            viewHolder.mCancleOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderOperateListener != null) {
                        mOrderOperateListener.onCancleOrder(courseOrderItem);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            viewHolder.mPayOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderOperateListener != null) {
                        mOrderOperateListener.onPayOrder(courseOrderItem);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            viewHolder.mOperateLayout.setVisibility(View.GONE);
        }

        return resultView;
    }

    /**
     * 获取商品信息
     *
     * @param goodsLayout
     * @param goodInfoGoods
     */
    private void setOrderGoodsInfo(final LinearLayout goodsLayout, ArrayList<GoodInfoGoods> goodInfoGoods) {
        // With no goods the whole area is hidden and its old children stay in place; they are
        // cleared the next time the row shows an order that has goods.
        if (goodInfoGoods == null || goodInfoGoods.size() == 0) {
            goodsLayout.setVisibility(View.GONE);
            return;
        }

        goodsLayout.setVisibility(View.VISIBLE);
        // Rows are recycled, so sub-rows from the previous order must be removed first; without
        // this, goods would pile up each time the row is reused.
        goodsLayout.removeAllViews();
        for (final GoodInfoGoods good : goodInfoGoods) {
            // One sub-row per good, inflated without attaching and appended at the end of the
            // loop, so they appear in list order.
            View goodItemView = LayoutInflater.from(goodsLayout.getContext()).inflate(R.layout.view_orderlist_item_gooditem, goodsLayout, false);

            TextView goodName = (TextView) goodItemView.findViewById(R.id.order_goods_item_name);
            TextView goodPrice = (TextView) goodItemView.findViewById(R.id.order_goods_item_price);
            TextView goodGo = (TextView) goodItemView.findViewById(R.id.order_goods_item_go);

            goodName.setText(good.title);
            // An empty or null price is passed to the format string as "0".
            goodPrice.setText(mContext.getString(R.string.activity_orderlist_orderprice, TextUtils.isEmpty(good.price) ? "0" : good.price));

            // The jump button appears only when both its text and its url are non-empty.
            if (TextUtils.isEmpty(good.buttontext) || TextUtils.isEmpty(good.url)) {
                goodGo.setVisibility(View.GONE);
            } else {
                goodGo.setVisibility(View.VISIBLE);
                goodGo.setText(good.buttontext);
                goodGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A quick repeat tap is only tracked and does not send the event or
                        // navigate again.
                        if (TimeUtil.isFastDoubleClick()){
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_order_learn, good.title);
                        // The good's url is handed to the app service, which decides where to go;
                        // the analytics event sent just before is tagged with the good's title.
                        ArouterTurn.getAppService().analysisUrl(goodsLayout.getContext(), good.url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            goodsLayout.addView(goodItemView);
        }
    }

    /**
     * 设置订单状态的文本和样式
     *
     * @param viewHolder
     */
    private void setOrderStateText(ViewHolder viewHolder, CourseOrderModel courseOrderItem) {
        // Starts from the closed text and style, so a state not matched below, including an
        // unknown value, shows as closed; each later check overwrites both when it matches, and
        // the refund state keeps the closed style with its own text.
        String orderStatusString = CourseOrderStatEnum.getDescription(CourseOrderStatEnum.CLOSED);
        int textColorStyle = R.style.orderlist_item_status_close_style;

        /**待支付状态*/
        if (CourseOrderStatEnum.WAITPAY.getValue() == courseOrderItem.state) {
            orderStatusString = CourseOrderStatEnum.getDescription(CourseOrderStatEnum.WAITPAY);
            textColorStyle = R.style.orderlist_item_status_forpay_style;
        }

        /**已支付状态*/
        if (CourseOrderStatEnum.FINISHPAY.getValue() == courseOrderItem.state) {
            orderStatusString = CourseOrderStatEnum.getDescription(CourseOrderStatEnum.FINISHPAY);
            textColorStyle = R.style.orderlist_item_status_alreadypay_style;
        }

        /**已关闭*/
        if (CourseOrderStatEnum.CLOSED.getValue() == courseOrderItem.state) {
            orderStatusString = CourseOrderStatEnum.getDescription(CourseOrderStatEnum.CLOSED);
            textColorStyle = R.style.orderlist_item_status_close_style;
        }

        /**退款中*/
        if (CourseOrderStatEnum.MONEYBACK.getValue() == courseOrderItem.state) {
            orderStatusString = CourseOrderStatEnum.getDescription(CourseOrderStatEnum.MONEYBACK);
            textColorStyle = R.style.orderlist_item_status_close_style;
        }

        viewHolder.mOrderStatus.setText(orderStatusString);
        // The appearance is applied on every bind because a reused row keeps the previous order's
        // style.
        TextViewCompat.setTextAppearance(viewHolder.mOrderStatus, textColorStyle);
    }

    /**
     * Holds the child views found once per inflated row; each instance lives in its row's tag.
     */
    private static class ViewHolder {
        public TextView mOrderSn;
        public TextView mOrderStatus;

        public LinearLayout mGoodsLayout;

        public TextView mGoodsCount;
        public TextView mPayPrice;
        public TextView mOrderCTime;

        public LinearLayout mOperateLayout;
        public TextView mCancleOrder;
        public TextView mPayOrder;
    }
}
