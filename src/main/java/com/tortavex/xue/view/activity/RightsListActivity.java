/*
 * Lists privileges as a divided vertical list whose rows and title come from RightsListController.
 * initOthers wires the controller, the intent data, the divider and the adapter, then shows
 * loading and requests the list. The controller answers through setListData, setTitle and
 * changePageStatus, and row taps go back to it by position. The divider drawable depends on night
 * mode, so changeTheme swaps the decoration and rebinds the rows.
 */
package com.tortavex.xue.view.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.RightsListBean;
import com.tortavex.xue.presenter.controller.RightsListController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RightsListCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.RightsListDataAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class RightsListActivity extends BXBaseActivity implements View.OnClickListener, RightsListCallBack {

    /**
     * Constant holding this class's simple name.
     */
    public static final String TAG = "RightsListActivity";

    /**
     * 标题栏
     */
    private CTitleBar mTitleBar = null;


    private RecyclerView mListView = null;


    /**
     * 控制层
     */
    private RightsListController mController = null;


    /**
     * Adapter
     */
    private RightsListDataAdapter mAdapter = null;


    private CStatusView mStatusView = null;


    /**
     * Kept so changeTheme can remove exactly this decoration before adding one for the new mode.
     */
    private DividerItemDecoration mDecoration = null;



    @Override
    public int setLayoutId() {
        return R.layout.activity_rights_list_main;
    }

    @Override
    public void initViews() {
        mTitleBar = (CTitleBar) findView(R.id.ctb_rights_list_title);
        mListView = (RecyclerView) findView(R.id.rv_rights_list);
        mStatusView = (CStatusView) findView(R.id.sv_rights_list_status);
    }


    @Override
    public void initOthers() {
        // The display is attached before the view, and this activity receives the
        // RightsListCallBack calls.
        mController = new RightsListController();
        mController.attachDisplay(new AndroidDisplay(this));
        mController.attachView(this);
        mTitleBar.init(true, "特权列表", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                RightsListActivity.this.finish();
            }


            @Override
            public void function() {

            }
        });

        // Intent data is passed before getListData further down, so the request can use it.
        mController.setIntentData(getIntent());
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The divider style is chosen once here from the current mode; changeTheme replaces it on
        // later switches.
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding);
        mListView.addItemDecoration(mDecoration);
        // Only the tapped row's index goes to the controller, which maps it to its data.
        mAdapter = new RightsListDataAdapter(this, new RightsListDataAdapter.OnItemClick() {
            @Override
            public void itemClick(int position) {
                mController.clickItem(position);
            }
        });
        // The adapter is set before the request starts, so setListData always finds mAdapter
        // ready.
        mListView.setAdapter(mAdapter);
        // Loading is shown before the request starts, so any status the controller reports
        // afterwards replaces it.
        mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
        mController.getListData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry path: shows loading again and repeats the same request made in initOthers.
            case R.id.list_status_image:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                mController.getListData();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        // Lodding is not matched, so that state leaves the overlay as it is; loading is set
        // directly before each request instead.
        if (state == BaseCallBack.State.Error) {
            mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.NoData) {
            mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
        } else if (state == BaseCallBack.State.Success) {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    public void setListData(List<RightsListBean> dataList, int selectType, boolean is_vip) {
        // Forwards the controller's selected type and VIP flag to the adapter along with the rows.
        mAdapter.setData(dataList, selectType, is_vip);
    }

    @Override
    public void setTitle(String title) {
        // Replaces the title set in initOthers with one provided by the controller.
        mTitleBar.setTitle(title);
    }

    @Override
    public void changeTheme() {
        if (SettingManager.getInstance().isNightModel()) {
            findViewById(R.id.rl_rights_list).setBackgroundResource(R.color.black_191a1e);
        } else {
            findViewById(R.id.rl_rights_list).setBackgroundResource(R.color.gray_eeeeee);
        }
        // The old decoration is removed first; without this the list would draw both the old and
        // new dividers.
        mListView.removeItemDecoration(mDecoration);
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding);
        mListView.addItemDecoration(mDecoration);
        // Relies on initOthers having set the adapter, and rebinding rows lets them pick up the
        // new mode.
        mListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public String setUmengAnalyze() {
        return "特权列表";
    }
}
