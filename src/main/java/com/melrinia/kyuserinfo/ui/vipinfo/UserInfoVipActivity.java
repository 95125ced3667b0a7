/*
 * Shows a user's profile header and a three-page pager, acting as the passive View half of a
 * presenter pair. onCreate builds UserInfoVipPresenter, hands it the user id and join flag from
 * the intent, and starts it. The presenter later pushes profile data back through the setter
 * methods and supplies the fragments for the pager. The radio group and the ViewPager are kept in
 * step by sending each change through the presenter: a checked tab selects a page, and a selected
 * page checks the matching tab. Finishing the screen cancels the presenter's pending requests.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoVipActivity extends KyBaseActivity implements  UserInfoVipConstract.View {
    /**
     * Extra key for the profile's user id; checkIntentParams reads it and hands it to the
     * presenter.
     */
    public static final String PARAMS_USER_MODEL = "USER_ID";

    private ImageView mHeaderImage;
    private TextView mUserName;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mUserThread;
    private ImageView mBackImg;
    private ImageView mVipFlag;
    private ImageView mPendant;
    private ImageView mStudying;
    private TextView mJoinRoom;
    private TextView mReport;
    private TextView mLearnTime;
    //IP属地
    private TextView mIp;
    /**
     * Container whose top padding is set to the status bar height in initViews, because
     * setLayoutId lets the window draw under a transparent status bar.
     */
    private View mInfoLayout;

    private UserInfoVipConstract.Presenter mPresenter;
    /**
     * Optional boolean extra deciding whether the join-room button may appear; checkIntentParams
     * defaults it to true when it is absent.
     */
    public static final  String PARAMS_IS_SHOW_JOIN = "IS_SHOW_JOIN";

    /**
     * Passes only the user id, so the join flag takes its default of true.
     */
    public static void startUserInfoVipActivity(Context context, String userID){
        Intent intent = new Intent(context, UserInfoVipActivity.class);
        intent.putExtra(PARAMS_USER_MODEL, userID);
        context.startActivity(intent);
    }

    @Override
    public void setPresenter(UserInfoVipConstract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created ahead of super.onCreate, so any hook the base class runs during it, such as
        // checkIntentParams, finds mPresenter non-null.
        mPresenter = new UserInfoVipPresenter(this);
        super.onCreate(savedInstanceState);
        // If the base class reports failed parameter setup, no request starts and no screen view
        // is sent.
        if(!getIsInitParamsSuccess()) return;
        mPresenter.onStart();
        GAHelper.sendView(GAHelper.ga_view_usercenter
                + GAHelper.ga_screen_separator
                + GAHelper.ga_view_uservipcenter);
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing id extra reaches the presenter as null. The method reports success regardless,
        // so this screen never aborts because of its own parameters.
        mPresenter.setInitParams(getIntent().getStringExtra(PARAMS_USER_MODEL),
                getIntent().getBooleanExtra(PARAMS_IS_SHOW_JOIN,true));
        return true;
    }

    @Override
    protected int setLayoutId() {
        // On API 21 and above, returning the layout id also makes the status bar transparent and
        // lets content lay out behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_myinfo_vip;
    }

    @Override
    protected void initViews() {
        mInfoLayout = findViewById(R.id.view_myinfo_vip_infolayout);
        mHeaderImage = (ImageView) findView(R.id.activity_usercenter_userheader);
        mUserName = (TextView) findView(R.id.view_myinfo_vip_username);
        mRadioGroup = (RadioGroup) findView(R.id.view_myinfo_vip_radiogroup);
        mViewPager = (ViewPager) findView(R.id.view_myinfo_vip_pager);
        mUserThread = (RadioButton) findView(R.id.view_myinfo_vip_thread);
        //返回
        mBackImg = (ImageView)findViewById(R.id.view_myinfo_vip_back);
        //VIP标识
        mVipFlag = (ImageView) findView(R.id.view_myinfo_vip_vipflag);
        mPendant = (ImageView) findViewById(R.id.activity_usercenter_userheader_pendant);
        mStudying = (ImageView) findViewById(R.id.activity_usercenter_studying);
        mJoinRoom = (TextView) findViewById(R.id.view_myinfo_vip_joinroom);
        mReport = (TextView) findViewById(R.id.view_myinfo_vip_studyreport);
        mLearnTime = (TextView) findViewById(R.id.view_myinfo_vip_studytime);
        mIp = (TextView) findView(R.id.tv_ip);
        // The padding is applied on every API level, including older ones where the window does
        // not draw behind the status bar.
        mInfoLayout.setPadding(0, Utility.getSystemStatusBarHeight(),0,0);
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        // Checking the first tab fires CheckedChangeListener, which asks the presenter to select
        // page 0 only once the pager has an adapter.
        mRadioGroup.check(R.id.view_myinfo_vip_myinfo);
        // Added after the initial check, so that check gives no page callback here. With
        // CheckedChangeListener this forms a loop through the presenter. The loop stops because
        // checking the already checked id and setting the current page again fire no further
        // callbacks.
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackPress();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both buttons are routed to this activity's onClick.
        mJoinRoom.setOnClickListener(this);
        mReport.setOnClickListener(this);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Inside the debounce window the click is only recorded for analytics and not forwarded,
        // so a double tap cannot open the room or the report twice.
        if(TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.view_myinfo_vip_joinroom) {
            mPresenter.onJoinRoomClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if(v.getId() == R.id.view_myinfo_vip_studyreport) {
            mPresenter.onReportClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else  SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        // Cancels the presenter's tagged requests before finishing, so no profile response is
        // applied after the user leaves.
        if(mPresenter != null) {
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
        // The presenter drops responses once this turns false, which happens as soon as finishing
        // starts.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void setThreadTitle(String threadTitle) {
        mUserThread.setText(threadTitle);
    }

    @Override
    public void setUserName(String userName) {
        mUserName.setText(userName);
    }

    @Override
    public void setUserHeader(String userHeaderUrl) {
        // Glide refuses loads for a destroyed activity, so a finishing screen skips the load; any
        // exception from the load itself is swallowed.
        if(isFinishing()) return;
        try {
            ImageManager.loadImageBitmap(Glide.with(this),mHeaderImage, userHeaderUrl, R.drawable.melrinia_userinfo_header,
                    R.drawable.melrinia_userinfo_header,true);
        } catch (Exception e) {}

    }

    @Override
    public void onCreateAdapters(ArrayList<Fragment> fragments) {
        // A limit of 3 keeps every page of the three-fragment list alive, so switching tabs does
        // not rebuild the pages next to it. Each delivery of data from the presenter replaces the
        // adapter.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new UserInfoPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void doFinish() {
        this.finish();
    }

    @Override
    public void setPagerSelectIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void setRadioCheckPositon(int positon) {
        // Maps pager positions 0, 1 and 2 to the info, plate and thread tabs; any other position
        // is ignored.
        switch (positon){
            case 0:
                mRadioGroup.check(R.id.view_myinfo_vip_myinfo);
                break;
            case 1:
                mRadioGroup.check(R.id.view_myinfo_vip_plate);
                break;
            case 2:
                mRadioGroup.check(R.id.view_myinfo_vip_thread);
                break;
        }
    }

    @Override
    public void setVipFlagVisiable(boolean vipFlagVisiable) {
        mVipFlag.setVisibility(vipFlagVisiable?View.VISIBLE:View.GONE);
    }

    @Override
    public void setUserPendant(String userPendant) {
        ArouterTurn.getUserInfoService().setUserPendantImg(this,userPendant,mPendant);
    }

    @Override
    public void setStudyingFlagVisiable(boolean visiable) {
        mStudying.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setJoinRoomVisiable(boolean visiable) {
        mJoinRoom.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsDayOrNight(boolean isDay) {

    }

    @Override
    public void setStudyTimeInfo(String studyTimeInfo) {
        mLearnTime.setText(studyTimeInfo);
    }

    @Override
    public void setIpInfo(String ipInfo) {
        // A null or empty location leaves the layout's existing text in place.
        if (!TextUtils.isEmpty(ipInfo)) mIp.setText(ipInfo);
    }

    @Override
    public void setPointsInfo(String pointsInfo) {
    }

    /**
     * Serves the presenter's fragment list by index, so the order of that list decides which tab
     * each page belongs to.
     */
    static class UserInfoPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public UserInfoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Expects a non-null list and a position below getCount.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager.
            return fragments == null ? 0 : fragments.size();
        }
    }

    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Without an adapter there are no pages to select, so the check is only tracked and
            // the presenter is never asked to select an index.
            if(mViewPager == null || mViewPager.getAdapter() == null) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
                return;
            }
            // Tab ids map to positions 0, 1 and 2, matching the order of the fragments the
            // presenter builds; an unknown id is only tracked.
            if(checkedId == R.id.view_myinfo_vip_myinfo) {
                mPresenter.onRadioCheckChange(0);
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            } else if(checkedId == R.id.view_myinfo_vip_plate) {
                mPresenter.onRadioCheckChange(1);
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            } else if(checkedId == R.id.view_myinfo_vip_thread) {
                mPresenter.onRadioCheckChange(2);
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            } else  SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 to 2 reach the presenter, which turns them back into a tab check.
            switch (position){
                case 0:
                    mPresenter.onPagerSelectedChange(0);
                    break;
                case 1:
                    mPresenter.onPagerSelectedChange(1);
                    break;
                case 2:
                    mPresenter.onPagerSelectedChange(2);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
