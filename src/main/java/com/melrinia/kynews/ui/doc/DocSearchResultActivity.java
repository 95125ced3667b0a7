/*
 * Shows document search results for one search word passed as an intent extra, in a
 * pull-to-refresh list that loads in both directions. The presenter is created before
 * super.onCreate, and its onStart runs only when getIsInitParamsSuccess reports that the word was
 * accepted. User actions such as item taps, pulls, status-layout taps and back are forwarded to
 * the presenter. The presenter calls back through the View methods to fill the adapter, switch the
 * StatusLayout state and stop the refresh animation. finish tells the presenter to cancel its
 * requests.
 */
package com.melrinia.kynews.ui.doc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.ui.adapter.DocListAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class DocSearchResultActivity extends KyBaseActivity implements DocSearchResultConstract.View{

    /**
     * Intent extra key that carries the search word from startSearchActivity to checkIntentParams.
     */
    private final static String SEARCH_WORD = "SEARCH_WORD";

    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;
    private MyAppTitle mNewAppTitle;
    private DocListAdapter mAdapter;
    private DocSearchResultConstract.Presenter mPresenter;

    public static void startSearchActivity(Context context, String searchWord) {
        // A null context or empty word gives an error toast instead of launching.
        if (context == null || TextUtils.isEmpty(searchWord)){
            CustomToast.makeText(R.string.info_intent_params_error,1000);
            return;
        }
        Intent intent = new Intent(context,DocSearchResultActivity.class);
        intent.putExtra(SEARCH_WORD, searchWord);
        context.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // The presenter stores the word and returns false when it is empty; in that case the
        // screen shows a toast and closes.
        boolean isSuccess = mPresenter.initParams(getIntent().getStringExtra(SEARCH_WORD));
        if (!isSuccess) {
            CustomToast.makeText(R.string.info_intent_params_error,1000);
            finish();
        }
        return isSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so mPresenter is not null when checkIntentParams uses it.
        mPresenter = new DocSearchResultPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess())
            return;
        mPresenter.onStart();
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.doc_list_search_result_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_docsearch_result;
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_docsearch_result_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout is the list's empty view, so it shows only while the adapter has no
        // rows.
        mListView.getRefreshableView().setEmptyView(mStatusLayout);

        // In BOTH mode, pull-down reloads from the first result and pull-up appends the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header rows count in the list position, so they are subtracted to get the data
                // index; with one header, position 3 becomes index 2.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                mPresenter.onListItemClick(index);
                SensorsDataAutoTrackHelper.trackListView(adapterView,view,position);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {

            @Override
            public void click() {
                // Tapping the empty or error status retries the first page.
                mPresenter.onEmptyClick();
            }
        });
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
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setAppTitle(getString(R.string.doc_list_search_result_title));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                mPresenter.onBackPress();
            }
        });
        // The right button gets a blank title and no image.
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the presenter, which decides to finish.
        mPresenter.onBackPress();
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Cancels in-flight requests before closing; the null check covers a finish before the
        // presenter exists.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void setPresenter(DocSearchResultConstract.Presenter mPresent) {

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
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void createAdapter(List<BaseDataProvider> data) {
        mAdapter = new DocListAdapter(data);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDatasetChange() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS state, String emptyString, String errorString) {
        // A null state is ignored, and states other than these three leave the layout unchanged.
        if (state == null)
            return;
        switch (state) {
            case NOTHING:
                mStatusLayout.controlDiaplay(state, emptyString);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(state);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(state,errorString);
                break;
        }
    }

    @Override
    public void stopListRefresh() {
        // onRefreshComplete is posted to the list's queue instead of being called directly.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }


    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void setAppTitle(String $title) {
        mNewAppTitle.setAppTitle($title);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void goDocDetail(DownloadModel model) {
        // The document's url is handed to the app service to route; a null model is ignored.
        if (model == null)
            return;
        ArouterTurn.getAppService().analysisUrl(this,model.url);
    }

}
