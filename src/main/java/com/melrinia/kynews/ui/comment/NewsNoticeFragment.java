/*
 * Lists reply notices in a pull-to-refresh list and opens the matching comment thread when a row
 * is tapped. The fragment is the view for NewsNoticePresenter. It creates the presenter lazily in
 * setUserVisibleHint or onActivityCreated, whichever runs first, and forwards pulls, status taps,
 * visibility changes and item clicks to it. The presenter calls back to build and update the
 * adapter, switch the status layout and stop the refresh animation. onActivityCreated starts the
 * presenter, and onDestroy tells it the view is going away.
 */
package com.melrinia.kynews.ui.comment;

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
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.NewsReplyNoteiceModel;
import com.melrinia.kynews.ui.adapter.NewsReplyNoticeAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * Note: 咨询回复界面
 */

public class NewsNoticeFragment extends KyBaseFragment implements NewsNoticeConstract.View {

    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;
    private NewsNoticeConstract.Presenter mPresenter;
    private NewsReplyNoticeAdapter mAdapter;

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself.
        return inflater.inflate(R.layout.fragment_news_reply, container, true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findView(R.id.activity_system_notice_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout is set as the empty view of the inner ListView, so it shows while the
        // adapter has no rows.
        mListView.getRefreshableView().setEmptyView(mStatusLayout);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The list starts in the NOTHING state until the presenter reports otherwise.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
        mListView.setBackgroundResource(R.color.gray_f8f8f8);
    }

    @Override
    protected void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true reloads from the top; false asks for the next page.
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click that arrives after the fragment is detached is still tracked, but it
                // does not reach the presenter.
                if (!isAdded()){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Header views shift positions. With one header, position 1 is item 0, and a
                // header tap gives a negative index and is dropped.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                if(index >= 0) {
                    mPresenter.onListItemClick(index);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Unlike the detail activity, which starts a refresh directly, this screen leaves
                // the reaction to a status tap to the presenter.
                mPresenter.onStatusClick();
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint can be called before the view exists, so the presenter may be created
        // here first. The null checks in both entry points keep a single instance.
        super.setUserVisibleHint(isVisibleToUser);
        if(mPresenter == null) {
            mPresenter = new NewsNoticePresenter(this);
        }
        mPresenter.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Ensures the presenter exists even if setUserVisibleHint never ran before this point.
        if (mPresenter == null) {
            mPresenter = new NewsNoticePresenter(this);
        }
        super.onActivityCreated(savedInstanceState);
        //GA埋点
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + GAHelper.ga_view_mycon);
        // The presenter starts only after the analytics view has been sent and the base setup has
        // returned.
        mPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        if(mPresenter != null) {
            // Lets the presenter react to the view going away before the fragment itself is torn
            // down.
            mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(NewsNoticeConstract.Presenter presenter) {
        // An injected presenter replaces any lazily created one.
        mPresenter = presenter;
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
        // The view counts as valid only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS statusCode, String nothingContent, String errorContent) {
        if(statusCode == null) {
            return;
        }
        switch (statusCode) {
            case NOTHING:
                mStatusLayout.controlDiaplay(statusCode, nothingContent);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(statusCode);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(statusCode, errorContent);
                break;
        }
    }

    @Override
    public void createDataAdapter(ArrayList<NewsReplyNoteiceModel> dataList) {
        mAdapter = new NewsReplyNoticeAdapter(getContext(), dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        // Requires createDataAdapter to have run first.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // A null list is skipped. Otherwise onRefreshComplete is posted so that it runs after the
        // current callback.
        if(mListView != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public boolean getIsUserVisibleHint() {
        return getUserVisibleHint();
    }

    @Override
    public void turnNewsCommentDetailActivity(NewsReplyNoteiceModel model) {
        // A type of 2 opens a school thread, and any other value opens a news thread. No top label
        // is passed.
        NewsCommentDetailActivity.startNewsCommentDetailActivity(getActivity(), model.pid, model.type == 2, null);
    }

}
