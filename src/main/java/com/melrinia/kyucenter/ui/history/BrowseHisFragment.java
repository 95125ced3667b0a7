/*
 * Hosts the browse-history list: it wires a pull-to-refresh list and a status layout, creates a
 * BrowseHisPresenter, and forwards pull-down, item taps and status-layout taps to it. The
 * presenter drives the rest: it hands over the group list and map for the adapter, then asks for
 * redraws, status changes and the end of the refresh animation. Progress and toasts go through the
 * base fragment's status tip and toast helpers.
 */
package com.melrinia.kyucenter.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.BrowseHisModel;
import com.melrinia.kyucenter.ui.adapter.BrowseHisAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 浏览历史
 */
public class BrowseHisFragment extends KyBaseFragment implements BrowseHisConstract.View {

    private PullToRefreshListView mListView;
    private BrowseHisAdapter mAdapter;
    private BrowseHisConstract.Presenter mPresenter;
    private StatusLayout mStatusLayout;//状态管理

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout root, Bundle bundle) {
        // With attachToRoot set to true, inflate adds the layout under root and returns root
        // itself, not the inflated child.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_browsehis, root, true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findView(R.id.browsehis_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout stands in for the list whenever the adapter is empty, so anything
        // shown by showStatusContent is visible only when there are no rows.
        mListView.getRefreshableView().setEmptyView(mStatusLayout);
        // Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
        // The presenter's onStart calls createListAdapter, which needs mListView, so the views
        // must already be found before this runs.
        mPresenter = new BrowseHisPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected void setListener() {
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View v, int position, long id) {
                // Taps that arrive after the fragment is detached are still reported to analytics
                // but not passed on, because getActivity would have nothing to give the presenter.
                if (!isAdded()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView , v , position);
                    return;
                }
                // The item is read from the list view's own adapter with the raw tap position; the
                // presenter ignores anything that is not a BrowseHisModel.
                mPresenter.onListItemClick(getActivity(), mListView.getRefreshableView().getAdapter().getItem(position));
                SensorsDataAutoTrackHelper.trackListView(adapterView , v , position);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });
    }

    /**
     * Left empty because the presenter is built directly in initOthers rather than injected.
     */
    @Override
    public void setPresenter(BrowseHisConstract.Presenter presenter) {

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
        // The presenter checks this before applying results that come back from a background load,
        // so a detached fragment is left alone.
        return isAdded();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void disableListRefresh() {
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void createListAdapter(ArrayList<String> mGroupList, HashMap<String, ArrayList<BrowseHisModel>> mDataList) {
        mAdapter = new BrowseHisAdapter(getActivity(), mGroupList, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyAdapter() {
        // The adapter holds the presenter's own list and map, so once the presenter refills them
        // in place, this redraw is all that is needed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored, and any STATUS value other than the three handled below leaves
        // the layout unchanged.
        if (status == null) {
            return;
        }
        switch (status) {
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posting defers onRefreshComplete to the view's queue, so the pull header is reset after
        // the current pass rather than in the middle of it.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }
}
