/*
 * Shows the user's teachers in a pull-to-refresh list that pages through a server endpoint by
 * start offset, and shows schedule and reply badge counts taken from the application-wide notice
 * model. Every load runs loadTeachers, then the HTTP handler callbacks, then parseTeacherList,
 * which replaces or extends teacherList in place. The adapter reads teacherList directly, so
 * notifyDataSetChanged is enough to redraw. The isLoading flag and pendingRefreshBase are shared
 * by the pull callbacks, the handler and cancelLoading. Opening a related screen can clear a badge
 * counter and post OnResetNoticeShowEvent so other subscribers redraw. The empty-list view also
 * lets the user send a reservation form.
 */
package com.garrora.melrinia.ui.activity.coach;

import com.garrora.melrinia.UrlConfig;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.TeacherListAdapter;
import com.garrora.melrinia.bean.MyTeacherInfoModel;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.MyTeacherInfoResponse;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.activity.school.CourseTableActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initData; its homeNoticeModel holds the counters that refreshBadges reads and
     * onClick clears.
     */
    private KYApplication app;

    private View emptyListView;

    private PullToRefreshListView listView;

    private Button reserveButton;

    private Button enterXiaoguanButton;

    private Button callButton;

    private TextView titleText;

    private TextView rightTitleText;

    private View emptyView;

    private ImageView emptyTipImage;

    private TextView emptyTipText;

    private TextView curriculumBadge;

    private TextView demandBadge;

    /**
     * Shared with teacherListAdapter and changed only in place, so the adapter always sees the
     * current items; its size is the offset for the next page.
     */
    private List<MyTeacherInfoModel> teacherList;

    private TeacherListAdapter teacherListAdapter;

    /**
     * Set only by the two pull callbacks and never cleared, so after the first pull every later
     * load, including the initial or retry load, also calls completeRefresh on it.
     */
    private PullToRefreshBase<?> pendingRefreshBase;

    private TextView demandTextView;

    MyTeacherInfoResponse teacherInfoResponse;

    private AlertDialog reserveDialog;

    private EditText nameEdit;

    private EditText phoneEdit;

    private EditText qqEdit;

    /**
     * Set true in the load handler's onStart and cleared in onFinish, completeRefresh and
     * cancelLoading; pull gestures made while it is true start no request.
     */
    private boolean isLoading = false;

    private AppUtil loadStateHelper = new AppUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteacherlist);
        bindViews();
        setListeners();
        initData();
        sendView(getString(R.string.activity_teacher_list_string));
        refreshBadges();
    }

    /**
     * EventBus calls this for each OnResetNoticeShowEvent delivered to this activity, including
     * ones posted by this activity's own onClick, and it redraws the badges from the shared
     * counters.
     */
    public void onEvent(OnResetNoticeShowEvent event) {
        if (event != null) {
            refreshBadges();
        }
    }

    /**
     * Both badges are hidden first, so a counter that has dropped to zero ends up hidden; for
     * example schedu 3 and reply 0 show "3" on the curriculum badge and hide the demand badge.
     */
    private void refreshBadges() {
        curriculumBadge.setVisibility(View.GONE);
        demandBadge.setVisibility(View.GONE);
        if (app.homeNoticeModel != null) {
            if (app.homeNoticeModel.schedu > 0) {
                curriculumBadge.setText(app.homeNoticeModel.schedu + "");
                curriculumBadge.setVisibility(View.VISIBLE);
            }
            if (app.homeNoticeModel.reply > 0) {
                demandBadge.setText(app.homeNoticeModel.reply + "");
                demandBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindViews() {
        listView = (PullToRefreshListView) findViewById(R.id.src_data);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which appends the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        demandTextView = (TextView) findViewById(R.id.tvDemand);
        curriculumBadge = (TextView) findViewById(R.id.tvMycurriculum);
        demandBadge = (TextView) findViewById(R.id.tvDemand);
        // Inflated on its own rather than found in the activity layout; it is shown only after a
        // load leaves the list empty, so its three buttons are looked up inside it.
        emptyListView = View.inflate(getApplicationContext(), R.layout.view_empty_teacherlist, null);
        reserveButton = (Button) emptyListView.findViewById(R.id.bt_reserve_teacher);
        enterXiaoguanButton = (Button) emptyListView.findViewById(R.id.bt_enter_xiaoguan);
        callButton = (Button) emptyListView.findViewById(R.id.bt_call);
        titleText = (TextView) findViewById(R.id.myapptitle_Title);
        rightTitleText = (TextView) findViewById(R.id.myapptitle_RightButton_textview);
        emptyView = findViewById(R.id.activity_myteacherlist_emptyview);
        emptyTipImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyTipText = (TextView) findViewById(R.id.common_load_empty_tiptext);
    }

    private void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skipping the gesture while a load runs avoids a second request for the same
                // offset.
                if (!isLoading) {
                    pendingRefreshBase = refreshView;
                    loadTeachers(true); // 刷新
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    pendingRefreshBase = refreshView;
                    loadTeachers(false); // 加载
                }
            }
        });
        findViewById(R.id.rlCurriculumlist).setOnClickListener(this);
        findViewById(R.id.rlMycurriculum).setOnClickListener(this);
        findViewById(R.id.rlDemand).setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        enterXiaoguanButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        findViewById(R.id.myapptitle_leftbutton_wraper).setOnClickListener(this);
        findViewById(R.id.myapptitle_RightButtonWraper).setOnClickListener(this);
        // Tapping either the tip image or the tip text retries the load.
        emptyTipImage.setOnClickListener(retryClickListener);
        emptyTipText.setOnClickListener(retryClickListener);
    }

    /**
     * Posting to the pull view's queue runs the stop-refresh after the current callback has
     * returned, on the UI thread; it also hides the status tip and clears isLoading a second time.
     */
    private void completeRefresh(PullToRefreshBase<?> refreshView) {
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
                getStatusTip().hide();
                isLoading = false;
            }
        });
    }

    private void initData() {
        titleText.setText(getString(R.string.activity_teacher_list_string));
        rightTitleText.setText(getString(R.string.activity_teacher_list_mycoursetable));
        app = KYApplication.getInstance();
        teacherList = new ArrayList<MyTeacherInfoModel>();
        teacherListAdapter = new TeacherListAdapter(teacherList, this);
        listView.setAdapter(teacherListAdapter);
        loadTeachers(true);
    }

    /**
     * The start offset is 0 for a refresh or the current list size for a page. For example, with
     * 20 teachers loaded a pull-up formats 20 into teacherListUrl, and parseTeacherList appends
     * the reply.
     */
    private void loadTeachers(final boolean isRefresh) {
        UrlConfig urls = new UrlConfig();
        int startIndex = isRefresh ? 0 : teacherList.size();
        String url = String.format(urls.teacherListUrl, startIndex);
        HttpHelper.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // The spinner is shown over a transparent background and the error/empty tip is
                // hidden while the request runs.
                getStatusTip().setBackgroundColorRes(R.color.transparent);
                getStatusTip().show();
                emptyView.setVisibility(View.GONE);
                isLoading = true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                if (pendingRefreshBase != null) {
                    completeRefresh(pendingRefreshBase);
                }
                getStatusTip().hide();
                isLoading = false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.log(content);
                // An empty body leaves the list untouched; onFinish still resets the loading
                // state.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The tip view is shown here with the non-failure state (false), where onFailure
                // uses true. parseTeacherList hides it again, so it stays visible only if the body
                // does not parse, the state is not "0", or parsing the full list fails.
                loadStateHelper.setEmptyState(emptyTipImage, emptyTipText, false);
                emptyView.setVisibility(View.VISIBLE);
                InterfaceResponseBase response;
                try {
                    response = gson.fromJson(content, InterfaceResponseBase.class);
                    if (response == null)
                        return;
                } catch (Exception e) {
                    ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                    return;
                }
                // Putting the constant first lets a null state fall to the else branch, which
                // toasts errmsg.
                if ("0".equals(response.state)) {
                    parseTeacherList(content, isRefresh);
                } else {
                    ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On a connection failure the tip is shown with the failure state, and tapping it
                // retries.
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                loadStateHelper.setEmptyState(emptyTipImage, emptyTipText, true);
                emptyView.setVisibility(View.VISIBLE);
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Parses the same body a second time, now as the full response type. A refresh replaces the
     * list and a page appends to it. Any exception, such as a null res or list, is caught and
     * shown as a JSON error toast.
     */
    private void parseTeacherList(String content, boolean isRefresh) {
        try {
            teacherInfoResponse = gson.fromJson(content, MyTeacherInfoResponse.class);
            if (isRefresh) {
                teacherList.clear();
                teacherList.addAll(teacherInfoResponse.res.list);
            } else {
                teacherList.addAll(teacherInfoResponse.res.list);
            }
            // When the list ends up empty, the ListView shows emptyListView with its reserve,
            // enter and call buttons; otherwise that view is hidden.
            if (teacherList.size() == 0) {
                listView.getRefreshableView().setEmptyView(emptyListView);
            } else {
                emptyListView.setVisibility(View.GONE);
            }
            teacherListAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            // Only appended pages pass the server total and the size of this page to
            // showNoMoreToast.
            if (!isRefresh) {
                loadStateHelper.showNoMoreToast(this, teacherInfoResponse.res.total, teacherInfoResponse.res.list.size());
            }
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
        }
    }

    /**
     * Ends the pull animation, passes this activity to HttpHelper.cancelRequests, hides the
     * spinner and clears isLoading, so the next pull can start a request.
     */
    private void cancelLoading() {
        if (pendingRefreshBase != null) {
            completeRefresh(pendingRefreshBase);
        }
        HttpHelper.cancelRequests(this);
        getStatusTip().hide();
        isLoading = false;
    }

    @Override
    public void onBackPressed() {
        // While the spinner shows, Back cancels the request instead of leaving the screen.
        if (getStatusTip().isShowing()) {
            cancelLoading();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so a screen is not opened twice.
        if (TimeUtil.isFastClick()) {
            return;
        }

        Intent intent = null;

        switch (v.getId()) {
            case R.id.rlCurriculumlist:
            case R.id.llRelease:
                intent = new Intent(MyTeacherListActivity.this, DemandHallActivity.class);
                break;
            case R.id.rlMycurriculum:
                // Zeroing the counter, redrawing and posting the event keeps this screen's badge
                // and every other subscriber's display in step.
                if (app.homeNoticeModel != null) {
                    app.homeNoticeModel.schedu = 0;
                    refreshBadges();
                    EventBus.getDefault().post(new OnResetNoticeShowEvent());
                }
                intent = new Intent(MyTeacherListActivity.this, CourseTableActivity.class);
                break;
            case R.id.rlDemand:
                if (app.homeNoticeModel != null) {
                    app.homeNoticeModel.reply = 0;
                    refreshBadges();
                    EventBus.getDefault().post(new OnResetNoticeShowEvent());
                }
                intent = new Intent(MyTeacherListActivity.this, DemandlistActivity.class);
                // Passes "2" under DEMANDLISTFLAG for DemandlistActivity to read.
                intent.putExtra("DEMANDLISTFLAG", "2");
                break;
            case R.id.bt_reserve_teacher:
                showReserveDialog();
                break;
            case R.id.bt_enter_xiaoguan:
                // Opens a chat screen with fixed arguments passed unchanged to ChatActivity.start.
                ChatActivity.start(this, "9720670", "0", "s", "课程顾问");
                break;
            case R.id.bt_call:
                callTeacher();
                break;
            case R.id.myapptitle_leftbutton_wraper:
                onBackPressed();
                break;
            // The title bar's right button clears the schedule counter and opens the course table,
            // just as rlMycurriculum does.
            case R.id.myapptitle_RightButtonWraper:
                // 清除课表提醒
                if (app.homeNoticeModel != null) {
                    app.homeNoticeModel.schedu = 0;
                    refreshBadges();
                    EventBus.getDefault().post(new OnResetNoticeShowEvent());
                }
                intent = new Intent(MyTeacherListActivity.this, CourseTableActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Dials the number shown on the call button's label with hyphens removed; for example, a label
     * of 12-34 dials 1234.
     */
    private void callTeacher() {
        String phoneNum = callButton.getText().toString();
        phoneNum = phoneNum.replaceAll("-", "");
        AppUtil common = new AppUtil();
        common.callPhone(this, phoneNum);
    }

    /**
     * Each call builds a new dialog and rebinds the three fields to the new view, so the commit
     * listener always reads the dialog now shown.
     */
    private void showReserveDialog() {
        reserveDialog = new AlertDialog.Builder(this).create();
        View v = View.inflate(getApplicationContext(), R.layout.view_teacherlist_dialog, null);

        reserveDialog.setCanceledOnTouchOutside(true);
        nameEdit = (EditText) v.findViewById(R.id.et_name);
        phoneEdit = (EditText) v.findViewById(R.id.et_phonenumer);
        qqEdit = (EditText) v.findViewById(R.id.et_qq);
        View commitView = v.findViewById(R.id.ll_commit);
        reserveDialog.setView(v);
        reserveDialog.show();
        commitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone number is trimmed, while the name and QQ values are sent as typed.
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString().trim();
                String qq = qqEdit.getText().toString();
                submitReserve(name, phone, qq);
            }
        });

    }

    /**
     * Checks that the name is not empty and that the phone starts with "1" and has at least 11
     * characters. For example, 13800000000 passes, while 23800000000 and 1380000 each show the
     * phone error. The dialog is dismissed only when the request starts, so after a validation
     * error it stays open for correction.
     */
    private void submitReserve(String username, String phone, String qq) {
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(this, R.string.info_checkuserinfo_nameIllegal_error, Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() < 11) {
            ToastUtil.showToast(this, R.string.info_checkuserinfo_phoneIllegal_error, Toast.LENGTH_LONG);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("state", "1");

        UrlConfig urls = new UrlConfig();
        HttpHelper.post(urls.fudaoEditContactUrl, params, new AsyncHttpResponseHandler() {

            public void onStart() {
                getStatusTip().show();
                if (reserveDialog != null) {
                    reserveDialog.dismiss();
                }
                super.onStart();
            }

            public void onFinish() {
                getStatusTip().hide();
                super.onFinish();
            }

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtil.log(content);
                InterfaceResponseBase response;
                try {
                    response = gson.fromJson(content, InterfaceResponseBase.class);
                    if (response == null)
                        return;
                } catch (Exception e) {
                    ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                    return;
                }
                // State "0" means success; any other state shows the server's errmsg.
                if (!"0".equals(response.state)) {
                    ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
                } else {
                    ToastUtil.showToast(getApplicationContext(), R.string.activity_myteacherlist_reserve_success,
                            1000);
                }
            }
        });
    }

    /**
     * Built by a field initializer, so it already exists when setListeners attaches it during
     * onCreate; each tap that is not a fast repeat reloads from offset 0.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                loadTeachers(true);
            }
        }
    };

}
