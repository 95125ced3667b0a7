/*
 * Lists simulation exams for the id in the "bid" intent extra in a pull-to-refresh list, pageSize
 * rows per request. A pull down reloads from the start and a pull up appends the next page; each
 * load uses the network when available and a local cache otherwise. bindList merges each page into
 * items, which backs the adapter. Tapping a row opens SimulationExamDetailActivity and remembers
 * its index, so the EventBus events posted after a registration or purchase reload just that row.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.SimulationExamListAdapter;
import com.garrora.melrinia.api.CachedResponseHandler;
import com.garrora.melrinia.bean.OnSimulationExamBuyEvent;
import com.garrora.melrinia.bean.SimulationExamItemBean;
import com.garrora.melrinia.bean.SimulationExamListRefreshEvent;
import com.garrora.melrinia.bean.httpinterface.SimulationExamListResponse;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusView;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class SimulationExamListActivity extends BaseNewActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private StatusView statusView;
    SimulationExamListAdapter adapter;
    private String examId;
    private MyAppTitle titleBar;
    private int pageSize = 20;
    private ConnectivityUtil networkHelper = new ConnectivityUtil();
    private AppUtil pager = new AppUtil();
    ArrayList<SimulationExamItemBean> items = new ArrayList<SimulationExamItemBean>();
    /**
     * True for pull-down and retry loads, which request skip 0 and replace items; false for
     * pull-up, which requests skip items.size() and appends.
     */
    private boolean isRefresh = true;
    /**
     * Index into items of the row last opened, used by loadItem after an EventBus event.
     */
    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simulation_exam_list;
    }

    @Override
    public void initViews() {
        this.listView = (PullToRefreshListView) findViewById(R.id.activity_simulation_exam_list_listview);
        // BOTH enables pull down to refresh and pull up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.statusView = (StatusView) findViewById(R.id.sv_simulation_list_status);
    }

    @Override
    public String getPageName() {
        return getString(R.string.monthlist_string);
    }

    @Override
    public void initData() {
        listView.setOnRefreshListener(this);
        adapter = new SimulationExamListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        initTitleBar();
        examId = getIntent().getStringExtra("bid");
        // LOADING stays until bindList or a request callback sets another state.
        statusView.setStatus(StatusView.StatusViewState.LOADING);
        loadData();
        loadFromWeb();
    }

    private void initTitleBar() {
        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setLeftButton(0, TikuUrls.padding);
        titleBar.setAppTitle(getString(R.string.monthlist_string));
        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    private void loadData() {
        if (this.networkHelper.isNetworkAvailable(getApplicationContext()) == true) {
            this.loadFromNetwork();
        } else {
            this.loadFromCache();
        }
    }

    private void loadFromNetwork() {
        String url = new TikuUrls().tikuExamListUrl;
        final RequestParams requestParams = new RequestParams();
        requestParams.add("bid", this.examId);
        requestParams.add("psize", "" + pageSize);
        if (isRefresh) {
            requestParams.add("skip", "" + 0);
        } else {
            // For a pull-up with 40 rows loaded, the request asks for psize 20 and skip 40.
            requestParams.add("skip", "" + items.size());
        }
        HttpHelper.get(url, requestParams, new CachedResponseHandler<SimulationExamListResponse>(
                url, this, getApplicationContext(),
                requestParams) {
        });
    }

    private void loadFromWeb() {
        // Only records a screen view, under a path of the sheet-list view name, examId and two
        // empty segments; no data is loaded here.
        trackScreen(GAHelper.ga_view_simulationsheetlist + AnalyticsUtils.pathSeparator + examId + AnalyticsUtils.pathSeparator
                + "" + AnalyticsUtils.pathSeparator + "");
    }

    private void loadFromCache() {
        String url = new TikuUrls().tikuExamListUrl;
        if (isRefresh) {
            // The cache key repeats the network query in the same order, so page one for bid "3"
            // is looked up with "?bid=3&psize=20&skip=0".
            url += "?bid=" + examId + "&psize=" + pageSize + "&skip=" + 0;
        } else {
            url += "?bid=" + examId + "&psize=" + pageSize + "&skip=" + items.size();
        }
        CacheCourseInfo cache = new CacheCourseInfo(getApplicationContext());
        String jsonString = cache.loadCourseInfo(url);
        if (jsonString.equals("")) {
            statusView.setStatus(StatusView.StatusViewState.NOTHING);
        }
        SimulationExamListResponse data = null;
        data = gson.fromJson(jsonString, SimulationExamListResponse.class);
        bindList(data);
    }

    @Override
    public void onRequestSuccess(int statusCode, Header[] headers, String rawJsonResponse,
            Object rawJsonData, String url) {
        // With no parsed body the refresh animation stops, and NOTHING appears only if no rows are
        // shown yet.
        if (rawJsonData == null) {
            if (items.size() <= 0) {
                statusView.setStatus(StatusView.StatusViewState.NOTHING);
            } else {
                statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
            }
            listView.onRefreshComplete();
        } else {
            if (url.equals((new TikuUrls().tikuExamListUrl))) {
                SimulationExamListResponse data = (SimulationExamListResponse) rawJsonData;
                bindList(data);
            }
        }
    }

    private void bindList(SimulationExamListResponse data) {
        if (data == null) {
            statusView.setStatus(StatusView.StatusViewState.NOTHING);
            listView.onRefreshComplete();
        } else {
            // A refresh replaces all rows with the new page; a pull-up first passes total and
            // psize to showEndOfListToast, then appends.
            if (isRefresh) {
                this.items.clear();
                this.items.addAll(data.res.list);
            } else {
                pager.showEndOfListToast(this, data.res.total, data.res.psize);
                this.items.addAll(data.res.list);
            }

            // The adapter update and the end of the refresh animation both run 100 ms later,
            // posted to a Handler on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);

            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
            // The status ends as NOTHING when the merged list is empty, otherwise hidden.
            if (items.size() == 0) {
                statusView.setStatus(StatusView.StatusViewState.NOTHING);
            }
        }
    }

    @Override
    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable,
            String rawJsonResponse, Object rawJsonData, String url) {
        // ERROR is shown only when no rows exist, so rows loaded earlier stay visible after a
        // failed page.
        if (items.size() <= 0) {
            statusView.setStatus(StatusView.StatusViewState.ERROR);
        } else {
            statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the status image retries as a full refresh.
            case R.id.list_status_image:
                isRefresh = true;
                statusView.setStatus(StatusView.StatusViewState.LOADING);
                loadData();
                break;
        }
    }

    /**
     * Both handlers reload the row at currentPosition after the detail page reports a registration
     * or purchase.
     */
    public void onEvent(SimulationExamListRefreshEvent event) {
        if(event != null) {
            loadItem(currentPosition);
        }
    }

    public void onEvent(OnSimulationExamBuyEvent event){
        if(event!= null) {
            loadItem(currentPosition);
        }
    }

    private void loadItem(final int position) {
        String url = String.format(new TikuUrls().tikuExamListUrl,examId,1,position);
        // Fetches one row, psize 1 at skip position, through its own handler, so the reply
        // bypasses onRequestSuccess and bindList, and failures are ignored.
        final RequestParams requestParams = new RequestParams();
        requestParams.add("bid", this.examId);
        requestParams.add("psize", "" + 1);
        requestParams.add("skip", "" + position);
        HttpHelper.get(url, requestParams, new
        BaseJsonHttpResponseHandler<SimulationExamListResponse>() {
            @Override
            protected SimulationExamListResponse parseResponse(String rawJsonData)
                    throws Throwable {
                return new Gson().fromJson(rawJsonData,SimulationExamListResponse.class);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String rawJsonData, SimulationExamListResponse response) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SimulationExamListResponse response) {
                // The row is replaced only when the list still has that index and exactly one item
                // came back.
                if(response != null && position < items.size() && response.res.list.size() == 1) {
                    items.set(position,response.res.list.get(0));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SimulationExamDetailActivity.class);
        // The list reports positions one ahead of items, so position 1 opens items[0];
        // currentPosition keeps that index for loadItem.
        intent.putExtra("gid", items.get(position - 1).gid);
        intent.putExtra("tid",items.get(position - 1).tid);
        startActivity(intent);
        currentPosition = position - 1;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshview) {
        isRefresh = true;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isRefresh = false;
        loadData();
    }

}
