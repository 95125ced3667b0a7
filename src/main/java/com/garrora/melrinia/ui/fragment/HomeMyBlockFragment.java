/*
 * Shows the signed-in user's followed forums and a block of recommended forums in a
 * pull-to-refresh list, and lets the user open, follow, unfollow, pin and unpin forums. Pulling
 * down (or a login or refresh event, which clears the list and restarts refreshing) calls
 * requestForums, which rebuilds forumBlocks from the server's followed and recommended lists.
 * ForumAdapter renders forumBlocks and is wrapped by MyForumDragShowDeleteAdapter, whose swipe
 * buttons call topForum, deleteForum and cancelTopForum; ForumAdapter's follow button calls
 * followForum. Each action edits forumBlocks in place on success, and the shared isLoading flag
 * lets only one request run at a time.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AccountPreferences;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpHelper;
import com.daldaza.http.callback.HttpCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.ForumAdapter;
import com.garrora.melrinia.adapter.MyForumDragShowDeleteAdapter;
import com.garrora.melrinia.iInterface.ForumItemListener;
import com.garrora.melrinia.bean.DoAutoRefreshForumEvent;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.MyForumBlockModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ForumQueryResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.ui.activity.forum.MoreForumActivity;
import com.garrora.melrinia.ui.view.ConfirmDialog;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.melrinia.utils.ScrollPauseListener;
import com.garrora.melrinia.utils.AppUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的论坛列表
 *
 */
public class HomeMyBlockFragment extends NewBaseFragment implements View.OnClickListener {

    private View rootView;
    private PullToRefreshListView refreshListView;
    /**
     * Ordered blocks shown by ForumAdapter; after a load with both lists the first is the
     * followed-forums block and the last the recommendations, and the pin, unpin, unfollow and
     * follow handlers rely on that order.
     */
    private LinkedList<MyForumBlockModel> forumBlocks;
    private ForumAdapter forumAdapter;
    /**
     * Holds the URL of the last forum query, rebuilt on every requestForums call.
     */
    private String requestUrl;
    private AppUtil pager = new AppUtil();
    private MyForumDragShowDeleteAdapter dragDeleteAdapter;
    // 底部显示更多的布局
    private LinearLayout footerView;
    private TextView footerText;
    private KYApplication app;
    private UserBasicInfoModel userInfo;
    /**
     * Set when a request starts and cleared when it finishes; while true, requestForums and the
     * four forum actions return without sending anything, so a second action during a pending one
     * is dropped.
     */
    private boolean isLoading = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // EventBus throws if this object is already registered, so the exception is swallowed
            // to keep a repeated onActivityCreated from crashing; onDestroy unregisters.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        // With the handmark library, setRefreshing(false) enters the refreshing state without
        // scrolling the header into view and fires the refresh listener, so this starts the first
        // load through requestForums.
        refreshListView.setRefreshing(false);

        // 新手引导
        if (!AccountPreferences.getInstance(KYApplication.getInstance()).getTabForumInstallGuide())
        {
            // The flag is saved only in onComplete, so a guide that is left unfinished is shown
            // again the next time this runs.
            new GuideHelper().showGuide(getActivity(), R.layout.view_guid_tab_forum, new GuideHelper.GuideCallback() {

                @Override
                public void onComplete() {
                    AccountPreferences.getInstance(KYApplication.getInstance()).setTabForumInstallGuide(true);
                }

            });
        }

        pageName = getString(R.string.home_forum_myfollow);

        GAHelper.sendView("" + "" + pageName);
    }

    /**
     * 替换 OnCreateView
     */
    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_myblock, null);
        return rootView;

    }

    /**
     * 获取组件
     */
    @Override
    protected void initViews() {
        // initData reads refreshListView, so this lookup has to happen before initData runs.
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.activity_forum_listview);
        OverScrollUtils.setOverScrollMode((ViewGroup) refreshListView.getRefreshableView(), 2);
        // Only the pull-from-start gesture is enabled, so user pulls reach onPullDownToRefresh and
        // always request a full reload.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // 设置下面显示更多
        footerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.forum_list_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.forum_list_footer_view_text);
        footerText.setOnClickListener(this);
        // The footer is added to the inner ListView, so that ListView's adapter wraps ours and its
        // positions include the footer row.
        refreshListView.getRefreshableView().addFooterView(footerView);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        app = KYApplication.getInstance();
        forumBlocks = new LinkedList<>();
        forumAdapter = new ForumAdapter(getContext(), forumBlocks);
        // Clicks on a forum's follow control are routed to followForum, which moves the forum from
        // the recommendations into the followed block.
        forumAdapter.setFollowListener(new ForumItemListener() {

            @Override
            public void onForumClick(ForumModel model) {
                followForum(model);
            }
        });
        // The drag adapter wraps forumAdapter, so the list shows forumAdapter's rows; its pin,
        // unpin and delete callbacks hand over a position that the handlers resolve through
        // forumAdapter.getItem.
        dragDeleteAdapter = new MyForumDragShowDeleteAdapter(getContext(), forumAdapter,
                new MyForumDragShowDeleteAdapter.OnDragItemClickListener() {

                    @Override
                    public void onTopClick(int position) {
                        topForum(position);
                    }

                    @Override
                    public void onDeleteClick(int position) {
                        deleteForum(position);
                    }

                    @Override
                    public void onCancleTopClick(int position) {
                        cancelTopForum(position);
                    }
                });
        dragDeleteAdapter.setAbsListView((AbsListView) refreshListView.getRefreshableView());
        refreshListView.setAdapter(dragDeleteAdapter);

        loadUserInfo();
    }

    /**
     * 设置监听器
     */
    @Override
    protected void initListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestForums(refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestForums(refreshView, false);
            }
        });
        refreshListView.getRefreshableView()
                .setOnScrollListener(new ScrollPauseListener(Glide.with(this), true, true));
        refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick drops rapid repeated taps, and isAdded stops a tap from starting an
                // activity after the fragment has left its host.
                if (!TimeUtil.isFastClick() && isAdded()) {
                    // The item is read from the ListView's own adapter, which includes the footer;
                    // that row yields no ForumModel and is skipped by the instanceof test.
                    if (refreshListView.getRefreshableView().getAdapter()
                            .getItem(position) instanceof ForumModel) {
                        ForumModel forum = (ForumModel) refreshListView.getRefreshableView().getAdapter()
                                .getItem(position);
                        if (forum != null) {
                            // Forums whose vip field is exactly "1" go through the membership
                            // checks in openVipForum; every other value opens the thread list
                            // directly.
                            if ("1".equals(forum.vip)) {
                                openVipForum(forum);
                            } else {
                                openForumThread(forum);
                            }
                        }
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event) {
        // Only events that really report a login change are handled; a detached fragment ignores
        // them.
        if (!isAdded() || event == null || !event.isLoginChanged)
            return;

        UserBasicInfoModel oldInfo = userInfo;
        loadUserInfo();
        // If the reloaded user has the same uid, schids and speid as before, the list already fits
        // and is kept. If the reloaded userInfo is null, reading its uid throws, the catch
        // swallows it, and the list is cleared; a null oldInfo also always clears.
        if (oldInfo != null) {
            try {
                if (TextUtils.equals(userInfo.uid, oldInfo.uid) && TextUtils.equals(userInfo.schids, oldInfo.schids)
                        && TextUtils.equals(userInfo.speid, oldInfo.speid)) {
                    return;
                }
            } catch (Exception e) {
            }
        }

        clearForums();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DoAutoRefreshForumEvent event) {
        if (!isAdded() || event == null || !event.doAutoRefreshAllForumInfo)
            return;

        clearForums();
    }

    /**
     * Empties the blocks, redraws, then restarts the refreshing state, which triggers a fresh
     * requestForums through the refresh listener.
     */
    private void clearForums() {
        forumBlocks.clear();
        forumAdapter.notifyDataSetChanged();
        refreshListView.setRefreshing(false);
    }

    private void loadUserInfo() {
        userInfo = UserInfoStore.getUserInfo();
    }

    private void openForumThread(ForumModel forum) {
        Intent intent = new Intent(getContext(), ForumThreadListActivity.class);
        intent.putExtra("FORUM_INFO", forum);
        startActivity(intent);
    }

    private void openVipForum(ForumModel forum) {
        // Three cases: not logged in shows a login prompt; logged in without VIP status shows a
        // dialog whose confirm button opens the VIP page in BrowserActivity; a VIP user goes
        // straight to the thread list.
        if (!AppCommonUtil.isLoggedIn()) {
            new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.user_center_vipnologin_string));
        } else if (!com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(userInfo.vip)) {
            ConfirmDialog dialog = new ConfirmDialog(getContext(), false, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(getContext(), BrowserActivity.class);
                    intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl);

                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setButtons("去看看", "取消");
            dialog.prepare();
            dialog.setMessage(getString(R.string.forum_activity_vip_dialog));
            dialog.show();

        } else {
            openForumThread(forum);
        }
    }

    private void requestForums(final PullToRefreshBase<ListView> refreshView, final boolean isRefresh) {
        // A pull while detached or while another request is pending still has to end the refresh
        // animation, so completeRefresh runs before returning.
        if (!isAdded() || isLoading) {
            completeRefresh(refreshView);
            return;
        }

        String urlFormat = new UrlConfig().forumMyUrl;
        // The query URL is filled from the current user's schids, speid and proid in that order,
        // so userInfo must be loaded before any request.
        requestUrl = String.format(urlFormat, userInfo.schids, userInfo.speid, userInfo.proid);
        // The fragment's toString is passed as the request tag for every call made here.
        HttpHelper.get(this.toString(), requestUrl, new HttpCallback<ForumQueryResponse>() {

            @Override
            public void onStart() {
                // A start arriving after the fragment is detached changes no state.
                if (!isAdded()) {
                    return;
                }

                // Set in onStart rather than before the call, so the flag covers only the time
                // between start and finish callbacks.
                isLoading = true;
            }

            @Override
            public void onFinish() {
                // Cleared even when detached, so a finished request never leaves the flag stuck
                // on.
                isLoading = false;
                if (!isAdded()) {
                    return;
                }

                completeRefresh(refreshView);
            }

            @Override
            public void onSuccess(int statusCode, ForumQueryResponse response) {
                if (!isAdded() || response == null || response.res == null) {
                    return;
                }

                // A refresh replaces the whole list; otherwise new blocks are appended to what is
                // shown.
                if (isRefresh) {
                    forumBlocks.clear();
                }

                // The followed block is added before the recommended block. If the followed list
                // is empty, only the recommendations block is built and it becomes both first and
                // last, e.g. 0 followed and 3 recommended gives forumBlocks = [推荐订阅 with 3
                // forums].
                if (response.res.list != null && response.res.list.size() > 0) {
                    MyForumBlockModel model = new MyForumBlockModel();
                    model.title = "我的论坛";
                    model.contentList = new LinkedList<>();
                    model.contentList.addAll(response.res.list);
                    forumBlocks.add(model);
                }

                if (response.res.recommend != null && response.res.recommend.size() > 0) {
                    MyForumBlockModel model = new MyForumBlockModel();
                    model.title = "推荐订阅";
                    model.contentList = new LinkedList<>();
                    model.contentList.addAll(response.res.recommend);
                    forumBlocks.add(model);
                }

                forumAdapter.notifyDataSetChanged();
                if (!isRefresh) {
                    // 计算更多按钮
                    pager.showEndOfListToast(getContext(), String.valueOf(response.res.list.size()), response.res.psize);
                }
            }
        });

    }

    private void completeRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Posting defers onRefreshComplete to a later pass of the UI thread's message loop instead
        // of calling it inside the current callback; it finishes refreshListView, not the view
        // that was passed in.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastClick() || !isAdded())
            return;

        switch (v.getId()) {
            // The footer's text view is the only view given this listener, so it is the only case
            // handled.
            case R.id.forum_list_footer_view_text:
                openMoreForums();

                GAHelper.sendEvent(GAHelper.ga_event_category_forum, "", "0");
                break;

        }
    }

    private void openMoreForums() {
        Intent intent = new Intent(getContext(), MoreForumActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onActivityCreated so the bus no longer delivers events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void topForum(int position) {
        if (!isAdded() || isLoading) {
            return;
        }

        // The position is resolved through forumAdapter, not the wrapping drag adapter, and the
        // item is assumed to be a ForumModel.
        final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", forum.id);

        HttpHelper.post(this.toString(), new UrlConfig().forumTopUrl, params,
                new HttpCallback<InterfaceResponseBase>() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase baseModel) {
                        if (!isAdded() || baseModel == null) {
                            return;
                        }

                        // A state that is missing or not a number stays 0 and is treated as
                        // failure, as is any value of 0 or below; the server's errmsg is shown in
                        // a toast.
                        int state = 0;
                        try {
                            state = Integer.parseInt(baseModel.state);
                        } catch (Exception e) {
                        }
                        if (state > 0) {
                            // On success the forum gets rank 10 and is moved to the head of the
                            // first block, so the pinned forum is shown on top without reloading.
                            forum.rank = 10;
                            forumBlocks.getFirst().contentList.remove(forum);
                            forumBlocks.getFirst().contentList.addFirst(forum);
                            dragDeleteAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(baseModel.errmsg, 1000);
                        }
                    }

                });
    }

    private void cancelTopForum(int position) {
        if (!isAdded() || isLoading) {
            return;
        }

        final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", forum.id);

        HttpHelper.post(this.toString(), new UrlConfig().forumDelTopUrl, params,
                new HttpCallback<InterfaceResponseBase>() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase baseModel) {
                        if (!isAdded() || baseModel == null) {
                            return;
                        }

                        int state = 0;
                        try {
                            state = Integer.parseInt(baseModel.state);
                        } catch (Exception e) {
                        }
                        if (state > 0) {
                            // Unpinning sets rank 1 and moves the forum to the end of the first
                            // block, the reverse of topForum.
                            forum.rank = 1;
                            forumBlocks.getFirst().contentList.remove(forum);
                            forumBlocks.getFirst().contentList.addLast(forum);
                            dragDeleteAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(baseModel.errmsg, 1000);
                        }
                    }

                });

    }

    /**
     * Unfollows the forum at the given position through forumDelFollowUrl and, on success, removes
     * it from the first block only; the forum is not added back to the recommendations.
     */
    private void deleteForum(int position) {
        if (!isAdded() || isLoading) {
            return;
        }

        final String unfollow = new UrlConfig().forumDelFollowUrl;
        final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", forum.id);

        HttpHelper.post(this.toString(), unfollow, params,
                new HttpCallback<InterfaceResponseBase>() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase baseModel) {
                        if (!isAdded() || baseModel == null) {
                            return;
                        }

                        int state = 0;
                        try {
                            state = Integer.parseInt(baseModel.state);
                        } catch (Exception e) {
                        }
                        if (state > 0) {
                            forumBlocks.getFirst().contentList.remove(forum);
                            dragDeleteAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(baseModel.errmsg, 1000);
                        }
                    }

                });
    }

    /**
     * Follows a forum, usually one from the recommendations, and on success moves it into the
     * followed block locally instead of reloading the list.
     */
    public void followForum(final ForumModel forum) {
        if (!isAdded() || isLoading) {
            return;
        }

        final String followUrl = new UrlConfig().forumAddFollowUrl;
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", forum.id);

        HttpHelper.post(this.toString(), followUrl, params,
                new HttpCallback<InterfaceResponseBase>() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase baseModel) {
                        if (!isAdded() || baseModel == null) {
                            return;
                        }

                        int state = 0;
                        try {
                            state = Integer.parseInt(baseModel.state);
                        } catch (Exception e) {
                        }
                        if (state > 0) {
                            // Marks the model as followed so rows that read follow_state show the
                            // new state.
                            forum.follow_state = "1";
                            // 从推荐列表里面移除
                            try {
                                // getLast throws on an empty list, so the catch lets following
                                // proceed when no blocks are loaded.
                                forumBlocks.getLast().contentList.remove(forum);
                            } catch (Exception e) {
                            }
                            // With fewer than two blocks there is no followed block yet, so one is
                            // created at the front. Example: forumBlocks = [推荐订阅 with 3];
                            // following one removes it there, size is 1, and the result is [我的论坛
                            // with 1, 推荐订阅 with 2].
                            if (forumBlocks.size() < 2) {
                                MyForumBlockModel model = new MyForumBlockModel();
                                model.title = "我的论坛";
                                model.contentList = new LinkedList<>();
                                model.contentList.addLast(forum);
                                forumBlocks.addFirst(model);
                            } else {
                                // With two or more blocks the forum is appended to the end of the
                                // existing followed block, after any pinned forums.
                                forumBlocks.getFirst().contentList.addLast(forum);
                            }
                            dragDeleteAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(baseModel.errmsg, 1000);
                        }
                    }

                });
    }
}
