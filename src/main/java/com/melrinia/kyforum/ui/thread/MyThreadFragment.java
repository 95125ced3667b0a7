/*
 * Shows a pull-to-refresh list of threads and acts as the View that MyThreadPresenter drives.
 * onActivityCreated builds the presenter, gives it the fragment arguments and starts it. Pull-down
 * and pull-up gestures call onListRefresh with true and false, and item taps and status-layout
 * taps go back to the presenter. The presenter owns the LinkedList that the adapter is built on,
 * so notifyDataChange only redraws. Tapping a thread opens ThreadDetailActivity with that thread's
 * id.
 */
package com.melrinia.kyforum.ui.thread;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.adapter.ThreadAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

public class MyThreadFragment extends KyBaseFragment implements MyThreadConstract.View {

    private ThreadAdapter listAdapter;
    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;
    private MyThreadConstract.Presenter mPresenter;

    public static final String PARAMS_USER_MODEL_ID = "PARAMS_USER_MODEL_ID";

    /**
     * Stores the uid under PARAMS_USER_MODEL_ID, where the presenter reads it back.
     */
    public static MyThreadFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_USER_MODEL_ID, uid);
        MyThreadFragment f = new MyThreadFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is created here, since setPresenter does nothing. setIntentParam must come
        // before onStart, because onStart picks the pull mode from the uid.
        mPresenter = new MyThreadPresenter(this);
        mPresenter.setIntentParam(getArguments());
        mPresenter.onStart();
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot set to true, the layout is added to container and the returned view is
        // container itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_mythread, container, true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findView(R.id.activity_mythread_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        // The status layout becomes the list's empty view, so it shows whenever the adapter has no
        // rows.
        mListView.setEmptyView(mStatusLayout);
        // Blocks focus on row children so they do not take taps meant for the item click listener.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initOthers() {
        titleStrValue = getString(R.string.activity_mycreatethread_title_string);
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

        // Pauses and resumes Glide image loading as the list scrolls.
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
                    return;
                }
                // Taps that arrive after the fragment is detached are not handled.
                if (!isAdded()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
                    return;
                }
                ListView listView = mListView.getRefreshableView();
                // Header rows shift adapter positions: with one header, pos 3 maps to data index
                // 2. Taps on headers give negative indexes and are dropped.
                int index = pos - listView.getHeaderViewsCount();
                if (index >= 0) {
                    mPresenter.onListItemClick(index);
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.onEmptyViewClick();
            }
        });


    }

    @Override
    public void setPresenter(MyThreadConstract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    public void showProgress() {
        getStatusTip().showProgress();
    }

    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    public boolean isViewValid() {
        return isAdded();
    }

    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posted so that the refresh completes on the UI thread after the current work.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void showStatusNothing() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
    }

    @Override
    public void showStatusInvisible() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
    }

    @Override
    public void showStatusError() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
    }

    @Override
    public void makeLisrRefresh() {
        // Puts the list into its refreshing state; the presenter calls this at start and on status
        // taps instead of loading directly.
        mListView.setRefreshing(false);
    }

    @Override
    public void setListViewPullBoth() {
        // BOTH allows a pull-down reload and pull-up paging.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void setListViewPullFromEnd() {
        // Only pull-up paging is allowed, with no pull-down reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void createAdapter(LinkedList<BaseDataProvider> mDataList) {
        // Must run before notifyDataChange, which uses listAdapter.
        listAdapter = new ThreadAdapter(getActivity(), mDataList);
        mListView.setAdapter(listAdapter);
    }

    @Override
    public void notifyDataChange() {
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void turnThreadDetail(BaseDataProvider mData) {
        // A null item or a non-thread item is ignored.
        if (mData == null || !(mData instanceof ThreadModel)) {
            return;
        }
        Intent launchIntent = new Intent();
        launchIntent.setClass(getActivity(), ThreadDetailActivity.class);
        launchIntent.putExtra("THREAD_INFO_ID", ((ThreadModel) mData).id);
        startActivity(launchIntent);
    }

    public boolean onBackPressed() {
        // True tells the activity that the press was spent hiding the progress tip.
        return !mPresenter.checkIsCanBack();
    }

}
