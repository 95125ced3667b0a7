/*
 * Lists the user's course orders for one status filter in a pull-to-refresh ListView, loading
 * pages from the order URL with the status and a skip count. Pull-down reloads from skip 0,
 * pull-up appends from the current order count, and the requesting flag keeps requests from
 * overlapping. Cancelling an order posts an OrderStateEvent on the default EventBus. Each
 * registered OrderListFragment receives it in onEventMainThread and refreshes if its status filter
 * is affected, restoring the selected position afterwards. The fragment registers for events in
 * onActivityCreated and unregisters in onDestroy.
 */
package com.garrora.melrinia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.OrderListAdapter;
import com.garrora.melrinia.bean.CourseOrderModel;
import com.garrora.melrinia.bean.CourseOrderStatEnum;
import com.garrora.melrinia.bean.OrderStateEvent;
import com.garrora.melrinia.bean.httpinterface.CourseOrderResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.OrderPayActivity;
import com.garrora.melrinia.ui.activity.ucenter.OrderDetailActivity;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.ui.view.ConfirmDialog;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends NewBaseFragment {
    private PullToRefreshListView listView;
    private StatusLayout statusLayout;
    private ArrayList<CourseOrderModel> orders;
    private OrderListAdapter adapter;

    /**
     * Status filter from the "ORDER_STATUS" argument, or 0 when there are no arguments. Values
     * above 0 narrow which order events cause a reload.
     */
    private int status;
    /**
     * Set when a request starts, and cleared both in onFinish and in finishRefresh. loadOrders
     * returns at once while it is true.
     */
    private boolean requesting = false;

    /**
     * List position to restore after the next successful load; -1 means none.
     */
    private int pendingScroll = -1;
    /**
     * Delivered on the main thread, so the handler can touch the list view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStateEvent event) {
        if (event == null) {
            return;
        }
        // A tab with status 0 reloads on every event. A specific tab reloads only when the order
        // moved into its status or its status is not above the old state: status 2 ignores old 1,
        // new 3, but reloads for old 2, new 5.
        if (status > 0) {
            if (!(status == event.newState
                    || status <= event.oldState)) {
                return;
            }
        }
        // Remembers the selected row so that handleResponse can scroll back to it after the
        // reload.
        pendingScroll = listView.getRefreshableView().getSelectedItemPosition();
        // Puts the list into its refreshing state instead of calling loadOrders directly; the
        // reload then arrives through the refresh listener set in initListeners.
        listView.setRefreshing(false);
    }

    public static OrderListFragment newInstance(int status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("ORDER_STATUS", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check prevents registering twice, which EventBus rejects, if onActivityCreated runs
        // again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_course_myorder_list, null);
        return view;
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.prlv_orderList);
        statusLayout = (StatusLayout) findView(R.id.status_layout);

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            status = getArguments().getInt("ORDER_STATUS");
        }
        orders = new ArrayList<CourseOrderModel>();
        adapter = new OrderListAdapter(getActivity(), orders);
        // The status layout is the list's empty view, so its states show only while the adapter
        // has no orders.
        listView.setEmptyView(statusLayout);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        loadOrders(true);
    }

    @Override
    protected void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadOrders(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadOrders(false);
            }
        });
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // A retry tap also goes through setRefreshing, so it uses the same refresh
                // listener as a pull.
                listView.setRefreshing(false);
            }
        });
        adapter.setOrderOperateListener(new OrderListAdapter.OrderOperateListener() {

            @Override
            public void onCancleOrder(CourseOrderModel data) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                showCancelDialog(data);
            }

            @Override
            public void onPayOrder(CourseOrderModel data) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OrderPayActivity.class);
                intent.putExtra("ORDER_PAY_ORDERINFO", data);
                startActivity(intent);
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isAdded()) {
                    // The position is resolved through the inner ListView's own adapter rather
                    // than through orders, and only CourseOrderModel items open the detail screen.
                    if (listView.getRefreshableView().getAdapter().getItem(position) instanceof CourseOrderModel) {
                        CourseOrderModel data = (CourseOrderModel) listView.getRefreshableView().getAdapter().getItem(position);
                        OrderDetailActivity.start(getActivity(), data.ordersn);
                    }
                }
            }
        });
    }

    private void finishRefresh() {
        // Posted to the list's message queue, so the refresh animation ends on a later
        // message-loop turn; it also clears requesting a second time.
        listView.post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
                getLoadingLayout().hideProgress();
                requesting = false;
            }
        });
    }


    private void loadOrders(boolean start) {
        if (requesting) {
            return;
        }
        // Pull-down starts at 0, and pull-up skips what is already loaded: 20 loaded orders give
        // skip 20.
        int skip = start ? 0 : orders.size();

        String uc_url = String.format(new UrlConfig().fudaoOrderListUrl, status, skip);
        HttpClient.get(getClass().getSimpleName(), uc_url, new HttpResponseCallback<CourseOrderResponse>() {
            // Kept per request: onFailure sets it so that onFinish keeps the ERROR state instead
            // of replacing it with NOTHING.
            private boolean mLoadFailed = false;

            @Override
            public void onSuccess(int statusCode, CourseOrderResponse responseObject) {
                handleResponse(statusCode, responseObject);
            }

            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }
                statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                getLoadingLayout().showProgress();
                // requesting is set only when the fragment is attached.
                requesting = true;
            }

            @Override
            public void onFinish() {
                requesting = false;
                if (!isAdded()) {
                    return;
                }
                getLoadingLayout().hideProgress();
                finishRefresh();
                // After a response, empty or not, the status becomes NOTHING; as the empty view,
                // it shows only when no orders are loaded.
                if (!mLoadFailed) {
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                }
                adapter.notifyDataSetChanged();
            }

            public void handleResponse(int statusCode, CourseOrderResponse response) {
                if (!isAdded()) {
                    return;
                }
                statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                if (response == null ||
                        response.res == null ||
                        response.res.list == null) {
                    return;
                }

                // For this endpoint, state "0" means success; any other state shows errmsg and
                // leaves the list as it is.
                if (TextUtils.equals("0", response.state)) {
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                    if (response == null ||
                            response.res == null ||
                            response.res.list == null) {

                    } else {
                        // A skip of "0" from the server marks a first page, which replaces the
                        // list; other pages are appended.
                        if ("0".equals(response.res.skip)) {
                            orders.clear();
                        }
                        orders.addAll(response.res.list);
                        adapter.notifyDataSetChanged();
                        // Only a positive saved position is restored, and it is then reset so
                        // later loads do not scroll again.
                        if (pendingScroll > 0) {
                            listView.getRefreshableView().setSelection(pendingScroll);
                            pendingScroll = -1;
                        }
                    }

                } else {
                    ToastUtil.show(response.errmsg,
                            1000);
                }
            }

            @Override
            public void onFailure(String error_no, String msg) {
                super.onFailure(error_no, msg);
                mLoadFailed = true;
                if (!isAdded()) {
                    return;
                }
                statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
            }
        });
    }

    /**
     * Confirming runs cancelOrder; dismissing the dialog does nothing.
     */
    private void showCancelDialog(final CourseOrderModel order) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), false,
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        cancelOrder(order);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true);
        confirmDialog.setContent("");
        confirmDialog.setButtonTexts("", "");
        confirmDialog.prepare();
        confirmDialog.show();
    }

    private void cancelOrder(final CourseOrderModel order) {
        // Does nothing once the fragment is detached or for a null order; the server identifies
        // the order only by ordersn.
        if (!isAdded() || order == null) {
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("ordersn", order.ordersn);

        HttpClient.post(getClass().getSimpleName(), new TikuUrls().orderCancelUrl, params,
                new HttpResponseCallback<InterfaceResponseBase>() {

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase response) {
                        handleCancelResponse(statusCode, response);
                    }

                    @Override
                    public void onFailure(String error_no, String msg) {
                        ToastUtil.show("", Toast.LENGTH_SHORT);
                    }

                    public void handleCancelResponse(int statusCode, InterfaceResponseBase response) {
                        if (response == null) {
                            return;
                        }
                        // For the cancel call, state "1" means success. The event is built before
                        // order.state is overwritten, so it carries the previous state as oldState
                        // and CLOSED as newState; both must parse as integers. The local model is
                        // then updated in place, and the event goes to every registered
                        // OrderListFragment.
                        if ("1".equals(response.state)) {
                            OrderStateEvent event = new OrderStateEvent(order.ordersn, Integer.parseInt(order.state), Integer.parseInt(CourseOrderStatEnum.CLOSED.getValue()));
                            order.state = CourseOrderStatEnum.CLOSED.getValue();
                            EventBus.getDefault().post(event);
                        } else {
                            if (!TextUtils.isEmpty(response.errmsg)) {
                                ToastUtil.show(response.errmsg,
                                        Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show("", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        getLoadingLayout().hideProgress();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
