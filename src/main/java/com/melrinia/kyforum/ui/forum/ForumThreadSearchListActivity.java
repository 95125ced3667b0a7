/*
 * Shows the forum threads that match a search keyword in a pull-to-refresh list, as the view half
 * of a presenter pair. The static starter packs forum ids, the search type and the keyword into an
 * intent. checkIntentParams hands them to the presenter, which validates them. The presenter owns
 * the result list, and the adapter built in createListAdapter wraps that same list, so the
 * presenter changes it and then calls notifyDataSetChange. Pull-down, pull-up, item taps and
 * empty-state taps all go to the presenter. finish cancels pending requests through it.
 */
package com.melrinia.kyforum.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ForumSearchTypeEnum;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.adapter.ThreadAdapter;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;

/**
 * 论坛搜索到的帖子列表界面
 */

public class ForumThreadSearchListActivity extends KyBaseActivity implements ForumThreadSearchListConstract.View {
    private ForumThreadSearchListConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle;
    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;

    private ThreadAdapter mAdapter;
    private View mHeaderEmptyView;

    /**
     * Intent extra keys shared by the starter and checkIntentParams, so the two must stay in step.
     */
    private static String FORUMTHREAD_SEARCH_FID="FORUMTHREAD_SEARCH_FID";
    private static String FORUMTHREAD_SEARCH_SFID="FORUMTHREAD_SEARCH_SFID";
    private static String FORUMTHREAD_SEARCH_HOTWORD="FORUMTHREAD_SEARCH_HOTWORD";
    private static String FORUMTHREAD_SEARCH_TYPE="FORUMTHREAD_SEARCH_TYPE";

    /**
     * A null queryType only shows an error toast and launches nothing. Otherwise the type is
     * stored by its value and turned back into the enum by the presenter.
     */
    public static void startForumThreadSearchListActivity(Context context, String fid, String sfid, ForumSearchTypeEnum queryType, String mHotNews) {
        if(queryType==null){
            CustomToast.makeText("参数错误",1000);
            return;
        }
        Intent intent=new Intent(context,ForumThreadSearchListActivity.class);
        intent.putExtra(FORUMTHREAD_SEARCH_FID,fid);
        intent.putExtra(FORUMTHREAD_SEARCH_SFID,sfid);
        intent.putExtra(FORUMTHREAD_SEARCH_TYPE,queryType.getValue());
        intent.putExtra(FORUMTHREAD_SEARCH_HOTWORD,mHotNews);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams dereferences mPresenter, so the presenter is created before
        // super.onCreate to exist if the base setup calls it.
        mPresenter=new ForumThreadSearchListPresenter(this);
        super.onCreate(savedInstanceState);
        // When parameter checking failed, checkIntentParams has already called finish, and the
        // presenter's onStart must not run.
        if(!getIsInitParamsSuccess()){
            return;
        }
        mPresenter.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancelling requests here, not in onDestroy, stops them as soon as the screen closes,
     * including the early finish from checkIntentParams. The null check covers a finish before the
     * presenter exists.
     */
    @Override
    public void finish() {
        if(mPresenter!=null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }


    @Override
    protected boolean checkIntentParams() {
        // initParams rejects an unknown type, an empty keyword, or the forum type without a forum
        // id. Any of these toasts an error and closes the screen.
        boolean success=mPresenter.initParams(getIntent().getStringExtra(FORUMTHREAD_SEARCH_FID),
                getIntent().getStringExtra(FORUMTHREAD_SEARCH_SFID),
                getIntent().getStringExtra(FORUMTHREAD_SEARCH_TYPE),
                getIntent().getStringExtra(FORUMTHREAD_SEARCH_HOTWORD));
        if(!success){
            CustomToast.makeText("参数错误",1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutId() {
        // Setting the window background is a side effect of a method whose main job is returning
        // the layout.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_forumthreadsearchlist;
    }

    @Override
    protected void initViews() {
        mListView=(PullToRefreshListView)findView(R.id.activity_forumdetail_listview);
        mStatusLayout=(StatusLayout)findView(R.id.status_layout);
        // The header is inflated without a parent and added to the inner ListView. It shifts item
        // positions by the header count, which the click handler subtracts; its empty layout
        // starts hidden.
        LinearLayout headEmptyVIew=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.forum_detail_list_header_empty_view,null,false);
        mHeaderEmptyView=headEmptyVIew.findViewById(R.id.forum_detail_listheader_emptylayout);
        mHeaderEmptyView.setVisibility(View.GONE);
        mListView.getRefreshableView().addHeaderView(headEmptyVIew);
        // The status layout becomes the list's empty view, so it shows whenever the adapter has no
        // rows.
        mListView.setEmptyView(mStatusLayout);
        // BOTH enables pull-down and pull-up, which reach the two callbacks of the
        // OnRefreshListener2 below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Blocking descendant focus keeps focusable children inside rows from taking the click
        // away from the row.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fast repeat tap is ignored, but it is still reported to analytics, as is a
                // normal tap.
                if(TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Header rows count in position. With one header, tapping the first thread gives 1
                // - 1 = 0, and tapping the header gives -1, which is skipped.
                int realPosition=position-mListView.getRefreshableView().getHeaderViewsCount();
                if(realPosition>=0){
                    mPresenter.onListViewItemClick(realPosition);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Pull-down passes true, which reloads from the start. Pull-up passes false, which appends
        // the next page after the loaded items.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListViewRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPresenter.onListViewRefresh(false);
            }
        });
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this),true,true));
    }
    private void setMyAppTitle(){
        mNewAppTitle=(MyAppTitle)findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true,false,true,false,true);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener(){

            public void onLeftButtonClick(View v) {
                    onBackPressed();
            }
        });
    }

    /**
     * The empty-state tip image retries the search; taps on other views are only tracked.
     */
    @Override
    public void onClick(View v) {
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.common_load_empty_tipimg){
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    public void showStatusContent(StatusLayout.STATUS status,String nothingTip,String errorTip) {
        // Only the NOTHING, INVISIBLE and ERROR statuses are handled. A null status or any other
        // status changes nothing.
        if(status==null){
            return;
        }
        switch(status){
            case NOTHING:{
                mStatusLayout.controlDiaplay(status, nothingTip);
            }
            break;
            case INVISIBLE: {
                mStatusLayout.controlDiaplay(status);
            }
            break;
            case ERROR: {
                mStatusLayout.controlDiaplay(status,errorTip);
            }
            break;
        }
    }

    @Override
    public void createListAdapter(LinkedList<BaseDataProvider> mDataList, String hotWord) {
        // The adapter gets the presenter's own list object, so later adds and clears there show up
        // after notifyDataSetChange. The keyword is handed over as hotWord, with isSetHotWord on.
        mAdapter=new ThreadAdapter(this,mDataList);
        mAdapter.isSetHotWord=true;
        mAdapter.hotWord=hotWord;
        mAdapter.isShowTopStyle=false;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataSetChange() {
        // mAdapter exists only after createListAdapter, which the presenter calls in onStart
        // before any load.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopListViewRrfreshStatus() {
        // onRefreshComplete is posted, so it runs on a later turn of the UI thread's queue rather
        // than inside the current callback.
        mListView.post(new Runnable(){

            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void makeListViewRefresh() {
        // Enters the refreshing state without scrolling the header into view. The library then
        // invokes the refresh listener, which is how the presenter's onStart starts the first
        // load.
        mListView.setRefreshing(false);
    }

    @Override
    public void goThreadDetail(ThreadModel threadModel) {
        // Only the thread id is passed on, under the THREAD_INFO_ID key.
        Intent intent=new Intent();
        intent.setClass(this,ThreadDetailActivity.class);
        intent.putExtra("THREAD_INFO_ID",threadModel.id);
        startActivity(intent);
    }

    @Override
    public void setAppTitleStr(String appTitleStr) {
        mNewAppTitle.setAppTitle(appTitleStr);
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_forumsearch_title_string);
    }

    /**
     * Left empty because onCreate builds the presenter directly.
     */
    @Override
    public void setPresenter(ForumThreadSearchListConstract.Presenter presenter) {

    }
}
