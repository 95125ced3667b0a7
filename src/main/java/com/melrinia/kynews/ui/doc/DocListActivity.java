/*
 * Hosts the document list screen for one major: a pull-to-refresh list whose header carries a
 * filter view and a search entry, a status layout used as the list's empty view, and a search
 * overlay. It forwards user actions to DocListPresenter: item taps, filter changes, pull-up,
 * empty-state taps, title buttons, back and major-selection events. It also implements the View
 * callbacks the presenter drives. The presenter is created and started in onCreate only when the
 * base class reports that init params succeeded. The adapter exists only after the presenter calls
 * createListAdapter, and finish tells the presenter to tear down.
 */
package com.melrinia.kynews.ui.doc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DocListTagModel;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.ui.adapter.DocListAdapter;
import com.melrinia.kynews.ui.view.DocFilterView;
import com.melrinia.kynews.ui.view.DocSearchView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 资料模块-根据专业分类查看
 */

public class DocListActivity extends KyBaseActivity implements DocListConstract.View {

    private DocListConstract.Presenter mPresenter;

    private MyAppTitle mNewAppTitle;
    private PullToRefreshListView mListView;
    private DocListAdapter mAdapter;
    private StatusLayout mStatusLayout;
    private DocSearchView mSearchView;
    private DocFilterView mFilterView;
    private TextView mSearchTipView;        // 资料搜索入口

    /**
     * Delivered on the main thread and handed straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMajorEvent(OnSelectMajorEvent event) {
        mPresenter.onReceiveMjaorChangeEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports failed init params, no presenter is created, so nothing is
        // loaded or forwarded.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter = new DocListPresenter(this);
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        // The title string doubles as the page name for the base class's analytics hook.
        return getString(R.string.activity_doc_list_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_doc_list;
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.doc_list);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        mSearchView = (DocSearchView) findView(R.id.doc_searchview);

        getStatusTip().setLoadingBackground(R.color.transparent);
        mStatusLayout.setBackgroundResource(R.color.transparent);
        setMyAppTitle();
        // Only pulling from the end triggers a refresh, so the list supports load-more but not
        // pull-down reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The status layout appears in place of the list whenever the adapter is empty.
        mListView.setEmptyView(mStatusLayout);
        mStatusLayout.setBackgroundResource(R.color.transparent);
        // Disables the over-scroll glow and stretch on the inner ListView.
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setMyAppTitle() {
        // Any exception while building the title is printed and swallowed, which can leave the
        // title partly configured.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setLeftButton(0, "");
            mNewAppTitle.setAppTitle(getString(R.string.activity_doc_list_title));
            mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.doc_list_search_changemajor), 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    mPresenter.onBackPress();
                }
            });
            mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    // 更换专业
                    mPresenter.onChangeMajorClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initOthers() {
        // 加载Header
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_doc_list_header, null);
        mFilterView = (DocFilterView) headerView.findViewById(R.id.doc_list_header_filterview);
        mSearchTipView = (TextView) headerView.findViewById(R.id.doc_list_header_search);

        mFilterView.setOnDocTagSelectedChangeListener(new DocFilterView.OnDocTagSelectedChangeListener() {
            @Override
            public void onDocTagSelectedChange(ArrayList<DocListTagModel> typeList) {
                // The filter view reports the full selected tag list, not just the changed tag.
                mPresenter.onHeaderTagClick(typeList);
            }
        });
        // The search entry's click goes through this activity's onClick, where the fast
        // double-click check applies.
        mSearchTipView.setOnClickListener(this);
        // Adding a header shifts list positions, which is why item clicks subtract the header
        // count.
        mListView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    protected void initListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the filter's operate layout is open, a tap anywhere in the list only
                // closes it and is not forwarded.
                if (mFilterView.isOperateLayoutVisiable()) {
                    mFilterView.hideOperateLayout();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Positions include header rows; with one header, tapping position 3 sends index 2
                // to the presenter.
                int headcount = mListView.getRefreshableView().getHeaderViewsCount();
                mPresenter.onListItemClick(position - headcount);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Skips image-loader calls once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // Image requests pause during a fling and resume when the list is idle or
                // touch-scrolled.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(DocListActivity.this).pauseRequests();
                } else {
                    Glide.with(DocListActivity.this).resumeRequests();
                }
                // Starting a finger scroll closes the filter's open operate layout.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    mFilterView.hideOperateLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onPullUp();
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // A tap on the empty or error state is handed to the presenter, for example to
                // retry.
                mPresenter.onEmptyClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is still tracked but not acted on.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the header search entry is handled here.
        if (v.getId() == R.id.doc_list_header_search) {
            mPresenter.onSearchTipClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen by itself; the presenter decides, and it can call
        // doFinish.
        mPresenter.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The presenter is null when init params failed. Because doFinish routes through here,
        // both back and doFinish notify the presenter before the activity finishes.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    /**
     * Left empty because onCreate assigns the presenter directly.
     */
    @Override
    public void setPresenter(DocListConstract.Presenter presenter) {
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
        // Reports false once finishing, which the presenter uses to drop late results.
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
    public void createListAdapter(ArrayList<BaseDataProvider> dataList) {
        // Each call builds a new adapter on the given list and replaces the old one; later updates
        // go through notifyListOnDataChange.
        mAdapter = new DocListAdapter(dataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyListOnDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopListRefreshStatus() {
        // onRefreshComplete is posted so it runs on a later pass of the UI thread, not inside the
        // current call.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void isHideHeaderEmpty(boolean isHide) {
        // Only hiding is supported; passing false leaves the adapter's empty view as it is.
        if (isHide) {
            mAdapter.hideEmptyView(View.GONE);
        }
    }

    @Override
    public void setHeaderDate(ArrayList<DocListTagModel> courseList, ArrayList<DocListTagModel> expenseList, ArrayList<DocListTagModel> yearList,
                              ArrayList<DocListTagModel> schoolList, ArrayList<DocListTagModel> sortList) {
        mFilterView.setDocTagData(courseList, expenseList, yearList, schoolList, sortList);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // Null is ignored. NOTHING uses nothingTip, ERROR uses errorTip, INVISIBLE takes no text,
        // and other states do nothing.
        if (status == null) return;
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
            default:
                break;
        }
    }

    @Override
    public int getAdapterCount() {
        // Valid only after createListAdapter has run.
        return mAdapter.getCount();
    }

    @Override
    public void goDocDetail(DownloadModel itemModel, String cname) {
        // Navigation relies only on the item's url, resolved through the app service.
        ArouterTurn.getAppService().analysisUrl(this, itemModel.url);
    }

    @Override
    public void showSearchView() {
        mSearchView.showSearchLayout();
    }

    @Override
    public void hideSearchView() {
        mSearchView.hideSearchLayout();
    }

    @Override
    public boolean isSearchViewVisiable() {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return mSearchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void goSelectMajor(MajorModel majorModel) {
        // A null model is ignored; only its id is passed to the major search screen.
        if (majorModel == null) return;
        ArouterTurn.goToSearchMajorSubject(majorModel.id, "", 0);
    }
}
