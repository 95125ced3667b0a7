/*
 * Shows the result report for one daily test sheet, identified by the sheet and subject ids in the
 * launching intent. onCreate binds the views and listeners, then loadData uses the network when it
 * is reachable and the local cache otherwise. Both paths end in showReport, which parses the JSON,
 * fills the score, rate and rank views, and adds one card per question to cardItems for the answer
 * grid. It then moves the StatusView from LOADING to INVISIBLE, NOTHING or ERROR. A successful
 * network response is also cached under its request URL, the same key the offline path reads.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.AnswerGrideAdapter;
import com.garrora.melrinia.adapter.AnswerGrideAdapter.CARDITEMTYPE;
import com.garrora.melrinia.bean.AnswerSimpleStateModel;
import com.garrora.melrinia.bean.EveryDayTestReportModel;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.MultiTypeBean;
import com.garrora.melrinia.bean.httpinterface.EveryDayTestReportResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.view.CustomGridView;
import com.garrora.melrinia.ui.view.ExamCorePointView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.ui.view.StatusView.StatusViewState;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 每日一测的报告页面
 */

public class EveryDayTestReportActivity extends BaseActivity {
    /**
     * Sheet id from the intent; it goes into the report URL and is passed to EveryDayTestActivity
     * by each launch from this screen.
     */
    private String sheetId;
    /**
     * Extra keys shared by start and onCreate, so the sender and the reader always use the same
     * names.
     */
    public static String EXTRA_SUBJECT_ID = "SUBJECTID";
    public static String EXTRA_SHEET_ID = "SHEETID";
    private TextView scoreView;
    private TextView rateView;
    private TextView rankView;
    private LinearLayout rankContainer;
    private CustomGridView gridView;
    private ExamCorePointView corePointView;
    private AnswerGrideAdapter adapter;
    private TextView wrongButton;
    private TextView allButton;
    private StatusView statusView;
    private MyAppTitle appTitle;
    /**
     * Parsed report, assigned by showReport only after its null checks pass; onEvent reads its
     * title.
     */
    private EveryDayTestReportModel report;

    private ConnectivityUtil networkUtil = new ConnectivityUtil();

    /**
     * Backing list of the grid adapter; showReport appends cards to it and hasCardType scans it,
     * and every card added here holds a CARDITEMTYPE as content.
     */
    private ArrayList<MultiTypeBean> cardItems = new ArrayList<MultiTypeBean>();
    private AppUtil helper = new AppUtil();

    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_test_report);
        // The ids must be read before loadData, because the report URL is formatted from sheetId
        // and subjectId.
        sheetId = getIntent().getStringExtra(EXTRA_SHEET_ID);
        subjectId = getIntent().getStringExtra(EXTRA_SUBJECT_ID);
        // bindViews must run before setListeners and loadData, which both use the views it finds.
        bindViews();
        setListeners();
        initTitle();
        loadData();
        sendView(getString(R.string.activity_everydaytest_report_string));
        loadReport();

    }

    private void loadReport() {
        // Analytics path made of the tiku view prefix, the subject id and the report view name
        // joined by pathSeparator, ending in two empty segments.
        String action = GAHelper.ga_view_tiku + AnalyticsUtils.pathSeparator + subjectId + AnalyticsUtils.pathSeparator + GAHelper.ga_view_report + AnalyticsUtils.pathSeparator +""+ AnalyticsUtils.pathSeparator +"";
        sendView(action);
    }

    /**
     * 每日一测报告的接口
     */
    public static void start(Context context, String sheetId, String subjectId) {
        // Packs both ids under the extra keys that onCreate reads back.
        Intent intent = new Intent(context, EveryDayTestReportActivity.class);
        intent.putExtra(EXTRA_SHEET_ID, sheetId);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }

    private void bindViews() {
        gridView = (CustomGridView) findViewById(R.id.activity_everyday_report_gridview);
        scoreView = (TextView) findViewById(R.id.activity_everyday_report_myscore);
        rateView = (TextView) findViewById(R.id.activity_everyday_report_myrate);
        rankView = (TextView) findViewById(R.id.activity_everyday_report_myrank);
        wrongButton = (TextView) findViewById(R.id.tv_activity_everyday_report_wrong);
        allButton = (TextView) findViewById(R.id.tv_activity_everyday_report_all);
        rankContainer = (LinearLayout) findViewById(R.id.activity_everydayreport_rank_container);
        corePointView = (ExamCorePointView) findViewById(R.id.activity_everyday_report_corepoint);
        statusView = (StatusView) findViewById(R.id.sv_report_status);
        // The adapter keeps the cardItems reference, so showReport only fills the list and calls
        // notifyDataSetChanged.
        adapter = new AnswerGrideAdapter(this, cardItems);
        gridView.setHaveScrollbar(false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(gridItemClickListener);
    }

    private void setListeners() {
        allButton.setOnClickListener(tabClickListener);
        wrongButton.setOnClickListener(tabClickListener);
        statusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // Tapping the status view reruns the whole load, which first resets it to LOADING.
                loadData();
            }
        });
    }

    private void loadData() {
        // LOADING is set first so that each outcome of the network or cache path replaces it.
        statusView.setStatus(StatusViewState.LOADING);
        if (networkUtil.isNetworkAvailable(getApplicationContext())) {
            loadFromNetwork();
        } else {
            loadFromCache();
        }
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                loadData();
            }
        }
    };

    /**
     * Sends an analytics event with the report title only for click events of type 3 at location
     * 1; any other event is ignored.
     */
    public void onEvent(ExamClickEvent examClickEvent) {
        if (null != examClickEvent && null != examClickEvent) {
            if (examClickEvent.mType == 3 && examClickEvent.mLocation == 1) {
                String label = "";
                sendEvent(GAHelper.ga_event_category_tiku, label, report.info.title);
            }
        }
    }

    private void loadFromCache() {
        // Same formatted URL as loadFromNetwork, because the cache is keyed by it.
        String url = String.format(new TikuUrls().tikuSheetReportUrl, sheetId, subjectId);
        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
        String resultContent = cache.loadCourseInfo(url);
        // The cached text goes straight to showReport, whose parse and null checks choose between
        // the report, NOTHING and ERROR.
        showReport(resultContent);
    }

    private void loadFromNetwork() {
        // final so the anonymous handler can use it as the cache key in onSuccess.
        final String url = String.format(new TikuUrls().tikuSheetReportUrl, sheetId, subjectId);
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Any request failure ends in the ERROR state; the status view callback lets the
                // user retry.
                statusView.setStatus(StatusViewState.ERROR);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The report is shown first; the raw JSON is then stored with the label GetReport
                // under the request URL so a later offline load can replay it.
                showReport(content);
                CacheCourseInfo cacheCourseInfo = new CacheCourseInfo(getApplicationContext());
                cacheCourseInfo.saveCourseInfo("GetReport", url, content);
            }

        };

        HttpHelper.get(url, asyncHttpResponseHandler);
    }

    /**
     * Linear scan over cardItems that stops at the first card whose state equals cardType; an
     * empty list gives false.
     */
    private boolean hasCardType(CARDITEMTYPE cardType) {
        boolean result = false;
        for (MultiTypeBean item : cardItems) {
            CARDITEMTYPE type = (CARDITEMTYPE) item.getContent();
            if (type.equals(cardType)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private TextView.OnClickListener tabClickListener = new TextView.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_activity_everyday_report_wrong:
                    // Opens the wrong-answer analysis only when at least one card is WRONG;
                    // otherwise a short toast says there are none.
                    if (hasCardType(CARDITEMTYPE.WRONG)) {
                        // 点击错题分析
                        EveryDayTestActivity.startWithWrongAnalysis(EveryDayTestReportActivity.this, true, 0, sheetId, true);
                    } else {
                        Toast.makeText(EveryDayTestReportActivity.this, getString(R.string.everydaytestreport_nowrong_string), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.tv_activity_everyday_report_all:
                    // 点击全部卷面
                    EveryDayTestActivity.startWithSheetType(EveryDayTestReportActivity.this, true, 0, sheetId, "0");
                    break;

                default:
                    break;
            }
        }

    };


    private void showReport(String responseString) {
        EveryDayTestReportResponse res;
        try {
            // Any parse exception shows a toast, sets the status view to ERROR and returns.
            res = gson.fromJson(responseString, EveryDayTestReportResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
            statusView.setStatus(StatusViewState.ERROR);
            return;
        }
        // A body that parses but lacks res, its question list or its info block counts as an empty
        // report, not an error.
        if (null == res || res.res == null || res.res.list == null || res.res.info == null) {
            statusView.setStatus(StatusViewState.NOTHING);
            return;
        }

        report = res.res;
        // Percentages are shown with a percent sign appended, e.g. an rpercent of 80 shows as 80%.
        scoreView.setText(res.res.info.rpercent + "%");
        rateView.setText(res.res.info.ppercent + "%");
        // An empty or missing rank hides its row with INVISIBLE, which keeps the row's space in
        // the layout.
        if (TextUtils.isEmpty(res.res.info.rank)) {
            rankContainer.setVisibility(View.INVISIBLE);
        } else {
            rankContainer.setVisibility(View.VISIBLE);
            rankView.setText(res.res.info.rank);
        }
        MultiTypeBean multiTypeBean;

        // Maps each question state to a card: "0" unanswered, "1" right, "-1" wrong. Any other
        // state adds no card, so states 1, 5, -1 give only two cards.
        for (AnswerSimpleStateModel answerSimpleState : res.res.list) {
            multiTypeBean = new MultiTypeBean();
            multiTypeBean.setType("1");
            multiTypeBean.setIndex(answerSimpleState.num);
            if (answerSimpleState.state.equals("0")) {
                multiTypeBean.setContent(CARDITEMTYPE.UNCOMPLETE);
                cardItems.add(multiTypeBean);
            } else if (answerSimpleState.state.equals("1")) {
                multiTypeBean.setContent(CARDITEMTYPE.RIGHT);
                cardItems.add(multiTypeBean);
            } else if (answerSimpleState.state.equals("-1")) {
                multiTypeBean.setContent(CARDITEMTYPE.WRONG);
                cardItems.add(multiTypeBean);
            }
        }

        // The adapter already holds cardItems, so a notify is enough to redraw the grid.
        adapter.notifyDataSetChanged();
        // The knowledge point view is filled only when the report has book entries; otherwise it
        // is removed from the layout with GONE.
        if (res.res.book != null && res.res.book.size() > 0) {
            corePointView.setExamPoints(res.res.book, 1);
        } else {
            corePointView.setVisibility(View.GONE);
        }
        // Hiding the status view is the last step, after every field has been filled.
        statusView.setStatus(StatusViewState.INVISIBLE);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, TikuUrls.padding);
        appTitle.setAppTitle(getString(R.string.activity_everydaytest_report_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // isFastClick filters rapid repeat taps so one gesture does not trigger back
                // twice.
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * The tapped grid position is passed to EveryDayTestActivity as the start index into the
     * sheet.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 直接进入卷面
            EveryDayTestActivity.startWithSheetType(EveryDayTestReportActivity.this, true, position, sheetId, "0");
        }
    };
}
