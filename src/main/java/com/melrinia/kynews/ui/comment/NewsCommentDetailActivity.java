/*
 * Shows one comment thread in a pull-to-refresh list that pages in both directions: the top
 * comment first, then its replies. The activity is the passive view half of a view/presenter pair.
 * It builds NewsCommentDetailPresenter before anything else and forwards pulls, item taps,
 * title-bar back presses and CommentSuccessEvent posts to it. The presenter calls back to create
 * the adapter, start or stop the list refresh, switch the status layout, finish, or open
 * CreateCommentActivity. startNewsCommentDetailActivity writes the intent extras and
 * checkIntentParams reads them back, so both must use the same three keys.
 */
package com.melrinia.kynews.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.ui.adapter.NewsCommentReplyAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Note: 资讯评论详情界面
 */

public class NewsCommentDetailActivity extends KyBaseActivity implements NewsCommentDetailConstract.View {

    private MyAppTitle mNewAppTitle;
    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;
    private NewsCommentDetailConstract.Presenter mPresenter;
    private NewsCommentReplyAdapter mAdapter;

    /**
     * These extra keys are shared by startNewsCommentDetailActivity and checkIntentParams.
     * REPLY_TYPE carries the isSchool flag, not a type name.
     */
    private static final String REPLY_PID = "REPLY_PID";
    private static final String REPLY_TYPE = "REPLY_TYPE";
    private static final String REPLY_TOP_LABLE = "REPLY_TOP_LABLE";

    /**
     * The event is delivered on the main thread, so the presenter can clear the list and touch
     * views directly. The presenter ignores events for another pid or for the other school/news
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateCommentSuccess(CommentSuccessEvent event) {
        mPresenter.onReceiveCreateCommentEvent(event);
    }

    /**
     * A null context or an empty pid gets a toast instead of a launch. topLable may be null; it is
     * passed through to the presenter and then to the adapter unchanged.
     */
    public static void startNewsCommentDetailActivity(Context context, String pid, boolean isSchool, String topLable) {
        if(context == null || TextUtils.isEmpty(pid)) {
            CustomToast.makeText(R.string.info_intent_params_error , 1000);
            return;
        }
        Intent mIntent = new Intent(context, NewsCommentDetailActivity.class);
        mIntent.putExtra(REPLY_PID, pid);
        mIntent.putExtra(REPLY_TYPE, isSchool);
        mIntent.putExtra(REPLY_TOP_LABLE, topLable);
        // If startActivity throws, the user sees the same parameter-error toast instead of a
        // crash.
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            CustomToast.makeText(R.string.info_intent_params_error , 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams, setMyAppTitle and initListener all dereference mPresenter, so it is
        // assigned before super.onCreate.
        mPresenter = new NewsCommentDetailPresenter(this);
        super.onCreate(savedInstanceState);
        // When the parameter check has failed, the activity is already finishing, so onStart is
        // skipped and no request is sent.
        if(!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // The presenter stores all three values and accepts them only when pid is non-empty. A
        // missing REPLY_TYPE defaults to false, which means a news thread. On rejection this
        // method shows a toast, finishes and returns false.
        if(!mPresenter.setInitParams(getIntent().getStringExtra(REPLY_PID),
                getIntent().getBooleanExtra(REPLY_TYPE,false),
                getIntent().getStringExtra(REPLY_TOP_LABLE))) {
            CustomToast.makeText(R.string.info_intent_params_error , 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.news_comment_detail_title);
    }

    @Override
    protected int setLayoutId() {
        // Paints the window background white as a side effect of supplying the layout id.
        getWindow().getDecorView().setBackgroundResource(R.color.white);
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_comment_detail_listview);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout takes the list's place while the adapter is empty, which is how the
        // NOTHING and ERROR states become visible.
        mListView.setEmptyView(mStatusLayout);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the page
        // after the replies already shown.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Blocking descendant focus stops focusable widgets inside rows from taking the tap, so
        // row clicks reach the item listener.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);

    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The back button goes through the presenter, which calls doFinish, so the
                // overridden finish also cancels pending requests.
                mPresenter.onBackPress();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.news_comment_detail_title));
    }

    @Override
    protected void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true asks the presenter to reload from offset 0; false asks it to continue after
                // the loaded replies.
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
                // List positions count the header views. With one header, position 1 becomes
                // dataList index 0, and a tap on the header gives a negative index and is dropped.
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
                // Puts the list into its refreshing state without the scroll animation.
                // makeListToRefresh uses the same call when the presenter asks for a reload.
                mListView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Cancels the presenter's tagged requests before closing, whether finish is reached
        // through doFinish, checkIntentParams or a system back press.
        if(mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    /**
     * Left empty because the presenter is built in onCreate with this view, not injected.
     */
    @Override
    public void setPresenter(NewsCommentDetailConstract.Presenter presenter) {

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
        // Reports false as soon as finish has been called, before onDestroy runs.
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
    public void showStatusContent(StatusLayout.STATUS statusCode, String nothingContent, String errorContent) {
        // A null status is ignored, and any status other than the three cases below leaves the
        // layout unchanged.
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
    public void doCreateAdapter(ArrayList<CommentReplyInfo> dataList, String topLable, boolean isSchool) {
        // The adapter wraps the presenter's own list object, so the presenter's later clear and
        // add calls appear once notifyAdapterOnDataChange runs.
        mAdapter = new NewsCommentReplyAdapter(this, dataList, topLable, isSchool);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyAdapterOnDataChange() {
        // Valid only after doCreateAdapter. The presenter's onStart creates the adapter before it
        // triggers any request.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListToRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefresh() {
        // Posting queues onRefreshComplete on the list's message queue, so it runs after the
        // current callback returns.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void turnToCreateComment(boolean isSchool, String schoolID, String specID, String schType, String pid,
                                    String atid, String aID, String atname) {
        // Only forwards the call. From this screen the presenter passes null for schoolID, specID,
        // schType and aID.
        CreateCommentActivity.startCreateCommentActivity(this, isSchool, schoolID, specID, schType, pid, atid, aID, atname);
    }
}
