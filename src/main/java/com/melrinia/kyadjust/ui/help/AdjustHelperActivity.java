/*
 * Hub screen with three entries: an intent entry that depends on the user's AdjustSettingInfo
 * loaded from the server, a fixed question-list entry and a fixed in-app link. initOthers starts
 * the fetch, which stores the result in mAdjustSettingInfo; the status layout shows an empty or
 * error state and retries the fetch when tapped. An OnExamInfoSettingFinish event delivered on the
 * main thread can replace the stored info, keeping the earlier zhushou part if the new one lacks
 * it. onClick reads the stored info to choose between refetching, opening the setting screen and
 * opening the info screen.
 */
package com.melrinia.kyadjust.ui.help;

import android.view.View;
import android.widget.LinearLayout;

import com.melrinia.kyadjust.Constant;
import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.OnExamInfoSettingFinish;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingInfo;
import com.melrinia.kyadjust.model.httpinterface.AdjustSettingResponse;
import com.melrinia.kyadjust.ui.setting.AdjustIntentSettingActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustHelperActivity extends KyBaseActivity {

    private LinearLayout mContentLayout;
    private StatusLayout mStatusLayout;
    private AdjustSettingInfo mAdjustSettingInfo;
    /**
     * True from the request's onStart until its onFinish; getIsSettingFromServer returns early
     * while it is set, so repeated taps or retries do not start overlapping requests.
     */
    private boolean isLoading = false;
    private MyAppTitle mNewAppTitle;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingSuccess(OnExamInfoSettingFinish event) {
        // Events without info are ignored; otherwise the event's info becomes the current one.
        if (event != null && event.adjustSettingInfo != null) {
            // When the old info has a zhushou section and the new one does not, the old section is
            // copied into the event's object before it is stored, so an update lacking that part
            // does not drop it.
            if (mAdjustSettingInfo != null && mAdjustSettingInfo.zhushou != null && event.adjustSettingInfo.zhushou == null){
                event.adjustSettingInfo.zhushou=mAdjustSettingInfo.zhushou;
            }
            mAdjustSettingInfo = event.adjustSettingInfo;
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_adjust_helper_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_adjusthelper;
    }

    @Override
    protected void initViews() {
        mContentLayout = (LinearLayout) findView(R.id.activity_adjusthelper_contentlayout);
        mStatusLayout = (StatusLayout) findView(R.id.activity_adjusthelper_status);
        // The progress tip gets a transparent background and the status layout starts hidden, so
        // only the spinner is visible during the first load.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
        setMyAppTitle();
    }

    @Override
    protected void initOthers() {
        getIsSettingFromServer();
    }

    @Override
    protected void initListener() {
        findView(R.id.activity_adjusthelper_intentlayout).setOnClickListener(this);
        findView(R.id.activity_adjusthelper_wikilayout).setOnClickListener(this);
        findView(R.id.activity_adjusthelper_exprlayout).setOnClickListener(this);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                getIsSettingFromServer();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are still reported to click tracking but do nothing else; each exit
        // from this method makes the same tracking call.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_adjusthelper_intentlayout) {
            // With no info loaded yet, because the first fetch failed or is still running, the tap
            // only starts another fetch, which the isLoading guard skips while one is in flight.
            if (mAdjustSettingInfo == null) {
                getIsSettingFromServer();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // AdjustIntentInfoActivity refuses info whose tiaoji is null, so in that case the
            // setting screen is opened instead, with false as its flag.
            if (mAdjustSettingInfo.tiaoji == null) {
                AdjustIntentSettingActivity.startAdjustIntentSettingActivity(AdjustHelperActivity.this, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AdjustIntentInfoActivity.startAdjustIntentInfoActivity(this, mAdjustSettingInfo);
        } else if (v.getId() == R.id.activity_adjusthelper_wikilayout) {
            ArouterTurn.goToQuestionSecondActivity("调剂", "248");
        } else if (v.getId() == R.id.activity_adjusthelper_exprlayout) {
            ArouterTurn.getAppService().analysisUrl(this, "melrinia://?act=club_list&fid=326&typeid=0&type=1");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setMyAppTitle() {
        try {
            // Any exception while configuring the title bar is caught and printed, so the rest of
            // the screen still sets up.
            mNewAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, false, true, false, true);
            mNewAppTitle.setAppTitle(getString(R.string.activity_adjust_helper_title));//标题
            mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);//显示或隐藏右上角按钮
            mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // The back button ignores quick repeat taps before going back.
                    if (TimeUtil.isFastDoubleClick()) {
                        return;
                    }
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIsSettingFromServer() {
        if (isLoading) {
            return;
        }
        String classname = getClass().getSimpleName();
        // The request is tagged with the activity's simple class name, and the URL is read from a
        // new Constant instance.
        BaseHttpClient.get(classname, new Constant().INTERFACE_URL_GET_EXAMINATE_INFO, new HttpLoadListener<AdjustSettingResponse>() {
            @Override
            public void onSuccess(int tag, AdjustSettingResponse data) {
                // Success first hides any earlier error or empty state; a missing body or res then
                // shows the empty state and leaves mAdjustSettingInfo unchanged. A good result is
                // only stored, and nothing on screen is redrawn from it.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                if (data == null || data.res == null) {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING);
                    return;
                }
                mAdjustSettingInfo = data.res;
            }

            @Override
            public void onStart() {
                // The status layout is hidden and the progress tip shown while the request runs;
                // onFinish hides the tip and clears the flag whether the request succeeded or
                // failed.
                isLoading = true;
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
                isLoading = false;
            }

            @Override
            public void onFailure(String errcode, String msg) {
                super.onFailure(errcode, msg);
                // Failure shows the error state, whose tap callback set in initListener retries
                // the fetch.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR);
            }
        });
    }
}
