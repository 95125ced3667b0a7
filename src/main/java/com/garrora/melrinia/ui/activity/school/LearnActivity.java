/*
 * Shows a logged-in user's daily learning page: a top banner image and a list of learning items,
 * fetched from the server or, when offline, from a locally cached copy of the last successful
 * response. Setup waits for onStart and then runs loadLearnList, which picks the network or the
 * cache; both paths end in showLearnList, which parses the JSON into learnList and rebuilds the
 * rows. Login and course-change events only set needsRefresh, so the reload happens at the next
 * onResume, while a refresh-calendar event reloads at once. learnList, extendModel and isLoading
 * are shared by the click handlers, the change-course flow and back-press handling.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.LearnModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.OnChangeCourseEvent;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.LearnListResponse;
import com.garrora.melrinia.ui.view.CustomPullToRefreshScrollView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.ui.view.NoticeView;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.daldaza.util.NetworkChecker;
import com.garrora.melrinia.utils.AdClickReporter;
import com.daldaza.util.AppGuidUtil;

public class LearnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True from the request's onStart callback until its onFinish; pull-to-refresh skips starting
     * a request while it is set, and stopLoading clears it.
     */
    private boolean isLoading = false;
    /**
     * Guards setUpPage so views, listeners and the first request are set up only once, on the
     * first onStart where the user is logged in.
     */
    private boolean isInitialized = false;
    /**
     * Set by the login and course-change events; onResume consumes it to reload once and then
     * clears it.
     */
    private boolean needsRefresh = false;
    private MyAppTitle appTitle;
    private ImageView topImage;
    private NetworkChecker helper = new NetworkChecker();//设备相关的信息//
    private CustomPullToRefreshScrollView scrollView;
    private LinearLayout contentLayout;

    /**
     * Switches the empty view's look through setEmptyState: the flag is false after a response
     * arrives and true after a failed request.
     */
    private AppUtil emptyStateHelper = new AppUtil();
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private String extendUrl;
    /**
     * Banner target from the last response that had an extend block; a later response without one
     * hides the banner but leaves this value as it was.
     */
    private NewsExtendModel extendModel;
    /**
     * Last parsed response; openChangeCourse reads its sub and chances and does nothing while this
     * is still null.
     */
    private LearnListResponse learnList;//包含了大部分信息//

    private KYApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        app = KYApplication.getInstance();
        // The guide keeps showing on each creation until its finish listener stores the flag in
        // app settings.
        if (!KYApplication.getInstance().getAppSettings().isAppStartLearnGuide()) {
            final AppGuidUtil dialog = new AppGuidUtil();
            dialog.showGuidLayout(this, R.layout.view_guid_tab_learn, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    KYApplication.getInstance().getAppSettings().setAppStartLearnGuide(true);
                }
            });
        }
        sendView(GAHelper.ga_view_learn + "" + "");
    }

    /**
     * 登录成功事件
     *
     * @param event
     */
    public void onEvent(OnLoginChangedEvent event) {
        // Only sets the flag; the reload waits for onResume, so a login made while another screen
        // is in front refreshes this page when it returns.
        if (event != null) {
            needsRefresh = true;
        }
    }

    /**
     * 更换科目事件 -- 刷新今日学习
     *
     * @param event
     */
    public void onEvent(OnChangeCourseEvent event) {
        if (event != null) {
            needsRefresh = true;
        }
    }

    public void onEvent(OnResetNoticeShowEvent event) {
        if (event != null) {
            resetNoticeViews();
        }
    }

    /**
     * Calls resetShow on each direct child of contentLayout that is a NoticeView; does nothing
     * before bindViews has assigned contentLayout.
     */
    private void resetNoticeViews() {
        if (contentLayout != null) {
            if (contentLayout.getChildCount() >= 1) {
                int count = contentLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = contentLayout.getChildAt(i);
                    if (child instanceof NoticeView) {
                        NoticeView noticeView = (NoticeView) child;
                        noticeView.resetShow();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Setup runs here rather than in onCreate so a user who logs in after creation still gets
        // the page on a later start; isInitialized then stops a second setup.
        if (AppCommonUtil.isLoggedIn() && !isInitialized) {
            setUpPage();
            isInitialized = true;//表示页面初始化了//
            sendView(getString(R.string.activity_study_title_string));
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            loadLearnList();
        }
    }

    /**
     * Order matters: bindViews assigns the views bindListeners uses, and initTitleBar must assign
     * appTitle before loadLearnList, because the offline path calls showLearnList straight away
     * and it writes the title.
     */
    private void setUpPage() {
        bindViews();
        bindListeners();
        initTitleBar(); //初始化ActionBar//
        getStatusTip().setBackgroundResource(android.R.color.transparent);//设置背景颜色//
        loadLearnList(); //执行执行今日的请求//
    }

    private void bindViews() {
        emptyView = findViewById(R.id.activity_everyday_testlist_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        scrollView = (CustomPullToRefreshScrollView) findViewById(R.id.activity_learn_scrollview);//获得整个的ScrollView//
        topImage = (ImageView) findViewById(R.id.ivTop);

        /** 设置图片高度 */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        int width = 0;
        int height = 0;
        wm.getDefaultDisplay().getMetrics(dm);
        // Banner width is the screen width minus 5 dp on each side; if dpToPx(5) gives 15 on a
        // 1080 px screen, width is 1080 - 30 = 1050.
        width = dm.widthPixels - AppUtils.dpToPx(5.0F, this) * 2;
        // Height keeps the iconSize to maxImageSize ratio; multiplying before the integer division
        // keeps precision, so a ratio of 1 to 3 would turn 1050 into 350.
        height = UrlConfig.iconSize * width / UrlConfig.maxImageSize;//设置图片的长度//


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = AppUtils.dpToPx(5.0F, LearnActivity.this);
        layoutParams.leftMargin = AppUtils.dpToPx(5.0F, LearnActivity.this);
        topImage.setLayoutParams(layoutParams);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);//获得下拉的layout//
    }

    private void bindListeners() {
        topImage.setOnClickListener(this);
        // Only pull-from-start is enabled, which is why onPullUpToRefresh is left empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置学习的滑动有点不一样//
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull during a running request starts nothing new; that request's onFinish
                // still ends the refresh indicator.
                if (!isLoading) {
                    loadLearnList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
        emptyImage.setOnClickListener(emptyClickListener);
        emptyText.setOnClickListener(emptyClickListener);
    }

    /**
     * Retry when the empty image or text is tapped, with isFastClick debouncing repeated taps.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                loadLearnList();
            }
        }
    };

    /**
     * 执行获得今天学习的请求//显示出页面//
     */
    private void requestLearnList() {
        // The same url is the cache key: onSuccess saves under it and loadLearnListFromCache looks
        // it up.
        final String url = new UrlConfig().learnListUrl;//获得今日帮网址//
        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart and onFinish bracket both success and failure, showing and hiding
                // progress and ending the pull indicator either way.
                getStatusTip().showProgress();
                isLoading = true;//表示正在加载//
                emptyView.setVisibility(View.GONE);
                super.onStart();
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
                isLoading = false;
                scrollView.onRefreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.log(content);
                // The empty view is shown in its normal look before parsing, so it stays visible
                // after an empty body, a parse error or a nonzero state; showLearnList hides it
                // only after the rows are built.
                emptyStateHelper.setEmptyState(emptyImage, emptyText, false);
                emptyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(content)) {
                    InterfaceResponseBase base;
                    try {
                        // Parsed first only for state and errmsg; the full body is parsed again in
                        // showLearnList.
                        base = gson.fromJson(content, InterfaceResponseBase.class);//获得InterfaceResponseBase
                        if (base == null) {
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                        return;
                    }
                    // State 0 means success: render, then cache the raw body for offline use; any
                    // other value shows the server's errmsg and keeps the rows already on screen.
                    if (Integer.parseInt(base.state) == 0) {
                        showLearnList(content);
                        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
                        cache.saveCourseInfo("GetLearnList", url, content);//保存页面//
                    } else {
                        ToastUtil.showToast(getApplicationContext(), base.errmsg, 1000);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Shows the failure look; tapping it retries through emptyClickListener.
                emptyStateHelper.setEmptyState(emptyImage, emptyText, true);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                super.onFailure(error, content);
            }
        });
    }

    /**
     * 获得现缓存的页面 ---- 页面的缓存的数据//
     */
    private void loadLearnListFromCache() {
        UrlConfig appUrls = new UrlConfig();
        String url = String.format(appUrls.learnListUrl);
        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
        // Whatever the cache returns goes straight to showLearnList, whose catch turns missing or
        // unusable data into the JSON-error toast.
        String json = cache.loadCourseInfo(url);
        showLearnList(json);
    }

    /**
     * 加载今日学习页面
     */
    private void loadLearnList() {
        // Does nothing when logged out; offline, the cached copy is shown instead of a request.
        if (AppCommonUtil.isLoggedIn()) {
            if (helper.isNetworkAvailable(getApplicationContext())) {
                requestLearnList();
            } else {
                loadLearnListFromCache(); //从缓存中获得数据//
                // No request runs on this path, so no onFinish will end the pull indicator;
                // scrollView is null until bindViews has run.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Any exception while parsing or rendering, including a null res or list, ends in the
     * JSON-error toast and leaves the page partly updated.
     */
    private void showLearnList(String json) {
        try {
            learnList = gson.fromJson(json, LearnListResponse.class);
            // Cancels any pending banner load and clears the bitmap so an earlier image cannot
            // appear when this response has no extend block or a different image.
            ImageLoader.getInstance().cancelDisplayTask(topImage);
            topImage.setImageBitmap(null);
            topImage.setVisibility(View.GONE);
            // The message dialog appears on every render that carries msg, including cached
            // renders and reloads.
            if (learnList.res.msg != null) {
                showMessageDialog(learnList);
            }
            appTitle.setAppTitle(learnList.res.title);
            if (learnList.res.extend != null) {
                //超链//设置显示图片//
                topImage.setVisibility(View.VISIBLE);
                extendUrl = learnList.res.extend.url;
                extendModel = learnList.res.extend;//新闻类型//
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.melrinia_common_default).showImageForEmptyUri(R.drawable.melrinia_common_default)
                        .showImageOnFail(R.drawable.melrinia_common_default).build();
                ImageLoader.getInstance().displayImage(learnList.res.extend.img, topImage, options);
            } else {
                topImage.setVisibility(View.GONE);
            }
            // Rows are built when at least one subject is selected or no changes remain; e.g. an
            // empty sub with chances 0 builds rows, while an empty sub with chances 2 opens the
            // change-course page without a prompt.
            if ((learnList.res.sub != null && learnList.res.sub.size() >= 1) || learnList.res.chances == 0) {
                // Clearing first keeps repeated loads from stacking duplicate rows.
                contentLayout.removeAllViews();
                int count = learnList.res.list.size();
                for (int i = 0; i < count; i++) {
                    final LearnModel model = learnList.res.list.get(i);
                    View v = View.inflate(getApplicationContext(), R.layout.activity_learn_item, null);
                    ImageView typeImage = (ImageView) v.findViewById(R.id.ivPoliticalIcon);
                    TextView titleText = (TextView) v.findViewById(R.id.tvTitle);
                    TextView infoText = (TextView) v.findViewById(R.id.tvInfo);
                    DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                            .showImageForEmptyUri(R.drawable.melrinia_learn_specialty_icon).showImageOnFail(R.drawable.melrinia_learn_specialty_icon).
                                    showImageOnLoading(R.drawable.melrinia_learn_specialty_icon).build();
                    ImageLoader.getInstance().displayImage(model.icon, typeImage, options1);
                    titleText.setText(model.title);
                    infoText.setText(model.info);
                    // Each row's listener captures its own final model, so a tap routes that
                    // item's url.
                    v.findViewById(R.id.rlContent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkTitle(model.title);
                            openLearnItem(model);
                        }
                    });
                    contentLayout.addView(v);
                }
                emptyView.setVisibility(View.GONE);
            } else {
                openChangeCourse(false); //尚未选择科目，进入更换科目页面//
            }
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
        }
    }

    /**
     * The positive button sends msg.url through UrlRouter; the negative one only dismisses.
     */
    private void showMessageDialog(final LearnListResponse response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(response.res.msg.content);
        builder.setTitle(response.res.msg.title);
        builder.setPositiveButton(getString(R.string.activity_everydaytest_ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UrlRouter opener = new UrlRouter();
                opener.handleUrl(LearnActivity.this, response.res.msg.url);
            }
        });
        builder.setNegativeButton(getString(R.string.activity_everydaytest_cancle_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();

    }

    private void checkTitle(String title) {
        if (TextUtils.isEmpty(title)) {

        }
    }

    /**
     * Routes the item's url through UrlRouter; a null model is ignored.
     */
    private void openLearnItem(LearnModel model) {
        if (model != null) {
            UrlRouter opener = new UrlRouter();
            opener.handleUrl(this, model.url);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(false, true, true, false, true);
        appTitle.setLeftButton2(0, 0, UrlConfig.blankPadding);//初始化标题栏//
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_study_change_string), 0);
        appTitle.setAppTitle(getString(R.string.activity_study_title_string));
        // The right button, labelled with the change-course string, records an analytics event and
        // then opens course change as a manual action.
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    sendEvent(GAHelper.ga_event_category_learn, GAHelper.ga_event_action_tiku_change_course, "0");
                    openChangeCourse(true);
                }

            }
        });
    }


    /**
     * 进入请求页面//更换科目//
     *
     * @param isManual 不是手工的话，就不执行提示
     */
    private void openChangeCourse(boolean isManual) {
        // Nothing happens before a response is parsed; a manual request with chances 0 shows only
        // an info dialog, and every other case starts LearnChangeCourseActivity with the current
        // sub and chances as extras.
        if (learnList != null && learnList.res != null) {
            if (learnList.res.chances == 0 && isManual) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.activity_study_chancestip_string));
                builder.setPositiveButton(getString(R.string.info_btn_commit_string), null);
                builder.show();
            } else {
                Intent it = new Intent(this, LearnChangeCourseActivity.class);
                it.putExtra("SELECTED_TAGS", learnList.res.sub);
                it.putExtra("SELECTED_CHANCES", learnList.res.chances);
                startActivity(it);
            }
        }
    }

    /**
     * Cancels requests tied to this activity, hides the progress tip and clears isLoading, so a
     * later pull can start a new load.
     */
    private void stopLoading() {
        HttpHelper.cancelRequests(this);
        getStatusTip().hideProgress();
        isLoading = false;
    }

    /**
     * 执行刷新的事件//
     *
     * @param event
     */
    public void onEvent(OnDoRefreshCalendarEvent event) {
        if (event != null) {
            // Only the REFRESH_INDEX type reloads, and it does so at once rather than waiting for
            // onResume.
            if (event.type == OnDoRefreshCalendarEvent.REFRESH_INDEX) {
                loadLearnList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the progress tip shows, back cancels the load instead of leaving; a second press
        // then exits.
        if (getStatusTip().isShowing()) {
            stopLoading();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (!TimeUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.ivTop:
                    // The banner tap is reported only when the stored extend model has a non-empty
                    // url.
                    if (extendModel != null && !TextUtils.isEmpty(extendModel.url)) {
                        AdClickReporter opener = new AdClickReporter();
                        opener.onAdClick(this, extendModel);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
