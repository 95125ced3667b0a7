/*
 * Shows one question sheet as swipeable pages and runs an answering session over it, from a
 * network request or, when offline, from a local cache. Each response is merged with answers saved
 * on the device or sent by the server. The response can be cut down to wrongly answered questions.
 * Introduction pages are inserted before groups, and a submit page is appended. The shared lists
 * sheets, answers and indexList must agree: indexList maps each question's ordinal to its page and
 * sub-question. The progress title, answer card, jumps and deletions all read it, and it is
 * rebuilt whenever pages are removed. Bottom-menu actions, timer events and EventBus events act on
 * the current page, and every HTTP result returns through onSuccess or onFailure keyed by a tag
 * string.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SimpleArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.util.NetworkChecker;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.http.ResponseCallback;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.AnswerModel;
import com.garrora.melrinia.bean.ExamAnswerBean;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.ExamCollectBean;
import com.tortavex.xue.model.bean.ExamTimeBean;
import com.garrora.melrinia.bean.OnExamCollectEvent;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.OnExamDeleteEvent;
import com.garrora.melrinia.bean.PraiseCommentListEvent;
import com.garrora.melrinia.bean.PublicCommentEvent;
import com.garrora.melrinia.bean.SheetInfoBean;
import com.garrora.melrinia.bean.SheetInfoConfigBean;
import com.garrora.melrinia.bean.SheetModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.SheetListResponse;
import com.garrora.melrinia.db.dbhelper.CacheCourseInfo;
import com.garrora.melrinia.iInterface.ExamBottomMenuListener;
import com.garrora.melrinia.iInterface.InputListener;
import com.garrora.melrinia.iInterface.OnAnswerSelectListener;
import com.garrora.melrinia.iInterface.RequestCallback;
import com.garrora.melrinia.ui.view.AnswerCardWindow;
import com.garrora.melrinia.ui.view.DivideExamView;
import com.garrora.melrinia.ui.view.ExamBottomMenuNormalView;
import com.garrora.melrinia.ui.view.ExamSubmitView;
import com.garrora.melrinia.ui.view.FixedSpeedScroller;
import com.garrora.melrinia.ui.view.InputDialog;
import com.garrora.melrinia.ui.view.IntroductionExamView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.NoOptionExamView;
import com.garrora.melrinia.ui.view.NormalExamView;
import com.garrora.melrinia.ui.view.OptionView;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.EmptyViewHelper;
import com.garrora.melrinia.utils.LocalDataHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Implements RequestCallback so the sheet request, exit save, time-up submit and error report all
 * report back here; onSuccess and onFailure tell them apart by tag.
 */
public class ExaminationPaperActvity extends NewBaseActivity implements RequestCallback {
    // 试题列表
    public ArrayList<SheetModel> sheets = null;
    // 已作答的答案
    private ArrayList<AnswerModel> answers = new ArrayList<AnswerModel>();
    // 试卷描述信息
    private SheetInfoBean sheetInfo = null;
    /**
     * Set by buildIndexList from the bid of each sheet that has questions, so it ends up with the
     * last such sheet's value; it is used in analytics paths, submit parameters and the report
     * screen.
     */
    private String bookId = "";
    /**
     * Read from the SHEET_ID extra; startFromCollect puts no such extra, so it is null on that
     * path. It is the key for locally stored answers, saved exam time and posted events.
     */
    private String sheetId = "";
    /**
     * Created on the first showAnswerCard call and reused afterwards, so the sheet and listeners
     * set at creation stay the same for the activity's life.
     */
    private AnswerCardWindow answerCardWindow = null;
    private ExamBottomMenuNormalView bottomMenu = null;
    // 是否只查看
    private boolean onlyView = false;
    // 入口类型
    private ComeType comeType = ComeType.COMMON;
    // 是否错题解析
    private boolean wrongAnalysis = false;
    // 进入直接到哪一页
    private int gotoIndex = 0;
    // 大标题后面显示的进度
    private int questionTotal = 0;
    /**
     * Number of questions counted over the current pages, recomputed in updateTitleProgress and
     * shown as the denominator of the progress text outside wrong-analysis mode.
     */
    private int questionCount = 0;

    /**
     * Dialog for reporting a problem with the current question; its text is sent under the
     * "sendwrong" tag and cleared only after a successful reply.
     */
    private InputDialog inputDialog;
    private MyAppTitle appTitle;
    /**
     * Taken from the sheet info title when the response arrives; used as the analytics label and
     * as the title restored when leaving the submit page.
     */
    private String sheetTitle;
    private boolean loading = true;

    /**
     * Built lazily by showPauseDialog the first time and shown again on later pauses.
     */
    private Dialog pauseDialog;

    /**
     * 状态视图
     */
    private StatusView statusView = null;
    /**
     * Each page view gets its position as its view id in instantiateItem. Because of that,
     * findViewById(position) is used throughout to reach a page, and it only finds pages the pager
     * currently holds.
     */
    private ViewPager viewPager;
    /**
     * One entry per question in display order, holding the page index and the index inside that
     * page; intro and submit pages have no entry.
     */
    private ArrayList<IndexModel> indexList = new ArrayList<IndexModel>();
    /**
     * Decides in loadSheet whether to request from the network or read the cache.
     */
    private NetworkChecker networkUtil = new NetworkChecker();
    private EmptyViewHelper sheetUtil = new EmptyViewHelper();

    // 是否处于暂停状态
    private boolean paused = false;
    /**
     * Makes onStart skip the first start, because the timer is only configured once the sheet
     * response is handled, and that path starts it itself.
     */
    private boolean firstStart = true;
    /**
     * Kid code to analytics label, filled by initKidMap and read by logPageView for the question
     * page view path.
     */
    private Map<String, String> kidNames = new HashMap<String, String>();

    /**
     * Re-requests from the network directly, without loadSheet's LOADING status or offline cache
     * fallback; taps that TimeUtil.isFastClick reports as too quick are ignored.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TimeUtil.isFastClick()) {
                requestSheetData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examination_paper;
    }

    /**
     * Reads every launch extra before anything uses it. GOTO_INDEX of -1 opens the first page;
     * other values are question ordinals into indexList. The title is set up after loadSheet,
     * which is fine because sheet data only arrives later through a callback or a delayed message.
     */
    @Override
    public void initViews() {
        onlyView = getIntent().getBooleanExtra("ISONLY_VIEW", false);
        wrongAnalysis = getIntent().getBooleanExtra("ISWRONG_ANALYSIS", false);
        gotoIndex = getIntent().getIntExtra("GOTO_INDEX", 0);
        sheetId = getIntent().getStringExtra("SHEET_ID");
        // getSerializableExtra returns null when the extra is missing, so the entry type falls
        // back to COMMON.
        comeType = (ComeType) getIntent().getSerializableExtra("COME_TYPE");
        if (comeType == null) {
            comeType = ComeType.COMMON;
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        bottomMenu = (ExamBottomMenuNormalView) findViewById(R.id.activity_examination_paper_buttonitem);
        viewPager.setOnPageChangeListener(pageChangeListener);

        inputDialog = new InputDialog(this);
        inputDialog.setListener(inputDialogListener);
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setHint(getString(R.string.describle_detail_info));
        statusView = (StatusView) findView(R.id.sv_exam_status);
        // The entry type chooses the bottom menu's layout: favourites, normal sheet or
        // wrong-question book.
        switch (comeType) {
            case COLLECT:
                bottomMenu.setType(ExamBottomMenuNormalView.DisplayType.COLLECT);
                break;
            case COMMON:
                bottomMenu.setType(ExamBottomMenuNormalView.DisplayType.NORMAL);
                break;
            case WRONG:
                bottomMenu.setType(ExamBottomMenuNormalView.DisplayType.WRONG_BOOK);
                break;
        }
        // The scroller must be swapped before the adapter is set in handleSheetResponse so page
        // animations use it.
        setFixedScroller();
        loadSheet();
        initAppTitle();
    }

    /**
     * Fills the fixed set of kid codes; a kid not listed here makes kidNames.get return null,
     * which string concatenation in logPageView renders as the text null.
     */
    private void initKidMap(){
        kidNames.put("0","");
        kidNames.put("1","");
        kidNames.put("2","");
        kidNames.put("3","");
        kidNames.put("4","");
        kidNames.put("5","");
        kidNames.put("6","");
        kidNames.put("10","");
        kidNames.put("11","");
        kidNames.put("12","");
    }

    @Override
    public String getPageName() {
        return getString(R.string.examination_paper_title_string);
    }

    @Override
    public void initListeners() {
        // Collect, delete, pause, answer card, error report and timer-end events from the bottom
        // menu all go to menuClickListener.
        bottomMenu.setOnExamBottomMenuClickListener(menuClickListener);
        // Cancelling by back or an outside touch only dismisses the dialog and keeps the typed
        // text, unlike the dialog's own cancel button, which also clears it.
        inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dismissInputDialog();
            }
        });
    }

    @Override
    public void initData() {
        initKidMap();
    }

    @Override
    public void onSuccess(int requestCode, String detailPageUrl, Object object, String tag) {
        if (tag.equals("save")) {
            if (object instanceof InterfaceResponseBase) {
                InterfaceResponseBase courseResponse = (InterfaceResponseBase) object;
                // state is parsed as an integer and any value above zero counts as success; a
                // non-numeric state would throw NumberFormatException here.
                if (Integer.parseInt(courseResponse.state) > 0) {
                    OnExamCompleteEvent onExamCompleteEvent = new OnExamCompleteEvent();
                    onExamCompleteEvent.setId(sheetId);
                    EventBus.getDefault().post(onExamCompleteEvent);
                } else {
                    ToastUtil.show(courseResponse.errmsg, 0);
                }
            }
        } else if (tag.equals("timeover")) {
            handleSubmitResponse(object);
        } else if (tag.equals("sendwrong")) {
            if (object instanceof InterfaceResponseBase) {
                InterfaceResponseBase courseResponse = (InterfaceResponseBase) object;
                if (Integer.parseInt(courseResponse.state) > 0) {
                    ToastUtil.show(getString(R.string.suggestion_sussed), 0);
                    inputDialog.clearText();
                } else {
                    ToastUtil.show(courseResponse.errmsg, 0);
                }
            }
        } else {
            handleSheetResponse(object);
            new CacheCourseInfo(getApplicationContext()).saveCourseInfo("GetExamData", tag, detailPageUrl);
        }
    }

    @Override
    public void onFailure(int requestCode, Throwable ex, String errorUrl, Object errorObj, String tag) {
        if (tag.equals("save")) {
            ToastUtil.show(getString(R.string.info_operate_faile_tip_string), 0);
        } else if (tag.equals("timeover")) {
        } else if (tag.equals("sendwrong")) {
            ToastUtil.show(getString(R.string.suggestion_failed), 1000);
        } else {
            statusView.setStatus(StatusView.StatusViewState.ERROR);
            ToastUtil.show(getString(R.string.inf_connect_server_fail), 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The status image retries through loadSheet, so offline it falls back to the cache
            // instead of failing again.
            case R.id.list_status_image:
                loadSheet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown or count-up so it no longer runs after the screen is gone.
        bottomMenu.stopTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While paused the timer was already stopped by showPauseDialog; otherwise it is stopped
        // here so time in the background is not counted.
        if (!paused) {
            bottomMenu.stopTimer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the timer on return, but not on the first start, not while the pause dialog is
        // up (its continue button restarts it) and never in view-only mode.
        if (!paused && !onlyView && !firstStart) {
            bottomMenu.startTimer();
        }
        firstStart = false;
    }

    /**
     * 初始化标题
     */
    private void initAppTitle() {
        // The right button starts blank and later shows progress; a COMMON sheet gets its real
        // title once the sheet info arrives.
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.info_title_blank_string), 0);
        if (comeType.equals(ComeType.COMMON)) {
            appTitle.setAppTitle("");
        } else if (comeType.equals(ComeType.COLLECT)) {
            appTitle.setAppTitle(getString(R.string.collection));
        } else if (comeType.equals(ComeType.WRONG)) {
            appTitle.setAppTitle(getString(R.string.wrong_book));
        }
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 收藏入口进入
     *
     * @param context
     */
    public static void startFromCollect(Context context, boolean onlyView, ComeType comeType, int layerId, int bookId, int chapterId, int
            sectionId, int questionId) {
        // Uses the given comeType rather than forcing COLLECT. LAYER_ID later picks which of
        // BOOK_ID, CHAPTER_ID or SECTION_ID is used for collect records. No SHEET_ID or SHEET_TYPE
        // is put, so sheetId is null and no timer is configured.
        Intent intent = new Intent(context, ExaminationPaperActvity.class);
        intent.putExtra("ISONLY_VIEW", onlyView);
        intent.putExtra("GOTO_INDEX", 0);
        intent.putExtra("COME_TYPE", comeType);
        intent.putExtra("LAYER_ID", layerId);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("SECTION_ID", sectionId);
        intent.putExtra("", questionId);
        context.startActivity(intent);
    }

    /**
     * 错题分析
     *
     * @param context
     */
    public static void startWrongAnalysis(Context context, String sheetId, boolean isWrongAnalysis) {
        // Always view-only and started at the first page. SHEET_TYPE "-1" selects the NONE timer
        // branch, which is never started because the screen is view-only.
        Intent intent = new Intent(context, ExaminationPaperActvity.class);
        intent.putExtra("ISONLY_VIEW", true);
        intent.putExtra("GOTO_INDEX", -1);
        intent.putExtra("SHEET_ID", sheetId);
        intent.putExtra("COME_TYPE", ComeType.COMMON);
        intent.putExtra("ISWRONG_ANALYSIS", isWrongAnalysis);
        intent.putExtra("SHEET_TYPE", "-1");
        context.startActivity(intent);
    }

    /**
     * 指定页面进入
     *
     * @param context
     */
    public static void startWithIndex(Context context, boolean onlyView, int gotoIndex, String sheetId, String type) {
        // gotoIndex is a question ordinal into indexList, not a page number. type "0" makes the
        // timer count up from zero, "1" count down from the saved or full limit, and any other
        // value use NONE.
        Intent intent = new Intent(context, ExaminationPaperActvity.class);
        intent.putExtra("ISONLY_VIEW", onlyView);
        intent.putExtra("GOTO_INDEX", gotoIndex);
        intent.putExtra("COME_TYPE", ComeType.COMMON);
        intent.putExtra("SHEET_ID", sheetId);
        intent.putExtra("SHEET_TYPE", type);
        context.startActivity(intent);
    }

    // ---------------------------内部方法--------------------------------
    private void logPageView() {
        // View-only sessions log the explanation path; answering sessions log the question path
        // with the kid's label, or an empty last segment when the sheet has no kid. This runs
        // after sheetInfo and bookId are set.
        if (onlyView) {
            GAHelper.sendView(
                    GAHelper.ga_view_tiku + AnalyticsUtils.pathSeparator + bookId + AnalyticsUtils.pathSeparator + "" +
                            AnalyticsUtils.pathSeparator + GAHelper.ga_view_explain + AnalyticsUtils.pathSeparator + ""
            );
        } else {
            if (sheetInfo.getKid() != null) {
                GAHelper.sendView(
                        GAHelper.ga_view_tiku + AnalyticsUtils.pathSeparator + bookId + AnalyticsUtils.pathSeparator + "" +
                                AnalyticsUtils.pathSeparator + GAHelper.ga_view_question + AnalyticsUtils.pathSeparator + kidNames.get(sheetInfo.getKid())
                );
            }else {
                GAHelper.sendView(
                        GAHelper.ga_view_tiku + AnalyticsUtils.pathSeparator + bookId + AnalyticsUtils.pathSeparator + "" +
                                AnalyticsUtils.pathSeparator + GAHelper.ga_view_question + AnalyticsUtils.pathSeparator + ""
                );
            }

        }

    }

    private void handleSubmitResponse(Object object) {
        // Only a state of exactly "1" counts as success. Success posts the completion event and
        // opens the report 1.5 s later so the toast can be read. Failure opens the report at once
        // without posting the event.
        if (object instanceof InterfaceResponseBase) {
            InterfaceResponseBase response = (InterfaceResponseBase) object;
            if (response.state.equals("1")) {
                ToastUtil.show(getString(R.string.answercardview_submmit_succed_string), 1000);
                OnExamCompleteEvent onExamCompleteEvent = new OnExamCompleteEvent();
                onExamCompleteEvent.setId(sheetId);
                EventBus.getDefault().post(onExamCompleteEvent);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ExamReportActivity.start(ExaminationPaperActvity.this, sheetId, bookId);
                        finish();
                    }
                }, 1500);
            } else {
                ToastUtil.show(getString(R.string.answercardview_submmit_failture_string), 1000);
                ExamReportActivity.start(this, sheetId, bookId);
                finish();
            }
        }
    }

    private void showPauseDialog() {
        // The timer is stopped and paused set before the dialog shows, so onStop and onStart leave
        // the timer alone until continue is tapped.
        bottomMenu.stopTimer();
        paused = true;
        if (pauseDialog == null) {
            pauseDialog = new Dialog(this, R.style.CustomPauseDialog);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the continue button closes it and restarts the timer.
            pauseDialog.setCancelable(false);
            pauseDialog.setContentView(R.layout.activity_everydaytest_pasue_dialog);
            pauseDialog.findViewById(R.id.activity_everydaypause_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMenu.startTimer();
                    pauseDialog.dismiss();
                    paused = false;
                    GAHelper.sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuPauseNo, sheetTitle);
                }
            });
        }
        String tips = getString(R.string.activity_everydaytest_pausetips_string);
        // The tip is formatted each time with the current total and answered counts, e.g. 20
        // questions with 5 answered gives arguments 20 and 5.
        int[] sumAndDone = countAnsweredQuestions();
        ((TextView) (pauseDialog.findViewById(R.id.activity_everydaypause_tips))).setText(String.format(tips, sumAndDone[0], sumAndDone[1]));
        pauseDialog.show();
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuPauseYes, sheetTitle);
    }

    /**
     * Linear search returning the first config whose kid matches, or null, in which case the intro
     * page is left without content.
     */
    private SheetInfoConfigBean findConfigByKid(SheetInfoBean info, String kid) {
        for (SheetInfoConfigBean item : info.getConfig()) {
            if (kid.equals(item.getKid())) {
                return item;
            }
        }
        return null;
    }

    private void loadSheet() {
        // LOADING is shown first; both the network and the cache path end in handleSheetResponse,
        // which replaces it.
        statusView.setStatus(StatusView.StatusViewState.LOADING);
        if (networkUtil.isNetworkAvailable(getApplicationContext())) {
            requestSheetData();
        } else {
            loadFromCache();
        }
    }

    private void loadFromCache() {
        // Posting with a short delay lets initViews finish, including initAppTitle, before the
        // cached data is handled on the main thread.
        Message msg = loadHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("url", "");
        msg.setData(bundle);
        loadHandler.sendMessageDelayed(msg, 100);
    }

    // 缓存消息接收
    Handler loadHandler = new Handler() {
        // Runs on the thread that created the handler, here the UI thread. An empty cache sets
        // NOTHING, but the text is still parsed. Whatever the parse yields goes to
        // handleSheetResponse, which ignores anything that is not a SheetListResponse, including
        // null.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
            String json = cache.loadCourseInfo(url);
            if (json.equals("")) {
                statusView.setStatus(StatusView.StatusViewState.NOTHING);
            }
            SheetListResponse response = null;
            try {
                response = gson.fromJson(json, SheetListResponse.class);
            } catch (Exception e) {
                ToastUtil.show(R.string.info_json_error, 1000);
                return;
            }
            handleSheetResponse(response);
        }
    };

    /**
     * 判断是否有选中的答案
     *
     * @param answers
     * @return
     */
    public boolean isAllAnswered(ArrayList<AnswerModel> answers) {
        // Returns true as soon as any option is selected; a null or empty list gives false.
        if (answers != null) {
            for (AnswerModel answer : answers) {
                if (answer.isSelect) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断答案是否正确
     *
     * @param answers
     * @return
     */
    public boolean isAnswerCorrect(ArrayList<AnswerModel> answers) {
        // True only for an exact match: every option with state "1" selected and no other option
        // selected. With options A(1), B(0), C(1), selecting A and C gives true, while A alone or
        // A, B and C gives false. An empty list gives true.
        for (AnswerModel answer : answers) {
            if (answer.state.equals("1")) {
                if (!answer.isSelect) {
                    return false;
                }
            } else {
                if (answer.isSelect) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 删除全部正确答案
     */
    @SuppressWarnings("unchecked")
    private void keepWrongQuestions() {
        // Marks each option as selected when its id is in answers. It then keeps only questions
        // that have at least one selection and are not exactly correct; unanswered questions are
        // dropped. Sheets left with no questions, including those whose sdata was null, are
        // dropped as well. sheets is replaced by a new list, but the kept sheet objects are
        // modified in place.
        ArrayList<SheetModel> removeSheets = new ArrayList<SheetModel>();
        for (int i = 0; i < sheets.size(); i++) {
            SheetModel sheet = sheets.get(i);
            ArrayList<AnswerAndExplainModel> removeItems = new ArrayList<AnswerAndExplainModel>();
            for (int j = 0; sheet.sdata != null && j < sheet.sdata.size(); j++) {
                AnswerAndExplainModel qTmpItem = sheets.get(i).sdata.get(j);
                if (qTmpItem.answer != null) {
                    for (AnswerModel aTmp : qTmpItem.answer) {
                        if (hasAnswerId(aTmp.id)) {
                            aTmp.isSelect = true;
                        }
                    }
                    if (isAllAnswered(qTmpItem.answer)) {
                        if (!isAnswerCorrect(qTmpItem.answer)) {
                            removeItems.add(qTmpItem);
                        }
                    }
                }
            }
            // The sheet's question list becomes just the wrongly answered subset.
            sheet.sdata = removeItems;
            if (sheet.sdata.size() > 0) {
                removeSheets.add(sheet);
            }
        }
        sheets = removeSheets;
    }

    /**
     * 删除没有题目选项的Sheet
     */
    private void removeEmptySheets() {
        // Drops only sheets whose question list is null; sheets with an empty list stay.
        Iterator<SheetModel> it = sheets.iterator();
        while (it.hasNext()) {
            SheetModel sheet = it.next();
            if (sheet.sdata == null) {
                it.remove();
            }
        }
    }

    /**
     * Steps run in a fixed order. First the answers and sheetInfo are set and questionTotal is
     * counted on the unfiltered list. Then come filtering, collect records and intro insertion.
     * buildIndexList runs next and must see the final page order. Then the adapter and start page
     * are set, and finally the timer.
     */
    @SuppressWarnings("unchecked")
    private void handleSheetResponse(Object object) {
        if (object instanceof SheetListResponse) {
            SheetListResponse response = (SheetListResponse) object;
            if (response != null && response.res != null && response.res.list != null) {
                sheets = response.res.list;
                // A normal answering session restores selections saved on the device, with only
                // option id and question id filled. Other sessions take the server's answer list
                // as a whole.
                if (!onlyView && comeType.equals(ComeType.COMMON)) {
                    for (ExamAnswerBean userAnswer : LocalDataHelper.findAnswers(sheetId)) {
                        AnswerModel answer = new AnswerModel();
                        answer.id = userAnswer.getOid();
                        answer.qid = userAnswer.getQid();
                        answers.add(answer);
                    }
                } else {
                    if (response.res.answer != null) {
                        answers = response.res.answer;
                    }
                }
                if (response.res.info != null) {
                    appTitle.setAppTitle(response.res.info.getTitle());
                    sheetTitle = response.res.info.getTitle();
                }
                sheetInfo = response.res.info;
                // Counted before filtering and before intro pages exist, so in wrong-analysis mode
                // the title denominator is the sheet's full question count.
                questionTotal = countAnsweredQuestions()[0];
                if (wrongAnalysis) {
                    keepWrongQuestions();
                }
                removeEmptySheets();
                if (comeType.equals(ComeType.COLLECT)) {
                    int layerId = getIntent().getIntExtra("LAYER_ID", 0);
                    // Layer 1 uses BOOK_ID, 2 CHAPTER_ID, 3 SECTION_ID and any other layer 0; e.g.
                    // LAYER_ID 2 with CHAPTER_ID 15 looks up records for id "15".
                    int bId = layerId == 1 ? getIntent().getIntExtra("BOOK_ID", 0) : layerId == 2 ? getIntent().getIntExtra("CHAPTER_ID", 0) : layerId
                            == 3 ? getIntent().getIntExtra("SECTION_ID", 0) : 0;
                    String id = bId + "";
                    // 查询已保存的收藏
                    ArrayList<ExamCollectBean> oldIds = LocalDataHelper.findCollects(layerId, id);
                    // 需要保存未收藏的题目
                    ArrayList<ExamCollectBean> saveCollect = new ArrayList<ExamCollectBean>();
                    for (int i = 0; i < sheets.size(); i++) {
                        // Every remaining sheet has a non-null sdata here because
                        // removeEmptySheets just ran.
                        for (int j = 0; j < sheets.get(i).sdata.size(); j++) {
                            AnswerAndExplainModel nTmItem = sheets.get(i).sdata.get(j);
                            // 判断是否已经存储
                            boolean hasIden = false;
                            for (ExamCollectBean item : oldIds) {
                                if (nTmItem.id.equals(item.getTid())) {
                                    hasIden = true;
                                    break;
                                }
                            }
                            if (!hasIden) {
                                ExamCollectBean collectBean = new ExamCollectBean();
                                collectBean.setNid(nTmItem.nid);
                                collectBean.setBid(nTmItem.bid);
                                collectBean.setSid(nTmItem.sid);
                                collectBean.setCid(nTmItem.cid);
                                collectBean.setTid(nTmItem.id);
                                saveCollect.add(collectBean);
                            }
                        }
                    }
                    // Only questions with no existing record for this layer and id are saved, so
                    // reopening the same list does not duplicate records.
                    DataSupport.saveAll(saveCollect);
                }
                if (comeType.equals(ComeType.COMMON)) {
                    ArrayList<SheetModel> sortSheets = new ArrayList<SheetModel>();
                    // 保存之前的kid
                    String oldKid = "";
                    // Inserts an intro page wherever the converge code changes from the previous
                    // sheet. For codes A, A, B the pages become intro(A), A, A, intro(B), B. Intro
                    // pages have no questions and isintroduce set, so counting and indexing skip
                    // them.
                    for (int i = 0; i < sheets.size(); i++) {
                        SheetModel item = sheets.get(i);
                        if (!oldKid.equals(item.converge)) {
                            item = new SheetModel();
                            item.isintroduce = true;
                            item.viewType = "1";
                            item.sheetconfig = findConfigByKid(sheetInfo, sheets.get(i).converge);
                            oldKid = sheets.get(i).converge;
                            sortSheets.add(item);
                        }
                        sortSheets.add(sheets.get(i));
                    }
                    sheets = sortSheets;
                }

                // Must follow the intro insertion so recorded page indices match the adapter; it
                // also appends the submit page.
                buildIndexList();
                viewPager.setAdapter(pagerAdapter);
                // -1 opens page 0. Otherwise gotoIndex is looked up in indexList: the outer pager
                // moves to the question's page, and a multi-question page also moves its inner
                // pager.
                if (gotoIndex == -1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(indexList.get(gotoIndex).sheetIndex);
                    if (viewPager.findViewById(indexList.get(gotoIndex).sheetIndex) instanceof DivideExamView) {
                        ((DivideExamView) viewPager.findViewById(indexList.get(gotoIndex).sheetIndex)).setViewPagerIndex(indexList.get(gotoIndex)
                                .questionIndex);
                    }
                    updateCollectState(indexList.get(gotoIndex).sheetIndex, indexList.get(gotoIndex).questionIndex);
                }
                // 更新标题进度
                questionCount = countAnsweredQuestions()[0];
                updateTitleProgress();
                // The timer is set up only when a SHEET_TYPE extra was given. The limit is ltime
                // times 60, e.g. ltime "30" gives 1800. A saved remaining time replaces the full
                // limit. For the NONE branch the value passed is the elapsed amount: limit 1800
                // with 1200 left passes 600.
                if (getIntent().getStringExtra("SHEET_TYPE") != null) {
                    int limittime = 0;
                    if (response.res.info != null) {
                        limittime = Integer.parseInt(response.res.info.getLtime()) * 60;
                    }
                    ExamTimeBean time = LocalDataHelper.findExamTime(sheetId);
                    int lefttime = time != null ? time.getLeftime() : limittime;
                    if (getIntent().getStringExtra("SHEET_TYPE").equals("0")) {
                        bottomMenu.setTimer(ExamBottomMenuNormalView.TimerDirection.INC, 0);
                    } else if (getIntent().getStringExtra("SHEET_TYPE").equals("1")) {
                        bottomMenu.setTimer(ExamBottomMenuNormalView.TimerDirection.DEC, lefttime);
                    } else {
                        bottomMenu.setTimer(ExamBottomMenuNormalView.TimerDirection.NONE, limittime - lefttime);
                    }
                    // The countdown starts here rather than in onStart, which skipped the first
                    // start while the data was not yet loaded.
                    if (!paused && !onlyView) {
                        bottomMenu.startTimer();
                    }
                }
                statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                loading = false;
                // Logged last because it needs sheetInfo and the bookId set by buildIndexList.
                logPageView();
            } else {
                // A response without a list shows NOTHING; non-SheetListResponse objects are
                // ignored entirely and change no state.
                statusView.setStatus(StatusView.StatusViewState.NOTHING);
            }
        }
    }

    // ---------------------------PagerAdapter实现--------------------------------
    private View createPageView(int position) {
        // viewType "1" is an intro page, "2" a question page and "3" the submit page. A question
        // page of type "0" holds one question (sdata index 0). It is shown with options for
        // subject group A, without options for group B, or as a not-supported layout. Type "1"
        // holds several questions in an inner pager. Other combinations return null.
        if (sheets.get(position).viewType.equals("1")) {
            IntroductionExamView examView = new IntroductionExamView(this);
            if (sheets.get(position).sheetconfig != null) {
                examView.setContent(sheets.get(position).sheetconfig.getKname(), sheets.get(position).sheetconfig.getIntro());
            }
            return examView;
        } else if (sheets.get(position).viewType.equals("2")) {
            if (sheets.get(position).type.equals("0")) {
                if (AppCommonUtil.contains(sheets.get(position).converge,new TikuUrls().subjectCodesA)) {
                    NormalExamView view = new NormalExamView(ExaminationPaperActvity.this);
                    // Only this view gets optionSelectListener, so choosing an option
                    // auto-advances only on single-question pages with options.
                    view.getOptionView().setIsOnlyView(onlyView);
                    view.bindData(sheets.get(position), sheets.get(position).sdata.get(0));
                    view.getOptionView().setOnSelectListener(optionSelectListener);
                    // Explanations are visible only in view-only mode, so an answering session
                    // does not reveal them.
                    view.setExplainVisible(onlyView ? View.VISIBLE : View.GONE);
                    return view;
                } else  if (AppCommonUtil.contains(sheets.get(position).converge,new TikuUrls().subjectCodesB)){
                    NoOptionExamView view = new NoOptionExamView(ExaminationPaperActvity.this);
                    view.setExplainVisible(onlyView ? View.VISIBLE : View.GONE);
                    view.bindData(sheets.get(position), sheets.get(position).sdata.get(0));
                    return view;
                }else {
                    return LayoutInflater.from(this).inflate(R.layout.view_notsupport, null);
                }
            } else if (sheets.get(position).type.equals("1")) {
                // The inner pager reports running past either end through divideLastListener,
                // which moves the outer pager, and inner page changes through divideIndexListener.
                DivideExamView view = new DivideExamView(this);
                view.setIsOnlyView(onlyView);
                view.setIsWrongAnalysis(wrongAnalysis);
                view.setDataList(sheets.get(position));
                view.setOnselectLast(divideLastListener);
                view.setOnIndexChange(divideIndexListener);
                return view;
            }
        } else if (sheets.get(position).viewType.equals("3")) {
            // Its own requests toggle the status view between LOADING and hidden. The submit
            // button is hidden in view-only mode, and onJump saves the remaining time before
            // closing so a later visit can resume the clock.
            ExamSubmitView view = new ExamSubmitView(this, bookId, sheetId);
            view.setDataList(sheets);
            view.setOnAnswerSelect(answerCardSelectListener);
            view.setOnNetrequest(new ExamSubmitView.OnNetRequestListener() {
                @Override
                public void onRequestStart() {
                    statusView.setStatus(StatusView.StatusViewState.LOADING);
                }

                @Override
                public void onRequestEnd() {
                    statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                }
            });
            view.setTitle(sheetTitle);
            if (onlyView) {
                view.setCommitButtonVisible(View.GONE);
            }
            view.setOnJumpListener(new ExamSubmitView.OnJumpListener() {
                @Override
                public void onJump() {
                    LocalDataHelper.saveExamTime(sheetId, bottomMenu.getLeftTime());
                    finish();
                }
            });
            return view;
        }
        return null;
    }

    /**
     * Position of one question: sheetIndex is the outer page, questionIndex the index inside that
     * page's sdata; toString labels them with the constructor's parameter names.
     */
    private class IndexModel {
        public IndexModel(int firstIndex, int secondIndex) {
            this.sheetIndex = firstIndex;
            this.questionIndex = secondIndex;
        }

        public int sheetIndex;
        public int questionIndex;

        @Override
        public String toString() {
            return "IndexModel{" +
                    "firstIndex=" + sheetIndex +
                    ", secondIndex=" + questionIndex +
                    '}';
        }
    }

    /**
     * 初始化所有页面下标索引
     */
    private void buildIndexList() {
        // For each question it adds an index entry and marks saved options selected. It copies
        // content and pic from the answer record whose qid matches the question id and sets the
        // explanation's vip flag. The list is not cleared first, so it is meant for one call per
        // load.
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).sdata != null) {
                bookId = sheets.get(i).bid;
                for (int j = 0; j < sheets.get(i).sdata.size(); j++) {
                    indexList.add(new IndexModel(i, j));
                    AnswerAndExplainModel expModel = sheets.get(i).sdata.get(j);
                    if (expModel.answer != null) {
                        for (AnswerModel aTmp : expModel.answer) {
                            if (hasAnswerId(aTmp.id)) {
                                aTmp.isSelect = true;
                            }
                        }
                    }
                    // Linear search by question id, e.g. question "q7" takes content and pic from
                    // the first answer whose qid is "q7".
                    AnswerModel aTmp = findAnswerByQid(expModel.id);
                    if (aTmp != null) {
                        expModel.content = aTmp.content;
                        expModel.pic = aTmp.pic;
                    }
                    if (sheetInfo != null && sheetInfo.getVip() != null) {
                        expModel.explain.vip = sheetInfo.getVip();
                    }
                }
            }
        }
        // The submit page is added after the loop, so it gets no index entry; it is marked
        // isintroduce so counting and answer building skip it.
        if (comeType.equals(ComeType.COMMON) && !onlyView) {
            SheetModel commit = new SheetModel();
            commit.isintroduce = true;
            commit.viewType = "3";
            sheets.add(commit);
        }
    }

    /**
     * Returns the first answer whose qid matches, or null; answers may hold several entries per
     * question, one for each selected option.
     */
    private AnswerModel findAnswerByQid(String qid) {
        for (AnswerModel answer : answers) {
            if (qid.equals(answer.qid)) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Linear scan; called once per option of every question, so the cost grows with options times
     * answers.
     */
    private boolean hasAnswerId(String aid) {
        for (AnswerModel answer : answers) {
            if (aid.equals(answer.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求试卷数据
     */
    private void requestSheetData() {
        // All entry types use the same list URL. COMMON sends only the sheet id, COLLECT uses
        // ftype 1 and WRONG ftype 2, both with the book, chapter and section ids from the extras.
        // The callback here is built with the URL instead of one of the three fixed tags, so the
        // result reaches the sheet branch of onSuccess.
        String requestUrl = "";
        SimpleArrayMap paramsMap = new SimpleArrayMap();
        if (comeType.equals(ComeType.COMMON)) {
            requestUrl = new TikuUrls().tikuSheetQListUrl;
            paramsMap.put("", sheetId);
        } else if (comeType.equals(ComeType.COLLECT)) {
            requestUrl = new TikuUrls().tikuSheetQListUrl;
            paramsMap.put("", "" + getIntent().getIntExtra("", 0));
            paramsMap.put("ftype", "1");
            paramsMap.put("", "" + getIntent().getIntExtra("BOOK_ID", 0));
            paramsMap.put("", "" + getIntent().getIntExtra("CHAPTER_ID", 0));
            paramsMap.put("", "" + getIntent().getIntExtra("SECTION_ID", 0));
            paramsMap.put("psize", "");
        } else if (comeType.equals(ComeType.WRONG)) {
            requestUrl = new TikuUrls().tikuSheetQListUrl;
            paramsMap.put("", "" + getIntent().getIntExtra("", 0));
            paramsMap.put("ftype", "2");
            paramsMap.put("", "" + getIntent().getIntExtra("BOOK_ID", 0));
            paramsMap.put("", "" + getIntent().getIntExtra("CHAPTER_ID", 0));
            paramsMap.put("", "" + getIntent().getIntExtra("SECTION_ID", 0));
            paramsMap.put("psize", "");
            Log.e("params", paramsMap.toString());
        }
        HttpClient.get("", requestUrl, paramsMap, new ResponseCallback<SheetListResponse>(requestUrl, this, getApplicationContext(), paramsMap)
        {
        });
    }

    /**
     * 设置滚动速度
     */
    private void setFixedScroller() {
        // Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller to
        // control page animation speed. Any reflection failure is ignored and the default scroller
        // stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext());
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * COLLECT is the favourites list, WRONG the wrong-question book and COMMON a regular sheet; it
     * decides the request parameters, bottom menu, title and which answers are used.
     */
    public enum ComeType {
        COLLECT, WRONG, COMMON
    }

    private void dismissInputDialog() {
        inputDialog.dismiss();
    }

    /**
     * 拼接已选答案参数
     */
    @SuppressWarnings({"unchecked"})
    private String buildAnswersParam() {
        // Groups selected option ids by the option's qid, only for questions in subject group A.
        // Intro and submit pages are skipped by isintroduce.
        Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        for (SheetModel sheet : sheets) {
            if (!sheet.isintroduce) {
                for (AnswerAndExplainModel qTmpItem : sheet.sdata) {
                    if (AppCommonUtil.contains(qTmpItem.kid,new TikuUrls().subjectCodesA)) {
                        if (qTmpItem.answer != null) {
                            for (AnswerModel aTmp : qTmpItem.answer) {
                                if (aTmp.isSelect) {
                                    if (map.get(aTmp.qid) != null) {
                                        map.get(aTmp.qid).add(aTmp.id);
                                    } else {
                                        ArrayList<String> aidList = new ArrayList<String>();
                                        aidList.add(aTmp.id);
                                        map.put(aTmp.qid, aidList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 取出收集的作答信息收集源数据
        String answers = "";
        // Builds qid_id|id entries joined by commas. For q1 with options 11 and 12 and q2 with 21
        // this gives q1_11|12,q2_21, in HashMap order. No selection at all gives an empty result.
        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
            String aidAnswer = "";
            for (String aTmp : entry.getValue()) {
                aidAnswer += aTmp + "|";
            }
            // Each list was created with one id, so aidAnswer is never empty and trimming its
            // trailing bar is safe.
            aidAnswer = aidAnswer.substring(0, aidAnswer.length() - 1);
            answers += entry.getKey() + "_" + aidAnswer + ",";
        }
        // The trailing comma is trimmed only when at least one entry was added.
        if (answers.length() != 0) {
            answers = answers.substring(0, answers.length() - 1);
        }
        return answers;
    }

    /**
     * Handles the bottom menu; the menu performs collect and delete itself and reports the outcome
     * back through onCollectChanged and onDeleted.
     */
    private ExamBottomMenuListener menuClickListener = new ExamBottomMenuListener() {
        @Override
        public void onCollectClick() {
            if (sheets != null) {
                AnswerAndExplainModel item = getCurrentAnswer();
                if (item != null) {
                    // Collecting needs a sid other than "0"; otherwise the user is told the
                    // question cannot be collected.
                    if (item.sid != null && !item.sid.equals("0")) {
                        bottomMenu.toggleCollect(item);
                    } else {
                        Toast.makeText(ExaminationPaperActvity.this, R.string.activity_examinationpager_notsupportcollect_string, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }

        @Override
        public void onCollectChanged(AnswerAndExplainModel item) {
            // In the favourites list, uncollecting removes the question and posts an event marking
            // it uncollected. The collect state is then refreshed for whatever page is now
            // current, or NOTHING is shown once no pages are left.
            if (comeType.equals(ComeType.COLLECT)) {
                removeCurrentQuestion();
                OnExamCollectEvent onExamCollectEvent = new OnExamCollectEvent();
                onExamCollectEvent.setBookId(Integer.parseInt(item.sid));
                onExamCollectEvent.setChapterId(Integer.parseInt(item.cid));
                onExamCollectEvent.setSectionId(Integer.parseInt(item.nid));
                onExamCollectEvent.setId(item.id);
                onExamCollectEvent.setIsCollected(false);
                EventBus.getDefault().post(onExamCollectEvent);
                if (sheets.size() <= 0) {
                    statusView.setStatus(StatusView.StatusViewState.NOTHING);
                    return;
                } else {
                    if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                        DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                        updateCollectState(viewPager.getCurrentItem(), divideExamView.viewPager.getCurrentItem());
                    } else {
                        updateCollectState(viewPager.getCurrentItem(), 0);
                    }
                }
            }
            // The analytics event follows the menu's state after the toggle.
            if (bottomMenu.getIsCollected()) {
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuCollYes, sheetTitle);
            } else {
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuCollNo, sheetTitle);
            }
        }

        @Override
        public void onPauseClick() {
            // Pausing needs loaded data and an answering session.
            if (sheets != null && !onlyView) {
                showPauseDialog();
            }
        }

        @Override
        public void onAnswerCardClick() {
            if (sheets != null) {
                showAnswerCard(AnswerCardWindow.Orientation.VERTICAL);
            }
        }

        @Override
        public void onCorrectClick() {
            if (sheets != null) {
                inputDialog.show();
                inputDialog.showKeyboard();
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuErrorCheck, sheetTitle);
            }
        }

        @Override
        public void onDeleteClick() {
            // The outcome of the delete arrives in onDeleted; when no question is current, for
            // example on an intro or submit page, only a toast is shown.
            if (sheets != null) {
                AnswerAndExplainModel item = getCurrentAnswer();
                if (item == null) {
                    ToastUtil.show("",0);
                } else {
                    bottomMenu.deleteExam(item);
                }
            }
        }

        @Override
        public void onDeleted(AnswerAndExplainModel item) {
            // Removes the current question from the pages and posts a delete event built from its
            // sid, cid, nid and id; these ids must parse as integers.
            if (sheets != null) {
                removeCurrentQuestion();
                OnExamDeleteEvent onExamDeleteEvent = new OnExamDeleteEvent();
                onExamDeleteEvent.setBookId(Integer.parseInt(item.sid));
                onExamDeleteEvent.setChapterId(Integer.parseInt(item.cid));
                onExamDeleteEvent.setSectionId(Integer.parseInt(item.nid));
                onExamDeleteEvent.setId(item.id);
                EventBus.getDefault().post(onExamDeleteEvent);
                if (sheets.size() <= 0) {
                    statusView.setStatus(StatusView.StatusViewState.NOTHING);
                }
            }
        }

        @Override
        public void onTimeOver() {
            // Only a regular answering session gets the time-up dialog. Confirming submits the
            // selected answers with type "1" under the "timeover" tag, so the result goes to
            // handleSubmitResponse. Cancelling closes the screen without submitting. Any exception
            // while building or showing the dialog is swallowed.
            if (comeType.equals(ComeType.COMMON) && !onlyView) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExaminationPaperActvity.this);
                    builder.setMessage(getString(R.string.activity_exam_timeovertips));
                    builder.setTitle(getString(R.string.activity_everydaytest_tips_string));
                    builder.setPositiveButton(getString(R.string.activity_everydaytest_ok_string), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Answers are collected when the user confirms, not when time ran out,
                            // so the submitted set matches the pages at that moment.
                            String answers = buildAnswersParam();
                            SimpleArrayMap paramsMap = new SimpleArrayMap();
                            paramsMap.put("sheetid", sheetId);
                            paramsMap.put("", bookId);
                            paramsMap.put("type", "1");
                            paramsMap.put("answers", answers);
                            String requestUrl = new TikuUrls().tikuSheetSubmitUrl;
                            HttpClient.post(
                                    "", requestUrl, paramsMap,
                                    new ResponseCallback<SheetListResponse>("timeover", ExaminationPaperActvity.this) {
                                    }
                            );
                        }
                    });
                    builder.setNegativeButton(getString(R.string.activity_everydaytest_cancle_string), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                } catch (Exception ex) {

                }
            }
        }
    };

    private DivideExamView.OnIndexChangeListener divideIndexListener = new DivideExamView.OnIndexChangeListener() {
        @Override
        public void onIndexChanged(int position) {
            // An inner page change moves the progress text and collect indicator to the newly
            // shown question.
            updateTitleProgress();
            updateCollectState(viewPager.getCurrentItem(), position);
        }
    };
    private DivideExamView.OnPageEndListener divideLastListener = new DivideExamView.OnPageEndListener() {
        @Override
        public void onPageEnd(boolean isNext) {
            // Swiping past the inner pager's last or first question moves the outer pager one page
            // forward or back.
            if (isNext) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
    };
    OptionView.OnOptionSelectListener optionSelectListener = new OptionView.OnOptionSelectListener() {
        @Override
        public void onOptionSelected() {
            // Waits 100 ms after a choice, then moves to the next page with animation unless the
            // current page is already the last one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() + 1 != viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        updateTitleProgress();
                    }
                }
            }, 100);
        }
    };
    /**
     * The page count follows sheets, and instantiateItem gives each view its position as its id.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return sheets.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, which keeps
            // view ids equal to positions after removals shift them.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(position);
            view.setId(position);
            container.addView(view);
            return view;
        }

    };
    private InputListener inputDialogListener = new InputListener() {
        @Override
        public void onCancel() {
            ExaminationPaperActvity.this.dismissInputDialog();
            inputDialog.clearText();
        }

        @Override
        public void ok() {
            // Empty text only shows a hint and keeps the dialog open. Otherwise the report for the
            // current question is sent under "sendwrong" and the dialog closes. When no question
            // is current, nothing is sent but the dialog still closes.
            if (TextUtils.isEmpty(inputDialog.getInputText())) {
                ToastUtil.show(getString(R.string.suggestion_describe), 0);
            } else {
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuErrorCheckSave, sheetTitle);
                AnswerAndExplainModel item = getCurrentAnswer();
                if (item != null) {
                    String url = new TikuUrls().tikuBugAddUrl;
                    SimpleArrayMap paramsMap = new SimpleArrayMap();
                    paramsMap.put("", item.id);
                    paramsMap.put("ftype", "1");
                    paramsMap.put("content", inputDialog.getInputText());
                    HttpClient.post("", url, paramsMap, new ResponseCallback<InterfaceResponseBase>("sendwrong", ExaminationPaperActvity.this)
                    {
                    });
                }
                dismissInputDialog();
            }
        }
    };
    private OnAnswerSelectListener answerCardSelectListener = new OnAnswerSelectListener() {
        @Override
        public void onAnswerSelect(int i) {
            // i is a question ordinal; the jump is immediate, and a multi-question page then moves
            // its inner pager to the question's index.
            viewPager.setCurrentItem(indexList.get(i).sheetIndex, false);
            updateTitleProgress();
            if (viewPager.findViewById(indexList.get(i).sheetIndex) instanceof DivideExamView) {
                ((DivideExamView) viewPager.findViewById(indexList.get(i).sheetIndex)).setViewPagerIndex(indexList.get(i).questionIndex);
            }
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Closing the answer card sets the title back to the page title string.
            appTitle.setAppTitle(getString(R.string.examination_paper_title_string));
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // When the submit page is held by the pager and becomes current, the bottom menu is
        // hidden. The submit page is then given the unanswered count (total minus done, e.g. 20 −
        // 5 = 15) and refreshed. Any other page shows the menu and the sheet title. Collect state
        // and progress are then updated for the new page.
        @Override
        public void onPageSelected(int position) {
            // 最后一页是提交页时切换底部菜单和标题
            if (viewPager.findViewById(sheets.size() - 1) instanceof ExamSubmitView) {
                if (pagerAdapter.getCount() - 1 == position) {
                    bottomMenu.setVisibility(View.GONE);
                    int[] sumAndDone = countAnsweredQuestions();
                    ((ExamSubmitView) viewPager.findViewById(sheets.size() - 1)).setLeftNum(sumAndDone[0] - sumAndDone[1]);
                    ((ExamSubmitView) viewPager.findViewById(sheets.size() - 1)).refresh();
                    appTitle.setAppTitle(getString(R.string.activity_everydaytest_answercard_string));
                } else {
                    bottomMenu.setVisibility(View.VISIBLE);
                    appTitle.setAppTitle(sheetTitle);
                }
            }
            // A multi-question page reports its inner pager's current question; other pages use
            // index 0.
            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                updateCollectState(position, divideExamView.viewPager.getCurrentItem());
            } else {
                updateCollectState(position, 0);
            }
            updateTitleProgress();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onBackPressed() {
        // During answering, an open answer card is closed first. With at least one answered
        // question, confirming posts a type "2" save request under "save", stores the selections
        // and remaining time locally, and then leaves. With nothing answered the screen closes
        // without saving. View-only sessions just close the card or leave.
        if (!onlyView) {
            if (answerCardWindow != null && answerCardWindow.isShowing()) {
                answerCardWindow.dismiss();
            } else {
                if (sheets != null && countAnsweredQuestions()[1] > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExaminationPaperActvity.this);
                    builder.setMessage(getString(R.string.activity_everydaytest_exit_string));
                    builder.setTitle(getString(R.string.activity_everydaytest_tips_string));
                    builder.setPositiveButton(getString(R.string.activity_everydaytest_ok_string), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            GAHelper.sendEvent(GAHelper.ga_event_category_tiku, "", sheetTitle);
                            SimpleArrayMap paramsMap = new SimpleArrayMap();
                            paramsMap.put("sheetid", sheetId);
                            paramsMap.put("", bookId);
                            paramsMap.put("type", "2");
                            String requestUrl = new TikuUrls().tikuSheetSubmitUrl;
                            HttpClient.post(
                                    "", requestUrl, paramsMap,
                                    new ResponseCallback<InterfaceResponseBase>("save", ExaminationPaperActvity.this) {
                                    }
                            );
                            // Saved before leaving so the next visit's handleSheetResponse can
                            // restore these selections from local data.
                            saveAnswers();
                            LocalDataHelper.saveExamTime(sheetId, bottomMenu.getLeftTime());
                            ExaminationPaperActvity.super.onBackPressed();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.activity_everydaytest_cancle_string), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    super.onBackPressed();
                }
            }
        } else if (answerCardWindow != null && answerCardWindow.isShowing()) {
            answerCardWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void showAnswerCard(AnswerCardWindow.Orientation orientation) {
        if (sheets != null) {
            if (answerCardWindow == null) {
                // The height of the content view at first opening fixes the window's size for
                // later showings.
                answerCardWindow = new AnswerCardWindow(this, getWindow().findViewById(android.R.id.content).getMeasuredHeight(), bookId,
                        sheetId);
                answerCardWindow.setSheet(sheetId, sheets);
                answerCardWindow.setOnAnswerSelectListener(answerCardSelectListener);
                answerCardWindow.setOnDismissListener(dismissListener);
                answerCardWindow.setTitle(sheetTitle);
                if (onlyView) {
                    answerCardWindow.setBottomVisibility(View.GONE);
                    answerCardWindow.setOnlyView(true);
                }
                answerCardWindow.setOnSubmitListener(new AnswerCardWindow.OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        // Saving the remaining time before closing lets a later visit resume the
                        // clock from where this one stopped.
                        LocalDataHelper.saveExamTime(sheetId, bottomMenu.getLeftTime());
                        finish();
                    }
                });
                answerCardWindow.setOnNetRequestListener(new AnswerCardWindow.OnNetRequestListener() {
                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestEnd() {
                    }
                });
            }
            // Orientation, bottom menu and unanswered count are refreshed on every showing, since
            // the window itself is reused.
            answerCardWindow.setOrientation(orientation);
            answerCardWindow.setBottomMenu(bottomMenu);
            int[] sumAndDone = countAnsweredQuestions();
            answerCardWindow.setLeftNum(sumAndDone[0] - sumAndDone[1]);
            answerCardWindow.show();
            GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_exam_answersheet, sheetTitle);
        }
    }

    /**
     * 删除当前题目并刷新页面
     */
    @SuppressWarnings("unchecked")
    private void removeCurrentQuestion() {
        // On a multi-question page the question at the inner index is removed from sdata. When
        // removeCurrentItem returns false, the page is dropped if it has no questions left and the
        // adapter is refreshed. On a single-question page the whole page goes. Intro and submit
        // pages remove nothing.
        if (sheets == null || sheets.size() == 0) {
            return;
        }
        if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {// 当前页是分割试卷情况
            DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
            sheets.get(viewPager.getCurrentItem()).sdata.remove(divideExamView.viewPager.getCurrentItem());
            if (!divideExamView.removeCurrentItem()) {
                if (sheets.get(viewPager.getCurrentItem()).sdata.size() <= 0) {
                    sheets.remove(viewPager.getCurrentItem());
                }
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView || viewPager.findViewById(viewPager
                .getCurrentItem()) instanceof NoOptionExamView) {// 非分割视图,删除一项刷新页面
            sheets.remove(viewPager.getCurrentItem());
            pagerAdapter.notifyDataSetChanged();
        }
        // 重建页面索引
        rebuildIndexList();
        updateTitleProgress();
    }

    // 重建页面索引
    private void rebuildIndexList() {
        // Same mapping as buildIndexList but without marking answers, copying content, setting
        // bookId or appending a submit page, so it is safe to call repeatedly.
        indexList.clear();
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).sdata != null) {
                for (int j = 0; j < sheets.get(i).sdata.size(); j++) {
                    indexList.add(new IndexModel(i, j));
                }
            }
        }
    }

    /**
     * 得到当前题目的答案项
     */
    private AnswerAndExplainModel getCurrentAnswer() {
        // Returns the question shown on the current page, or null for intro, submit or
        // not-supported pages and when the page view is not found.
        AnswerAndExplainModel item = null;
        if (sheets.size() > 0) {
            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                item = sheets.get(viewPager.getCurrentItem()).sdata.get(divideExamView.viewPager.getCurrentItem());
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView || viewPager.findViewById(viewPager
                    .getCurrentItem()) instanceof NoOptionExamView) {
                item = sheets.get(viewPager.getCurrentItem()).sdata.get(0);
            }
        }
        return item;
    }

    // ---------------------------业务逻辑处理----------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExamClickEvent event) {
        // Sends one analytics event per click with a label chosen by type, using the sheet title
        // as action unless types 5 to 7 override it. Type 2 also opens the note list for the
        // clicked question of this sheet; unknown types keep the initial label.
        if (event != null) {
            String label = "";
            String action = sheetTitle;
            switch (event.mType) {
                case 1:
                    label = "";
                    break;
                case 2:
                    label = "";
                    Intent intent = new Intent();
                    intent.setClass(this, NoteListActivity.class);
                    intent.putExtra("", event.mQid);
                    intent.putExtra("sheetid", sheetId);
                    intent.putExtra("sheetname", sheetTitle);
                    startActivity(intent);
                    break;
                case 3:
                    label = "";
                    break;
                case 4:
                    label = "";
                    break;
                case 5:
                    label = "";
                    action = "ckuser";
                    break;
                case 6:
                    label = "";
                    action = "yes";
                    break;
                case 7:
                    label = "";
                    action = "";
                    break;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_tiku, label, action);
        }
    }

    // 题目评论变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublicCommentEvent event) {
        // Reloads the comments shown on the current page after one is posted; the method called
        // depends on the page's view class.
        if (event != null) {
            // 刷新当前页评论
            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {// 当前页是分割试卷情况
                ((DivideExamView) viewPager.findViewById(viewPager.getCurrentItem())).refreshComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView) {
                ((NormalExamView) viewPager.findViewById(viewPager.getCurrentItem())).loadComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NoOptionExamView) {
                ((NoOptionExamView) viewPager.findViewById(viewPager.getCurrentItem())).loadComments();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PraiseCommentListEvent eventMessage) {
        // Passes the comment id and praise flag to the current page's view, followed by a second
        // call that differs per view class.
        if (eventMessage != null) {
            // 更新评论列表
            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {// 当前页是分割试卷情况
                DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                divideExamView.updateComments(eventMessage.id, eventMessage.isPraise);
                divideExamView.pauseComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView) {
                NormalExamView normalExamView = (NormalExamView) viewPager.findViewById(viewPager.getCurrentItem());
                normalExamView.loadCommentsFor(eventMessage.id, eventMessage.isPraise);
                normalExamView.releaseComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NoOptionExamView) {
                NoOptionExamView normalExamView = (NoOptionExamView) viewPager.findViewById(viewPager.getCurrentItem());
                normalExamView.loadCommentsFor(eventMessage.id, eventMessage.isPraise);
                normalExamView.loadComments();
            }
        }
    }

    /**
     * 用本地数据保存答案选项
     */
    @SuppressWarnings("unchecked")
    private void saveAnswers() {
        // Deletes the sheet's stored answers before saving, so the stored set is replaced rather
        // than added to. One record is written per selected option, with option id, question id,
        // kid and sheet id. View-only sessions never touch storage.
        if (!onlyView) {
            LocalDataHelper.deleteAnswers(sheetId);
            ArrayList<ExamAnswerBean> answers = new ArrayList<ExamAnswerBean>();
            for (int i = 0; i < sheets.size(); i++) {
                if (sheets.get(i).sdata != null) {
                    for (int j = 0; j < sheets.get(i).sdata.size(); j++) {
                        AnswerAndExplainModel expModel = sheets.get(i).sdata.get(j);
                        if (expModel.answer != null) {
                            for (AnswerModel aTmp : expModel.answer) {
                                if (aTmp.isSelect) {// 选中的答案
                                    ExamAnswerBean answer = new ExamAnswerBean();
                                    answer.setOid(aTmp.id);
                                    answer.setQid(aTmp.qid);
                                    answer.setKid(expModel.kid);
                                    answer.setSheetid(sheetId);
                                    answers.add(answer);
                                }
                            }
                        }
                    }
                }
            }
            DataSupport.saveAll(answers);
        }
    }

    private void updateCollectState(int position, int subIndex) {
        // Positions past the end and pages without questions leave the indicator unchanged. A
        // single-question page checks its only question; a multi-question page checks the question
        // at subIndex. The lookup uses layer 4 with the question id.
        if (position < sheets.size()) {
            SheetModel sheet = sheets.get(position);
            if (sheet.sdata != null) {
                if (!sheet.isintroduce) {
                    if (sheet.type.equals("0")) {
                        if (LocalDataHelper.findCollects(4, sheet.sdata.get(0).id).size() > 0) {
                            bottomMenu.setcollectstate(true);
                        } else {
                            bottomMenu.setcollectstate(false);
                        }
                    } else {
                        if (LocalDataHelper.findCollects(4, sheet.sdata.get(subIndex).id).size() > 0) {
                            bottomMenu.setcollectstate(true);
                        } else {
                            bottomMenu.setcollectstate(false);
                        }
                    }
                } else {
                    bottomMenu.setcollectstate(false);
                }
            }
        }
    }

    // 更新标题进度
    private void updateTitleProgress() {
        // Outside wrong analysis it shows the 1-based ordinal from indexList over questionCount.
        // For pages intro, single, three-question page, the indexList is (1,0),(2,0),(2,1),(2,2),
        // and inner question 1 on page 2 shows 3/4. Pages without an entry show blank in COMMON
        // mode.
        questionCount = countAnsweredQuestions()[0];
        if (!wrongAnalysis) {
            if (sheets.size() == 0) {
                appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            } else {
                int index = 0;
                if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                    DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                    index = findIndexPosition(viewPager.getCurrentItem(), divideExamView.viewPager.getCurrentItem());
                } else {
                    index = findIndexPosition(viewPager.getCurrentItem(), 0);
                }
                if (index == 0) {
                    if (comeType.equals(ComeType.COMMON)) {
                        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
                    }
                } else {
                    appTitle.setRightButtonTitleOrImage(true, index + "/" + questionCount, 0);
                }
            }
        } else if (sheets.size() == 0) {
            appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        } else {
            // In wrong analysis the question's own num is shown over the unfiltered total, e.g.
            // num 17 of a 50-question sheet shows 17/50 even if only three wrong questions remain.
            SheetModel sheet = sheets.get(viewPager.getCurrentItem());
            if (sheet.sdata != null) {
                if (sheet.sdata.size() == 1) {
                    appTitle.setRightButtonTitleOrImage(true, sheet.sdata.get(0).num + "/" + questionTotal, 0);
                } else if (sheet.sdata.size() > 1) {
                    if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                        DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                        appTitle.setRightButtonTitleOrImage(true, sheet.sdata.get(divideExamView.viewPager.getCurrentItem()).num + "/" + questionTotal, 0);
                    }

                } else {
                    appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
                }
            } else {
                appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            }
        }
    }

    // 查询当前是第几个index
    private int findIndexPosition(int firstIndex, int secondIndex) {
        // Returns the 1-based ordinal of the question at that page and inner index, or 0 when
        // there is no such entry, as for intro and submit pages.
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i).sheetIndex == firstIndex && indexList.get(i).questionIndex == secondIndex) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 统计题目总数和已作答数
     */
    @SuppressWarnings("unchecked")
    private int[] countAnsweredQuestions() {
        // Returns {total, done}. Every question on non-intro pages counts toward total, but only
        // subject group A questions with a selected option count as done. With 10 questions, 3 of
        // them group A and answered, the result is {10, 3}.
        int total = 0, done = 0;
        if (sheets != null) {
            for (SheetModel sTmp : sheets) {
                if (!sTmp.isintroduce && sTmp.sdata != null) {
                    for (AnswerAndExplainModel qTmpItem : sTmp.sdata) {
                        total++;
                        boolean currentAnswered = false;
                        if (AppCommonUtil.contains(qTmpItem.kid,new TikuUrls().subjectCodesA)) {
                            if (qTmpItem.answer != null) {
                                for (AnswerModel aTmp : qTmpItem.answer) {
                                    if (aTmp.isSelect) {
                                        currentAnswered = true;
                                    }
                                }
                            }
                        }
                        if (currentAnswered) {
                            done++;
                        }
                    }
                }
            }
        }
        int[] sumAndDone = {total, done};
        return sumAndDone;
    }
}
