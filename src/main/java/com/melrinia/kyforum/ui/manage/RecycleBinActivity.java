/*
 * Screen listing the threads in a forum's recycle bin, built the same way as the audit list. It
 * uses a pull-to-refresh list driven by a RecycleBinConstract presenter, which is created in
 * onCreate, given the forum id from the intent and started once init succeeds. Pull gestures, item
 * taps, empty-state taps and ThreadManageEvent posts all go to the presenter. The presenter calls
 * back into the view methods to fill the adapter, set the status layout and end refreshes. Item
 * taps open the audit detail screen with a from value of 2, and finish notifies the presenter
 * before the activity closes.
 */
package com.melrinia.kyforum.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.Constant;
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
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleBinActivity extends KyBaseActivity implements RecycleBinConstract.View {

    /**
     * Intent extra key for the forum id, written only when the id is non-empty.
     */
    private static final String RECEYCLE_FORUM_ID = "RECEYCLE_FORUM_ID";
    private StatusLayout mStatusLayout;
    private PullToRefreshListView mListView;
    private ThreadAdapter mAdapter;
    private MyAppTitle mNewAppTitle;
    /**
     * Assigned in onCreate; setPresenter is left empty.
     */
    private RecycleBinConstract.Presenter mPresenter;

    /**
     * 跳转到回收站列表页面
     *
     * @param ForumID 论坛id
     */
    public static void startRecycleBinActivity(Activity activity, String ForumID) {
        Intent intent = new Intent(activity, RecycleBinActivity.class);
        // An empty id is left out, so checkIntentParams reads null for it.
        if (!TextUtils.isEmpty(ForumID)) {
            intent.putExtra(RECEYCLE_FORUM_ID, ForumID);
        }
        activity.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // Passes the extra, null when absent, to the presenter and always reports success.
        mPresenter.initParams(getIntent().getStringExtra(RECEYCLE_FORUM_ID));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because checkIntentParams dereferences it. The analytics
        // view and the presenter start are skipped when init reports failure.
        mPresenter = new RecycleBinPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
            return;
        }
        GAHelper.sendView(getString(R.string.recyclebin_thread_title_string));
        mPresenter.onStart();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_recyclebin;
    }

    @Override
    public void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_recyclebin_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);

        // The status layout is the list's empty view, so the list widget shows it while the
        // adapter holds no rows.
        mListView.setEmptyView(mStatusLayout);
        setMyAppTitle();
        // 设置加载背景透明
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public String setUmengAnalyze() {
        return this.getString(R.string.recyclebin_thread_title_string);
    }

    @Override
    public void initListener() {
        // Pull-down passes true to ask for a reload, and pull-up passes false to ask for the next
        // page.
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
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true,
                true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Fast repeat taps are still reported to SensorsDataAutoTrackHelper but do not
                // open anything.
                if (TimeUtil.isFastDoubleClick()) {
                    // 防止重复点击
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    return;
                }
                // Header views are subtracted. With one header, position 1 is row 0, and a header
                // tap gives a negative index that is skipped.
                int realPos = position - mListView.getRefreshableView().getHeaderViewsCount();
                if (realPos >= 0) {
                    mPresenter.onListItemClick(realPos);
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // 显示与隐藏设置
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // 设置右边的资源，文字
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        // 设置标题
        mNewAppTitle.setAppTitle(getString(R.string.recyclebin_thread_title_string));

        // Only the left button gets a listener, which acts as back. The right button is given
        // Constant.BLANK and no handler.
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            // 防止重复点击
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 空白点击,默认为网络请求出错
        if (v.getId() == R.id.common_load_empty_tipimg) {
            // The empty-state image tap is handed to the presenter's onEmptyClick instead of being
            // handled here.
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * EventBus delivers ThreadManageEvent on the main thread, so the presenter can update the list
     * and adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ThreadManageEvent threadManageEvent) {
        mPresenter.onReceiveThreadManageEvent(threadManageEvent);
    }

    @Override
    public void initOthers() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every path that closes the screen through finish, including doFinish, tells the
        // presenter through onViewDestory first. The null check covers a finish call made before
        // onCreate assigns the presenter.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void setPresenter(RecycleBinConstract.Presenter presenter) {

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
        // The view counts as usable until finishing has begun.
        return !this.isFinishing();
    }

    @Override
    public void showToastTip(String toastStr) {
        toast(toastStr);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void createAdapter(ArrayList<BaseDataProvider> dataList) {
        // Wraps the presenter's list; notifyDatasetChange needs this to have run first, or
        // mAdapter is null.
        mAdapter = new ThreadAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingStr, String errorStr) {
        // A null status is ignored. INVISIBLE takes no text, and NOTHING and ERROR show the
        // matching string.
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
    public void makeListRefresh() {
        // Enters the refreshing state without scrolling.
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefresh() {
        // onRefreshComplete is posted to the list's message queue so it runs after the work
        // already running on the main thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void goAudtActivity(ThreadModel threadModel) {
        // Opens the shared detail screen with a from value of 2; the audit list passes 1.
        AudtThreadDetailActivity.startAuditThreadDetailActivity(this, 2, threadModel);
    }
}
