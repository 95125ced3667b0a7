/*
 * Shows the user's followed forums and recommended forums in a pull-to-refresh list, and lets the
 * user follow, unfollow, pin and unpin forums. A refresh builds a URL from the stored user's
 * school, specialty and proid values. It then rebuilds forumBlocks, the one LinkedList shared with
 * ForumAdapter, into at most two titled blocks. A drag adapter wraps ForumAdapter and sends swipe
 * actions back here, and each follow or pin call edits the blocks in place only after the server
 * reports a positive state. Login-change and auto-refresh events empty the list and start a new
 * load. initViews must run before initData, initListeners and onActivityCreated, since each of
 * them uses listView.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AccountPreferences;

import com.garrora.melrinia.utils.OverScrollUtils;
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
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ForumAdapter;
import com.garrora.melrinia.adapter.MyForumDragShowDeleteAdapter;
import com.garrora.melrinia.bean.DoAutoRefreshForumEvent;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.MyForumBlockModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ForumQueryResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.ForumItemListener;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.forum.AudtThreadsActivity;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.ui.activity.forum.HotForumActivity;
import com.garrora.melrinia.ui.activity.forum.HotThreadActivity;
import com.garrora.melrinia.ui.activity.forum.MoreForumActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.LayoutPopupWindow;
import com.garrora.melrinia.ui.view.ConfirmDialog;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.melrinia.utils.ScrollPauseListener;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the footer text and the two header entries itself; the popup menu items use
 * operateClickListener instead.
 */
public class HomeForumFragment extends NewBaseFragment implements View.OnClickListener {
    private PullToRefreshListView listView;
    private View rootView;
    private MyAppTitle titleBar;
    /**
     * Ordered blocks of forums; after a load the followed block, when present, comes first and the
     * recommended block, when present, comes last, and follow, pin and unfollow act through
     * getFirst and getLast. It is assigned once in initData and handed to ForumAdapter, so every
     * change is made in place for the adapter to see it.
     */
    private LinkedList<MyForumBlockModel> forumBlocks;
    private ForumAdapter forumAdapter;
    /**
     * Wraps forumAdapter to add pin, unpin and delete actions, and is the adapter actually set on
     * the list.
     */
    private MyForumDragShowDeleteAdapter dragAdapter;
    /**
     * Used to show the no-more-data tip after a load that appends rather than replaces.
     */
    private AppCommonUtil pager = new AppCommonUtil();
    /**
     * Last list URL built by requestForumList.
     */
    private String forumUrl;
    /**
     * Snapshot from UserInfoStore; while it is null, requestForumList ends each refresh without
     * sending a request.
     */
    private UserBasicInfoModel userInfo;
    private LinearLayout headerView;
    private LinearLayout footerView;
    private TextView footerText;
    private KYApplication app;
    /**
     * Set from the isadmin field of the last list response; it decides whether the audit item
     * stays visible in the operate menu.
     */
    private boolean isAdmin = false;
    /**
     * One flag shared by the list load and the follow, unfollow, top and cancel-top calls. While
     * it is set, each of them returns early, so only one of these requests runs at a time. It is
     * set in onStart and cleared in onFinish, whether or not the fragment is still added.
     */
    private boolean isRequesting = false;

    /**
     * Operate popup now on screen, or null; showOperateMenu and operateClickListener each dismiss
     * it and set this back to null.
     */
    private LayoutPopupWindow operateDialog = null;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_forum, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // EventBus throws if this object is already registered, so a repeat call here is
            // swallowed instead of crashing; onDestroy unregisters.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // Puts the list into its refreshing state without scrolling, which starts the first load
        // through the pull-down handler set in initListeners.
        listView.setRefreshing(false);

        // The flag is saved only in the guide's onComplete, so the guide appears again on later
        // launches until that callback has run.
        if (!AccountPreferences.getInstance(KYApplication.getInstance()).getTabForumInstallGuide()) {
            GuideHelper guideDialog = new GuideHelper();
            guideDialog.showGuide(getActivity(), R.layout.view_guid_tab_forum, new GuideHelper.GuideCallback() {
                @Override
                public void onComplete() {
                    AccountPreferences.getInstance(KYApplication.getInstance()).setTabForumInstallGuide(true);
                }
            });
        }
        pageName = getString(R.string.forum_activity_title_string);
        GAHelper.sendView("" + GAHelper.ga_event_action_tab_forum + "");
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.activity_forum_listview);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);
        // Only the pull-down gesture is enabled on the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.forum_list_header_view, null);

        footerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.forum_list_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.forum_list_footer_view_text);
        footerText.setOnClickListener(this);
        // The footer text opens the full forum list through onClick.
        listView.getRefreshableView().addFooterView(footerView);

        headerView.findViewById(R.id.forum_list_header_hotforum).setOnClickListener(this);
        headerView.findViewById(R.id.forum_list_header_hotthread).setOnClickListener(this);
        listView.getRefreshableView().addHeaderView(headerView);

        initTitleBar();

        // The list is pushed down by the title height plus the tab top margin, the same margin
        // initTitleBar gives the title bar's top spacer, so the first row starts below the title.
        int titleH = getResources().getDimensionPixelSize(R.dimen.melrinia_title_height);
        int margin = getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin);
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        lp.topMargin = titleH + margin;


    }

    @Override
    protected void initData() {
        app = KYApplication.getInstance();
        forumBlocks = new LinkedList<>();

        // The adapter reads forumBlocks directly; its follow button hands the tapped forum to
        // followForum.
        forumAdapter = new ForumAdapter(getContext(), forumBlocks);
        forumAdapter.setFollowListener(new ForumItemListener() {
            @Override
            public void onForumClick(ForumModel itemInfo) {
                followForum(itemInfo);
            }
        });
        // Swipe actions report a position that pin, unpin and delete each resolve with
        // forumAdapter.getItem.
        dragAdapter = new MyForumDragShowDeleteAdapter(getContext(), forumAdapter, new MyForumDragShowDeleteAdapter.OnDragItemClickListener() {
            @Override
            public void onTopClick(int position) {
                moveToTop(position);
            }

            @Override
            public void onDeleteClick(int position) {
                unfollowForum(position);
            }

            @Override
            public void onCancleTopClick(int position) {
                cancelTop(position);
            }
        });
        dragAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
        listView.setAdapter(dragAdapter);

        // requestForumList needs userInfo for its URL; while it is null every refresh ends at
        // once.
        loadUserInfo();
    }

    @Override
    protected void initListeners() {
        // Both directions go to requestForumList; isFromTop decides whether the old blocks are
        // cleared before the response is added.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                requestForumList(refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                requestForumList(refreshView, false);
            }
        });

        listView.getRefreshableView().setOnScrollListener(new ScrollPauseListener(Glide.with(this), true, true));

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps and taps after the fragment has been detached.
                if (TimeUtil.isFastClick() || !isAdded())
                    return;
                // The position here counts the list header, so the item is taken from the list's
                // own adapter; rows whose item is not a ForumModel, such as the header and footer,
                // are skipped.
                if (listView.getRefreshableView().getAdapter().getItem(position) instanceof ForumModel) {
                    ForumModel itemInfo = (ForumModel) listView.getRefreshableView().getAdapter().getItem(position);
                    if (itemInfo != null) {
                        // A forum whose vip is "1" opens only after the login and VIP checks; any
                        // other value opens directly.
                        if ("1".equals(itemInfo.vip)) {
                            openForumWithVipCheck(itemInfo);
                        } else {
                            openForumThread(itemInfo);
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnLoginChangedEvent event) {
        if (isAdded() && event != null && event.isLoginChanged) {
            UserBasicInfoModel formerUserInfo = userInfo;
            loadUserInfo();
            // With no previous user there is nothing to compare, so the list is always cleared.
            if (formerUserInfo != null) {
                //用户、学校和专业都未变化时不刷新；比较出错时按变化处理
                try {
                    // For example, same uid and schids but a new speid fails this test and the
                    // list reloads; after a logout userInfo is null, the comparison throws, the
                    // list is cleared, and the refresh it starts ends at once, leaving the list
                    // empty.
                    if (TextUtils.equals(userInfo.uid, formerUserInfo.uid)
                            && TextUtils.equals(userInfo.schids, formerUserInfo.schids)
                            && TextUtils.equals(userInfo.speid, formerUserInfo.speid)) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
            clearForumList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DoAutoRefreshForumEvent event) {
        if (isAdded()) {
            if (event != null && event.doAutoRefreshAllForumInfo) {
                clearForumList();
            }
        }
    }

    /**
     * Empties the shared blocks and redraws before starting a refresh, so stale rows from a
     * previous user or setting are gone while the new load runs.
     */
    private void clearForumList() {
        forumBlocks.clear();
        forumAdapter.notifyDataSetChanged();
        // Triggers the pull-down handler, so this leads to requestForumList with isFromTop true.
        listView.setRefreshing(false);
    }

    private void initTitleBar() {
        // Any failure while setting up the title bar is printed and skipped, leaving the rest of
        // the fragment usable.
        try {
            titleBar = (MyAppTitle) rootView.findViewById(R.id.myNewAppTitle);
            titleBar.initViewsVisible(false, true, true, false, true);
            titleBar.setLeftButton2(0, 0, UrlConfig.blankPadding + UrlConfig.blankPadding);
            titleBar.setAppTitle(getString(R.string.forum_activity_title_string));
            titleBar.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_theaddetail_manage);
            // The right button opens the operate menu, with fast repeat taps ignored.
            titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    if (TimeUtil.isFastClick())
                        return;
                    showOperateMenu();
                }
            });
            titleBar.setOnLeftButton2ClickListener(new MyAppTitle.OnLeftButton2ClickListener() {
                @Override
                public void onLeftButton2Click(View v) {
                    if (TimeUtil.isFastClick())
                        return;
                }
            });
            // This spacer height matches the margin added to the list's top in initViews.
            titleBar.getTopMarginView().getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUserInfo() {
        // Replaces the snapshot; callers that need the previous user must copy it first, as the
        // login event handler does.
        userInfo = UserInfoStore.getUserInfo();
    }

    private void showOperateMenu() {
        // Any earlier popup is closed and dropped so that at most one is shown at a time.
        if (operateDialog != null) {
            if (operateDialog.isShowing()) {
                operateDialog.dismiss();
            }
            operateDialog = null;
        }
        operateDialog = new LayoutPopupWindow(getActivity(), R.layout.view_forum_operate_select_layout);
        operateDialog.getLayoutView().findViewById(R.id.forum_operate_select_audit)
                .setOnClickListener(operateClickListener);
        operateDialog.getLayoutView().findViewById(R.id.forum_operate_select_follow)
                .setOnClickListener(operateClickListener);
        // For non-admins the audit item is hidden; both items still share operateClickListener.
        if (!isAdmin) {
            operateDialog.getLayoutView().findViewById(R.id.forum_operate_select_audit).setVisibility(View.GONE);
        }

        // The menu drops down under the title bar's right button.
        operateDialog.showAsDropDown(titleBar.getRightButton());
    }

    private void openForumThread(ForumModel bean) {
        Intent intent = new Intent(getContext(), ForumThreadListActivity.class);
        // The forum model is passed whole under the FORUM_INFO key for the thread list screen.
        intent.putExtra("FORUM_INFO", bean);
        startActivity(intent);
    }

    /**
     * Three outcomes: not logged in shows the login prompt, logged in without VIP offers the VIP
     * page, and a VIP user opens the forum.
     */
    private void openForumWithVipCheck(final ForumModel bean) {
        if (!AppCommonUtil.isLoggedIn()) {
            new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.user_center_vipnologin_string));
        } else if (!com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(userInfo.vip)) {
            // The dialog's confirm button opens the VIP page URL in BrowserActivity; cancel does
            // nothing.
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), false, new ConfirmDialog.ConfirmDialogListener() {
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
            confirmDialog.setButtonTexts("去看看", "取消");
            confirmDialog.prepare();
            confirmDialog.setMessage(getString(R.string.forum_activity_vip_dialog));
            confirmDialog.show();
        } else {
            // Reached only when the user is logged in and UserUtil reports the stored vip value as
            // VIP.
            openForumThread(bean);
        }
    }

    private void requestForumList(final PullToRefreshBase refreshView, final boolean isFromTop) {
        // Even when no request is made, the refresh animation is still ended so the list does not
        // stay in its loading state.
        if (!isAdded() || isRequesting || userInfo == null) {
            finishRefresh(refreshView);
            return;
        }
        // The three user values fill the placeholders of forumMyUrl in this order: schids, speid,
        // proid.
        forumUrl = String.format((new UrlConfig()).forumMyUrl, userInfo.schids, userInfo.speid, userInfo.proid);
        HttpClient.request(toString(), forumUrl, new HttpResponseCallback<ForumQueryResponse>() {
            @Override
            public void onSuccess(int state, ForumQueryResponse response) {
                handleResponse(state, response);
            }

            @Override
            public void onStart() {
                // The flag is set only while the fragment is attached, unlike the follow and pin
                // calls, which set it unconditionally.
                if (isAdded()) {
                    isRequesting = true;
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the isAdded check so a detached fragment does not stay blocked
                // for later requests.
                isRequesting = false;
                if (isAdded()) {
                    finishRefresh(refreshView);
                }
            }

            public void handleResponse(int state, ForumQueryResponse forumQueryResponse) {
                if (!isAdded()) {
                    return;
                }
                // A null response or null res leaves the current blocks and isAdmin untouched.
                if (forumQueryResponse != null && forumQueryResponse.res != null) {
                    // A pull-down replaces all blocks; a pull-up keeps the existing ones and
                    // appends the new blocks after them.
                    if (isFromTop) {
                        forumBlocks.clear();
                    }
                    // Each non-empty list becomes its own block. For example, three followed
                    // forums and no recommendations give one block, titled 我的论坛, with three rows.
                    if (forumQueryResponse.res.list != null && forumQueryResponse.res.list.size() > 0) {
                        MyForumBlockModel myForumBlockModel = new MyForumBlockModel();
                        myForumBlockModel.title = "我的论坛";
                        myForumBlockModel.contentList = new LinkedList<>();
                        myForumBlockModel.contentList.addAll(forumQueryResponse.res.list);
                        forumBlocks.add(myForumBlockModel);
                    }
                    if (forumQueryResponse.res.recommend != null && forumQueryResponse.res.recommend.size() > 0) {
                        MyForumBlockModel myForumBlockModel = new MyForumBlockModel();
                        myForumBlockModel.title = "推荐订阅";
                        myForumBlockModel.contentList = new LinkedList<>();
                        myForumBlockModel.contentList.addAll(forumQueryResponse.res.recommend);
                        forumBlocks.add(myForumBlockModel);
                    }
                    // Any value other than "1", including null, turns admin off.
                    if ("1".equals(forumQueryResponse.res.isadmin)) {
                        isAdmin = true;
                    } else {
                        isAdmin = false;
                    }
                    // forumAdapter is notified here while the follow and pin handlers notify
                    // dragAdapter; both end with the list redrawn.
                    forumAdapter.notifyDataSetChanged();
                    if (!isFromTop) {
                        // For appended loads, compares the reported total with the size of the
                        // followed list just received to decide on the no-more-data tip.
                        pager.showNoMoreDataTip(getContext(), forumQueryResponse.res.total, forumQueryResponse.res.list.size());
                    }
                }
            }
        });
    }

    private void finishRefresh(final PullToRefreshBase refreshView) {
        // Completion is posted to the view's message queue, so it runs after the current callback
        // returns, including when requestForumList bails out from inside the refresh listener
        // itself.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Same fast-click and attached checks as the list item handler.
        if (TimeUtil.isFastClick() || !isAdded())
            return;
        switch (v.getId()) {
            case R.id.forum_list_footer_view_text:
                openMoreForum();
                // Records that the footer entry was used, separately from the popup's follow
                // entry.
                GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_moreforum_bot, "0");
                break;
            case R.id.forum_list_header_hotthread:
                startActivity(new Intent(getContext(), HotThreadActivity.class));
                break;
            case R.id.forum_list_header_hotforum:
                startActivity(new Intent(getContext(), HotForumActivity.class));
                break;
        }
    }

    private void openMoreForum() {
        startActivity(new Intent(getContext(), MoreForumActivity.class));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the chosen menu action, then closes and drops the popup; a fast repeat tap returns
     * early and leaves the popup open.
     */
    private View.OnClickListener operateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastClick() || !isAdded())
                return;
            switch (v.getId()) {
                case R.id.forum_operate_select_follow:
                    openMoreForum();
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_moreforum_top, "0");
                    break;
                case R.id.forum_operate_select_audit:
                    // Opens the audit screen with a null second argument.
                    AudtThreadsActivity.start(getActivity(), null);
                    break;
            }
            operateDialog.dismiss();
            operateDialog = null;

        }
    };

    /**
     * Asks the server to pin a forum and, on success, moves it to the front of the first block.
     */
    private void moveToTop(int position) {
        if (!isAdded() || isRequesting) {
            return;
        }
        // The position from the drag adapter is resolved through forumAdapter, and the result is
        // cast to ForumModel.
        final ForumModel itemInfo = (ForumModel) forumAdapter.getItem(position);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", itemInfo.id);
        HttpClient.requestWithParams(toString(), (new UrlConfig()).forumTopUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int state, InterfaceResponseBase response) {
                handleResponse(state, response);
            }

            @Override
            public void onStart() {
                isRequesting = true;
            }

            @Override
            public void onFinish() {
                isRequesting = false;
            }

            public void handleResponse(int state, InterfaceResponseBase interfaceResponse) {
                if (!isAdded()) {
                    return;
                }
                if (interfaceResponse != null) {
                    // The server state is a string; one that does not parse stays 0 and counts as
                    // failure. For example, "1" moves the forum and "0" or "ok" shows errmsg.
                    int res = 0;
                    try {
                        res = Integer.parseInt(interfaceResponse.state);
                    } catch (Exception e) {

                    }
                    if (res > 0) {
                        // A rank of 10 marks the forum as pinned, and cancelTop sets it back to 1.
                        itemInfo.rank = 10;
                        // Removing and re-adding by the same object moves it without duplicating
                        // it; the first block is assumed to hold the followed forums.
                        forumBlocks.getFirst().contentList.remove(itemInfo);
                        forumBlocks.getFirst().contentList.addFirst(itemInfo);
                        dragAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(interfaceResponse.errmsg, 1000);
                    }
                }
            }
        });
    }

    /**
     * Mirrors moveToTop: on success the forum's rank drops to 1 and it moves to the end of the
     * first block.
     */
    private void cancelTop(final int position) {
        if (!isAdded() || isRequesting) {
            return;
        }
        final ForumModel itemInfo = (ForumModel) forumAdapter.getItem(position);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", itemInfo.id);
        HttpClient.requestWithParams(toString(), (new UrlConfig()).forumDelTopUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int state, InterfaceResponseBase response) {
                handleResponse(state, response);
            }

            @Override
            public void onStart() {
                isRequesting = true;
            }

            @Override
            public void onFinish() {
                isRequesting = false;
            }

            public void handleResponse(int state, InterfaceResponseBase interfaceResponse) {
                if (!isAdded()) {
                    return;
                }
                if (interfaceResponse != null) {
                    int res = 0;
                    try {
                        res = Integer.parseInt(interfaceResponse.state);
                    } catch (Exception e) {

                    }
                    if (res > 0) {
                        itemInfo.rank = 1;
                        forumBlocks.getFirst().contentList.remove(itemInfo);
                        // Unpinned forums go to the end, after any still-pinned ones at the front.
                        forumBlocks.getFirst().contentList.addLast(itemInfo);
                        dragAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(interfaceResponse.errmsg, 1000);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to unfollow the forum at this position and, on success, removes it from the
     * first block.
     */
    private void unfollowForum(final int position) {
        if (!isAdded() || isRequesting) {
            return;
        }
        String reqUrl = (new UrlConfig()).forumDelFollowUrl;
        final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", forum.id);
        HttpClient.requestWithParams(toString(), reqUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int state, InterfaceResponseBase response) {
                handleResponse(state, response);
            }

            @Override
            public void onStart() {
                isRequesting = true;
            }

            @Override
            public void onFinish() {
                // Unlike the other three calls, this one also runs the base class's onFinish
                // before clearing the flag.
                super.onFinish();
                isRequesting = false;
            }

            public void handleResponse(int state, InterfaceResponseBase response) {
                if (!isAdded()) {
                    return;
                }
                if (response != null) {
                    int res = 0;
                    try {
                        res = Integer.parseInt(response.state);
                    } catch (Exception e) {

                    }
                    if (res > 0) {
                        // The forum is removed from the first block without being added to the
                        // recommended block.
                        forumBlocks.getFirst().contentList.remove(forum);
                        dragAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(response.errmsg, 1000);
                    }
                }
            }
        });
    }

    /**
     * Called from ForumAdapter's follow button with the tapped model; on success that same object
     * moves from the recommended block into the followed block.
     */
    public void followForum(final ForumModel itemInfo) {
        if (!isAdded() || isRequesting) {
            return;
        }
        String reqUrl = (new UrlConfig()).forumAddFollowUrl;
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", itemInfo.id);
        HttpClient.requestWithParams(toString(), reqUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int state, InterfaceResponseBase response) {
                handleResponse(state, response);
            }

            @Override
            public void onStart() {
                isRequesting = true;
            }

            @Override
            public void onFinish() {
                isRequesting = false;
            }

            public void handleResponse(int state, InterfaceResponseBase response) {
                if (!isAdded()) {
                    return;
                }
                if (response != null) {
                    int res = 0;
                    try {
                        res = Integer.parseInt(response.state);
                    } catch (Exception e) {

                    }
                    if (res > 0) {
                        // Marks the model as followed before it moves, so the adapter shows the
                        // new state.
                        itemInfo.follow_state = "1";
                        //尝试从最后一个分组中移除该项
                        try {
                            forumBlocks.getLast().contentList.remove(itemInfo);
                        } catch (Exception e) {

                        }
                        // Fewer than two blocks means no followed block is there to add to. For
                        // example, with blocks [recommended] the size is 1, so a new followed
                        // block is put first, giving [followed, recommended]; with [followed,
                        // recommended] the forum is appended to the first.
                        if (forumBlocks.size() < 2) {
                            MyForumBlockModel myForumBlockModel = new MyForumBlockModel();
                            myForumBlockModel.title = "我的论坛";
                            myForumBlockModel.contentList = new LinkedList<>();
                            myForumBlockModel.contentList.addLast(itemInfo);
                            forumBlocks.addFirst(myForumBlockModel);

                        } else {
                            forumBlocks.getFirst().contentList.addLast(itemInfo);

                        }
                        // The drag adapter wraps forumAdapter, so notifying it redraws the changed
                        // blocks.
                        dragAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(response.errmsg, 1000);
                    }
                }
            }
        });
    }


}
