/*
 * Shows a group chat's info screen with a header image, name, member count, a mute switch, a
 * public notice panel and a quit action. The activity creates its own GroupChatInfoPresenter,
 * forwards taps, switch changes and back presses to it, and the presenter pushes data back through
 * the View methods. Startup runs in a fixed order: the presenter is built first, the intent extras
 * go to initParams, and onStart runs only if those params were accepted. Each call to finish tells
 * the presenter through onViewDestory before the activity closes.
 */
package com.melrinia.kyim.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kyim.Constant;
import com.melrinia.kyim.R;
import com.melrinia.kyim.util.IMUtil;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.base.BaseUrlHandleActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Acts as the passive View half of the contract. It keeps the presenter plus the widget references
 * looked up in initViews, and it holds no group data of its own.
 */
public class GroupChatInfoActivity extends BaseUrlHandleActivity implements CompoundButton.OnCheckedChangeListener, GroupChatInfoConstract.View {

    private GroupChatInfoConstract.Presenter mPresenter;

    private RoundedImageView mHeaderView;
    private TextView mGroupName;
    private TextView mPublicNotice;
    private TextView mGroupNumbers;
    private SwitchCompat mNoticeSwitch;
    private TextView mAdvice;
    private TextView mQuit;
    private TextView mPublicNoticeContent;
    private FrameLayout mPublicNoticeLayout;
    private LinearLayout mPublicNoticeNullLayout;
    private View mPublicNoticeContentLayout;

    private StatusLayout mStatusLayout;

    /**
     * Only one quit dialog is kept at a time. showQuitTipDialog dismisses and replaces any earlier
     * one.
     */
    private CommonDialog commonDialog;
    private MyAppTitle myAppTitle;

    /**
     * Does nothing for a null or finishing caller. The two extra keys must match the ones read in
     * checkIntentParams.
     */
    public static void startGroupChatInfoActivity(Activity activity, int targetid,boolean autoShowNotice) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, GroupChatInfoActivity.class);
        intent.putExtra("GROUP_CHAT_TARGETID", targetid);
        intent.putExtra("AUTO_SHOW_NOTICE", autoShowNotice);
        activity.startActivity(intent);
    }

    /**
     * The presenter is built directly in onCreate, so nothing is injected here.
     */
    @Override
    public void setPresenter(GroupChatInfoConstract.Presenter presenter) {
        //不用
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because checkIntentParams uses mPresenter without a null
        // check. This way it cannot be null if that check runs during base-class setup.
        mPresenter = new GroupChatInfoPresenter(this);
        super.onCreate(savedInstanceState);
        // If initParams rejected the extras, onStart is skipped and the presenter never starts
        // loading.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        mPresenter.onStart();
    }

    @Override
    protected boolean checkIntentParams() {
        // Missing extras fall back to defaults. For example, an intent with no extras becomes
        // initParams(-1, true), and the presenter decides whether -1 is acceptable.
        return mPresenter.initParams(
                getIntent().getIntExtra("GROUP_CHAT_TARGETID", -1),
                getIntent().getBooleanExtra("AUTO_SHOW_NOTICE",true));
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.group_chat_info_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_chat_info;
    }

    @Override
    protected void initViews() {
        mHeaderView = (RoundedImageView) findView(R.id.group_chat_info_groupheader);
        mGroupName = (TextView) findView(R.id.group_chat_info_groupname);
        mPublicNotice = (TextView) findView(R.id.group_chat_info_public_notice);
        mGroupNumbers = (TextView) findView(R.id.group_chat_info_numbers);
        mNoticeSwitch = (SwitchCompat) findView(R.id.group_chat_info_donotnotice_switch);
        mAdvice = (TextView) findView(R.id.group_chat_info_advice);
        mQuit = (TextView) findView(R.id.group_chat_info_quit);
        mPublicNoticeContent = (TextView) findView(R.id.group_chat_info_publicnotice_content);
        mPublicNoticeLayout = (FrameLayout) findView(R.id.group_chat_info_publicnotice_layout);
        mPublicNoticeNullLayout = (LinearLayout) findView(R.id.group_chat_info_publicnotice_nulllayout);
        mPublicNoticeContentLayout = findView(R.id.group_chat_info_publicnotice_contentlayout);
        mStatusLayout = (StatusLayout) findView(R.id.group_chat_info_emptyview);
        // The status overlay starts hidden, and showStatusContent reveals it later for empty or
        // error results.
        mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE, "");

        initAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // dis call
        mAdvice.setVisibility(View.GONE);

        // 让普通的TextView可点击
        mPublicNoticeContent.setAutoLinkMask(Linkify.WEB_URLS);
        // LinkMovementMethod is what lets taps on the spans produced by setPublicNoticeContent
        // actually open links.
        mPublicNoticeContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initAppTitle() {
        myAppTitle = (MyAppTitle) findView(R.id.group_chat_info_title);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.group_chat_info_title));
        myAppTitle.setRightButtonTitleOrImage(true,Constant.BLANK,0);
        // The title's back button goes through onBackPressed, so it takes the same presenter path
        // as the system back key.
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        mPublicNotice.setOnClickListener(this);
        mAdvice.setOnClickListener(this);
        mQuit.setOnClickListener(this);
        mNoticeSwitch.setOnCheckedChangeListener(this);
        findView(R.id.group_chat_info_publicnotice_layoutbg).setOnClickListener(this);
        // Registering the content layout makes it take its own taps. Its id matches no branch in
        // onClick, so those taps only reach the tracking call.
        mPublicNoticeContentLayout.setOnClickListener(this);
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // The status layout can be tapped before or after the presenter's lifetime, so
                // reload is skipped when there is no presenter.
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onReload();
            }
        });
    }

    @Override
    protected void initOthers() {
    }

    @Override
    public void onClick(View view) {
        // 防止重复点击
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // These are independent if checks, not else-if. Each view id matches at most one of them,
        // so at most one presenter action runs per click.
        if (view.getId() == R.id.group_chat_info_public_notice){
            mPresenter.onNoticeClick();
        }
        if (view.getId() == R.id.group_chat_info_advice){
            mPresenter.onAdviceClick();
        }
        if (view.getId() == R.id.group_chat_info_quit){
            mPresenter.onQuitClick();
        }
        if (view.getId() == R.id.group_chat_info_publicnotice_layoutbg){
            mPresenter.onPublicNoticeBGClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // setChecked in setIsNotNotice also fires this callback whenever the checked state
        // changes. So the presenter hears about programmatic updates too, not only user taps.
        mPresenter.onDoNotNoticeChange(b);
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    public void onBackPressed() {
        // Without a presenter, back falls through to the default behaviour. Otherwise the
        // presenter alone decides, for example whether to close the notice panel or finish.
        if (mPresenter == null){
            super.onBackPressed();
            return;
        }
        mPresenter.onBackPress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Placing the notification here covers finishView, back handling and any other finish
        // call. Destruction that happens without finish does not pass through here.
        if (mPresenter != null){
            mPresenter.onViewDestory();
        }
        super.finish();
    }

    @Override
    public void showGroupHeader(String userHeader) {
        // Once finishing has begun, no new image load is started for this activity.
        if (isFinishing()) {
            return;
        }

        // The same drawable is used as both the placeholder and the fallback shown on failure.
        ImageManager.loadImageBitmap(Glide.with(this), mHeaderView, userHeader, R.drawable.kaoyanim_userinfo_header,
                R.drawable.kaoyanim_userinfo_header, true);
    }

    @Override
    public void showGroupName(String userName) {
        mGroupName.setText(userName);
    }

    @Override
    public void showGroupNumbers(String groupNumbers) {
        mGroupNumbers.setText(groupNumbers);
    }

    @Override
    public void setIsNotNotice(boolean isNotNotice) {
        mNoticeSwitch.setChecked(isNotNotice);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showNoticeView() {
        mPublicNoticeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoticeView() {
        mPublicNoticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setPublicNoticeContent(String publicNoticeContent) {
        // The text is set even when empty. The two visibility toggles then pick one panel: null or
        // "" shows the empty-state layout and hides the content layout, while "hi" does the
        // reverse.
        mPublicNoticeContent.setText(IMUtil.getClickableHtml(this, publicNoticeContent));
        mPublicNoticeNullLayout.setVisibility(TextUtils.isEmpty(publicNoticeContent)
                ? View.VISIBLE : View.GONE);
        mPublicNoticeContentLayout.setVisibility(TextUtils.isEmpty(publicNoticeContent)
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showQuitTipDialog() {
        // Any earlier dialog is dismissed and dropped first, so repeated quit taps never stack
        // dialogs.
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            commonDialog = null;
        }

        // Cancel only closes the dialog. Commit hands the actual quit to the presenter.
        commonDialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onCommitClick() {
                mPresenter.onQuitCommit();
            }
        });
        commonDialog.setHideTitleLine();
        commonDialog.showMessage(R.string.group_chat_info_quittip);
        commonDialog.setButtonTextRes(getString(R.string.info_btn_commit_string), getString(R.string.info_btn_cancle_string));
        commonDialog.show();
    }

    @Override
    public boolean isNoticeViewVisiable() {
        // Both GONE and INVISIBLE count as not visible.
        return mPublicNoticeLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip) {
        // A null status is ignored. Any status not listed in the switch also leaves the overlay
        // unchanged.
        if (status == null){
            return;
        }
        switch (status){
            case NOTHING:
                mStatusLayout.controlDiaplay(status,nothingTip);
                break;
            case INVISIBLE:
                // INVISIBLE needs no tip text, so neither tip string is passed.
                mStatusLayout.controlDiaplay(status);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(status,errorTip);
                break;
        }
    }

    @Override
    public void setIsAskVisiable(boolean isAskVisiable) {
        //dis call
        mAdvice.setVisibility(isAskVisiable? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        // The progress indicator comes from the base activity's status tip, whose loading
        // background initViews made transparent.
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
        // The view counts as valid until finishing begins or the activity is destroyed.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public Activity getNowActivity() {
        // Gives the presenter an Activity for calls that need one, without it holding the concrete
        // activity type.
        return this;
    }
}
