/*
 * Shows one demand, identified by the DEMANDIDFLAG string extra, as a header card above a
 * pull-to-refresh list of teacher replies. A pull in either direction calls initData. initData
 * fetches the demand, rebuilds the header card, sets the adapter's check and buy flags, and
 * replaces the whole list. isLoading blocks overlapping requests: onStart sets it, and onFinish,
 * the posted refresh-complete runnable and cancleRequest clear it. A teacher-service purchase
 * event marks the teacher at the adapter's saved position as bought. Pressing back while progress
 * is showing cancels the request instead of leaving.
 */
package com.melrinia.kycoach.ui.demand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kybaseapp.model.event.OnTeacherServiceBuyEvent;
import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.RequirementTeacherItem;
import com.melrinia.kycoach.model.httpinterface.RequirementItemResponse;
import com.melrinia.kycoach.ui.adapter.DemandInfoAdapter;
import com.melrinia.kycoach.util.CoachUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandInfoActivity extends KyBaseActivity {


    private MyAppTitle mNewAppTitle;
    /**
     * Intent extra key for the demand id. Callers must put a non-empty string under it, or
     * checkIntentParams closes the screen.
     */
    public static String DEMANDIDFLAG = "DEMANDIDFLAG";
    private PullToRefreshListView llSolveList;
    private DemandInfoAdapter mAdapter;
    private List<RequirementTeacherItem> mDataList;
    private boolean isLoading = false;
    /**
     * Holds the last non-null response, and initData reads the header fields from it.
     */
    RequirementItemResponse response;
    private LinearLayout llDemandInfo;
    private boolean isParamsOk = true;
    private boolean buyState;
    private String demandId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When parameter checking has failed, checkIntentParams has already called finish, so no
        // title or load is started.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        setMyAppTitle();
        // Puts the list into its refreshing state without scrolling. The refresh listener then
        // runs, and that performs the first initData.
        llSolveList.setRefreshing(false);

    }

    @Override
    protected boolean checkIntentParams() {
        try {
            // The try block keeps a failure reading the intent from ending onCreate. demandId then
            // stays empty, or becomes null if the extra is absent.
            demandId = getIntent().getStringExtra(DEMANDIDFLAG);
        } catch (Exception e) {
        }
        // TextUtils.isEmpty covers both null and "", so either one ends in a toast saying the
        // parameters are wrong, followed by finish.
        if (TextUtils.isEmpty(demandId)) {
            isParamsOk = false;
            CustomToast.makeText("参数错误！", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_demand_info_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_demand_info;
    }

    @Override
    protected void initViews() {
        llDemandInfo = findView(R.id.llDemandInfo);
        llSolveList = findView(R.id.solve_list);
        // Allows pulling from both the top and the bottom, but there is no paging: both directions
        // reload the same single demand.
        llSolveList.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initOthers() {
        mDataList = new ArrayList<>();
        mAdapter = new DemandInfoAdapter(mDataList, this);
        llSolveList.setAdapter(mAdapter);
    }


    @Override
    protected void initListener() {
        llSolveList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Skips a new request while one is running, and initData checks the same flag
                // again.
                if (!isLoading) {
                    initData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isLoading) {
                    initData();
                }
            }
        });
    }

    private void initData() {
        if (isLoading) {
            return;
        }
        // Substitutes demandId into the demand-info URL template.
        String url = String.format(new Constant().INTERFACE_URL_GET_DEMAND_INFO, demandId);
        // The request is tagged with the simple class name, so onDestroy and cancleRequest can
        // cancel it under the same tag.
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<RequirementItemResponse>() {
            @Override
            public void onStart() {
                getStatusTip().showProgress();
                isLoading = true;
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Posts refresh completion to the list's queue and also hides progress and resets
                // isLoading directly, so both are cleared whether or not the posted runnable has
                // run yet.
                stopListRefreshStatus();
                getStatusTip().hideProgress();
                isLoading = false;
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, RequirementItemResponse response1) {
                if (response1 == null) {
                    return;
                }
                response = response1;
                if (response == null) {
                    return;
                }
                // A new header card is inflated on each success. removeAllViews below keeps only
                // the newest one in llDemandInfo.
                View itemview = View.inflate(getApplicationContext(),R.layout.view_demand_item,null);
                itemview.findViewById(R.id.llTopLine).setVisibility(View.GONE);
                TextView tvSchnames = itemview.findViewById(R.id.tvSchnames);
                TextView tvSpename = itemview.findViewById(R.id.tvSpename);
                TextView tvCname = itemview.findViewById(R.id.tvCname);
                ImageView ivUserIcon = itemview.findViewById(R.id.ivUserIcon);
                TextView tvUname = itemview.findViewById(R.id.tvUname);
                TextView tvCtime = itemview.findViewById(R.id.tvCtime);
                TextView tvTitle = itemview.findViewById(R.id.tvTitle);
                TextView tvContent = itemview.findViewById(R.id.tvContent);
                TextView tvTotal = itemview.findViewById(R.id.tvTotal);
                CoachUtility.setStudentIconByTid(ivUserIcon, response.res.uid, 40);
                tvSchnames.setText(response.res.schname);
                tvSpename.setText(response.res.spename);
                tvCname.setText(response.res.cname);
                tvUname.setText(response.res.uname);
                // ctime is a string of epoch seconds. Multiplying by 1000L gives milliseconds for
                // the relative-time format, so "120" becomes 120000.
                tvCtime.setText(TimeUtil.getThreadTimeFormat(Long.parseLong(response.res.ctime) * 1000L, System.currentTimeMillis()));
                tvTitle.setText(response.res.title);
                tvContent.setText(response.res.content);
                // Concatenating with "" turns the teacher count into text, so it is not taken as a
                // resource id by setText(int).
                tvTotal.setText("" + response.res.teachers.list.size());

                llDemandInfo.removeAllViews();
                llDemandInfo.addView(itemview);

                mAdapter.setCheckState(response.res.islook);
                // Only the exact string "1" turns the buy state on. Any other value, including
                // null, turns it off, and calling equals on the literal avoids a null dereference.
                if ("1".equals(response.res.state)) {
                    mAdapter.setBuyState(true);
                } else {
                    mAdapter.setBuyState(false);
                }
                // Each response replaces the shown rows, even one with no teachers.
                mDataList.clear();
                mDataList.addAll(response.res.teachers.list);
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * stop pull to refresh
     */
    private void stopListRefreshStatus() {
        llSolveList.post(new Runnable() {
            @Override
            public void run() {
                llSolveList.onRefreshComplete();
                getStatusTip().hideProgress();
                isLoading = false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any request still running under this class's tag once the activity is destroyed.
        BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnTeacherServiceBuyEvent event) {
        if (event == null) {
            return;
        }
        // Requires the adapter's saved position to be a valid index into mDataList.
        RequirementTeacherItem bean = mDataList.get(mAdapter.getSavePosition());
        String tid = bean.tid;
        if (("" + event.serviceID).equals(tid)) {
            // Looks up a view inside the list whose id equals the saved position. The bean and the
            // adapter are updated only when that view is found.
            ImageView buyIV = (ImageView) llSolveList.findViewById(mAdapter.getSavePosition());
            if (buyIV != null) {
                bean.buy = "1";
                buyIV.setImageResource(R.drawable.melrinia_demand_already_buy);
                mAdapter.setBuyState(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        mNewAppTitle.setAppTitle(getString(R.string.activity_demand_info_string));
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DemandInfoActivity.this.onBackPressed();
            }
        });

    }

    /**
     * 取消所有请求
     */
    private void cancleRequest() {
        // Uses the same tag as the request in initData, so this cancels that request.
        BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
        getStatusTip().hideProgress();
        isLoading = false;

    }


    @Override
    public void onBackPressed() {
        // A visible progress tip means a request is running. The first back press cancels it, and
        // a later press leaves the screen.
        if (getStatusTip().isShowing()) {
            cancleRequest();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Records the click for analytics only; there is no other click handling here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
