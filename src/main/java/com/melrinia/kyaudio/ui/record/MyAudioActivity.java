/*
 * Shows the user's recorded-audio list as a pull-to-refresh ListView with a fixed header and a
 * status layout that serves as the list's empty view; it is the View half of an MVP pair. onCreate
 * builds a MyAudioPresenter and calls its onStart, which hands over the shared data list for the
 * adapter and starts the first load. Item taps, pulls, the back button and taps on the status
 * layout go to the presenter, which calls back into the display methods here to switch progress,
 * status and refresh state.
 */
package com.melrinia.kyaudio.ui.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyaudio.Constant;
import com.melrinia.kyaudio.R;
import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.ui.adapter.MyAudioAdapter;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 说明: 我的拍录列表页面
 */

public class MyAudioActivity extends KyBaseActivity implements MyAudioConstract.View {

    private MyAudioConstract.Presenter mPresenter;
    private StatusLayout mEmptyView;
    private PullToRefreshListView mListView;
    private MyAudioAdapter mAdapter;
    private MyAppTitle mNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports that parameter setup failed, the method returns before any
        // presenter exists, so no list load starts.
        if (!getIsInitParamsSuccess()) return;
        mPresenter = new MyAudioPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.myaudio_list_title);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_myaudio;
    }

    @Override
    protected void initViews() {
        setMyAppTitle();
        getStatusTip().setLoadingBackground(R.color.transparent);
        mListView = findView(R.id.myaudio_list);
        // The header is inflated against the inner ListView with attachToRoot false, so it gets
        // that parent's layout params but is attached only through addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_myaudio_header, mListView.getRefreshableView(), false);
        mListView.getRefreshableView().addHeaderView(headerView);
        mEmptyView = findView(R.id.status_layout);
        mListView.setEmptyView(mEmptyView);
        // BOTH allows pulling from the top and from the bottom, so both refresh callbacks set up
        // in initListener can fire.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }

    private void setMyAppTitle() {
        // Any exception while setting up the title bar is printed and swallowed, so the page still
        // opens with whatever title setup was reached.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.myaudio_list_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //此时因为有用了Header 所以position不是实际的位移，所以要减去Header的个数
                int realPosition = position - mListView.getRefreshableView().getHeaderViewsCount();
                // With one header, tapping the first audio row gives position 1 and realPosition
                // 0; tapping the header gives -1, which the presenter's bounds check ignores.
                // Analytics still receive the raw position.
                mPresenter.onListItemClick(realPosition);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
        // A pull-down asks for a reload from the top (true); a pull-up asks for the rows after
        // those already loaded (false).
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(false);
            }
        });

        mEmptyView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void setPresenter(MyAudioConstract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void onCreateAdapter(ArrayList<AudioModel> dataList) {
        // The adapter is built on the list object that the presenter keeps and later fills. The
        // presenter's onStart calls this before any notifyDatasetChange, which needs mAdapter to
        // be set.
        mAdapter = new MyAudioAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored, and statuses other than the three cases below leave the status
        // layout unchanged. The presenter passes null for both tip strings.
        if (status == null) return;
        switch (status) {
            case NOTHING:
                //无数据
                mEmptyView.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                //隐藏所有
                mEmptyView.controlDiaplay(status);
                break;
            case ERROR:
                mEmptyView.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void goAudioDetail(String audioID) {
        ArouterTurn.goToAudioPlay(audioID);
    }

    @Override
    public void stopListRefresh() {
        if (mListView != null) {
            // onRefreshComplete is posted to the view's queue, so it runs on the UI thread
            // whichever thread the HTTP callback arrived on.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void makeListRefresh() {
        // The false argument asks the library to enter its refreshing state without scrolling to
        // reveal the header. The presenter calls this from onStart right after showing progress.
        mListView.setRefreshing(false);
    }
}
