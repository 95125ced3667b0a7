/*
 * Lists the subjects of one course and opens a subject's chapter list when one is tapped. Subjects
 * are reloaded on every onResume, including the first: from the server when a network is
 * available, otherwise from the copy CacheCourseInfo saved for the same URL. Both paths format
 * that URL from the same courseId and courseType and end in parseSubjects, which refills the list
 * shared with the adapter. Going back posts a refresh event on the default EventBus before
 * closing.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseSubjectAdapter;
import com.garrora.melrinia.bean.CourseSubject;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.httpinterface.CourseSubjectListResponse;
import com.garrora.melrinia.TikuUrls;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 课程科目
 */
public class CourseSubjectActivity extends BaseActivity {

    private ListView listView;
    private ArrayList<CourseSubject> subjects;
    private CourseSubjectAdapter adapter;
    // 空白提示
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    // 当前课程
    private String courseId;
    private String courseType;
    // 通用函数
    private AppUtil loader = new AppUtil();
    private MyAppTitle titleBar;
    private ConnectivityUtil networkHelper = new ConnectivityUtil();

    /*
     * (non-Javadoc)
     *
     * @see com.daldaza.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_subject);

        // 参数验证
        courseId = getIntent().getStringExtra("COURSE_ID");
        // Only courseId is checked; courseType is formatted into the URL exactly as the intent
        // supplies it.
        if (TextUtils.isEmpty(courseId)) {
            ToastUtil.showToast(getApplicationContext(), "科目数据错误", 1000);
            finish();
        } else {
            initViews();
            initData();
            initListeners();
            initTitleBar();
            // 统计
            getStatusTip().setBackgroundResource(android.R.color.transparent);
            sendView(GAHelper.ga_view_learn + "");
            sendView(getString(R.string.course_subject_title_string));
            // Only sends a view event for this course's book screen; the list itself is loaded in
            // onResume.
            loadBookSubjects();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldaza.BaseActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so the list is refreshed after coming back from a
        // subject.
        loadSubjects();
    }

    private void initViews() {
        // 初始化控件
        listView = (ListView) findViewById(R.id.activity_coursesubject_list);
        emptyView = findViewById(R.id.activity_subject_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        // 初始化状态
        listView.setEmptyView(emptyView);
    }

    private void initData() {
        courseType = getIntent().getStringExtra("COURSE_TYPE_STR");
        subjects = new ArrayList<CourseSubject>();
        adapter = new CourseSubjectAdapter(this, subjects, courseId);
        listView.setAdapter(adapter);
    }

    private void loadBookSubjects() {
        sendView(GAHelper.ga_view_learn + "" + courseId + "_book");
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TimeUtil.isFastClick()) {
                    // Only CourseSubject items open a subject; any other item the adapter returns
                    // is ignored.
                    if (listView.getAdapter().getItem(position) instanceof CourseSubject) {
                        CourseSubject subject = (CourseSubject) listView.getAdapter().getItem(position);
                        // 跳转
                        Intent intent = new Intent(CourseSubjectActivity.this, CourseChapterSectionActivity.class);
                        intent.putExtra("COURSE_ID", courseId);
                        intent.putExtra("COURSESUBJECT_ID", subject.id);
                        intent.putExtra(CourseVideoActivity.gaBookNameKey, subject.name);
                        startActivity(intent);
                    }
                }
            }
        });
        // Tapping the empty image or text retries through loadSubjects, which chooses network or
        // cache again.
        emptyImage.setOnClickListener(clickListener);
        emptyText.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                loadSubjects();
            }
        }
    };

    private void loadSubjects() {
        // Skipped while a server request runs; the cache path never sets loading.
        if (!loading) {
            if (networkHelper.isNetworkAvailable(getApplicationContext())) {
                fetchSubjects();
            } else {
                loadCachedSubjects();
            }
        }
    }

    /**
     * Set at the start of fetchSubjects and cleared in onFinish after success or failure.
     */
    boolean loading = false;

    private void fetchSubjects() {
        loading = true;
        String url = String.format(new TikuUrls().bookBookListUrl, courseId, courseType);
        HttpHelper.request(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                emptyView.setVisibility(View.GONE);
                getStatusTip().show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
                // Shown unconditionally; the notifyDataSetChanged that follows lets the ListView's
                // empty-view handling hide it again when items exist.
                emptyView.setVisibility(View.VISIBLE);
                getStatusTip().dismiss();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                loader.setEmptyState(emptyImage, emptyText, false);
                if (!TextUtils.isEmpty(content)) {
                    parseSubjects(content);
                    // The raw body is cached under the request URL whenever it is non-empty, even
                    // if parseSubjects found no list in it.
                    new CacheCourseInfo(getApplicationContext()).saveCourseInfo("GetCourseSubjectList", url, content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the list keeps its previous contents; only the empty state switches
                // to its error form.
                loader.setEmptyState(emptyImage, emptyText, true);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }
        });
    }

    /**
     * 解析返回内容
     *
     * @param content
     */
    private void parseSubjects(String content) {
        CourseSubjectListResponse response = null;
        try {
            response = gson.fromJson(content, CourseSubjectListResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
            // Returning here leaves the list and title unchanged.
            return;
        }
        // A null response, which Gson returns for null input such as a missing cache entry,
        // changes nothing.
        if (null != response && null != response.res && null != response.res.list) {
            subjects.clear();
            subjects.addAll(response.res.list);
            adapter.notifyDataSetChanged();
            titleBar.setAppTitle(response.res.title);
        }
    }

    private void loadCachedSubjects() {
        // Must match the URL in fetchSubjects, because the cache is keyed by it.
        String url = String.format(new TikuUrls().bookBookListUrl, courseId, courseType);
        CacheCourseInfo cacheCourseInfo = new CacheCourseInfo(getApplicationContext());
        String strJson = cacheCourseInfo.loadCourseInfo(url);
        parseSubjects(strJson);
    }

    private void initTitleBar() {
        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setLeftButton(0, TikuUrls.padding);
        titleBar.setAppTitle("");
        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // 发送刷新事件
        OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
        // Posted on every back press, including the title's back button, before the normal back
        // handling closes the screen.
        event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
        de.greenrobot.event.EventBus.getDefault().post(event);
        super.onBackPressed();
    }
}
