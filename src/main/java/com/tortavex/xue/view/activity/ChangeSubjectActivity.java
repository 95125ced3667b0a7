/*
 * Lets the user pick subjects from a grid and save the choice, with ChangeSubjectController doing
 * the logic. The controller reads the launch Intent, loads the subjects and hands them to setData;
 * it gets the adapter's item clicks and the title bar's save action. It then updates the screen
 * through notifyDataChanged, setLoadingVisible and changePageStatus. Back goes through the
 * controller before the activity finishes.
 */
package com.tortavex.xue.view.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.presenter.controller.ChangeSubjectController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ChangeSubjectCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.ChangeSubjectAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;

import java.util.ArrayList;

/**
 * 改变科目界面
 */
public class ChangeSubjectActivity extends BXBaseActivity implements ChangeSubjectCallBack {

    private RecyclerView mRecyclerView;
    private ChangeSubjectAdapter mAdapter;
    private ChangeSubjectController mChangeSubjectController;
    private AndroidDisplay mDisplay;
    private CTitleBar mTitleBar;
    private GridLayoutManager mManager;
    private CStatusView mStatusView;
    private LoadingDialog mLoadingDialog;

    @Override
    public int setLayoutId() {
        return R.layout.bangxue_activity_changesubject;
    }

    /**
     * 加载view
     */
    @Override
    public void initViews() {
        mRecyclerView = findView(R.id.rv_changesubject_list);
        // Three columns per row; separator items take up a whole row. For example, the items
        // separator, a, b, c, d lay out as separator / a b c / d.
        mManager = new GridLayoutManager(this, 3);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mAdapter is set before any layout happens, because the RecyclerView has no
                // adapter to lay out until setData installs one together with mAdapter.
                return (mAdapter.isSepItem(position) ? mManager.getSpanCount() : 1);
            }
        });
        mTitleBar = findView(R.id.titlebar);
        mRecyclerView.setLayoutManager(mManager);
        mStatusView = findView(R.id.status_view);
        // One dialog is created here and reused for every show and dismiss.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setTitle(getString(R.string.loading_string));
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.change_subject_string);
    }

    /**
     * 设置监听器
     */
    @Override
    public void initListener() {
        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // The retry tap on the error or empty view asks the controller to load again.
                mChangeSubjectController.reloadData();
            }
        });
    }

    /**
     * 参数配置
     */
    @Override
    public void initOthers() {
        mTitleBar.init(true, getString(R.string.change_subject_string), CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, getString(R.string.save_string), new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {
                // The title bar's save text submits the current selection through the controller.
                mChangeSubjectController.clickSubmit();
            }
        });
        mChangeSubjectController = new ChangeSubjectController();
        mChangeSubjectController.attachView(this);
        mDisplay = new AndroidDisplay(this);
        mChangeSubjectController.attachDisplay(mDisplay);
        // The Intent is read last, after the view and display are attached.
        mChangeSubjectController.getIntentData(getIntent());
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void setData(ArrayList<SubjectItemBean> beans) {
        // Only the first call builds the adapter; later calls are ignored, so later changes must
        // go through notifyDataChanged.
        if (mAdapter == null) {
            mAdapter = new ChangeSubjectAdapter(this, beans);
            mRecyclerView.setAdapter(mAdapter);
            // Subject taps in the grid go to the controller.
            mAdapter.setOnChangeSubjectClick(mChangeSubjectController);
        }
    }

    @Override
    protected void onDestroy() {
        if (mChangeSubjectController != null) {
            mChangeSubjectController.detachView(this);
        }
        super.onDestroy();
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean activityIsFinish() {
        return isFinishing();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Any exception from showing or dismissing the dialog is caught and dropped, so a failed
        // show or dismiss never reaches the caller.
        try {
            if (mLoadingDialog != null) {
                if (visible) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {
        switch (state) {
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case Lodding:
                mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
                break;
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
                break;
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void onBackPressed() {
        // The controller is told about the back action first; the activity then finishes itself
        // instead of calling super.onBackPressed.
        mChangeSubjectController.back();
        finish();
    }
}
