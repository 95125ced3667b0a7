/*
 * Shows forums in two groups, interest and school, each loaded by its own
 * CreateThreadMoreForumFragment in a separate container, and lets a top radio group switch which
 * container is visible. Both fragments are added together in one transaction. Switching a tab only
 * toggles container visibility and never reloads. Each group name is reported to GA the first time
 * its tab is shown, and the set in GAValues keeps it from being sent again. The chosen forum is
 * returned as the activity result by the fragment, not by this class.
 */
package com.melrinia.kyforum.ui.create;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.melrinia.kyforum.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.HashSet;

/*
 * 展示更多板块的页面
 */
public class CreateThreadMoreForumActivity extends KyBaseActivity implements RadioGroup.OnCheckedChangeListener{
    /**
     * Holds the group names already reported by sendGAView, so each name is sent at most once per
     * activity instance.
     */
    HashSet<String> GAValues = new HashSet<String>();
    private RadioGroup mRadioGroup;

    private RadioButton mInterestBtn;

    private LinearLayout mInterestLayout;

    private LinearLayout mSchoolLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class reports failed parameter setup, no fragments are added and the rest of
        // setup is skipped.
        if (!getIsInitParamsSuccess()) return;

        // "1" and "2" become each fragment's type argument, which its presenter formats into the
        // request URL.
        CreateThreadMoreForumFragment interestFragment = CreateThreadMoreForumFragment.newInstance("1",getString(R.string.activity_moreforum_intersting_string));
        CreateThreadMoreForumFragment schoolFragment = CreateThreadMoreForumFragment.newInstance("2",getString(R.string.activity_moreforum_school_string));
        // replace targets two different containers, so both fragments live side by side and are
        // never swapped out.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_moreforum_interest_fragment,interestFragment);
        transaction.replace(R.id.activity_moreforum_school_fragment,schoolFragment);
        transaction.commit();
        
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        // If the group listener is already attached, checking the button also reaches
        // onCheckedChanged. The explicit showContnet(true) sets the layouts either way, and
        // sendGAView's set keeps the interest view from being reported twice.
        mInterestBtn.setChecked(true);
        showContnet(true);
        // Sends the page view for the path forum / createthread / moreforum.
        GAHelper.sendView(GAHelper.ga_view_forum + "/" + GAHelper.ga_view_createthread + "/" + GAHelper.ga_view_moreforum);
    }

    @Override
    protected int setLayoutId() {
        // Besides returning the layout, this sets the window background color.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_moreforum;
    }

    @Override
    protected void initViews() {

        mRadioGroup = (RadioGroup) findView(R.id.activity_moreforum_topradiogroup);

        mInterestBtn = (RadioButton) findView(R.id.activity_moreforum_button_interest);

        mInterestLayout = (LinearLayout) findView(R.id.activity_moreforum_interestlayout);

        mSchoolLayout = (LinearLayout) findView(R.id.activity_moreforum_schoollayout);


    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // INVISIBLE hides the right-hand button but keeps its space in the layout.
        findView(R.id.activity_moreforum_RightButton_textview).setVisibility(View.INVISIBLE);
        findView(R.id.activity_moreforum_RightButtonWraper).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void onClick(View v) {

        // Both branches only record the click for analytics; the fast-click check changes nothing
        // else here.
        if (TimeUtil.isFastDoubleClick()) { /*快速点击*/
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id other than these two changes no layout and is only tracked.
        if(checkedId == R.id.activity_moreforum_button_interest){
            showContnet(true);
        }
        if(checkedId == R.id.activity_moreforum_button_school){
            showContnet(false);
        }

        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Exactly one container is VISIBLE and the other GONE, then that group's view is reported
     * once.
     */
    private void showContnet(boolean isInterst){
        if (isInterst){
            mInterestLayout.setVisibility(View.VISIBLE);
            mSchoolLayout.setVisibility(View.GONE);
            sendGAView(getString(R.string.activity_moreforum_intersting_string));
        }else{
            mInterestLayout.setVisibility(View.GONE);
            mSchoolLayout.setVisibility(View.VISIBLE);
            sendGAView(getString(R.string.activity_moreforum_school_string));
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    private void sendGAView(String forumGroupName) {
        // For example, the first switch to the school tab sends "全部版块" plus the school name, and
        // switching back and forth later sends nothing more.
        if (!GAValues.contains(forumGroupName)) {
            GAValues.add(forumGroupName);
            GAHelper.sendView(GAHelper.ga_view_forum + GAHelper.ga_screen_separator + "全部版块" + forumGroupName);
        }
    }
}
