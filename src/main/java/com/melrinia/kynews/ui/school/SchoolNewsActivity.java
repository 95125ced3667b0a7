/*
 * Shows a pull-to-refresh list of news items for one university, with a title bar, a feedback
 * button and a clickable major label, and hands every user action to a SchoolNewsPresenter. The
 * presenter owns the data and calls back through the SchoolNewsConstract.View methods to create
 * the adapter, change the empty or error layout, stop the refresh spinner and open other pages.
 * The flow is: intent extras go to the presenter in checkIntentParams, views are bound, and then
 * onStart starts the first load. A major chosen on another page comes back as an EventBus event
 * and is passed to the presenter.
 */
package com.melrinia.kynews.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.adapter.NewsListAdapter;
import com.melrinia.kynews.ui.news.NewsDetailActivity;
import com.melrinia.kynews.util.UserUtil;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报考咨询(包括研究生导师和考研学长)
 */
public class SchoolNewsActivity extends KyBaseActivity implements SchoolNewsConstract.View {


    /**
     * Built in the constructor-like step at the top of onCreate and never replaced; setPresenter
     * is empty, so this field is the only reference the view uses.
     */
    private SchoolNewsConstract.Presenter mPresenter;

    public static final String UNIVERSITY_TITLE = "UNIVERSITY_TITLE";
    public static final String UNIVERSITY_MODEL = "UNIVERSITY_MODEL";


    /**
     * Acts as the list's empty view and as the click target for retry or feedback when the list
     * has nothing to show.
     */
    private StatusLayout mArtListStatus;    //  空视图布局
    private MyAppTitle mNewAppTitle;
    private PullToRefreshListView mNewsListview;
    /**
     * Created only in createContentListAdapter. notifyContentAdapter dereferences it, so the
     * presenter must create the adapter before it asks for a notify.
     */
    private NewsListAdapter contentAdapter;
    private TextView mMajorText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before super.onCreate. Any overridden callback reached from
        // there, such as checkIntentParams or initViews, uses mPresenter and would otherwise find
        // it null.
        mPresenter = new SchoolNewsPresenter(this);
        super.onCreate(savedInstanceState);
        // If the intent carried no UniversityModel, the presenter is never started, so no request
        // is sent and the list stays empty.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // Returns false only when the UNIVERSITY_MODEL extra is missing. A missing title is
        // accepted and leaves the page title null.
        boolean checkParams = mPresenter.setInitParam((UniversityModel) getIntent().getSerializableExtra(UNIVERSITY_MODEL),
                getIntent().getStringExtra(UNIVERSITY_TITLE));
        if (!checkParams) {
            toast("数据异常");
            return false;
        }
        return true;
    }


    @Override
    protected void initOthers() {


    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_scoreline;
    }


    @Override
    protected void initViews() {
        mNewsListview = (PullToRefreshListView) findView(R.id.activity_newscontent_list);
        mArtListStatus = (StatusLayout) findView(R.id.status_layout_artlist);
        mMajorText = (TextView) findView(R.id.activity_scoreline_major);
        // The base status tip shows its loading indicator over a transparent background, so the
        // list stays visible while a request runs.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mArtListStatus.setNullResImg(R.drawable.melrinia_school_score_enpty);
        // BOTH turns on pull-down (reload from the start) and pull-up (load the next page), which
        // map to onPullDownToRefresh and onPullUpToRefresh below.
        mNewsListview.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsListview.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The status layout is shown only while the adapter is empty. A NOTHING or ERROR status
        // therefore appears only when there are no rows.
        mNewsListview.setEmptyView(mArtListStatus);

        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // The title comes from the UNIVERSITY_TITLE extra that checkIntentParams already handed to
        // the presenter.
        mNewAppTitle.setAppTitle(mPresenter.getAppTitle());

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                mPresenter.onBackPress();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                mPresenter.onFeedbackClick();
            }
        });

    }


    /**
     * Called on the main thread for every OnSelectMajorEvent posted while this activity is
     * registered. The presenter ignores events unless it has just opened the major picker itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMajorEvent(OnSelectMajorEvent event) {
        mPresenter.onReceiveMajorEvent(event);
    }

    @Override
    protected void initListener() {
        mNewsListview.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Once the activity is finishing, Glide is not touched any more.
                if (isFinishing()) {
                    return;
                }
                switch (scrollState) {
                    // Image loads are paused during a fling to keep scrolling smooth, and resumed
                    // for any other scroll state (idle or touch scroll).
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(SchoolNewsActivity.this).pauseRequests();
                        break;
                    default:
                        Glide.with(SchoolNewsActivity.this).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mNewsListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true means reload from offset 0, and false means append the next page after the
                // rows already loaded.
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
        mNewsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header views added by the pull-to-refresh wrapper.
                // For example, with one header, a click on position 1 becomes index 0 in the
                // presenter's list.
                int headerViewCount = mNewsListview.getRefreshableView().getHeaderViewsCount();
                mPresenter.onListItemClick(position - headerViewCount);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mArtListStatus.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                mPresenter.onEmptyClick();
            }
        });
        // The activity itself is the listener. onClick checks the view id, so only the major label
        // acts here.
        mMajorText.setOnClickListener(this);
    }

    /**
     * Empty on purpose: the presenter is passed in through its constructor in onCreate.
     */
    @Override
    public void setPresenter(SchoolNewsConstract.Presenter presenter) {

    }


    @Override
    public void onClick(View v) {
        // A second tap within the double-click window is still recorded by the analytics helper
        // but does not open the major picker.
        if (TimeUtil.isFastDoubleClick()) {// 多次点击无效
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_scoreline_major) {//选择专业
            mPresenter.onMajorClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void finish() {
        // The guard covers a finish that happens before mPresenter is assigned. Otherwise the
        // presenter cancels its pending HTTP requests before the activity goes away.
        if (null != mPresenter) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter decides which request codes cause a list
        // reload.
        mPresenter.onActivityResult(requestCode, resultCode, data);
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
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // Only NOTHING, INVISIBLE and ERROR are handled, and any other status is ignored. Each
        // case passes on only the tip text that matches it.
        if (status == null) return;
        switch (status) {
            case NOTHING:
                mArtListStatus.controlDiaplay(status, nothingTip);
                break;
            case INVISIBLE:
                mArtListStatus.controlDiaplay(status);
                break;
            case ERROR:
                mArtListStatus.controlDiaplay(status, errorTip);
                break;
        }
    }

    @Override
    public void createContentListAdapter(LinkedList<BaseDataProvider> dataList) {
        // The adapter wraps the presenter's own LinkedList, so later clear and addAll calls on
        // that list change the rows once notifyContentAdapter runs.
        contentAdapter = new NewsListAdapter(this, dataList);
        mNewsListview.setAdapter(contentAdapter);
    }

    @Override
    public void notifyContentAdapter() {
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopListStatus() {
        // onRefreshComplete is posted rather than called directly, so it runs on the list's
        // message queue after the current callback returns.
        mNewsListview.post(new Runnable() {
            @Override
            public void run() {
                mNewsListview.onRefreshComplete();
            }
        });
    }

    @Override
    public void setMajorText(String majorText) {
        mMajorText.setText(majorText);
    }


    @Override
    public void setApptitle(String titleStr) {
        mNewAppTitle.setAppTitle(titleStr);
    }

    @Override
    public void setApptitleRightText(String rightText) {
        mNewAppTitle.setRightButtonTitleOrImage(true, rightText, 0);
    }

    @Override
    public void goSuggest(String url, String lable) {
        UserUtil.goSuggest(this, url, lable);
    }

    @Override
    public void makeListRefresh() {
        // Scrolls back to the top, then starts the refresh state without scrolling the header into
        // view. The list's refresh listener then asks the presenter to load; this is the only way
        // the first page gets requested.
        mNewsListview.setSelection(0);
        mNewsListview.setRefreshing(false);
    }

    @Override
    public void goNewsDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(NewsDetailActivity.NEWSDETAILINFO_ID, id);
        intentTo(this, NewsDetailActivity.class, bundle);
    }

    @Override
    public void goBrowser(String url) {
        // News items that carry their own url are opened through the shared app service instead of
        // the detail page.
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public boolean isStatusNothing() {
        // The presenter uses this to tell the empty state apart from the error state when the
        // status layout is clicked.
        return mArtListStatus.getStatus() == StatusLayout.STATUS.NOTHING;
    }

    @Override
    public void goSelectMajor(String majorID, String schID, int type) {
        // The caller receives the chosen major back as an OnSelectMajorEvent, not through
        // onActivityResult.
        ArouterTurn.goToSearchMajorSubject(majorID, schID, type);
    }
}
