/*
 * Shows the logged-in user's profile and lets the user edit it: avatar, name, city, followed
 * schools, major, undergraduate school, exam year, subject, and three label tags. It acts as the
 * View of an MVP pair: click handlers and EventBus events go to MyInfoPresenter, which calls back
 * the setters and show/go methods here to update widgets or open pickers. The three label rows
 * skip the presenter and open a CollectSetDialog directly; its success callback refreshes user
 * info. The presenter must be created before anything that uses it runs, and it is told to tear
 * down in finish.
 */
package com.melrinia.kyuserinfo.ui.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.ChangeSubjectEvent;
import com.melrinia.kybaseapp.model.event.OnCheckSchMajorEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent;
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.model.UserLabel;
import com.melrinia.kyuserinfo.Constant;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.CityModel;
import com.melrinia.kyuserinfo.ui.search.SearchUniversityActivity;
import com.melrinia.kyuserinfo.ui.view.CollectSetDialog;
import com.melrinia.kyuserinfo.ui.view.EditNameDialog;
import com.melrinia.kyuserinfo.ui.view.SelectCityPopupWindow;
import com.melrinia.kyuserinfo.ui.view.SelectSchoolPopupWindow;
import com.melrinia.kyuserinfo.util.UserInfoSettings;
import com.melrinia.kyuserinfo.util.Utility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoActivity extends KyBaseActivity implements MyInfoContract.View, CollectSetDialog.IOnCollectTagSetSuccess {

    /**
     * Intent extra keys read in checkIntentParams; each one counts as false when the extra is
     * absent.
     */
    private static final String IS_AUTO_SHOWYEAR = "IS_AUTO_SHOWYEAR";  ///自动显示选择年份
    private static final String IS_AUTO_SHOWMAJOR = "IS_AUTO_SHOWMAJOR"; ///自动修改专业
    private static final String IS_AUTO_SHOWSCH = "IS_AUTO_SHOWSCH"; ///自动修改关注院校

    private ImageView mHeaderImage;///头像
    private TextView mUserName;//用户名字
    private TextView mCityTextView; ///城市
    private TextView mSchoolTextView; ///学校
    private TextView mMajorTextView; ///专业
    private TextView mBSchoolTextView; ///本科学校
    private TextView mYearTextView; ///考研年份
    private TextView mSubjectTextView; ///考研科目
    private TextView mSchoolTargetTextView; ///择校标签
    private TextView mExamedTimesTextView; ///考几次标签
    private TextView mWorkStatusTextView; ///现状标签
    private RelativeLayout editName; ///姓名跳转编辑框

    /**
     * Assigned once in onCreate before super.onCreate and never reassigned; setPresenter ignores
     * its argument.
     */
    private MyInfoContract.Presenter mPresenter;///持有Presenter的引用
    /**
     * Null whenever no school window is tracked; hideSchoolWindow clears it, and
     * isSchoolWindowVisiable clears it once the window has closed.
     */
    private SelectSchoolPopupWindow mSelectSchoolWindow; ///关注院校选择弹窗

    private SelectCityPopupWindow selectCityPopupWindow;///城市选择框


    private LinearLayout mMyinfoBschool; ///根据是否是专升本来显示是否隐藏本科学校

    /**
     * Replaced by a new dialog on each label-row click; the earlier instance is not dismissed
     * here.
     */
    private CollectSetDialog mCollectSetDialog;///收集信息设置框

    /**
     * Built lazily on first use in showEditName and then reused, so its save callback is attached
     * only once.
     */
    private EditNameDialog editNameDialog;///编辑用户名对话框


    /**
     * 城市选择结果回调
     */
    private SelectCityPopupWindow.OnCtiySelectFinishListener onCitySelectFinishListener = new SelectCityPopupWindow.OnCtiySelectFinishListener() {

        // The two position arguments are dropped; the presenter receives only the province and
        // city models.
        @Override
        public void onSelectFinish(CityModel proCityParam, int proPositionParam, CityModel cityParam, int cityPositionParam) {
            /// 城市切换成功，交给Presenter处理
            mPresenter.onCitySelected(proCityParam, cityParam);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化Presenter
        mPresenter = new MyInfoPresenter(this);
        // The presenter already exists here, so any override reached from the base onCreate, such
        // as checkIntentParams, does not hit a null mPresenter.
        super.onCreate(savedInstanceState);
        // When base initialisation reports failure, the school/major match never runs, so
        // mPresenter.onStart is never called and the screen is not populated.
        if(!getIsInitParamsSuccess()){
            return;
        }
        Utility.matchSchoolMajor(true, getSupportFragmentManager(), new Utility.SchoolMajorCallback() {
            @Override
            public void schMajorMatchRes() {
                // The presenter's initial load runs only when the school/major match calls back,
                // not directly from onCreate.
                mPresenter.onStart();
            }
        });
        // Debug log; the id and name are joined with no separator.
        Logger.e("MajorId:"+ArouterTurn.getLoginService().getSecondMajorId()+ArouterTurn.getLoginService().getSecondMajorName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        mPresenter.onViewResume();
    }

    /**
     * 初始化界面传输的参数
     */
    @Override
    public boolean checkIntentParams() {
        // Arguments go in year, school, major order, which is not the order the constants are
        // declared in; keep them matched to setInitParams' parameter order. The method always
        // returns true.
        mPresenter.setInitParams(getIntent().getBooleanExtra(IS_AUTO_SHOWYEAR, false),
                getIntent().getBooleanExtra(IS_AUTO_SHOWSCH, false),
                getIntent().getBooleanExtra(IS_AUTO_SHOWMAJOR, false));
        return true;
    }

    @Override
    public int setLayoutId() {
        // The window background is set as a side effect before the layout id is returned.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_myinfo;
    }

    @Override
    public void initViews() {
        mHeaderImage = (ImageView) findViewById(R.id.activity_myinfo_header_userheader);
        mUserName = (TextView) findViewById(R.id.activity_myinfo_uname);
        editName=(RelativeLayout) findViewById(R.id.activity_myinfo_name_relativelayout);
        mCityTextView = (TextView) findViewById(R.id.activity_myinfo_citytextview);
        mSchoolTextView = (TextView) findViewById(R.id.activity_myinfo_schtextview);
        mMajorTextView = (TextView) findViewById(R.id.activity_myinfo_majortextview);
        mBSchoolTextView = (TextView) findViewById(R.id.activity_myinfo_bschooltextview);
        mYearTextView = (TextView) findViewById(R.id.activity_myinfo_yeartextview);
        mSubjectTextView = (TextView) findViewById(R.id.activity_myinfo_subjecttextview);
        mSchoolTargetTextView =(TextView) findViewById(R.id.activity_myinfo_school_target);
        mExamedTimesTextView = (TextView) findViewById(R.id.activity_myinfo_examed_times);
        mWorkStatusTextView = (TextView) findViewById(R.id.activity_myinfo_work_status);
        mMyinfoBschool=(LinearLayout) findViewById(R.id.activity_myinfo_bschool_relativelayout);
        // The status tip's loading background is made transparent so the page stays visible while
        // it shows.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.myinfo_activity_title_string);
    }

    @Override
    public void initListener() {
        // Both each row container and its inner text view are registered, so a tap on either one
        // reaches the same branch in onClick.
        mHeaderImage.setOnClickListener(this);
        findViewById(R.id.activity_myinfo_header_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_name_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_city_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_citytextview).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_sch_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_schtextview).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_majorinfo_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_majortextview).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_bschool_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_bschooltextview).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_year_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_yeartextview).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_subject_relativelayout).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_subjecttextview).setOnClickListener(this);

        findViewById(R.id.activity_myinfo_universities_target).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_test_state).setOnClickListener(this);
        findViewById(R.id.activity_myinfo_now_state).setOnClickListener(this);
    }


    @Override
    public void initOthers() {
        autoRefreshUserInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Null guard because focus events come from the window and do not depend on this screen's
        // setup order.
        if (null != mPresenter) {
            mPresenter.onViewWindowFocusChange(hasFocus);
        }
    }

    private void setMyAppTitle() {
        // Any exception while configuring the title is printed and swallowed, which can leave the
        // title partly configured.
        try {
            MyAppTitle title = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            title.initViewsVisible(true, false, true, false, true);
            title.setLeftButton(0,"");
            title.setAppTitle(getString(R.string.myinfo_activity_title_string));
            title.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
            title.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    // The title's left button goes through the same presenter back handler as the
                    // system back key.
                    mPresenter.onBackPress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 已登录时刷新用户信息
     */
    private void autoRefreshUserInfo(){
        // Does nothing when logged out, so the refresh timestamp is only saved after a refresh was
        // actually requested.
        if(!ArouterTurn.getLoginService().isUserLogin()){
            return;
        }
        ArouterTurn.getLoginService().doRefreshUserInfo();///刷新用户信息
        /// 保存最新刷新用户信息的时间
        ArouterTurn.getUserInfoService().setUserInfoLastRefreshTime(System.currentTimeMillis());
    }



    @Override
    public void onClick(View v) {
        // A fast repeat click is still reported to the tracking helper but is otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Read on every click; the three label branches dereference it, so the user model must
        // have a non-null UserLabel there.
        UserLabel userLabel = LoginManager.getUserBasicInfoModel().getUserLabel();
        if (v.getId() == R.id.activity_myinfo_city_relativelayout
                || v.getId() == R.id.activity_myinfo_citytextview) {
            mPresenter.onCityClick();
        } else if (v.getId() == R.id.activity_myinfo_header_relativelayout
                || v.getId() == R.id.activity_myinfo_header_userheader) {
            mPresenter.onHeaderClick(MyInfoActivity.this);
        } else if (v.getId() == R.id.activity_myinfo_sch_relativelayout
                || v.getId() == R.id.activity_myinfo_schtextview) {
            mPresenter.onSchoolClick();
        } else if (v.getId() == R.id.activity_myinfo_majorinfo_relativelayout
                || v.getId() == R.id.activity_myinfo_majortextview) {
            mPresenter.onMajorClick();
        } else if (v.getId()==R.id.activity_myinfo_year_relativelayout
                ||v.getId()==R.id.activity_myinfo_yeartextview){
            mPresenter.onYearClick();
        } else if (v.getId() == R.id.activity_myinfo_bschool_relativelayout
                || v.getId() == R.id.activity_myinfo_bschooltextview) {
            mPresenter.onBSCHoolClick();
        } else if (v.getId() == R.id.activity_myinfo_universities_target) {
            // Each label row writes its own state value (0, 1 or 2) onto the shared UserLabel
            // object before the dialog is built, and passes that row's current value along.
            userLabel.setState(0);
            mCollectSetDialog = new CollectSetDialog(this,
                    userLabel,
                    userLabel.getSchool_target_detail(),
                    this);
            mCollectSetDialog.show();
        } else if (v.getId() == R.id.activity_myinfo_test_state) {
            userLabel.setState(1);
            mCollectSetDialog = new CollectSetDialog(this,
                    userLabel,
                    userLabel.getExamed_times(),
                    this);
            mCollectSetDialog.show();
        } else if (v.getId() == R.id.activity_myinfo_now_state) {
            userLabel.setState(2);
            // This row uses the constructor overload that also takes the school degree.
            mCollectSetDialog = new CollectSetDialog(this,
                    userLabel,
                    userLabel.getWork_status(),
                    userLabel.getSchool_degree(),
                    this);
            mCollectSetDialog.show();
        }else if (v.getId()==R.id.activity_myinfo_name_relativelayout||v.getId()==R.id.activity_myinfo_uname){
            showEditName();
        }else if (v.getId()==R.id.activity_myinfo_subject_relativelayout||v.getId()==R.id.activity_myinfo_subjecttextview) {
            // Subject changes go through the app's URL router instead of the presenter.
            ArouterTurn.getAppService().analysisUrl(MyInfoActivity.this,"bangxue://?act=change_subject");
        }
        // Every click that passes the double-click check is tracked after it is handled, including
        // ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the presenter decides whether the screen closes,
        // through doFinish.
        mPresenter.onBackPress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public boolean isViewValid() {
        // Reports the view as invalid as soon as finishing starts, even before it is destroyed.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String tipStr) {
        toast(tipStr);
    }

    @Override
    public void setUserName(String userName) {
        mUserName.setText(userName);
        // A name update means the save went through, so an open edit dialog is closed here.
        if (editNameDialog!=null&&editNameDialog.isShowing()){
            editNameDialog.dismiss();
        }
    }

    @Override
    public void setCityText(String cityText) {
        mCityTextView.setText(cityText);
    }



    @Override
    public void setSchoolText(String schoolText) {
        mSchoolTextView.setText(schoolText);
    }

    @Override
    public void setMajorText(String majorText) {
        mMajorTextView.setText(majorText);
    }

    @Override
    public void setSubjectText(String subjectText) {
        mSubjectTextView.setText(subjectText);
    }

    @Override
    public void setBSSchoolText(String bsSchoolText) {
        mBSchoolTextView.setText(bsSchoolText);
    }

    @Override
    public void setYearText(SpannableStringBuilder yearText) {
        mYearTextView.setText(yearText);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void goBrowser(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void goHomeTab() {
        ArouterTurn.goToHomeTabActivity();
    }

    /**
     * 跳转到选择专业界面
     * @param nowMajorID 当前专业ID
     */
    @Override
    public void goSelectMajor(String nowMajorID) {
        // Passes the current major id, the followed school ids from the login service and a fixed
        // 0.
        ArouterTurn.goToSearchMajorSubject(nowMajorID, ArouterTurn.getLoginService().getSchIDs(), 0);
    }

    // 显示选择年份列表
    @Override
    public void showYearSelect(final ArrayList<String> years) {
        // Skips the dialog while finishing, since showing one on a closing activity can fail.
        if(isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(years.toArray(new String[years.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog items come from the same list, so which indexes it directly, e.g.
                // years ["A","B","C"] and a tap on the second item gives which=1 and
                // years.get(1)="B".
                mPresenter.onYearSelected(years.get(which));
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    @Override
    public void setHeaderUrlAndClickable(String url, boolean clickable) {
        // Glide.with throws for a destroyed activity, so each header load is guarded by isDestroy.
        if(!isDestroy(this)) {
            // Uses the default header drawable as both placeholder and error image, and passes the
            // last header-change time kept in UserInfoSettings.
            ImageManager.loadHeaderBitmap(Glide.with(this), mHeaderImage, url, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, UserInfoSettings.getInstance().getHeaderChangeTimeMilis(), true);
            mHeaderImage.setClickable(clickable);
        }
    }

    @Override
    public void setHeaderDrawableAndClickable(int drawableID,boolean clickable){
        if(!isDestroy(this)) {
            ImageManager.loadCircleBitmap(Glide.with(this), mHeaderImage, drawableID);
            mHeaderImage.setClickable(clickable);
        }
    }

    @Override
    public void setHeaderBitMap(String imgpath) {
        if(!isDestroy(this)) {
            ImageManager.loadCircleBitmap(Glide.with(this), mHeaderImage, imgpath, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, false);
        }
    }

    @Override
    public void showCitySelected(CopyOnWriteArrayList<CityModel> proList, int proIndex, int cityIndex, ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> map) {
        ///初始化城市PickView
        selectCityPopupWindow = new SelectCityPopupWindow(this,
                proList,
                proIndex,
                cityIndex,
                map, onCitySelectFinishListener);
        /// 在底部居中显示pickview
        selectCityPopupWindow.showAtLocation((View) findViewById(R.id.activity_myinfo_scrollview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showSchoolWindow(UserBasicInfoModel userBasicInfoModel) {
        // Closes and forgets any earlier school window first, so this screen tracks at most one.
        hideSchoolWindow();
        mSelectSchoolWindow = new SelectSchoolPopupWindow(this, userBasicInfoModel, new SelectSchoolPopupWindow.OnSchoolOperateResultListener() {
            @Override
            public void onOperateResult(String resultSchoolIDs, String resultSchoolNames) {
                mPresenter.onSchoolEditResult(resultSchoolIDs);
            }
        });
        // Static flag shared across instances; finish sets it back to false.
        SelectSchoolPopupWindow.IS_WINDOW_SHOW = true;
        mSelectSchoolWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void goSelectSchool(String nowIDS,String flag){
        Intent intent=new Intent();
        intent.setClass(this, SearchUniversityActivity.class);
        intent.putExtra(SearchUniversityActivity.SELECT_USERSCHOOLS,nowIDS);
        intent.putExtra(SearchUniversityActivity.SELECT_SCHOOL_FLAG,flag);
        startActivity(intent);
    }

    @Override
    public boolean isSchoolWindowVisiable() {
        // A window dismissed by outside means still gives isShowing false, so the stale reference
        // is dropped here.
        if (mSelectSchoolWindow != null) {
            if (mSelectSchoolWindow.isShowing()) {
                return true;
            } else {
                mSelectSchoolWindow = null;
            }
        }
        return false;
    }

    @Override
    public void hideSchoolWindow() {
        if(mSelectSchoolWindow!=null) {
            if (mSelectSchoolWindow.isShowing()) {
                mSelectSchoolWindow.dismiss();
            }
            mSelectSchoolWindow = null;
        }
    }

    @Override
    public void showErrorContent(String type, String context) {
        // Errors are shown only while the name dialog is open; otherwise they are dropped.
        if (editNameDialog!=null&&editNameDialog.isShowing()){
            editNameDialog.setErrorTip(type,context);
        }
    }

    @Override
    public Activity getNowActivity() {
        return this;
    }

    /**
     * Progress hooks of the contract are no-ops on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Ignores the argument; the presenter is fixed in onCreate.
     */
    @Override
    public void setPresenter(MyInfoContract.Presenter presenter) {
    }

    /**
     * No-op: this screen has no bind-phone or password widgets.
     */
    @Override
    public void setBindPhoneText(SpannableStringBuilder bindPhoneText) {
    }

    @Override
    public void setHavePasswordInfo(boolean isPassword) {
    }

    @Override
    public void finish() {
        if (mPresenter != null) {
            // The presenter is told to tear down before the activity finishes; null-checked for
            // calls that come before onCreate assigns it.
            mPresenter.onViewDestory();
        }
        super.finish();
        // Cleared after super.finish so the static window flag does not stay true after this
        // screen closes.
        SelectSchoolPopupWindow.IS_WINDOW_SHOW = false;
    }

    @Override
    public void OnCollectTagSetSuccess() {
        //刷新用户信息
        autoRefreshUserInfo();
    }

    private void setCollectTag() {
        // Tag texts are set only when has_label is 1; otherwise whatever the views already show is
        // left in place.
        if(LoginManager.getUserBasicInfoModel().has_label==1){
            mSchoolTargetTextView.setText(LoginManager.getUserBasicInfoModel().getUserLabel().getSchoolTargetDetailStr());
            mExamedTimesTextView.setText(LoginManager.getUserBasicInfoModel().getUserLabel().getExamedTimesStr());
            mWorkStatusTextView.setText(LoginManager.getUserBasicInfoModel().getUserLabel().getWorkStatusStr());
        }
        // Visibility is decided apart from has_label: a school_degree of 1 hides the
        // undergraduate-school row, any other value shows it.
        if (LoginManager.getUserBasicInfoModel().getUserLabel().getSchool_degree()==1){
            mMyinfoBschool.setVisibility(View.GONE);
        }else {
            mMyinfoBschool.setVisibility(View.VISIBLE);
        }
    }

    public MyInfoContract.Presenter getmPresenter() {
        return mPresenter;
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so they can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectUniversityEvent event) {
        mPresenter.onReceiveSelectUniversityEvent(event);
    }


    /**
     * 修改手机号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhoneEvent event) {
        mPresenter.onReceivePhoneEvent(event);
    }

    /**
     * 修改密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangePwdEvent pwdEvent) {
        mPresenter.onReceivePwdEvent(pwdEvent);
    }

    /**
     * 修改专业
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnSelectMajorEvent newEvent) {
        // The presenter handles the new major first; the school/major match runs again 300 ms
        // later.
        mPresenter.onReceiveSelectMajorEvent(newEvent);
        Logger.e("Systemtime1:"+System.currentTimeMillis());
        // The Handler uses the current looper, which is the main one since delivery is
        // ThreadMode.MAIN.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Logger.e("Systemtime2:"+System.currentTimeMillis());
                Utility.matchSchoolMajor(true, getSupportFragmentManager(), new Utility.SchoolMajorCallback() {
                    @Override
                    public void schMajorMatchRes() {
                        // After the match, the new major's name and id are sent on as an
                        // OnCheckSchMajorEvent.
                        OnCheckSchMajorEvent event = new OnCheckSchMajorEvent();
                        event.majorName = newEvent.majorName;
                        event.majorID = newEvent.majorID;
                        EventBus.getDefault().post(event);
                        Logger.e("getSchIDsSystemtime2:"+ArouterTurn.getLoginService().getSchNames());
                        // The school text is refreshed from the login service, since the match may
                        // have changed the followed schools.
                        mSchoolTextView.setText(ArouterTurn.getLoginService().getSchNames());
                    }
                });
            }
        }, 300);
    }

    /**
     * 登录数据变化广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event){
        // Runs after the presenter has handled the change, so setCollectTag reads the latest
        // model.
        mPresenter.onReceiveLoginChangeEvent(event);
        setCollectTag();
    }

    /**
     * 转专业成功通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeSubjectEvent changeSubjectEvent) {
        mPresenter.onChangeSubjectEvent(changeSubjectEvent);
    }

    /**
     * Each open clears the dialog's previous input; a tap while it is already showing does
     * nothing.
     */
    private void showEditName(){
        if (editNameDialog==null) {
            editNameDialog = new EditNameDialog(this);
            editNameDialog.setOnSaveCallBack(new EditNameDialog.OnSaveCallBack() {
                @Override
                public void onSave(String changeName) {
                    if (mPresenter!=null) {
                        // The new name goes to the presenter; a success arrives back through
                        // setUserName, which closes the dialog, and errors through
                        // showErrorContent.
                        mPresenter.onChangeUserNameEvent(changeName);
                    }
                }
            });
        }
        if (!editNameDialog.isShowing()) {
            editNameDialog.clean();
            editNameDialog.show();
        }
    }

}
