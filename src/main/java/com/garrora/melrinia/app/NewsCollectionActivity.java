/*
 * Shows the user's saved news items in a pull-to-refresh list that loads pages from a collection
 * endpoint and lets a row be deleted through a drag gesture. onCreate builds the views, then the
 * adapter chain, then the listeners, and then starts a refresh. That refresh flows through
 * doRefresh, which fills or extends the shared dataList and notifies the outermost drag-delete
 * adapter. Tapping a row opens NewsDetailActivity with that item's id. A delete click posts the id
 * to the delete endpoint, and on a positive state the entry is unmarked, saved to SQLite and
 * removed from dataList.
 */
package com.garrora.melrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DragShowDeleteAdapter;
import com.garrora.melrinia.adapter.NewsListAdapter;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.model.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.util.LinkedList;

//我的收藏模块
public class NewsCollectionActivity extends BaseSwipeActivity {
    private String TAG = "NewsCollectionActivity";
    private PullToRefreshListView mListView;
    private NewsListAdapter listAdapter;
    /**
     * Backing list shared with NewsListAdapter; loads and deletes change it in place and then
     * notify dragDeleteAdapter, not listAdapter.
     */
    private LinkedList<BaseDataProvider> dataList;
    private ScrollView mEmptyView;
    private ImageFetcher mImageFetcher;
    /**
     * Holds the list URL last built by doRefresh and is overwritten on each request.
     */
    private String contentUrlStr;
    private int pageSize = 20;//限制每次获取20条
    private MyAppTitle mNewAppTitle;
    /**
     * Outermost adapter given to the list, wrapping the animation adapters around listAdapter, so
     * change notifications are sent to it.
     */
    private DragShowDeleteAdapter dragDeleteAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // initLayoutViews must run first because initData and setViewsListener both use mListView,
        // which it looks up.
        initLayoutViews();
        initData();
        setViewsListener();
        setMyAppTitle();
        // Shows the progress tip, then starts a refresh without scrolling the header into view;
        // the library routes this to the pull-down callback, so doRefresh loads from the head and
        // its onFinish hides the progress.
        getStatusTip().showProgress();
        mListView.setRefreshing(false);
        // Screen name for tracking: the user-center view constant, a separator, then a title
        // string resource.
        String trackerStr = new StringBuilder(String.valueOf(GAHelper.ga_view_usercenter))
                .append(GAHelper.ga_screen_separator)
                .append(getString(R.string.newscomment_list_title_string))
                .toString();
        sendView(trackerStr);
    }

    /**
     * 初始化界面元素布局
     * */
    private void initLayoutViews() {
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_news_collection_layout);
        mListView = (PullToRefreshListView) findViewById(R.id.activity_news_collection_listview);
        mEmptyView = (ScrollView)findViewById(R.id.activity_news_collection_emptyview);
        // The list shows this view whenever the adapter has no rows, for example before the first
        // page arrives.
        mListView.setEmptyView(mEmptyView);
        // BOTH enables pull-down, which reloads from skip 0, and pull-up, which appends from skip
        // = dataList.size().
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Row children cannot take focus, so taps reach the item click listener instead of
        // focusable child views.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        VersionUtil.setViewGroupOverScrollMode(mListView.getRefreshableView(),View.OVER_SCROLL_NEVER);
    }
    /**
     * 初始化数据
     * */
    private void initData() {
        // A 180 by 120 image fetcher, shared with the list adapter and paused during flings by the
        // scroll listener.
        mImageFetcher = getImgFetcher(180,120);
        dataList = new LinkedList<BaseDataProvider>();
        // Adapter chain, innermost first: NewsListAdapter renders dataList, the swing-in and
        // scale-in adapters animate rows, and DragShowDeleteAdapter adds the delete gesture and is
        // what the list displays.
        listAdapter = new NewsListAdapter(this, dataList, mImageFetcher);
        //设置可以动画效果的滑动
        ScaleInAnimationAdapter scaInAniAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(listAdapter));
        // The wrapper adapters are bound to the inner ListView, not to the pull-to-refresh
        // container.
        scaInAniAdapter.setAbsListView(mListView.getRefreshableView());
        //拖动删除或滑动删除
        dragDeleteAdapter = new DragShowDeleteAdapter(this, scaInAniAdapter, new DragShowDeleteAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // The position reported by the delete adapter is passed unchanged to
                // deleteCollection, which uses it as a dataList index.
                deleteCollection(position);
            }
        });
        dragDeleteAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(dragDeleteAdapter);
    }

    /**
     * listview滑动监听与Item点击监听
     * */
    private void setViewsListener() {
        //上拉下拉的监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the first page and replaces dataList once a valid reply
                // arrives.
                doRefresh(refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page after the rows already held.
                doRefresh(refreshView, false);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses only while flinging and resumes on idle or touch scrolling,
                // which limits decode work during fast scrolls.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                    mImageFetcher.setPauseWork(true);
                }else{
                    mImageFetcher.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                Intent intent = new Intent();
                intent.setClass(NewsCollectionActivity.this, NewsDetailActivity.class);
                Bundle dataBun = new Bundle();
                // The list position is mapped to a dataList index by subtracting one, because one
                // row sits above the data; tapping the first item gives pos 1, which becomes index
                // 0.
                dataBun.putString(NewsDetailActivity.NEWSDETAILINFO_ID, ((NewsInfo)dataList.get(pos - 1)).id);
                intent.putExtras(dataBun);
                startActivity(intent);
            }
        });
    }

    /**
     * 数据刷新及加载更多
     * */
    private void doRefresh(final PullToRefreshBase refreshView,final boolean isRefreshFromHead){
        //如果是刷新就skip=0如果是加载更多就当前列表的长度
        int skip = 0;
        // On a pull-up, skip is the number of rows already loaded, so 40 loaded rows request
        // skip=40; a pull-down always asks from 0.
        if (!isRefreshFromHead) {
            skip = dataList.size();
        }
        // The page size in the query is fixed at 20.
        contentUrlStr = String.format("http://api.example/news/coll/list?skip=%1$d&psize=20", skip);
        BaseHttpClient.get(contentUrlStr, new AsyncHttpResponseHandler(){
            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the progress tip and the
                // refresh header are cleared either way.
                getStatusTip().hideProgress();
                stopListRefreshStatus(refreshView);
            }

            @Override
            public void onSuccess(String content) {
                if(!TextUtils.isEmpty(content)){
                    // The version check may set KYApplication.isServerUpdate, and when it is set
                    // the reply is not parsed.
                    MyCommonUtil.doCheckServerVersion(content, NewsCollectionActivity.this);
                    if(!KYApplication.isServerUpdate){
                        NewsInfoResponse newsInfoResponse = mApp.getGson().fromJson(content, NewsInfoResponse.class);
                        // An empty or incomplete reply leaves dataList and the list untouched.
                        if(null == newsInfoResponse
                                || null == newsInfoResponse.res
                                || null == newsInfoResponse.res.list){
                        }else{
                            // A head refresh clears the old rows only after a valid page has
                            // arrived, so a failed reload keeps what is shown.
                            if(isRefreshFromHead){
                                dataList.clear();
                            }
                            dataList.addAll(newsInfoResponse.res.list);
                            dragDeleteAdapter.notifyDataSetChanged();
                            if(!isRefreshFromHead){
                                // Only when appending, the helper gets the server total and this
                                // page's size.
                                MyCommonUtil.showRefreshHaveNoMoreData(NewsCollectionActivity.this, newsInfoResponse.res.total, newsInfoResponse.res.list.size());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Network failure shows a toast for 1000 ms; the old rows stay.
                CustomToast.makeText(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
            }

        });
    }
    private void stopListRefreshStatus(PullToRefreshBase refreshView){
        // onRefreshComplete is posted to the view's queue instead of being called directly, so it
        // runs after the current callback returns.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * 设置标题栏
     * */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
        // The flags choose which title bar parts are visible.
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setLeftButton(0, "");
        mNewAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // Returns RESULT_OK to the caller before closing.
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }
        });
        mNewAppTitle.setAppTitle(getString(R.string.activity_mycollecion_title_string));
    }

    /**
     * 删除收藏操作
     * */
    private void deleteCollection(final int pos){
        // Deletion is a POST with the item's id as the only parameter.
        String delStr = "http://api.example/news/coll/del";
        RequestParams requestParam = new RequestParams();
        // pos is used as a dataList index only here; the reply works on the entry itself.
        final NewsInfo delInfo = (NewsInfo)dataList.get(pos);
        requestParam.put("id", delInfo.id);
        BaseHttpClient.post(delStr, requestParam,new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if(!TextUtils.isEmpty(content)){
                    MyCommonUtil.doCheckServerVersion(content, NewsCollectionActivity.this);
                    if(!KYApplication.isServerUpdate){
                        InterfaceResponseBase interfaceResponseBase = mApp.getGson().fromJson(content, InterfaceResponseBase.class);
                        if(interfaceResponseBase !=null){
                            // The state arrives as a string, and anything missing or non-numeric
                            // stays 0 and counts as failure: "1" succeeds, while "0" or "ok" shows
                            // the server's errmsg.
                            int stateNum = 0;
                            try {
                                stateNum = Integer.parseInt(interfaceResponseBase.state);
                            } catch (Exception e) {
                            }
                            if(stateNum>0){//删除成功
                                // coll_state is cleared before the SQLite write so the stored row
                                // records the removal.
                                delInfo.coll_state = 0;
                                //更新SQLite数据
                                NewsSqliteHelper.updateNewsInfoCollectionStatus(delInfo);
                                // The entry is removed only after its coll_state is cleared and
                                // written to SQLite.
                                dataList.remove(delInfo);
                                dragDeleteAdapter.notifyDataSetChanged();
                            }else{
                                CustomToast.makeText(getApplicationContext(), interfaceResponseBase.errmsg, 1000);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                CustomToast.makeText(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dragDeleteAdapter is null only if initData has not run; otherwise rows are redrawn on
        // every resume.
        if(null != dragDeleteAdapter){
            dragDeleteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result, unlike the title's left button, which
        // sets RESULT_OK first.
        finish();
    }
}
