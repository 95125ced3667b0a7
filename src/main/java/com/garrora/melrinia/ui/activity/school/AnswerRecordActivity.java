/*
 * Shows one course's practice records with the same paging, offline-cache and pull-to-refresh flow
 * as the answer list, but against the sheet URL. isRefreshing and noMoreData decide the skip
 * offset, whether rows are replaced and whether pull-up requests anything. Online pages come back
 * through this activity's onRequestSuccess or onRequestFailure, and offline pages are parsed in a
 * Runnable posted 100 ms later. When an OnExamCompleteEvent arrives, one record is fetched again
 * and its fields are copied into the matching row in place, with no full reload.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.SchollAnswerRecordAdapter;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.api.NetworkUtils;
import com.garrora.melrinia.callback.PageContract;
import com.garrora.melrinia.bean.AnswerRecordBean;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.httpinterface.AnswerRecordResponse;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.CacheCourseInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我的练习记录界面
 */
public class AnswerRecordActivity extends BaseNewActivity implements PullToRefreshBase.OnRefreshListener2 {

    /** 测试logcat关键字 */
    private static String logTag = AnswerRecordActivity.class.getSimpleName();

    //界面控件相关
    private     MyAppTitle titleBar = null;  //标题栏组件
    /**
     * Pull-to-refresh list in BOTH mode, so this activity gets both pull-down and pull-up
     * callbacks.
     */
    private     PullToRefreshListView listView = null;  //练习记录列表组件
    private     SchollAnswerRecordAdapter adapter = null; //列表适配器
    private ArrayList<AnswerRecordBean> recordList = null; //练习记录列表

    //不同界面的基本参数
    private String bid = null; //课程id

    /** 界面加载类变量 */
    private final int pageSize = 20; //请求数据每页请求个数
    /**
     * True after pull-down (skip 0, rows replaced), false after pull-up (skip = recordList.size(),
     * rows appended).
     */
    private boolean isRefreshing = false; //当前是否正在执行刷新动作
    private StatusView statusView = null; //状态显示容器
    /**
     * Set by a page shorter than pageSize, cleared by pull-down; while set, pull-up only shows a
     * toast.
     */
    private boolean noMoreData = false; //是否没有更多数据标志位

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_answer_record_main;
    }

    @Override
    public void initViews() {
        titleBar = (MyAppTitle) findView(R.id.mat_answer_record_title);
        titleBar.initViewsVisible(true, false, true, false, true);
        listView = (PullToRefreshListView) findView(R.id.ptrl_answer_record_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        statusView = (StatusView)findView(R.id.sv_answer_record_status);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initListeners() {
        getIntent().getStringExtra("");
        trackScreen(GAHelper.ga_view_tiku+AnalyticsUtils.pathSeparator+getIntent().getStringExtra("course_name")+AnalyticsUtils.pathSeparator+"练习记录");
        // Registers onEventMainThread for OnExamCompleteEvent; titleBar and listView from
        // initViews are used below.
        EventBus.getDefault().register(this);
        bid = getIntent().getStringExtra("bid");
        titleBar.setAppTitle("练习记录");
        initTitleBar();
        recordList = new ArrayList<>();
        adapter = new SchollAnswerRecordAdapter(this, recordList);
        listView.setAdapter(adapter);
        loadRecords(true);
    }

    /**
     * The event id must be numeric text, since Integer.parseInt throws otherwise; position ends at
     * the last matching index, or stays 0 if no row matches.
     */
    public void onEventMainThread(OnExamCompleteEvent event){

        int position = 0;
        for(int i = 0; i < recordList.size(); i++){
            if(recordList.get(i).getId() == Integer.parseInt(event.getId())){
                position = i;
            }
        }

        // Asks for one record at the found index, e.g. a match at index 7 sends psize=1, skip=7,
        // so the server's row at that offset comes back.
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        params.put("psize", 1);
        params.put("skip", position);
        // This handler gets an inline PageContract instead of this activity, so the reply never
        // reaches the activity's onRequestSuccess, and failures are ignored.
        HttpHelper.sendRequest(new TikuUrls().mySheetUrl, params, new CachedResponseHandler<AnswerRecordResponse>(new TikuUrls().mySheetUrl, new PageContract() {

            @Override
            public void onRequestSuccess(int i, Header[] headers, String s, Object object,String method) {
                ArrayList<AnswerRecordBean> objList = new ArrayList<>();
                AnswerRecordResponse res = (AnswerRecordResponse) object;
                objList = res.res.list;
                // An empty or null page changes nothing.
                if (objList != null && !objList.isEmpty()) {
                    for(int j = 0; j < recordList.size(); j++){
                        // Only rows whose id equals the returned row's id get the twelve copied
                        // fields, so each stays the same object inside the adapter's list.
                        if(recordList.get(j).getId() == objList.get(0).getId()){
                            recordList.get(j).setId(objList.get(0).getId());
                            recordList.get(j).setAll_no(objList.get(0).getAll_no());
                            recordList.get(j).setDay(objList.get(0).getDay());
                            recordList.get(j).setIntro(objList.get(0).getIntro());
                            recordList.get(j).setKid(objList.get(0).getKid());
                            recordList.get(j).setOver_no(objList.get(0).getOver_no());
                            recordList.get(j).setRpercent(objList.get(0).getRpercent());
                            recordList.get(j).setState(objList.get(0).getState());
                            recordList.get(j).setCtime(objList.get(0).getCtime());
                            recordList.get(j).setTitle(objList.get(0).getTitle());
                            recordList.get(j).setType(objList.get(0).getType());
                            recordList.get(j).setRight_no(objList.get(0).getRight_no());
                        }
                    }
                    // Redraws once after all matching rows have been updated.
                    adapter.notifyData(recordList);
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, Throwable throwable,
                                  String s, Object object, String method) {
            }
        }) {
        });
    }
    /**
     *
     * @param showStatusLayout 是否显示状态容器
     */
    private void loadRecords(boolean showStatusLayout){
        // Builds the same params used both as the request body and as the offline cache key.
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        params.put("psize", pageSize);
        if(isRefreshing){
            params.put("skip", 0);
        } else {
            // Example: 20 rows loaded, so a pull-up sends skip=20 for the second page.
            params.put("skip", recordList.size());
        }
        int netStatusCode = NetworkUtils.getNetworkType(getApplicationContext());
        // A -1 network type switches to the cached response and returns before any request.
        if(netStatusCode == -1){
            String url = new TikuUrls().mySheetUrl;
            String addstring = params.toString().trim();
            // Appends the params with "&" if the URL already has a query, else "?", producing the
            // key passed to loadCourseInfo.
            if(!addstring.equals("") && !addstring.equals("?")){
                url = url + (url.contains("?")?"&":"?") + addstring;
            }
            CacheCourseInfo cci = new CacheCourseInfo(getApplicationContext());
            final String data = cci.loadCourseInfo(url);
            // An empty cache result with rows present shows a toast, closes the indicator after
            // 100 ms and returns; with no rows it shows ERROR and continues.
            if(data.equals("")){
                if(recordList.size() == 0) {
                    statusView.setStatus(StatusView.StatusViewState.ERROR);
                } else {
                    showToast("请求失败,请查看网络环境");
                    //假设请求失败，直接唤醒下拉刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    },100);
                    return;
                }
            }
            // Parsing is deferred 100 ms; finally closes the pull indicator on every path, and any
            // exception shows the failure toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AnswerRecordResponse res = gson.fromJson(data,AnswerRecordResponse.class);
                        ArrayList<AnswerRecordBean> objList = new ArrayList<>();
                        objList = res.res.list;
                        if(objList != null){
                            if (objList.size() < pageSize) {
                                noMoreData = true;
                            }
                        }
                        // On refresh the old rows are removed before the cached page is added.
                        if (isRefreshing) {
                            recordList.clear();
                        }
                        Log.d(logTag,"data size = " + objList.size());
                        recordList.addAll(objList);
                        adapter.notifyData(recordList);
                        //隐藏状态页显示
                        if (recordList.size() == 0) {
                            statusView.setStatus(StatusView.StatusViewState.NOTHING);
                        } else {
                            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                        }
                    }catch (Exception e){
                        showToast("请求失败,请查看网络环境");
                    }finally {
                        listView.onRefreshComplete();
                    }
                }
            },100);
            return;
        }
        // LOADING is shown only for the first load and for retries from the status image.
        if(showStatusLayout){
            statusView.setStatus(StatusView.StatusViewState.LOADING);
        }
        // Passes this activity as callback together with context and params, so replies arrive in
        // onRequestSuccess or onRequestFailure below.
        HttpHelper.sendRequest(new TikuUrls().mySheetUrl, params, new CachedResponseHandler<AnswerRecordResponse>(new TikuUrls().mySheetUrl, this, getApplicationContext(), params) {
        });
    }

    @Override
    public void onRequestFailure(int i, Header[] headers, Throwable throwable, String s, Object exception, String method) {
        // With an empty list the ERROR page is shown; otherwise a toast appears and the existing
        // rows stay.
        if(recordList.size() == 0) {
            statusView.setStatus(StatusView.StatusViewState.ERROR);
        } else {
            showToast("请求失败,请查看网络环境");
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onRequestSuccess(int i, Header[] headers, String s, Object object, String method) {
        Log.d(logTag,"S = " + s);
        if(method == new TikuUrls().mySheetUrl){
            ArrayList<AnswerRecordBean> objList = new ArrayList<>();
            AnswerRecordResponse res = (AnswerRecordResponse) object;
            // A null response or body leaves the list and status unchanged. listView.onRefreshComplete() below
            // still runs.
            if (res != null) {
                if (res.res != null) {
                    objList = res.res.list;
                    if (objList != null) {
                        // A page shorter than pageSize marks the end, so later pull-ups make no
                        // request.
                        if (objList.size() < pageSize) {
                            noMoreData = true;
                        }
                    }
                    // A refresh clears rows even when the page list is null, in which case the
                    // status becomes NOTHING.
                    if (isRefreshing) {
                        recordList.clear();
                    }
                    if (objList != null) {
                        recordList.addAll(objList);
                    }
                    adapter.notifyData(recordList);
                    //隐藏状态页显示
                    if (recordList.size() == 0) {
                        statusView.setStatus(StatusView.StatusViewState.NOTHING);
                    } else {
                        statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
                    }
                }
            }
        }
        listView.onRefreshComplete();
    }

    @Override
    public String getPageName() {
        return logTag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicking the status image reloads with LOADING shown, using the current isRefreshing
            // value for skip.
            case R.id.list_status_image:
                loadRecords(true);
                break;
            default:
                break;
        }
    }
    /**
     * 初始化标题栏信息
     */
    private void initTitleBar(){
        try {
            titleBar.setLeftButton(R.drawable.melrinia_back, "");
            // Any exception while setting up the title bar is only printed, and the back button
            // calls onBackPressed.
            titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets paging so the next load asks for skip 0 and replaces the list; clearing
        // noMoreData allows more pages again.
        isRefreshing = true;
        noMoreData = false;
        loadRecords(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With noMoreData set, a toast appears and the indicator is closed 100 ms later without
        // any request.
        if (noMoreData) {
            showToast("已经没有更多了");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);
        } else {
            // Pull-up appends, so the skip becomes the current record count.
            isRefreshing = false;
            loadRecords(false);
        }
    }
}
