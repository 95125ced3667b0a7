/*
 * Screen showing a gift page stamped with the current date, offering two actions. The skip button
 * opens a confirmation dialog and logs an AppClick analytics event. The draw button opens the gift
 * URL for a logged-in user and shows the login prompt otherwise. The dialog is built on first use
 * and reused afterwards; its cancel action opens the home tab route and finishes this activity,
 * while commit only dismisses it.
 */
package com.melrinia.kylogin.ui.info;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlerio.kmf.kmfUtils.DateUtils;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.R;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.HashMap;

public class GiftActivity extends KyBaseActivity {

    TextView tvTime;

    TextView tvNext;

    TextView tvDraw;

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gift_new;
    }

    @Override
    protected void initViews() {

        tvTime = (TextView) findView(R.id.tv_time);

        tvNext = (TextView) findView(R.id.tv_next);

        tvDraw = (TextView) findView(R.id.tv_draw);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        tvNext.setOnClickListener(this);
        tvDraw.setOnClickListener(this);


        // The date is read once during view setup and is not refreshed while the screen stays
        // open.
        String gettime = DateUtils.getInstance().getCurrentDate();

        tvTime.setText("领取时间：" + gettime);


    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // Failures in the dialog or the event are caught and printed, so the click still
            // reaches the tracking call at the end.
            try {
                showDialog();

                HashMap<String, Object> params = new HashMap<>();
                params.put("button_name", "新手礼包");
                params.put("button_location", "跳过");

                GAHelper.sendEvent("AppClick", params);


            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (id == R.id.tv_draw) {
            try {
                if (ArouterTurn.getLoginService().isUserLogin()) {

                    ArouterTurn.getAppService().analysisUrl(this, "https://activity.example/gift");
                    HashMap<String, Object> params = new HashMap<>();

                } else {
                    ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后查看新手礼包");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Runs for every click handled here, whichever branch was taken and even after a caught
        // exception.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    CommonDialog mCommonDialog;

    public void showDialog() {
        // Created lazily on first show; later calls reuse the same dialog and listener.
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
                @Override
                public void onCommitClick() {
                    // Commit only dismisses, leaving the user on this screen.
                    if (null != mCommonDialog) {
                        mCommonDialog.dismiss();
                    }
                }

                @Override
                public void onCancelClick() {
                    //取消
                    ARouter.getInstance().build("/app/hometabactivity").navigation();
                    if (null != mCommonDialog) {
                        mCommonDialog.dismiss();
                    }
                    // finish runs after the home tab navigation is requested, closing this screen
                    // behind it.
                    finish();
                }
            });
            mCommonDialog.setButtonTextRes("取消", "确定");
            mCommonDialog.showMessage(R.string.gift_dialog_message);
            mCommonDialog.showTitle(R.string.gift_dialog_title);
            mCommonDialog.setHideTitleLine();
        }
        // Showing is skipped while the dialog is already visible, so repeated taps do not stack
        // it.
        if (null != mCommonDialog && !mCommonDialog.isShowing()) {
            mCommonDialog.show();
        }

    }
}
