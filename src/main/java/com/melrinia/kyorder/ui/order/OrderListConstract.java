/*
 * Declares the contract between the order-list screen and its presenter. The presenter takes list,
 * status and per-order actions, while the view builds the adapter, shows status overlays and opens
 * the pay, cancel and detail screens.
 */
package com.melrinia.kyorder.ui.order;

import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

interface OrderListConstract {
    interface Presenter extends BasePresenter{
        /**
         * The fragment calls onCancleOrder from a row's cancel action, and calls
         * doCancleOrderModel only from the confirm button of showCancleOrderDialog.
         */
        void doCancleOrderModel(CourseOrderModel command);
        void onCancleOrder(CourseOrderModel command);
        void onPayOrderModelClick(CourseOrderModel command);
        void onReceiveOrderStatusEvent(OrderStateEvent event);
        /**
         * The fragment passes true for a pull-down gesture and false for a pull-up gesture.
         */
        void onListRefresh(boolean isPullDown);
        void onListItemClick(int position);
        void onStatusClick();
        void setInitOrderStatus(int status);
    }

    interface View extends BaseView<Presenter>{
        void showStatusContent(StatusLayout.STATUS status,String nothingTip,String errorTip);

        void createDataAdapter(ArrayList<CourseOrderModel> orderModelList);

        void notifyDataChange();

        void makeListRefresh();

        void stopListRefreshStatus();

        void showCancleOrderDialog(CourseOrderModel model);

        void goPayOrder(CourseOrderModel model);

        void goOrderDetail(CourseOrderModel model);

        void setListSelectPosition(int position);

        int getNowSelectPositon();
    }
}
