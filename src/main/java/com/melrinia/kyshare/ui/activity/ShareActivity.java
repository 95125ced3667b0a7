/*
 * Runs the share flow as an activity that serves as the view for a SharePresenter. Callers launch
 * it through startShareActivity, which packs the share fields into intent extras.
 * checkIntentParams hands those extras to the presenter, and the activity finishes if the
 * presenter rejects them. Platform choices come from a SelectSharePopupWindow whose click listener
 * maps button ids to platform types. Focus changes, activity results, back presses and finish are
 * all forwarded to the presenter, which drives the view back through the ShareConstract.View
 * methods.
 */
package com.melrinia.kyshare.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyshare.R;
import com.melrinia.kyshare.ui.view.SelectSharePopupWindow;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ShareActivity extends KyBaseActivity implements ShareConstract.View{
    private static final String SHARE_TEXT = "SHARE_TEXT";
    private static final String SHARE_URL = "SHARE_URL";
    private static final String SHARE_TITLE = "SHARE_TITLE";
    private static final String SHARE_IMAGEURL = "SHARE_IMAGEURL";
    private static final String SHARE_TYPE = "SHARE_TYPE";
    private static final String SHARE_PLAT_TYPE = "SHARE_PLAT_TYPE";
    /**
     * checkIntentParams reads this key, but startShareActivity never sets it, so launches through
     * that method leave mViewTitle null.
     */
    private static final String SHARE_VIEW_TITLE = "SHARE_VIEW_TITLE";
    private ShareConstract.Presenter mPresenter;
    /**
     * Title passed to the popup window when it is built.
     */
    private String mViewTitle;


    @Override
    public void initViews() {

    }


    @Override
    public void setPresenter(ShareConstract.Presenter presenter) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {

    }



    /**
     * @param shareImageurl  String类型的图片url
     */
    public static void startShareActivity(Context mContext,
                                          String shareSubTitle,
                                          String shareTitle,
                                          String shareLinkurl,
                                          String shareImageurl, ShearEnum.ShareContentTypeEnum shareContentType, ShearEnum.SharePlatType shareType) {
        // shareContentType is dereferenced here, so it must not be null. shareType is optional:
        // when it is null the extra is left out, and checkIntentParams then reads 0, its default.
        Intent mIntent = new Intent(mContext, ShareActivity.class);
        mIntent.putExtra(SHARE_IMAGEURL, shareImageurl);
        mIntent.putExtra(SHARE_TITLE,shareTitle);
        mIntent.putExtra(SHARE_URL,shareLinkurl);
        mIntent.putExtra(SHARE_TEXT,shareSubTitle);
        mIntent.putExtra(SHARE_TYPE,shareContentType.getValue());
        if (shareType != null) {
            mIntent.putExtra(SHARE_PLAT_TYPE, shareType.getValue());
        }
        // If the launch throws, the user sees a short toast instead of a crash.
        try {
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // checkIntentParams dereferences mPresenter, so the presenter is created before anything
        // else in creation can call back into this activity.
        mPresenter = new SharePresenter(this);
        super.onCreate(savedInstanceState);
        // When parameter setup reported failure, skip the status styling and do not start the
        // presenter.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mPresenter.onStart();
    }

    @Override
    public boolean checkIntentParams() {
        // initSuccess starts false, so an exception while reading extras or inside setInitParams
        // counts as failure and finishes the activity.
        boolean initSuccess = false;
        try {
            String title =   getIntent().getStringExtra(SHARE_TITLE);
            String text = getIntent().getStringExtra(SHARE_TEXT);
            String imageUrl = getIntent().getStringExtra(SHARE_IMAGEURL);
            String url = getIntent().getStringExtra(SHARE_URL);
            String type = getIntent().getStringExtra(SHARE_TYPE);
            // The platform type travels as an int; 0 stands for an absent SHARE_PLAT_TYPE extra.
            int platType = getIntent().getIntExtra(SHARE_PLAT_TYPE,0);
            initSuccess = mPresenter.setInitParams(title ,text ,imageUrl, url, type,platType );
            // Read only after setInitParams returns, so if that call throws the title stays null.
            mViewTitle = getIntent().getStringExtra(SHARE_VIEW_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!initSuccess) {
            // The overridden finish also calls onViewDestory on the presenter.
            finish();
        }
        return initSuccess;
    }

    @Override
    public int setLayoutId() {
        // setStatusBarColor exists only from API 21, so the window styling is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Transparent status bar with the layout drawn beneath it
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_share;
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.activity_sharecontent_title_string);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mPresenter is assigned at the start of onCreate, so it is already present here.
        mPresenter.onWindowFocusChange(hasFocus);

    }

    /**
     * 将返回结果交给presenter处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the request code, result code and data to the presenter together with this
        // activity.
        if (mPresenter != null) {
            mPresenter.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if the presenter calls doFinish.
        mPresenter.onBackPress();
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to analytics; no view in this activity acts on it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        // Every finish path, including doFinish and a failed parameter check, notifies the
        // presenter before the activity closes.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The view counts as valid until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr){
        toast(tipStr);
    }

    @Override
    public void doFinish() {
        finish();
    }

    /**
     * Stays null until showShareTypeWindow runs, and is replaced each time that method runs.
     */
    private SelectSharePopupWindow menuWindow;
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes on any tap, including a fast double tap that is then ignored.
            menuWindow.dismiss();
            // A rapid repeat tap is still tracked, but it does not reach the presenter.
            if (TimeUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.share_select_qq) {//分享到QQ
                mPresenter.onShareTypeClick(ShearEnum.SharePlatType.QQ);
            } else if (v.getId() == R.id.share_select_qzome) {//分享到Qzone
                mPresenter.onShareTypeClick(ShearEnum.SharePlatType.QZONE);
            } else if (v.getId() == R.id.share_select_sina) {//分享到sina
                mPresenter.onShareTypeClick(ShearEnum.SharePlatType.SINA);
            } else if (v.getId() == R.id.share_select_wechat) {//分享到wechat
                mPresenter.onShareTypeClick(ShearEnum.SharePlatType.WEICHAT);
            } else if (v.getId() == R.id.share_select_wechatm) {//分享到wechm
                mPresenter.onShareTypeClick(ShearEnum.SharePlatType.WEIMENT);
            } else if (v.getId() == R.id.share_select_cancle || v.getId() == R.id.pop_top_layout) {//取消或点击空白处
                mPresenter.onShareBlankClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void dismissShareWindow() {
        // The try block absorbs a call made before the window exists, while menuWindow is still
        // null.
        try{
            menuWindow.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showShareTypeWindow() {
        //实例化SelectSharePopupWindow
        menuWindow = new SelectSharePopupWindow(this, itemsOnClick,mViewTitle);
        //显示窗口
        menuWindow.showAtLocation(this.<View>findViewById(R.id.activity_share_rootview),
                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public Activity getNowActivity() {
        // Gives the presenter this activity as an Activity instance.
        return this;
    }
}
