/*
 * Shows a paged, pull-to-refresh list of demands filtered by the DEMANDLISTTYPE extra, which
 * defaults to "0". Pulling down reloads from offset 0, and pulling up requests the next page
 * starting at the current row count. Each response is turned into JSON and parsed again in
 * setResponse, which replaces or appends the rows and switches between the list and an empty view.
 * A true Boolean event reloads the first page for types "0", "1" and "2". Tapping the empty view
 * retries. The title bar is shown only for type "2".
 */
package com.melrinia.kycoach.ui.demand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.DemandModel;
import com.melrinia.kycoach.model.httpinterface.DemandResponse;
import com.melrinia.kycoach.ui.adapter.DemandAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandlistActivity extends KyBaseActivity {

    private MyAppTitle mNewAppTitle;
    private PullToRefreshListView src_data;
    private ScrollView activity_mycollection_emptyview;
    private List<DemandModel> mDataList;
    private DemandAdapter mAdapter;
    /**
     * Remembers the refresh view from the latest pull callback. stopListRefreshStatus does nothing
     * while this is still null.
     */
    private PullToRefreshBase mScrollRefreshView;
    private boolean isLoading = false;
    private String listType = "";
    /**
     * The key string is "DEMANDLISTFLAG", not the constant's own name. DemandHallActivity sends
     * its tab types under this key.
     */
    public static final String DEMANDLISTTYPE = "DEMANDLISTFLAG";
    /**
     * These list-type values are passed as-is into the request URL and are checked in onEvent,
     * setUmengAnalyze and setMyAppTitle.
     */
    public static final String DEMANDLIST_ALLLIST = "0";
    public static final String DEMANDLIST_MYABOUTLIST = "1";
    public static final String DEMANDLIST_MYLIST = "2";
    public static final String DEMANDLIST_ENDLIST = "3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
            return;
        }
        setMyAppTitle();
        src_data.setRefreshing(false);
    }

    @Override
    protected boolean checkIntentParams() {
        try {
            // A missing extras bundle throws here and is caught, leaving listType empty.
            listType = getIntent().getExtras().getString(DemandlistActivity.DEMANDLISTTYPE);
        } catch (Exception e) {
        }
        // A null or empty type falls back to "0", so this check never fails and never closes the
        // screen.
        if (TextUtils.isEmpty(listType))
            listType = "0";
        return true;
    }

    @Override
    protected String setUmengAnalyze() {

        // Maps "0", "1" and "2" to page names. "3" and any other value give an empty name.
        return listType.equals("0") ?
                getString(R.string.activity_demand_all_string) : listType.equals("1") ?
                getString(R.string.activity_demand_about_my_string) :
                listType.equals("2") ?
                        getString(R.string.activity_demand_my_string) : "";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_demandlist;
    }

    @Override
    protected void initViews() {
        src_data = findView(R.id.src_data);
        src_data.setMode(PullToRefreshBase.Mode.BOTH);

        activity_mycollection_emptyview = findView(R.id.activity_mycollection_emptyview);
    }

    @Override
    protected void initOthers() {
        mDataList = new ArrayList<>();
        mAdapter = new DemandAdapter(mDataList, this);
        src_data.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!isLoading) {
                    // Stored so that stopListRefreshStatus can post the refresh-complete step
                    // through this view.
                    mScrollRefreshView = refreshView;
                    loadData(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoading) {
                    mScrollRefreshView = refreshView;
                    loadData(false);
                }
            }
        });
        // The empty scroll view and its tip image both send clicks to onClick, which reloads the
        // first page.
        activity_mycollection_emptyview.setOnClickListener(this);
        findViewById(R.id.activity_mycollection_empty_tipimg).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Boolean success) {
        // Only a true value triggers a reload. The end list, type "3", is never reloaded by this
        // event.
        if (!success) {
            return;
        }
        if (listType.equals(DEMANDLIST_ALLLIST) || listType.equals(DEMANDLIST_MYABOUTLIST) || listType.equals(DEMANDLIST_MYLIST)) {
            loadData(true);
        }
    }

    /**
     * stop pull to refresh
     */
    private void stopListRefreshStatus() {
        if (mScrollRefreshView == null) {
            return;
        }
        mScrollRefreshView.post(new Runnable() {
            @Override
            public void run() {
                src_data.onRefreshComplete();
                getStatusTip().hideProgress();
                isLoading = false;
            }
        });
    }

    private void loadData(final boolean isFromHeader) {
        if (isLoading) {
            return;
        }
        // Pulling down starts at offset 0. Pulling up starts at the number of rows already loaded,
        // so with 20 rows the next request uses start 20.
        int start = isFromHeader ? 0 : mDataList.size();
        // Fills the URL template with, in order, the start offset, the list type, the logged-in
        // user's school ids and the spec id.
        String url = String.format(new Constant().INTERFACE_URL_GET_DEMAND_LIST,
                start, listType, ArouterTurn.getLoginService().getSchIDs(),
                ArouterTurn.getLoginService().getSpecID());
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<DemandResponse>() {
            @Override
            public void onStart() {
                getStatusTip().showProgress();
                isLoading = true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Clears the flag right away, and the posted refresh-complete step clears it
                // again.
                getStatusTip().hideProgress();
                isLoading = false;
                stopListRefreshStatus();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, DemandResponse response) {
                if (response == null) {
                    return;
                }
                // The parsed response is written back out to JSON and handed to setResponse, which
                // parses it into a new object. A parse failure there shows the JSON-error toast.
                setResponse(BaseApplication.getApplication().getGson().toJson(response), isFromHeader);
            }
        });
    }

    private void setResponse(String response, boolean isFromHead) {
        DemandResponse newInterfaceResponse;
        try {
            newInterfaceResponse = BaseApplication.getApplication().getGson().fromJson(response, DemandResponse.class);
        } catch (Exception e) {
            CustomToast.makeText(R.string.info_json_error, 1000);
            return;
        }

        if (newInterfaceResponse == null) {
            return;
        }
        // A missing res or list leaves both the rows and the empty-view state unchanged.
        if (newInterfaceResponse.res == null || newInterfaceResponse.res.list == null) {
            return;
        }

        // A header load replaces the list, even when it is empty, and footer loads always append.
        if (isFromHead) {
            mDataList.clear();
            mDataList.addAll(newInterfaceResponse.res.list);
        } else {
            mDataList.addAll(newInterfaceResponse.res.list);
        }
        // Visibility depends on the total row count, so an empty footer page after earlier rows
        // still keeps the list shown.
        if (mDataList.size() == 0) {
            activity_mycollection_emptyview.setVisibility(View.VISIBLE);
            src_data.setVisibility(View.GONE);
        } else {
            activity_mycollection_emptyview.setVisibility(View.GONE);
            src_data.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }


    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        // Only type "2" shows the title bar. The hall tabs send "0", "1" and "3", so the title bar
        // stays hidden inside them.
        if (listType.equals(DEMANDLIST_MYLIST)) {
            mNewAppTitle.setVisibility(View.VISIBLE);
            mNewAppTitle.setAppTitle(getString(R.string.activity_mydemand));
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    DemandlistActivity.this.onBackPressed();
                }
            });
        } else {
            mNewAppTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 取消所有请求
     */
    private void cancleRequest() {
        BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
        getStatusTip().hideProgress();
        isLoading = false;

    }


    @Override
    public void onBackPressed() {
        // As in the detail screen, back first cancels a running request, and only a later press
        // leaves.
        if (getStatusTip().isShowing()) {
            cancleRequest();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated click is still recorded for analytics but returns before any reload.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_mycollection_emptyview || v.getId() == R.id.activity_mycollection_empty_tipimg) {
            // Retries from the first page, which replaces the rows if the request succeeds.
            loadData(true);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
