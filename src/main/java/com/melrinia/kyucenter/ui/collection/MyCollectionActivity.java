/*
 * Shows the user's favourites as a pull-to-refresh list with a slide-down panel for filtering by
 * type, acting as the View half of MyCollectionConstract. The activity creates its presenter in
 * onCreate and forwards user actions to it: button clicks, pull refreshes, item taps,
 * swipe-to-delete and the back key. The presenter drives the screen back through the View methods,
 * handing over the data list through onCreateAdapter and later asking for notifyDataChange, status
 * displays, progress and navigation. Each call to finish tells the presenter through onViewDestory
 * before the activity finishes.
 */
package com.melrinia.kyucenter.ui.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.ui.adapter.CollectionListAdapter;
import com.melrinia.kyucenter.ui.adapter.DragShowDeleteAdapter;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class MyCollectionActivity extends KyBaseActivity implements MyCollectionConstract.View{

    /**
     * Created in onCreate and left null when parameter setup fails, which is why finish checks it
     * before use.
     */
    private MyCollectionConstract.Presenter mPresenter;

    private PullToRefreshListView mListView;
    private StatusLayout mStatusLayout;

    /**
     * Set only by onCreateAdapter, so notifyDataChange relies on that call having happened first.
     */
    private DragShowDeleteAdapter dsda;

    /**
     * The filter panel; its visibility is the state that isTypeLayoutVisiable reports and that
     * showTypeLayout and hideTypeLayout check.
     */
    private FrameLayout mTypeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports failed parameter setup, the method returns before any
        // presenter exists, so nothing is loaded.
        if(!getIsInitParamsSuccess()){
            return;
        }
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        GAHelper.sendView(GAHelper.ga_view_usercenter
                + GAHelper.ga_screen_separator
                + getString(R.string.user_center_mycollection_string));

        // The presenter gets this view as its argument and is started right away, after
        // super.onCreate has run.
        mPresenter = new MyCollectionPresenter(this);
        mPresenter.onStart();
    }


    /**
     * The presenter is built directly in onCreate, so the value passed here is not stored.
     */
    @Override
    public void setPresenter(MyCollectionConstract.Presenter presenter) {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_mycollection;
    }

    @Override
    public void initViews() {
        mListView = (PullToRefreshListView)findView(R.id.activity_mycollection_listview);
        mStatusLayout = (StatusLayout)findView(R.id.status_layout);
        mTypeLayout = (FrameLayout)findView(R.id.activity_mycollection_typelayout);

        // The status layout stands in for the list whenever the adapter has no rows.
        mListView.setEmptyView(mStatusLayout);
        // Both pull directions are on: pulling down calls onListRefresh(true) and pulling up calls
        // onListRefresh(false).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Blocking descendant focus keeps row children from taking focus, so taps reach the list's
        // item click listener.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public String setUmengAnalyze() {
        return null;
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void initListener() {
        // All of these views share the activity's onClick, which routes each tap by view id.
        mTypeLayout.setOnClickListener(this);

        findViewById(R.id.activity_mycollection_leftbutton_wraper).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_leftbutton_image).setOnClickListener(this);

        findViewById(R.id.activity_mycollection_titletext_textview).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_titletext_layout).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_title_downarrow).setOnClickListener(this);

        findViewById(R.id.activity_mycollection_type_all).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_type_news).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_type_thread).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_type_url).setOnClickListener(this);
        findViewById(R.id.activity_mycollection_type_platform).setOnClickListener(this);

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
        // Glide image loading is paused while the inner list scrolls, through the library's scroll
        // listener.
        mListView.getRefreshableView().setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this),true,true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A rapid second tap is dropped, but the click is still reported to the tracking
                // helper on this and every other exit.
                if(TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The inner ListView counts header views in position, so they are subtracted: with
                // one header, position 1 becomes data index 0, while a tap on the header gives -1
                // and is ignored.
                int index = position - mListView.getRefreshableView().getHeaderViewsCount();
                if(index < 0){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                mPresenter.onListItemClick(index);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {

            @Override
            public void click() {
                mPresenter.onEmptyViewClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Same double-tap guard as the list: skipped clicks are still passed to the tracking
        // helper.
        if(TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.activity_mycollection_leftbutton_wraper
                || v.getId() == R.id.activity_mycollection_leftbutton_image){
            mPresenter.onBackPress();
        }else if(v.getId() == R.id.activity_mycollection_titletext_textview
                || v.getId() == R.id.activity_mycollection_titletext_layout
                || v.getId() == R.id.activity_mycollection_title_downarrow){
            mPresenter.onTitleTypeClick();
        }else if(v.getId() == R.id.activity_mycollection_type_all){
            mPresenter.onTypeItemClick(CollectionEntity.CollectionTypeEnum.ALL);
        }else if(v.getId() == R.id.activity_mycollection_type_news){
            mPresenter.onTypeItemClick(CollectionEntity.CollectionTypeEnum.NEWS);
        }else if(v.getId() == R.id.activity_mycollection_type_thread){
            mPresenter.onTypeItemClick(CollectionEntity.CollectionTypeEnum.THREAD);
        }else if(v.getId() == R.id.activity_mycollection_type_url){
            mPresenter.onTypeItemClick(CollectionEntity.CollectionTypeEnum.URL);
        }else if(v.getId() == R.id.activity_mycollection_type_platform){
            // The platform button maps to the OTHER type.
            mPresenter.onTypeItemClick(CollectionEntity.CollectionTypeEnum.OTHER);
        }else if(v.getId() != R.id.activity_mycollection_typebacklayout
                && v.getId() == R.id.activity_mycollection_typelayout){
            mPresenter.onTypeLayoutClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isViewValid() {
        // Once finishing has begun, the presenter sees the view as no longer valid.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public boolean isTypeLayoutVisiable() {
        return mTypeLayout.getVisibility() == View.VISIBLE;
    }

    /*****
     * 显示分类layout
     */
    @Override
    public void showTypeLayout() {

        if(mTypeLayout.getVisibility() == View.VISIBLE){
            return;
        }
        // The panel slides from one full height above its place down to zero; a 400 px panel moves
        // from -400 to 0 over 300 ms.
        ObjectAnimator anima = ObjectAnimator.ofFloat(mTypeLayout, "translationY", -mTypeLayout.getHeight(),0);
        anima.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on only when the animation starts, so the panel never
                // appears before it begins to move.
                mTypeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTypeLayout.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anima.setDuration(300);
        anima.start();
    }

    /*****
     * 隐藏分类layout
     */
    @Override
    public void hideTypeLayout() {
        if(mTypeLayout.getVisibility() != View.VISIBLE){
            return;
        }
        // The reverse slide, from 0 up to minus the panel's height.
        ObjectAnimator anima = ObjectAnimator.ofFloat(mTypeLayout, "translationY", 0,-mTypeLayout.getHeight());
        anima.setDuration(300);
        anima.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility turns GONE only when the slide ends, so isTypeLayoutVisiable still
                // returns true while the panel moves out.
                mTypeLayout.setVisibility(View.GONE);
                mTypeLayout.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anima.start();
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the presenter without calling super, leaving closing to the
        // presenter through doFinish.
        mPresenter.onBackPress();
    }

    @Override
    public void turnNewsDetail(String newsID) {
        // News ids go through the same analysisUrl call as plain links.
        ArouterTurn.getAppService().analysisUrl(this,newsID);
    }

    @Override
    public void turnThreadDetail(String threadID) {
        ArouterTurn.goToThreadDetailActivity(threadID,"",0,false);
    }

    @Override
    public void turnUrl(String url) {
        ArouterTurn.getAppService().analysisUrl(this,url);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void onCreateAdapter(ArrayList<CollectionEntity> dataList) {
        // The list adapter is wrapped in DragShowDeleteAdapter, whose delete button reports a row
        // position that the presenter then uses in doDelCollection.
        CollectionListAdapter adapter = new CollectionListAdapter(this,dataList);
        dsda = new DragShowDeleteAdapter(this,adapter,new DragShowDeleteAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                mPresenter.doDelCollection(position);
            }
        });
        // The wrapper gets the inner ListView, not the pull-to-refresh container.
        dsda.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(dsda);
    }

    @Override
    public void notifyDataChange() {
        // Notifies the wrapper that the list actually holds, not the inner list adapter.
        dsda.notifyDataSetChanged();
    }

    @Override
    public void makeListRefresh() {
        mListView.setRefreshing(false);
    }

    @Override
    public void stopListRefreshStatus() {
        // Posting queues onRefreshComplete on the view's UI thread, so this may be called from any
        // thread and runs after work already queued.
        mListView.post(new Runnable() {

            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void showProgress() {
        // Progress uses the base class's status tip, separate from the states of mStatusLayout.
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
    public void showStatusNothing(){
        // These three methods switch mStatusLayout between its nothing, invisible and error
        // displays, and a tap on it goes to onEmptyViewClick.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
    }

    @Override
    public void showStatusInvisiable() {
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
    }

    @Override
    public void showStatusError(){
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
    }


    @Override
    public void finish() {
        // Every call to finish, from doFinish or elsewhere, notifies the presenter first; the null
        // check covers an activity that never created one.
        if(mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
