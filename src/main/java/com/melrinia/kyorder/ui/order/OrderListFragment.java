/*
 * Shows one page of the user's course orders as a pull-to-refresh list, filtered by the status
 * passed to getFragment, with the list logic held in OrderListPresenter. The fragment builds its
 * own presenter in initOthers, gives it the status from its arguments, and starts it once the
 * activity exists. Pull gestures, item taps, the cancel and pay buttons and retry taps on the
 * status layout are all forwarded to the presenter. Order-state events from EventBus reach the
 * presenter on the main thread, and the presenter drives the screen back through the contract
 * methods at the end of the file.
 */
package com.melrinia.kyorder.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.OrderStateEvent;
import com.melrinia.kyorder.ui.adapter.OrderListAdapter;
import com.melrinia.kyorder.ui.pay.OrderPayActivity;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends KyBaseFragment implements OrderListConstract.View{
    private PullToRefreshListView mListView;
    private OrderListAdapter mAdapter;
    private OrderListConstract.Presenter mPresenter;
    private StatusLayout mStatusLayout;
    /**
     * Argument key under which getFragment stores the status and initOthers reads it back.
     */
    private static final String ORDER_STATUS = "ORDER_STATUS";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStateEvent event){
        if(event==null){return;}
        mPresenter.onReceiveOrderStatusEvent(event);
    }

    public static OrderListFragment getFragment(int status){
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_STATUS,status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is skipped when this fragment is already registered, because EventBus
        // rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter.onStart();
    }

    @Override
    protected View setView(LayoutInflater inflater,  FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_course_myorder_list,container,true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findView(R.id.prlv_orderList);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout doubles as the list's empty view, so loading, empty and error states
        // appear where the rows would be.
        mListView.setEmptyView(mStatusLayout);
        // BOTH enables pull-down and pull-up, which the refresh listener maps to
        // onListRefresh(true) and onListRefresh(false).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        mPresenter = new OrderListPresenter(this);
        // Without arguments the presenter keeps whatever status it starts with.
        if(getArguments()!=null){
            mPresenter.setInitOrderStatus(getArguments().getInt(ORDER_STATUS));
        }
    }

    @Override
    protected void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Taps are ignored while the fragment is detached or within the fast-double-click
                // window, so a retry cannot fire twice or run on a detached fragment.
                if (TimeUtil.isFastDoubleClick() || !isAdded()){return;}
                mPresenter.onStatusClick();
            }
        });

        // mAdapter must already exist at this point, so createDataAdapter has to have run before
        // setListener.
        mAdapter.setOrderOperateListener(new OrderListAdapter.OrderOperateListener() {
            @Override
            public void onCancleOrder(CourseOrderModel model) {
                if (TimeUtil.isFastDoubleClick() || !isAdded()){return;}
                mPresenter.onCancleOrder(model);
            }

            @Override
            public void onPayOrder(CourseOrderModel model) {
                if (TimeUtil.isFastDoubleClick() || !isAdded()){return;}
                mPresenter.onPayOrderModelClick(model);
            }
        });

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a detached fragment is still reported to analytics but is not passed to
                // the presenter.
                if (!isAdded()){
                   SensorsDataAutoTrackHelper.trackListView(parent,  view,  position);
                   return;
                };

                // Positions include the list's header rows. With one header, a tap at position 1
                // becomes item 0, and a tap on a header gives a negative index, which is skipped.
                int actionPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (actionPosition>=0){
                    mPresenter.onListItemClick(actionPosition);
                }

                SensorsDataAutoTrackHelper.trackListView(parent,  view,  position);
            }
        });

    }

    @Override
    public void setListSelectPosition(int position) {
        mListView.getRefreshableView().setSelection(position);
    }

    @Override
    public int getNowSelectPositon(){return  mListView.getRefreshableView().getSelectedItemPosition();}

    @Override
    public void showCancleOrderDialog(final CourseOrderModel model){
        // Only the confirm button cancels the order; the cancel button does nothing here.
        CommonDialog dialog = new CommonDialog(getActivity(), false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                mPresenter.doCancleOrderModel(model);
            }

            @Override
            public void onCancelClick() {

            }
        },true);
        dialog.showMessage("是否确认取消该订单?");
        dialog.setButtonTextRes("确认","返回");
        dialog.setHideTitleLine();
        dialog.show();
    }

    @Override
    public void goPayOrder(CourseOrderModel model) {
        // Type 1 opens the in-app pay screen with the order number and pay type, and type 2 hands
        // the order's payurl to the app's URL router. Any other type does nothing.
        if(model.ordertype==1){
            Intent intent = new Intent(getActivity(), OrderPayActivity.class);
            intent.putExtra("ORDER_PAY_ORDERSN",model.ordersn);
            intent.putExtra("ORDER_PAY_ORDER_PLATTYPE",model.paytype);
            startActivity(intent);
        }
        if(model.ordertype==2){
            ArouterTurn.getAppService().analysisUrl(getContext(),model.payurl);
        }
    }

    @Override
    public void goOrderDetail(CourseOrderModel model) {
        if(model == null){return;}

        OrderDetailActivity.startOrderDetailActivity(getActivity(),model.ordersn, model.ordertype);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, then lets the presenter cancel its pending requests before
        // the base class tears down.
        EventBus.getDefault().unregister(this);
        if(mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(OrderListConstract.Presenter presenter) {
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        return isAdded();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // Only NOTHING, INVISIBLE and ERROR are handled. NOTHING and ERROR each pass their own
        // tip, and any other status is ignored.
        if(status==null){return;}
        switch (status){
            case NOTHING:
                mStatusLayout.controlDiaplay(status,nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorTip);
                break;
        }
    }

    @Override
    public void createDataAdapter(ArrayList<CourseOrderModel> orderModelList) {
        // Each call builds a new adapter over the given list and attaches it; notifyDataChange
        // acts on whichever adapter was set last.
        mAdapter = new OrderListAdapter(getActivity(),orderModelList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posted so the refresh indicator is cleared in a later pass of the UI thread, not inside
        // the current call.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });

    }
}
