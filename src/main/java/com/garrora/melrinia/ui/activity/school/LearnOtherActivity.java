/*
 * Shows one course's study page: a top grid, a content grid and a horizontal row of course
 * entries, all built from a single course-list JSON response, plus a title-bar menu with
 * per-course record counts. The course id comes from the launching intent, and the activity
 * finishes at once without it. A pull-down refresh fetches the list from the network when it is
 * available and otherwise from the local cache; showCourseList then sorts the entries by type into
 * the three areas. Opening the menu shows locally saved counts first, then loadMenuCounts fetches
 * fresh counts, updates the open popup and saves them for next time. The activity is the menu's
 * click listener, and onClick opens the screen for the chosen row.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.LearnCourseItemAdapter;
import com.garrora.melrinia.adapter.LearnCourseTopItemAdapter;
import com.garrora.melrinia.bean.LearnCourseModel;
import com.garrora.melrinia.bean.TopMenuMountBean;
import com.garrora.melrinia.bean.httpinterface.LearnCourseResponse;
import com.garrora.melrinia.ui.view.CustomGridView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SchoolTopMenuPopup;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.daldaza.util.NetworkChecker;
import com.daldaza.util.AppGuidUtil;
import com.garrora.melrinia.utils.LocalDataHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备考其他类型
 * <p/>
 * 1：内容列表item
 * 2：左右滑动item
 * 3：顶部item
 */
public class LearnOtherActivity extends BaseActivity implements OnClickListener {

    /**
     * Its refresh listener is the only trigger for loading the course list, whether from the
     * startup call, a pull-down or a tap on the empty view.
     */
    private PullToRefreshScrollView courseScrollView; // 拖动刷新view
    private CustomGridView topGridView; // 拖动刷新view里的grid
    private CustomGridView contentGridView;
    /**
     * Holds one inflated view per type "2" entry; showCourseList empties it before each rebuild,
     * so rows from an earlier load never pile up.
     */
    private LinearLayout horizontalLayout; // 横向滑动的layout

    /**
     * Shown both for a failed load and as the placeholder before a parsed list hides it; the image
     * and the text reload the list when tapped.
     */
    private View emptyView; // 加载失败空view
    private ImageView emptyImage;
    private TextView emptyText;

    private MyAppTitle titleBar;

    /**
     * The three lists are filled by showCourseList according to each entry's type field; the top
     * and content lists are the same objects the adapters were built with, so they are cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<LearnCourseModel> topCourseList; // 顶部列表数据源
    private ArrayList<LearnCourseModel> contentCourseList; // 内容列表数据源
    /**
     * Created and cleared, but nothing in this class ever adds to it.
     */
    private ArrayList<LearnCourseModel> otherCourseList;
    private LearnCourseItemAdapter contentAdapter; // 内容列表adapter
    private LearnCourseTopItemAdapter topAdapter; // 顶部列表adapter
    private UrlRouter courseOpener; // 课程跳转界面工具
    private AppUtil emptyStateHelper = new AppUtil();
    private NetworkChecker networkChecker = new NetworkChecker();

    private KYApplication application;

    private SchoolTopMenuPopup topMenuPopup = null;
    /**
     * Only read for courses 401 and 402. loadMenuCounts sets it to true when the server reports a
     * state of 1, and nothing here sets it back to false.
     */
    private boolean hasWrongBookAccess = false;
    /**
     * Taken from the last parsed response and passed to the menu screens as the course name; it
     * stays null until a list has been shown.
     */
    private String courseTitle = null;
    /**
     * Set in the network request's onStart and cleared in onFinish, so a pull or tap during a
     * running request is ignored; the cache path never sets it.
     */
    private boolean isRefreshing = false;
    /**
     * Used in the list URL, in both menu count paths and in every intent from onClick; it is
     * parsed as an integer when the counts are saved.
     */
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_other);
        // A missing or empty id shows a toast and finishes before any view is set up, so no other
        // method runs without a course id.
        courseId = getIntent().getStringExtra("COURSE_ID");
        if (TextUtils.isEmpty(courseId)) {
            ToastUtil.showToast(getApplicationContext(), "数据错误", 1000);
            finish();
            return;
        }
        Log.e("0000000", EMChat.getInstance().isLoggedIn() + "'");

        initViews();
        initListeners();
        initTitleBar();
        // The status tip gets a transparent background, so the loading indicator shown during
        // requests has no visible backing.
        getStatusTip().setBackgroundResource(android.R.color.transparent);
        initAdapters();

        sendView(getString(R.string.activity_studycourse_detail_title_string));

        // The 50 ms delay lets the layout settle first. setRefreshing(false) puts the pull view
        // into its refreshing state without scrolling, which calls onPullDownToRefresh and so
        // performs the first load.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                courseScrollView.setRefreshing(false);
            }
        }, 50);
        showGuide();
    }

    private void showGuide() {
        application = KYApplication.getInstance();
        // The guide layout appears only while the stored flag is false; the flag is saved only
        // when the guide reports it has finished, so a guide left unfinished shows again next
        // time.
        if (!AccountPreferences.getInstance(KYApplication.getInstance()).getLearnOtherGuide()) {
            AppGuidUtil dialog = new AppGuidUtil();
            dialog.showGuidLayout(this, R.layout.view_guid_tab_learnother, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    AccountPreferences.getInstance(KYApplication.getInstance()).setLearnOtherGuide(true);
                }
            });
        }
    }

    private void initViews() {
        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        courseScrollView = (PullToRefreshScrollView) findViewById(R.id.activity_learnother_scrollview);
        topGridView = (CustomGridView) findViewById(R.id.activity_learnother_topgridview);
        contentGridView = (CustomGridView) findViewById(R.id.activity_learnother_contentgridview);
        contentGridView.setHaveScrollbar(false);
        horizontalLayout = (LinearLayout) findViewById(R.id.activity_learnother_horlayout);
        emptyView = findViewById(R.id.activity_everyday_testlist_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh can be left empty.
        courseScrollView.setMode(Mode.PULL_FROM_START);
    }

    /**
     * Must run after initViews, because it attaches adapters to the grids found there.
     */
    private void initAdapters() {
        topCourseList = new ArrayList<LearnCourseModel>();
        contentCourseList = new ArrayList<LearnCourseModel>();
        otherCourseList = new ArrayList<LearnCourseModel>();

        contentAdapter = new LearnCourseItemAdapter(this, contentCourseList);
        contentGridView.setAdapter(contentAdapter);

        topAdapter = new LearnCourseTopItemAdapter(this, topCourseList);
        topGridView.setAdapter(topAdapter);

        courseOpener = new UrlRouter();
    }

    private void initListeners() {
        topGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("click", "click");
                // TimeUtil.isFastClick filters repeated taps, and every click handler in this
                // class uses it before acting.
                if (!TimeUtil.isFastClick()) {
                    Object object = topGridView.getAdapter().getItem(position);
                    if (object instanceof LearnCourseModel) {
                        LearnCourseModel course = (LearnCourseModel) topGridView.getAdapter().getItem(position);
                        // Top entries with no URL show a toast here before openCourse is reached;
                        // content entries go straight to openCourse, which shows its own toast for
                        // a missing URL.
                        if (course == null || TextUtils.isEmpty(course.url)) {
                            ToastUtil.showToast(getApplicationContext(), "亲，本阶段课程还在研发中，敬请期待", 1000);
                        } else
                            openCourse(course);
                    }
                }
            }
        });

        contentGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("click", "click");
                if (!TimeUtil.isFastClick()) {
                    Object object = contentGridView.getAdapter().getItem(position);
                    if (object instanceof LearnCourseModel) {
                        LearnCourseModel course = (LearnCourseModel) contentGridView.getAdapter().getItem(position);
                        openCourse(course);
                    }
                }
            }
        });

        // Pull-down, the delayed startup call and the empty-view taps all end in
        // refreshCourseList.
        courseScrollView.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                refreshCourseList(pullToRefreshBase);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

            }
        });

        // Both the image and the text of the empty view reload the list, so a failed load can be
        // retried without pulling.
        emptyImage.setOnClickListener(emptyClickListener);
        emptyText.setOnClickListener(emptyClickListener);
    }

    /**
     * Five visibility flags for the title bar's parts; the title stays empty until showCourseList
     * sets it from the response.
     */
    private void initTitleBar() {

        // 重置标题栏组件
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_school_plus_menu);

        titleBar.setAppTitle("");
        // 标题栏左按钮点击事件
        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });

        // 标题栏右按钮点击事件
        titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    sendEvent(GAHelper.ga_event_category_learn, "", "");

                    // The right button toggles the menu: when it is open, this tap dismisses it,
                    // and otherwise a new popup is built. The button's animation follows the
                    // menu's state, and the dismiss listener resets it as well.
                    if (topMenuPopup != null && topMenuPopup.isShowing()) {
                        titleBar.setRightButtonAnimation(false);
                        topMenuPopup.dismiss();
                    } else {
                        titleBar.setRightButtonAnimation(true);
                        showTopMenu();
                    }
                }
            }

        });
    }

    /**
     * Fills the popup from counts saved by an earlier loadMenuCounts, or zeros when none are
     * saved, so it opens at once and is refreshed when the request returns.
     */
    private void showTopMenu() {
        int recordCount = 0;
        int wrongCount = 0;
        int collectionCount = 0;
        int questionCount = 0;
        // Counts are stored per user and course pair.
        TopMenuMountBean topMenuMountBean = LocalDataHelper.findTopMenuMount(UserInfoStore.getUserInfo().uid, courseId);
        if (topMenuMountBean != null) {
            recordCount = topMenuMountBean.getPractice();
            wrongCount = topMenuMountBean.getWrong();
            collectionCount = topMenuMountBean.getCollection();
            questionCount = topMenuMountBean.getAnswer();
        }

        // A new popup is created on every open, and the field always points to the latest one;
        // onClick dismisses it through this field.
        topMenuPopup = new SchoolTopMenuPopup(this, this);
        topMenuPopup.setCounts(recordCount, wrongCount, collectionCount, questionCount);
        topMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBar.setRightButtonAnimation(false);
            }
        });
        topMenuPopup.showAsDropDown(titleBar);
        // Runs after the popup is shown, so the response can find it open and update it.
        loadMenuCounts();
    }

    private void loadMenuCounts() {
        RequestParams rp = new RequestParams();
        rp.put("bid", courseId);
        // Nothing is done on failure, so the popup keeps the saved or zero counts.
        HttpHelper.post(new TikuUrls().myRecordsUrl, rp, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("log_tom", "s = " + response);
                // If "res", "list" or any of the four entries is missing, the next dereference
                // throws a NullPointerException, which the second catch swallows. Then no count is
                // updated or saved. Each count is read from the "nums" field, and a missing "nums"
                // reads as 0.
                try {
                    JSONObject resultObj = new JSONObject(response);
                    JSONObject resObj = resultObj.optJSONObject("res");
                    JSONObject listObj = resObj.optJSONObject("list");

                    JSONObject recordObj = listObj.optJSONObject("record");
                    int recordCount = recordObj.optInt("nums");

                    JSONObject wrongdObj = listObj.optJSONObject("errbook");
                    int wrongCount = wrongdObj.optInt("nums");

                    JSONObject collectionObj = listObj.optJSONObject("favorite");
                    int collectionCount = collectionObj.optInt("nums");

                    JSONObject questionObj = listObj.optJSONObject("ask");
                    int questionCount = questionObj.optInt("nums");

                    // The user may have closed the menu before the response arrives, so the counts
                    // only go into a popup that is still showing.
                    if ((topMenuPopup != null && topMenuPopup.isShowing())) {
                        topMenuPopup.setCounts(recordCount, wrongCount, collectionCount, questionCount);
                    }

                    // 课程401、402的错题本是否开放
                    if (courseId.equals("401") || courseId.equals("402")) {
                        // The wrong-book state is read only for courses 401 and 402; onClick
                        // checks it for just those two courses.
                        int openStatus = wrongdObj.optInt("state");
                        if (openStatus == 1) {
                            hasWrongBookAccess = true;
                        }
                    }
                    // Saved even when the popup is closed, so the next showTopMenu opens with
                    // these counts. Integer.parseInt throws NumberFormatException for a
                    // non-numeric course id or uid, and neither catch clause handles that
                    // exception.
                    TopMenuMountBean topMenuMountBean = new TopMenuMountBean();
                    topMenuMountBean.setBid(Integer.parseInt(courseId));
                    topMenuMountBean.setUid(Integer.parseInt(UserInfoStore.getUserInfo().uid));
                    topMenuMountBean.setAnswer(questionCount);
                    topMenuMountBean.setCollection(collectionCount);
                    topMenuMountBean.setPractice(recordCount);
                    topMenuMountBean.setWrong(wrongCount);
                    LocalDataHelper.saveTopMenuMount(topMenuMountBean);


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {

                }
            }
        });
    }

    /**
     * Shared by all three areas. The click is tracked before the URL check, so a tap on an entry
     * with no URL is still counted; UrlRouter opens any entry that has a URL.
     */
    private void openCourse(LearnCourseModel course) {
        LogUtil.print(course.toString());
        trackCourseClick(course.name);
        if (TextUtils.isEmpty(course.url)) {
            ToastUtil.showToast(getApplicationContext(),
                    R.string.activity_studycourse_detail_no_string, 2000);
            return;
        }
        courseOpener.handleUrl(this, course.url);
    }

    /**
     * 获取课程列表
     */
    private void requestCourseList(final PullToRefreshBase pullToRefreshBase) {
        // 调用请求接口
        final String url = String.format(new UrlConfig().learnCourseUrl, courseId);

        // The course id is formatted into the list URL template. The same string is the cache key,
        // and loadCachedCourseList rebuilds it the same way, so both paths use one key.
        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The empty view is hidden while loading, so a previous failure view does not stay
                // on screen during the retry.
                getStatusTip().show();// 显示loading
                isRefreshing = true;
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // onRefreshComplete is posted to the pull view's queue instead of called here, so
                // the pull view resets in a later message, after this callback has returned.
                getStatusTip().hide();// 隐藏loading
                isRefreshing = false;
                // 刷新完成
                pullToRefreshBase.post(new Runnable() {

                    @Override
                    public void run() {
                        courseScrollView.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                LogUtil.print(response);
                // The non-failure empty state is shown first; showCourseList hides it again once a
                // list parses. Only a non-empty body is shown and cached, so a blank response
                // never replaces earlier cached data.
                emptyStateHelper.setEmptyState(emptyImage, emptyText, false);
                emptyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(response)) {
                    showCourseList(response);
                    CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
                    cache.saveCourseInfo("GetLearnOtherList", url, response);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request sets the failure state and shows a toast, and the list from the
                // last successful load stays in place.
                emptyStateHelper.setEmptyState(emptyImage, emptyText, true);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(getApplicationContext(),
                        R.string.inf_connect_server_fail, 1000);
                super.onFailure(error, content);
            }
        });
    }

    /**
     * 获取缓存中的课程列表
     */
    private void loadCachedCourseList(final PullToRefreshBase pullToRefreshBase) {
        // Reads whatever the last successful network load stored for this course's URL.
        final String url = String.format(new UrlConfig().learnCourseUrl, courseId);
        // 加载视图
        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
        String content = cache.loadCourseInfo(url);// 读取缓存
        // With nothing cached the failure state is shown; showCourseList still runs on the empty
        // content and hides the view again only if the content parses into a list.
        if (content.equals("")) {// 没有缓存数据
            emptyStateHelper.setEmptyState(emptyImage, emptyText, true);
            emptyView.setVisibility(View.VISIBLE);
        }
        // 刷新完成
        pullToRefreshBase.post(new Runnable() {
            @Override
            public void run() {
                courseScrollView.onRefreshComplete();
            }
        });
        showCourseList(content);
    }

    /**
     * 刷新课程列表
     */
    private void refreshCourseList(final PullToRefreshBase pullToRefreshBase) {
        // 正在刷新时不重复请求
        if (isRefreshing) {
            // The busy flag prevents overlapping network requests; a cache load finishes at once,
            // so it needs no guard.
            return;
        }
        // 判断网络状态，决定请求网络还是使用缓存数据
        if (networkChecker.isNetworkAvailable(getApplicationContext())) {
            // 调用请求接口
            requestCourseList(pullToRefreshBase);
        } else {
            // 加载视图
            loadCachedCourseList(pullToRefreshBase);
        }
    }

    /**
     * Parse errors end in a toast. A response lacking res or res.list returns early, leaving the
     * current lists and the empty view as they are.
     */
    private void showCourseList(String json) {
        LearnCourseResponse response = null;
        try {
            response = gson.fromJson(json, LearnCourseResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(),
                    R.string.info_json_error, 1000);
            return;
        }

        if (response == null || response.res == null
                || response.res.list == null) {
            return;
        }

        // Title and course name update only once the response is known to have a list.
        titleBar.setAppTitle(response.res.title);
        courseTitle = response.res.title;

        // All three areas are emptied before the rebuild, so a refresh replaces the previous
        // content.
        emptyView.setVisibility(View.GONE);
        topCourseList.clear();
        contentCourseList.clear();
        contentAdapter.notifyDataSetChanged();
        topAdapter.notifyDataSetChanged();
        otherCourseList.clear();
        horizontalLayout.removeAllViews();
        // 生成课程列表
        int size = response.res.list.size();
        // Entries go by type: "1" to the content grid, "2" to the horizontal row, "3" to the top
        // grid. Any other type is skipped, and within each area the server's order is kept.
        for (int i = 0; i < size; i++) {
            final LearnCourseModel model = response.res.list.get(i);
            if ("1".equals(model.type)) {
                contentCourseList.add(model);
            } else if ("2".equals(model.type)) {
                // 添加横向滑动列表
                addHorizontalCourseItem(model);
            } else if ("3".equals(model.type)) {
                topCourseList.add(model);
            }
        }
        // 刷新顶部列表
        if (topCourseList.size() == 0) {
            topGridView.setVisibility(View.GONE);
        } else {
            topGridView.setVisibility(View.VISIBLE);
            // Column count is the item count capped at 3. With 2 top entries the grid has 2
            // columns, and with 5 it has 3 columns across 2 rows.
            if (topCourseList.size() >= 3) {
                topGridView.setNumColumns(3);
            } else {
                topGridView.setNumColumns(topCourseList.size());
            }
        }
        // 刷新对应的列表
        if (contentCourseList.size() == 0) {
            contentGridView.setVisibility(View.GONE);
        } else {
            contentGridView.setVisibility(View.VISIBLE);
        }
        contentAdapter.notifyDataSetChanged();
        // Row children are counted here, not list entries, because type "2" entries go straight
        // into the layout and are never stored in a list.
        if (horizontalLayout.getChildCount() == 0) {// 如果没有数据则隐藏
            horizontalLayout.setVisibility(View.GONE);
        } else {
            horizontalLayout.setVisibility(View.VISIBLE);
        }
    }

    // 添加横向列表项，用来显示课程名称
    private void addHorizontalCourseItem(final LearnCourseModel model) {
        // Each row item shows only the course name. The final model captured by the click listener
        // keeps the right entry for each item.
        View item = View.inflate(getApplicationContext(),
                R.layout.activity_learn_other_item, null);
        TextView tvName = (TextView) item.findViewById(R.id.tvName);
        tvName.setText(model.name);
        item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    openCourse(model);
                }
            }
        });
        horizontalLayout.addView(item);
    }

    /**
     * 点击某项课程后，上报统计事件
     *
     * @param courseName 课程标题
     */
    private void trackCourseClick(String courseName) {
        // Empty course names are reported as "0", so the event label is never blank.
        if (TextUtils.isEmpty(courseName)) {
            courseName = "0";
        }
        sendEvent(GAHelper.ga_event_category_learn, "", courseName);
    }

    // 空数据视图点击监听，用来点击刷新课程列表
    OnClickListener emptyClickListener = new OnClickListener() {
        // Passing the pull view as the callback target makes a tap run the same load as a
        // pull-down.
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                // 刷新网络课程列表
                refreshCourseList(courseScrollView);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only calls the superclass; the title bar's left button goes through this method too.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Handles the menu row clicks; each branch that opens a screen sends the course id and
        // closes the popup.
        switch (v.getId()) {
            case R.id.rl_top_menu_record:// 答题记录
                Intent intentAnswerRecord = new Intent(LearnOtherActivity.this, AnswerRecordActivity.class);
                intentAnswerRecord.putExtra("bid", courseId);
                intentAnswerRecord.putExtra("course_name", courseTitle);
                startActivity(intentAnswerRecord);
                topMenuPopup.dismiss();
                break;
            case R.id.rl_top_menu_wrong_book:// 错题本
                // For courses 401 and 402 the wrong book opens only after the server enabled it,
                // and otherwise a toast is shown and the menu stays open. Every other course opens
                // it directly.
                if (courseId.equals("401") || courseId.equals("402")) {
                    if (hasWrongBookAccess) {
                        Intent intentWrong = new Intent(LearnOtherActivity.this, WrongBookActivity.class);
                        intentWrong.putExtra("bid", courseId);
                        intentWrong.putExtra("course_name", courseTitle);
                        startActivity(intentWrong);
                        topMenuPopup.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intentWrong = new Intent(LearnOtherActivity.this, WrongBookActivity.class);
                    intentWrong.putExtra("bid", courseId);
                    intentWrong.putExtra("course_name", courseTitle);
                    startActivity(intentWrong);
                    topMenuPopup.dismiss();
                }

                break;
            case R.id.rl_top_menu_collection:// 收藏夹
                // Courses 401 and 402 open a different collection screen under their own extra
                // key. The other branch sends no course name.
                if (courseId.equals("401") || courseId.equals("402")) {
                    Intent collecE = new Intent(LearnOtherActivity.this, CollectionExamPointVActivity.class);
                    collecE.putExtra("COLLECTION_EXAMPOINT_COURSEID", courseId);
                    collecE.putExtra("course_name",courseTitle);
                    startActivity(collecE);
                    topMenuPopup.dismiss();
                } else {
                    Intent intentCollection = new Intent(LearnOtherActivity.this, CollectionActivity.class);
                    intentCollection.putExtra("bid", courseId);
                    startActivity(intentCollection);
                    topMenuPopup.dismiss();
                }
                break;
            case R.id.rl_top_menu_question:// 答疑记录
                Intent intentAnswerQuestion = new Intent(LearnOtherActivity.this, AnswerQuestionActivity.class);
                intentAnswerQuestion.putExtra("bid", courseId);
                intentAnswerQuestion.putExtra("course_name", courseTitle);
                startActivity(intentAnswerQuestion);
                topMenuPopup.dismiss();
                break;
            default:
                break;
        }
    }

}
