/*
 * Shows one news article with its recommended and related lists and a paged comment section, plus
 * a bottom bar for commenting, saving to the collection and sharing. The detail request puts the
 * article into dataList. When the adapter reports the article's web view loaded, or the list
 * reaches its end, the first comment page is fetched and dataList becomes article, section titles,
 * list items, comment title and comments. Both requests share the loading flag, and commentOffset,
 * commentStartPosition and loadMode carry paging state between pulls. Comment text is kept as a
 * local draft of type 10, saved on leaving and deleted after a successful post, and logged-out
 * users get a login prompt that closes on a login-change event.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.daldaza.BaseApplication;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.util.CommonUtil;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.NewsDetailAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.daldaza.expression.ChatExprItemModel;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.DraftSaveModel;
import com.garrora.melrinia.bean.NewsDetailTitleModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForContentResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForPLResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailForTJResponse;
import com.garrora.melrinia.bean.httpinterface.InquiryDetailResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.MyCommentResponse;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.db.dao.CollectionStateDao;
import com.garrora.melrinia.db.dao.DraftSaveDao;
import com.daldaza.expression.ChatExprListener;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.iInterface.OnRcvScrollListener;
import com.garrora.melrinia.iInterface.ViewPositionListener;
import com.garrora.melrinia.ui.activity.CollectionHandler;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.activity.ucenter.ShareActivity;
import com.daldaza.expression.ChatExprLayout;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SoftKeyboardSizeWatchLayout;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.UrlRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Function: 资讯详情界面
 */
public class NewsDetailActivity extends NewBaseActivity {
    //资讯ID extra
    public static String EXTRA_ID = "newsdetailinfo_id";
    private BaseApplication app;
    /**
     * Read from the EXTRA_ID intent extra in shouldContinue; the screen finishes when it is
     * missing or empty.
     */
    private String newsId;

    //资讯请求地址
    private String detailUrl;

    //资讯详情数据
    private InquiryDetailForContentResponse newsDetail;

    //底部栏目
    private RelativeLayout feedbackLayout;  // 评论按钮
    private LinearLayout collectLayout;//收藏按钮:图标+文字
    private ImageView collectIcon;  //收藏图标
    private TextView collectText; //收藏文字
    private LinearLayout shareLayout;   // 分享BUTTON
    private ImageView divider;  //分割条
    private boolean collected;  //是否收藏了当前详情

    private CommonDialog loginDialog; //登录提示框
    //状态管理视图
    private StatusLayout statusLayout;
    //内容视图
    private PullToRefreshRecyclerView recyclerRefresh;
    //适配器
    private NewsDetailAdapter adapter; //内容适配器
    /**
     * Number of comments already loaded, used as the paging offset in the comment URL; recomputed
     * after each page as dataList size minus commentStartPosition, and reset to 0 before a full
     * reload.
     */
    private int commentOffset = 0;// 评论获取下标

    /**
     * Shared by the detail and comment requests: set in their onStart and cleared in
     * finishLoading, and while it is true both load methods return without sending anything.
     */
    private boolean loading = false;//是否正在加载数据
    /**
     * Backing list given to the adapter and also indexed directly by itemClickListener, so adapter
     * positions and list indexes must stay the same.
     */
    private LinkedList<BaseDataProvider> dataList = new LinkedList<>();
    /**
     * Index in dataList of the first comment row, set by buildDataList.
     */
    private int commentStartPosition; //评论区Title位置
    /**
     * Kept with relatedList so item clicks can tell which section an item came from for analytics.
     */
    private List<InquiryDetailForTJResponse> recommendList; //推荐文章
    private List<InquiryDetailForTJResponse> relatedList; //相关资讯

    private MyAppTitle appTitle;
    /**
     * Tells showComments how to merge a page: 0 rebuilds the whole list, 1 appends to its end.
     */
    private int loadMode = 0;/*0是刷新,1是加载*/
    //链接跳转路由
    private UrlRouter urlOpener = new UrlRouter();
    /*===========================  分享内容  ================================*/
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImage = "";
    private String shareText = "";
    /**
     * Reset from shareImage on each share, falling back to the app icon URL when shareImage is
     * empty.
     */
    private String shareImageUrl = shareImage;  //分享图片地址
    /*================================================================*/

    private boolean firstLoad = true;//第一次加载的标志
    /*==========================   评论输入区   ===============================*/
    private SoftKeyboardSizeWatchLayout keyboardWatchLayout;
    private RelativeLayout tipLayout;                 //底部提示布局
    private LinearLayout commentDialogLayout;  //底部输入框布局
    private EditText commentInput;              //底部输入框
    //表情控制
    private ChatExprLayout exprLayout;                //表情选择布局
    private ImageView emojiButton, keyboardButton;   //表情按钮（显示表情按钮或键盘按钮）
    private TextView sendButton;                                //发送按钮
    private ImageView draftButton;                            //草稿按钮
    /*=========================   被评论内容   ==================================*/
    private WebView webView;

    /*=========================   评论内容   ====================================*/
    private boolean commenting = false;
    /**
     * Set when a comment is sent so the reload after success scrolls to the comment area; cleared
     * after that reload or when the post fails.
     */
    private boolean pendingScroll = false;

    /*=========================== Activity生命周期回调  ================================*/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(OnLoginChangedEvent event) {
        // Only a login change closes the prompt; the reference is dropped so showLoginDialog
        // builds a fresh dialog next time.
        if (event != null && event.isLoginChanged && loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.newsdetail_activity_newstitle_string);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isValid() is false, the title bar and login prompt are not set up.
        if (isValid()) {
            initTitleBar();
            showLoginDialog();
        }
    }

    /**
     * 获取Activity的布局ID
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean shouldContinue() {
        // 检查intent
        newsId = getIntent().getStringExtra(EXTRA_ID);
        // A missing or empty id shows a toast and finishes the screen, and the false return tells
        // the base class not to continue; the final return false is reached only from this branch.
        if (TextUtils.isEmpty(newsId)) {
            ToastUtils.showToast("", 500);
            this.finish();
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        feedbackLayout = (RelativeLayout) findViewById(R.id.activity_inquiry_fb_layout);
        collectIcon = (ImageView) findViewById(R.id.activity_inquiry_sc_img);
        collectText = (TextView) findViewById(R.id.activity_inquiry_sc_text);
        collectLayout = (LinearLayout) findViewById(R.id.activity_inquiry_sc_layout);
        recyclerRefresh = (PullToRefreshRecyclerView) findView(R.id.activity_inquiry_listview);
        // Paging stays off until showComments finds comments to page through.
        recyclerRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        collectIcon = (ImageView) findViewById(R.id.activity_inquiry_sc_img);
        collectText = (TextView) findViewById(R.id.activity_inquiry_sc_text);
        shareLayout = (LinearLayout) findViewById(R.id.activity_inquiry_share_layout);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        divider = (ImageView) findView(R.id.activity_inquiry_div_layout);
        keyboardWatchLayout = (SoftKeyboardSizeWatchLayout) findView(R.id.activity_inquiry_detail_content_veiw);
        tipLayout = (RelativeLayout) findView(R.id.activity_inquiry_tip_layout);
        commentDialogLayout = (LinearLayout) findView(R.id.comment_dialog_rootview);
        commentInput = (EditText) findView(R.id.comment_dialog_inputedit);
        exprLayout = (ChatExprLayout) findView(R.id.groupchat_expr_layout);
        emojiButton = (ImageView) findViewById(R.id.comment_dialog_emoji);
        keyboardButton = (ImageView) findViewById(R.id.comment_dialog_keyboard);
        // The input row starts hidden; tipLayout stands in its place until showCommentDialog swaps
        // the two.
        commentDialogLayout.setVisibility(View.GONE);
        draftButton = (ImageView) findViewById(R.id.comment_dialog_draf);
        sendButton = (TextView) findViewById(R.id.comment_dialog_send);
    }

    @Override
    protected void initData() {
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        // Fills the expression panel with the local expression set.
        exprLayout.setDataList(ChatExprUtils.getLocalExpr(false));
        app = (BaseApplication) getApplication();
        adapter = new NewsDetailAdapter(this, commentListener, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRefresh.getRefreshableView().setLayoutManager(layoutManager);
        recyclerRefresh.getRefreshableView().setAdapter(adapter);
        // The detail URL is built once, with offset 0 at this point, and reused by the retry
        // callback of statusLayout.
        detailUrl = String.format(new UrlConfig().articleGetPagedUrl, newsId, commentOffset);
        loadNewsDetail();
        // Puts any saved type-10 draft back into the input field.
        restoreDraft();
    }

    /**
     * Saves the trimmed input as the single draft of type 10, creating the record if none exists;
     * empty input writes nothing. If the text equals the stored draft, nothing is written and the
     * toast appears only when toast is true. Changed text is written and always toasted, even from
     * back navigation, which passes false.
     */
    private void saveDraft(boolean toast) {
        String html = commentInput.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(html)) {
            DraftSaveModel draftSaveModel = DraftSaveDao.findDraftByType(10);
            if (draftSaveModel == null) {
                draftSaveModel = new DraftSaveModel();
                draftSaveModel.setDrafType(10);
            }
            String text = draftSaveModel.getDrafContent();
            if (html.equals(text)) {
                if (toast)
                    ToastUtils.showToast(R.string.info_notice_draft_success, 1000);
            } else {
                draftSaveModel.setDrafContent(html);
                DraftSaveDao.saveDraft(draftSaveModel);
                ToastUtils.showToast(R.string.info_notice_draft_success, 1000);
            }
        }
    }

    private void restoreDraft() {
        DraftSaveModel model = DraftSaveDao.findDraftByType(10);
        String content = "";
        if (model != null)
            content = model.getDrafContent();
        if (!TextUtils.isEmpty(content)) {
            // Expression codes in the stored text become image spans; the cursor then goes to the
            // end, measured on the stored string.
            Spannable span = ChatExprUtils.getSmiledText(this, content);
            commentInput.setText(span, TextView.BufferType.SPANNABLE);
            commentInput.setSelection(content.length());
        }
    }

    /**
     * Called by the adapter with the article's WebView, and the body runs on the UI thread. When
     * load is true, the first call requests the first comment page; firstLoad makes this happen
     * once even if the scroll listener's loadMore also fires.
     */
    private NewsDetailAdapter.LoadCommentListener commentListener = new NewsDetailAdapter.LoadCommentListener() {
        @Override
        public void loadComment(final WebView v, final boolean load) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView = v;
                    if (load) {
                        if (firstLoad) {
                            /*==============================  加载数据  ===============================*/
                            // 第一次进入加载刷新数据
                            firstLoad = false;
                            commentOffset = 0;
                            String url = String.format(new UrlConfig().commentListUrl, newsDetail.id, commentOffset);
                            loadComments(url);
                            /*=============================================================================*/
                        }
                        // Touching the article body closes the comment input; returning false
                        // leaves the touch to the WebView.
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                hideCommentDialog();
                                return false;
                            }
                        });
                    }

                }
            });
        }
    };


    /**
     * Fetches one comment page. While the shared loading flag is set the call is dropped, not
     * queued, so a request made during the detail load is lost; onFinish clears the flag through
     * finishLoading.
     */
    private void loadComments(String url) {
        if (loading) {
            return;
        }
        Http.get(getClass().getSimpleName(), url, new ResultCallback<MyCommentResponse>() {
            @Override
            public void onSuccess(int code, MyCommentResponse result) {
                onResponse(code, result);
            }

            public void onResponse(int code, MyCommentResponse res) {
                // Results that arrive after the screen starts finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                if (res != null && res.res != null && res.res.list != null) {
                    showComments(res);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishLoading();
            }
        });
    }

    /**
     * Merges a comment page into dataList. A total above 0 with loadMode 0 rebuilds the list:
     * article first, then buildDataList's sections, then the comments. With loadMode 1 the page is
     * appended, and an empty page only shows a toast. A total of 0 appends the sections and a
     * placeholder comment row and turns paging off.
     */
    private void showComments(MyCommentResponse res) {
        // Without the article the section rows can't be built, so the page is dropped.
        if (newsDetail == null)
            return;
        // total arrives as a string and is parsed to an integer here.
        if (Integer.valueOf(res.res.total) > 0) {
            try {
                // Passes the total to a script function in the article page; any exception from
                // the call is ignored.
                webView.loadUrl("javascript:setNewsComments('" + res.res.total + "')");
            } catch (Exception e) {

            }
            // Comments exist, so pull-up paging is turned on.
            recyclerRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (loadMode == 0) {
                dataList.clear();
                dataList.addFirst(newsDetail);
                // buildDataList also recomputes commentStartPosition for this layout.
                dataList.addAll(buildDataList(newsDetail.boutique, newsDetail.related));
                ArrayList<CommentInfo> commentInfos = res.res.list;

                dataList.addAll(commentInfos);
            } else {
                if (res.res.list != null && res.res.list.size() > 0) {
                    ArrayList<CommentInfo> commentInfos = res.res.list;
                    dataList.addAll(commentInfos);
                } else {
                    ToastUtils.showToast(getString(R.string.info_list_empty), 0);
                }
            }
            // Drops an empty-comment placeholder if one is still the last row.
            if (dataList.getLast() instanceof InquiryDetailForPLResponse) {
                dataList.removeLast();//删除空评论占位
            }
            // Example: article, recommend title, two items and comment title give
            // commentStartPosition 5; with 10 comments dataList holds 15 rows, so the next page
            // asks from offset 10.
            commentOffset = dataList.size() - commentStartPosition;
        } else {
            // The list isn't cleared here, so the sections go after whatever dataList already
            // holds, such as the article added by showNewsDetail.
            dataList.addAll(buildDataList(newsDetail.boutique, newsDetail.related));
            recyclerRefresh.setMode(PullToRefreshBase.Mode.DISABLED); // 没有评论
            InquiryDetailForPLResponse comment = new InquiryDetailForPLResponse();
            dataList.addLast(comment);
        }
        // After a posted comment the whole list is refreshed and, 100 ms later, scrolled to the
        // first comment if this was a full reload.
        if (pendingScroll) {
            adapter.notifyDataSetChanged();
            recyclerRefresh.getRefreshableView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadMode == 0)
                        recyclerRefresh.getRefreshableView().scrollToPosition(commentStartPosition);
                }
            }, 100);
            pendingScroll = false;
        } else {
            // Otherwise only rows from index 1 on are rebound, leaving the article row at 0 as it
            // is.
            adapter.notifyItemRangeChanged(1, dataList.size());
        }
    }

    //构造模块列表
    private List<BaseDataProvider> buildDataList(List<InquiryDetailForTJResponse> boutique, List<InquiryDetailForTJResponse> related) {
        //默认0
        commentStartPosition = 0;
        // Each non-empty list gets a title row before it and is remembered for analytics; the
        // comment title row is always added last, even when both lists are empty.
        List<BaseDataProvider> result = new LinkedList<>();
        if (boutique != null && boutique.size() > 0) {
            result.add(new NewsDetailTitleModel(R.drawable.inquiry_tj, ""));
            result.addAll(boutique);
            recommendList = boutique;
        }
        if (related != null && related.size() > 0) {
            result.add(new NewsDetailTitleModel(R.drawable.inquiry_wz, ""));
            result.addAll(related);
            relatedList = related;
        }
        result.add(new NewsDetailTitleModel(R.drawable.inquiry_zp, ""));
        // The extra 1 counts the article row that showComments puts before these rows. Example: 2
        // recommended and 3 related items give a result size of 1+2+1+3+1 = 8, so comments start
        // at index 9.
        commentStartPosition = result.size() + 1;
        return result;
    }


    @Override
    protected void initListeners() {
        // These views are handled by this activity's onClick.
        draftButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        collectText.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        recyclerRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up appends the next page from commentOffset, with a negative offset clamped
                // to 0.
                loadMode = 1;//加载分页数据
                if (commentOffset < 0) {
                    commentOffset = 0;
                }
                String url = String.format(new UrlConfig().commentListUrl, newsDetail.id, commentOffset);
                loadComments(url);
            }
        });
        recyclerRefresh.getRefreshableView().addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) {
                    return;
                }
                // Any scroll state change closes the comment input; image loads pause while the
                // list moves and resume once it is idle.
                hideCommentDialog();
                if (RecyclerView.SCROLL_STATE_IDLE != newState) {
                    Glide.with(NewsDetailActivity.this).pauseRequests();
                } else {
                    Glide.with(NewsDetailActivity.this).resumeRequests();
                }
            }


            // Fires when the list reaches its end; like the WebView callback, it requests the
            // first comment page only once, through firstLoad.
            @Override
            public void loadMore() {
                /*==============================  加载数据  ===============================*/
                if (firstLoad) {
                    // 第一次进入加载刷新数据
                    firstLoad = false;
                    commentOffset = 0;
                    String url = String.format(new UrlConfig().commentListUrl, newsDetail.id, commentOffset);
                    loadComments(url);
                }
                /*=============================================================================*/
            }
        });
        //键盘弹出时隐藏表情
        keyboardWatchLayout.addKeyboardListener(new SoftKeyboardSizeWatchLayout.KeyboardStateListener() {
            // A shown keyboard hides the expression panel and restores the emoji button, so the
            // two inputs don't overlap.
            @Override
            public void onKeyboardShown(int keyboardSize) {
                hideExprPanel();
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
        //表情选择
        exprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel model) {
                // Inserts the chosen expression into the comment input.
                ChatExprUtils.handleExprInputInfo(NewsDetailActivity.this, model, commentInput);
            }
        });
        // Row taps from the adapter go to itemClickListener.
        adapter.setListener(itemClickListener);
        // 状态管理回调
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            // Retry from the error or empty view reruns the detail request with the same URL.
            @Override
            public void click() {
                // 刷新页面
                loadNewsDetail();
            }
        });
    }

    /**
     * Closes both input methods, the soft keyboard and the expression panel.
     */
    public void hideCommentInput() {
        hideKeyboard();
        exprLayout.setVisibility(View.GONE);
    }

    /*========================== 表情控制  =======================*/
    public void hideKeyboard() {
        if (isFinishing()) {
            return;
        }
        // Hiding needs the window token of a focused view, so nothing happens without focus; any
        // error from the input manager is printed and ignored.
        if (getCurrentFocus() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏表情面板
     */
    public void hideExprPanel() {
        // Swaps the button back to the emoji icon.
        keyboardButton.setVisibility(View.GONE);
        emojiButton.setVisibility(View.VISIBLE);
        exprLayout.setVisibility(View.GONE);
    }

    /**
     * 加载资讯详情
     */
    public void loadNewsDetail() {
        // Same shared loading guard as loadComments.
        if (loading) {
            return;
        }
        Http.get(getClass().getSimpleName(), detailUrl, new ResultCallback<InquiryDetailResponse>() {
            @Override
            public void onSuccess(int code, InquiryDetailResponse result) {
                onResponse(code, result);
            }

            public void onResponse(int code, InquiryDetailResponse res) {
                // A null result leaves the status view as onStart set it; a result without res or
                // cid shows the empty state.
                if (res != null) {
                    // The version-update check runs on every non-null response before its content
                    // is used.
                    LoginHelper.checkVersionUpdate(res, NewsDetailActivity.this);
                    if (res != null && res.res != null && res.res.cid != null) {
                        showNewsDetail(res);
                    } else {
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                    }
                }
            }

            @Override
            public void onStart() {
                // Sets the shared flag, hides the status view and shows the progress overlay until
                // onFinish.
                loading = true;
                statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFailure(String status, String error) {
                // The error state shows the status view, whose click callback retries the load.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
            }

            @Override
            public void onFinish() {
                getLoadingLayout().hideProgress();
                finishLoading();
            }
        });
    }

    /**
     * Reads collected from the local collection table, keyed by the current user id, the news id
     * and the news type, then updates the icon.
     */
    private void updateCollectState(InquiryDetailForContentResponse newsDetail) {
        CollectionEntity entity = new CollectionEntity();
        entity.uid = UserInfoStore.getUserInfo().uid;
        entity.id = newsDetail.id;
        entity.idtype = CollectionEntity.CollectionTypeEnum.NEWS.getValue();
        collected = CollectionStateDao.isCollected(entity);
        refreshCollectIcon();
    }

    private void refreshCollectIcon() {
        // Picks the drawable and label for the collected or not-collected state.
        if (collected) {
            collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.melrinia_inquiry_ysc));
            collectText.setText(getResources().getString(R.string.activity_inquiry_detail_ysc));
        } else {
            collectIcon.setImageDrawable(getResources().getDrawable(R.drawable.melrinia_inquiry_sc));
            collectText.setText(getResources().getString(R.string.activity_inquiry_detail_sc));
        }
    }

    /**
     * Stores the article, sends a screen view named from its category chain and sets the collect
     * state. It hides sharing when the article has no URL, then turns ctime from seconds into a
     * yyyy-MM-dd string in place and appends the article to dataList.
     */
    private void showNewsDetail(InquiryDetailResponse res) {
        newsDetail = res.res;
        String categoryChain = newsDetail.cname;
        AnalyticsUtils.sendScreenView(AnalyticsUtils.labelNews + AnalyticsUtils.pathSeparator + AnalyticsUtils.joinWithUnderscore(categoryChain, AnalyticsUtils.keyTopic));
        updateCollectState(res.res);
        //分享逻辑判断
        if (TextUtils.isEmpty(res.res.url)) {
            shareLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        //资讯数据构造
        long ctime = 0;
        if (res.res.ctime != null) {
            // Appending three zeros turns seconds into milliseconds: "1500" becomes 1500000 ms. A
            // null ctime stays 0, the epoch.
            ctime = Long.valueOf(res.res.ctime + "000");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(ctime);
        // ctime is overwritten with the formatted text, so this conversion runs only once per
        // response object.
        res.res.ctime = sdf.format(date);
        dataList.add(res.res);
        adapter.notifyItemChanged(adapter.getItemCount());
    }

    /**
     * Ends the pull-to-refresh animation and releases the shared loading flag.
     */
    private void finishLoading() {
        recyclerRefresh.onRefreshComplete();
        loading = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_booter_layout:
            case R.id.activity_inquiry_fb_layout:
                showCommentDialog();
                break;
            case R.id.activity_inquiry_detail_content_veiw:
                hideCommentDialog();
                break;
            case R.id.activity_inquiry_share_layout:
                share();
                break;
            case R.id.activity_inquiry_sc_layout:
            case R.id.activity_inquiry_sc_img:
            case R.id.activity_inquiry_sc_text:
                // Collecting needs the article loaded and a logged-in user; when
                // LoginHelper.requireLogin returns true, the click ends here.
                if (newsDetail == null) {
                    return;
                }
                if (LoginHelper.requireLogin(NewsDetailActivity.this, "登录后添加到我的收藏")) {
                    return;
                }
                //如果未显示过收藏新手指引
                if (!AccountPreferences.getInstance(KYApplication.getInstance()).getCollectionGuide()) {
                    new GuideHelper().showGuide(this, R.layout.view_guid_tab_coll, new GuideHelper.GuideCallback() {
                        @Override
                        public void onComplete() {
                            AccountPreferences.getInstance(KYApplication.getInstance()).setCollectionGuide(true);
                            toggleCollection();
                        }
                    });
                    return;
                }
                toggleCollection();
                break;
            case R.id.comment_dialog_emoji:
                showExprPanel();
                break;
            case R.id.comment_dialog_keyboard:
                showKeyboard(commentInput);
                break;
            case R.id.comment_dialog_draf:
                saveDraft(true);
                break;
            case R.id.comment_dialog_send:
                // Keyboard and expression panel are closed before the post is sent.
                hideCommentInput();
                sendComment();
                break;
        }
    }

    /**
     * Posts the trimmed input only when the article is loaded, the user is logged in, the text is
     * non-empty and no post is in flight. The request is signed with a digest of news id, text and
     * user id, added to the params by AppUtil.putUukeyParams.
     */
    private void sendComment() {
        if (newsDetail == null) {
            return;
        }
        if (LoginHelper.requireLogin(NewsDetailActivity.this, "登录后发表评论")) {
            return;
        }

        String html = commentInput.getEditableText().toString().trim();

        if (!TextUtils.isEmpty(html) && !commenting) {
            pendingScroll = true;
            /*================================  评论点击  ==========================*/
            commenting = true;
            AnalyticsUtils.sendEvent(AnalyticsUtils.keyNews, AnalyticsUtils.keyBbsAddSave, newsDetail.title);
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            params.put("", newsDetail.id);
            params.put("content", html);
            /*=========================  签名参数  ===============================*/
            String uukey = CommonUtil.digest(newsDetail.id + html + UserInfoStore.getUserInfo().uid);//再加上uid
            AppUtil.putUukeyParams(uukey, params);
            getLoadingLayout().showProgress();
            Http.post(getClass().getSimpleName(), new UrlConfig().commentAddUrl, params, new ResultCallback<InterfaceResponseBase>() {
                @Override
                public void onSuccess(int code, InterfaceResponseBase result) {
                    onResponse(code, result);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getLoadingLayout().hideProgress();
                    // commenting is cleared on finish whatever the outcome, which allows the next
                    // post.
                    commenting = false;
                }

                @Override
                public void onFailure(String status, String error) {
                    super.onFailure(status, error);
                    // A failed post drops the pending scroll, so a later page load does not jump
                    // to the comments.
                    if (pendingScroll) {
                        pendingScroll = false;
                    }
                }

                public void onResponse(int code, InterfaceResponseBase res) {
                    if (res == null)
                        return;

                    // Text in state that can't be parsed leaves 0, which counts as failure and
                    // shows errmsg.
                    int state = 0;
                    try {
                        state = Integer.parseInt(res.state);
                    } catch (Exception e) {

                    }
                    // On success a CommentSuccessEvent goes out on the bus, the input is cleared
                    // and the draft deleted. Comments then reload from offset 0 in mode 0, and
                    // pendingScroll, still true, makes that reload scroll to them.
                    if (state > 0) {
                        ToastUtils.showToast("", 1000);
                        CommentSuccessEvent commentSuccess = new CommentSuccessEvent();
                        commentSuccess.isSuccess = true;
                        EventBus.getDefault().post(commentSuccess);
                        commentOffset = 0;
                        loadMode = 0;//刷新评论
                        commentInput.setText("");
                        String url = String.format(new UrlConfig().commentListUrl, newsDetail.id, commentOffset);
                        loadComments(url);
                        DraftSaveDao.deleteDraftByType(10);
                    } else {
                        ToastUtils.showToast(res.errmsg, 1000);
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard and shows the keyboard button in place of the emoji button. If the panel
     * is hidden, it appears 100 ms later through a runnable posted on keyboardWatchLayout.
     */
    private void showExprPanel() {
        CommonUtil.toggleKeyboard(commentInput, false, 0);
        emojiButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        if (exprLayout.getVisibility() != View.VISIBLE) {
            keyboardWatchLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exprLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * Makes the view focusable, focuses it and asks the input manager for the keyboard; a null
     * view is ignored.
     */
    protected void showKeyboard(View editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * position indexes dataList directly. Placeholder comment rows open the input; other rows
     * close it. Recommend and related items log their section (an item in both lists logs both),
     * then open a new instance of this screen by id when url is empty, or pass the url to
     * UrlRouter.
     */
    private ViewPositionListener itemClickListener = new ViewPositionListener() {
        @Override
        public void onViewPosition(View v, int position) {
            BaseDataProvider dataProvider = dataList.get(position);
            if (dataProvider instanceof InquiryDetailForPLResponse) {
                // 评论
                showCommentDialog();
            } else {
                hideCommentDialog();
                if (dataProvider instanceof InquiryDetailForTJResponse) {
                    // 条目点击
                    InquiryDetailForTJResponse item = (InquiryDetailForTJResponse) dataProvider;
                    if (item != null) {
                        //推荐文章点击
                        if (recommendList != null && recommendList.contains(item)) {
                            AnalyticsUtils.sendEvent(AnalyticsUtils.keyNews, AnalyticsUtils.keyTopicHot, item.title);
                        }
                        //相关资讯点击
                        if (relatedList != null && relatedList.contains(item)) {
                            AnalyticsUtils.sendEvent(AnalyticsUtils.keyNews, AnalyticsUtils.keyTopicLike, item.title);
                        }
                        if (TextUtils.isEmpty(item.url)) {
                            Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
                            intent.putExtra(NewsDetailActivity.EXTRA_ID, item.id);
                            startActivity(intent);
                        } else
                            urlOpener.handleUrl(NewsDetailActivity.this, item.url);
                    }
                }
            }
        }
    };

    /**
     * Hides the input row, shows the tip bar and closes the keyboard; the expression panel keeps
     * its visibility.
     */
    private void hideCommentDialog() {
        commentDialogLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        CommonUtil.toggleKeyboard(commentInput, false, 0);
    }

    /**
     * Public entry that opens the comment input.
     */
    public void focusCommentEdit() {
        showCommentDialog();
    }

    /**
     * The keyboard opens only when the expression panel is hidden, so a panel chosen earlier stays
     * as the input method.
     */
    private void showCommentDialog() {
        commentDialogLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        if (exprLayout.getVisibility() != View.VISIBLE) {
            showKeyboard(commentInput);
        }
    }

    /**
     * Removes or saves the collection entry depending on collected. The flag flips and the icon
     * refreshes only on success, and only while the activity isn't finishing; the analytics event
     * is sent at once, with the action chosen from the state before the call.
     */
    private void toggleCollection() {
        // 切换收藏
        CollectionHandler collectionHandler = new CollectionHandler(NewsDetailActivity.this);
        CollectionEntity entity = new CollectionEntity();
        entity.id = newsDetail.id;
        entity.title = newsDetail.title;
        entity.idtype = CollectionEntity.CollectionTypeEnum.NEWS.getValue();
        entity.uid = UserInfoStore.getUserInfo().uid;
        String action;
        if (collected) {
            action = AnalyticsUtils.keyTopicCollNo;
            collectionHandler.remove(entity, new CollectionHandler.RemoveCallback() {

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
                    if (isFinishing()) {
                        return;
                    }
                    collected = !collected;
                    refreshCollectIcon();
                }
            });
        } else {
            action = AnalyticsUtils.keyTopicCollYes;
            collectionHandler.save(entity, new CollectionHandler.SaveCallback() {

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
                    if (isFinishing()) {
                        return;
                    }
                    collected = !collected;
                    refreshCollectIcon();
                }
            });
        }
        AnalyticsUtils.sendEvent(AnalyticsUtils.keyNews, action, newsDetail.title);
    }

    /**
     * Works only with an article loaded. It passes title, intro cut to 30 characters (a
     * 45-character intro keeps its first 30), URL, image URL and the news channel to
     * ShareActivity.
     */
    private void share() {
        if (newsDetail != null) {
            shareTitle = newsDetail.title;
            shareText = newsDetail.intro;
            if (!TextUtils.isEmpty(shareText) && shareText.length() > 30) {
                shareText = shareText.substring(0, 30);
            }
            shareUrl = newsDetail.url;
            shareImageUrl = shareImage;
            if (TextUtils.isEmpty(shareImage)) {
                shareImageUrl = new UrlConfig().iconUrl;
            }
            Intent shareIntent = new Intent(NewsDetailActivity.this, ShareActivity.class);
            shareIntent.putExtra("SHARE_IMAGEURL", shareImageUrl);
            shareIntent.putExtra("SHARE_TEXT", shareText);
            shareIntent.putExtra("SHARE_TITLE", shareTitle);
            shareIntent.putExtra("SHARE_URL", shareUrl);
            shareIntent.putExtra("SHARE_TYPE", ShareActivity.ShareChannel.NEWS.getValue());
            startActivity(shareIntent);
        }
    }

    /**
     * The back button saves the draft without the unchanged-text toast, then finishes; setup
     * errors are printed, leaving the title bar partly set.
     */
    private void initTitleBar() {
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.newsdetail_activity_newstitle_string));
            appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    saveDraft(false);
                    NewsDetailActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any previous dialog and returns if the user is logged in. Otherwise it shows a dialog
     * that back and outside touches can't cancel: commit opens LoginActivity while the prompt
     * stays up until the login event closes it, and cancel finishes this screen.
     */
    private void showLoginDialog() {
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }
        if (LoginHelper.checkLoggedIn())
            return;

        loginDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogListener() {
            @Override
            public void onCommit() {
                Intent userIntent = new Intent(NewsDetailActivity.this, LoginActivity.class);
                startActivity(userIntent);
            }

            @Override
            public void onCancel() {
                NewsDetailActivity.this.finish();
            }
        }, false);

        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.hideTitleLine();
        loginDialog.setMessage(getString(R.string.thead_detail_noloagin_string));
        loginDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open comment input; the next saves the draft and
        // leaves.
        if (commentDialogLayout.getVisibility() == View.VISIBLE) {
            hideCommentDialog();
        } else {
            saveDraft(false);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this class's simple name, the tag every request here uses,
        // then detaches the WebView from its parent before destroying it.
        Http.cancel(this, getClass().getSimpleName());
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
