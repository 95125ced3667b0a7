/*
 * Lists the comments of one news item under a header row showing its title, source, time and
 * comment count, and must be hosted by NewsDetailActivity because it casts its activity to that
 * type. The NewsInfo arrives through getInstance's arguments and is read in onCreateView.
 * onActivityCreated then registers for comment events and builds the layout, the adapters and the
 * listeners, in that order, before starting a head refresh. doRefresh loads pages into the shared
 * dataList and pushes the server's comment total to the header, the NewsInfo and the host. A
 * CommentSuccessEvent reloads from the head.
 */
package com.garrora.melrinia.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.BaseFragment;
import com.daldaza.BaseHttpClient;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommentListAdapter;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.CommentSuccessEvent;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.httpinterface.MyCommentResponse;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 该类的功能是实现新闻的评论列表
 *
 */
public class NewsCommentListFragment extends BaseFragment {
    private LinkedList<BaseDataProvider> dataList;
    private CommentListAdapter commentAdapter;
    private PullToRefreshListView mListView;
    private LinearLayout mTitleLayout;
    private ScrollView mEmptyView;
    private TextView mTitleTextView;
    private TextView mCopyFromView;
    private TextView mCommentNumTextView;
    private ImageFetcher mImageFetcher;
    private NewsInfo newsInfo;
    //评论成功后刷新评论列表
    public void OnCommentSuccessEvent(CommentSuccessEvent event){
        if(isAdded()&&event != null  &&event.isSuccess){
            doAutoRefresh();
        }
    }
    /*
    * newsInfo必须传
    * */
    public static NewsCommentListFragment getInstance(NewsInfo newsInfo){
        NewsCommentListFragment nclf = new NewsCommentListFragment();
        Bundle bundle = new Bundle();
        // The key "NewsInfo" must match the lookup in onCreateView.
        bundle.putSerializable("NewsInfo", newsInfo);
        nclf.setArguments(bundle);
        return nclf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newsInfo = (NewsInfo)getArguments().getSerializable("NewsInfo");
        return inflater.inflate(R.layout.fragment_news_commentlist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Registers OnCommentSuccessEvent by name; if that throws, the error is printed and
            // setup continues, so comments still load but do not reload after a new post.
            EventBus.getDefault().register(this,
                    "OnCommentSuccessEvent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initLayout must come before initData, which adds the header built there and uses
        // mListView.
        initLayout();
        initData();
        setViewsListener();
        doAutoRefresh();
    }

    /**
     * 初始化基本的控件等
     * */
    private void initLayout(){
        // The header is inflated with no parent and later added to the inner ListView as its first
        // row.
        mTitleLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.news_comment_list_title_layout, null);
        mTitleTextView = (TextView) mTitleLayout.findViewById(R.id.fragment_newscommentlist_titletextview);
        mCopyFromView = (TextView) mTitleLayout.findViewById(R.id.fragment_newscommentlist_copyfrom_textview);
        mCommentNumTextView = (TextView) mTitleLayout.findViewById(R.id.fragment_newscommentlist_commentnum_textview);
        mListView = (PullToRefreshListView)getView().findViewById(R.id.fragment_newscommentlist_listview);
        mEmptyView = (ScrollView)getView().findViewById(R.id.fragment_newscommentlist_emptyview);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(mEmptyView);
        VersionUtil.setViewGroupOverScrollMode(mListView.getRefreshableView(),View.OVER_SCROLL_NEVER);
        // The same touch listener is set on the list and on the empty view, so the swipe works
        // whether or not there are comments.
        mListView.getRefreshableView().setOnTouchListener(touchListener);
        mEmptyView.setOnTouchListener(touchListener);
    }

    /**
     * 初始化数据与适配器
     * */
    private void initData(){
        // The header is added before setAdapter is called below.
        mListView.getRefreshableView().addHeaderView(mTitleLayout);
        mImageFetcher = ((BaseActivity)getActivity()).getImgFetcher(1024);
        mTitleTextView.setText(newsInfo.title);
        mCommentNumTextView.setText(newsInfo.comments);
        mCopyFromView.setText(newsInfo.copyfrom+"   "+newsInfo.ctime);
        dataList = new LinkedList<BaseDataProvider>();
        commentAdapter = new CommentListAdapter(getActivity(), dataList, mImageFetcher);
        ScaleInAnimationAdapter scaInAniAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(commentAdapter));
        scaInAniAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(scaInAniAdapter);

    }

    private void doAutoRefresh(){
        // Starts a refresh without scrolling the header into view, which reaches doRefresh through
        // the pull-down callback.
        mListView.setRefreshing(false);
    }
    /**
     * listview滑动监听
     * */
    private void setViewsListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        //上拉下拉的监听
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                doRefresh(refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                doRefresh(refreshView, false);
            }
        });
    }

    /**
     * 获取数据数据刷新及加载更多
     * */
    private void doRefresh(final PullToRefreshBase refreshView,final boolean isRefreshFromHead){
        //如果是刷新就skip=0如果是加载更多就当前列表的长度
        int skip = 0;
        if (!isRefreshFromHead) {
            // Appending skips the rows already held, so 20 loaded comments request skip=20.
            skip = dataList.size();
        }
        // aid carries the news id, and the page size is fixed at 20.
        String contentUrlStr = String.format("http://api.example/news/comment/list?aid=%1$s&skip=%2$d&psize=20",newsInfo.id, skip);
        BaseHttpClient.get(contentUrlStr, new AsyncHttpResponseHandler(){
            @Override
            public void onFinish() {
            // The isAdded checks drop callbacks that arrive after the fragment is detached, when
            // getActivity() returns null.
            if(isAdded()){
                    stopListRefreshStatus(refreshView);
                }
            }

            @Override
            public void onSuccess(String content) {
                if(isAdded()){
                    if(!TextUtils.isEmpty(content)){
                    MyCommonUtil.doCheckServerVersion(content, getActivity());
                    if(!KYApplication.isServerUpdate){
                        MyCommentResponse myCommentResponse = mApp.getGson().fromJson(content, MyCommentResponse.class);
                        // An incomplete reply changes nothing.
                        if(null == myCommentResponse
                                || null == myCommentResponse.res
                                || null == myCommentResponse.res.list){
                        }else{
                            if(isRefreshFromHead){
                                dataList.clear();
                            }
                            dataList.addAll(myCommentResponse.res.list);
                            commentAdapter.notifyDataSetChanged();
                            ((NewsDetailActivity)getActivity()).setCommentsNum(myCommentResponse.res.total);
                            newsInfo.comments = myCommentResponse.res.total;
                            mCommentNumTextView.setText(newsInfo.comments);
                            if(!isRefreshFromHead){
                                // Only when appending, the helper gets the total and this page's
                                // size.
                                MyCommonUtil.showRefreshHaveNoMoreData(getActivity(), myCommentResponse.res.total, myCommentResponse.res.list.size());
                            }
                        }
                    }
                }}

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if(isAdded()){
                    CustomToast.makeText(getActivity(), getString(R.string.inf_connect_server_fail), 1000);

                }
            }

        });
    }
    private void stopListRefreshStatus(PullToRefreshBase refreshView){
        // Posted so that the refresh header resets after the current callback returns.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Only ACTION_DOWN and ACTION_UP are handled, so the distances compare the press point with
     * the release point and ignore moves in between.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float lastX;
        private float lastY;
        private float xDistance;
        private float yDistance;
         @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideSoftInput();
                    // Each press hides the host's keyboard and resets the distances.
                    xDistance = yDistance = 0f;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float curX = ev.getX();
                    float curY = ev.getY();
                    // xDistance keeps its sign so only rightward releases count, while yDistance
                    // is absolute; a press at (100,200) released at (260,230) gives 160 against
                    // 30, which opens the article if 160 also exceeds the touch slop.
                    xDistance = curX - lastX;
                    yDistance = Math.abs(curY - lastY);
                    lastX = curX;
                    lastY = curY;
                    if(xDistance > yDistance
                            && xDistance > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()){
                        //向右滑动的距离大于上下滑动的距离
                        ((NewsDetailActivity)getActivity()).showNewsDetail();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves every event to the list's own scrolling and clicks.
            return false;//返回false
        }
    };
    private void hideSoftInput() {
        if(isAdded()){
        // Runs the host's hideSoftInput on the UI thread, and only while the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((NewsDetailActivity)getActivity()).hideSoftInput();
            }
        });
        }
    }
}
