/*
 * Hosts a pull-to-refresh list of periodical items for one subscription id and acts as the view
 * for a presenter it creates itself. The id travels in the fragment arguments; once the activity
 * exists, the presenter gets the id and starts, which builds the adapter over the presenter's data
 * list and triggers the first refresh. Pulls, row taps and status-layout taps go to the presenter,
 * which calls back to notify the adapter, switch the status layout, stop the refresh animation and
 * open details. Destroying the view tells the presenter to cancel its requests.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.ui.adapter.PeriodicalListAdapter;
import com.melrinia.kymcenter.util.MCenterUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PeriodicalListFragment extends KyBaseFragment implements PeriodicalListContract.View {
    /**
     * Argument key that getInstance writes and onActivityCreated reads back.
     */
    private static final String PERIODICAL_SUBID = "PERIODICAL_SUBID";

    private PeriodicalListContract.Presenter mPresenter;
    private PullToRefreshListView mListView;
    private PeriodicalListAdapter mAdapter;
    private StatusLayout mStatusLayout;

    /**
     * Stores subId in the arguments bundle rather than a field, so it is restored along with the
     * fragment.
     */
    public static PeriodicalListFragment getInstance(String subId) {
        PeriodicalListFragment fragment = new PeriodicalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PERIODICAL_SUBID, subId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the base call so mPresenter is already non-null while
        // super.onActivityCreated runs.
        mPresenter = new PeriodicalListPresenter(this);
        super.onActivityCreated(savedInstanceState);
        try {
            // A missing argument falls back to the id "0"; onStart then creates the adapter and
            // starts the first refresh.
            mPresenter.setInitParams(getArguments().getString(PERIODICAL_SUBID, "0"));
            mPresenter.onStart();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.onViewDestory();
        super.onDestroyView();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_periodical_list, null);
    }

    @Override
    protected void initView() {
        mListView = findView(R.id.fragment_periodcal_list);
        mStatusLayout = findView(R.id.fragment_periodcal_liststatus);
        // The status layout becomes the list's empty view, so it shows only while the adapter has
        // no rows.
        mListView.setEmptyView(mStatusLayout);
        mStatusLayout.setBackgroundResource(R.color.kymc_f5f5f5);
        // BOTH enables pull-down at the top and pull-up at the bottom, and each one reaches the
        // refresh listener below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected void setListener() {
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap that TimeUtil reports as a fast double click is tracked but not passed to
                // the presenter.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // ListView positions count header views, so these are subtracted to get a
                // data-list index; with one header, position 3 becomes index 2.
                mPresenter.clickPeriodcalItem(position - mListView.getRefreshableView().getHeaderViewsCount());
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.clickEmptyStatus();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks the presenter to reload from the first item.
                mPresenter.listToRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page that follows the rows already loaded.
                mPresenter.listToRefresh(false);
            }
        });
    }

    @Override
    public void setPresenter(PeriodicalListContract.Presenter presenter) {

    }

    @Override
    public void createAdapter(ArrayList<PeriodicalItem> dataList) {
        // The adapter is built over the list the presenter passes in; the presenter later changes
        // that list and then calls notifyAdapterOnDataChange.
        mAdapter = new PeriodicalListAdapter(getActivity(), dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyAdapterOnDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored, and any status other than NOTHING, INVISIBLE or ERROR leaves
        // the layout unchanged.
        if (status == null) {
            return;
        }
        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void makeListRefresh() {
        // Puts the list into its refreshing state without scrolling; the pull-to-refresh library
        // then calls the refresh listener directly, which is how the presenter's onStart begins
        // the first load.
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posted to the list's queue so the indicator completes on the UI thread after the current
        // callback returns.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void gotoPeriodicalDetail(PeriodicalItem periodicalItem) {
        MCenterUtility.periodicalDetailTurn(getContext(), periodicalItem, false);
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
        // Presenter callbacks check this, so responses that arrive after the fragment is detached
        // are dropped.
        return isAdded();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }
}
