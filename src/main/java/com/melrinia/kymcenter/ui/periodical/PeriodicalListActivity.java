/*
 * Shows the periodical subjects as tabs over a non-swipeable pager, and is open only to logged-in
 * users. getSubjectInfo fetches the subject list, builds a pager adapter from it, binds the tab
 * strip and selects the subject ID passed in the start intent when it is found. The list is
 * fetched again on a login change event and on a tap of the status layout, and a loading flag
 * stops overlapping requests. showFreeTip shows a one-time notice about free periodical reads to
 * users who are not VIP and records that it has been shown.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.httpinterface.PeriodicalSubjectResponse;
import com.melrinia.kymcenter.ui.adapter.PeriodicalListPagerAdapter;
import com.melrinia.kymcenter.ui.dialog.PeriodicalFreeTipDialog;
import com.melrinia.kymcenter.util.MCenterSettings;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeriodicalListActivity extends KyBaseActivity {

    private StatusLayout mStatusLayout;
    private PagerSlidingTabStrip mPagerStrip;
    private CustomViewPager mViewPager;
    private MyAppTitle mMyAppTitle;
    private PeriodicalListPagerAdapter mAdapter;
    private PeriodicalFreeTipDialog mPeriodicalFreeTipDialog;
    /**
     * Set in the request's onStart callback and cleared in onFinish, so that repeated triggers do
     * not stack requests.
     */
    private boolean mIsLoading = false;

    /**
     * Subject to select once the list loads; it comes from the start intent and may be null.
     */
    private String mInitSubjectID; //外部导致的 应该直接选中的

    /**
     * Extra key shared by the start method and initOthers.
     */
    private static String PERIODICAL_SUBJECT_ID = "PERIODICAL_SUBJECT_ID";

    //跳转列表界面
    public static void startPeriodicalListActivity(Context mContext, String mIDStr) {
        // A null context or a finishing activity starts nothing.
        if (mContext == null) return;
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        Intent mIntent = new Intent(mContext, PeriodicalListActivity.class);
        mIntent.putExtra(PERIODICAL_SUBJECT_ID, mIDStr);
        mContext.startActivity(mIntent);
    }

    /**
     * Delivered on the main thread, so the reload can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(OnLoginChangedEvent mOnLoginChangedEvent) {
        getSubjectInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里因为 本界面是不允许游客模式进入的，所以跳转登录界面并关闭本界面
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false);
            finish();
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_periodical_list;
    }

    @Override
    protected void initViews() {
        mStatusLayout = (StatusLayout) findViewById(R.id.activity_periodcallist_statuslayout);
        mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_periodcallist_pagerstrip);
        mViewPager = (CustomViewPager) findViewById(R.id.activity_periodcallist_viewpager);
        // Swiping is off, so pages are changed through the tab strip.
        mViewPager.setPagingEnabled(false);
        mMyAppTitle = (MyAppTitle) findViewById(R.id.activity_periodcallist_title);
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mMyAppTitle.setAppTitle(getString(R.string.kymcenter_periodcal_list_title));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });

        // A transparent loading background lets the grey status layout show through while loading.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mStatusLayout.setBackgroundResource(R.color.kymc_f5f5f5); //设置为背景色
    }

    @Override
    protected void initOthers() {
        mInitSubjectID = getIntent().getStringExtra(PERIODICAL_SUBJECT_ID);
        getSubjectInfo();

    }

    @Override
    protected void initListener() {
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                getSubjectInfo();
            }
        });
    }

    //获取主题列表
    private void getSubjectInfo() {
        if (mIsLoading) return;
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_GET_PERIODICAL_SUBJECT, new HttpLoadListener<PeriodicalSubjectResponse>() {
            @Override
            public void onSuccess(int responseCode, PeriodicalSubjectResponse responseData) {

                // A finishing screen or a missing body shows the error state, and an empty list
                // shows the nothing state.
                if (isFinishing() || responseData == null || responseData.res == null) {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, "", "");
                    return;
                }
                if (responseData.res.size() == 0) {
                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING, "", "");
                    return;
                }
                // A new adapter is built on each successful load, replacing any earlier one.
                mAdapter = new PeriodicalListPagerAdapter(getSupportFragmentManager(), responseData.res);
                mViewPager.setAdapter(mAdapter);
                mPagerStrip.setViewPager(mViewPager);

                if (!TextUtils.isEmpty(mInitSubjectID)) {
                    // The index defaults to 0 when no ID matches. Only an index above 0 is
                    // applied, because page 0 is already current; for example, IDs [a, b, c] with
                    // "c" select page 2.
                    int mTempIndext = 0;
                    for (int i = 0; i < responseData.res.size(); i++) {
                        if (mInitSubjectID.equals(responseData.res.get(i).id)) {
                            mTempIndext = i;
                            break;
                        }
                    }
                    if (mTempIndext > 0) {
                        mViewPager.setCurrentItem(mTempIndext);
                    }
                }
                // Hides the status layer so that the pager becomes visible.
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "");
            }

            @Override
            public void onStart() {
                // The same finishing check guards each callback from touching views after close.
                if (isFinishing()) return;
                mIsLoading = true;
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "");
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                if (isFinishing()) return;
                mIsLoading = false;
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(String reason, String errorMsg) {
                if (isFinishing()) {
                    return;
                }
                super.onFailure(reason, errorMsg);
                mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, "", "");
            }
        });
    }

    /**
     * 显示 期刊免费次数提示
     */
    private void showFreeTip() {
        // VIP users never see the notice, and other users see it once, since the settings flag is
        // set right after showing.
        if (ArouterTurn.getUserInfoService().isUserVIP())
            return;
        if (MCenterSettings.getInstance().getIsPeriodicalFreeTipIsShow())
            return;
        // A dialog that is still showing blocks a second one; a dismissed one is replaced.
        if (mPeriodicalFreeTipDialog != null) {
            if (mPeriodicalFreeTipDialog.isShowing())
                return;
            else
                mPeriodicalFreeTipDialog = null;
        }
        mPeriodicalFreeTipDialog = new PeriodicalFreeTipDialog(this);
        mPeriodicalFreeTipDialog.show();
        MCenterSettings.getInstance().setIsPeriodicalFreeTipIsShow(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks are only reported to tracking here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
