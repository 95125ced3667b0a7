/*
 * Shows one course's answer list, 20 rows per page. Rows come from the ask URL when online, or
 * from a locally cached response looked up by the full query URL when offline. Pull-down sets
 * isRefreshing, which sends skip 0 and replaces the rows; pull-up appends from skip = current row
 * count until a page shorter than pageSize sets noMoreData. Online replies reach onRequestSuccess
 * or onRequestFailure through CachedResponseHandler with this activity as callback, while offline
 * data is parsed in a Runnable posted 100 ms later. A PraiseEvent patches reply counts in place,
 * and tapping a row opens CourseVideoActivity for that row's section.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.SchollAnswerQuestionAdapter;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.api.NetworkUtils;
import com.garrora.melrinia.bean.AnswerCommunityListBean_Temp;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.PraiseEvent;
import com.garrora.melrinia.bean.httpinterface.AnswerResponse;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.CacheCourseInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 我的答疑列表界面
 */
public class AnswerQuestionActivity extends BaseNewActivity implements AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener2{

    /** 测试logcat输出关键字 */
    private static String logTag = AnswerQuestionActivity.class.getSimpleName();

    //界面控件相关
    private     MyAppTitle titleBar = null;  //标题栏组件
    private     PullToRefreshListView listView = null;  //答疑列表组件
    private     SchollAnswerQuestionAdapter adapter = null; //列表适配器
    private ArrayList<AnswerCommunityListBean_Temp> answerList = null; //答疑列表数据

    /** 不同界面的基本参数 */
    private String bid = null; //课程id

    /** 界面加载类变量 */
    private final int pageSize = 20; //每次请求数据个数
    /**
     * Chooses both the skip sent and whether rows are cleared before adding; pull-down sets it
     * true, pull-up false, and the first load sees false with an empty list, so it still sends
     * skip 0.
     */
    private boolean isRefreshing = false; //当前是否正在执行刷新动作
    private StatusView statusView = null; //状态显示容器
    /**
     * Set when a page returns fewer than pageSize rows, cleared only by pull-down; while set,
     * pull-up sends no request.
     */
    private boolean noMoreData = false; //是否没有更多数据标志位

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_answer_question_main;
    }

    @Override
    public void initViews() {
        titleBar = (MyAppTitle)findView(R.id.mat_answer_question_title);
        titleBar.initViewsVisible(true, false, true, false, true);
        listView = (PullToRefreshListView)findView(R.id.ptrlv_answer_question_listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        statusView = (StatusView) findView(R.id.sv_answer_question_status);
    }

    @Override
    public void initData() {

        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        // Registering here makes onEventMainThread receive PraiseEvent posts; this method uses
        // titleBar and listView, so initViews must have run first.
        EventBus.getDefault().register(this);
        trackScreen(GAHelper.ga_view_tiku + AnalyticsUtils.pathSeparator + getIntent().getStringExtra("course_name") + AnalyticsUtils.pathSeparator + "答疑");
        answerList = new ArrayList<>();
        bid = getIntent().getStringExtra("bid");

        titleBar.setAppTitle("答疑");
        initTitleBar();
        adapter = new SchollAnswerQuestionAdapter(this, answerList);
        listView.setAdapter(adapter);
        loadAnswers(true);
    }

    /**
     * 加载我的答疑数据，无网络时读取缓存
     * @param showStatus 是否需要显示状态,传true时显示状态，传false时不显示
     */
    private void loadAnswers(boolean showStatus){
        RequestParams params = new RequestParams();
        params.put("bid",bid);
        params.put("psize",pageSize);
        // Example: with 40 rows shown, a pull-up sends skip=40, psize=20, while a pull-down always
        // sends skip=0.
        if(isRefreshing){
            params.put("skip",0);
        } else {
            params.put("skip",answerList.size());
        }
        int netStatusCode = NetworkUtils.getNetworkType(getApplicationContext());
        // A -1 network type takes the offline path, which reads the cache and returns before any
        // request is sent.
        if(netStatusCode == -1){
            String url = new TikuUrls().myAskUrl;
            String addstring = params.toString().trim();
            // Builds the lookup key: params are appended with "&" if the URL already has a query,
            // else "?", e.g. base + "?bid=…&psize=20&skip=0".
            if(!addstring.equals("") && !addstring.equals("?")){
                url = url + (url.contains("?")?"&":"?") + addstring;
            }
            CacheCourseInfo cci = new CacheCourseInfo(getApplicationContext());
            final String data = cci.loadCourseInfo(url);
            // An empty cache result with rows already shown gives a toast, closes the pull
            // indicator after 100 ms and returns; with no rows it shows ERROR and goes on.
            if(data.equals("")){
                if(answerList.size() == 0) {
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
            // Parsing runs in a Runnable posted with a 100 ms delay; the finally block closes the
            // pull indicator on every outcome, and any exception shows the failure toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AnswerResponse res = gson.fromJson(data,AnswerResponse.class);
                        ArrayList<AnswerCommunityListBean_Temp> objList = new ArrayList<>();
                        objList = res.res.list;
                        if(objList != null){
                            if (objList.size() < pageSize) {
                                noMoreData = true;
                            }
                        }
                        // Rows are cleared only on a refresh that produced a page, so they are
                        // cleared just before the new page is added.
                        if (isRefreshing && objList != null) {
                            answerList.clear();
                        }
                        Log.d(logTag,"data size = " + objList.size());
                        answerList.addAll(objList);
                        adapter.notifyData(answerList);
                        //隐藏状态页显示
                        if (answerList.size() == 0) {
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
        // Only the first load and retries pass true; pull calls pass false because the list shows
        // its own indicator.
        if(showStatus){
            statusView.setStatus(StatusView.StatusViewState.LOADING);
        }
        // The handler gets the URL, this activity as callback, the context and the params; the URL
        // comes back as the method argument checked in onRequestSuccess.
        HttpHelper.sendRequest(new TikuUrls().myAskUrl, params, new CachedResponseHandler<AnswerResponse>(new TikuUrls().myAskUrl, this, getApplicationContext(), params) {
        });
    }

    /**
     * Delivered on the main thread by EventBus, so adapter updates are safe here; every row whose
     * id equals the event id gets the new reply sum.
     */
    public void onEventMainThread(PraiseEvent event){
        if(answerList != null && answerList.size() > 0){
            for(int i= 0; i < answerList.size(); i++){
                if (answerList.get(i).getId().equals(event.getId())){
                    answerList.get(i).getReply().setSums(event.getNumber());
                    adapter.notifyData(answerList);
                }
            }
        }
    }
    @Override
    public void onRequestFailure(int i, Header[] headers, Throwable throwable, String s, Object exception, String method) {
        // With no rows the ERROR page is shown, and clicking its image reloads through onClick;
        // with rows present only a toast is shown and they stay.
        if(answerList.size() == 0) {
            statusView.setStatus(StatusView.StatusViewState.ERROR);
        } else {
            showToast("请求失败,请查看网络环境");
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onRequestSuccess(int i, Header[] headers, String s, Object object, String method) {
        Log.d(logTag,"s = " + s);
        // Only responses for the answer list URL change the rows. listView.onRefreshComplete() below runs for
        // every response.
        if(method.equals(new TikuUrls().myAskUrl)) {
            ArrayList<AnswerCommunityListBean_Temp> objList = new ArrayList<>();
            AnswerResponse res = (AnswerResponse)object;
            objList = res.res.list;
            // Clearing before addAll makes a pull-down replace the list; a null page leaves the
            // rows unchanged but still refreshes the adapter and status.
            if (isRefreshing && objList != null) {
                answerList.clear();
            }
            if(objList != null){
                if (objList.size() < pageSize) {
                    noMoreData = true;
                }
                answerList.addAll(objList);
            }
            adapter.notifyData(answerList);
            //隐藏状态页显示
            if (answerList.size() == 0) {
                statusView.setStatus(StatusView.StatusViewState.NOTHING);
            } else {
                statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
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
            // Reloads with the LOADING state shown, keeping the current isRefreshing value for the
            // skip.
            case R.id.list_status_image:
                loadAnswers(true);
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
            // Any exception while setting up the title bar is only printed, so the screen still
            // opens.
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
        // Clearing noMoreData lets pull-ups fetch again after the list is reset.
        isRefreshing = true;
        noMoreData = false;
        loadAnswers(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No request when noMoreData is set; the indicator still has to be closed, here after a
        // 100 ms delay.
        if (noMoreData) {
            showToast("已经没有更多了");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);
        } else {
            isRefreshing = false;
            loadAnswers(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of answerList indexes and position 0 is ignored; e.g.
        // position 3 reads answerList[2].
        if (position != 0) {
            // A sid of 0 gives a toast instead of opening the video screen.
            if(answerList.get(position - 1).getSid() == 0){
                showToast("抱歉，本节已飞到外太空...");
            } else {
                // Copies sid, cid and nid as strings into the section model; the sub-name extra is
                // passed on from this activity's intent, defaulting to "其他".
                CourseChapterSection model = new CourseChapterSection();
                model.sid = "" + answerList.get(position-1).getSid();
                model.cid = "" + answerList.get(position-1).getCid();
                model.id = "" + answerList.get(position-1).getNid();
                Intent videoIntent = new Intent(AnswerQuestionActivity.this, CourseVideoActivity.class);
                videoIntent.putExtra("sectionModel",model);
                videoIntent.putExtra("to_answer",true);
                videoIntent.putExtra("COURSE_ID",bid);
                String from_subname = "其他";
                if(getIntent().getStringExtra(CourseVideoActivity.gaSubNameKey) != null){
                    from_subname = getIntent().getStringExtra(CourseVideoActivity.gaSubNameKey);
                }
                videoIntent.putExtra(CourseVideoActivity.gaSubNameKey,from_subname);
                startActivity(videoIntent);
            }
        }
    }
}
