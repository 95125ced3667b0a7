/*
 * Fragment that hosts a pull-to-refresh list of system notices and forwards its user events to a
 * PostNoticePresenter, which owns the data and calls back into the view methods here. The
 * presenter is created lazily in onActivityCreated or in setUserVisibleHint, whichever runs first,
 * so both check for null. onActivityCreated then calls the presenter's onStart, which builds the
 * adapter over the presenter's list and starts the first refresh. Pull-down and pull-up gestures
 * map to onListRefresh(true) and onListRefresh(false). The StatusLayout doubles as the list's
 * empty view, and tapping it asks the presenter to refresh again.
 */
package com.melrinia.kyforum.ui.reply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.SystemNoticeModel;
import com.melrinia.kyforum.ui.adapter.SystemNoticeAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.LinkedList;

public class PostNoticeFragment extends KyBaseFragment implements PostNoticeConstract.View {
    private PostNoticeConstract.Presenter mPresenter;
    private PullToRefreshListView mListView; // 列表
    private SystemNoticeAdapter mAdapter;

    private StatusLayout mStatusLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(mPresenter==null){
            mPresenter = new PostNoticePresenter(this);
        }
        super.onActivityCreated(savedInstanceState);
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + GAHelper.ga_view_mycon);
        // onStart calls createDataAdapter and makeListRefresh, which both use mListView, so the
        // views must already be bound when this runs.
        mPresenter.onStart();
    }


    @Override
    protected View setView(LayoutInflater inflater, FrameLayout root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_reply, root, true);
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findView(R.id.activity_system_notice_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        // As the empty view, the status layout is shown whenever the adapter has no rows, for
        // example before the first load or after an empty result.
        mListView.setEmptyView(mStatusLayout);
        // BOTH enables the pull-down gesture (reload from the top) and the pull-up gesture (load
        // the next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Blocking descendant focus stops focusable children inside rows from taking the row
        // click.
        mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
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

        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the fragment is detached, the click is still recorded for analytics but is
                // not passed to the presenter.
                if (!isAdded()){
                    SensorsDataAutoTrackHelper.trackListView(parent,view,position);
                    return;
                }
                // ListView positions count header rows such as the refresh header, so the header
                // count is subtracted to get the data index. With one header, position 1 becomes
                // item 0; a tap on the header gives -1 and is ignored.
                int index = position-mListView.getRefreshableView().getHeaderViewsCount();
                if (index>=0){
                    mPresenter.onListItemClick(index);
                }
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (!isAdded()){
                    return;
                }
                mPresenter.onStatusClick();
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onDestroy() {
        if(mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The system can call this before onActivityCreated, so the presenter may have to be
        // created here.
        if(mPresenter == null){
            mPresenter = new PostNoticePresenter(this);
        }
        mPresenter.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setPresenter(PostNoticeConstract.Presenter presenter) {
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
        // Valid only while the fragment is attached; the presenter checks this at the top of each
        // HTTP callback before touching views.
        return isAdded();
    }

    @Override
    public void showToastTip(String msg) {
        toast(msg);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothintTip, String errorTip) {
        // Only NOTHING, INVISIBLE and ERROR change the layout; null or any other status leaves it
        // as it is.
        if(status == null){
            return;
        }
        switch (status){
            case NOTHING:
                mStatusLayout.controlDiaplay(status,nothintTip);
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
    public void createDataAdapter(LinkedList<SystemNoticeModel> noticeModel) {
        // Called once from the presenter's onStart with the presenter's own list. Later changes
        // are shown through notifyDataChange, not by building a new adapter.
        mAdapter = new SystemNoticeAdapter(getActivity(),noticeModel);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        // Puts the list into its refreshing state without scrolling. The library then calls the
        // registered refresh listener, which is how onStart and status taps start a load.
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        if (mListView!=null){
            // The null check covers calls made before initView has bound the list; completion is
            // posted to the view's queue and runs on the UI thread.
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
    public void turnReplyNoticeDetail(SystemNoticeModel noticeModel) {
        // srcid is passed as the tid argument and id as the notice id. ReplyNoticeActivity starts
        // nothing if the context, tid or pid is empty.
        ReplyNoticeActivity.startReplyNoticeActivity(getActivity(), String.valueOf(noticeModel.srcid),noticeModel.pid, String.valueOf(noticeModel.id));
    }
}
