/*
 * Runs the home screen's start-up popups as a chain: service agreement confirmation first, then a
 * stored ad popup, then a prompt to fill in school and specialty. A single shared instance holds a
 * weak reference to the home activity given to init, the parsed ad model and the current step.
 * setHomeAdInfo stores the ad and can start the chain. Each dialog's click handler dismisses its
 * dialog and calls startShowTipHandle again, so the chain moves on one step per close. Because the
 * ad model is cleared once shown and the school prompt is limited by a stored time, re-entry skips
 * steps already done.
 */
package com.garrora.melrinia.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntDef;

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.google.gson.GsonBuilder;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.view.HomeSchoolTipDialog;
import com.garrora.melrinia.ui.view.WeMediaDialog;
import com.garrora.statistics.GAHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class HomeTipDialogManager {

    @IntDef({TIP_SERVICE, TIP_VERSION, TIP_AD, TIP_SCHSPEC})
    @Retention(RetentionPolicy.SOURCE)
    private @interface HomeTipType {
    }

    /**
     * Step values stored in mNowTipSetp; 0 means no step is showing, either because the chain has
     * not started or because the last pass showed nothing.
     */
    private static final int TIP_SERVICE    = 10;
    private static final int TIP_VERSION    = 20;
    private static final int TIP_AD         = 30;
    private static final int TIP_SCHSPEC    = 40;

    /**
     * Set to 0 at the start of every pass and to the step constant of whichever dialog that pass
     * opened.
     */
    private int mNowTipSetp = 0;

    private boolean mIsHaveCheckVersion = false;
    /**
     * Weak so the process-wide instance does not keep a finished activity alive; every use goes
     * through get() after the guard in startShowTipHandle.
     */
    private WeakReference<HomeTabActivity> mActRef;
    private boolean mHasInit;
    private WeMediaDialog mWeMediaDialog;
    private HomeSchoolTipDialog mHomeSchoolTipDialog;

    /**
     * Cleared right after its dialog is shown, so one parsed ad is displayed at most once.
     */
    private NewsExtendModel mHomeAdModel;
    //判断是否拉取了启动页面广告了
    private boolean mIsHaveAdInfo = false;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static class HomeTipDialogManagerInner{
        private static HomeTipDialogManager instance = new HomeTipDialogManager();
    }

    public static HomeTipDialogManager getInstance(){
        return HomeTipDialogManagerInner.instance;
    }

    private HomeTipDialogManager(){}

    /**
     * A null argument is ignored and any earlier reference stays in place; startShowTipHandle does
     * nothing until this has run with a non-null activity.
     */
    public void init(HomeTabActivity actRef){
        if (actRef != null){
            mActRef = new WeakReference<>(actRef);
            mHasInit = true;
        }
    }


    /**
     * 设置首页启动广告对象，有后约需求，这里传入是否判断后续启动处理事件
     * @param adJson ：更新后的广告对象
     * @param isStart ：是否启动后续事件
     */
    public void setHomeAdInfo(String adJson,boolean isStart){
        Logger.e("show ad json:"+adJson);

        try {
            // If parsing throws, the assignment is skipped and any previously stored model
            // remains.
            mHomeAdModel = new GsonBuilder().create().fromJson(adJson, NewsExtendModel.class);
        } catch (Exception e) {
        }
        //标记广告已经拉取了
        mIsHaveAdInfo = true;

        //如果不是立即进行，仅保存数据
        if (!isStart){
            return;
        }

        // Starts only when no step is showing; if a dialog is up, its close handler calls
        // startShowTipHandle and picks up the stored ad then.
        if (mNowTipSetp == 0)
            startShowTipHandle();
    }

    /**
     * 启动弹出事件，服务协议确认 --》 启动页面广告弹窗 --》 学校专业弹窗
     */
    public void startShowTipHandle(){
        // Stops the chain if init never ran or the activity is gone or finishing, because the
        // dialogs below need a live activity.
        if (!mHasInit || mActRef == null || mActRef.get() == null || mActRef.get().isFinishing())
            return;

        mNowTipSetp = 0;

        //检查当前协议是否可用，若可用 returnCallback 是null
        if (ArouterTurn.getLoginService().checkTreatyStatus(mActRef.get(), new onTreatyDialogListener() {
            @Override
            public void onCommitClick() {
                if (ArouterTurn.getLoginService().checkTreatyValid()){
                    startShowTipHandle();
                }
            }

            @Override
            public void onCancelClick() {

            }
        }) != null){
            mNowTipSetp = TIP_SERVICE;
            return;
        }

        //协议后约进行下一条广告事件
        if (mHomeAdModel != null){
            // Shown before the model is cleared; the next pass finds it null and moves on to the
            // school check.
            showADDialog(mHomeAdModel);
            mNowTipSetp = TIP_AD;
            mHomeAdModel = null;
            return;
        }

        //进行学校专业的判断，
        String schids = ArouterTurn.getLoginService().getSchIDs();
        String speid = ArouterTurn.getLoginService().getSpecID();

        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in int. Example: last prompt at T, now T +
        // 86,400,001 gives true, but T + 86,400,000 gives false.
        boolean isTimeOut = System.currentTimeMillis() - AppSettings.getInstance(BaseApplication.getContext()).getSchoolSpecTipTime() > 24 * 3600 * 1000;

        //如果学校或者专业没有填写
        if (mIsHaveAdInfo && (TextUtils.isEmpty(schids) || TextUtils.isEmpty(speid)) && isTimeOut){

            // The time is saved before the dialog shows, so the 24-hour limit holds even if the
            // user never closes it.
            AppSettings.getInstance(BaseApplication.getContext()).setSchoolSpecTipTime(System.currentTimeMillis());
            showSchSpecDialog();
            mNowTipSetp = TIP_SCHSPEC;
            return;
        }

    }

    /**
     * Dismisses whichever dialog is open and drops both references, so at most one of the two
     * dialogs exists at a time.
     */
    private void releaseDialog(){
        if (mWeMediaDialog != null){
            if (mWeMediaDialog.isShowing())
                mWeMediaDialog.dismiss();
            mWeMediaDialog = null;
        }
        if (mHomeSchoolTipDialog != null){
            if (mHomeSchoolTipDialog.isShowing())
                mHomeSchoolTipDialog.dismiss();
            mHomeSchoolTipDialog = null;
        }
    }

    private void showADDialog(final NewsExtendModel newsExtendModel){
        releaseDialog();

        // The view event is reported when the dialog is built, before it is shown.
        new AdUtility().sendAdViewEvent(newsExtendModel);

        mWeMediaDialog = new WeMediaDialog(mActRef.get(), newsExtendModel.img, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rapid second tap is only tracked and neither closes the dialog nor advances
                // the chain.
                if (TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if(view.getId() == R.id.view_wemedia_cacel){
                    //关闭
                    GAHelper.sendEvent(GAHelper.ga_event_category_gg,"pop_close",newsExtendModel.title);
                }
                if(view.getId() == R.id.view_wemedia_image){
                    try {
                        //点击
                        GAHelper.sendEvent(GAHelper.ga_event_category_gg,"pop_more",newsExtendModel.title);
                        // show_type "3" routes through AdUtility; any other value opens a web view
                        // with data_id. Any exception is printed and the dialog still closes
                        // below.
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(mActRef.get(),newsExtendModel.qingzhou_advertise.id);

                        if ("3".equals(newsExtendModel.qingzhou_advertise.show_type)) {
                            new AdUtility().handleAdTurn(mActRef.get(),newsExtendModel);
                        }else{
                            ArouterTurn.gotoQzWebViewActivity(mActRef.get(),newsExtendModel.qingzhou_advertise.data_id);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every click that gets past the double-tap check closes the dialog and advances
                // the chain, whichever view was clicked.
                mWeMediaDialog.dismiss();
                startShowTipHandle();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Back and outside touches cannot close it, so the chain only advances through the click
        // handler.
        mWeMediaDialog.setCanceledOnTouchOutside(false);
        mWeMediaDialog.setCancelable(false);
        mWeMediaDialog.show();
    }

    private void showSchSpecDialog(){
        releaseDialog();

        mHomeSchoolTipDialog = new HomeSchoolTipDialog(mActRef.get(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if(view.getId() == R.id.melrinia_home_schtip_commit){

                    // A logged-in user is sent to the profile screen, and anyone else to login.
                    if (ArouterTurn.getLoginService().isUserLogin()){
                        ArouterTurn.gotoMyInfoActivity(false);
                    }else {
                        ArouterTurn.goToLogin(false);
                    }

                    //确认
                    GAHelper.sendEvent(GAHelper.ga_event_category_index,GAHelper.ga_event_action_index_schooltip,"commit");
                }
                if(view.getId() == R.id.melrinia_home_schtip_close){
                    GAHelper.sendEvent(GAHelper.ga_event_category_index,GAHelper.ga_event_action_index_schooltip,"close");
                }
                mHomeSchoolTipDialog.dismiss();
                startShowTipHandle();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mHomeSchoolTipDialog.setCanceledOnTouchOutside(false);
        mHomeSchoolTipDialog.setCancelable(false);
        mHomeSchoolTipDialog.show();
    }

}
