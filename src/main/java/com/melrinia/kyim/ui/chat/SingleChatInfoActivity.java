/*
 * Shows a one-to-one chat's info screen: the user's avatar and name, a do-not-disturb switch and a
 * remove-session action. Decisions are left to SingleChatInfoPresenter.
 * startSingleChatInfoActivity passes the target id and name as intent extras, checkIntentParams
 * hands them to the presenter, and onCreate starts the presenter only when those params were
 * accepted. Clicks, switch changes and back presses go to the presenter, which calls back into the
 * view methods to update widgets, show progress or close the screen.
 */
package com.melrinia.kyim.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kyim.Constant;
import com.melrinia.kyim.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SingleChatInfoActivity extends KyBaseActivity implements CompoundButton.OnCheckedChangeListener, SingleChatInfoConstract.View {

    private RoundedImageView mUserHeader;
    private TextView mUserName;
    private SwitchCompat mDoNotNotice;
    private TextView mRemoveSession;
    private SingleChatInfoConstract.Presenter mPresenter;
    private MyAppTitle myAppTitle;

    /**
     * Does nothing when the caller is null or already finishing. The extras use the keys that
     * checkIntentParams reads back.
     */
    public static void startSingleChatInfoActivity(Activity activity, int targetID, String targetName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity ,SingleChatInfoActivity.class);
        intent.putExtra("SINGLE_CHAT_TARGETID", targetID);
        intent.putExtra("SINGLE_CHAT_TARGETNAME", targetName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the presenter is set before any base-class setup runs,
        // since checkIntentParams and the listeners use it. onStart runs only when
        // getIsInitParamsSuccess reports success.
        mPresenter = new SingleChatInfoPresenter(this);
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) {
           return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // A missing id arrives as -1 and a missing name as null. The presenter's boolean result
        // decides whether the params are accepted.
        return mPresenter.initParams(getIntent().getIntExtra("SINGLE_CHAT_TARGETID", -1), getIntent().getStringExtra("SINGLE_CHAT_TARGETNAME"));
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.singl_chat_info_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_signle_chat_info;
    }

    @Override
    protected void initViews() {
        mUserHeader = findView(R.id.single_chat_info_userheader);
        mUserName = findView(R.id.single_chat_info_username);
        mDoNotNotice = findView(R.id.single_chat_info_donotnotice_switch);
        mRemoveSession = findView(R.id.single_chat_info_removesession);
        initAppTitle();
        getStatusTip().setLoadingBackground(R.color.transparent);
    }

    private void initAppTitle(){
        myAppTitle = findView(R.id.single_chat_info_title);
        myAppTitle.initViewsVisible(true,false,true,false,true);
        myAppTitle.setAppTitle(getString(R.string.singl_chat_info_title));
        myAppTitle.setRightButtonTitleOrImage(true,Constant.BLANK,0);

        // The title's left button goes through onBackPressed, so the presenter decides how back is
        // handled.
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener(){
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initListener() {
        mRemoveSession.setOnClickListener(this);
        mDoNotNotice.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped, but they are still reported to the click tracker before
        // returning.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.single_chat_info_removesession) {
            mPresenter.onRemoveSession();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when the presenter calls
        // finishView.
        mPresenter.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        // Because the presenter is told in finish, pending requests are cancelled on every close
        // that goes through finish, whether it comes from back, finishView or the title button.
        if (mPresenter != null) {
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A programmatic setChecked from setIsNotNotice also lands here when it changes the state,
        // so the presenter receives its own updates as well as user toggles.
        mPresenter.onDoNotNoticeChange(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void showUserHeader(String userHeaderUrl) {
        // No image load is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        ImageManager.loadImageBitmap(Glide.with(this), mUserHeader, userHeaderUrl, R.drawable.kaoyanim_userinfo_header, R.drawable.kaoyanim_userinfo_header, true);
    }

    @Override
    public void showUserName(String userName) {
        mUserName.setText(userName);
    }

    @Override
    public void setIsNotNotice(boolean isNotNotice) {
        mDoNotNotice.setChecked(isNotNotice);
    }

    @Override
    public void finishView() {
        this.finish();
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
        // Returns false as soon as finish() is called or the activity is destroyed, so presenter
        // callbacks drop late results.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void showToastTip(String tipStr) {
        this.toast(tipStr);
    }

    @Override
    public void setPresenter(SingleChatInfoConstract.Presenter presenter) {

    }
}
