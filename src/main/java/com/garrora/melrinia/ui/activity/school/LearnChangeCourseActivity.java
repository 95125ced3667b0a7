/*
 * Lists the course tags the server offers, grouped by category and subgroup, lets the user keep
 * one pick per subgroup, and posts the picked ids back. Startup reads the remaining-choice count
 * and the already picked tags from the intent, then starts a pull-to-refresh whose listener calls
 * loadCourses. A successful load fills courseList and maxChoices and calls buildCourseList, which
 * fills classMap and subCourseMap and adds one LearnCourseClassView per category. Tag taps reach
 * onCourseSelected. The title's save button runs confirmSave and then submitSelection, which on
 * state "1" posts OnChangeCourseEvent and closes the screen.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.UrlConfig;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseSubModel;
import com.garrora.melrinia.bean.LearnCourseClassModel;
import com.garrora.melrinia.bean.OnChangeCourseEvent;
import com.garrora.melrinia.bean.httpinterface.CourseSubResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.ui.view.CourseTagGridView;
import com.garrora.melrinia.ui.view.LearnCourseClassView;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.apache.http.Header;

/**
 * 修改课程
 */
public class LearnChangeCourseActivity extends BaseActivity {

    private PullToRefreshScrollView scrollView;
    private TextView remainChoicesText;
    private LinearLayout tipLayout;

    private LinearLayout contentLayout;

    private MyAppTitle appTitle;

    /**
     * Holds the last list the server returned, in server order; getSelectedIds reads isSelected
     * flags straight from these items.
     */
    private ArrayList<CourseSubModel> courseList = null;                             // 课程列表
    /**
     * Stays 0 until a load succeeds.
     */
    private int maxChoices = 0;                         // 最大可选择数
    /**
     * A negative value, the default when the intent carries no count, hides the tip and skips the
     * confirm dialog.
     */
    private int remainChoices;                          // 剩余可选择数


    /**
     * Keyed by gid in first-seen order; each class model's dataList is in turn keyed by pid.
     */
    private LinkedHashMap<String, LearnCourseClassModel> classMap = new LinkedHashMap<>();
    /**
     * Keyed by pid only, across all categories, so onCourseSelected can clear every other item
     * sharing the tapped item's pid.
     */
    private LinkedHashMap<String, ArrayList<CourseSubModel>> subCourseMap = new LinkedHashMap<>();      // 为了保证同类只选择一个

    private ArrayList<CourseSubModel> selectedTags;             // 已选择的标签
    /**
     * Ids of the tags passed in, used only to pre-mark matching items in each freshly loaded list.
     */
    HashSet<String> selectedIds;
    /**
     * Set when the course request starts and cleared only after the refresh view finishes, so
     * overlapping loads and submits are ignored.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_changecourse);
        initViews();
        initData();
        initTitle();
        initRefresh();

        getStatusTip().setBackgroundColorRes(android.R.color.transparent);
        sendView(getString(R.string.activity_learncoursechange_title_string));


        // initRefresh must already have run: entering the refreshing state here calls its
        // listener, which makes the first load.
        scrollView.setRefreshing(false);
    }

    private void initViews() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.activity_changecourse_scrollview);
        remainChoicesText = (TextView) findViewById(R.id.activity_changecourse_remain_choices);
        tipLayout = (LinearLayout) findViewById(R.id.activity_changecourse_tiplayout);
        contentLayout = (LinearLayout) findViewById(R.id.activity_changecourse_contentlayout);

        // Only pull-down is enabled, which is why onPullUpToRefresh is empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Defaults to -1 when the extra is missing.
        remainChoices = getIntent().getIntExtra("SELECTED_CHANCES", -1);
        selectedTags = (ArrayList<CourseSubModel>) getIntent().getSerializableExtra("SELECTED_TAGS");
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
        // A set lets buildCourseList check each loaded course in constant time instead of
        // rescanning selectedTags.
        selectedIds = new HashSet<>();
        for (CourseSubModel tag : selectedTags) {
            selectedIds.add(tag.id);
        }

        if (remainChoices < 0) {
            tipLayout.setVisibility(View.GONE);
        }

        remainChoicesText.setText("" + remainChoices);
        courseList = new ArrayList<>();
    }

    private void initRefresh() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshBase) {
                loadCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshBase) {

            }
        });
    }


    /**
     * 加载数据
     */
    private void loadCourses() {
        if (isLoading)
            return;
        UrlConfig appUrls = new UrlConfig();
        HttpHelper.request(appUrls.bookCourseListUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().show();
            }

            @Override
            public void onFinish() {
                getStatusTip().hide();
                // The flag is reset inside the posted runnable, so a pull made before that
                // runnable runs still returns early.
                scrollView.getRefreshableView().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                        isLoading = false;
                    }
                });

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // courseList and the layout are left as they were, and the pull mode stays enabled
                // so the user can pull again to retry.
                ToastUtil.showToast(LearnChangeCourseActivity.this.getApplicationContext(), R.string.inf_connect_server_fail,
                        1000);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    LogUtil.log(content);
                    CourseSubResponse res = null;
                    try {
                        res = gson.fromJson(content, CourseSubResponse.class);
                    } catch (Exception e) {
                        ToastUtil.showToast(LearnChangeCourseActivity.this.getApplicationContext(), R.string.info_json_error,
                                1000);
                    }
                    if (res != null && res.res != null &&res.res.list != null) {
                        // Pulling is switched off once a usable list arrives, so the loaded list
                        // is not replaced by a later pull.
                        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                        courseList.clear();
                        courseList.addAll(res.res.list);
                        // Later caps how many ids submitSelection accepts.
                        maxChoices = res.res.max;
                        buildCourseList();
                    }
                }
            }
        });
    }

    /**
     * 根据标签数据构建标签列表
     */
    private void buildCourseList() {
        // Both maps are rebuilt from scratch on each call, so stale groups from an earlier list
        // cannot survive.
        classMap.clear();
        subCourseMap.clear();
        if (courseList == null || courseList.size() == 0) {
            return;
        }
        for (CourseSubModel course : courseList) {
            // Only sets flags to true; items not in selectedIds keep whatever flag the parsed data
            // gave them.
            if (selectedIds.contains(course.id)) {
                course.isSelected = true;
            }
            if (!classMap.containsKey(course.gid)) {
                // A category's name and icon come from the first course seen with that gid.
                LearnCourseClassModel classModel = new LearnCourseClassModel();
                classModel.id = course.gid;
                classModel.name = course.gname;
                classModel.img = course.icon;
                classModel.dataList = new LinkedHashMap<>();

                classMap.put(course.gid, classModel);
            }
            // Example: courses (gid A, pid p1), (A, p1), (A, p2) give classMap {A: {p1: two items,
            // p2: one item}} and subCourseMap {p1: two items, p2: one item}.
            if (!classMap.get(course.gid).dataList.containsKey(course.pid)) {
                classMap.get(course.gid).dataList.put(course.pid, new ArrayList<CourseSubModel>());
            }
            classMap.get(course.gid).dataList.get(course.pid).add(course);

            if (!subCourseMap.containsKey(course.pid)) {
                subCourseMap.put(course.pid, new ArrayList<CourseSubModel>());
            }
            subCourseMap.get(course.pid).add(course);
        }

        // Old views are removed before new ones are added, so a rebuild replaces the categories
        // instead of appending them.
        contentLayout.removeAllViews();
        if (classMap.size() == 0) {
            return;
        }
        for (LearnCourseClassModel classModel : classMap.values()) {
            LearnCourseClassView classView = new LearnCourseClassView(this, classModel, new CourseTagGridView.OnTagSelectedListener() {
                @Override
                public void onTagSelected(CourseSubModel tagItem) {
                    onCourseSelected(tagItem);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(classView, params);
        }
    }

    /**
     * 选择某个标签
     *
     * @param tagItem
     */
    private void onCourseSelected(CourseSubModel tagItem) {
        // Only a tap that leaves the item selected needs its group cleared; a deselect returns
        // here without redrawing.
        if (tagItem == null || !tagItem.isSelected) {
            return;
        }
        // Example: pid p1 holds ids 3 and 5 with 3 selected; tapping 5 sets 5 to true and 3 to
        // false.
        for (CourseSubModel course : subCourseMap.get(tagItem.pid)) {
            if (course.id.equals(tagItem.id)) {
                course.isSelected = true;
            } else {
                course.isSelected = false;
            }
        }
        // Every category view is redrawn, since a cleared item can sit in a different category
        // with the same pid.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (contentLayout.getChildAt(i) instanceof LearnCourseClassView) {
                ((LearnCourseClassView) contentLayout.getChildAt(i)).initData();
            }
        }
    }

    /**
     * 确定保存修改
     */
    private void confirmSave() {
        // With no remaining-choice count there is nothing to warn about, so the selection is sent
        // at once.
        if (remainChoices < 0) {
            submitSelection();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The message is formatted with the remaining count; choosing cancel only closes the
            // dialog.
            builder.setMessage(String.format(getString(R.string.activity_learncoursechange_chancestip_string), remainChoices));
            builder.setPositiveButton(getString(R.string.info_btn_commit_string), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitSelection();
                }
            });
            builder.setNegativeButton(getString(R.string.info_btn_cancle_string), null);
            builder.show();
        }
    }

    /**
     * 提交选择的课程
     */
    private void submitSelection() {
        if (isLoading) {
            return;
        }
        // An empty list of courses yields an empty string, so this check also stops a submit
        // before any load has set maxChoices.
        String subs = getSelectedIds();
        if (TextUtils.isEmpty(subs)) {
            ToastUtil.showToast(getApplicationContext(), R.string.activity_learncoursechange_selectnull_string,
                    1000);
            return;
        }
        // Example: "3,5,8" splits into 3 ids and is refused when maxChoices is 2.
        if (subs.split(",").length > maxChoices) {
            ToastUtil.showToast(getApplicationContext(), String.format(
                    getString(R.string.activity_learncoursechange_selectlimit_string), maxChoices),
                    1000);
            return;
        }

        RequestParams requestParams = new RequestParams();
        // The picked ids go as one comma-joined "sub" parameter.
        requestParams.put("sub", subs);
        UrlConfig appUrls = new UrlConfig();
        HttpHelper.requestWithParams(appUrls.learnChangeUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                getStatusTip().show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hide();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtil.showToast(LearnChangeCourseActivity.this.getApplicationContext(), R.string.inf_connect_server_fail,
                        1000);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Only a 200 status is read; other success codes show nothing.
                if (statusCode == 200) {
                    String result = "";
                    try {
                        // If decoding fails, result stays empty and nothing below is shown.
                        result = new String(responseBody, "UTF-8");
                    } catch (Exception e) {
                    }
                    InterfaceResponseBase res = null;
                    try {
                        res = gson.fromJson(result, InterfaceResponseBase.class);
                    } catch (Exception e) {
                        ToastUtil.showToast(LearnChangeCourseActivity.this.getApplicationContext(), R.string.info_json_error,
                                1000);
                    }
                    if (res != null) {
                        // On state "1" the event is posted before finish so other listeners can
                        // refresh their course data.
                        if ("1".equals(res.state)) {
                            EventBus.getDefault().post(new OnChangeCourseEvent());
                            finish();
                        } else {
                            //错误消息提示
                            ToastUtil.showToast(LearnChangeCourseActivity.this.getApplicationContext(), res.errmsg,
                                    1000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins the ids of the selected items in courseList order; example: ids 3 and 8 build "3,8,"
     * and the trailing comma is cut to give "3,8". Returns "" when nothing is selected.
     */
    private String getSelectedIds() {
        String subs = "";
        for (CourseSubModel tag : courseList) {
            if (tag.isSelected) {
                subs += tag.id + ",";
            }
        }
        if (!TextUtils.isEmpty(subs) && subs.endsWith(",")) {
            subs = subs.substring(0, subs.length() - 1);
        }

        return subs;
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // Right button carries the save text and opens confirmSave; the left button goes back.
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_learncoursechange_save_string), 0);

        appTitle.setAppTitle(getString(R.string.activity_learncoursechange_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // Taps that TimeUtil.isFastClick flags are dropped, so a quick double tap cannot
                // open two dialogs.
                if (!TimeUtil.isFastClick()) {
                    confirmSave();
                }
            }
        });
    }

}
