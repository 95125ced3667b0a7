/*
 * Shows the products linked to an exam paper in a list fed by SheetBuyController. initOthers sets
 * up the title bar, controller, layout manager and adapter, passes the intent data, requests the
 * list and shows loading. The controller returns rows through setData and status through
 * changePageStatus, and row taps go back to it by position. onDestroy detaches the controller from
 * this view.
 */
package com.tortavex.xue.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetBuyListBean;
import com.tortavex.xue.presenter.controller.SheetBuyController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetBuyCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.SheetBuyAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SheetBuyActivity extends BXBaseActivity implements View.OnClickListener, SheetBuyCallBack {


    /**
     * 标题栏
     */
    private CTitleBar mTitleBar = null;


    /**
     * 列表
     */
    private RecyclerView mRecyclerView = null;


    /**
     * 缺省页
     */
    private CStatusView mStatusView = null;


    /**
     * 控制层
     */
    private SheetBuyController mController = null;


    /**
     * adapter适配器
     */
    private SheetBuyAdapter mAdapter = null;


    @Override
    public int setLayoutId() {
        return R.layout.bangxue_activity_sheet_buy;
    }


    @Override
    public void initViews() {
        mTitleBar = (CTitleBar) findView(R.id.ctb_sheet_buy_title);
        mRecyclerView = (RecyclerView) findView(R.id.rv_sheet_buy_list);
        mStatusView = (CStatusView) findView(R.id.csv_sheet_buy_status);
    }


    @Override
    public void initOthers() {
        // The back arrow finishes this page directly, and the function slot is hidden with
        // FUNCTION_GONE.
        mTitleBar.init(true, "试卷商品", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                finish();
            }


            @Override
            public void function() {

            }
        });
        // The display is attached before the view, and this activity receives the SheetBuyCallBack
        // calls.
        mController = new SheetBuyController();
        mController.attachDisplay(new AndroidDisplay(this));
        mController.attachView(this);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // Only the tapped row's position reaches the controller.
        mAdapter = new SheetBuyAdapter(new SheetBuyAdapter.ItemClick() {
            @Override
            public void clickItem(int position) {
                mController.clickItem(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Intent data goes to the controller before getData, so the request can use it.
        mController.setIntentData(getIntent());
        mController.getData();
        mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Retry path: repeats the request and shows loading again.
        if (v.getId() == R.id.list_status_image) {
            mController.getData();
            mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String setUmengAnalyze() {
        return "试卷关联商品展示页面";
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        // Any state not listed, such as Lodding, falls to the last branch and hides the overlay.
        if (state == BaseCallBack.State.NoData) {
            mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
        } else if (state == BaseCallBack.State.Success) {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
        } else if (state == BaseCallBack.State.Error) {
            mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
        } else {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so a page destroyed before initOthers ran does not dereference a null
        // controller.
        if (mController != null) {
            mController.detachView(this);
        }
    }

    @Override
    public void setData(List<SheetBuyListBean> beanList) {
        // Hands the controller's list to the adapter, which renders the product rows.
        mAdapter.setData(beanList);
    }

}
