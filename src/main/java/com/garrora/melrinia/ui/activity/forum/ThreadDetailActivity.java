/*
 * Shows one forum thread as a paged list of posts, loaded one page at a time from the topic-list
 * endpoint and turned into adapter rows by buildPostItems and expandPostItem: a header, body
 * pieces, vote, activity or type extras, and a footer. Paging state lives in skipOffset,
 * loadedCount, currentPage and maxPage. The load*Page helpers and jumpToPage pick a skip and
 * requestPosts sends it. The response handler replaces the rows, recomputes the page indicator and
 * scrolls through scrollToPosition, which also clears the isRequesting guard. Overlays (filter
 * menu, page wheel, admin popups) share a dimmed content layer and are closed first by any click
 * or back press. The onEvent handlers react to login, reply, attachment and VIP events, and the
 * screen also handles collecting, sharing, voting and admin actions.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.daldaza.util.Md5Utils;
import com.daldaza.widget.photo.AnimationPhotoView;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.OnWheelClickedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.listener.OnVoteClickListener;
import com.garrora.melrinia.adapter.PostAdapter;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.CreateThreadEvent;
import com.garrora.melrinia.bean.DownLoadAttachmentsEvent;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.PostActivityModel;
import com.garrora.melrinia.bean.PostDetailModel;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadManageEvent;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.VipIconClickEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.PostResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.CollectionHandler;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.activity.ucenter.ShareActivity;
import com.garrora.melrinia.ui.view.CreateThreadSuccessView;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.garrora.melrinia.ui.view.LayoutPopupWindow;
import com.melrinia.kyforum.ui.view.ThreadManagePopupWindow;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.VersionChecker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 论坛帖子（话题）详情
 */
public class ThreadDetailActivity extends NewBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Starts hidden and is toggled by showTitleMenu and hideTopMenu, which slide it in from above
     * its own height.
     */
    private LinearLayout topMenuLayout;//头部下拉菜单布局
    private RadioGroup topRadioGroup;//头部下拉菜单
    /**
     * Dim overlay behind the menus. It is made clickable while a menu or the page panel is open,
     * so a tap on it reaches onClick, which closes that overlay.
     */
    private RelativeLayout contentLayout;//帖子内容布局
    private PullToRefreshListView listView;//帖子列表
    private TextView pageNumView;//页码显示
    private ImageButton commentTipButton;//添加评论按钮
    private ImageButton collectionButton;//收藏按钮
    /**
     * While this is visible, a back press zooms it back to its thumbnail instead of leaving the
     * screen.
     */
    private AnimationPhotoView bigImageView;//全屏显示图片
    private LinearLayout createResultLayout;//新回复或新话题的结果提示
    private ImageView pageLeftView;//左侧页码按钮
    private ImageView pageRightView;//右侧页码按钮
    private TextView pageCancelView;//页码选择取消按钮
    private TextView pageCommitView;//页码选择完成按钮
    /**
     * Holds the 1-based page to jump to. The wheel writes into it, and a text watcher clamps it to
     * maxPage.
     */
    private EditText pageInput;//页码选择编辑框
    private LinearLayout pageNumLayout;//页码选择器布局
    private WheelView pageWheel;//页面选择器
    private boolean isCollected = false;//收藏状态标记
    /**
     * Set in requestPosts before sending and cleared for list loads only in the runnable posted by
     * scrollToPosition. The manage and vote requests set and clear it in their own start and
     * finish callbacks.
     */
    private boolean isRequesting = false;//加载标记，避免重复请求
    /**
     * True only for a pull-up load, so the response handler can tell when a pull-up returned
     * nothing new.
     */
    private boolean isPullingUp = false;//是否是上拉加载更多的请求
    /**
     * Captured per request in requestPosts, so a response for a filter that is no longer selected
     * is dropped.
     */
    private String queryType = PostModel.PostQueryTypeEnum.NORMAL.getValue();//请求帖子列表的查询类型
    private PostAdapter postAdapter;//帖子列表适配器
    /**
     * Index of the first post to request. The server's returned skip overwrites it on each
     * successful response.
     */
    private int skipOffset = 0;//查询的起始位置
    /**
     * Position just past the last post of the page on screen, computed as skip plus list size. For
     * example, skip 40 with 5 posts gives 45.
     */
    private int loadedCount = 0;//加载的数据条数
    /**
     * All page arithmetic in the load helpers, jumpToPage and updatePageIndicator divides by this
     * value.
     */
    private int pageSize = 20;//每页显示的数据数
    /**
     * Adapter rows for the page on screen only. Each response clears and refills the list rather
     * than appending to it.
     */
    private LinkedList<PostItemModel> postItems;//数据列表
    private ThreadInfoModel threadInfo;//帖子（话题）具体信息
    private ThreadModel threadModel;//帖子（话题）基本信息
    /**
     * Recomputed in updatePageIndicator, and falls back to 1 when the reply count cannot be
     * parsed.
     */
    private int totalPosts = 0;//帖子（话题）总数据量，等于总回复数+楼主一条
    private int maxPostCount = 1000;
    private View headerView;//头部显示布局
    private TextView headerCommentView;//头部评论数
    private TextView headerForumView;//头部所属论坛
    private TextView headerTitleView;//头部标显示
    /**
     * The last topic-list URL built by requestPosts, written to the debug log.
     */
    private String requestUrl;//请求的链接
    private TextView titleView;
    private RelativeLayout titleLayout;
    private View rightButtonWrapper;//右侧管理按钮
    /**
     * Sent with the next request and cleared as soon as a response arrives, so only that one load
     * scrolls to the post.
     */
    private String targetPostId = "";//当前列表中要定位的某一个帖子
    /**
     * Set from the total post count in updatePageIndicator. The page wheel and jump panel are
     * offered only when it is at least 2.
     */
    private int maxPage = 0;//总页数
    /**
     * The 1-based page on screen, derived from loadedCount in updatePageIndicator. The arrow
     * buttons compare it with 1 and with maxPage.
     */
    private int currentPage = 0;//当前页码
    private CommonDialog loginTipDialog;//登录提示对话框
    /**
     * Set only when shouldContinue found a thread to show. onCreate skips its setup otherwise.
     */
    private boolean isDataReady = false;//页面数据是否有效
    /**
     * Shared helper used for login checks, opening download links and the last-page tip.
     */
    private AppCommonUtil actionHelper = new AppCommonUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setup below runs only when a thread was resolved from the intent. Otherwise
        // shouldContinue has already shown an error toast and finished the activity.
        if (isValid() && isDataReady == true) {
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            // Failures while initialising the share SDK are swallowed, so the thread can still be
            // shown without sharing.
            try {
                ShareSDK.initSDK(this);
            } catch (Exception e) {
            }
            getLoadingLayout().showProgress();
            if (listView != null) {
                // Puts the list into its refreshing state without scrolling it. The loading layout
                // above already shows progress.
                listView.setRefreshing(false);
            }
            // Guests get a blocking login prompt, and cancelling that prompt closes the screen.
            showLoginTip();
        }
    }


    /**
     * Resolves the thread to show from the launching intent. It takes either a link model carrying
     * tid, skip and pid, or a serialized thread model plus an optional post id. It returns false
     * and finishes with a toast when no thread model results, for example when a link intent lacks
     * its model extra.
     */
    @Override
    protected boolean shouldContinue() {
        boolean ret = false;
        boolean isFromScan = getIntent().getBooleanExtra(AppUrls.extraIsFromPostUrl, false);
        if (isFromScan) {
            UrlTurnModel urlTurnModel = (UrlTurnModel) getIntent().getSerializableExtra(AppUrls.extraPostUrlData);
            if (urlTurnModel != null) {
                ThreadModel entity = new ThreadModel();
                threadModel = entity;
                threadModel.id = urlTurnModel.tid;
                //设置下级跳转的数据
                skipOffset = urlTurnModel.skip;
                targetPostId = urlTurnModel.pid;
            }
        } else {
            threadModel = (ThreadModel) getIntent().getSerializableExtra(
                    "THREAD_INFO");

            targetPostId = getIntent().getStringExtra(
                    "THREAD_POST_ID");
        }

        if (threadModel == null) {
            ToastUtil.show("数据错误",
                    1000);
            finish();
        } else {
            ret = true;
            isDataReady = true;
        }
        return ret;
    }


    @Override
    protected String getPageName() {
        return getString(R.string.activity_threaddetail_title_string);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_threaddetail;
    }

    @Override
    protected void initViews() {
        //获得控件引用
        titleLayout = (RelativeLayout) findView(R.id.activity_threaddetail_titlelayout);
        rightButtonWrapper = findView(R.id.activity_threaddetail_RightButtonWraper);
        titleView = (TextView) findView(R.id.activity_threaddetail_titletext_textview);
        topMenuLayout = (LinearLayout) findView(R.id.activity_threaddetail_btnlayout);
        topRadioGroup = (RadioGroup) findView(R.id.activity_threaddetail_topradiogroup);
        contentLayout = (RelativeLayout) findView(R.id.activity_threaddetail_content_layout);
        listView = (PullToRefreshListView) findView(R.id.activity_threaddetail_listview);
        pageNumView = (TextView) findView(R.id.activity_threaddetail_pagenum);
        commentTipButton = (ImageButton) findView(R.id.activity_threaddetail_commenttip_btn);
        collectionButton = (ImageButton) findView(R.id.activity_threaddetail_collection_btn);
        bigImageView = (AnimationPhotoView) findView(R.id.activity_threaddetail_bigmage);
        createResultLayout = (LinearLayout) findView(R.id.activity_threaddetail_createresult_layout);
        pageLeftView = (ImageView) findView(R.id.activity_threaddetail_pagenum_left);
        pageRightView = (ImageView) findView(R.id.activity_threaddetail_pagenum_right);
        pageCancelView = (TextView) findView(R.id.threaddetail_btn_pagenum_cancle);
        pageCommitView = (TextView) findView(R.id.threaddetail_btn_pagenum_commit);
        pageInput = (EditText) findView(R.id.threaddetail_btn_pagenum);
        pageNumLayout = (LinearLayout) findView(R.id.activity_threaddetail_pagenumlayout);
        pageWheel = (WheelView) findView(R.id.threaddetail_btn_pagenum_wheel);
        pageNumLayout.setVisibility(View.GONE);

        topRadioGroup.setOnCheckedChangeListener(this);

        topMenuLayout.setVisibility(View.GONE);

        // This listener only closes the filter menu on touch-down. It returns false, so list
        // scrolling and clicks are unaffected.
        listView.getRefreshableView().setOnTouchListener(touchListener);


        // Both pull directions are active: pulling down loads the previous page and pulling up
        // loads the next one, as wired in initListeners.
        listView.setMode(Mode.BOTH);
        // Keeps the child views of the list from taking focus, so focus stays on the list itself.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), View.OVER_SCROLL_NEVER);


        headerView = LayoutInflater.from(this)
                .inflate(
                        R.layout.thread_detaillist_header_view,
                        null);
        headerTitleView = (TextView) headerView
                .findViewById(R.id.thread_detail_list_header_title);
        headerCommentView = (TextView) headerView
                .findViewById(R.id.thread_detail_list_header_comments);
        headerForumView = (TextView) headerView
                .findViewById(R.id.thread_detail_list_header_foruminfo);
        // The header view occupies a list position, and scrollToPosition adds the header count
        // back when it targets a post row.
        listView.getRefreshableView().addHeaderView(headerView);


        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.thread_detail_list_footer_empty, null);
        // The footer stays after all post rows, whatever page is loaded.
        listView.getRefreshableView().addFooterView(emptyView);

        // The overlay stays unclickable until a menu or the page panel opens, so touches pass
        // through to the list.
        contentLayout.setClickable(false);

        listView.getRefreshableView().requestFocus();
        listView.getRefreshableView().requestFocusFromTouch();

        pageWheel.setDrawShadows(false);//页面选择器没有阴影

        rightButtonWrapper.setVisibility(View.GONE);//隐藏右侧管理按钮
    }


    @Override
    protected void initData() {
        // Turns a null post id into an empty string, because requestPosts formats it straight into
        // the URL.
        if (TextUtils.isEmpty(targetPostId)) {
            targetPostId = "";
        }
        // Shows the title and reply count from the intent model until the first response replaces
        // them with server values.
        headerTitleView.setText(threadModel.title);
        headerCommentView.setText(threadModel.posts);

        postItems = new LinkedList<PostItemModel>();
        // The adapter holds this same list instance, so later clear and addAll calls followed by
        // notifyDataSetChanged update it in place.
        postAdapter = new PostAdapter(this, postItems);
        listView.setAdapter(postAdapter);
        updateCollectionIcon();

        // One banner is reused for reply results and for attachment coin notices.
        createSuccessView = new CreateThreadSuccessView(this);
        createResultLayout.addView(createSuccessView);

        // This list must exist before the first response, because expandPostItem adds to it.
        imageUrls = new ArrayList<String>();

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.activity_threaddetail_leftbutton_wraper)
                .setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_leftbutton_image)
                .setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_titletext_layout)
                .setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_titletext_textview)
                .setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_title_downarrow)
                .setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_RightButtonWraper)
                .setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_RightButton_textview)
                .setOnClickListener(this);
        pageLeftView.setOnClickListener(this);
        pageRightView.setOnClickListener(this);
        pageCancelView.setOnClickListener(this);
        pageCommitView.setOnClickListener(this);
        pageNumView.setOnClickListener(this);
        commentTipButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        findViewById(R.id.activity_threaddetail_share_btn).setOnClickListener(
                this);
        headerForumView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // Pull gestures are ignored while a request is running. The refresh indicator then stays
        // until the running request's scrollToPosition completes it.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isRequesting == false) {
                    // A pull-down never jumps to the end of the list after loading.
                    isLoadingForward = false;
                    loadPreviousPage();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isRequesting == false) {
                    // Marks the load as a pull-up, so handleResponse can detect that no further
                    // posts came back.
                    isPullingUp = true;
                    isLoadingForward = false;
                    loadNextPage();
                }
            }

        });
        // Pauses image loading while the list is scrolled or flung.
        listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true));

        pageWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel items are zero-based, so item 0 writes page 1 into the input.
                pageInput.setText(String.valueOf(newValue + 1));
            }
        });
        pageWheel.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                pageInput.setText(String.valueOf(itemIndex + 1));
                // Tapping a wheel item jumps at once through the commit button's click handling,
                // which the onClick overlay check lets through.
                pageCommitView.performClick();
            }
        });

        pageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Clamps typed pages above maxPage; for example, typing 7 with 3 pages rewrites the
            // input to 3. Text that is not a number parses as 0 and is left as typed.
            @Override
            public void afterTextChanged(Editable s) {
                int page = 0;
                try {
                    page = Integer.parseInt(s.toString().trim());
                } catch (Exception e) {
                }
                if (page > maxPage) {
                    pageInput.setText("" + maxPage);
                }
            }
        });

        // Row callbacks from the adapter: reply opens the composer for that post, and vote sends
        // the vote request.
        postAdapter.setThreadDetailOperateListener(new OnVoteClickListener() {

            @Override
            public void onReply(PostItemModel data) {
                if (isFinishing() == false) {
                    Intent intent = new Intent(ThreadDetailActivity.this,
                            CreateThreadActivity.class);
                    intent.putExtra("IS_CREATE_THREAD", false);
                    intent.putExtra("CREATE_POST_POSTENTITY", data);
                    startActivity(intent);
                    // Lets the CreateThreadEvent handler know that the reply started from this
                    // screen.
                    isReplyPending = true;
                }
            }

            @Override
            public void onVote(PostVoteDetailModel vote, PostItemModel model) {
                if (isFinishing() == false) {
                    votePost(vote, model);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is ignored, so destruction always completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * 请求成功后页面内数据有了帖子标题、版块等收集信息后，上报收集信息
     */
    private void trackThreadView() {
        // Needs the server thread info for the forum name and type, so nothing is sent before the
        // first successful response.
        if (threadInfo != null) {
            String queryName;
            // Maps the current filter to a label. The descending and owner-only checks below
            // override the first choice, and an unknown type keeps the fixed fallback label.
            if (PostModel.PostQueryTypeEnum.NORMAL.getValue().equals(queryType)) {
                queryName = getString(R.string.activity_threaddetail_allinfo_string);
            } else {
                queryName = "全部";
            }
            if (PostModel.PostQueryTypeEnum.DESC.getValue().equals(queryType)) {
                queryName = getString(R.string.activity_threaddetail_descinfo_string);
            }
            if (PostModel.PostQueryTypeEnum.MASTER.getValue().equals(queryType)) {
                queryName = getString(R.string.activity_threaddetail_master_string);
            }


            // The view path is the forum prefix, the forum name, and an underscore-joined label of
            // filter, thread type and a fixed topic suffix, joined by the analytics path
            // separator.
            StringBuilder buffer = new StringBuilder();
            buffer.append(GAHelper.ga_view_forum).append(AnalyticsUtils.pathSeparator)
                    .append(threadInfo.fname).append(AnalyticsUtils.pathSeparator)
                    .append(AnalyticsUtils.joinWithUnderscore(new String[]{queryName, threadInfo.type, "topic"}));

            GAHelper.sendView(buffer.toString());
        }
    }

    /**
     * 登录状态变化后继续收藏操作，并关闭登录提示
     */
    public void onEvent(OnLoginChangedEvent event) {
        //登录成功
        if (event != null && event.isLoginChanged) {
            // The collect button set collectPending to 1 before its login check, so a collect
            // attempt that was interrupted by logging in resumes here.
            if (collectPending == 1) {
                toggleCollection();
            }

            // A successful login also removes the guest prompt that showLoginTip put up.
            if (loginTipDialog != null && loginTipDialog.isShowing()) {
                loginTipDialog.dismiss();
                loginTipDialog = null;
            }
        }
    }

    /**
     * Replaces any earlier prompt, then shows guests only a dialog that cannot be cancelled by
     * back or an outside tap. Confirming opens the login screen, and cancelling finishes this
     * activity.
     */
    private void showLoginTip() {
        if (loginTipDialog != null) {
            if (loginTipDialog.isShowing()) {
                loginTipDialog.dismiss();
            }
            loginTipDialog = null;
        }
        if (AppCommonUtil.isLoggedIn() == false) {
            loginTipDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogListener() {

                @Override
                public void onCommit() {
                    Intent intent = new Intent(ThreadDetailActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }, false);
            loginTipDialog.setCancelable(false);
            loginTipDialog.setCanceledOnTouchOutside(false);
            loginTipDialog.hideTitleLine();
            loginTipDialog.setMessage(getString(R.string.thead_detail_noloagin_string));
            loginTipDialog.show();
        }
    }

    /**
     * Set to true only by the reply handler before loadLastPage in all-posts mode, so the new
     * reply at the end comes into view. It is reset after every load.
     */
    boolean isLoadingForward = false;//加载完成后是否定位到列表末尾

    private boolean isReplyPending = false;//标记是否在进行回复

    /**
     * 回复成功通知，某些处理操作等
     */
    public void onEvent(CreateThreadEvent event) {
        // Ignores thread-creation events and replies that did not start here. The pending flag is
        // consumed, so one reply triggers one refresh.
        if (isReplyPending && event != null && event.isCreateThread == false && isFinishing() == false) {
            isReplyPending = false;
            // A post held for review only shows an information dialog and leaves the list
            // unchanged.
            if (event.isDoCheck) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ThreadDetailActivity.this);
                dialog.setTitle(R.string.create_post_docheck_tiptitle_string);
                dialog.setMessage(R.string.create_post_docheck_tip_string);
                dialog.setPositiveButton(R.string.info_btn_commit_string, null);
                dialog.show();
            } else {
                //刷新
                switch (topRadioGroup.getCheckedRadioButtonId()) {
                    // In all-posts order the new reply sits on the last page, and in descending
                    // order on the first. The owner-only filter is not reloaded, but the success
                    // banner still shows.
                    case R.id.activity_threaddetail_allinfo:
                        isLoadingForward = true;
                        loadLastPage();
                        break;
                    case R.id.activity_threaddetail_descinfo:
                        isLoadingForward = false;
                        loadFirstPage();
                        break;

                    default:
                        break;
                }
                // Shows the coins earned; for example, conin 5 is shown as +5.
                createSuccessView.showSuccess("发表成功", "+" + event.conin);
            }
        }
    }

    /**
     * 更新附件下载提示
     */
    public void onEvent(final DownLoadAttachmentsEvent event) {
        if (event != null) {
            if (event.isSucced) {
                // A coin cost other than "0" is shown as a deduction, such as -3, and the download
                // link opens once the banner finishes. A free attachment opens at once.
                if (!"0".equals(event.numOfCoin)) {
                    createSuccessView.showCoin("-" + event.numOfCoin);
                    createSuccessView.setOnFinish(new CreateThreadSuccessView.OnFinishListener() {

                        @Override
                        public void onFinish() {
                            actionHelper.openUri(ThreadDetailActivity.this, event.downLoadUrl);
                        }
                    });
                } else {
                    createSuccessView.setOnFinish(null);
                    actionHelper.openUri(this, event.downLoadUrl);
                }
            } else {
                // On failure the server message is shown in the banner and no link opens. Clearing
                // the finish listener stops a listener from an earlier download from opening its
                // link.
                createSuccessView.setOnFinish(null);
                createSuccessView.showCoin(event.errorMsg);
            }
        }
    }

    public void onEvent(VipIconClickEvent event) {
        KYApplication app = KYApplication.getInstance();
        if (app != null) {
            UserInfoStore.getUserInfo();
        }
        // Guests get the login dialog. Logged-in users open the VIP page in the in-app browser,
        // with the subject id passed as channelid.
        if (!AppCommonUtil.isLoggedIn()) {
            actionHelper.checkLoginOrShowDialog(ThreadDetailActivity.this, getString(R.string.user_center_vipnologin_string));
        } else {

            Intent intent = new Intent(ThreadDetailActivity.this,
                    BrowserActivity.class);
            intent.putExtra("BROWSER_URL_INFO", (new UrlConfig().vipUrl + "?channelid=" + TikuUrls.subjectIdA));
            startActivity(intent);
        }
    }


    /**
     * Clicks are handled in layers. After a fast-click guard, an open filter menu, an open page
     * panel (except for its commit button), the manage popup or the admin menu is closed, and the
     * click goes no further. The view id is dispatched only when no overlay is open.
     */
    @Override
    public void onClick(View view) {
        if (TimeUtil.isFastClick() == false) {
            if (topMenuLayout.getVisibility() == View.VISIBLE) {
                hideTopMenu();
            } else {
                // The commit button is exempt, so a jump can be confirmed while the panel is
                // showing.
                if (pageNumLayout.getVisibility() == View.VISIBLE && view.getId() != R.id.threaddetail_btn_pagenum_commit) {
                    hidePageJumpPanel();
                } else {
                    if (threadManageDialog != null && threadManageDialog.isShowing()) {
                        threadManageDialog.dismiss();
                        threadManageDialog = null;
                    } else if (threadMenu != null && threadMenu.isShowing()) {
                        threadMenu.dismiss();
                        threadMenu = null;
                    } else {
                        switch (view.getId()) {
                            case R.id.activity_threaddetail_leftbutton_wraper:
                            case R.id.activity_threaddetail_leftbutton_image:
                                onBackPressed();
                                break;
                            case R.id.activity_threaddetail_titletext_layout:
                            case R.id.activity_threaddetail_titletext_textview:
                            case R.id.activity_threaddetail_title_downarrow:
                                showTitleMenu();
                                break;
                            case R.id.activity_threaddetail_RightButtonWraper:
                            case R.id.activity_threaddetail_RightButton_textview:
                                showRightMenu();
                                break;
                            case R.id.activity_threaddetail_commenttip_btn:
                                // The reply goes ahead only when the login check returns false and
                                // thread info has loaded, because the draft is built from that
                                // info.
                                if (actionHelper.checkLoginOrShowDialog(this, "登录后添加回复") == false && threadInfo != null) {
                                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_reply_bot, threadInfo.fname);
                                    // Builds a reply draft with no target post, carrying the forum
                                    // id, the thread id and the thread author's name.
                                    PostItemModel data = new PostItemModel();
                                    data.postModel = new PostModel();
                                    data.postModel.fid = threadInfo.fid;
                                    data.postModel.tid = threadInfo.id;
                                    data.theradInfoModel = threadInfo;
                                    data.postModel.uname = threadModel.uname;

                                    data.theradInfoModel = threadInfo;
                                    Intent intent = new Intent(this,
                                            CreateThreadActivity.class);
                                    intent.putExtra("IS_CREATE_THREAD", false);
                                    intent.putExtra("CREATE_POST_POSTENTITY", data);
                                    startActivity(intent);
                                    isReplyPending = true;
                                }
                                break;
                            case R.id.activity_threaddetail_share_btn:
                                shareThread();
                                break;
                            case R.id.activity_threaddetail_collection_btn: {
                                // Set before the login check, so that OnLoginChangedEvent can
                                // resume the collect once a login succeeds.
                                collectPending = 1;
                                if (actionHelper.checkLoginOrShowDialog(this, "登录后添加到我的收藏") == false) {
                                    // On first use the collection guide is shown, and the toggle
                                    // waits for it to complete. The stored flag makes later taps
                                    // toggle at once.
                                    if (AccountPreferences.getInstance(KYApplication.getInstance()).getCollectionGuide() == false) {
                                        new GuideHelper().showGuide(this, R.layout.view_guid_tab_coll, new GuideHelper.GuideCallback() {

                                            @Override
                                            public void onComplete() {
                                                AccountPreferences.getInstance(KYApplication.getInstance()).setCollectionGuide(true);
                                                toggleCollection();
                                            }
                                        });
                                    } else {
                                        toggleCollection();
                                    }
                                }
                            }
                            break;
                            case R.id.activity_threaddetail_pagenum_left: {
                                // The previous page is refused on page 1. A currentPage of 0
                                // (nothing loaded yet) is also treated as the first page.
                                if (currentPage <= 1) {
                                    //已经是第一页
                                    ToastUtil.showById(R.string.info_list_toppage_tip_string, 1000);
                                } else {
                                    loadPreviousPage();
                                }
                            }
                            break;
                            case R.id.activity_threaddetail_pagenum: {
                                showPageJumpPanel();
                            }
                            break;
                            case R.id.activity_threaddetail_pagenum_right: {
                                // Only an exact match with maxPage counts as the last page.
                                if (currentPage == maxPage) {
                                    //已经是最后一页，提示
                                    ToastUtil.showById(R.string.info_list_lastpage_tip_string, 1000);
                                } else {
                                    loadNextPage();
                                }
                            }
                            break;
                            case R.id.thread_detail_list_header_foruminfo: {
                                // Opens the thread's forum list. NO_HISTORY keeps that screen out
                                // of the back stack once it is left, and NO_ANIMATION skips the
                                // transition.
                                if (threadModel != null && TextUtils.isEmpty(threadModel.id) == false
                                        && threadInfo != null) {
                                    GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_title_forum, threadInfo.fname);
                                    Intent data = new Intent(ThreadDetailActivity.this, ForumThreadListActivity.class);
                                    ForumModel entity = new ForumModel();
                                    entity.id = threadInfo.fid;
                                    entity.name = threadInfo.fname;
                                    data.putExtra("FORUM_INFO", entity);
                                    data.putExtra("FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD", true);
                                    data.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(data);
                                }
                            }
                            break;
                            case R.id.threaddetail_btn_pagenum_cancle: {
                                hidePageJumpPanel();
                            }
                            break;
                            case R.id.threaddetail_btn_pagenum_commit: {
                                // The panel input is 1-based while jumpToPage takes a zero-based
                                // page, so input 3 asks for page index 2, which is skip 40 at 20
                                // per page. Empty or invalid input parses to 0 and nothing loads.
                                hidePageJumpPanel();
                                String pageString = pageInput.getEditableText().toString();
                                int inputPage = 0;
                                try {
                                    inputPage = Integer.parseInt(pageString);
                                } catch (Exception e) {
                                }
                                LogUtil.debug(pageString + "----" + inputPage);
                                if (inputPage > 0) {
                                    jumpToPage(inputPage - 1);
                                }
                            }
                            break;

                            default:
                                break;
                        }
                    }
                }
            }

        }
    }

    //右侧管理菜单
    private LayoutPopupWindow threadMenu = null;

    /**
     * 显示帖子管理的下拉菜单
     */
    private void showRightMenu() {
        // Any previous menu is dismissed and dropped before a new one is built, so the field only
        // ever refers to the menu on screen.
        if (threadMenu != null) {
            if (threadMenu.isShowing()) {
                threadMenu.dismiss();
            }
            threadMenu = null;
        }
        threadMenu = new LayoutPopupWindow(ThreadDetailActivity.this, R.layout.view_thread_manage_select_layout);

        threadMenu.getLayoutView().findViewById(R.id.thread_manage_select_del).setOnClickListener(menuClickListener);
        threadMenu.getLayoutView().findViewById(R.id.thread_manage_select_manage).setOnClickListener(menuClickListener);

        // Anchored under the admin button, which only becomes visible once the server marks the
        // user as an admin.
        threadMenu.showAsDropDown(rightButtonWrapper);
    }

    /**
     * 点击管理帖子的菜单后的操作处理
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Either choice opens the matching popup and then closes this menu; fast repeat taps
            // are ignored.
            if (TimeUtil.isFastClick() == false) {
                switch (v.getId()) {
                    case R.id.thread_manage_select_del:
                        //删除帖子
                        showManageDialog(true);
                        break;
                    case R.id.thread_manage_select_manage:
                        //帖子管理
                        showManageDialog(false);
                        break;

                    default:
                        break;
                }
                threadMenu.dismiss();
                threadMenu = null;
            }
        }
    };
    /**
     * Holds the open delete or manage popup. Any click handled by onClick while it shows just
     * closes it.
     */
    ThreadManagePopupWindow threadManageDialog = null;

    private void showManageDialog(final boolean isDelete) {
        if (threadManageDialog != null) {
            if (threadManageDialog.isShowing()) {
                threadManageDialog.dismiss();
            }
            threadManageDialog = null;
        }
        // The popup hands back its form fields, and manageThread sends them together with the
        // thread and user ids.
        threadManageDialog = new ThreadManagePopupWindow(this, isDelete, new ThreadManagePopupWindow.OnThreadManagePopupWidowCommit() {

            @Override
            public void onCommit(HashMap<String, String> params) {
                manageThread(isDelete, params);
            }
        });

        // The manage form is preset from the thread's current itype. The delete form gets no
        // initial values.
        if (isDelete == false && threadInfo != null) {
            threadManageDialog.setInitDate(threadInfo.itype);
        }

        threadManageDialog.showAsDropDown(titleLayout);
    }

    /**
     * Ignored while another request is running. It reads fid and tid from threadInfo, which is
     * already set by the time the admin button is visible.
     */
    private void manageThread(final boolean isDelete, HashMap<String, String> params) {
        if (isRequesting == false) {
            UserBasicInfoModel info = UserInfoStore
                    .getUserInfo();
            // Popup fields are copied first, so the fid, tid and uid put afterwards replace any
            // field with the same name.
            SimpleArrayMap<String, String> postParam = new SimpleArrayMap<String, String>();
            if (params != null) {
                for (String key : params.keySet()) {
                    postParam.put(key, params.get(key));
                }
            }
            postParam.put("fid", threadInfo.fid);
            postParam.put("tid", threadInfo.id);
            postParam.put("uid", info.uid);
            HttpManager.postWithParams("", new UrlConfig().adminThreadUrl, postParam,
                    new RequestCallback() {

                        @Override
                        public void onSuccess(int statusCode, Object obj) {
                            handleResult(statusCode, (InterfaceResponseBase) obj);
                        }

                        @Override
                        public void onStart() {
                            isRequesting = true;
                            getLoadingLayout().showProgress();
                        }

                        @Override
                        public void onFinish() {
                            getLoadingLayout().hideProgress();
                            isRequesting = false;
                        }

                        public void handleResult(int statusCode,
                                                 InterfaceResponseBase response) {
                            if (response != null) {
                                // A state of "0" is a failure and is shown with the server message
                                // or a generic one. Any other state counts as success.
                                if ("0".equals(response.state)) {
                                    String errorMsg = getString(R.string.info_operate_faile_tip_string);
                                    if (TextUtils.isEmpty(response.errmsg) == false) {
                                        errorMsg = response.errmsg;
                                    }
                                    ToastUtil.show(errorMsg, 1000);
                                } else {
                                    ToastUtil.show(getString(R.string.info_operate_success_tip_string), 1000);
                                    // After a delete, a ThreadManageEvent carrying the thread
                                    // model is posted and this screen closes. A manage action
                                    // keeps the screen open without reloading.
                                    if (isDelete) {
                                        //成功之后发送通知
                                        ThreadManageEvent event = new ThreadManageEvent();
                                        event.mThread = threadModel;
                                        event.isDelete = true;
                                        EventBus.getDefault().post(event);
                                        finish();
                                    }

                                }
                            }
                        }
                    });
        }
    }


    /**
     * Toggles the page wheel panel, which never opens for a single-page thread. The wheel is
     * rebuilt first, so it lists the current maxPage pages with the current page selected.
     */
    private void showPageJumpPanel() {
        if (pageNumLayout.getVisibility() == View.VISIBLE) {
            //已显示时隐藏页码选择界面
            hidePageJumpPanel();
        } else {
            if (maxPage >= 2) {
                setupPageWheel();
                // The panel slides up from its own height to its resting place while the overlay
                // fades to 70% opacity. fillAfter keeps the overlay at that opacity after the
                // fade.
                TranslateAnimation animation = new TranslateAnimation(
                        0, 0, pageNumLayout.getHeight(),
                        0);
                animation.setFillAfter(false);
                animation.setDuration(300);
                animation
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                pageNumLayout.setVisibility(View.VISIBLE);
                                // Making the overlay clickable routes taps on it to onClick, which
                                // closes the panel.
                                contentLayout.setClickable(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                pageNumLayout.setVisibility(View.VISIBLE);
                pageNumLayout.startAnimation(animation);
                //content
                AlphaAnimation alphaAnimation = new AlphaAnimation(
                        0.000f, 0.700f);
                alphaAnimation.setDuration(400);
                alphaAnimation.setFillAfter(true);
                alphaAnimation
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                contentLayout.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                contentLayout.startAnimation(alphaAnimation);

            }

        }
    }

    private void hidePageJumpPanel() {
        //隐藏键盘
        Md5Utils.setSoftInputShown(pageInput, false, 0);
        if (pageNumLayout.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(
                    0, 0, 0,
                    pageNumLayout.getHeight());
            animation.setFillAfter(false);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // The panel is removed and the overlay made unclickable only when the slide-out
                // ends, so visibility checks still report the panel as open during the animation.
                @Override
                public void onAnimationEnd(Animation animation) {
                    pageNumLayout.setVisibility(View.GONE);
                    contentLayout.setClickable(false);
                }
            });
            pageNumLayout.startAnimation(animation);
            //content
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.700f,
                    0.000f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setFillAfter(true);
            contentLayout.startAnimation(alphaAnimation);
        }
    }

    /**
     * Each filter choice sets the title text and the query type, then reloads from the first page.
     * The menu closes in every case, even for an unknown id.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.activity_threaddetail_allinfo:
                titleView.setText(R.string.activity_threaddetail_allinfo_string);
                queryType = PostModel.PostQueryTypeEnum.NORMAL.getValue();
                resetAndReload();
                break;
            case R.id.activity_threaddetail_descinfo:
                titleView.setText(R.string.activity_threaddetail_descinfo_string);
                queryType = PostModel.PostQueryTypeEnum.DESC.getValue();
                resetAndReload();
                break;
            case R.id.activity_threaddetail_master:
                titleView.setText(R.string.activity_threaddetail_master_string);
                queryType = PostModel.PostQueryTypeEnum.MASTER.getValue();
                resetAndReload();
                break;
            default:
                break;
        }
        hideTopMenu();
    }


    /**
     * Clears the rows and resets loadedCount to 0, so loadPreviousPage computes skip 0: 0 % 20 is
     * 0, and 0 - 40 is clamped to 0.
     */
    private void resetAndReload() {
        postItems.clear();
        postAdapter.notifyDataSetChanged();
        loadedCount = 0;
        isLoadingForward = false;
        getLoadingLayout().showProgress();
        loadPreviousPage();
    }

    /**
     * Toggles the filter menu. It slides down from above its own height while the overlay fades
     * in, and fillAfter holds the end position.
     */
    private void showTitleMenu() {
        if (topMenuLayout.getVisibility() == View.VISIBLE) {
            hideTopMenu();
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0,
                    -topMenuLayout.getHeight(), 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    topMenuLayout.setVisibility(View.VISIBLE);
                    topRadioGroup.setVisibility(View.VISIBLE);
                    contentLayout.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            topMenuLayout.setVisibility(View.VISIBLE);
            topMenuLayout.startAnimation(animation);
            //content
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.000f,
                    0.700f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setFillAfter(true);
            alphaAnimation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
            contentLayout.startAnimation(alphaAnimation);
        }
    }

    private void hideTopMenu() {
        if (topMenuLayout.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                    -topMenuLayout.getHeight());
            animation.setFillAfter(true);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // Visibility and overlay clickability change only when the slide-up finishes.
                @Override
                public void onAnimationEnd(Animation animation) {
                    topMenuLayout.setVisibility(View.GONE);
                    topRadioGroup.setVisibility(View.GONE);
                    contentLayout.setClickable(false);
                }
            });
            topMenuLayout.startAnimation(animation);
            //content
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.700f,
                    0.000f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setFillAfter(true);
            contentLayout.startAnimation(alphaAnimation);
        }
    }


    /**
     * Success banner shared by replies and attachment downloads, added to the result layout in
     * initData.
     */
    private CreateThreadSuccessView createSuccessView;//回复之后显示提示
    /**
     * Gesture tracking for the list: the down coordinates are captured once per gesture, and
     * isTouching resets on ACTION_UP.
     */
    boolean isTouching = false;
    float upX = 0;
    float downX = 0;
    float upY = 0;
    float downY = 0;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (topMenuLayout != null) {
                        // Any touch on the list starts closing an open filter menu.
                        hideTopMenu();
                    }
                    if (isTouching == false) {
                        downX = event.getX();
                        downY = event.getY();
                        isTouching = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    upX = event.getX();
                    upY = event.getY();
                    int ylength = (int) (upY - downY);
                    int xlength = (int) (upX - downX);
                    isTouching = false;
                    break;

                default:
                    break;
            }

            // Returning false leaves the event to the list for scrolling and row clicks.
            return false;
        }
    };

    /**
     * 帖子中的图片地址，用于查看大图
     */
    private ArrayList<String> imageUrls = null;

    /**
     * 展示大图
     */
    public void openImageViewer(String imageUrl) {
        // Opens the viewer only when the page on screen has images. It passes the tapped URL plus
        // every image URL collected from the current rows, which are rebuilt for each page.
        if (imageUrls != null && imageUrls.size() >= 1) {
            //显示查看大图页面
            Intent openImageIntent = new Intent(
                    this, ShowImageActivity.class);
            openImageIntent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, imageUrl);
            openImageIntent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, imageUrls.toArray(new String[imageUrls.size()]));
            startActivity(openImageIntent);
        }
    }

    /**
     * Built in shareThread from the forum thread URL template and the thread id.
     */
    private String shareUrl = "";//分享的链接地址
    /**
     * Set once by updateShareInfo from the first image row, and never replaced while it holds a
     * value.
     */
    private String firstImageUrl = "";//帖子中第一张图片地址
    /**
     * The first text row with its HTML stripped, cut to at most 30 characters and set only once.
     */
    private String shareText = "";//分享的文字
    /**
     * Reassigned in shareThread, which falls back to the app icon URL when no image was found.
     */
    private String shareImageUrl = firstImageUrl;//分享的图片

    /**
     * Back closes one layer at a time in this order: the full-size image, the loading indicator,
     * the filter menu, then the page panel. It finishes the activity only when none of these is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (bigImageView.getVisibility() == View.VISIBLE) {
            bigImageView.zoomPhotoToThumb();
        } else if (getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
        } else if (topMenuLayout.getVisibility() == View.VISIBLE) {
            hideTopMenu();
        } else if (pageNumLayout.getVisibility() == View.VISIBLE) {
            hidePageJumpPanel();
        } else {
            finish();
        }
    }

    /**
     * Holds 1 while a collect tap waits on login; toggleCollection resets it to 0.
     */
    private int collectPending = 0;

    /**
     * 收藏或者取消收藏帖子
     */
    private void toggleCollection() {
        // The guide is shown here if it has not been seen yet, as when the collect resumes after
        // login, but the toggle goes ahead without waiting for it.
        if (threadModel != null && isFinishing() == false) {
            if (AccountPreferences.getInstance(KYApplication.getInstance()).getCollectionGuide() == false) {
                new GuideHelper().showGuide(this, R.layout.view_guid_tab_coll, new GuideHelper.GuideCallback() {

                    @Override
                    public void onComplete() {
                        AccountPreferences.getInstance(KYApplication.getInstance()).setCollectionGuide(true);
                    }
                });
            }

            // Clearing the pending mark first keeps a later login event from toggling again.
            collectPending = 0;
            CollectionHandler handler = new CollectionHandler(this);
            CollectionEntity entity = new CollectionEntity();
            entity.id = threadModel.id;
            entity.title = threadModel.title;
            entity.idtype = CollectionEntity.CollectionTypeEnum.THREAD.getValue();
            // The current state picks between remove and save. isCollected flips only in the
            // success callback, so a failed call leaves the icon unchanged.
            if (isCollected) {
                GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_coll_no, threadModel.title);
                handler.remove(entity, new CollectionHandler.RemoveCallback() {

                    @Override
                    public void onStart3() {
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish3() {
                        getLoadingLayout().hideProgress();
                    }

                    @Override
                    public void onSuccess3(CollectionEntity entity) {
                        if (isFinishing() == false) {
                            isCollected = !isCollected;
                            updateCollectionIcon();
                        }
                    }
                });
            } else {
                GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_coll_yes, threadModel.title);
                handler.save(entity, new CollectionHandler.SaveCallback() {

                    @Override
                    public void onStart2() {
                        getLoadingLayout().showProgress();
                    }

                    @Override
                    public void onFinish2() {
                        getLoadingLayout().hideProgress();
                    }

                    @Override
                    public void onSuccess2(CollectionEntity entity) {
                        if (isFinishing() == false) {
                            isCollected = !isCollected;
                            updateCollectionIcon();
                        }
                    }
                });
            }

        }
    }

    /**
     * 根据收藏状态更新收藏按钮的图标显示
     */
    private void updateCollectionIcon() {
        if (isCollected) {
            collectionButton.setImageResource(R.drawable.melrinia_threaddetail_collection_a);
        } else {
            collectionButton.setImageResource(R.drawable.melrinia_threaddetail_collection);
        }
    }

    /**
     * 将原始数据转化为适配器数据
     *
     * @param srcPostList  原始数据
     * @param srcVoteList  投票数据
     * @param srcActionEnt 活动数据
     * @return 处理后的数据
     */
    private LinkedList<PostItemModel> buildPostItems(ArrayList<PostModel> srcPostList, ArrayList<PostVoteDetailModel> srcVoteList, PostActivityModel srcActionEnt) {
        // Each post becomes a HEADER row; for floor 1, an optional status notice; its content rows
        // when they may be shown; for floor 1, type-specific extra rows; and always a BUTTOM
        // footer row. For example, a plain reply with two non-empty text parts yields 4 rows.
        LinkedList<PostItemModel> ret = new LinkedList<PostItemModel>();
        if (srcPostList != null && srcPostList.size() >= 1) {
            for (PostModel pe : srcPostList) {
                PostItemModel hpe = new PostItemModel();
                hpe.theradInfoModel = threadInfo;
                hpe.postModel = pe;
                hpe.itemType = PostItemModel.PostItemTypeEnum.HEADER;
                ret.addLast(hpe);//头部信息条目

                boolean isFirstPost = false;//是否是首层楼
                // Only the post whose floor is "1" gets the status, vote, activity and thread-type
                // handling.
                if ("1".equals(pe.floor)) {
                    isFirstPost = true;
                }


                boolean isContentReady = true;//数据内容是否可分解显示
                if (isFirstPost) {
                    String textString = "";//提示信息
                    boolean isMySelf = false;//是否自己查看自己的帖子
                    // Compares the thread owner's uid with the stored user's uid to choose the
                    // wording meant for the owner.
                    if (TextUtils.isEmpty(threadInfo.uid) == false && threadInfo.uid.equals(UserInfoStore.getUserInfo().uid)) {
                        //是自己的帖子
                        isMySelf = true;
                    }
                    // A thread under review or deleted gets one notice row, whose wording depends
                    // on whether the viewer owns the thread.
                    if (ThreadInfoModel.ThreadStatusEnum.CHECK.getValue().equals(threadInfo.state)) {
                        //审核中的帖子，自己与他人看到不同的提示
                        if (isMySelf) {
                            textString = getString(R.string.thead_detail_thread_check_selftip_string);
                        } else {
                            textString = getString(R.string.thead_detail_thread_check_tip_string);
                        }
                    }

                    if (ThreadInfoModel.ThreadStatusEnum.DELETE.getValue().equals(threadInfo.state)) {
                        if (isMySelf) {
                            textString = getString(R.string.thead_detail_thread_del_selftip_string);
                        } else {
                            textString = getString(R.string.thead_detail_thread_del_tip_string);
                        }
                    }

                    if (TextUtils.isEmpty(textString) == false) {
                        PostItemModel item = new PostItemModel();
                        item.theradInfoModel = threadInfo;
                        item.postModel = pe;
                        item.postDetailModel = new PostDetailModel();
                        item.postDetailModel.type = "0";
                        item.postDetailModel.text = textString;
                        item.itemType = PostItemModel.PostItemTypeEnum.TEXT;
                        ret.add(item);
                    }
                    //状态处理，不同的状态用不同的显示方式
                    if (ThreadInfoModel.ThreadStatusEnum.NORMAL.getValue().equals(threadInfo.state) || isMySelf) {
                        isContentReady = true;

                    } else {
                        // Any state other than normal hides the body from everyone but the owner,
                        // who still sees it below the notice.
                        isContentReady = false;
                    }
                }
                //活动条目插入的位置
                int headerNumber = ret.size();
                // Hidden content skips both the body rows and the type-specific extras, so only
                // the footer follows the header and notice.
                if (isContentReady) {
                    //显示数据
                    int contentSize = pe.content == null ? 0 : pe.content.size();
                    if (contentSize > 0) {
                        boolean isActon = false;
                        // For an activity thread that has activity data, the first total content
                        // entries describe the activity instead of being shown as rows.
                        if (isFirstPost && srcActionEnt != null && srcActionEnt.total > 0
                                && ThreadInfoModel.PostThreadTypeEnum.ACTIVITY.getValue().equals(threadInfo.type)) {
                            isActon = true;
                        }

                        for (int index = 0; index < contentSize; index++) {
                            PostDetailModel peItem = pe.content.get(index);
                            if (peItem != null) {
                                // For example, with total 2, content entries 0 and 1 fill
                                // actcontent or actimg by kind, and entries from index 2 on become
                                // normal rows. A later entry of the same kind overwrites the
                                // earlier value.
                                if (isActon && index < srcActionEnt.total) {
                                    PostItemModel.PostItemTypeEnum itemType = peItem.getPostContentTypeEnum();
                                    switch (itemType) {
                                        case TEXT:
                                            srcActionEnt.actcontent = peItem.text;
                                            break;
                                        case IMAGE:
                                            srcActionEnt.actimg = peItem.text;
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    PostItemModel item = new PostItemModel();
                                    item.theradInfoModel = threadInfo;
                                    item.postModel = pe;
                                    item.postDetailModel = peItem;
                                    item.itemType = peItem.getPostContentTypeEnum();
                                    // expandPostItem may drop an empty text row, and it records
                                    // the URL of each image row.
                                    ret.addAll(expandPostItem(item));
                                }
                            }
                        }

                    }
                    //尾部信息视不同的帖子类型有所不同处理
                    if (isFirstPost) {
                        switch (threadInfo.getThreadTypeEnum()) {
                            case VOTE://投票信息

                                // The vote options become one VOTE row placed after the opening
                                // post's content.
                                if (srcVoteList != null) {
                                    PostItemModel item = new PostItemModel();
                                    item.theradInfoModel = threadInfo;
                                    item.postModel = pe;
                                    item.itemType = PostItemModel.PostItemTypeEnum.VOTE;
                                    item.voteData = srcVoteList;
                                    ret.addLast(item);
                                }
                                break;
                            case ACTIVITY:

                                if (srcActionEnt != null && srcActionEnt.total > 0) {
                                    PostItemModel item = new PostItemModel();
                                    item.theradInfoModel = threadInfo;
                                    item.postModel = pe;
                                    item.itemType = PostItemModel.PostItemTypeEnum.ACTIVITY;
                                    item.activityModel = srcActionEnt;
                                    // headerNumber was taken right after this post's header and
                                    // any notice, as an index into the whole page list. Inserting
                                    // there puts the activity card above the post body instead of
                                    // after it.
                                    ret.add(headerNumber, item);//插入到头部下面
                                }

                                break;
                            // These thread types get one THREADTYPE row after the content.
                            case COMMODITY:
                            case DEBATE:
                            case REWARD:
                            case SHOP:
                                PostItemModel item = new PostItemModel();
                                item.theradInfoModel = threadInfo;
                                item.postModel = pe;
                                item.itemType = PostItemModel.PostItemTypeEnum.THREADTYPE;
                                ret.addLast(item);
                                break;

                            default:
                                break;
                        }
                    }
                }
                // The footer is added even when the content was hidden.
                PostItemModel foot = new PostItemModel();
                foot.theradInfoModel = threadInfo;
                foot.postModel = pe;
                foot.itemType = PostItemModel.PostItemTypeEnum.BUTTOM;
                ret.addLast(foot);//尾部信息条目
            }
        }
        return ret;
    }

    /**
     * 将每一条数据进行处理分离成多个条目
     *
     * @param src 源数据
     * @return 处理后的数据
     */
    private ArrayList<PostItemModel> expandPostItem(PostItemModel src) {
        // Returns zero or one row: text rows with their line breaks converted, image rows after
        // their URL is recorded, and other rows unchanged.
        ArrayList<PostItemModel> ret = new ArrayList<PostItemModel>();
        switch (src.itemType) {
            case TEXT:
                // Empty text rows are dropped. Line breaks become HTML breaks; for example,
                // "a\r\nb" becomes "a<br />b".
                if (TextUtils.isEmpty(src.postDetailModel.text) == false) {
                    try {
                        src.postDetailModel.text = src.postDetailModel.text.replaceAll("(\r\n|\n)", "<br />");
                    } catch (Exception e) {

                    }
                    ret.add(src);
                }
                break;
            case IMAGE:
                // Collects image URLs in page order for openImageViewer. The list is cleared along
                // with the rows on each new page.
                imageUrls.add(src.getImageUrl());
                ret.add(src);
                break;
            default:
                ret.add(src);
                break;
        }
        return ret;
    }


    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Rounds loadedCount down to a page boundary. loadedCount 40 gives skip 40, the page after
        // the one ending at 39, while a partial page such as 45 gives 40 again and asks for the
        // last page once more.
        skipOffset = loadedCount - loadedCount % pageSize;
        requestPosts();
    }

    /**
     * 加载上一页
     */
    private void loadPreviousPage() {
        // Steps back one page from the page on screen. loadedCount 40 (posts 20 to 39) gives 40 -
        // 40 = 0, and a partial page at 45 gives 45 - 5 - 20 = 20. Results below zero, such as
        // from loadedCount 20 or 0, are clamped to 0.
        skipOffset = (loadedCount % pageSize) > 0 ? loadedCount - (loadedCount % pageSize) - pageSize : loadedCount - 2 * pageSize;
        if (skipOffset < 0) {
            skipOffset = 0;
        }
        requestPosts();
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Used after a reply in descending order, where the newest post comes first.
        skipOffset = 0;
        requestPosts();
    }

    /**
     * 加载最后一页
     */
    private void loadLastPage() {
        // Needs the reply count from thread info, so nothing loads before the first response or
        // when the count cannot be parsed.
        if (threadInfo != null) {
            int posts = 0;
            try {
                posts = Integer.parseInt(threadInfo.posts) + 1;//包含首楼
            } catch (Exception e) {

            }
            if (posts > 0) {
                // Start of the last page: 45 posts (44 replies plus the opening post) give 45 / 20
                // = 2, so skip is 40. Exactly 40 posts give 40 / 20 - 1 = 1, so skip is 20.
                skipOffset = (posts % pageSize > 0 ? posts / pageSize : posts / pageSize - 1) * pageSize;//定位请求从第几条数据开始
                requestPosts();
            }
        }
    }

    /**
     * 跳转到指定页
     *
     * @param page 跳转的页面
     */
    private void jumpToPage(int page) {
        if (threadInfo != null || page <= 0) {
            int posts = 0;
            try {
                posts = Integer.parseInt(threadInfo.posts) + 1;//包含首楼
            } catch (Exception e) {

            }
            if (posts > 0) {
                int totalPage = 0;
                // The page count rounds up: 45 posts give 3 pages, 40 posts give 2.
                if (posts % pageSize > 0) {
                    totalPage = posts / pageSize + 1;
                } else {
                    totalPage = posts / pageSize;
                }
                // The page index is capped at the page count and then turned into a skip; for
                // example, index 2 at 20 per page gives skip 40.
                int innerPage = totalPage >= page ? page : totalPage;

                skipOffset = innerPage * pageSize;//定位请求从第几条数据开始
                requestPosts();
            }
        }
    }


    /** The id of the thread this page shows (UrlRouter compares a link's tid with it). */
    public String getThreadId() {
        return threadModel != null ? threadModel.id : null;
    }

    /**
     * 重新加载指定的帖子
     */
    public void reloadFromPost(String postId) {
        // Keeps the current filter and skipOffset. The response's skip then becomes the page
        // position, and the list scrolls to the post if a row for it comes back.
        targetPostId = postId;
        requestPosts();
    }

    /**
     * 请求帖子列表
     */
    private void requestPosts() {
        // The URL template takes the thread id, filter, skip, page size and target post id, in
        // that order.
        requestUrl = String.format(new UrlConfig().topicListUrl, threadModel.id,
                queryType, skipOffset, pageSize, targetPostId);
        // Snapshot of the filter at send time, compared against the current filter in onSuccess.
        final String requestQueryType = queryType;

        // Set before sending, so pull gestures and vote or manage calls are ignored until
        // scrollToPosition clears it.
        isRequesting = true;

        LogUtil.debug(requestUrl);
        HttpManager.getRequest("", requestUrl, new RequestCallback() {

            @Override
            public void onSuccess(int statusCode, Object obj) {
                // A response for a filter that is no longer selected is dropped.
                if (requestQueryType.equals(queryType)) {
                    handleResponse(statusCode, (PostResponse) obj);
                }
            }

            public void handleResponse(int statusCode,
                                       PostResponse response) {
                if (response != null && response.res != null && response.res.list != null) {
                    // The version checker sees every successful page response.
                    VersionChecker.checkUpdate(response, ThreadDetailActivity.this);

                    // The target id is kept locally for the scroll further down and cleared on the
                    // field, so later page loads do not jump to it again.
                    String oldTargetId = targetPostId;
                    if (TextUtils.isEmpty(targetPostId) == false) {
                        targetPostId = "";//只在本次请求中定位指定的帖子
                    }

                    // Thread info in the response replaces the stored info. If the response has
                    // none, the previous info is kept.
                    if (response.res.info != null) {
                        threadInfo = response.res.info;

                    }
                    if (threadInfo != null) {
                        // Copies the server id and title into the intent model, which sharing,
                        // collecting and later requests read.
                        threadModel.id = threadInfo.id;
                        threadModel.title = threadInfo.title;
                        //判断是否显示管理按钮
                        if ("1".equals(threadInfo.isadmin)) {
                            // The admin button is shown here and is never hidden again by this
                            // screen.
                            rightButtonWrapper.setVisibility(View.VISIBLE);
                        }

                        //更新帖子是否收藏的信息
                        if ("1".equals(threadInfo.coll_state)) {
                            //已经收藏
                            isCollected = true;
                        } else {
                            isCollected = false;
                        }
                        // The server's collection state replaces the local flag on every page load
                        // before the icon is refreshed.
                        updateCollectionIcon();

                        if (TextUtils.isEmpty(threadModel.fname)) {
                            //没有帖子所属论坛的名称
                            threadModel.fname = threadInfo.fname;
                        }

                        headerForumView.setText(threadInfo.fname);
                        headerCommentView.setText(threadInfo.posts);
                        headerTitleView.setText(threadInfo.title);
                    }
                    //信息收集
                    trackThreadView();

                    // Used to detect a pull-up that brought back no new posts.
                    int oldCount = loadedCount;//记录请求前已加载的位置
                    try {
                        // The server's skip replaces the requested one. A missing or invalid value
                        // keeps the requested skip.
                        skipOffset = Integer.parseInt(response.res.skip);
                    } catch (Exception e) {
                    }

                    if (skipOffset == 0) {
                        loadedCount = 0;
                    }
                    // For example, skip 20 with 20 posts back gives loadedCount 40, the index just
                    // past that page.
                    loadedCount = skipOffset + response.res.list.size();//加载的数据变化范围

                    updatePageIndicator();//更新页码显示

                    //如果加载到底部了
                    if (isPullingUp && loadedCount == oldCount) {
                        // A pull-up that ends at the same position as before counts as the end of
                        // the thread: the tip shows and the current rows stay. For example, on a
                        // last page ending at 45, pulling up asks for skip 40, gets 5 posts, and
                        // yields 45 again.
                        actionHelper.showLastPageTip(ThreadDetailActivity.this, totalPosts, loadedCount);
                        onLoadFinished(false);
                    } else {
                        // Rows and image URLs are rebuilt from scratch, so the list holds only
                        // this page.
                        imageUrls.clear();
                        postItems.clear();

                        //处理投票数据
                        if (threadInfo != null && response.res.vote != null && response.res.vote.size() > 0) {
                            // Each vote option is given the thread's total vote count.
                            for (PostVoteDetailModel item : response.res.vote) {
                                item.allvotes = threadInfo.votes;
                            }
                        }
                        //处理帖子数据
                        postItems.addAll(buildPostItems(response.res.list, response.res.vote, response.res.activity));
                        postAdapter.notifyDataSetChanged();
                        //定位到哪里
                        int position = -1;
                        // Finds the first row of the target post, which is that post's HEADER row.
                        if (TextUtils.isEmpty(oldTargetId) == false) {
                            int size = postItems.size();
                            for (int index = 0; index < size; index++) {
                                if (postItems.get(index).postModel.id.equals(oldTargetId)) {
                                    position = index;//找到指定的帖子时，滚动到指定位置
                                    break;
                                }
                            }

                        }
                        //滚动到指定位置
                        scrollToPosition(true, position);

                        // The share image and text are filled only once, from the first page that
                        // has them.
                        updateShareInfo();//更新分享数据
                    }

                } else {
                    // An empty or malformed response still ends the refresh and clears the busy
                    // flags.
                    onLoadFinished(false);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failed request also ends the refresh and clears the busy flags, without
                // changing the rows.
                onLoadFinished(false);
            }
        });
    }

    /**
     * 滚动到指定位置
     *
     * @param shouldScroll 是否应该滚动
     * @param position     滚动到的位置
     */
    public void scrollToPosition(final boolean shouldScroll, final int position) {
        // Runs after the list has taken the new rows. It completes the pull-to-refresh and resets
        // the busy, pull-up and forward flags, and it is where list loads clear isRequesting.
        listView.getRefreshableView().post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
                if (shouldScroll) {
                    // Only positions above 0 are treated as a target row. Both 0 and -1 fall back
                    // to the end of the list or to the top.
                    if (position > 0) {
                        int targetPosition = position;
                        // Adds the header count because list positions include headers; for
                        // example, row 5 with one header view is list position 6.
                        targetPosition += listView.getRefreshableView().getHeaderViewsCount();//需要计算上头部的item
                        listView.setSelection(targetPosition);
                    } else {
                        if (isLoadingForward) {
                            // The last adapter row, used after a reply so the new post is in view.
                            int targetPosition = postAdapter.getCount() - 1;
                            listView.setSelection(targetPosition);
                        } else {
                            listView.setSelection(0);
                        }
                    }
                }
                isLoadingForward = false;
                isRequesting = false;
                isPullingUp = false;
                getLoadingLayout().hideProgress();
            }
        });
    }

    /**
     * Ends a load without scrolling, because the position is ignored when shouldScroll is false.
     */
    public void onLoadFinished(boolean shouldScroll) {
        scrollToPosition(shouldScroll, 0);
    }

    /**
     * 更新分享内容
     */
    private void updateShareInfo() {
        // Searches only while no image has been found, so the first image seen on any page is
        // kept.
        if (TextUtils.isEmpty(firstImageUrl) && postItems != null && postItems.size() > 0) {
            //列表中第一张图片的地址
            for (PostItemModel item : postItems) {
                if (PostItemModel.PostItemTypeEnum.IMAGE.getValue() == item.itemType.getValue()) {
                    try {
                        // Formats the attachment image URL from the thread id and the source id,
                        // with the other two arguments fixed.
                        firstImageUrl = String.format(new UrlConfig().attTopicPngUrl, item.postModel.tid, item.postDetailModel.srcid, "0", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(shareText) && postItems != null && postItems.size() > 0) {
            for (PostItemModel item : postItems) {
                if (PostItemModel.PostItemTypeEnum.TEXT.getValue() == item.itemType.getValue()) {
                    shareText = item.postDetailModel.text;
                    //分享的文字去掉其他修饰
                    shareText = Html.fromHtml(shareText).toString();
                    // The text is stripped of HTML, including the breaks added in expandPostItem,
                    // before it is cut to 30 characters.
                    if (shareText.length() > 30) {
                        shareText = shareText.substring(0, 30);
                    }
                    break;
                }
            }
        }

    }

    /**
     * 更新页码显示
     */
    private void updatePageIndicator() {
        // Total posts are the replies plus the opening post, so "44" replies give 45. A count that
        // cannot be parsed falls back to 1, which makes one page.
        try {
            totalPosts = Integer.parseInt(threadInfo.posts) + 1;
        } catch (Exception e) {
            totalPosts = 1;
        }
        int totalPage = 0;
        // Rounds up: 45 posts at 20 per page give 3 pages, and 40 posts give 2.
        if (totalPosts % pageSize > 0) {
            totalPage = totalPosts / pageSize + 1;
        } else {
            totalPage = totalPosts / pageSize;
        }
        //页码显示规则：
        //1. 第一页，只提示上拉加载下一页
        //2. 中间页，上下都可加载
        //3. 最后一页只提示下拉加载上一页
        int currentPage = 0;
        // The page on screen comes from loadedCount: 45 gives page 3 and 40 gives page 2. A count
        // of 0 is shown as page 1.
        if (loadedCount % pageSize > 0) {
            currentPage = loadedCount / pageSize + 1;
        } else {
            currentPage = loadedCount / pageSize;
        }
        if (currentPage == 0) {
            currentPage = 1;
        }
        // For example, page 2 of 3 is shown as "2/3".
        String pageString = String.format("%1$d/%2$d", currentPage, totalPage);
        pageNumView.setText(pageString);
        maxPage = totalPage;
        this.currentPage = currentPage;
        // Resets the jump input to the current page, which also runs the clamping watcher.
        pageInput.setText("" + this.currentPage);
        setupPageWheel();
        // Sets the pull labels for each end. On the first page the top says the first page is
        // reached, and the bottom names the next page or, for a single page, says the last page is
        // reached. Middle pages name both neighbours, and the last page names only the previous
        // one.
        if (currentPage == 1) {
            //第一页只支持上拉加载
            listView.setPullLabel("已到达第一页", Mode.PULL_FROM_START);
            listView.setRefreshingLabel("正在刷新...", Mode.PULL_FROM_START);
            if (currentPage == totalPage) {
                listView.setPullLabel("已到达最末页", Mode.PULL_FROM_END);
                listView.setRefreshingLabel("正在刷新...", Mode.PULL_FROM_END);
            } else {
                listView.setPullLabel(String.format("上拉加载第%1$d页", currentPage + 1), Mode.PULL_FROM_END);
                listView.setRefreshingLabel(String.format("加载第%1$d页...", currentPage + 1), Mode.PULL_FROM_END);
            }
        } else {
            if (currentPage == totalPage) {
                //最后一页只支持下拉加载
                listView.setPullLabel(String.format("下拉加载第%1$d页", currentPage - 1), Mode.PULL_FROM_START);
                listView.setPullLabel("已到达最末页", Mode.PULL_FROM_END);
                listView.setRefreshingLabel(String.format("加载第%1$d页...", currentPage - 1), Mode.PULL_FROM_START);
                listView.setRefreshingLabel("正在刷新...", Mode.PULL_FROM_END);
            } else {
                //中间页面都支持
                listView.setPullLabel(String.format("下拉加载第%1$d页", currentPage - 1), Mode.PULL_FROM_START);
                listView.setPullLabel(String.format("上拉加载第%1$d页", currentPage + 1), Mode.PULL_FROM_END);
                listView.setRefreshingLabel(String.format("加载第%1$d页...", currentPage - 1), Mode.PULL_FROM_START);
                listView.setRefreshingLabel(String.format("加载第%1$d页...", currentPage + 1), Mode.PULL_FROM_END);
            }
        }
    }

    private void setupPageWheel() {
        // Builds the labels "1" to maxPage and selects currentPage - 1. Nothing is built for fewer
        // than two pages, so the wheel keeps its old adapter.
        if (maxPage >= 2) {
            String[] source = new String[maxPage];
            for (int index = 0; index < maxPage; index++) {
                source[index] = String.valueOf(index + 1);
            }
            ArrayWheelAdapter<String> pages = new ArrayWheelAdapter<String>(this, source);
            pages.setItemResource(R.layout.deliveryregiondialogitemlayout);
            pages.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
            pageWheel.setViewAdapter(pages);
            pageWheel.setCurrentItem(currentPage - 1);
        }
    }


    private void shareThread() {
        if (threadModel != null) {
            try {
                // The share link is the forum thread URL template filled with the thread id. The
                // first image on the page, or else the app icon, becomes the share picture.
                shareUrl = String.format(new UrlConfig().forumThreadUrl, threadModel.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareImageUrl = firstImageUrl;
            if (TextUtils.isEmpty(firstImageUrl)) {
                shareImageUrl = new UrlConfig().iconUrl;
            }
            Intent intent = new Intent(this,
                    ShareActivity.class);
            intent.putExtra("SHARE_IMAGEURL", shareImageUrl);//分享的题图
            intent.putExtra("SHARE_TEXT", shareText);//分享的内容
            intent.putExtra("SHARE_TITLE", threadModel.title);
            intent.putExtra("SHARE_URL", shareUrl);
            intent.putExtra("SHARE_TYPE", ShareActivity.ShareChannel.POSTS.getValue());
            startActivity(intent);
        }
    }

    /**
     * 投票处理
     *
     * @param vote 投票项
     * @param data 投票项所在的帖子，用于更新其他投票项
     */
    private void votePost(final PostVoteDetailModel vote, final PostItemModel data) {
        // Ignored while any request is running, or when the vote or its row is missing.
        if (vote != null && data != null && isFinishing() == false && isRequesting == false) {
            SimpleArrayMap<String, String> params = new SimpleArrayMap<String, String>();
            params.put("tid", data.theradInfoModel.id);
            params.put("vid", vote.id);
            // The signature is an MD5 of the thread id, vote id and user uid joined together,
            // added through putSignParams.
            String signString = Md5Utils.md5(data.theradInfoModel.id + vote.id + UserInfoStore.getUserInfo().uid);
            AppCommonUtil.putSignParams(signString, params);
            HttpManager.postWithParams("", new UrlConfig().voteAddUrl, params, new RequestCallback() {

                @Override
                public void onSuccess(int statusCode, Object obj) {
                    handleResult(statusCode, (InterfaceResponseBase) obj);
                }

                @Override
                public void onStart() {
                    if (isFinishing() == false) {
                        isRequesting = true;
                        getLoadingLayout().showProgress();
                    }
                }

                @Override
                public void onFinish() {
                    if (isFinishing() == false) {
                        getLoadingLayout().hideProgress();
                        isRequesting = false;
                    }
                }


                public void handleResult(int httpStatus,
                                         InterfaceResponseBase response) {
                    if (response != null && isFinishing() == false) {
                        int status = 0;
                        try {
                            // A state that is not a number parses as 0 and counts as failure. Any
                            // positive state counts as success.
                            status = Integer.parseInt(response.state);
                        } catch (Exception e) {
                        }
                        if (status > 0) {
                            // Updates counts locally instead of reloading: the thread total rises
                            // by one and is copied to every option, and the chosen option gains a
                            // vote and is marked as voted. For example, a total of 10 with the
                            // option at 3 becomes 11 and 4.
                            data.theradInfoModel.votes = data.theradInfoModel.votes + 1;
                            data.theradInfoModel.votestate = "1";
                            // data is the VOTE row, so voteData holds this thread's options, the
                            // same objects the adapter shows.
                            for (PostVoteDetailModel item : data.voteData) {
                                item.allvotes = data.theradInfoModel.votes;
                                if (item.id.equals(vote.id)) {
                                    item.votes = item.votes + 1;
                                    item.state = "1";
                                }
                            }
                            postAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(response.errmsg, 1000);
                        }
                    }
                }
            });
        }
    }
}
