/*
 * Shows one thread to a moderator and lets them pass or delete it. The static launcher packs an
 * operate type and a serialized ThreadModel into the Intent, and checkIntentParams hands both to
 * the presenter. onCreate then starts the presenter, which builds the list adapter and triggers
 * the first refresh. Button clicks are debounced and forwarded to the presenter, which drives this
 * screen back through the View callbacks. Any finish tells the presenter to cancel its pending
 * requests.
 */
package com.melrinia.kyforum.ui.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.adapter.PostAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 待审核帖子详情页
 *
 */

public class AudtThreadDetailActivity extends KyBaseActivity implements AudtThreadDetailConstract.View {
    /**
     * Intent extra keys written by the launcher and read in checkIntentParams; the type extra
     * falls back to 1 (AUDIT_OPERATE_TYPE_AUDIT) when absent.
     */
    private static final String AUDIT_DETAIL_TYPE = "AUDIT_DETAIL_TYPE";
    private static final String AUDIT_DETAIL_THREAD = "AUDIT_DETAIL_THREAD";
    private AudtThreadDetailConstract.Presenter mPresenter;
    private PullToRefreshListView mListView;
    private PostAdapter mAdapter;
    private TextView mPass;
    private TextView mDel;

    private MyAppTitle mNewAppTitle;

    //启动帖子详情页
    public static void startAuditThreadDetailActivity(Context mContext, int operateType, ThreadModel mThreadModel) {
        // A null thread never reaches the screen: the user sees an error toast and nothing is
        // started.
        if (mThreadModel == null) {
            CustomToast.makeText("数据错误", 1000);
            return;
        }
        Intent intent = new Intent(mContext, AudtThreadDetailActivity.class);
        intent.putExtra(AUDIT_DETAIL_TYPE, operateType);
        // Read back with getSerializableExtra and cast, so ThreadModel travels as a Serializable.
        intent.putExtra(AUDIT_DETAIL_THREAD, mThreadModel);
        mContext.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // initParams fails only when the thread extra is missing; the screen then toasts, finishes
        // and reports failure.
        boolean result = mPresenter.initParams(getIntent().getIntExtra(AUDIT_DETAIL_TYPE, 1),
                (ThreadModel) getIntent().getSerializableExtra(AUDIT_DETAIL_THREAD));
        if (!result) {
            CustomToast.makeText("数据错误", 1000);
            this.finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it is already set for base-class callbacks such as
        // checkIntentParams, which use it without a null check.
        mPresenter = new AudtThreadDetailPresenter(this);
        super.onCreate(savedInstanceState);
        // When parameter checking failed the activity is already finishing, so no page view is
        // sent and no load starts.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        GAHelper.sendView(getString(R.string.audit_detail_title_string));
        // The presenter creates the adapter over its own list and puts the list into refreshing
        // state.
        mPresenter.onStart();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_auditthread_detail;
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.activity_auditdetail_listview);
        mPass = (TextView) findView(R.id.activity_auditdetail_pass);
        mDel = (TextView) findView(R.id.activity_auditdetail_del);
        // Only pull-down is enabled, so the empty onPullUpToRefresh below is never needed;
        // setListPullDisable later turns pulling off completely.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.audit_detail_title_string);
    }

    @Override
    public void initListener() {
        mPass.setOnClickListener(this);
        mDel.setOnClickListener(this);
        // A pull-down reloads the whole thread through the presenter; the presenter ignores the
        // flag passed here.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onRefreshList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        // Pauses Glide image requests while the list scrolls.
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));
    }

    @Override
    public void onClick(View v) {
        // A too-fast second tap is still reported to analytics but triggers no action.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_auditdetail_del) {
            mPresenter.onDelClick();
        }

        if (v.getId() == R.id.activity_auditdetail_pass) {
            mPresenter.onPassClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        // 初始化右按钮标题或图片
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.audit_detail_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overridden rather than relying on onDestroy so requests are cancelled on every finish path,
     * including doFinish after a successful pass or delete and the failed parameter check.
     */
    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    /**
     * Left empty: the presenter is fixed in onCreate and never replaced.
     */
    @Override
    public void setPresenter(AudtThreadDetailConstract.Presenter mPresenter) {

    }

    /**
     * Back goes through the presenter, which simply calls doFinish.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
    }

    /**
     * 点击大图
     */
    public void showBigImage(String current) {
        mPresenter.onShowBigImg(current);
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
        // The presenter can use this to check whether the screen is finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void createListAdapter(ArrayList<PostItemModel> mDataList) {
        // The adapter holds the presenter's own list, so later changes only need notifyDataset.
        mAdapter = new PostAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataset() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        // Enters the refreshing state without scrolling; the refresh listener from initListener is
        // the only route to onRefreshList, which performs the load.
        mListView.setRefreshing(false);

    }

    @Override
    public void setIsDelVisiable(boolean visiable) {
        mDel.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posted to the list's queue so completion runs after the current callback returns.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void showBigImg(String current, ArrayList<String> imageArray) {
        ArouterTurn.gotoShowImageActivity(imageArray, current);
    }

    @Override
    public void setListPullDisable() {
        // Called after a successful load, so the thread is fetched by pull only until it has been
        // shown once.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }


}
