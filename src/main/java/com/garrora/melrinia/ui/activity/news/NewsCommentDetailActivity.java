/*
 * Shows one root comment and its replies in a pull-to-refresh list, choosing between two URL
 * templates by the boolean type carried in the launch intent. The pid and type are read and
 * checked in shouldContinue; initViews, initData and initListeners build the list, adapter and
 * listeners; and onCreate starts the first load through setRefreshing. Every network load goes
 * through loadComments, where the shared isLoading flag allows one request at a time and the
 * callback either rebuilds or extends replyInfos. A posted CommentSuccessEvent for the same root
 * cancels any pending request and reloads. Tapping a row opens CreateCommentActivity to reply.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.log.Logger;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.NewsCommentReplyAdapter;
import com.garrora.melrinia.bean.CommentReplyInfo;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.httpinterface.CommentDetailResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ScrollPauseListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCommentDetailActivity extends NewBaseActivity {
    private PullToRefreshListView commentListView;

    /**
     * Holds the root comment at index 0 and the loaded replies after it; the adapter shares this
     * same instance, so it is changed in place and never reassigned.
     */
    private ArrayList<CommentReplyInfo> replyInfos;
    private NewsCommentReplyAdapter replyAdapter;

    private String requestUrl;
    private StatusLayout statusLayout;

    /**
     * Set in onStart and cleared in onFinish or when the event handler cancels a request; the
     * refresh listeners and loadComments both check it.
     */
    private boolean isLoading = false;
    private AppCommonUtil paginationHelper = new AppCommonUtil();
    /**
     * Root comment id, filled in the URL template and matched against incoming events.
     */
    private String replyPid;
    /**
     * True selects the SCHCOMMENT templates, false the NEWSCOMMENT ones; events must carry the
     * same flag.
     */
    private boolean replyType;

    private MyAppTitle appTitle;

    /**
     * Reloads from scratch when a reply is created elsewhere, so the new reply appears without a
     * manual pull.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateCommentSuccess(CommentSuccessEvent successEvent) {
        if (successEvent != null && successEvent.replyInfo != null) {
            // Matches only events for the same comment kind and the same root pid; replyPid is
            // never empty here because shouldContinue finishes the activity otherwise.
            if (successEvent.isSchool == replyType && replyPid.equals(successEvent.replyInfo.pid)) {
                if (isLoading) {
                    // Uses the same tag, the class simple name, that loadComments passes to
                    // HttpClient.request, so only this screen's request is cancelled.
                    HttpClient.cancelRequest(this, getClass().getSimpleName());
                    isLoading = false;
                }
                // Emptying the list also makes onStart show the progress overlay, because it
                // checks for size zero.
                replyInfos.clear();
                replyAdapter.notifyDataSetChanged();
                commentListView.setRefreshing(false);
            }
        }
    }

    /**
     * @param replyPid 回复ID
     * @param type     false 资讯评论，true 院校评论
     */
    public static void launch(Context context, String replyPid, boolean type) {
        // An empty pid is rejected before launching, the same rule shouldContinue applies on arrival.
        if (context != null && !TextUtils.isEmpty(replyPid)) {
            // These extra keys must match the ones read in shouldContinue.
            Intent intent = new Intent(context, NewsCommentDetailActivity.class);
            intent.putExtra("REPLY_PID", replyPid);
            intent.putExtra("REPLY_TYPE", type);
            // If startActivity throws, the same parameter error toast is shown instead.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(R.string.info_intent_params_error, 1000);
            }
        } else {
            ToastUtil.show(R.string.info_intent_params_error, 1000);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first load is started only when isValid reports true; setRefreshing makes the
        // pull-to-refresh library call the refresh listener.
        if (isValid()) {
            commentListView.setRefreshing(false);
        }
    }

    @Override
    protected boolean shouldContinue() {
        replyPid = getIntent().getStringExtra("REPLY_PID");
        replyType = getIntent().getBooleanExtra("REPLY_TYPE", false);
        // An empty or missing pid shows a toast and closes the screen before any request is built.
        if (TextUtils.isEmpty(replyPid)) {
            ToastUtil.show(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.news_comment_detail_title);
    }

    @Override
    protected int getLayoutId() {
        // Sets the window background as a side effect while returning the layout.
        getWindow().getDecorView().setBackgroundResource(R.color.white);
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initViews() {
        commentListView = (PullToRefreshListView) findView(R.id.activity_comment_detail_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout appears whenever the adapter is empty, and it carries the error and
        // retry state.
        commentListView.setEmptyView(statusLayout);
        // Pulling down reloads from the start; pulling up asks for the next page.
        commentListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Keeps focusable children inside rows from taking focus away from the list.
        commentListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) commentListView.getRefreshableView(), 2);

        initTitleBar();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, "");
        appTitle.setLeftButton(0, UrlConfig.blankPadding);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        appTitle.setAppTitle(getString(R.string.news_comment_detail_title));
    }

    @Override
    protected void initData() {
        // The adapter is given the list itself, so any change followed by notifyDataSetChanged is
        // shown.
        replyInfos = new ArrayList<CommentReplyInfo>();
        replyAdapter = new NewsCommentReplyAdapter(this, replyInfos);
        commentListView.setAdapter(replyAdapter);

    }

    @Override
    protected void initListeners() {
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Skips the pull while a request is running; loadComments repeats the same check.
                if (!isLoading) {
                    loadComments(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoading) {
                    loadComments(refreshView, false);
                }
            }
        });
        commentListView.getRefreshableView().setOnScrollListener(new ScrollPauseListener(Glide.with(this), true, true));

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list count its header views, so they are subtracted; with one
                // header, tapping the first data row gives 1, which becomes index 0, the root
                // comment.
                int headerViewCount = commentListView.getRefreshableView().getHeaderViewsCount();
                position = position - headerViewCount;

                if (position >= 0) {
                    CommentReplyInfo replyInfo = replyInfos.get(position);
                    // A pid of "0" or empty marks a root comment, so its own id becomes the reply
                    // parent; otherwise the row is a reply, and its pid, id and user name are
                    // passed so the new reply goes under the same root.
                    if ("0".equals(replyInfo.pid) || TextUtils.isEmpty(replyInfo.pid)) {
                        CreateCommentActivity.launch(NewsCommentDetailActivity.this, replyType, null, null, null, replyInfo.id, null, null, null);
                    } else {
                        CreateCommentActivity.launch(NewsCommentDetailActivity.this, replyType, null, null, null, replyInfo.pid, replyInfo.id, null, replyInfo.uname);
                    }
                }

            }
        });

        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retry from the status layout starts the same refresh as a pull.
                commentListView.setRefreshing(false);
            }
        });

    }

    private void loadComments(final PullToRefreshBase refreshView, final boolean isRefresh) {
        if (!isLoading) {
            // The first item is the root comment, so paging starts after it
            int start = 0;
            // Example: a root plus 20 replies gives size 21, so start is 20, the number of replies
            // already loaded.
            if (!isRefresh && replyInfos.size() >= 1) {
                start = replyInfos.size() - 1;
            }
            // Each template is filled with the pid first and the start offset second.
            if (replyType) {
                requestUrl = String.format(new com.melrinia.kynews.Constant().INTERFACE_URL_GET_SCHCOMMENT_DETAIL_LIST, replyPid, start);
            } else {
                requestUrl = String.format(new com.melrinia.kynews.Constant().INTERFACE_URL_GET_NEWSCOMMENT_DETAIL_LIST, replyPid, start);
            }

            Logger.debug(requestUrl);
            HttpClient.request(getClass().getSimpleName(), requestUrl, new HttpResponseCallback<CommentDetailResponse>() {
                private boolean failed = false;

                @Override
                public void onSuccess(int i, CommentDetailResponse o) {
                    handleSuccess(i, o);
                }

                public void handleSuccess(int i, CommentDetailResponse response) {
                    // Clears any error or empty state before the new data is applied.
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);

                    if (response != null && response != null && response.res != null && response.res.list != null) {
                        // A refresh, or a pull-up when only the root is present, rebuilds the
                        // list: the root from res.info goes first and the fetched replies follow.
                        if (isRefresh || (!isRefresh && replyInfos.size() == 1)) {
                            replyInfos.clear();
                            if (response.res.info != null) {
                                replyInfos.add(0, response.res.info);
                            }
                        }

                        replyInfos.addAll(response.res.list);
                        replyAdapter.notifyDataSetChanged();
                        if (!isRefresh) {
                            // Only pull-up pages pass the server total and this page's size to the
                            // no-more-data tip.
                            paginationHelper.showNoMoreDataTip(NewsCommentDetailActivity.this, response.res.total, response.res.list.size());
                        }
                    }
                }

                @Override
                public void onStart() {
                    // Marks the request as running; the progress overlay shows only while the list
                    // is empty, and later loads rely on the pull indicator.
                    isLoading = true;

                    if (replyInfos.size() == 0) {
                        getLoadingLayout().showProgress();
                    }

                    statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                }

                @Override
                public void onFinish() {
                    // If onFailure ran earlier for this request, the error state is left in place
                    // so the user can retry.
                    if (!failed) {
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                    }
                    replyAdapter.notifyDataSetChanged();
                    getLoadingLayout().hideProgress();
                    // Clearing the flag here lets the next pull or event start a new request.
                    isLoading = false;
                    completeRefresh(refreshView);
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    failed = true;
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                }

            });

        }

    }

    private void completeRefresh(final PullToRefreshBase refreshView) {
        if (refreshView != null && commentListView != null) {
            // Ends the pull indicator through the refresh view's message queue rather than on this
            // call stack.
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    commentListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

}
