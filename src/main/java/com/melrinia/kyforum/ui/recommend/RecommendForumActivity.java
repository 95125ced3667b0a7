/*
 * Shows recommended forums, passed in as a JSON string, in a horizontal list with a commit button
 * that closes the screen. RecommendForumPresenter parses the extra, owns the forum list and sends
 * follow requests. The activity builds views, forwards clicks and shows progress and toasts.
 * Follow results come back as EventBus events on the main thread and are routed to the presenter
 * so the matching row updates. finish cancels the presenter's pending requests before closing.
 */
package com.melrinia.kyforum.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.OnForumRecommendListener;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.OnForumFollowChangeEvent;
import com.melrinia.kyforum.ui.adapter.RecommendForumAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendForumActivity extends KyBaseActivity implements RecommendForumConstract.View {

    private static final String FORUM_LIST_JSON_STR = "FORUM_LIST_JSON_STR";
    private RecommendForumConstract.Presenter mPresenter;
    private RecyclerView mRecommendRecyclerView;
    private RecommendForumAdapter mRecommendForumAdapter;
    private TextView mCommitView;

    /**
     * Puts the raw JSON string into the extra that checkIntentParams reads. A null caller is
     * ignored, and the screen opens with the bottom pop animation.
     */
    public static void startRecommendForumActivity(Activity context, String recommendForumList) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RecommendForumActivity.class);
        intent.putExtra(FORUM_LIST_JSON_STR, recommendForumList);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.recommend_forum_pop_from_bottom, 0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnForumFollowChangeEvent onForumFollowChangeEvent) {
        // Drops events that arrive after finishing or carry no forum model, and does not forward
        // them while there is no presenter.
        if (!isFinishing() && onForumFollowChangeEvent != null && onForumFollowChangeEvent.mForumModel != null) {
            if (mPresenter == null) {
                return;
            }
            mPresenter.onFollowChangeEvent(onForumFollowChangeEvent.mForumModel);
        }
    }

    @Override
    protected boolean checkIntentParams() {
        // The presenter does the parsing and returns false for an empty extra or a string that
        // fails to parse.
        return mPresenter.onInitParams(getIntent().getStringExtra(FORUM_LIST_JSON_STR));
    }

    /**
     * Left empty because onCreate builds the presenter directly.
     */
    @Override
    public void setPresenter(RecommendForumConstract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // checkIntentParams dereferences mPresenter, so the presenter is built before
        // super.onCreate runs.
        mPresenter = new RecommendForumPresenter(this);
        super.onCreate(bundle);
        // onStart builds the adapter on mRecommendRecyclerView, which initViews assigns, so it
        // runs after super.onCreate.
        mPresenter.onStart();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_reforum;
    }

    @Override
    protected void initViews() {
        mRecommendRecyclerView = (RecyclerView) findView(R.id.forum_recommend_recyclerview);
        mCommitView = (TextView) findViewById(R.id.forum_recommend_commit);
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
    }

    private MyAppTitle mNewAppTitle;

    private void setMyAppTitle() {
        // Any failure while setting up the title bar is printed and ignored so the screen still
        // opens.
        try {
            mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(false, false, true, false, false);
            mNewAppTitle.setAppTitle("社区");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initListener() {
        mCommitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap inside the fast-click window is still tracked for analytics but not acted
        // on.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.forum_recommend_commit) {
            mPresenter.onCommitClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key is swallowed here, leaving the commit button as the way to close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Cancelling here covers every path that finishes the activity, including doFinish.
        if (mPresenter!=null) {
            mPresenter.onViewDestory();
        }
        super.finish();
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
    public void doFinish() {
        finish();
        // Zero animation resources replace the default exit transition.
        overridePendingTransition(0,0);
    }

    @Override
    public void createAdapter(ArrayList<ForumModel> dataList) {
        // The adapter wraps the presenter's own list, so follow-state changes made there appear
        // after notifyDataSet.
        mRecommendForumAdapter = new RecommendForumAdapter(dataList, false);
        mRecommendRecyclerView.setAdapter(mRecommendForumAdapter);
        mRecommendForumAdapter.setFollowListener(new OnForumRecommendListener() {
            @Override
            public void doForumFollow(ForumModel forumModelEntity) {
                // Follow taps go to the presenter, which posts the follow request and broadcasts
                // the result.
                mPresenter.doCollection(forumModelEntity);
            }

            @Override
            public void doForumClick(ForumModel forumModelEntity) {
                if (forumModelEntity == null) {
                    return;
                }
                // Opens the tapped forum's thread list with its id and typeid.
                ArouterTurn.gotoFroumThreadListActiity(forumModelEntity.id,forumModelEntity.typeid,false);
            }
        });
    }

    @Override
    public void notifyDataSet() {
        // Requires createAdapter to have run first, because the adapter field is null until then.
        mRecommendForumAdapter.notifyDataSetChanged();
    }

    @Override
    protected String setUmengAnalyze() {
        // Label this screen reports through setUmengAnalyze.
        return "推荐版块";
    }
}
