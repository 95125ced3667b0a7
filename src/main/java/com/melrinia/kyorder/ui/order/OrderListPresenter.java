/*
 * Loads a paged list of course orders for one order status, shows it through
 * OrderListConstract.View, and lets the user cancel or pay orders. The presenter owns mDataList
 * and gives that same list to the view's adapter when it is built. Each load changes the list in
 * place and then asks the view to redraw. onListRefresh sends GET requests whose listener sets
 * isLoading, the progress indicator and the status panel. doCancleOrderModel posts a cancel and
 * broadcasts an OrderStateEvent, and onReceiveOrderStatusEvent decides whether such an event needs
 * a reload. Every request is tagged with the class simple name, and onViewDestory uses that tag to
 * cancel them.
 */
package com.melrinia.kyorder.ui.order;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.CourseOrderStatEnum;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.model.httpinterface.CourseOrderResponse;
import com.melrinia.kyorder.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class OrderListPresenter implements OrderListConstract.Presenter {

    private OrderListConstract.View mView;
    /**
     * Shared with the view's adapter. It is cleared and appended to but never reassigned, so the
     * adapter always sees the current rows.
     */
    private ArrayList<CourseOrderModel> mDataList;
    /**
     * Set in the request listener's onStart and cleared in its onFinish. While it is true, further
     * onListRefresh calls are dropped, so the same page is not requested twice.
     */
    private boolean isLoading = false;
    /**
     * The order status filter. It is put into the list URL and compared with OrderStateEvent
     * states, and it is set through setInitOrderStatus.
     */
    private int mOrderStatus;
    /**
     * The list position to scroll back to after the next successful load; -1 means there is none.
     */
    private int mNeedSelectPosition = -1;

    OrderListPresenter(OrderListConstract.View view) {
        mView = view;
        mDataList = new ArrayList<>();
        mView.createDataAdapter(mDataList);
    }

    @Override
    public void onStart() {
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {
        // Cancels list loads and cancel posts alike, because every request here is tagged with the
        // same class simple name.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onListRefresh(final boolean isFromTop) {
        if (isLoading) {
            return;
        }
        // Offset paging: a pull from the top asks for skip 0, and loading more asks from the
        // current row count. For example, 20 rows already shown gives skip 20.
        int skip = 0;
        if (!isFromTop) {
            skip = mDataList.size();
        }
        Constant constant = new Constant();
        String getUrlStr = String.format(constant.INTERFACE_URL_GET_COURSE_MYORDER_LIST, mOrderStatus, skip);
        BaseHttpClient.get(getClass().getSimpleName(), getUrlStr, new HttpLoadListener<CourseOrderResponse>() {
            // Belongs to one request. onFailure sets it, and onFinish then leaves the ERROR status
            // in place instead of replacing it with NOTHING.
            private boolean mLoadFailed = false;

            @Override
            public void onStart() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
                isLoading = true;
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                isLoading = false;
                mView.stopListRefreshStatus();
                if (!mLoadFailed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                }
                mView.notifyDataChange();
            }

            @Override
            public void onSuccess(int code, CourseOrderResponse data) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);

                if (data == null || data.res == null || data.res.list == null) {
                    return;
                }

                if ("0".equals(data.state)) { //请求数据成功
                    //刷新
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                    if (data == null || data.res == null || data.res.list == null) {
                        return;
                    }
                    // The reply's own skip decides what happens to old rows. "0" means a first
                    // page, so old rows are cleared before appending; any other value appends
                    // after the existing rows.
                    if ("0".equals(data.res.skip)) {
                        mDataList.clear();
                    }
                    mDataList.addAll(data.res.list);
                    mView.notifyDataChange();

                    // Only positions above 0 are restored, so 0 and -1 leave the list where the
                    // reload put it. The value is reset to -1 so later loads do not scroll again.
                    if (mNeedSelectPosition > 0) {
                        mView.setListSelectPosition(mNeedSelectPosition);
                        mNeedSelectPosition = -1;
                    }

                } else { //请求错误Toast 提示
                    // Any state other than "0" is a server error. Its message is shown in a toast
                    // for 1000 ms and the list is left unchanged.
                    CustomToast.makeText(data.errmsg, 1000);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mLoadFailed = true;
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }
        });
    }

    @Override
    public void onListItemClick(int position) {
        if (!mView.isViewValid()) {
            return;
        }
        // position must lie in 0..size-1; ArrayList.get throws for any index outside the loaded
        // rows.
        CourseOrderModel selectModel = mDataList.get(position);
        if (selectModel != null) {
            mView.goOrderDetail(selectModel);
        }
    }

    @Override
    public void onStatusClick() {
        // Tapping the status panel, for example after an ERROR, starts a reload through the view.
        mView.makeListRefresh();
    }

    @Override
    public void onReceiveOrderStatusEvent(OrderStateEvent event) {
        if (!mView.isViewValid()) {
            return;
        }

        // A status of 0 always reloads. Otherwise the list reloads when the event's new state
        // equals mOrderStatus, or when mOrderStatus is not above the old state. Example: status 2
        // with old 1, new 3 is ignored because 2 > 1; old 3, new 4 reloads because 2 > 3 is false.
        if (mOrderStatus > 0 && mOrderStatus != event.newState) {
            if (mOrderStatus > event.oldState) {
                return;
            }
        }
        // Saves the current scroll position so onSuccess can restore it after the reload.
        mNeedSelectPosition = mView.getNowSelectPositon();
        mView.makeListRefresh();
    }

    @Override
    public void onCancleOrder(CourseOrderModel modle) {
        mView.showCancleOrderDialog(modle);
    }

    @Override
    public void setInitOrderStatus(int paramOrderStatus) {
        mOrderStatus = paramOrderStatus;
    }

    @Override
    public void doCancleOrderModel(final CourseOrderModel model) {
        if (!mView.isViewValid()) {
            return;
        }

        if (model == null) {
            return;
        }
        // The cancel request body carries the tapped order's number and order type.
        SimpleArrayMap<String, Object> simpleArrayMap = new SimpleArrayMap<>();
        simpleArrayMap.put("ordersn", model.ordersn);
        simpleArrayMap.put("ordertype", model.ordertype);


        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_ORDER_CANCLE, simpleArrayMap, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
            }

            @Override
            public void onSuccess(int code, InterfaceResponseBase data) {
                if (!mView.isViewValid()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // This endpoint reports success as state "1", unlike the list endpoint's "0".
                if ("1".equals(data.state)) { //请求数据成功
                    // The event is built before model.state is overwritten, so it carries the old
                    // state as oldState and CLOSED as newState. The model is then changed in
                    // place, so any list holding it shows CLOSED too.
                    OrderStateEvent event = new OrderStateEvent(model.ordersn, model.state, CourseOrderStatEnum.CLOSED.getValue());
                    model.state = CourseOrderStatEnum.CLOSED.getValue();
                    EventBus.getDefault().post(event);
                } else {
                    if (!TextUtils.isEmpty(data.errmsg)) {
                        CustomToast.makeText(data.errmsg, Toast.LENGTH_SHORT);
                    } else {
                        CustomToast.makeText("取消失败", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!mView.isViewValid()) {
                    return;
                }
                CustomToast.makeText("取消失败", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onPayOrderModelClick(final CourseOrderModel modle) {
        if (!mView.isViewValid()) {
            return;
        }
        mView.goPayOrder(modle);
    }
}
