/*
 * Screen listing expired coupons in a pull-to-refresh list that can be pulled from both ends. As
 * on the coupon screen, onCreate builds a CouponOverDuePresenter on this activity and starts it;
 * pulls and clicks go to the presenter, which calls back to fill the list, end the refresh
 * animation, set status content or close. The status layout doubles as the list's empty view, so
 * it shows when the adapter has no rows. finish notifies the presenter before the activity ends.
 */
package com.melrinia.kyorder.ui.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrinia.kyorder.Constant;
import com.melrinia.kyorder.R;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.adapter.CouponListAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 过期的优惠券列表
 */

public class CouponOverDueActivity extends KyBaseActivity implements CouponOverDueConstract.View {
    /**
     * Null if base setup fails, hence the check in finish.
     */
    private CouponOverDueConstract.Presenter mPresenter;
    private MyAppTitle mNewAppTitle = null;
    private PullToRefreshListView mListView = null;
    private CouponListAdapter mAdapter = null;
    private StatusLayout mStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIsInitParamsSuccess() == false)
            return;

        mPresenter = new CouponOverDuePresenter(this);
        mPresenter.onStart();
    }

    @Override
    public void setPresenter(CouponOverDueConstract.Presenter presenter) {
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon_overdue_main;
    }

    @Override
    public void initViews() {
        mListView = (PullToRefreshListView) findView(R.id.ptrlv_coupon_listview);

        // BOTH enables pulling from the top and from the bottom; the listener below tells them
        // apart by the boolean it passes.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mStatusLayout = (StatusLayout) findView(R.id.status_layout);
        // With the status layout as the empty view, its NOTHING and ERROR tips appear whenever the
        // list has no rows.
        mListView.setEmptyView(mStatusLayout);

        // 标题
        setMyAppTitle();
    }

    @Override
    public void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true for a pull from the top, false for a pull from the bottom.
                mPresenter.onListRefresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onListRefresh(false);
            }
        });
    }

    @Override
    public void finish() {
        if (mPresenter != null)
            mPresenter.onViewDestory();

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (R.id.common_load_empty_tipimg == view.getId()) {
            mPresenter.onEmptyClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setMyAppTitle() {
        try {
            mNewAppTitle = (MyAppTitle) findView(R.id.mat_coupon_overdue_title);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle("\u8fc7\u671f\u4f18\u60e0\u52b5");
            mNewAppTitle.setLeftButton(R.drawable.melrinia_back, "");
            // The right title button gets the constant text and no listener is attached to it
            // here.
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View leftBtn) {
                    // Quick repeat taps on the back button are ignored and not tracked.
                    if (TimeUtil.isFastDoubleClick()) return;
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String setUmengAnalyze() {
        return null;
    }

    @Override
    public void initOthers() {

    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void createAdapter(ArrayList<CouponBean> dataList) {
        // Same adapter class as the coupon screen, differing only in the last flag.
        mAdapter = new CouponListAdapter(this, dataList, false, true);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        // Requires createAdapter to have run, since mAdapter starts null.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopListRefreshStatus() {
        if (mListView != null)
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            });
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTipString, String errorTipString) {
        // A null status is ignored, and statuses other than these three leave the layout
        // unchanged.
        if (status == null)
            return;

        switch (status) {
            case NOTHING:
                mStatusLayout.controlDiaplay(status, nothingTipString);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status, errorTipString);
                break;
        }
    }

    @Override
    public void doFinish() {
        finish();
    }
}
