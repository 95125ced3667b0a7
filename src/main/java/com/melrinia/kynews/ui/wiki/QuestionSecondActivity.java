/*
 * Shows the article list for one question chosen on the first page, with pull-to-refresh from the
 * top. The title and id arrive as intent extras and reach QuestionSecondPresenter through
 * checkIntentParams. The presenter then supplies the screen title and, once started, calls back
 * createListAdapter, stopListStatus, status changes and navigation. A tapped entry goes to the
 * presenter, which can answer with goNewsDetail or goBrowser.
 */
package com.melrinia.kynews.ui.wiki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.QuestionSecondForListItemResponse;
import com.melrinia.kynews.ui.adapter.CommonAdapter;
import com.melrinia.kynews.ui.adapter.CommonViewHolder;
import com.melrinia.kynews.ui.news.NewsDetailActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

// 考研问题对应的列表页面
public class QuestionSecondActivity extends KyBaseActivity implements QuestionSecondConstract.View {

    private QuestionSecondConstract.Presenter mPresenter;
    private PullToRefreshListView listView;
    private StatusLayout mStatusLayout;
    private MyAppTitle mNewAppTitle;

    @Override
    protected void initOthers() {

    }

    /**
     * Left empty; createListAdapter is the only place shown that puts data into the list.
     */
    @Override
    public void notifyListDateset(List<QuestionSecondForListItemResponse> dates) {

    }

    @Override
    public void setPresenter(QuestionSecondConstract.Presenter presenter) {

    }

    /**
     * Returns silently unless the context is an Activity and both strings are non-empty. Starting
     * from an Activity context avoids needing a new-task flag.
     */
    public static void startQuestionSecondActivity(Context context, String title, String idF) {
        if (context == null || !(context instanceof Activity)
                || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(idF)) {
            return;
        }
        Intent intent = new Intent(context, QuestionSecondActivity.class);
        // The keys "name" and "id" must match those read in checkIntentParams.
        intent.putExtra("name", title);
        intent.putExtra("id", idF);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because checkIntentParams, setUmengAnalyze and
        // setMyAppTitle all dereference mPresenter and may be invoked by the base class during
        // creation.
        mPresenter = new QuestionSecondPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // Always reports success and ignores the presenter's result. Missing extras arrive as
        // null.
        mPresenter.setInitParams(getIntent().getStringExtra("name"), getIntent().getStringExtra("id"));
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return mPresenter.getUMTitle();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_question_second;
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_question_second_listview);
        // Only pull-down is enabled, so in this mode onPullUpToRefresh is not triggered by the
        // user.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout doubles as the list's empty view, so it shows whenever the adapter has
        // no rows.
        listView.setEmptyView(mStatusLayout);
        getStatusTip().setLoadingBackground(R.color.transparent);
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase ptrbase) {
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase ptrbase) {
                mPresenter.onListRefresh(false);
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof test skips positions whose item is not an article entry, and a
                // null item.
                if (listView.getRefreshableView().getAdapter().getItem(position) instanceof QuestionSecondForListItemResponse) {
                    QuestionSecondForListItemResponse data = (QuestionSecondForListItemResponse) listView.getRefreshableView().getAdapter().getItem(position);
                    mPresenter.onListItenClick(data);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 设置标题
     */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);//初始化部分View控件的显示与隐藏
        mNewAppTitle.setAppTitle(mPresenter.getUMTitle());
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 创建Adapter
     */
    private CommonAdapter<QuestionSecondForListItemResponse> getAdapter(Context context, List<QuestionSecondForListItemResponse> date, int layout) {
        return new CommonAdapter<QuestionSecondForListItemResponse>(this, date, layout) {
            @Override
            public void convert(CommonViewHolder helper, QuestionSecondForListItemResponse item, int position) {
                // Each row only shows the entry's title.
                helper.setText(R.id.question_second_list_item_title, item.title);
            }
        };
    }


    @Override
    public void onClick(View v) {
        // Only the empty-state tip image triggers a reload; every click is tracked.
        if (v.getId() == R.id.common_load_empty_tipimg) {
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Cancels the presenter's work on leaving; mPresenter is set before super.onCreate, so the
     * null check only guards early failures.
     */
    @Override
    public void finish() {
        // finish不是destory
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The view counts as usable until the activity starts finishing.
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
    public void showStatusContent(StatusLayout.STATUS style, String nothingTip, String errorTip) {
        // A null style is ignored, and unhandled styles leave the layout unchanged.
        if (style == null) {
            return;
        }
        switch (style) {
            case INVISIBLE:
                mStatusLayout.controlDiaplay(style);
                break;
            case NOTHING:
                mStatusLayout.controlDiaplay(style, nothingTip);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(style, errorTip);
                break;
            default:
                break;
        }
    }

    @Override
    public void goNewsDetail(String newsId) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra(NewsDetailActivity.NEWSDETAILINFO_ID, newsId);
        startActivity(intent);
    }

    @Override
    public void goBrowser(String wenURL) {
        // The URL is passed to the app-wide router service, which decides how to open it.
        ArouterTurn.getAppService().analysisUrl(this,wenURL);
    }

    @Override
    public void createListAdapter(List<QuestionSecondForListItemResponse> dates) {
        // Each call builds a new adapter, replacing whatever list was shown before.
        listView.setAdapter(getAdapter(this, dates, R.layout.question_second_list_item));
    }

    @Override
    public void stopListStatus() {
        // Called from load callbacks, so this guards against running before initViews has set
        // listView.
        if (listView == null) {
            return;
        }
        // Posted so that the refresh header is reset on the view's thread after the current pass,
        // not in the middle of the caller's work.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }
}
