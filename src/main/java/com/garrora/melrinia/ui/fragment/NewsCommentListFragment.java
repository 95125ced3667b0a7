/*
 * Shows the comment list for one news item under a header that holds its title, source, time and
 * comment count. The NewsInfo comes from the fragment arguments. Setup runs in a fixed order:
 * build the views, attach the adapter, register the listeners, then call stopRefresh, which sets
 * the list refreshing so the first load runs. loadComments fetches one page by offset. A pull-down
 * replaces the list and a pull-up appends to it. The same empty view and tip serve for "no data"
 * and "request failed". Tapping them, or a successful CommentSuccessEvent, runs the same reload.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.MyCommentNewsListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.VipIconClickEvent;
import com.garrora.melrinia.bean.httpinterface.MyCommentResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * 资讯评论列表Fragment
 */
public class NewsCommentListFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Read from the "NewsInfo" argument in onCreateView; its comments field is overwritten with
     * the server total after each successful load.
     */
    private NewsInfo newsInfo;

    private PullToRefreshListView listView;
    private ScrollView emptyView;
    private ImageView emptyTipImage;
    private TextView emptyTipText;
    private TextView titleView;
    private TextView commentNumView;
    private TextView copyFromView;// 源，日期

    private LinearLayout titleLayout;

    private AppCommonUtil commentHelper = new AppCommonUtil();
    private MyCommentNewsListAdapter adapter;

    /**
     * Backing list shared with the adapter; its size is the paging offset for pull-up loads.
     */
    private LinkedList<BaseDataProvider> commentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        newsInfo = (NewsInfo) getArguments().getSerializable("NewsInfo");
        return inflater.inflate(R.layout.fragment_news_commentlist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Title views must exist first because initListView adds titleLayout as a header and fills
        // its text views.
        initTitleViews();

        initListView();

        initListeners();

        // Runs after initListeners so that the refresh this starts reaches the OnRefreshListener2
        // and loads the first page.
        stopRefresh();

        sendView(getString(R.string.newsdetail_activity_newscomment_title_string));
    }

    /**
     * The greenrobot EventBus calls onEvent handlers by name. Delivery needs a registration;
     * onDestroy unregisters.
     */
    public void onEvent(CommentSuccessEvent event) {
        if (!isAdded()) {
            return;
        }
        // Only a successful comment reloads the list, so the new comment and the updated total
        // appear.
        if (event != null && event.isSuccess) {
            stopRefresh();
        }
    }

    /**
     * vip点击
     */
    public void onEvent(VipIconClickEvent event) {
        KYApplication application = KYApplication.getInstance();
        if (null != application)
            UserInfoStore.getUserInfo();

        // Logged-out users get the login dialog; logged-in users go to the VIP page in
        // BrowserActivity, with the subject id as the channelid query parameter.
        if (!AppCommonUtil.isLoggedIn()) {// 没有登录
            commentHelper.checkLoginOrShowDialog(getActivity(), this.getString(R.string.user_center_vipnologin_string));
        } else {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("BROWSER_URL_INFO", (new UrlConfig().vipUrl + "?channelid=" + TikuUrls.subjectIdA));
            startActivity(intent);
        }
    }

    private void initTitleViews() {
        titleLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.news_comment_list_title_layout, null);
        titleView = (TextView) titleLayout.findViewById(R.id.fragment_newscommentlist_titletextview);
        copyFromView = (TextView) titleLayout.findViewById(R.id.fragment_newscommentlist_copyfrom_textview);
        commentNumView = (TextView) titleLayout.findViewById(R.id.fragment_newscommentlist_commentnum_textview);

        listView = (PullToRefreshListView) getView().findViewById(R.id.fragment_newscommentlist_listview);
        emptyView = (ScrollView) getView().findViewById(R.id.fragment_newscommentlist_emptyview);
        emptyTipImage = (ImageView) getView().findViewById(R.id.fragment_newscommentlist_empty_tipimg);
        emptyTipText = (TextView) getView().findViewById(R.id.fragment_newscommentlist_empty_tiptext);

        // BOTH enables pull-down (reload from offset 0) and pull-up (load the next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);

        // listview的触摸事件处理
        listView.getRefreshableView().setOnTouchListener(touchListener);
        // emptyview的触摸事件处理
        emptyView.setOnTouchListener(touchListener);

        emptyView.setOnClickListener(this);
        emptyTipImage.setOnClickListener(this);
        emptyTipText.setOnClickListener(this);
    }

    private void initListView() {
        // The header is added before setAdapter below, because older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.getRefreshableView().addHeaderView(titleLayout);

        titleView.setText(newsInfo.title);
        commentNumView.setText(newsInfo.comments);
        copyFromView.setText(newsInfo.copyfrom + "   " + newsInfo.ctime);

        commentList = new LinkedList<>();
        adapter = new MyCommentNewsListAdapter(getActivity(), commentList);
        // The comment adapter is wrapped twice for entry animations; setAbsListView gives the
        // outer wrapper the list it animates.
        ScaleInAnimationAdapter alphaAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(adapter));
        alphaAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
        listView.setAdapter(alphaAdapter);
    }

    private void stopRefresh() {
        // setRefreshing(false) puts the list into the refreshing state without scrolling. The
        // pull-to-refresh library then calls the refresh listener, so this starts a load rather
        // than ending one.
        listView.setRefreshing(false);
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during a fling and resumes in any other scroll state, so
                // flings don't start image decodes.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadComments(refreshView, true);
            }

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadComments(refreshView, false);
            }
        });
    }

    private void loadComments(final PullToRefreshBase refreshView, final boolean isRefresh) {
        // A pull-down requests from offset 0. A pull-up uses the current count: with 20 comments
        // loaded, start becomes 20.
        int start = 0;
        if (!isRefresh) { // 如果是上拉加载更多，那么就加载更多数据
            start = commentList.size();
        }
        String url = String.format(new UrlConfig().commentListUrl, newsInfo.id, start);
        HttpHelper.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The empty view stays hidden while the request runs so the empty or error tip
                // does not flash during loading.
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // onFinish runs after onSuccess or onFailure. It restores the empty view,
                // refreshes the adapter, hides progress and ends the pull animation.
                if (!isAdded()) {
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                getStatusTip().hideProgress();
                completeRefresh(refreshView);
            }

            @Override
            public void onSuccess(String content) {
                if (!isAdded()) { // 如果Fragment已经脱离activity，直接return
                    return;
                }

                // Any response with a body clears the error state of the tip before parsing.
                commentHelper.showListStateTip(emptyTipImage, emptyTipText, false);

                if (TextUtils.isEmpty(content)) {
                    return;
                }

                MyCommentResponse response = null;
                try {
                    // checkUpdate sees the raw body before parsing. If it or gson throws, a toast
                    // is shown and response stays null, so the list is left as it was.
                    new AppUtil().checkUpdate(content, getActivity());
                    response = gson.fromJson(content, MyCommentResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(), getString(R.string.info_json_error), Toast.LENGTH_SHORT);
                }

                if (response != null && response.res != null && response.res.list != null) {
                    // The old list is cleared only after a page has parsed, so a failed reload
                    // keeps the comments already shown.
                    if (isRefresh) {
                        commentList.clear();
                    }
                    commentList.addAll(response.res.list);
                    adapter.notifyDataSetChanged();

                    // 更新评论总数
                    newsInfo.comments = response.res.total;
                    commentNumView.setText(newsInfo.comments);

                    // Only pull-up loads check for the end of data, using the server total and the
                    // size of the page just received.
                    if (!isRefresh) {
                        commentHelper.showNoMoreDataTip(getActivity(), response.res.total, response.res.list.size());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (!isAdded()) { // 如果Fragment已经脱离activity，直接return
                    return;
                }
                // The tip switches to its error state and a toast is shown; the duration argument
                // is passed as 1000.
                commentHelper.showListStateTip(emptyTipImage, emptyTipText, true);
                ToastUtil.showToast(getActivity(), getString(R.string.inf_connect_server_fail), 1000);
            }

        });
    }

    private void completeRefresh(PullToRefreshBase refreshView) {
        // onRefreshComplete is posted to the refresh view's queue, so it runs on the UI thread
        // after the current callback returns.
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void hideActivityTitle() {
        // The activity is cast to NewsDetailActivity, so the host must be that activity. The call
        // is skipped once the fragment is detached.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((NewsDetailActivity) getActivity()).focusCommentEdit();
                }
            });
        }
    }

    /**
     * Shared by the list and the empty view. lastX and lastY hold the ACTION_DOWN position. On
     * ACTION_UP, deltaX is signed (positive means a rightward swipe) and deltaY is absolute.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private float lastX;
        private float lastY;
        private float deltaX;
        private float deltaY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every touch-down on the list or empty view asks the activity to focus the
                    // comment input.
                    hideActivityTitle();
                    deltaX = deltaY = 0;
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    deltaX = x - lastX;
                    deltaY = Math.abs(y - lastY);
                    lastX = x;
                    lastY = y;
                    if (deltaX > deltaY) {// 向右移动为正

                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            // Returning false leaves the event unconsumed, so scrolling, pulling and clicks still
            // work.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, so a double tap does not start two reloads.
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_newscommentlist_emptyview:
            case R.id.fragment_newscommentlist_empty_tipimg:
            case R.id.fragment_newscommentlist_empty_tiptext:
                // Tapping the empty area, tip image or tip text is the retry path: it starts a
                // fresh load.
                stopRefresh();
                break;

            default:
                break;
        }
    }
}
