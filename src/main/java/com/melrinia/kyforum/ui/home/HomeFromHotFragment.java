/*
 * Shows the 24-hour hot thread list in a pull-to-refresh ListView, with a header row of
 * recommended forums that can be opened or followed. Pull-to-refresh and load-more both go through
 * doRefresh, which fetches pages of 5 threads from a skip offset. A response whose skip is "0"
 * replaces the thread list and the recommended forums; any other response appends threads.
 * doFollow flips a forum's follow_state after a successful request and posts an
 * OnForumFollowChangeEvent, which onEvent uses to refresh the matching recommended forum. The
 * isLoading flag, shared across request callbacks, drops refreshes that start while one is in
 * flight.
 */
package com.melrinia.kyforum.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.OnForumRecommendListener;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.OnForumFollowChangeEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyforum.model.httpinterface.ThreadResponse;
import com.melrinia.kyforum.ui.adapter.HotThreadAdapter;
import com.melrinia.kyforum.ui.adapter.RecommendForumAdapter;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kyforum.ui.forum.MoreForumActivity;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is registered on EventBus in onActivityCreated and unregistered in onDestroy, so
 * onEvent can receive follow changes only between those two calls.
 */
public class HomeFromHotFragment extends KyBaseFragment {

    private ListView mListView;
    private LinearLayout mHotTreadTitleLayout;
    private RecyclerView mRecommendRecyclerView;
    private LinearLayout mRecommendLayout;
    private TextView mMoreForum;
    private SmartRefreshLayout mRefreshLayout;
    private StatusLayout mStatusLayout;
    private View mHeaderView;
    /**
     * Backs the horizontal recommended-forum row; it is cleared and refilled only when a response
     * with skip "0" arrives.
     */
    private ArrayList<ForumModel> mRecommendList;
    private HotThreadAdapter mAdapter;
    /**
     * The same list instance is handed to HotThreadAdapter, so changes made here appear after
     * notifyDataSetChanged; its size also serves as the load-more offset.
     */
    private LinkedList<BaseDataProvider> dataList;
    private RecommendForumAdapter mRecommendAdapter;
    /**
     * Set in a request's onStart and cleared in its onFinish; while it is true, doRefresh returns
     * at once.
     */
    private boolean isLoading = false;

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout parent, Bundle savedInstanceState) {
        // With attachToRoot set to true, inflate returns parent itself with the hot-thread layout
        // added to it, not the layout's own root.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_hotthread, parent, true);
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        mListView = (ListView) findView(R.id.activity_hotthread_listview);
        // Inflated against mListView but not attached to it, so ListView layout params apply;
        // addHeaderView then adds it as header position 0, which shifts item positions in the
        // click handler.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_hotthread_list_header, mListView, false);
        mListView.addHeaderView(mHeaderView);
        mRecommendRecyclerView = mHeaderView.findViewById(R.id.hotthread_recommendcontent_recyclerview);
        mRecommendLayout = mHeaderView.findViewById(R.id.hotthread_recommend_layout);
        mHotTreadTitleLayout = mHeaderView.findViewById(R.id.hotthread_hotthread_layout);
        mMoreForum = (TextView) findView(R.id.hotthread_recommend_moreforum);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        mRefreshLayout.setEnableLoadMore(true);
        // Keeps focusable children inside rows from taking touch focus, so the ListView's item
        // click listener still fires.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // Stays hidden until a response carrying a non-null thread list makes it visible in
        // onSuccess.
        mHeaderView.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnForumFollowChangeEvent event) {
        if (!isAdded()) {
            return;
        }
        // A null event or forum is ignored, so nothing is matched.
        if (event == null || event.mForumModel == null) {
            return;
        }

        // Matches by id and updates only the first match, with a single adapter refresh. The loop
        // runs over mRecommendList, so it assumes initOthers has already created that list.
        for (ForumModel forumModel : mRecommendList) {
            if (TextUtils.equals(forumModel.id, event.mForumModel.id)) {
                forumModel.follow_state = event.mForumModel.follow_state;
                mRecommendAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * autoRefresh fires the refresh listener's onRefresh, which calls doRefresh with isFromHeader
     * true and so loads from skip 0.
     */
    private void autoLoad() {
        if (!isAdded()) {
            return;
        }
        getStatusTip().showProgress();
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleStrValue = getString(R.string.home_forum_24hot);
        // Any exception from register is swallowed, for example EventBus refusing a subscriber
        // that is already registered, so loading still starts.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        autoLoad();
    }

    @Override
    protected void initOthers() {
        dataList = new LinkedList<>();
        // The adapter receives dataList both in its constructor and through setDataList; both
        // calls use the same instance.
        mAdapter = new HotThreadAdapter(this, dataList);
        mAdapter.setDataList(dataList);
        mListView.setAdapter(mAdapter);

        mRecommendList = new ArrayList<ForumModel>();
        // Horizontal orientation lays the recommended forums out in a single scrolling row inside
        // the list header.
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecommendAdapter = new RecommendForumAdapter(mRecommendList, false);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);

        mRecommendAdapter.setFollowListener(new OnForumRecommendListener() {
            @Override
            public void doForumFollow(ForumModel forumModelEntity) {
                if (!isAdded()) {
                    return;
                }
                if (forumModelEntity == null) {
                    return;
                }
                doFollow(forumModelEntity);
            }

            @Override
            public void doForumClick(ForumModel forumModelEntity) {
                if (!isAdded()) {
                    return;
                }
                if (forumModelEntity == null) {
                    return;
                }
                // The forum screen receives the forum's id and typeid as extras.
                Intent intent = new Intent(getContext(), ForumThreadListActivity.class);
                intent.putExtra("FORUM_INFO_ID", forumModelEntity.id);
                intent.putExtra("FORUM_INFO_TYPEID", forumModelEntity.typeid);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void setListener() {
        mMoreForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast double tap is ignored. Every exit path still reports the tap to
                // SensorsDataAutoTrackHelper.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!isAdded()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(getContext(), MoreForumActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                doRefresh(refreshLayout, false);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                doRefresh(refreshLayout, true);

            }
        });

        // Glide requests are paused while the list scrolls and resumed when it stops.
        mListView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> mAdapterView, View view, int position, long id) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackListView(mAdapterView, view, position);
                    return;
                }
                if (!isAdded()) {
                    SensorsDataAutoTrackHelper.trackListView(mAdapterView, view, position);
                    return;
                }
                // Example: with one header, tapping position 0 gives listpos -1 and is ignored,
                // while position 3 maps to dataList index 2.
                int listpos = position - mListView.getHeaderViewsCount();
                if (listpos < 0) {
                    SensorsDataAutoTrackHelper.trackListView(mAdapterView, view, position);
                    return;
                }
                // Only ThreadModel entries open a detail screen; any other BaseDataProvider item
                // is ignored.
                if (!(dataList.get(listpos) instanceof ThreadModel)) {
                    SensorsDataAutoTrackHelper.trackListView(mAdapterView, view, position);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), ThreadDetailActivity.class);
                intent.putExtra("THREAD_INFO_ID", ((ThreadModel) dataList.get(listpos)).id);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(mAdapterView, view, position);
            }
        });

        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                // Tapping the status view (for example the error state set in onFailure) starts a
                // refresh through the same listener as a pull-down.
                mRefreshLayout.autoRefresh();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //刷新
    private void doRefresh(final RefreshLayout refreshView, final boolean isFromHeader) {
        // isLoading is true from a request's onStart until its onFinish, so overlapping refresh or
        // load-more calls are dropped here.
        if (isLoading) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        int size = dataList.size();
        String url = "";
        // Example: a load-more with 10 threads already shown requests skip 10, while a pull-down
        // always requests skip 0.
        int skip = isFromHeader ? 0 : size;
        // The format receives a page size of 5 and the skip offset.
        url = String.format(new Constant().INTERFACE_URL_GET_24HOTTHREAD, 5, skip);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<ThreadResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // isLoading is cleared before the isAdded check, so a detached fragment can still
                // load again later.
                isLoading = false;
                if (!isAdded()) {
                    return;
                }
                mAdapter.notifyDataSetChanged();
                getStatusTip().hideProgress();
                // Ends the refresh or load-more animation whatever the outcome, because onFinish
                // runs for both success and failure.
                stopListRefreshStatus(refreshView);
            }

            @Override
            public void onSuccess(int statusCode, ThreadResponse responseData) {
                if (!isAdded()) {
                    return;
                }
                // Set first, before the null checks, so an empty or malformed response leaves the
                // NOTHING status in place.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                if(responseData==null||responseData.res==null||responseData.res.list==null){
                    return;
                }
                mHeaderView.setVisibility(View.VISIBLE);
                // The server's skip value, not isFromHeader, decides whether the list is replaced.
                // Recommended forums are refreshed only on these first-page responses.
                if ("0".equals(responseData.res.skip)) {
                    dataList.clear();
                    setRecommendForumInfo(responseData.res.board);
                }
                dataList.addAll(responseData.res.list);
                mAdapter.notifyDataSetChanged();
                if (!isFromHeader) {
                    // Only for load-more: the returned count and res.psize go to ForumUtility for
                    // the no-more-data notice.
                    ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(responseData.res.list.size()), responseData.res.psize);
                }
                // The empty status is shown only when both the recommended forums and the thread
                // list are empty.
                if (mRecommendList.size() == 0 && dataList.size() == 0) {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                } else {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                }
                // Hides the hot-thread title in the header when there are no threads.
                mHotTreadTitleLayout.setVisibility((dataList.size()==0)?View.GONE:View.VISIBLE);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                if (!isAdded()) {
                    return;
                }
                getStatusTip().hideProgress();
                // Shows the error status; tapping it retries through the StatusLayout callback in
                // setListener.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
            }

            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }
                // isLoading is set only if the fragment is still added, so a detached fragment
                // never blocks later loads.
                isLoading = true;
                getStatusTip().showProgress();
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
            }
        });
    }

    /**
     * A null board list clears the row, and the layout is then hidden because the list is empty.
     */
    private void setRecommendForumInfo(final ArrayList<ForumModel> forumModelEntities) {
        mRecommendList.clear();
        if (forumModelEntities != null) {
            mRecommendList.addAll(forumModelEntities);
        }
        mRecommendAdapter.notifyDataSetChanged();
        mRecommendLayout.setVisibility((mRecommendList.size()==0)?View.GONE:View.VISIBLE);
    }


    private void stopListRefreshStatus(final RefreshLayout refreshView) {
        if (refreshView == null)
            return;
        // Posted to the refresh layout's queue, and both finish calls run, because one callback
        // path serves both pull-down refresh and load-more.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshView.finishLoadMore();
                refreshView.finishRefresh();
            }
        });
    }

    /**
     * 关注/取消关注论坛
     */
    private void doFollow(final ForumModel forumModelEntities) {
        if (forumModelEntities == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Only "1" counts as followed. Any other value, including null, makes this request add a
        // follow.
        boolean isFollowed = "1".equals(forumModelEntities.follow_state);
        String url;
        url = isFollowed ? new Constant().INTERFACE_URL_POST_DELFLOWMYFORUM : new Constant().INTERFACE_URL_POST_ADDFLOWFORUM;
        String gaAction = isFollowed ? GAHelper.ga_event_action_forum_follow_del : GAHelper.ga_event_action_forum_follow_add;
        // The analytics event is sent before the request, whatever the server answers.
        GAHelper.sendEvent(GAHelper.ga_event_category_forum, gaAction, forumModelEntities.name);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", forumModelEntities.id);
        // Only the forum id goes in the request, as "fid".
        BaseHttpClient.post(toString(), url, params, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                if (!isAdded()) {
                    return;
                }
                getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase responseData) {
                if (!isAdded()) {
                    return;
                }
                if (responseData == null) {
                    return;
                }
                // If state is null or not a number, it stays 0, which counts as failure and shows
                // errmsg.
                int state = 0;
                try {
                    state = Integer.parseInt(responseData.state);
                } catch (Exception e) {

                }
                if (state > 0) {
                    // Inverts the state read before the request: a followed forum becomes "0" and
                    // an unfollowed one becomes "1".
                    forumModelEntities.follow_state = "0";
                    if (!isFollowed) {
                        forumModelEntities.follow_state = "1";
                    }
                    // This refreshes the thread adapter. The recommended row is updated when the
                    // posted event reaches this fragment's own onEvent.
                    mAdapter.notifyDataSetChanged();
                    OnForumFollowChangeEvent event = new OnForumFollowChangeEvent();
                    event.mForumModel = forumModelEntities;
                    // Posting reaches every registered subscriber, including this fragment's
                    // onEvent on the main thread.
                    EventBus.getDefault().post(event);
                } else {
                    // Shown for one second when the server reports a non-positive state.
                    CustomToast.makeText(responseData.errmsg, 1000);
                }

            }
        });
    }
}
