/*
 * Shows the replies tied to one notice, fetched page by page over HTTP into a pull-to-refresh
 * list. shouldContinue reads the thread, post and notice IDs from the intent. onCreate then starts
 * a refresh, and the list's refresh listener passes it to requestReplies. Pulling down reloads
 * from offset zero and replaces the rows; pulling up asks for rows from the current list size and
 * appends them. The adapter's reply action opens the composer and sets a flag, so the
 * CreateThreadEvent that comes back later shows either a review dialog or a success view.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.statistics.GAHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.PostReplyAdapter;
import com.garrora.melrinia.bean.CreateThreadEvent;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostModel;
import com.garrora.melrinia.bean.PostReplyModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.ReplyNoticeResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.forum.CreateThreadActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.view.CreateThreadSuccessView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.ui.view.StatusLayout.StatusLayoutState;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AppCommonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:评论消息界面
 */
public class ReplyNoticeActivity extends NewBaseActivity {
    private PullToRefreshListView listView;
    private StatusLayout statusLayout;
    private CreateThreadSuccessView successView;
    private LinearLayout resultLayout;
    /**
     * The last non-null response body, kept after each successful parse.
     */
    private ReplyNoticeResponse response;
    /**
     * Backing list that the adapter shares, so changes here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PostReplyModel> replyList;
    private PostReplyAdapter adapter;
    /**
     * Set while a request is in flight; both refresh directions check it so two pages are never
     * fetched at once.
     */
    private boolean loading;
    private AppCommonUtil emptyViewHelper;
    private String postId;
    private String threadId;
    private String noticeId;
    private String requestUrl;
    /**
     * Set only by the adapter's reply action, so events from composers started elsewhere are
     * ignored.
     */
    private boolean replying;//是否正在回复

    /**
     * Tag passed to HttpClient with every request this screen makes.
     */
    private final String requestTag="REPLY_NOTICE";

    private MyAppTitle titleBar;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CreateThreadEvent event) {
        // A create-thread event does not clear the flag, so a later reply event can still be
        // handled.
        if (replying&& event != null) {
            if (event.isCreateThread)
                return;
            replying=false;
            if (event.isDoCheck) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.create_post_docheck_tiptitle_string);
                dialog.setMessage(R.string.create_post_docheck_tip_string);
                dialog.setPositiveButton(R.string.info_btn_commit_string, null);
                dialog.show();
            } else {
                // event.conin is shown with a leading plus, for example 5 becomes "+5".
                successView.showSuccess("发表成功", "+" + event.conin);
            }
        }
    }

    /**
     * Does nothing if context is null or tid/pid is empty. noticeId is not checked here, but
     * shouldContinue rejects an empty ID, so that screen closes at once with a toast.
     */
    public static void start(Context context,String tid,String pid,String noticeId){
        if(context==null|| TextUtils.isEmpty(tid)||TextUtils.isEmpty(pid))return;
        Intent intent=new Intent(context,ReplyNoticeActivity.class);
        // These extra keys must match the ones read back in shouldContinue.
        intent.putExtra("PID",pid);
        intent.putExtra("TID",tid);
        intent.putExtra("ID",noticeId);
        context.startActivity(intent);
    }


    @Override
    protected boolean shouldContinue() {
        postId=getIntent().getStringExtra("PID");
        threadId=getIntent().getStringExtra("TID");
        noticeId=getIntent().getStringExtra("ID");
        // All three IDs are required because each one is formatted into the request URL.
        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(threadId) || TextUtils.isEmpty(noticeId)) {
            /*退出*/
            ToastUtil.show(getString(R.string.info_intent_params_error), 1000);
            // Returning false right after finish tells the caller not to set up a screen that is
            // already closing.
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*请求数据*/
        getLoadingLayout().showProgress();
        // setRefreshing with no scroll calls the refresh listener straight away, and because the
        // list starts at its head this ends up in onPullDownToRefresh, which loads the first page.
        listView.setRefreshing(false);
        //加入统计。
        GAHelper.sendView(GAHelper.ga_view_mycon);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_systemnotice_title_string);
    }

    @Override
    protected int getLayoutId() {
        // Sets the window background as a side effect, because this method runs while the layout
        // is being set up.
        getWindow().setBackgroundDrawableResource(R.color.gray_f8f8f8);
        return R.layout.activity_reply_notice;
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_reply_notice_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        resultLayout = (LinearLayout) findView(R.id.activity_reply_notice_result_layout);
        successView = new CreateThreadSuccessView(this);
        resultLayout.addView(successView);
        // Starts hidden so that no empty or error state shows before the first response arrives.
        statusLayout.setStatus(StatusLayoutState.INVISIBLE);
        // As the list's empty view, the status layout appears only while replyList is empty.
        listView.setEmptyView(statusLayout);
        // BOTH lets a pull down reload the list and a pull up load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Blocks focus from row children, such as a reply button, so that taps on the row itself
        // still reach the item click listener.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode(listView.getRefreshableView(), 2);
        initTitle();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected void initData() {
        emptyViewHelper = new AppCommonUtil();
        replyList = new ArrayList<PostReplyModel>();
        adapter = new PostReplyAdapter(this, replyList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Retry from the empty or error state follows the same path as onCreate.
                getLoadingLayout().showProgress();
                listView.setRefreshing(false);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    requestReplies(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    requestReplies(refreshView, false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Debounces taps so a double tap does not open two detail screens.
                if(TimeUtil.isFastClick())return;
                // Reads the item through the inner list's adapter, because click positions match
                // that adapter, and skips any row that is not a reply.
                if (!(listView.getRefreshableView().getAdapter().getItem(position) instanceof PostReplyModel))
                    return;
                PostReplyModel postReplyModel= (PostReplyModel) listView.getRefreshableView().getAdapter().getItem(position);
                if(postReplyModel!=null){
                    // Only the thread id is filled in; the detail screen gets the post id as a
                    // separate extra.
                    ThreadModel threadModel=new ThreadModel();
                    threadModel.id=postReplyModel.tid;
                    Intent intent=new Intent(ReplyNoticeActivity.this,ThreadDetailActivity.class);
                    intent.putExtra("THREAD_INFO",threadModel);
                    intent.putExtra("THREAD_POST_ID",postReplyModel.pid);
                    startActivity(intent);
                }
            }
        });
        adapter.setReplyOperateListener(new PostReplyAdapter.PostReplyOperate() {
            @Override
            public void onReplyClick(PostReplyModel replyModel) {
                // Set before the composer starts so that the event it posts when it finishes
                // passes the check in onEvent.
                replying=true;
                // Builds a minimal post and thread wrapper from the reply's ids and names, which
                // is all this screen hands the composer.
                PostModel postModel=new PostModel();
                postModel.id=replyModel.pid;
                postModel.tid=replyModel.tid;
                postModel.fid=replyModel.fid;
                postModel.uid=replyModel.uid;
                postModel.uname=replyModel.uname;
                PostItemModel itemModel=new PostItemModel();
                itemModel.postModel=postModel;
                itemModel.theradInfoModel=new ThreadInfoModel();
                itemModel.theradInfoModel.id=replyModel.tid;
                itemModel.theradInfoModel.fname=replyModel.fname;
                itemModel.theradInfoModel.fid=replyModel.fid;
                CreateThreadActivity.start(ReplyNoticeActivity.this,itemModel, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void initTitle() {
        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setLeftButton(0, "");
        titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Returns RESULT_OK to the caller before leaving, unlike the system back key.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
        titleBar.setAppTitle(getString(R.string.activity_systemnotice_title_string));
    }

    /**
     * 请求数据
     */
    private void requestReplies(final PullToRefreshBase view, boolean headRequest) {
        // Paging offset: a head request always uses 0, and a tail request uses the number of rows
        // already loaded, so with 20 rows it asks from 20.
        int from=0;
        if(!headRequest)
            from=replyList.size();
        final boolean refresh=headRequest;
        // The format arguments go in the order thread, post, notice, offset, so they must line up
        // with the placeholders in noticeReplyUrl.
        requestUrl = String.format(new UrlConfig().noticeReplyUrl, threadId, postId,noticeId, Integer.valueOf(from));
        loading = true;
        HttpClient.request(requestTag, requestUrl,
                new HttpResponseCallback<ReplyNoticeResponse>() {
                    @Override
                    public void onSuccess(int statusCode, ReplyNoticeResponse o) {
                        handleResponse(statusCode, o);
                    }

                    @Override
                    public void onStart() {
                        // Sets the flag again in case the client runs onStart later, and hides any
                        // earlier error view while loading.
                        loading = true;
                        statusLayout.setStatus(StatusLayoutState.INVISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish resets the flag and ends the pull animation whatever the
                        // outcome, so neither a failed nor a successful request leaves the list
                        // stuck.
                        adapter.notifyDataSetChanged();
                        getLoadingLayout().hideProgress();
                        loading = false;
                        completeRefresh(view);
                    }

                    public void handleResponse(int statusCode, ReplyNoticeResponse response) {
                        // NOTHING is set before the body is checked, so a response with no list
                        // leaves the empty state showing, unless rows from earlier remain.
                        statusLayout.setStatus(StatusLayoutState.NOTHING);
                        if (response != null) {
                            ReplyNoticeActivity.this.response = response;
                            if (ReplyNoticeActivity.this.response != null
                                    && ReplyNoticeActivity.this.response.res != null
                                    && ReplyNoticeActivity.this.response.res.list != null) {
                                // The list is cleared only when a new list actually arrived, so a
                                // head refresh with no list keeps the old rows on screen.
                                if(refresh)
                                    replyList.clear();
                                replyList.addAll(ReplyNoticeActivity.this.response.res.list);
                                // Gives the adapter the server's from_num, which the adapter uses
                                // to find where older entries begin.
                                adapter.setHisFirstIndex(ReplyNoticeActivity.this.response.res.from_num);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // ERROR replaces the empty view only while no rows are loaded, because the
                        // status layout is the list's empty view.
                        statusLayout.setStatus(StatusLayoutState.ERROR);
                    }
                });
    }


    private void completeRefresh(final PullToRefreshBase view) {
        // Guards against the callback firing after the views are gone or without a refresh view.
        if (view == null || listView == null) {
            return;
        }
        // Posting puts onRefreshComplete on the view's message queue, so it runs after the current
        // callback returns instead of inside it.
        view.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

}
