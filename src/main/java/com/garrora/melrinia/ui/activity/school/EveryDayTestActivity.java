package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.iInterface.InputListener;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.listener.BottomMenuListener;
import com.garrora.melrinia.iInterface.OnAnswerSelectListener;
import com.garrora.melrinia.callback.PageContract;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.AnswerModel;
import com.garrora.melrinia.bean.ExamAnswerBean;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.tortavex.xue.model.bean.ExamTimeBean;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.PraiseCommentListEvent;
import com.garrora.melrinia.bean.PublicCommentEvent;
import com.garrora.melrinia.bean.SheetModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.SheetListResponse;
import com.garrora.melrinia.ui.view.AnswerCardPopup2;
import com.garrora.melrinia.ui.view.DivideExamView;
import com.garrora.melrinia.ui.view.ExamBottomMenuNormalView;
import com.garrora.melrinia.ui.view.FixedSpeedScroller;
import com.garrora.melrinia.ui.view.InputDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.NoOptionExamView;
import com.garrora.melrinia.ui.view.NormalExamView;
import com.garrora.melrinia.ui.view.OptionView;
import com.garrora.melrinia.ui.view.SheetIndexView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.LocalDataHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.apache.http.Header;
import org.litepal.crud.DataSupport;

/**
 * 每日一练专用的activity
 *
 */
public class EveryDayTestActivity extends BaseActivity {

    /**
     * Locates one question: firstIndex is the outer ViewPager page (the sheet entry) and
     * secondIndex is the position inside that page's sdata list, which is the inner pager index of
     * a DivideExamView and 0 for single-question pages.
     */
    private class IndexModel {
        public int firstIndex;
        public int secondIndex;

        public IndexModel(int firstIndex, int secondIndex) {
            super();
            this.firstIndex = firstIndex;
            this.secondIndex = secondIndex;
        }

        @Override
        public String toString() {
            return "IndexModel{" +
                    "firstIndex=" + firstIndex +
                    ", secondIndex=" + secondIndex +
                    '}';
        }
    }

    /**
     * Intent extra keys read in onCreate and written by the two static start methods; the keys
     * must match on both sides or the extras fall back to their defaults.
     */
    public static String EXTRA_ONLY_VIEW = "ISONLY_VIEW";
    public static String EXTRA_WRONG_ANALYSIS = "ISWRONG_ANALYSIS";
    public static String EXTRA_GOTO_INDEX = "GOTO_INDEX";
    public static String EXTRA_SHEET_ID = "SHEET_ID";
    /**
     * Pages shown by the outer pager, one SheetModel per page; null until parseData succeeds, and
     * the bottom menu handlers check for null before acting. In answering mode the last entry is
     * the answer-card page added by parseData.
     */
    public ArrayList<SheetModel> sheets = null;
    private String bookId = "";
    private String sheetId = "";
    /**
     * Created on first use in showAnswerCard and reused afterwards, so its listeners and sheet
     * list are set only once.
     */
    private AnswerCardPopup2 answerCardPopup = null;
    private ExamBottomMenuNormalView bottomMenu = null;
    /**
     * True when the sheet is opened only for review: no timer, no answer-card page, no submit
     * button, explanations visible and answers taken from the server response.
     */
    private boolean onlyView = false;
    // 错题解析状态
    private boolean wrongAnalysis = false;
    /**
     * Zero-based question number to open first; it indexes indexList, so it must be below the
     * number of questions loaded (after wrong-question filtering when that mode is on).
     */
    private int gotoIndex = 0;
    /**
     * Number of questions counted after any filtering, used as the denominator of the title
     * counter in normal mode.
     */
    private int questionCount = 0;
    /**
     * Options the user chose earlier, filled from the local database when answering or from the
     * server answer list when only viewing; isSavedAnswer matches option ids against it.
     */
    private ArrayList<AnswerModel> savedAnswers = new ArrayList<AnswerModel>();
    /**
     * Flat list of every question in display order, built in parseData. A question's position in
     * this list plus one is the number shown in the title.
     */
    private ArrayList<IndexModel> indexList = new ArrayList<IndexModel>();
    /**
     * Question count taken before wrong-question filtering, so the wrong-analysis title shows each
     * question's own number out of the full sheet.
     */
    private int totalQuestions = 0;
    /**
     * Set while the pause dialog is open so that onStart and onStop leave the timer alone; the
     * dialog itself stops and restarts it.
     */
    private boolean isPaused = false;
    private MyAppTitle appTitle;
    private ViewPager viewPager;
    private ConnectivityUtil networkChecker = new ConnectivityUtil();
    /**
     * Switches the empty view between its empty and error look through setEmptyState.
     */
    private AppUtil loadingStateHelper = new AppUtil();
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Sheet title from the response info; it is shown again whenever a question page is selected
     * or the answer card popup closes.
     */
    private String sheetTitle = "";
    private InputDialog suggestionDialog;
    /**
     * Restores the sheet title when the answer card popup closes.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            appTitle.setAppTitle(sheetTitle);
        }
    };
    /**
     * Handles the suggestion dialog: cancel hides the keyboard and closes it, ok sends the typed
     * text for the question currently on screen.
     */
    private InputListener suggestionListener = new InputListener() {

        @Override
        public void onCancel() {
            suggestionDialog.hideKeyboard();
            suggestionDialog.dismiss();
        }

        @Override
        public void ok() {
            // An empty text only shows a hint toast; the dialog stays open and nothing is sent.
            if (TextUtils.isEmpty(suggestionDialog.getInputText())) {
                Toast.makeText(EveryDayTestActivity.this, getString(R.string.suggestion_describe), Toast.LENGTH_SHORT).show();
            } else {
                // No request is sent when the current page is not a question view, for example the
                // answer-card page, but the keyboard is still hidden and the analytics event still
                // sent below.
                AnswerAndExplainModel data = getCurrentQuestion();

                if (data != null) {
                    String url = new TikuUrls().tikuBugAddUrl;
                    final RequestParams params = new RequestParams();
                    params.add("fid", data.id);
                    params.add("ftype", "1");
                    params.add("content", suggestionDialog.getInputText());

                    // The response handler is keyed by the request url and reports through
                    // PageContract; the dialog closes only after a positive server state, so on
                    // failure the text stays for another try.
                    HttpHelper.post(url, params, new CachedResponseHandler<InterfaceResponseBase>(url, new PageContract() {

                        @Override
                        public void onRequestSuccess(int statusCode,
                                              Header[] headers, String responseString, Object object,
                                              String errcode) {
                            if (object instanceof InterfaceResponseBase) {
                                InterfaceResponseBase response = (InterfaceResponseBase) object;
                                // response.state must hold an integer string; any value above 0
                                // counts as success, 0 or below shows the server errmsg.
                                int state = Integer.parseInt(response.state);

                                if (state > 0) {
                                    Toast.makeText(EveryDayTestActivity.this, getString(R.string.suggestion_sussed),
                                            Toast.LENGTH_SHORT).show();
                                    suggestionDialog.dismiss();
                                } else {
                                    Toast.makeText(EveryDayTestActivity.this, response.errmsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onRequestFailure(int statusCode,
                                              Header[] headers, Throwable throwable, String responseString,
                                              Object object, String errcode) {
                            ToastUtil.showToast(EveryDayTestActivity.this, getString(R.string.suggestion_failed), 1000);
                        }
                    }) {
                    });
                }

                // Runs for every non-empty submission, whether or not a request was made.
                suggestionDialog.hideKeyboard();
                sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuErrorCheckSave, "");
            }
        }
    };
    /**
     * Keeps the bottom menu, title text, collect state and counter in line with the selected outer
     * page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        private int scrollState;

        @Override
        public void onPageScrolled(int positon, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Pages carry their adapter position as view id, so findViewById(position) returns the
            // page view if it has been instantiated.
            viewPager.findViewById(position);
            if (viewPager.findViewById(position) instanceof DivideExamView) {
                DivideExamView view = (DivideExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                updateCollectState(position, view.viewPager.getCurrentItem());
                bottomMenu.setVisibility(View.VISIBLE);
                appTitle.setAppTitle(sheetTitle);
            } else if (viewPager.findViewById(position) instanceof SheetIndexView) {
                // 答题卡页
                bottomMenu.setVisibility(View.GONE);
                // Index 0 is the total question count and index 1 the answered count, so the
                // difference passed to the answer card is the number still open; for example 10
                // total and 4 answered gives 6.
                final int unAnswerQuestCount[] = countQuestions();
                ((SheetIndexView) viewPager.findViewById(sheets.size() - 1)).setLeftNum(unAnswerQuestCount[0] - unAnswerQuestCount[1]);
                ((SheetIndexView) viewPager.findViewById(sheets.size() - 1)).refresh();
                appTitle.setAppTitle(getString(R.string.activity_everydaytest_answercard_string));
                // The answer-card page is an intro page, so updateCollectState sets the collect
                // flag to false for it.
                updateCollectState(position, 0);
            } else {

                // 单题
                updateCollectState(position, 0);
                bottomMenu.setVisibility(View.VISIBLE);
                appTitle.setAppTitle(sheetTitle);
            }
            updateTitle();
        }
    };
    /**
     * Retries the network load from the empty view; taps that TimeUtil.isFastClick reports as too
     * quick are ignored.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                requestData();
            }
        }
    };
    /**
     * Jumps to a question chosen on the answer card. questionNum is zero-based into indexList;
     * with pages [single, merged of 3, single] indexList is (0,0),(1,0),(1,1),(1,2),(2,0), so
     * questionNum 3 opens page 1, inner item 2, and the title reads "4/5".
     */
    private OnAnswerSelectListener answerSelectListener = new OnAnswerSelectListener() {

        @Override
        public void onAnswerSelect(int questionNum) {
            viewPager.setCurrentItem(indexList.get(questionNum).firstIndex, false);
            appTitle.setRightButtonTitleOrImage(true, (questionNum + 1) + "/" + questionCount, 0);
            if (viewPager.findViewById(indexList.get(questionNum).firstIndex) instanceof DivideExamView) {
                DivideExamView divideExamView = (DivideExamView) viewPager
                        .findViewById(indexList.get(questionNum).firstIndex);
                divideExamView.setViewPagerIndex(indexList.get(questionNum).secondIndex);
            }
        }
    };
    /**
     * Handles the bottom menu buttons; the actions that need loaded data do nothing while sheets
     * is null.
     */
    private BottomMenuListener bottomMenuListener = new BottomMenuListener() {

        @Override
        public void onCollectChanged(AnswerAndExplainModel model) {
            // Reads the collect flag after the menu has toggled it, so the event matches the new
            // state.
            if (bottomMenu.getIsCollected()) {
                sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuCollYes,
                        "");
            } else {
                sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuCollNo,
                        "");
            }
        }

        @Override
        public void onTimeOut() {

        }

        @Override
        public void onCommentClick(AnswerAndExplainModel model) {

        }

        @Override
        public void onCollectClick() {
            if (null != sheets) {
                AnswerAndExplainModel model = getCurrentQuestion();

                if (null != model) {
                    // Collecting needs a question sid that is present and not "0"; otherwise a
                    // not-supported toast is shown.
                    if (model.sid != null && !model.sid.equals("0")) {
                        bottomMenu.toggleCollect(model);
                    } else {
                        Toast.makeText(EveryDayTestActivity.this, R.string.activity_examinationpager_notsupportcollect_string
                                , Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

        @Override
        public void onPauseClick() {
            if (null != sheets) {
                // Pausing is offered only while answering, since view-only mode runs no timer.
                if (!onlyView) {
                    showPauseDialog();
                }
            }
        }

        @Override
        public void onAnswerCardClick() {
            if (null != sheets) {
                showAnswerCard(AnswerCardPopup2.Orientation.VERTICAL);
            }
        }

        @Override
        public void onSuggestionClick() {
            if (null != sheets) {
                suggestionDialog.show();

                suggestionDialog.showKeyboard();
                sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuErrorCheck,
                        "");
            }
        }

        @Override
        public void onShareClick() {

            if (null != sheets) {
                bottomMenu.share(null);

            }
        }
    };
    /**
     * Called by a DivideExamView when its inner page changes, so the title counter and collect
     * flag follow the inner question.
     */
    private DivideExamView.OnIndexChangeListener indexChangeListener = new DivideExamView.OnIndexChangeListener() {

        @Override
        public void onIndexChanged(int index) {
            updateTitle();
            updateCollectState(viewPager.getCurrentItem(), index);
        }
    };
    /**
     * Called by a DivideExamView when the user moves past either end of its inner pager, passing
     * the move on to the outer pager.
     */
    private DivideExamView.OnPageEndListener lastSelectListener = new DivideExamView.OnPageEndListener() {

        @Override
        public void onPageEnd(boolean isNext) {
            if (isNext) {
                // When the current page is already the last adapter page in answering mode, the
                // bottom menu is hidden; setCurrentItem below is then clamped by ViewPager.
                if (!onlyView && viewPager.getCurrentItem() + 1 == viewPager.getAdapter().getCount()) {
                    bottomMenu.setVisibility(View.GONE);
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }

        }
    };
    /**
     * Set on NormalExamView option lists; after a choice it moves to the next page and writes the
     * current answers to the cache file.
     */
    OptionView.OnOptionSelectListener optionSelectListener = new OptionView.OnOptionSelectListener() {

        @Override
        public void onOptionSelected() {
            // The Handler uses the looper of the thread that delivered the selection, and the move
            // runs 100 ms later.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // On the last page the pager stays and only the bottom menu is hidden;
                    // otherwise it animates one page forward and refreshes the counter.
                    if (viewPager.getCurrentItem() + 1 == viewPager.getAdapter().getCount()) {
                        bottomMenu.setVisibility(View.GONE);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        updateTitle();

                    }
                    // Runs on every selection, including on the last page, so the cached file
                    // reflects each choice.
                    saveSheetsToCache();
                }
            }, 100l);

        }
    };
    /**
     * Builds one page per sheets entry on demand; the page view itself is the key object, which is
     * why isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Reads sheets at call time, so it counts the answer-card entry added before
            // setAdapter.
            return sheets.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(position);
            // Using the position as view id is what lets the rest of the activity locate pages
            // with viewPager.findViewById(position).
            view.setId(position);
            container.addView(view);
            return view;
        }

    };

    /**
     * Reads the launch mode from the intent, then builds the title, views and listeners in that
     * order; initViews already starts loading data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_test);

        // Extras missing from the intent default to answering mode, no wrong-question filter and
        // the first question.
        onlyView = getIntent().getBooleanExtra(EXTRA_ONLY_VIEW, false);
        wrongAnalysis = getIntent().getBooleanExtra(EXTRA_WRONG_ANALYSIS, false);
        gotoIndex = getIntent().getIntExtra(EXTRA_GOTO_INDEX, 0);
        sheetId = getIntent().getStringExtra(EXTRA_SHEET_ID);

        // initTitle must run before initViews because loading can complete synchronously from the
        // cache and set the title.
        initTitle();
        initViews();
        initListeners();

        sendView(getString(R.string.activity_everydaytest_title_string));
    }

    /**
     * Sends a page view whose label joins the everyday view key, the book id and a mode label with
     * the separator; bookId is only known after parseData, which is where this is called.
     */
    private void sendPageStat() {
        String label = "";
        if (onlyView) {
            label = GAHelper.ga_view_everyday + AnalyticsUtils.pathSeparator +
                    bookId + AnalyticsUtils.pathSeparator +
                    "" + AnalyticsUtils.pathSeparator +
                    AnalyticsUtils.labelViewAnalysis + AnalyticsUtils.pathSeparator +
                    "";
        } else {
            label = GAHelper.ga_view_everyday + AnalyticsUtils.pathSeparator +
                    bookId + AnalyticsUtils.pathSeparator +
                    "" + AnalyticsUtils.pathSeparator +
                    AnalyticsUtils.labelAnswering + AnalyticsUtils.pathSeparator +
                    "";
        }
        sendView(label);

    }

    /**
     * 跳转
     */
    public static void startWithSheetType(Context context, boolean isOnlyView, int gotoIndex, String sheetId,
                                          String sheetType) {
        // Opens the screen in answering or view-only mode at a given question; wrong-question
        // filtering stays off because its extra is not set.
        Intent intent = new Intent(context, EveryDayTestActivity.class);
        intent.putExtra(EXTRA_ONLY_VIEW, isOnlyView);
        intent.putExtra(EveryDayTestActivity.EXTRA_GOTO_INDEX, gotoIndex);
        intent.putExtra(EXTRA_SHEET_ID, sheetId);
        intent.putExtra("SHEET_TYPE", sheetType);
        context.startActivity(intent);
    }

    /**
     * Same launch as above but also sets the wrong-question flag, so parseData keeps only
     * questions answered wrongly.
     */
    public static void startWithWrongAnalysis(Context context, boolean isOnlyView, int gotoIndex, String sheetId, boolean wrongAnalysis) {
        Intent intent = new Intent(context, EveryDayTestActivity.class);
        intent.putExtra(EXTRA_ONLY_VIEW, isOnlyView);
        intent.putExtra(EveryDayTestActivity.EXTRA_GOTO_INDEX, gotoIndex);
        intent.putExtra(EXTRA_SHEET_ID, sheetId);
        intent.putExtra(EXTRA_WRONG_ANALYSIS, wrongAnalysis);
        context.startActivity(intent);
    }

    /**
     * Stops the timer as the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomMenu.stopTimer();
    }

    /**
     * Stops the timer when the screen leaves view; while paused it is already stopped by
     * showPauseDialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 计时
        if (!isPaused) {
            bottomMenu.stopTimer();
        }
    }

    /**
     * Restarts the timer on return unless the pause dialog is open or the sheet is only being
     * viewed.
     */
    @Override
    protected void onStart() {

        super.onStart();
        if (!isPaused && !onlyView) {
            bottomMenu.startTimer();
        }
    }

    /**
     * Finds views, sets up the suggestion dialog and the counting-up timer, swaps the pager
     * scroller and then loads data; loading comes last because parseData needs all these views.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        bottomMenu = (ExamBottomMenuNormalView) findViewById(R.id.activity_everyday_test_buttonitem);
        emptyView = findViewById(R.id.activity_everyday_test_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        viewPager.setOnPageChangeListener(pageChangeListener);
        suggestionDialog = new InputDialog(EveryDayTestActivity.this);
        suggestionDialog.setListener(suggestionListener);
        suggestionDialog.setCanceledOnTouchOutside(true);
        suggestionDialog.setHint(getString(R.string.describle_detail_info));
        bottomMenu.setType(ExamBottomMenuNormalView.DisplayType.NORMAL);
        // A saved time for this sheet resumes the count; otherwise counting starts at 0.
        ExamTimeBean bean = LocalDataHelper.findExamTime(sheetId);
        if (null != bean) {
            bottomMenu.setTimer(ExamBottomMenuNormalView.TimerDirection.INC, bean.getLeftime());
        } else {
            bottomMenu.setTimer(ExamBottomMenuNormalView.TimerDirection.INC, 0L);
        }
        // Must run before the adapter is set so page changes use the replacement scroller.
        setFixedSpeedScroller();
        loadData();
    }

    /**
     * Asks the server when a network is available and otherwise falls back to the copy cached by
     * the last successful request.
     */
    private void loadData() {
        if (networkChecker.isNetworkAvailable(getApplicationContext())) {
            // 网络正常
            requestData();
        } else {
            loadFromCache();
        }
    }

    /**
     * Reads the cached response stored under the same formatted url that requestData uses as its
     * key.
     */
    private void loadFromCache() {
        // 加载本地的
        String url = String.format(new TikuUrls().tikuSheetQListIdUrl, sheetId);
        CacheCourseInfo cci = new CacheCourseInfo(getApplicationContext());
        String cache = cci.loadCourseInfo(url);

        // An empty cache shows the empty view in its empty look; parseData still runs and, with no
        // list in the result, leaves the empty view visible.
        if (cache.equals("")) {
            loadingStateHelper.setEmptyState(emptyImage, emptyText, true);
            emptyView.setVisibility(View.VISIBLE);
        }
        parseData(cache);
    }

    /**
     * Sets up the title bar: the right button shows the question counter, and the left button goes
     * back unless the tap is rejected by TimeUtil.isFastClick.
     */
    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.info_title_blank_string), 0);
        appTitle.setAppTitle(sheetTitle);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View mView) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Back first closes an open answer card. While answering with at least one answered question
     * it asks before leaving; confirming submits the sheet, stores the selected options and the
     * elapsed time, then finishes.
     */
    @Override
    public void onBackPressed() {
        if (!onlyView) {
            if (answerCardPopup != null && answerCardPopup.isShowing()) {
                answerCardPopup.dismiss();
            } else {
                // countQuestions()[1] is the answered count, so leaving with nothing answered
                // skips the dialog.
                if (null != sheets && countQuestions()[1] > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(EveryDayTestActivity.this);
                    dialog.setMessage(getString(R.string.activity_everydaytest_exit_string));
                    dialog.setTitle(getString(R.string.activity_everydaytest_tips_string));
                    dialog.setPositiveButton(getString(R.string.activity_everydaytest_ok_string), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendEvent(GAHelper.ga_event_category_tiku, "",
                                    "");
                            // The submit request is only started here; the screen finishes without
                            // waiting for its reply, and a success posts OnExamCompleteEvent.
                            submitSheet();
                            saveAnswers();
                            LocalDataHelper.saveExamTime(sheetId, bottomMenu.getLeftTime());
                            EveryDayTestActivity.super.onBackPressed();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.activity_everydaytest_cancle_string), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            if (answerCardPopup != null && answerCardPopup.isShowing()) {
                answerCardPopup.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 上传提交
     */
    private void submitSheet() {
        // Posts the sheet id and book id to the submit url; bookId is filled in parseData, so it
        // is empty if no data was loaded.
        RequestParams params = new RequestParams();

        params.add("sheetid", sheetId);
        params.add("bid", bookId);
        params.add("type", "2");

        String url = new TikuUrls().tikuSheetSubmitUrl;
        // The handler is keyed "save"; the response object arrives in the parameter named errcode.
        HttpHelper.post(url, params, new CachedResponseHandler<InterfaceResponseBase>("save", new PageContract() {
            @Override
            public void onRequestSuccess(int arg0, Header[] arg1, String arg2,
                                  Object errcode, String errstr) {
                if (errcode instanceof InterfaceResponseBase) {
                    InterfaceResponseBase response = (InterfaceResponseBase) errcode;

                    // A positive integer state is success and broadcasts OnExamCompleteEvent with
                    // the sheet id on the default EventBus; other values show the server errmsg.
                    int value = Integer.parseInt(response.state);

                    if (value > 0) {
                        // 成功 发个通知
                        OnExamCompleteEvent evt = new OnExamCompleteEvent();
                        evt.setId(sheetId);
                        EventBus.getDefault().post(evt);

                    } else {
                        Toast.makeText(getApplicationContext(), response.errmsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestFailure(int arg0, Header[] arg1,
                                  Throwable arg2, String arg3, Object errcode,
                                  String errstr) {
                // The failure object is cast to InterfaceResponseBase; a null or differently typed
                // object ends in the catch block, which only prints the stack trace.
                try {
                    InterfaceResponseBase response = (InterfaceResponseBase) errcode;
                    Toast.makeText(getApplicationContext(), response.errmsg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * Replaces the stored answers of this sheet: it deletes the old rows, then saves one
     * ExamAnswerBean per selected option with its option id, question id, kid and the sheet id.
     * Nothing is stored in view-only mode.
     */
    private void saveAnswers() {
        if (!onlyView) {
            // 保存数据
            // 先删除缓存中的
            LocalDataHelper.deleteAnswers(sheetId);
            // 保存结果
            ArrayList<ExamAnswerBean> list = new ArrayList<ExamAnswerBean>();
            // Entries whose sdata is null are skipped, as are questions whose answer list is null.
            for (int i = 0; i < sheets.size(); i++) {
                if (sheets.get(i).sdata != null) {
                    for (int j = 0; j < sheets.get(i).sdata.size(); j++) {
                        AnswerAndExplainModel data = sheets.get(i).sdata.get(j);
                        if (data.answer != null) {
                            for (AnswerModel m : data.answer) {
                                if (m.isSelect) {
                                    ExamAnswerBean bean = new ExamAnswerBean();
                                    bean.setOid(m.id);
                                    bean.setQid(m.qid);
                                    bean.setKid(data.kid);
                                    bean.setSheetid(sheetId);
                                    list.add(bean);
                                }
                            }
                        }

                    }
                }
            }
            // Rows are written in one saveAll call after the whole list is built.
            DataSupport.saveAll(list);
        }
    }

    // 点开答题卡
    private void showAnswerCard(AnswerCardPopup2.Orientation type) {
        // Built on the first call with the measured content height, this sheet's data and all
        // listeners; later calls only show and refresh it.
        if (answerCardPopup == null) {
            // popup
            answerCardPopup = new AnswerCardPopup2(EveryDayTestActivity.this,
                    getWindow().findViewById(android.R.id.content).getMeasuredHeight(), bookId, sheetId);

            answerCardPopup.setOrientation(type);
            answerCardPopup.setSheets(sheetId, sheets);
            answerCardPopup.setSelectListener(answerSelectListener);
            answerCardPopup.setOnDismissListener(dismissListener);
            answerCardPopup.setShowResult(onlyView);
            answerCardPopup.setSubmitListener(new AnswerCardPopup2.SubmitListener() {

                @Override
                public void onSubmitted() {

                    LocalDataHelper.saveExamTime(sheetId, bottomMenu.getLeftTime());
                    finish();
                }
            });
            if (onlyView) {
                answerCardPopup.setCommitVisibility(View.GONE);
            }
            answerCardPopup.setProgressListener(new AnswerCardPopup2.ProgressListener() {
                @Override
                public void show2() {
                    getStatusTip().showProgress();
                }

                @Override
                public void hide() {
                    getStatusTip().hideProgress();
                }
            });
        }

        // Each show recomputes the open count as total minus answered, for example 12 total and 5
        // answered shows 7, before redrawing the cards.
        answerCardPopup.showAt(bottomMenu);
        int[] unAnswerQuestCount = countQuestions();
        answerCardPopup.setUncompleteCount(unAnswerQuestCount[0] - unAnswerQuestCount[1]);
        answerCardPopup.refreshCards();
        sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_exam_answersheet,
                "");
    }

    /**
     * Both empty-view children retry the load; closing the suggestion dialog by any route hides
     * the keyboard.
     */
    private void initListeners() {
        emptyImage.setOnClickListener(retryClickListener);
        emptyText.setOnClickListener(retryClickListener);

        bottomMenu.setOnExamBottomMenuClickListener(bottomMenuListener);
        suggestionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                suggestionDialog.hideKeyboard();
            }
        });
    }

    /**
     * EventBus handler for a new public comment: reloads the comments of the current page,
     * whichever of the three question views it is; other pages are ignored.
     */
    public void onEvent(PublicCommentEvent event) {

        if (null != event) {

            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                DivideExamView divideExamView = (DivideExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                divideExamView.refreshComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView) {
                NormalExamView noramlExamView = (NormalExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                noramlExamView.loadComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NoOptionExamView) {
                NoOptionExamView noOptionExamView = (NoOptionExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                noOptionExamView.loadComments();
            }

        }
    }

    /**
     * EventBus handler for a praise change: passes the comment id and praise flag to the current
     * question view, then calls its follow-up method.
     */
    public void onEvent(PraiseCommentListEvent event) {

        if (null != event) {

            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                DivideExamView divideExamView = (DivideExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                divideExamView.updateComments(event.id, event.isPraise);
                divideExamView.pauseComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView) {
                NormalExamView noramlExamView = (NormalExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                noramlExamView.loadCommentsFor(event.id, event.isPraise);
                noramlExamView.releaseComments();
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NoOptionExamView) {
                NoOptionExamView noOptionExamView = (NoOptionExamView) viewPager
                        .findViewById(viewPager.getCurrentItem());
                noOptionExamView.loadCommentsFor(event.id, event.isPraise);
                noOptionExamView.releaseComments();
            }

        }
    }

    // 统计
    public void onEvent(ExamClickEvent event) {
        // Sends a tiku analytics event for clicks inside question views; the label defaults to the
        // sheet title and cases 5 to 7 replace it. Case 2 also opens NoteListActivity with the
        // question id, sheet id and sheet name.
        if (event != null) {
            String eventName = "";
            String label = sheetTitle;
            switch (event.mType) {
                case 1:
                    // 纠错点赞
                    eventName = "";

                    break;
                case 2:
                    // 纠错评论
                    eventName = "";
                    Intent intent = new Intent();
                    intent.setClass(EveryDayTestActivity.this, NoteListActivity.class);
                    intent.putExtra("qid", event.mQid);
                    intent.putExtra("sheetid", sheetId);
                    intent.putExtra("sheetname", sheetTitle);									//传入试卷名

                    startActivity(intent);

                    break;
                case 3:
                    // 展开解析
                    eventName = "";
                    break;
                case 4:
                    // 题目解析
                    eventName = "";

                    break;
                case 5:
                    // 查看用户收藏
                    eventName = "";
                    label = "ckuser";

                    break;
                case 6:
                    // 标记有用
                    eventName = "";
                    label = "yes";

                    break;
                case 7:
                    // 标记无用
                    eventName = "";
                    label = "no";

                    break;
                default:
                    break;

            }
            sendEvent(GAHelper.ga_event_category_tiku, eventName,
                    label);
        }
    }

    /**
     * Returns the question on screen: for a DivideExamView the inner pager index picks from the
     * page's sdata, a single-question view uses the first item, and any other page gives null.
     */
    private AnswerAndExplainModel getCurrentQuestion() {

        AnswerAndExplainModel model = null;
        if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
            DivideExamView divideExamView = (DivideExamView) viewPager
                    .findViewById(viewPager.getCurrentItem());
            // Assumes the outer page position and the inner pager index both fall inside sheets
            // and sdata.
            model = sheets.get(viewPager.getCurrentItem()).sdata.get(divideExamView.viewPager.getCurrentItem());
        } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView
                || viewPager.findViewById(viewPager.getCurrentItem()) instanceof NoOptionExamView) {
            model = sheets.get(viewPager.getCurrentItem()).sdata.get(0);
        }
        return model;
    }

    /**
     * Sets the bottom menu collect flag for the question at outer page position and inner index;
     * positions past the end of sheets are ignored and intro pages such as the answer card always
     * show uncollected.
     */
    private void updateCollectState(int position, int index) {
        if (position < sheets.size()) {
            SheetModel sheet = sheets.get(position);
            if (!sheet.isintroduce) {
                // Single pages (type "0") read the first question; merged pages read the question
                // at index. The question counts as collected when LocalDataHelper.findCollects
                // returns at least one row for its id.
                if (sheet.type.equals("0")) {
                    // 普通(SingleChoice|NoOption|Single)
                    if (LocalDataHelper.findCollects(4, sheet.sdata.get(0).id).size() > 0) {
                        bottomMenu.setcollectstate(true);
                    } else {
                        bottomMenu.setcollectstate(false);
                    }
                } else {
                    // 合并
                    if (LocalDataHelper.findCollects(4, sheet.sdata.get(index).id).size() > 0) {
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

    /**
     * Stops the timer, marks the screen paused and shows a modal dialog with the total and
     * answered counts; only its continue button restarts the timer and clears the paused flag.
     */
    private void showPauseDialog() {
        bottomMenu.stopTimer();
        isPaused = true;

        final Dialog dialog = new Dialog(this, R.style.CustomPauseDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Not cancelable, so back and outside taps cannot close it and leave the timer stopped
        // with the paused flag set.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_everydaytest_pasue_dialog);

        dialog.findViewById(R.id.activity_everydaypause_continue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 继续
                bottomMenu.startTimer();

                dialog.dismiss();
                isPaused = false;
                sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuPauseNo,
                        "");
            }
        });

        String tips = getString(R.string.activity_everydaytest_pausetips_string);
        // The tip string takes the total count first and the answered count second.
        int[] result = countQuestions();
        TextView tipsview = (TextView) dialog
                .findViewById(R.id.activity_everydaypause_tips);
        tipsview.setText(String.format(tips, result[0], result[1]));

        dialog.show();

        sendEvent(GAHelper.ga_event_category_tiku, AnalyticsUtils.keyTikuPauseYes,
                "");
    }

    /**
     * Turns a sheet response into pages. The empty view stays visible unless a list is found, and
     * a JSON error only shows a toast.
     */
    private void parseData(String mdata) {
        emptyView.setVisibility(View.VISIBLE);
        SheetListResponse response = null;

        try {
            // gson comes from the base activity; any parsing exception ends the method here.
            response = gson.fromJson(mdata, SheetListResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
            return;
        }
        if (response != null && response.res != null) {

            if (null != response.res.list) {
                // From here on the response list is the live page list that the adapter and every
                // handler read.
                sheets = response.res.list;
                if (!onlyView) {
                    // In answering mode the locally stored options become savedAnswers, keeping
                    // only option and question ids; when the screen comes back with nothing stored
                    // the list stays empty.
                    for (ExamAnswerBean bean : LocalDataHelper.findAnswers(sheetId)) {
                        AnswerModel model = new AnswerModel();
                        model.id = bean.getOid();
                        model.qid = bean.getQid();
                        savedAnswers.add(model);
                    }
                } else {
                    // 已经做完的试卷

                    if (response.res.answer != null) {
                        // In view-only mode the server answer list replaces savedAnswers when
                        // present.
                        savedAnswers = response.res.answer;
                    }
                }
                // Counted before filtering and before the answer-card entry exists, so it is the
                // full question count of the sheet.
                totalQuestions = countQuestions()[0];
                // Filtering must happen before indexList is built so question numbers and
                // gotoIndex refer to the filtered order.
                if (wrongAnalysis) {
                    // 错题解析
                    filterWrongQuestions();
                }
                // bookId ends up as the bid of the last entry. Every question gets one indexList
                // entry in display order, its saved options are marked selected, and a non-null
                // vip value from the response info is copied into its explain; response.res.info
                // and each explain must be non-null.
                for (int i = 0; i < sheets.size(); i++) {
                    bookId = sheets.get(i).bid;
                    for (int j = 0; j < sheets.get(i).sdata.size(); j++) {
                        indexList.add(new IndexModel(i, j));
                        AnswerAndExplainModel model = sheets.get(i).sdata.get(j);
                        if (model.answer != null) {
                            for (AnswerModel am : model.answer) {
                                if (isSavedAnswer(am.id)) {
                                    am.isSelect = true;
                                }
                            }
                        }
                        if (response.res.info.getVip() != null) {
                            model.explain.vip = response.res.info.getVip();
                        }
                    }
                }

                // The answer-card entry is an intro page with viewType "3" and no questions, so it
                // adds to the page count but not to indexList.
                if (!onlyView) {
                    SheetModel model = new SheetModel();
                    model.isintroduce = true;
                    model.viewType = "3";
                    sheets.add(model);
                }
                viewPager.setAdapter(pagerAdapter);
                emptyView.setVisibility(View.GONE);
                // The adapter is set first so the target page and its neighbours exist; a
                // DivideExamView found there is moved to the inner question as well.
                viewPager.setCurrentItem(indexList.get(gotoIndex).firstIndex);

                if (viewPager.findViewById(indexList.get(gotoIndex).firstIndex) instanceof DivideExamView) {
                    DivideExamView divideExamView = (DivideExamView) viewPager
                            .findViewById(indexList.get(gotoIndex).firstIndex);
                    divideExamView.setViewPagerIndex(indexList.get(gotoIndex).secondIndex);
                }
                updateCollectState(indexList.get(gotoIndex).firstIndex, indexList.get(gotoIndex).secondIndex);
                questionCount = countQuestions()[0];
                updateTitle();
                sendPageStat();

                // The title text is set last, after the counter and page statistics have been
                // updated.
                sheetTitle = response.res.info.getTitle();
                appTitle.setAppTitle(sheetTitle);

            }
        }
    }

    /**
     * Picks the page view from the entry's viewType and type; viewType, and type for question
     * entries, must be non-null. Combinations matched by no branch leave the result null.
     */
    private View createPageView(int position) {
        View view = null;
        SheetModel sheet = sheets.get(position);

        // Single questions whose converge code is in subjectCodesA get an option list wired to
        // optionSelectListener, codes in subjectCodesB get a view without options, other codes get
        // a not-supported layout; explanations show only in view-only mode.
        if (sheet.viewType.equals("2")) {
            // 题
            if (sheet.type.equals("0")) {
                // 普通(SingleChoice|NoOption|Single)

                if (AppCommonUtil.contains(sheet.converge, new TikuUrls().subjectCodesA)) {
                    NormalExamView normalExamView = new NormalExamView(this);

                    normalExamView.getOptionView().setIsOnlyView(onlyView);
                    normalExamView.bindData(sheet, sheet.sdata.get(0));
                    normalExamView.getOptionView().setOnSelectListener(optionSelectListener);
                    normalExamView.setExplainVisible(onlyView ? View.VISIBLE : View.GONE);
                    view = normalExamView;
                } else if (AppCommonUtil.contains(sheet.converge, new TikuUrls().subjectCodesB)) {
                    // NoOption
                    NoOptionExamView noOptionExamView = new NoOptionExamView(this);
                    noOptionExamView.setExplainVisible(onlyView ? View.VISIBLE : View.GONE);
                    noOptionExamView.bindData(sheet, sheet.sdata.get(0));

                    view = noOptionExamView;
                } else {
                    // Inflated without a parent; the adapter adds it to the pager right after.
                    view = LayoutInflater.from(EveryDayTestActivity.this).inflate(R.layout.view_notsupport, null);
                }
            } else if (sheet.type.equals("1")) {
                // 合并
                DivideExamView divideExamView = new DivideExamView(this);

                // Merged questions share the view-only and wrong-question flags and report inner
                // moves and end-of-pager swipes through the two listeners.
                divideExamView.setIsOnlyView(onlyView);
                divideExamView.setIsWrongAnalysis(wrongAnalysis);
                divideExamView.setDataList(sheet);
                divideExamView.setOnselectLast(lastSelectListener);
                divideExamView.setOnIndexChange(indexChangeListener);
                view = divideExamView;
            }

        } else if (sheet.viewType.equals("3")) {
            // 答题卡
            SheetIndexView answerView = new SheetIndexView(this, bookId, sheetId);
            // The answer card receives the whole page list; its jump callback saves the elapsed
            // time and finishes, and its request callbacks show and hide the progress tip.
            answerView.setDataList(sheets);

            if (onlyView) {
                answerView.setCommitButtonVisible(View.GONE);
            }
            answerView.setOnAnswerSelect(answerSelectListener);
            answerView.setOnJumpListener(new SheetIndexView.OnJumpListener() {
                @Override
                public void onJump() {

                    LocalDataHelper.saveExamTime(sheetId, bottomMenu.getLeftTime());
                    finish();
                }
            });
            answerView.setOnNetrequest(new SheetIndexView.OnNetRequestListener() {
                @Override
                public void onRequestStart() {
                    getStatusTip().showProgress();
                }

                @Override
                public void onRequestEnd() {
                    getStatusTip().hideProgress();
                }
            });
            view = answerView;
        }
        return view;
    }

    // 错题解析的sheets
    private void filterWrongQuestions() {
        // Keeps only questions that were answered and wrongly answered, dropping entries left with
        // no question; entries whose sdata is null are not handled here.
        ArrayList<SheetModel> exmSheet = new ArrayList<SheetModel>();
        for (int i = 0; i < sheets.size(); i++) {
            // 一张试卷/大题
            SheetModel sheet = sheets.get(i);
            ArrayList<AnswerAndExplainModel> exmModels = new ArrayList<AnswerAndExplainModel>();
            // 一道题
            for (int j = 0; j < sheet.sdata.size(); j++) {
                // 一个试题/小题
                AnswerAndExplainModel model = sheets.get(i).sdata.get(j);
                // Saved options are marked selected before the checks, since isAnswered and
                // isRight read the isSelect flags.
                if (model.answer != null) {
                    for (AnswerModel am : model.answer) {
                        if (isSavedAnswer(am.id)) {
                            am.isSelect = true;
                        }
                    }

                    // A question whose answer list is null is dropped as unanswered.
                    if (isAnswered(model.answer) && !isRight(model.answer)) {
                        // 选项答了并且错误
                        exmModels.add(model);
                    }
                }
            }
            // Each entry's sdata is replaced in place with its wrong questions, so a merged page
            // may shrink, for example from 3 questions to 1.
            sheet.sdata = exmModels;
            if (sheet.sdata.size() > 0) {
                exmSheet.add(sheet);
            }
        }

        // The filtered list replaces sheets; the answer-card entry is appended later by parseData.
        sheets = exmSheet;
    }

    /**
     * True when at least one option is selected; a null list counts as unanswered.
     */
    public boolean isAnswered(ArrayList<AnswerModel> options) {
        boolean isAnswer = false;
        if (options != null) {
            for (AnswerModel m : options) {
                if (m.isSelect) {
                    isAnswer = true;
                    break;
                }

            }
        }
        return isAnswer;
    }

    /**
     * True only when every option with state "1" is selected and every other option is not. With A
     * state "1" selected and B state "0" unselected it returns true; selecting B as well returns
     * false at B. An empty list returns true.
     */
    public boolean isRight(ArrayList<AnswerModel> options) {
        boolean isRight = true;

        // The loop stops at the first mismatch, so later options cannot reset the result to true.
        for (AnswerModel am : options) {
            if (am.state.equals("1")) {
                // 应该选
                if (am.isSelect) {
                    isRight = true;
                } else {
                    // 没选这项
                    isRight = false;
                    break;
                }
            } else {
                // 应该不选
                if (am.isSelect) {
                    // 选了
                    isRight = false;
                    break;
                } else {
                    isRight = true;
                }
            }
        }

        return isRight;
    }

    /**
     * Linear search of savedAnswers by option id; id must be non-null since equals is called on
     * it.
     */
    private boolean isSavedAnswer(String id) {

        boolean isSaved = false;
        for (AnswerModel m : savedAnswers) {
            if (id.equals(m.id)) {
                isSaved = true;
                break;
            }
        }
        return isSaved;
    }

    /**
     * Loads the sheet from the server; the progress tip is shown at start and hidden at finish
     * whatever the outcome, and a failure shows the empty view in its error look.
     */
    private void requestData() {
        // The same formatted url is the cache key read by loadFromCache.
        String url = String.format(new TikuUrls().tikuSheetQListIdUrl, sheetId);

        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String arg0) {
                super.onFailure(error, arg0);

                loadingStateHelper.setEmptyState(emptyImage,
                        emptyText, true);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();

            }

            @Override
            public void onStart() {
                super.onStart();
                emptyView.setVisibility(View.GONE);
                getStatusTip().showProgress();
            }

            // The empty view is set back to its normal look before parsing, and parseData hides it
            // when a list is found.
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);

                loadingStateHelper.setEmptyState(emptyImage, emptyText, false);
                emptyView.setVisibility(View.VISIBLE);
                parseData(string);

                CacheCourseInfo cci = new CacheCourseInfo(getApplicationContext());
                // The raw response is cached under the url after parsing, so the next offline
                // start can replay it.
                cci.saveCourseInfo("GetExamData", url,
                        string);

            }
        });
    }

    // 更新标题
    private void updateTitle() {
        // In normal mode the counter is the 1-based position of the current page and inner index
        // in indexList over questionCount. A 0 means the pair is not in indexList, as on the
        // answer-card page, and shows the blank padding instead.
        if (!wrongAnalysis) {
            int questionNum = 0;

            if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());
                questionNum = getQuestionNumber(viewPager.getCurrentItem(), divideExamView.viewPager.getCurrentItem());
            } else if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof NormalExamView) {
                questionNum = getQuestionNumber(viewPager.getCurrentItem(), 0);
            } else {
                questionNum = getQuestionNumber(viewPager.getCurrentItem(), 0);
            }
            if (questionNum == 0) {
                appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            } else {
                appTitle.setRightButtonTitleOrImage(true, questionNum + "/" + questionCount, 0);
            }
        } else {
            // In wrong-question mode the counter uses each question's own num over totalQuestions,
            // for example question 7 of 20 even when only three wrong questions remain.
            SheetModel model = sheets.get(viewPager.getCurrentItem());
            if (model.sdata != null) {
                // Pages with more than one question read the DivideExamView inner index; pages
                // with no questions show the blank padding.
                if (model.sdata.size() == 1) {
                    // 单选/普通
                    appTitle.setRightButtonTitleOrImage(true, model.sdata.get(0).num + "/" + totalQuestions, 0);
                } else if (model.sdata.size() > 1) {
                    // 合并
                    if (viewPager.findViewById(viewPager.getCurrentItem()) instanceof DivideExamView) {
                        DivideExamView divideExamView = (DivideExamView) viewPager.findViewById(viewPager.getCurrentItem());

                        appTitle.setRightButtonTitleOrImage(true, model.sdata.get(divideExamView.viewPager.getCurrentItem()).num
                                + "/" + totalQuestions, 0);
                    }
                } else {
                    appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
                }
            } else {

                appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            }
        }
    }

    /**
     * Serializes the whole page list, answer selections included, to a file in the app cache
     * directory named from the book id and sheet id, overwriting any earlier copy; IO failures
     * only print a stack trace.
     */
    private void saveSheetsToCache() {
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(
                    new FileOutputStream(getCacheDir() + "/" + bookId + "_" + sheetId + ".data"));

            oos.writeObject(sheets);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 用自定义的滚动器替换ViewPager的mScroller
    private void setFixedSpeedScroller() {
        // Replaces ViewPager's private mScroller through reflection so page changes use
        // FixedSpeedScroller; if the field is missing or cannot be set, the exception is swallowed
        // and the default scroller stays.
        try {
            Field fField = ViewPager.class.getDeclaredField("mScroller");
            fField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext());
            fField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    // 获取某个index在indexlist中的位置
    private int getQuestionNumber(int first, int second) {

        // Returns the 1-based position of the first matching pair, or 0 when none matches; with
        // indexList (0,0),(1,0),(1,1) the pair (1,1) gives 3.
        int index = 0;
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.get(i).firstIndex == first && indexList.get(i).secondIndex == second) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * 总计/已答小题数
     */
    private int[] countQuestions() {
        // Returns {total, answered} over all non-intro entries with questions. A question counts
        // as answered only when its kid is in subjectCodesA and one of its options is selected;
        // sheets must be non-null.
        int[] result = new int[]{0, 0};
        for (SheetModel sheet : sheets) {
            if (!sheet.isintroduce) {
                if (null != sheet.sdata) {
                    // 一张试卷/大题
                    // 一道题
                    for (AnswerAndExplainModel model : sheet.sdata) {
                        result[0]++;
                        boolean answer = false;

                        // Questions whose kid is not in subjectCodesA add to the total but never
                        // to the answered count.
                        if (AppCommonUtil.contains(model.kid, new TikuUrls().subjectCodesA)) {
                            // 选项答了
                            if (model.answer != null) {
                                for (AnswerModel m : model.answer) {
                                    if (m.isSelect) {
                                        answer = true;
                                    }
                                }
                            }
                        }
                        if (answer) {
                            result[1]++;
                        }
                    }
                }
            }
        }

        return result;
    }
}
