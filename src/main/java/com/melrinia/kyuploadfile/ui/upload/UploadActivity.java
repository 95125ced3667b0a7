/*
 * Screen that lists upload items and offers image and voice capture buttons; it is the View half
 * of UploadConstract. The presenter is created while the intent is checked, then started in
 * onCreate. It drives the screen back through this class: it builds the list adapter over its own
 * model list, asks for refreshes, opens the voice popup and the unfinished-upload dialog, and
 * decides when to close. The back key, the title's left button and finish all go through the
 * presenter. The popup and the dialog are dismissed before the activity is destroyed.
 */
package com.melrinia.kyuploadfile.ui.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyuploadfile.R;
import com.melrinia.kyuploadfile.model.UploadDataModel;
import com.melrinia.kyuploadfile.ui.adapter.UploadItemAdapter;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.voice.TakeVoicePopupWindow;
import com.daldaza.voice.VoiceRecorderView;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class UploadActivity extends KyBaseActivity implements UploadConstract.View {

    private RecyclerView mRecyclerView;
    private ImageView mTakeImg;
    private ImageView mTakeVoice;
    private MyAppTitle mAppTitle;

    private UploadItemAdapter mAdapter;
    private UploadConstract.Presenter mPresenter;
    private TakeVoicePopupWindow mTakeVoicePopupWindow;
    private CommonDialog mExitTipDialog;

    /**
     * Does nothing if the context is null or the URL is empty; otherwise it puts the URL under the
     * presenter's extra key.
     */
    public static void startUploadActivity(Context context, String targetUrl) {
        if (context == null || TextUtils.isEmpty(targetUrl)) {
            return;
        }
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra(UploadConstract.Presenter.UPLOAD_TARGET_URL, targetUrl);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        // The presenter is created here and not in onCreate, and getIntentData's result is
        // returned as this method's verdict on the intent.
        mPresenter = new UploadPresenter(this);
        return mPresenter.getIntentData(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mPresenter is assigned only in checkIntentParams, so that method must have run before
        // this line.
        mPresenter.onStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.upload_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initViews() {
        mRecyclerView = (RecyclerView) findView(R.id.upload_recycler);
        mTakeImg = (ImageView) findView(R.id.upload_takeimg);
        mTakeVoice = (ImageView) findView(R.id.upload_takevoice);
        mAppTitle = (MyAppTitle) findView(R.id.app_title);
        // Vertical list that does not reverse, with the overscroll effect turned off.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initOthers() {

        mAppTitle.initViewsVisible(true, false,
                true, false, true);
        mAppTitle.setAppTitle(getString(R.string.upload_title));
        // The title's back button and the system back key both call presenter.onBackPress, so
        // closing follows one path.
        mAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                mPresenter.onBackPress();
            }
        });
    }

    @Override
    protected void initListener() {
        mTakeVoice.setOnClickListener(this);
        mTakeImg.setOnClickListener(this);
    }

    /**
     * Debounces rapid clicks and then sends the click to the presenter by view id. The tracking
     * helper is called on both the dropped path and the normal path.
     */
    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.upload_takeimg) {
            mPresenter.clickTakeImg();
        } else if (v.getId() == R.id.upload_takevoice) {
            mPresenter.clickTakeVoice();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * super is not called; the presenter decides whether to close, through doFinish, or to show
     * the unfinished-upload tip first.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPress();
    }

    /**
     * The presenter is told before the activity finishes. The null check covers a finish that runs
     * before checkIntentParams has created it.
     */
    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {

        // Both windows are closed before super.onDestroy so none stays attached to the destroyed
        // activity.
        dismissVoiceDialog();
        dismissExitUnfinishTip();

        super.onDestroy();
    }

    /**
     * Left empty because the presenter is created in checkIntentParams, not injected.
     */
    @Override
    public void setPresenter(UploadConstract.Presenter presenter) {

    }

    /**
     * The adapter wraps the presenter's list, and row re-upload clicks go back to clickReload. An
     * empty list hides the recycler with INVISIBLE, so its layout space is kept.
     */
    @Override
    public void createDataAdapter(ArrayList<UploadDataModel> uploadDataModels) {
        mAdapter = new UploadItemAdapter(uploadDataModels);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnUploadItemOperate(new UploadItemAdapter.OnUploadItemOperate() {
            @Override
            public void onReloadClick(UploadDataModel uploadDataModel) {
                mPresenter.clickReload(uploadDataModel);
            }
        });
        mRecyclerView.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * mAdapter is set only by createDataAdapter, so that call must come first. Visibility is
     * checked again because the count may have changed.
     */
    @Override
    public void notifyDataSetChange() {
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Any existing popup is dismissed first, so at most one is open. A finished recording passes
     * its path and length to the presenter. Dismissing clears the field so isVoiceDialogShowing
     * reports false.
     */
    @Override
    public void showVoiceDialog() {
        dismissVoiceDialog();
        mTakeVoicePopupWindow = new TakeVoicePopupWindow(this);
        mTakeVoicePopupWindow.setVoiceRecorderCallback(new VoiceRecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                mPresenter.onVoiceFinish(voiceFilePath, voiceTimeLength);
            }
        });
        mTakeVoicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTakeVoicePopupWindow = null;
            }
        });
        // Gravity.FILL over the decor view makes the popup cover the whole window.
        mTakeVoicePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
    }

    @Override
    public void doFinish() {
        finish();
    }

    /**
     * Any earlier dialog is closed first. Cancel does nothing here, and commit passes the choice
     * to finishDialogCommit.
     */
    @Override
    public void showHaveUnFinishTip() {

        dismissExitUnfinishTip();

        mExitTipDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onCommitClick() {
                mPresenter.finishDialogCommit();
            }
        }, true);
        mExitTipDialog.setButtonTextRes(getString(R.string.upload_item_unfinish_commit), getString(R.string.upload_item_unfinish_look));
        mExitTipDialog.setHideTitleLine();
        mExitTipDialog.showTitle(getString(R.string.info_dialog_notice_title));
        mExitTipDialog.showMessage(getString(R.string.upload_item_unfinish_tip));
        mExitTipDialog.show();
    }

    private void dismissExitUnfinishTip() {
        if (mExitTipDialog != null) {
            if (mExitTipDialog.isShowing()) {
                mExitTipDialog.dismiss();
            }
            mExitTipDialog = null;
        }
    }

    @Override
    public boolean isVoiceDialogShowing() {
        return mTakeVoicePopupWindow != null && mTakeVoicePopupWindow.isShowing();
    }

    @Override
    public void dismissVoiceDialog() {
        if (mTakeVoicePopupWindow != null) {
            // The callback is cleared before dismissing, so a recording that completes late no
            // longer reaches the presenter.
            mTakeVoicePopupWindow.setVoiceRecorderCallback(null);
            if (mTakeVoicePopupWindow.isShowing()) {
                mTakeVoicePopupWindow.dismiss();
            }
            mTakeVoicePopupWindow = null;
        }
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

    /**
     * Scrolls to the last row. With an empty list the position passed is -1.
     */
    @Override
    public void turnToLastPosition() {
        mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * For example, UPLOAD_FILE_VOICE (2) hides the image button and shows the voice button.
     * UPLOAD_NONE (0) shows both, and any other value hides both.
     */
    @Override
    public void showType(@UploadDataModel.UploadFileType int uploadFileType) {
        mTakeImg.setVisibility(uploadFileType == UploadDataModel.UPLOAD_FILE_IMG || uploadFileType == UploadDataModel.UPLOAD_NONE ? View.VISIBLE : View.GONE);
        mTakeVoice.setVisibility(uploadFileType == UploadDataModel.UPLOAD_FILE_VOICE || uploadFileType == UploadDataModel.UPLOAD_NONE ? View.VISIBLE : View.GONE);
    }

    /**
     * These three methods delegate to the status tip supplied by the base activity.
     */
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

    /**
     * The view counts as valid until the activity starts finishing.
     */
    @Override
    public boolean isViewValid() {
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

}
