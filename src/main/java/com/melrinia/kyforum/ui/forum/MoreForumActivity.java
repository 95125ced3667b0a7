/*
 * Shows every forum board split into two groups, each in a MoreForumFragment placed in its own
 * container. The radio group switches which group's layout is visible, and the buttons in the
 * title area close the screen. A page view is reported to analytics at most once per group for
 * each instance of the screen.
 */
package com.melrinia.kyforum.ui.forum;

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

/**
 * 全部板块列表界面
 */

public class MoreForumActivity extends KyBaseActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup mRadioGroup;
    private RadioButton mInterestBtn;

    private LinearLayout mInterestLayout;
    private LinearLayout mSchoolLayout;
    /**
     * Names of the groups whose page view has already been sent; sendGAView checks and fills it.
     */
    HashSet<String> GAValues=new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!getIsInitParamsSuccess()){
            return;
        }
        // Each fragment gets a type string and the group's title.
        MoreForumFragment interstingFragment=MoreForumFragment.newInstance("1",getString(R.string.activity_moreforum_intersting_string));
        MoreForumFragment schoolFragment=MoreForumFragment.newInstance("2",getString(R.string.activity_moreforum_school_string));
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_moreforum_interest_fragment,interstingFragment);
        fragmentTransaction.replace(R.id.activity_moreforum_school_fragment,schoolFragment);
        fragmentTransaction.commit();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // Checking the button may also reach onCheckedChanged, and showContnet is called directly
        // after it. GAValues keeps the doubled call from sending the view twice.
        mInterestBtn.setChecked(true);
        showContnet(true);
    }

    @Override
    protected int setLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_moreforum;
    }

    @Override
    protected void initViews() {
        mRadioGroup=(RadioGroup)findView(R.id.activity_moreforum_topradiogroup);
        mInterestBtn=(RadioButton)findView(R.id.activity_moreforum_button_interest);
        mInterestLayout=(LinearLayout)findView(R.id.activity_moreforum_interestlayout);
        mSchoolLayout=(LinearLayout)findView(R.id.activity_moreforum_schoollayout);
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // All three views lead to the same back action in onClick.
        findView(R.id.activity_moreforum_RightButton_textview).setOnClickListener(this);
        findView(R.id.activity_moreforum_RightButtonWraper).setOnClickListener(this);
        findView(R.id.activity_moreforum_leftbutton_wraper).setOnClickListener(this);
    }

    @Override
    protected void initOthers() {
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both ids are tested separately; any other checked id is only tracked.
        if(checkedId==R.id.activity_moreforum_button_interest){
            showContnet(true);
        }
        if(checkedId==R.id.activity_moreforum_button_school){
            showContnet(false);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
    private void showContnet(boolean isInterest){
        if(isInterest){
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
    public void onClick(View v) {
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.activity_moreforum_RightButton_textview
                || v.getId()==R.id.activity_moreforum_RightButtonWraper
                ||v.getId()==R.id.activity_moreforum_leftbutton_wraper){
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void sendGAView(String forumGroupName){
        // Switching from interest to school and back sends two page views, not three, because the
        // second interest visit is already in the set.
        if(!GAValues.contains(forumGroupName)){
            GAHelper.sendView(GAHelper.ga_view_forum+GAHelper.ga_screen_separator+"全部版块"+forumGroupName);
            GAValues.add(forumGroupName);
        }
    }
}
