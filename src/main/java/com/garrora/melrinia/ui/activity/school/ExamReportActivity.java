/*
 * Shows the report for a practice test sheet through the BaseNewActivity hooks. initViews reads
 * the sheet and subject ids and binds the views, initData wires the buttons and the grid, and
 * onCreate starts loadData. Online, loadFromNetwork posts through a CachedResponseHandler given
 * this activity; onRequestSuccess shows the response object and caches the raw JSON under its tag.
 * Offline, the cached JSON is parsed here. showReport fills the score, rate and rank, puts a
 * header card before each run of questions that share a knowledge point, and hands the mixed list
 * to the MultiGridView, moving the StatusView from LOADING to INVISIBLE, NOTHING or ERROR.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.AnswerGrideAdapter.CARDITEMTYPE;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.bean.AnswerSimpleStateModel;
import com.garrora.melrinia.bean.EveryDayTestReportModel;
import com.garrora.melrinia.bean.ExamClickEvent;
import com.garrora.melrinia.bean.MultiTypeBean;
import com.garrora.melrinia.bean.SheetInfoConfigBean;
import com.garrora.melrinia.bean.httpinterface.EveryDayTestReportResponse;
import com.garrora.melrinia.listener.OnMultiGridItemClickListener;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.garrora.melrinia.ui.view.ExamCorePointView;
import com.garrora.melrinia.ui.view.MultiGridView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.ui.view.StatusView.StatusViewState;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 练习测试的报告页面
 */

public class ExamReportActivity extends BaseNewActivity {
    /**
     * Sheet id from the intent; it goes into the report URL and is passed to
     * ExaminationPaperActvity by each launch from this screen.
     */
    private String sheetId;
    /**
     * Extra keys shared by start and initViews, so the sender and the reader always use the same
     * names.
     */
    public static String EXTRA_SUBJECT_ID = "SUBJECTID";
    public static String EXTRA_SHEET_ID = "SHEETID";

    private TextView scoreView;
    private TextView rateView;
    private TextView rankView;
    private LinearLayout rankContainer;
    private MultiGridView gridView;
    private ExamCorePointView corePointView;
    private TextView wrongButton;
    private TextView allButton;
    private StatusView statusView;
    private MyAppTitle appTitle;
    /**
     * Parsed report, assigned in showReport; onEvent reads its title.
     */
    private EveryDayTestReportModel report;

    private ConnectivityUtil networkUtil = new ConnectivityUtil();

    /**
     * Grid data: type "1" question cards hold a CARDITEMTYPE, and type "2" header cards hold a
     * knowledge point name. showReport appends to it and hasCardType scans it.
     */
    private ArrayList<MultiTypeBean> cardItems = new ArrayList<MultiTypeBean>();
    private AppUtil helper = new AppUtil();

    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData uses statusView, so the views must already be bound by initViews when
        // super.onCreate returns.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examreport;
    }

    @Override
    public void initViews() {
        // The ids are read before loadReportUrl and before any URL is built from them.
        sheetId = getIntent().getStringExtra(EXTRA_SHEET_ID);
        subjectId = getIntent().getStringExtra(EXTRA_SUBJECT_ID);
        gridView = (MultiGridView) findViewById(R.id.activity_exam_report_gridview);
        scoreView = (TextView) findViewById(R.id.activity_exam_report_myscore);
        rateView = (TextView) findViewById(R.id.activity_exam_report_myrate);
        rankView = (TextView) findViewById(R.id.activity_exam_report_myrank);
        wrongButton = (TextView) findViewById(R.id.tv_activity_exam_report_wrong);
        allButton = (TextView) findViewById(R.id.tv_activity_exam_report_all);
        rankContainer = (LinearLayout) findViewById(R.id.activity_exam_report_rank_container);
        corePointView = (ExamCorePointView) findViewById(R.id.activity_exam_report_corepoint);
        statusView = (StatusView) findViewById(R.id.sv_report_status);
        initTitle();
        // loadReportUrl needs subjectId, so it runs after the extras are read.
        loadReportUrl();
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_examreport_title_string);
    }

    @Override
    public void initData() {
        allButton.setOnClickListener(clickListener);
        wrongButton.setOnClickListener(clickListener);
        gridView.setOnMultiGridItemClickListener(new OnMultiGridItemClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the paper at the tapped grid position with sheet type "-1", the same type
                // the all button uses.
                ExaminationPaperActvity.startWithIndex(ExamReportActivity.this, true, position, sheetId, "-1");
            }
        });

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRequestSuccess(int statusCode, Header[] headers, String string, Object responseObject, final String tag) {
        // showReport ignores anything that is not an EveryDayTestReportResponse. The raw string is
        // cached with the label GetExamReport under the tag, and loadFromCache reads by the
        // formatted report URL, which is the url handed to the handler.
        showReport(responseObject);
        CacheCourseInfo cacheCourseInfo = new CacheCourseInfo(getApplicationContext());
        cacheCourseInfo.saveCourseInfo("GetExamReport", tag, string);

    }

    @Override
    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, String string, Object responseObject, String tag) {
        // Any request failure ends in the ERROR state.
        statusView.setStatus(StatusViewState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the list_status_image view reloads the report, which first resets the
            // status to LOADING.
            case R.id.list_status_image:
                loadData();
                break;
            default:
                break;
        }
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        // The right button is made visible as text, using the blank title string.
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.info_title_blank_string), 0);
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
     * 练习报告的接口
     */
    public static void start(Context context, String sheetId, String subjectId) {
        // Packs both ids under the extra keys that initViews reads back.
        Intent intent = new Intent(context, ExamReportActivity.class);
        intent.putExtra(EXTRA_SHEET_ID, sheetId);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        context.startActivity(intent);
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

    /**
     * 记录页面统计
     */
    private void loadReportUrl() {
        // Screen path made of the tiku view prefix, the subject id and the report view name joined
        // by pathSeparator, ending in one empty segment.
        String action = GAHelper.ga_view_tiku + AnalyticsUtils.pathSeparator + subjectId + AnalyticsUtils.pathSeparator + GAHelper.ga_view_report + AnalyticsUtils.pathSeparator + "";

        trackScreen(action);
    }

    private void loadFromCache() {
        TikuUrls apiConfig = new TikuUrls();
        // Same formatted URL as loadFromNetwork, because the cache is keyed by it.
        final String url = String.format(apiConfig.tikuSheetReportUrl, sheetId, subjectId);
        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
        String resultContent = cache.loadCourseInfo(url);
        // An empty cache sets NOTHING but does not return; the status changes again only if the
        // parse below yields a report object that showReport accepts.
        if (resultContent.equals("")) {
            statusView.setStatus(StatusViewState.NOTHING);
        }
        EveryDayTestReportResponse res;
        try {
            // Parse errors show a toast, set ERROR and stop before showReport.
            res = gson.fromJson(resultContent, EveryDayTestReportResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
            statusView.setStatus(StatusViewState.ERROR);
            return;
        }
        showReport(res);
    }

    public void onEvent(ExamClickEvent examClickEvent) {
        if (null != examClickEvent) {
            // Sends an analytics event with the report title only for click events of type 3 at
            // location 1; any other event is ignored.
            if (examClickEvent.mType == 3 && examClickEvent.mLocation == 1) {
                String label = "";
                trackEvent(GAHelper.ga_event_category_tiku, label, report.info.title);
            }
        }
    }

    private void loadFromNetwork() {
        final String url = String.format(new TikuUrls().tikuSheetReportUrl, sheetId, subjectId);
        RequestParams params = new RequestParams();
        // POST without parameters; the handler gets the URL, which later comes back as the cache
        // key, and this activity.
        HttpHelper.post(url, null, new CachedResponseHandler<EveryDayTestReportResponse>(url, this) {
        });
    }

    /**
     * Only type "1" question cards are compared, so header cards holding a String are skipped. The
     * match is by enum identity, and an empty list gives false.
     */
    private boolean hasCardType(CARDITEMTYPE cardType) {
        boolean result = false;
        for (MultiTypeBean item : cardItems) {
            if (item.getType().equals("1")) {
                if (item.getContent() == cardType) {
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_activity_exam_report_wrong:
                    // Opens the wrong-answer analysis only when at least one question card is
                    // WRONG; otherwise a short toast says there are none.
                    if (hasCardType(CARDITEMTYPE.WRONG)) {
                        // 点击错题分析
                        ExaminationPaperActvity.startWrongAnalysis(ExamReportActivity.this, sheetId, true);
                    } else {
                        Toast.makeText(ExamReportActivity.this, getString(R.string.everydaytestreport_nowrong_string), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.tv_activity_exam_report_all:
                    // 点击全部卷面
                    ExaminationPaperActvity.startWithIndex(ExamReportActivity.this, true, -1, sheetId, "-1");
                    break;

                default:
                    break;
            }
        }

    };

    private void showReport(Object responseObject) {

        // Anything that is not an EveryDayTestReportResponse, null included, is ignored and leaves
        // the status view as it was.
        if (responseObject instanceof EveryDayTestReportResponse) {
            EveryDayTestReportResponse res = (EveryDayTestReportResponse) responseObject;
            report = res.res;
            // A report without its question list or info block counts as empty and shows NOTHING.
            if (report == null || report.list == null || report.info == null) {
                statusView.setStatus(StatusViewState.NOTHING);
                return;
            }
            scoreView.setText(res.res.info.rpercent + "%");
            rateView.setText(res.res.info.ppercent + "%");
            // An empty or missing rank hides its row with INVISIBLE, which keeps the row's space
            // in the layout.
            if (TextUtils.isEmpty(res.res.info.rank)) {
                rankContainer.setVisibility(View.INVISIBLE);
            } else {
                rankContainer.setVisibility(View.VISIBLE);
                rankView.setText(res.res.info.rank);
            }

            //考点
            String tmpConverge = "";
            // Rebuilds the list with a header entry before each run of questions whose converge
            // differs from the one before. Each header has isintroduce set and its sheetconfig
            // looked up in info.config. Converges A, A, B give header A, q1, q2, header B, q3,
            // while A, B, A give three headers. tmpConverge starts empty, so the first question
            // gets a header unless its converge is empty too.
            ArrayList<AnswerSimpleStateModel> tmpAnswerSimpleStateModelstate = new ArrayList<AnswerSimpleStateModel>();
            for (int i = 0; i < res.res.list.size(); i++) {
                if (!tmpConverge.equals(res.res.list.get(i).converge)) {
                    AnswerSimpleStateModel answerSimpleStateModel = new AnswerSimpleStateModel();
                    answerSimpleStateModel.isintroduce = true;
                    answerSimpleStateModel.sheetconfig = findConfigByKid(res.res.info.config, res.res.list.get(i).converge);
                    tmpConverge = res.res.list.get(i).converge;
                    tmpAnswerSimpleStateModelstate.add(answerSimpleStateModel);
                }
                tmpAnswerSimpleStateModelstate.add(res.res.list.get(i));
            }
            // The response list is replaced, so the card loop below walks the headers and the
            // questions in order.
            res.res.list = tmpAnswerSimpleStateModelstate;

            MultiTypeBean multiTypeBean;
            for (AnswerSimpleStateModel answerSimpleState : res.res.list) {
                multiTypeBean = new MultiTypeBean();
                multiTypeBean.setIndex(answerSimpleState.num);
                // Header entries become type "2" cards whose content is the knowledge point name,
                // left unset when no config matched.
                if (answerSimpleState.isintroduce) {
                    multiTypeBean.setType("2");
                    if (answerSimpleState.sheetconfig != null)
                        multiTypeBean.setContent(answerSimpleState.sheetconfig.getKname());
                } else {
                    // Question entries become type "1" cards. A state other than "0", "1" or "-1"
                    // still adds a card, with no content.
                    multiTypeBean.setType("1");
                    if (answerSimpleState.state.equals("0")) {
                        multiTypeBean.setContent(CARDITEMTYPE.UNCOMPLETE);

                    } else if (answerSimpleState.state.equals("1")) {
                        multiTypeBean.setContent(CARDITEMTYPE.RIGHT);

                    } else if (answerSimpleState.state.equals("-1")) {
                        multiTypeBean.setContent(CARDITEMTYPE.WRONG);

                    }
                }
                cardItems.add(multiTypeBean);
            }

            // The grid takes the whole mixed list of headers and questions at once.
            gridView.setGridData(cardItems);
            // The knowledge point view is filled only when the report has book entries; otherwise
            // it is removed from the layout with GONE.
            if (res.res.book != null && res.res.book.size() > 0) {
                corePointView.setExamPoints(res.res.book, 1);
            } else {
                corePointView.setVisibility(View.GONE);
            }
            statusView.setStatus(StatusViewState.INVISIBLE);

        }
    }

    private SheetInfoConfigBean findConfigByKid(ArrayList<SheetInfoConfigBean> configList, String converge) {
        // Linear search that returns the first config whose kid equals converge, or null when none
        // match; equals is called on converge, so converge must be non-null.
        for (SheetInfoConfigBean sheetInfoConfigBean : configList) {
            if (converge.equals(sheetInfoConfigBean.getKid()))
                return sheetInfoConfigBean;
        }

        return null;
    }

}
