/*
 * Shows the user's practice history as a list that loads more pages as it scrolls. The controller
 * reads the intent and acts as both the adapter's load-more listener and its item click listener.
 * Pull-down refresh and taps on the status view both call pullDownUpdate. A pull-down also turns
 * appending back on after noMoreData turned it off. notifyDataChanged redraws the list and calls
 * setLoaded on the adapter, and changeTheme recolors the list and rebuilds its divider.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.presenter.controller.ExamHistoryController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamHistoryCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.ExamHistoryListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.CustomToast;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Desc; 练习记录列表
 */
public class ExamHistoryActivity extends BXBaseActivity implements ExamHistoryCallBack {

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private CStatusView mStatusView;

    private DividerItemDecoration mDecoration;
    private ExamHistoryListAdapter mExamHistoryListAdapter;
    private ExamHistoryController mExamHistoryController;
    private CTitleBar mTitleBar;

    @Override
    public int setLayoutId() {
        return R.layout.activity_examhistory;
    }

    /**
     * Picks the divider drawable by the current night-mode setting, ties the refresh frame's
     * last-update time to this activity, and adds the pull animation.
     */
    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findView(R.id.rv_examhistory_list);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findView(R.id.ptr_examhistory_layout);
        mStatusView = (CStatusView) findView(R.id.status_view);
        mTitleBar = (CTitleBar) findView(R.id.titlebar);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        mRecyclerView.addItemDecoration(mDecoration);

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        CommonUtils.addPullAnimation(this, mPtrClassicFrameLayout);
    }

    @Override
    public void initListener() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            // Asks the controller to reload from the first page, then sets the adapter to
            // appending again so that load-more works after an earlier noMoreData.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mExamHistoryController.pullDownUpdate();
                mExamHistoryListAdapter.setIsAppending(true);
            }
        });
        //状态页点击重新加载
        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            // A tap on the status page also reloads, but it does not touch the adapter's appending
            // flag.
            @Override
            public void click() {
                mExamHistoryController.pullDownUpdate();
            }
        });
    }

    /**
     * Detaches this view from the controller before the base class tears down. The null check
     * covers a controller that was never created.
     */
    @Override
    protected void onDestroy() {
        if (mExamHistoryController != null) {
            mExamHistoryController.detachView(this);
        }
        super.onDestroy();
    }

    @Override
    public void initOthers() {
        mTitleBar.init(true, getString(R.string.examhistory_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "",
                new CTitleBar.Onclick() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }

                    @Override
                    public void function() {

                    }
                });

        // Here the view is attached before the display, the reverse of the order in the other list
        // screens.
        mExamHistoryController = new ExamHistoryController();
        mExamHistoryController.getIntentData(getIntent());
        mExamHistoryController.attachView(this);
        mExamHistoryController.attachDisplay(new AndroidDisplay(this));
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        switch (state) {
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            // The empty state shows a history-specific title and hint instead of the status view's
            // defaults.
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "暂无练习记录", "快快开始做题吧");
                break;
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown as a short CustomToast rather than through the base class toast.
        CustomToast.makeText(message, Toast.LENGTH_SHORT);
    }

    /**
     * Only the first call does anything. It creates the adapter on the given list and this
     * RecyclerView and registers the controller for load-more and item clicks. Later lists are
     * ignored, so new data is shown only through notifyDataChanged on the same list.
     */
    @Override
    public void setData(ArrayList<SheetHistoryItemBean> list) {
        if (mExamHistoryListAdapter == null) {
            mExamHistoryListAdapter = new ExamHistoryListAdapter(list, mRecyclerView);
            mExamHistoryListAdapter.setOnLoadMoreListener(mExamHistoryController);
            mExamHistoryListAdapter.setOnListItemClick(mExamHistoryController);
            mRecyclerView.setAdapter(mExamHistoryListAdapter);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Skipped until setData has created the adapter. It redraws all rows, then calls setLoaded
        // on the adapter.
        if (mExamHistoryListAdapter != null) {
            mExamHistoryListAdapter.notifyDataSetChanged();
            mExamHistoryListAdapter.setLoaded();
        }
    }

    @Override
    public void refreshComplete() {
        mPtrClassicFrameLayout.refreshComplete();
    }

    /**
     * Turns off appending so the adapter stops asking for more pages; onRefreshBegin turns it back
     * on.
     */
    @Override
    public void noMoreData() {
        if (mExamHistoryListAdapter != null) {
            mExamHistoryListAdapter.setIsAppending(false);
        }
    }

    /**
     * In night mode the backgrounds are recolored before setTheme; in day mode setTheme runs
     * first. The old divider is removed before the new one is added so that only one is drawn.
     * Notifying the adapter rebinds the visible rows.
     */
    @Override
    public void changeTheme() {
        if (SettingManager.getInstance().isNightModel()) {
            mPtrClassicFrameLayout.setBackgroundResource(R.color.black_191a1e);
            mRecyclerView.setBackgroundResource(R.color.black_191a1e);
            setTheme(R.style.Theme_setting_night);
        } else {
            setTheme(R.style.Theme_setting_day);
            mPtrClassicFrameLayout.setBackgroundResource(R.color.gray_eeeeee);
            mRecyclerView.setBackgroundResource(R.color.gray_eeeeee);
        }

        mRecyclerView.removeItemDecoration(mDecoration);
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        mRecyclerView.addItemDecoration(mDecoration);
        mExamHistoryListAdapter.notifyDataSetChanged();
    }

    /**
     * Page name reported to analytics for this screen.
     */
    @Override
    public String setUmengAnalyze() {
        return "练习记录";
    }
}
