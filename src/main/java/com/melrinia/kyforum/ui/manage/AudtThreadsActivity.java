/*
 * Screen that lists the threads awaiting audit for one forum in a pull-to-refresh list and acts as
 * the passive view for AudtThreadsPresenter. onCreate builds the presenter, which takes the forum
 * id from the launch intent. From onStart, the presenter creates the adapter over its own list and
 * puts the list into its refreshing state. Pull gestures go back to the presenter as a top refresh
 * or a load-more, and the presenter calls the view methods at the bottom of the class to set the
 * status layout, notify the adapter and stop the refresh indicator. Item taps open the audit
 * detail screen, the title's right button opens the recycle bin, and ThreadManageEvent posts let
 * the presenter drop a handled thread from the list.
 */
package com.melrinia.kyforum.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.adapter.ThreadAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审核帖子的列表界面
 */
public class AudtThreadsActivity extends KyBaseActivity implements AudtThreadsConstract.View {
    /**
     * Intent extra key for the forum id. It is written only when the id is non-empty, so the
     * screen may start without it.
     */
    private static final String AUDIT_FORUM_ID = "AUDIT_FORUM_ID";
    private StatusLayout mStatusLayout;
    private PullToRefreshListView mListView;
    private ThreadAdapter mAdapter;
    private MyAppTitle mNewAppTitle;
    /**
     * Built in onCreate; setPresenter is left empty and never sets this field.
     */
    private AudtThreadsConstract.Presenter mPresenter;

    /**
     * 跳转到审核帖子列表页面
     *
     * @param forumID 论坛id
     */
    public static void startAudtThreadsActivity(Activity activity, String forumID) {
        Intent intent = new Intent(activity, AudtThreadsActivity.class);
        // An empty id is left out, so getStringExtra later returns null and the presenter falls
        // back to "0".
        if (!TextUtils.isEmpty(forumID)) {
            intent.putExtra(AUDIT_FORUM_ID, forumID);
        }
        activity.startActivity(intent);
    }

    /**
     * Hands the forum id extra, null when it was not put, to the presenter and always returns
     * true.
     */
    @Override
    protected boolean checkIntentParams() {
        // 初始化数据
        mPresenter.initParams(getIntent().getStringExtra(AUDIT_FORUM_ID));
        return true;
    }

    /**
     * mPresenter is assigned ahead of super.onCreate because checkIntentParams dereferences it.
     * The analytics view and the first load are skipped when getIsInitParamsSuccess reports
     * failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = new AudtThreadsPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) return;
        GAHelper.sendView(getString(R.string.audit_thread_title_string));
        mPresenter.onStart();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_auditthread;
    }

    @Override
    public void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_auditthread_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout is registered as the list's empty view, so the list widget shows it in
        // place of the rows while the adapter is empty.
        mListView.setEmptyView(mStatusLayout);
        setMyAppTitle();
    }

    @Override
    public String setUmengAnalyze() {
        return this.getString(R.string.audit_thread_title_string);
    }

    @Override
    public void initListener() {
        // 下拉刷新/上拉加载
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onDoRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onDoRefresh(false);
            }
        });
        // 列表滚动监听
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
        // 列表Item点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A fast repeat tap is still reported to SensorsDataAutoTrackHelper before
                // returning, so every tap is tracked whether or not it is handled.
                if (TimeUtil.isFastDoubleClick()) {
                    // 防止重复点击
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // Positions count the list's header views. With one header, tapping position 3
                // opens data row 2, and a tap on a header gives a negative index that is ignored.
                int realPos = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (realPos >= 0) {
                    mPresenter.onListItemClick(realPos);
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
    }


    @Override
    public void initOthers() {

    }


    // 点击事件处理
    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            // 防止重复点击
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 空白点击,默认为网络请求出错
        if (v.getId() == R.id.common_load_empty_tipimg) {
            // Puts the list back into its refreshing state without scrolling, the same call
            // makeListRefresh uses for the first load.
            mListView.setRefreshing(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests registered under this activity's simple class name as their tag.
        BaseHttpClient.cancelRequest(this,getClass().getSimpleName());
    }

    /**
     * 初始化title栏监听
     */
    private void setMyAppTitle() {
        // The right button carries the recycle-bin label and asks the presenter to open the
        // recycle bin for the current forum. The left button acts as back.
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.audit_thread_recyclebin_string), 0);
        mNewAppTitle.setAppTitle(getString(R.string.audit_thread_title_string));

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) return;
                mPresenter.onRecycleBinClick();
            }
        });
    }

    /**
     * EventBus delivers ThreadManageEvent on the main thread, so the presenter can edit the
     * adapter's list and notify it without switching threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ThreadManageEvent threadManageEvent) {
        mPresenter.onReceiveThreadManageEvent(threadManageEvent);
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

    /**
     * The view counts as usable until finishing has begun.
     */
    @Override
    public boolean isViewValid() {
        return !this.isFinishing();
    }


    @Override
    public void showToastTip(String toastStr) {
        toast(toastStr);
    }

    @Override
    public void createAdapter(ArrayList<BaseDataProvider> dataList) {
        // The presenter passes in the list it later clears, appends to and removes from. Each
        // change needs notifyDataSetChanged afterwards, and calling that before this method would
        // hit a null adapter.
        mAdapter = new ThreadAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingStr, String errorStr) {
        // A null status is ignored, and only INVISIBLE, NOTHING and ERROR change the layout.
        // INVISIBLE takes no text; the other two take the matching string, which the presenter
        // passes as null.
        if (status == null) return;
        switch (status) {
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingStr);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorStr);
                break;
        }
    }

    @Override
    public void setPresenter(AudtThreadsConstract.Presenter presenter) {

    }

    @Override
    public void goRecycleBin(String FID) {
        RecycleBinActivity.startRecycleBinActivity(this, FID);
    }

    @Override
    public void stopListRefresh() {
        // onRefreshComplete is posted to the list's message queue rather than called directly, so
        // it runs after the work already running on the main thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void makeListRefresh() {
        // Enters the refreshing state without scrolling. The presenter's onStart sends no request
        // itself and calls this for the first load.
        mListView.setRefreshing(false);
    }

    @Override
    public void goAudtThreadDetail(int from, ThreadModel threadModel) {
        // Opens the detail screen with a from value of 1; the recycle bin passes 2 to the same
        // screen.
        AudtThreadDetailActivity.startAuditThreadDetailActivity(this, from, threadModel);
    }


}
