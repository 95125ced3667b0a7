/*
 * Shows one forum thread to a moderator and lets them pass it or, in audit mode, delete it. start
 * packs an audit type and a serialized ThreadModel into the Intent, and shouldContinue reads both
 * back, closing the screen if either is missing. When the activity is valid, onCreate starts a
 * manual refresh, which the pull-down listener turns into loadThreadDetail. That request stores
 * threadInfo, fills the list header and rebuilds the shared items list through buildPostItems and
 * expandItem. submitAudit depends on threadInfo from that load, and on success it posts a
 * ThreadManageEvent and finishes. Both requests set the shared loading flag, and submitAudit and
 * the pull-down handler check it before starting.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.PostAdapter;
import com.garrora.melrinia.bean.PostActivityModel;
import com.garrora.melrinia.bean.PostDetailModel;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadManageEvent;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.PostResponse;
import com.garrora.melrinia.ui.activity.ShowImageActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;

public class AudtThreadDetailActivity extends NewBaseActivity {

    /**
     * Maps the screen mode to the string carried in the launch Intent: AUDIT is "1" and RECEYLEBIN
     * is "2".
     */
    public static enum AuditDetailType {
        AUDIT("1"), RECEYLEBIN("2");
        String value;

        private AuditDetailType(String v) {
            value = v;
        }

        public String getValue() {
            return value;
        }

        /**
         * Scans the constants in order, so "2" gives RECEYLEBIN, while null, "3" or any other
         * string gives null, which shouldContinue treats as bad input.
         */
        public static AuditDetailType fromValue(String v) {
            for (AuditDetailType enumType : AuditDetailType.values()) {
                if (enumType.getValue().equals(v)) {
                    return enumType;
                }
            }
            return null;
        }
    }

    private PullToRefreshListView listView;
    private TextView headerTitle;
    private TextView headerComments;
    private TextView headerForumInfo;
    private TextView passButton;
    private TextView deleteButton;
    private PostAdapter adapter;
    private ArrayList<PostItemModel> items;

    private ThreadModel thread; // 采用ThreadModel传参
    /**
     * Stays null until a load returns thread info; submitAudit refuses to run while it is null,
     * and buildPostItems dereferences it for every floor-1 post.
     */
    private ThreadInfoModel threadInfo;
    /**
     * Is fixed at NORMAL here and is only used to fill the topic list URL.
     */
    private String queryType = PostModel.PostQueryTypeEnum.NORMAL.getValue();
    /**
     * Gets image URLs in content order from expandItem, is cleared on each reload, and is passed
     * whole to ShowImageActivity by showImage.
     */
    private ArrayList<String> imageUrls = null;
    private AppCommonUtil helper;
    private MyAppTitle appTitle;
    private AuditDetailType auditType = AuditDetailType.AUDIT;
    /**
     * Is true from a request's onStart to its onFinish, for both the detail load and the audit
     * submit.
     */
    private boolean loading = false;

    /**
     * 话题详情
     */
    public static void start(Context context, AuditDetailType type, ThreadModel thread) {
        // Rejects a missing type or thread with a toast instead of opening a screen that
        // shouldContinue would close at once.
        if (type == null || thread == null) {
            ToastUtil.show("数据错误", 1000);
            return;
        }
        Intent intent = new Intent(context, AudtThreadDetailActivity.class);
        // The extra keys must match the ones shouldContinue reads; the thread is carried as a
        // Serializable extra.
        intent.putExtra("AUDIT_DETAIL_TYPE", type.getValue());
        intent.putExtra("AUDIT_DETAIL_THREAD", thread);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldContinue() {
        // A missing or unknown type string makes fromValue return null, which fails the check
        // below.
        auditType = AuditDetailType.fromValue(getIntent().getStringExtra("AUDIT_DETAIL_TYPE"));
        thread = (ThreadModel) getIntent().getSerializableExtra("AUDIT_DETAIL_THREAD");
        if (auditType == null || thread == null) {
            ToastUtil.show("数据错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitleBar();
            GAHelper.sendView(getString(R.string.audit_detail_title_string));
            // The transparent loading background keeps the list visible behind the progress
            // indicator; setRefreshing(false) starts a refresh without scrolling the header into
            // view, and that refresh calls onPullDownToRefresh.
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            listView.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auditthread_detail;
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_auditdetail_listview);
        passButton = (TextView) findView(R.id.activity_auditdetail_pass);
        deleteButton = (TextView) findView(R.id.activity_auditdetail_del);
        // The header is inflated with no parent and added as a ListView header, so adapter
        // positions are offset by it.
        View headView = LayoutInflater.from(this).inflate(R.layout.thread_detaillist_header_view, null);
        headerTitle = (TextView) headView.findViewById(R.id.thread_detail_list_header_title);
        headerComments = (TextView) headView.findViewById(R.id.thread_detail_list_header_comments);
        headerForumInfo = (TextView) headView.findViewById(R.id.thread_detail_list_header_foruminfo);
        listView.getRefreshableView().addHeaderView(headView);
        // Only pull-down is enabled; handleResponse disables pulling entirely after a successful
        // load.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        imageUrls = new ArrayList<String>();
    }

    @Override
    public String getPageName() {
        return getString(R.string.audit_detail_title_string);
    }

    @Override
    public void initListeners() {
        passButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // A pull-down reloads only if no request is running. Pull-up is left empty because only a
        // single page of posts is requested.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    loadThreadDetail();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The image loader pauses while the list scrolls or flings and resumes when it stops.
        listView.getRefreshableView().setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    @Override
    public void initData() {
        // In recycle-bin mode the delete button is hidden so only pass is offered; AUDIT keeps
        // both buttons.
        switch (auditType) {
            case RECEYLEBIN:
                deleteButton.setVisibility(View.GONE);
                break;
        }
        helper = new AppCommonUtil();
        items = new ArrayList<PostItemModel>();
        adapter = new PostAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are ignored, so one tap sends at most one
        // audit request.
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_auditdetail_pass:
                submitAudit(true);
                break;
            case R.id.activity_auditdetail_del:
                submitAudit(false);
                break;
        }
    }

    /**
     * Posts fid, tid and a type of "pass" or "del" to adminThreadUrl. The call is skipped silently
     * while a request is running or before the thread detail has loaded, because the ids come from
     * threadInfo.
     */
    private void submitAudit(boolean pass) {
        if (loading || threadInfo == null) {
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("fid", threadInfo.fid);
        params.put("tid", threadInfo.id);
        if (pass) {
            params.put("type", "pass");
        } else {
            params.put("type", "del");
        }

        UrlConfig urls = new UrlConfig();
        HttpManager.postWithParams(toString(), urls.adminThreadUrl, params, new RequestCallback() {
            @Override
            public void onStart() {
                loading = true;
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFinish() {
                getLoadingLayout().hideProgress();
                loading = false;
            }

            @Override
            public void onSuccess(int code, Object data) {
                handleResponse(code, (InterfaceResponseBase) data);
            }

            public void handleResponse(int code, InterfaceResponseBase response) {
                if (response != null) {
                    // A state of "0" counts as failure and shows the server errmsg, or the default
                    // text when errmsg is empty. Any other state, including null, counts as
                    // success. A null response shows nothing.
                    if ("0".equals(response.state)) {
                        String error = getString(R.string.info_operate_faile_tip_string);
                        error = TextUtils.isEmpty(response.errmsg) ? error : response.errmsg;
                        ToastUtil.show(error, 1000);
                    } else {
                        ToastUtil.show(getString(R.string.info_operate_success_tip_string), 1000);
                        // The event carries the mode and the thread, whose id loadThreadDetail
                        // refreshed. AudtThreadsActivity.onEvent uses that id to drop the row, and
                        // then this screen closes.
                        ThreadManageEvent event = new ThreadManageEvent();
                        event.mOperateType = auditType;
                        event.mThread = thread;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
            }
        });

    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setAppTitle(getString(R.string.audit_detail_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds list rows only from posts whose floor is "1"; all other posts are skipped. For such a
     * post the rows are a HEADER, then its content rows, then at most one row that depends on the
     * thread type. threadInfo must already be set. Null or empty posts give an empty list.
     */
    private LinkedList<PostItemModel> buildPostItems(final ArrayList<PostModel> posts,
            ArrayList<PostVoteDetailModel> voteDatas, PostActivityModel activityModel) {
        LinkedList<PostItemModel> postItems = new LinkedList<PostItemModel>();
        if (posts == null || posts.size() < 1) {
            return postItems;
        }
        for (PostModel model : posts) {
            // 帖子头部
            if ("1".equals(model.floor)) {
                PostItemModel headerItem = new PostItemModel();
                headerItem.theradInfoModel = threadInfo;
                headerItem.postModel = model;
                headerItem.itemType = PostItemModel.PostItemTypeEnum.HEADER;
                postItems.addLast(headerItem);
            } else {
                continue;
            }
            // 拆分正文
            int insertPostion = postItems.size();
            int contentSize = model.content == null ? 0 : model.content.size();
            if (contentSize > 0) {
                boolean isacitvity = false;
                // Activity handling applies only when the activity model has a positive total and
                // threadInfo.type is the ACTIVITY value.
                if (activityModel != null && activityModel.total > 0) {
                    isacitvity = ThreadInfoModel.PostThreadTypeEnum.ACTIVITY.getValue().equals(threadInfo.type);
                }
                for (int i = 0; i < contentSize; i++) {
                    PostDetailModel detail = model.content.get(i);
                    // The first total content entries are consumed into the activity model instead
                    // of becoming rows. TEXT goes to actcontent, IMAGE goes to actimg, a later
                    // entry overwrites an earlier one, and other types are dropped. Example: with
                    // total 2 and content [TEXT a, IMAGE b, TEXT c], a becomes actcontent, b
                    // becomes actimg, and only c becomes a row, so the result is HEADER, ACTIVITY,
                    // TEXT c.
                    if (isacitvity && i < activityModel.total) {
                        PostItemModel.PostItemTypeEnum type = detail.getPostContentTypeEnum();
                        switch (type) {
                            case TEXT:
                                activityModel.actcontent = detail.text;
                                break;
                            case IMAGE:
                                activityModel.actimg = detail.text;
                                break;
                        }
                        continue;
                    }
                    PostItemModel item = new PostItemModel();
                    item.theradInfoModel = threadInfo;
                    item.postModel = model;
                    item.postDetailModel = detail;
                    item.itemType = detail.getPostContentTypeEnum();
                    postItems.addAll(expandItem(item));
                }
            }
            // 添加投票、活动等类型项
            switch (threadInfo.getThreadTypeEnum()) {
                case VOTE:
                    // A VOTE row is added whenever vote data is non-null, even if the list is
                    // empty.
                    if (voteDatas != null) {
                        PostItemModel item = new PostItemModel();
                        item.theradInfoModel = threadInfo;
                        item.postModel = model;
                        item.itemType = PostItemModel.PostItemTypeEnum.VOTE;
                        item.voteData = voteDatas;
                        postItems.addLast(item);
                    }
                    break;
                case ACTIVITY:
                    if (activityModel != null && activityModel.total > 0) {
                        PostItemModel item = new PostItemModel();
                        item.theradInfoModel = threadInfo;
                        item.postModel = model;
                        item.itemType = PostItemModel.PostItemTypeEnum.ACTIVITY;
                        item.activityModel = activityModel;
                        // Inserted at insertPostion, not appended, so the activity row sits
                        // directly under the header.
                        postItems.add(insertPostion, item);
                    }
                    break;
                case COMMODITY:
                case SHOP:
                case DEBATE:
                case REWARD:
                    // These four thread types share one generic THREADTYPE row appended after the
                    // content. Any other type adds no extra row.
                    PostItemModel item = new PostItemModel();
                    item.theradInfoModel = threadInfo;
                    item.postModel = model;
                    item.itemType = PostItemModel.PostItemTypeEnum.THREADTYPE;
                    postItems.addLast(item);
                    break;
            }
        }
        return postItems;
    }

    /**
     * 拆分帖子内容项
     */
    private ArrayList<PostItemModel> expandItem(PostItemModel item) {
        ArrayList<PostItemModel> dataList = new ArrayList<PostItemModel>();
        switch (item.itemType) {
            case TEXT:
                if (!TextUtils.isEmpty(item.postDetailModel.text)) {
                    try {
                        // Rewrites the detail model's text in place. The \r\n alternative is tried
                        // first, so "a\r\nb" becomes "a<br />b" with a single break, not a break
                        // that leaves a stray \r.
                        item.postDetailModel.text = item.postDetailModel.text.replaceAll("(\r\n|\n)", "<br />");
                    } catch (Exception e) {
                    }
                    dataList.add(item);
                }
                break;
            case IMAGE:
                imageUrls.add(item.getImageUrl());
                dataList.add(item);
                break;
            default:
                dataList.add(item);
                break;
        }
        return dataList;
    }

    private void loadThreadDetail() {
        // A missing forum id is sent as an empty string rather than as "null".
        String fid = !TextUtils.isEmpty(thread.fid) ? thread.fid : "";
        String url = String.format(new UrlConfig().topicListUrl, thread.id, queryType, 0, 1, fid);
        LogUtil.log(url);
        HttpManager.getRequest(toString(), url, new RequestCallback() {
            @Override
            public void onStart() {
                loading = true;
                getLoadingLayout().showProgress();
            }

            @Override
            public void onSuccess(int code, Object data) {
                handleResponse(code, (PostResponse) data);
            }

            public void handleResponse(int code, PostResponse response) {
                // Gives up when the list is missing, or when the response has no thread info and
                // no earlier load supplied it, so buildPostItems never runs without threadInfo.
                if (response == null || response.res == null || response.res.list == null
                        || (response.res.info == null && threadInfo == null)) {
                    return;
                }
                if (response.res.info != null) {
                    threadInfo = response.res.info;
                }
                if (threadInfo != null) {
                    // Copies id and title back into the passed-in thread, which is the object
                    // later posted in ThreadManageEvent. fname is copied only if the thread did
                    // not already have one.
                    thread.id = threadInfo.id;
                    thread.title = threadInfo.title;
                    if (TextUtils.isEmpty(thread.fname)) {
                        thread.fname = threadInfo.fname;
                    }
                    headerForumInfo.setText(threadInfo.fname);
                    headerComments.setText(threadInfo.posts);
                    headerTitle.setText(threadInfo.title);
                }
                // Both lists are cleared before rebuilding so a reload replaces rows and image
                // URLs instead of appending duplicates.
                imageUrls.clear();
                items.clear();
                if (threadInfo != null) {
                    // 从threadInfo中取投票数
                    if (response.res.vote != null && response.res.vote.size() > 0) {
                        for (PostVoteDetailModel voteDetailModel : response.res.vote) {
                            // Every vote option gets the same total, taken from the response info.
                            voteDetailModel.allvotes = response.res.info.votes;
                        }
                    }
                }
                items.addAll(buildPostItems(response.res.list, response.res.vote, response.res.activity));
                adapter.notifyDataSetChanged();
                // After one successful load the list stops responding to pulls, so the detail is
                // fetched only once per screen.
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator and clears loading whether or not handleResponse used
                // the data.
                finishRefresh();
                loading = false;
            }
        });
    }

    public void finishRefresh() {
        // Posted to the list view so the refresh completion and progress hide run on the UI thread
        // after the current callback returns.
        listView.getRefreshableView().post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
                getLoadingLayout().hideProgress();
            }
        });

    }

    public void showImage(String src) {
        // Does nothing until at least one image URL has been collected. Otherwise it opens the
        // viewer on src together with every URL in content order.
        if (imageUrls == null || imageUrls.size() < 1) {
            return;
        }
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_NOWSRC, src);
        intent.putExtra(ShowImageActivity.SHOWIMAGEACTIVITY_IMAGES, imageUrls.toArray(new String[imageUrls.size()]));
        startActivity(intent);
    }
}
