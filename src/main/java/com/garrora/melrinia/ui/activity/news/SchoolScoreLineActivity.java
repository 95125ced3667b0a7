/*
 * Shows a school's score-line chart or, for request type 2, a table built from baolubi rows, as
 * the header of a pull-to-refresh comment list, and lets the user post, draft, share and send
 * feedback. Launch goes through start, and shouldContinue reads the school id and type; the base
 * activity's view, data and listener hooks then set up the list, the chosen major and the comment
 * input. Every load builds requestUrl from school id, major id and a skip offset and passes the
 * response to scoreHandleResponse. That method redraws the header only when skip is "0" and keeps
 * a placeholder row when the list is empty. A major chosen on another screen arrives as an event
 * that changes the shared major and reloads; the comment box, expression panel and keyboard swap
 * visibility through a keyboard listener, and drafts are stored under draft type 10.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.util.CommonUtil;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.SchoolScoreCommentAdapter;
import com.daldaza.expression.ChatExprItemModel;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.DraftSaveModel;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.NewsReportModel;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.SchoolShareModel;
import com.garrora.melrinia.bean.ScoreLineModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.SchoolScoreLineRespense;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.db.dao.DraftSaveDao;
import com.garrora.melrinia.ui.activity.ucenter.SearchMajorSubjectActivity;
import com.garrora.melrinia.ui.activity.ucenter.ShareActivity;
import com.daldaza.expression.ChatExprLayout;
import com.garrora.melrinia.ui.view.LineGraphView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SoftKeyboardSizeWatchLayout;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UserNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class description:大学录取分数, 报录比界面
 */
public class SchoolScoreLineActivity extends NewBaseActivity{

    private MyAppTitle appTitle;
    private PullToRefreshListView commentList;
    private TextView majorText;
    private LinearLayout scoreLineContent;
    private RelativeLayout commentEntryLayout;
    private SchoolScoreCommentAdapter commentAdapter;
    /**
     * Backs the adapter and is changed in place. When a load returns nothing it holds one
     * CommentInfo whose id is "NULL_IDNULL_ID", which both paging and the next response account
     * for.
     */
    private ArrayList<CommentInfo> comments;
    private ImageView collectImage;
    /**
     * Created in initData from the stored user and afterwards only changed field by field, never
     * replaced, so URL building, feedback and posting always read the latest selected major.
     */
    private MajorModel major;
    private String schoolId;
    private LinearLayout shareLayout;
    private LinearLayout feedbackLayout;
    /**
     * Read from the REQUEST_TYPE extra with default 1. Branches treat 1 as the score line and 2 as
     * the baolubi table; any other value keeps the default title and leaves requestUrl and the
     * header untouched.
     */
    private int requestType;
    private ImageView emptyView;
    private TextView contentTitle;
    private String titleText;
    /**
     * Taken from the latest response that carries one; sharing and posting a comment both do
     * nothing while it is null.
     */
    private SchoolShareModel shareModel;
    /**
     * Set when the major search screen is opened and cleared when a major selection event arrives.
     */
    private boolean majorPending;
    /**
     * Written by buildRequestUrl just before each GET and read right after it.
     */
    private String requestUrl;

    private LinearLayout commentDialogRoot;
    private ChatExprLayout exprLayout;
    private EditText commentInput;
    private TextView commentSendView;
    private SoftKeyboardSizeWatchLayout rootLayout;
    private RelativeLayout tipLayout;

    private ImageView draftButton;
    private ImageView emojiButton;
    private ImageView keyboardButton;
    /**
     * Stops postComment from sending a second time while a POST is in flight; the request's
     * onFinish resets it.
     */
    private boolean commentSubmitting;

    private String shareTitle="";
    private String shareUrl = "";
    private String defaultShareImage = "";
    private String shareIntro = "";
    private String shareImageUrl = defaultShareImage;
    /**
     * True from the GET's onStart until onFinish or finishRefresh; loadComments returns early
     * while it is set.
     */
    private boolean loadingComments = false;

    /**
     * Opens the page for a school. A null context or empty school id only shows the
     * parameter-error toast, and tag is passed on as REQUEST_TYPE.
     */
    public static void start(Context me, String schoolId, int tag){
        if(me == null || TextUtils.isEmpty(schoolId)){
            ToastUtils.showToast(KYApplication.getInstance().getString(R.string.info_intent_params_error), 1000);
        }else{
            Intent in = new Intent(me,SchoolScoreLineActivity.class);
            in.putExtra("SCHOOL_ID",schoolId);
            in.putExtra("REQUEST_TYPE",tag);
            me.startActivity(in);
        }
    }

    /**
     * Delivered on the main thread by EventBus. Copies id, name, pid and pname into the existing
     * major instead of swapping objects, then resetList reloads from skip 0 for the new major; a
     * null event or model only clears majorPending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMajorEvent(OnSelectMajorEvent event){
        if(majorPending){
            majorPending = false;
        }
        if(event!=null && event.model!=null){
            major.id = event.model.id;
            major.name = event.model.name;
            major.pid = event.model.pid;
            major.pname = event.model.pname;
            majorText.setText(String.valueOf(major.name));
            resetList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isValid comes from the base class; when it holds, the spinner stays until the first
        // GET's onFinish hides it.
        if(isValid()){
            getLoadingLayout().showProgress();
            resetList();
        }
    }

    /**
     * Scrolls to the top, hides the header content and empties the list before setRefreshing. In
     * the pull-to-refresh library, setRefreshing starts a refresh and calls the registered
     * listener, which under Mode.BOTH is onPullDownToRefresh, so loadComments runs with skip 0.
     * The false argument only skips the scroll animation.
     */
    private void resetList() {
        commentList.getRefreshableView().setSelection(0);
        scoreLineContent.setVisibility(View.GONE);
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        commentList.setRefreshing(false);
    }


    private void initAppTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, "");
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

        // Defaults to the score-line title, and only type 2 switches it; titleText also labels
        // analytics events and screen views.
        titleText = getString(R.string.school_scoreline_title);
        switch (requestType){
            case 1:
                break;
            case 2:
                titleText = getString(R.string.school_report_title);
                break;
            default:
                break;
        }
        appTitle.setAppTitle(titleText);
    }


    @Override
    protected boolean shouldContinue() {
        // REQUEST_TYPE falls back to 1 when absent. An empty school id shows a toast, finishes the
        // activity and returns false to the base class.
        schoolId = getIntent().getStringExtra("SCHOOL_ID");
        requestType =  getIntent().getIntExtra("REQUEST_TYPE",1);
        if(TextUtils.isEmpty(schoolId)){
            ToastUtils.showToast(KYApplication.getInstance().getString(R.string.info_intent_params_error), 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Sets the window background as a side effect before returning the layout id.
        getWindow().setBackgroundDrawableResource(R.color.white);
        return R.layout.activity_school_scoreline;
    }

    @Override
    protected void initViews() {
        majorText = (TextView)findView(R.id.activity_scoreline_major);
        commentList = (PullToRefreshListView) findView(R.id.activity_scoreline_comments);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header holds the score content, its title and the empty image, so they scroll
        // together with the comments.
        LinearLayout headerView = (LinearLayout)inflater.inflate(R.layout.view_school_score_line_header,null);
        commentList.getRefreshableView().addHeaderView(headerView);
        scoreLineContent  = (LinearLayout)headerView.findViewById(R.id.score_line_header_contentlayout);
        contentTitle = (TextView)headerView.findViewById(R.id.score_line_content_title);
        emptyView = (ImageView)headerView.findViewById(R.id.score_line_empty);

        getLoadingLayout().setLoadingBackground(R.color.transparent);

        initAppTitle();

        // BOTH enables pull-down for a fresh load and pull-up for the next page; blocking
        // descendant focus keeps rows from taking focus.
        commentList.setMode(PullToRefreshBase.Mode.BOTH);
        commentList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) commentList
                .getRefreshableView(), View.OVER_SCROLL_NEVER);
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);

        commentEntryLayout = (RelativeLayout)findViewById(R.id.activity_scoreline_fb_layout);
        collectImage = (ImageView)findViewById(R.id.activity_scoreline_sc_img);
        feedbackLayout = (LinearLayout) findViewById(R.id.activity_scoreline_feedback_layout);
        collectImage = (ImageView) findViewById(R.id.activity_scoreline_sc_img);
        shareLayout = (LinearLayout) findViewById(R.id.activity_scoreline_share_layout);

        //评论弹框布局
        rootLayout = (SoftKeyboardSizeWatchLayout)findView(R.id.activity_scoreline_root);
        tipLayout = (RelativeLayout)findView(R.id.activity_scoreline_tip_layout);
        commentDialogRoot = (LinearLayout)findView(R.id.comment_dialog_rootview);
        commentInput = (EditText)findView(R.id.comment_dialog_inputedit);
        exprLayout = (ChatExprLayout)findView(R.id.groupchat_expr_layout);
        emojiButton = (ImageView)findViewById(R.id.comment_dialog_emoji);
        keyboardButton = (ImageView)findViewById(R.id.comment_dialog_keyboard);
        // The comment box starts hidden; the tip layout stands in its place until
        // showCommentDialog swaps them.
        commentDialogRoot.setVisibility(View.GONE);
        draftButton = (ImageView)findViewById(R.id.comment_dialog_draf);
        commentSendView = (TextView)findViewById(R.id.comment_dialog_send);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The same list instance is handed to the adapter; all later changes happen in place and
        // are followed by notifyDataSetChanged.
        comments = new ArrayList<CommentInfo>();
        commentAdapter = new SchoolScoreCommentAdapter(SchoolScoreLineActivity.this,comments);
        commentList.setAdapter(commentAdapter);
        UserBasicInfoModel user = UserInfoStore.getUserInfo();
        major = new MajorModel();
        // The starting major comes from the stored user's speid and spename; String.valueOf shows
        // the text "null" if the name is null.
        major.id = user.speid;
        major.name = user.spename;
        majorText.setText(String.valueOf(major.name));

        // Feeds the local expression list to the panel; restoreDraft then refills the input with
        // any saved text.
        exprLayout.setDataList(ChatExprUtils.getLocalExpr(false));
        //获取评论草稿
        restoreDraft();
    }

    @Override
    protected void initListeners() {
        majorText.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // Pull-down reloads from the start and pull-up asks for the next page; both pass the view
        // so finishRefresh can end its animation.
        commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadComments(true, refreshView);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadComments(false, refreshView);
            }
        });
        //评论
        draftButton.setOnClickListener(this);
        commentSendView.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);

        shareLayout.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        commentEntryLayout.setOnClickListener(this);

        rootLayout.setOnClickListener(this);
        commentDialogRoot.setOnClickListener(this);
        //  键盘状态监听， 并在键盘隐藏后隐藏表情布局
        rootLayout.addKeyboardListener(new SoftKeyboardSizeWatchLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int newHeight) {
                showEmojiButton();
            }

            @Override
            public void onKeyboardHidden() {
                if (keyboardButton.getVisibility() != View.VISIBLE) {
                    hideCommentDialog();
                }
            }
        });

        exprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel expr) {
                //插入表情
                ChatExprUtils.handleExprInputInfo(SchoolScoreLineActivity.this, expr, commentInput);
            }
        });

        // ListView触摸时隐藏键盘或表情
        commentList.getRefreshableView()
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent ev) {
                        hideCommentDialog();
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // isFastClick filters rapid repeats, so clicks that come too close together do nothing.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()){
                case R.id.activity_scoreline_major:
                    // Sends the current major id, school id and request type to the search screen;
                    // the chosen major comes back as an OnSelectMajorEvent, not through
                    // onActivityResult.
                    Intent  intent = new Intent(SchoolScoreLineActivity.this, SearchMajorSubjectActivity.class);
                    intent.putExtra(SearchMajorSubjectActivity.EXTRA_NOW_MAJOR_ID, major.id);
                    intent.putExtra(com.melrinia.kyuserinfo.ui.search.SearchMajorSubjectActivity.MAJOR_SCHOOL, schoolId);
                    intent.putExtra(com.melrinia.kyuserinfo.ui.search.SearchMajorSubjectActivity.MAJOR_SCHOOL_TYPE, requestType);
                    startActivity(intent);
                    majorPending = true;
                    break;
                case R.id.activity_scoreline_feedback_layout:
                case R.id.activity_scoreline_sc_img:
                case R.id.score_line_empty: {
                    AnalyticsUtils.sendEvent(AnalyticsUtils.keySchool, AnalyticsUtils.keyToolFeedback, titleText);
                    // Types 1 and 2 each fill their own feedback URL template with school id and
                    // major id; any other type opens the browser with url still empty and title
                    // null.
                    String title = null,url="";

                    switch (requestType){
                        case 1:
                            title = getString(R.string.news_school_scoreline);
                            url = String.format(new UrlConfig().feedbackScoreLineUrl, schoolId, major.id);
                            break;
                        case 2:
                            title = getString(R.string.news_school_report);
                            url = String.format(new UrlConfig().feedbackBaolubiUrl, schoolId, major.id);
                            break;
                        default:
                            break;
                    }
                    UserNavigator.openBrowserForResult(this, url, title);
                    break;
                }
                case R.id.activity_scoreline_fb_layout:
                    AnalyticsUtils.sendEvent(AnalyticsUtils.keySchool, AnalyticsUtils.keyToolBbs, titleText);

                    showCommentDialog();
                    break;
                case R.id.activity_scoreline_share_layout:
                    AnalyticsUtils.sendEvent( AnalyticsUtils.keySchool, AnalyticsUtils.keyToolShare, titleText);
                    shareArticle();
                    break;

                //  表情和键盘切换
                case R.id.comment_dialog_emoji:
                    showEmojiPanel();
                    break;
                case R.id.comment_dialog_keyboard:
                    showKeyboard(commentInput);
                    break;

                // 保存草稿
                case R.id.comment_dialog_draf:
                    saveDraft(true);
                    break;

                // 发送评论
                case R.id.comment_dialog_send:
                    // The keyboard and expression panel close before posting; postComment may
                    // still return without sending anything.
                    dismissInputPanel();
                    postComment();
                    break;

                //  隐藏键盘或表情面板
                case R.id.activity_scoreline_root:
                    hideCommentDialog();
                    break;
            }
        }
    }


    // 加载大学评论列表或报录比
    private void loadComments(final boolean isRefresh, final PullToRefreshBase<ListView> refreshView) {
        // The screen view is sent on every call, before the busy check, so a dropped load still
        // records one.
        AnalyticsUtils.sendScreenView(AnalyticsUtils.labelColleges + AnalyticsUtils.pathSeparator + titleText + AnalyticsUtils.pathSeparator + major.name);

        // Drops the request while another is running; loadingComments becomes true only in the
        // request's onStart.
        if (loadingComments) {
            return;
        }

        // A refresh always asks from skip 0. A next page skips the rows already held, minus the
        // placeholder: 20 real comments give skip 20, and a list holding only the placeholder
        // gives skip 0 instead of 1.
        if(isRefresh){
            buildRequestUrl(0);
        }else {
            // 列表首项为空列表占位条目时，不计入 skip 数量
            if(comments.size() > 0 && "NULL_IDNULL_ID".equals(comments.get(0).id)){
                buildRequestUrl(comments.size()-1);
            }else{
                buildRequestUrl(comments.size());
            }
        }

        Http.get("SCHOOL_SCORE_LINE", requestUrl, new ResultCallback<SchoolScoreLineRespense>() {
            @Override
            public void onSuccess(int statusCode, SchoolScoreLineRespense responseString) {
                scoreHandleResponse(statusCode,responseString);
            }

            @Override
            public void onStart() {
                loadingComments = true;
            }

            @Override
            public void onFinish() {
                // Runs whatever the outcome: hides the spinner, clears the busy flag and then ends
                // the pull animation.
                getLoadingLayout().hideProgress();
                loadingComments = false;
                finishRefresh(refreshView);
            }
        });
    }

    /**
     * Fills the URL template for the type with school id, major id and skip; for any other type
     * requestUrl keeps its previous value.
     */
    private void buildRequestUrl(int skipNum) {
        switch (requestType){
            case 1:
                requestUrl = String.format(new UrlConfig().scoreIndexUrl, schoolId, major.id, skipNum);
                break;
            case 2:
                requestUrl = String.format(new UrlConfig().baolubiIndexUrl, schoolId, major.id, skipNum);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the busy flag again and calls onRefreshComplete 200 ms later through the view's
     * postDelayed; a null view only clears the flag.
     */
    private void finishRefresh(final PullToRefreshBase refreshView) {
        loadingComments = false;
        if (refreshView != null) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                }
            }, 200);
        }
    }

    private void scoreHandleResponse(int statusCode, SchoolScoreLineRespense scoreLineRespense) {
        // Responses that arrive after the activity began finishing are dropped.
        if (isFinishing()) {
            return;
        }
        if(scoreLineRespense != null && scoreLineRespense.res != null){
            // A skip of "0" marks a first page: the header is redrawn and the list cleared, so a
            // refresh replaces rows instead of appending. Later pages skip this block and append.
            if ("0".equals(scoreLineRespense.res.skip)){
                //填充分数线
                showScoreLineData(scoreLineRespense);
                comments.clear();
            }

            //去掉空列表占位条目
            if (comments.size() > 0 && "NULL_IDNULL_ID".equals(comments.get(0).id)) {
                comments.remove(0);
            }

            if(scoreLineRespense.res.share != null){
                shareModel = scoreLineRespense.res.share;
            }
            comments.addAll(scoreLineRespense.res.list);
            // An empty result leaves exactly one placeholder row with id "NULL_IDNULL_ID", which
            // loadComments subtracts from the skip count.
            if (comments.size() == 0) {
                CommentInfo mc = new CommentInfo();
                mc.id = "NULL_IDNULL_ID";
                comments.add(mc);
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void showScoreLineData(SchoolScoreLineRespense lineRespense) {
        // Starts from the empty image and a cleared, hidden content area. Every early return below
        // leaves that empty state showing; only a full build swaps them.
        emptyView.setVisibility(View.VISIBLE);
        scoreLineContent.setVisibility(View.GONE);
        scoreLineContent.removeAllViews();
        switch (requestType) {
            case 1:
                if (lineRespense.res.fenshuxian == null
                        || lineRespense.res.fenshuxian.size() == 0) {
                    return;
                }
                // Only the first fenshuxian entry is drawn. Its map pairs lineX[i] with fenshu[i],
                // so lineX must be at least as long as fenshu: labels {"a","b"} with values {300f,
                // 320f} give a->300 and b->320, and a repeated label keeps the later value.
                ScoreLineModel scoreLine = lineRespense.res.fenshuxian.get(0);
                if (scoreLine.fenshu == null || scoreLine.fenshu.length ==0) {
                    return;
                }
                Map<String, Float> map = new HashMap<String, Float>();
                for (int i = 0; i < scoreLine.fenshu.length; i++) {
                    map.put(scoreLine.lineX[i], scoreLine.fenshu[i]);
                }
                scoreLine.map = map;
                addScoreLineView(scoreLine);
                emptyView.setVisibility(View.GONE);
                scoreLineContent.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (lineRespense.res.baolubi == null
                        || lineRespense.res.baolubi.size() == 0) {
                    return;
                }
                // If the first row's year is not empty, one row with empty year, regnum and sucnum
                // is put in front. After that the first year is empty, so drawing the same list
                // again adds no second such row.
                String yearText = lineRespense.res.baolubi.getFirst().year;
                if (!TextUtils.equals(yearText, "")) {
                    NewsReportModel model = new NewsReportModel();
                    model.year = "";
                    model.regnum = "";
                    model.sucnum = "";
                    lineRespense.res.baolubi.addFirst(model);
                }
                for (int i = 0; i < lineRespense.res.baolubi.size(); i++) {
                    LayoutInflater inflater = LayoutInflater
                            .from(this);
                    View addView = inflater.inflate(
                            R.layout.view_item_report_layout, null);
                    View rootView = addView
                            .findViewById(R.id.view_item_report_root);
                    // Rows alternate white and gray, starting with white at index 0, which is the
                    // added empty row when one was put in front.
                    if (i % 2 == 0) {
                        rootView.setBackgroundColor(getResources().getColor(
                                R.color.white));
                    } else {
                        rootView.setBackgroundColor(getResources().getColor(
                                R.color.gray_f8f8f8));
                    }
                    TextView year = (TextView) addView
                            .findViewById(R.id.view_item_report_year);
                    TextView register = (TextView) addView
                            .findViewById(R.id.view_item_report_register);
                    TextView offer = (TextView) addView
                            .findViewById(R.id.view_item_report_offer);
                    year.setText(lineRespense.res.baolubi.get(i).year);
                    register.setText(lineRespense.res.baolubi.get(i).regnum);
                    offer.setText(lineRespense.res.baolubi.get(i).sucnum);
                    scoreLineContent.addView(addView);
                }
                emptyView.setVisibility(View.GONE);
                scoreLineContent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    private void addScoreLineView(ScoreLineModel scoreLine) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View addView = inflater.inflate(R.layout.view_news_line_layout,null);

        TextView scorerank = (TextView)addView.findViewById(R.id.view_news_score_rank);
        // A rank that is null, empty or "0" hides both the rank and its title; any other string is
        // shown as it is.
        if(scoreLine.rank == null || "".equals(scoreLine.rank) || "0".equals(scoreLine.rank)){
            scorerank.setVisibility(View.GONE);
            addView.findViewById(R.id.view_news_score_rank_title).setVisibility(View.GONE);
        }else{
            scorerank.setVisibility(View.VISIBLE);
            addView.findViewById(R.id.view_news_score_rank_title).setVisibility(View.VISIBLE);
            scorerank.setText(scoreLine.rank);
        }
        LineGraphView lineVew = (LineGraphView)addView.findViewById(R.id.view_news_score_line_view);
        lineVew.setData(scoreLine);
        scoreLineContent.addView(addView);
    }

    //存储草稿, showTip 为 true 时，草稿内容未变化也弹出保存成功提示
    private void saveDraft(boolean showTip ){
        // The trimmed text decides everything: input that is only whitespace saves nothing and
        // shows no toast.
        String content = commentInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Drafts for this screen are keyed by type 10, the same key that restoreDraft reads and a
        // successful post deletes.
        DraftSaveModel draftSaveModel = DraftSaveDao.findDraftByType(10);
        if(draftSaveModel == null ){
            draftSaveModel = new DraftSaveModel();
            draftSaveModel.setDrafType(10);
        }
        //草稿箱内容和现在输入的内容没变化
        if(content.equals(draftSaveModel.getDrafContent())){
            if (showTip) {
                ToastUtils.showToast(R.string.info_notice_draft_success,1000);
            }
            return;
        }
        draftSaveModel.setDrafContent(content);
        DraftSaveDao.saveDraft(draftSaveModel);

        ToastUtils.showToast(R.string.info_notice_draft_success, 1000);
    }


    //读草稿,并把草稿信息填充到输入框中
    private void restoreDraft(){
        String content = "";
        // A missing draft or empty content leaves the input untouched.
        DraftSaveModel draftSaveModel = DraftSaveDao.findDraftByType(10);
        if(draftSaveModel != null ){
            content = draftSaveModel.getDrafContent();
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The stored text is turned into a spannable with expression images, and the cursor goes
        // to the stored string's length.
        Spannable str = ChatExprUtils.getSmiledText(this, content);
        commentInput.setText(str, TextView.BufferType.SPANNABLE);
        commentInput.setSelection(content.length());
    }


    //  键盘隐藏，表情隐藏
    private void dismissInputPanel() {
        hideKeyboard();
        exprLayout.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to pass, so the method returns; any
        // exception from the input manager is printed and swallowed.
        if (isFinishing() ||getCurrentFocus() == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 切回表情按钮并收起表情面板
    public void showEmojiButton() {
        // Runs from the keyboard-shown callback, so any open expression panel closes when the
        // keyboard appears.
        keyboardButton.setVisibility(View.GONE);
        emojiButton.setVisibility(View.VISIBLE);
        exprLayout.setVisibility(View.GONE);
    }

    //发表评论
    private void postComment() {
        // Order matters. A null share model stops everything, a true result from requireLogin
        // comes next, then the empty-text and in-flight checks, and the flag is set only after all
        // of them pass.
        if (shareModel == null) {
            return;
        }

        String content = commentInput.getEditableText().toString().trim();
        if(LoginHelper.requireLogin(this,"登录后发表评论")){
            return;
        }

        if (TextUtils.isEmpty(content) || commentSubmitting) {
            return;
        }

        commentSubmitting = true;

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        // The body carries the request type, major id, school id and the trimmed text.
        params.put("type",requestType);
        params.put("speid",major.id);
        params.put("schid",schoolId);
        params.put("content",content);

        getLoadingLayout().showProgress();

        Http.post(getClass().getSimpleName(), new UrlConfig().schoolCommentAddUrl, params, new ResultCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                handleCommentResponse(statusCode,response);
            }

            @Override
            public void onFinish() {
                // Hides the spinner and clears commentSubmitting on every outcome, so the next
                // send is allowed.
                super.onFinish();
                getLoadingLayout().hideProgress();
                commentSubmitting = false;
            }

            public void handleCommentResponse(int statusCode, InterfaceResponseBase response) {
                if(response != null){
                    // A state that is missing or not an integer stays 0 and counts as failure,
                    // which shows errmsg; only a positive state counts as success.
                    int state = 0;
                    try{
                        state = Integer.parseInt(response.state);
                    }catch (Exception ex){

                    }
                    if(state > 0){
                        ToastUtils.showToast( "",1000);

                        // On success the event goes out on the default EventBus, the input and
                        // stored draft are cleared, and the list scrolls up and refreshes from
                        // skip 0.
                        CommentSuccessEvent event=new CommentSuccessEvent();
                        event.isSuccess=true;
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                        commentInput.setText("");
                        DraftSaveDao.deleteDraftByType(10);

                        commentList.setSelection(0);
                        commentList.setRefreshing(false);

                    }else{
                        ToastUtils.showToast(response.errmsg, 1000);
                    }
                }
            }
        });
    }


    //表情面板显示
    private void showEmojiPanel(){
        // The keyboard button becomes visible before toggleKeyboard is called, so the
        // keyboard-hidden callback sees it and keeps the comment box open. The panel appears 100
        // ms later, and only if it is not already visible.
        emojiButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        CommonUtil.toggleKeyboard(commentInput, false, 0);
        if (exprLayout.getVisibility() != View.VISIBLE) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exprLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }
    //键盘显示
    protected void showKeyboard(View editText) {
        // A null view is ignored; the view is made focusable and focused first so showSoftInput
        // has a target.
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    //隐藏评论弹框
    private void hideCommentDialog(){
        // Hides the box, brings back the tip layout and calls toggleKeyboard with false; the
        // expression panel's own visibility is left unchanged.
        commentDialogRoot.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        CommonUtil.toggleKeyboard(commentInput, false, 0);
    }

    //显示评论弹框
    private void showCommentDialog(){
        commentDialogRoot.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        // If the expression panel is still visible from the last time, the box reopens on it and
        // the keyboard is not requested.
        if(exprLayout.getVisibility() != View.VISIBLE){
            showKeyboard(commentInput);
        }
    }
    /**
     * 分享文章
     */
    private void shareArticle() {
        // Without a share model the click does nothing. The intro is cut to its first 30
        // characters, so a 45-character intro keeps characters 0 to 29; the image falls back to
        // iconUrl while defaultShareImage is empty.
        if(shareModel != null){
            shareTitle = shareModel.title;
            shareIntro = shareModel.intro;
            if(!TextUtils.isEmpty(shareIntro) && shareIntro.length() > 30) {
                shareIntro = shareIntro.substring(0 ,30);
            }
            shareUrl = shareModel.url;
            shareImageUrl = defaultShareImage;

            if (TextUtils.isEmpty(defaultShareImage)) {
                shareImageUrl = new UrlConfig().iconUrl;
            }
            Intent in = new Intent(this, ShareActivity.class);
            in.putExtra("SHARE_IMAGEURL", shareImageUrl);
            in.putExtra("SHARE_TEXT", shareIntro);
            in.putExtra("SHARE_TITLE", shareTitle);
            in.putExtra("SHARE_URL", shareUrl);
            in.putExtra("SHARE_TYPE", ShareActivity.ShareChannel.NEWS.getValue());
            startActivity(in);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment box; only when the box is already closed is the draft
        // saved quietly and the activity left.
        if (commentDialogRoot.getVisibility() == View.VISIBLE){
            hideCommentDialog();
        }else {
            saveDraft(false);
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // A result for request code 101 scrolls to the top and reloads from skip 0 through
            // setRefreshing.
            case 101:
                // 回到列表顶部并刷新
                commentList.setSelection(0);
                commentList.setRefreshing(false);
                break;
        }
    }
}
