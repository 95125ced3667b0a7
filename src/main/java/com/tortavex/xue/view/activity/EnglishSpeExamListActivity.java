/*
 * Shows the English special practice list. A controller built from the launching intent feeds the
 * activity through EnglishSpeExamCallBack with the title, list data, page state, messages and the
 * end of pull-to-refresh. A pull-down is passed to the controller's pullToUpdate. The row divider
 * drawable depends on night mode and is swapped in changeTheme.
 */
package com.tortavex.xue.view.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.presenter.controller.EnglishSpeExamListController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.EnglishSpeExamCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.EnglishSpeListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 英语专项练习
 */
public class EnglishSpeExamListActivity extends BXBaseActivity implements EnglishSpeExamCallBack {

    private CTitleBar mTitleBar;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    /**
     * Kept as a field so changeTheme can remove this exact decoration before adding the
     * replacement.
     */
    private DividerItemDecoration mDecoration;
    private CStatusView mStatusView;
    private EnglishSpeListAdapter mEnglishSpeListAdapter;
    private EnglishSpeExamListController mEnglishSpeExamListController;

    @Override
    public int setLayoutId() {
        return R.layout.activity_englishspeexamlist;
    }

    /**
     * Sets up a vertical list whose divider drawable is picked by the current night-mode setting,
     * and adds the pull animation to the refresh frame.
     */
    @Override
    public void initViews() {
        mTitleBar = (CTitleBar) findView(R.id.titlebar);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findView(R.id.ptr_englishlist_layout);
        mRecyclerView = (RecyclerView) findView(R.id.rv_englishlist);
        mStatusView = (CStatusView) findView(R.id.status_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        mRecyclerView.addItemDecoration(mDecoration);

        CommonUtils.addPullAnimation(this, mPtrClassicFrameLayout);
    }

    @Override
    public void initListener() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // A pull can start only when PtrDefaultHandler reports that the content can be pulled
        // down. A started refresh asks the controller to reload, and the header stays until
        // pullComplete.
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mEnglishSpeExamListController.pullToUpdate();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /**
     * The title starts empty, and the controller fills it later through setTitle. The controller
     * reads the intent before the display and this view are attached.
     */
    @Override
    public void initOthers() {
        mTitleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {
            }
        });
        mEnglishSpeExamListController = new EnglishSpeExamListController();
        mEnglishSpeExamListController.getIntentData(getIntent());
        mEnglishSpeExamListController.attachDisplay(new AndroidDisplay(this));
        mEnglishSpeExamListController.attachView(this);
    }

    /**
     * Lodding shows the loading page. The other three cases map to hidden, error and empty.
     */
    @Override
    public void changePageStatus(BaseCallBack.State state) {
        switch (state) {
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
                break;
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
        }
    }

    /**
     * The first call creates the adapter with the given list and the controller. Later calls
     * ignore their argument and only notify, so new rows appear only if they were written into the
     * list object passed first.
     */
    @Override
    public void setData(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> list) {
        if (mEnglishSpeListAdapter == null) {
            mEnglishSpeListAdapter = new EnglishSpeListAdapter(list, mEnglishSpeExamListController);
            mRecyclerView.setAdapter(mEnglishSpeListAdapter);
        } else {
            mEnglishSpeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void pullComplete() {
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    public String setUmengAnalyze() {
        return "专项练习";
    }

    /**
     * Switches the frame background between the night and day colors. The old divider must be
     * removed before the new one is added, or both would be drawn on each row.
     */
    public void changeTheme() {
        if (SettingManager.getInstance().isNightModel()) {
            mPtrClassicFrameLayout.setBackgroundResource(R.color.black_191a1e);
        } else {
            mPtrClassicFrameLayout.setBackgroundResource(R.color.gray_eeeeee);
        }
        mRecyclerView.removeItemDecoration(mDecoration);
        mDecoration = new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        mRecyclerView.addItemDecoration(mDecoration);
    }
}
