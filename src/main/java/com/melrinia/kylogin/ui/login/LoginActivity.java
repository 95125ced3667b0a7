/*
 * Login screen that serves as the view half of a presenter-driven login flow. It binds the widgets
 * and forwards text changes, clicks and phone-code requests to LoginConstract.Presenter. The
 * presenter calls back through the View methods to switch between the code-login and
 * username/password layouts, toggle clear buttons and submit covers, and navigate or close. The
 * presenter is created first and receives the launch flag in checkIntentParams, and onStart runs
 * only once base initialization succeeds. Two agreement checkboxes share one isPrivateChecked
 * flag, which gates both submit buttons and is mirrored into the third-party login view.
 */
package com.melrinia.kylogin.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.event.LoginRegistCloseViewEvent;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.ui.view.phone.PhoneCodeView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.ui.view.phone.PhoneShowStyleEnum;
import com.melrinia.kylogin.ui.view.phone.PhoneViewListener;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends KyBaseActivity implements LoginConstract.View {

    /**
     * Created in onCreate and used by almost every handler below; finish reports to it before the
     * activity closes.
     */
    private LoginConstract.Presenter mPresenter;
    /**
     * Intent extra key read in checkIntentParams; a missing extra is treated as false.
     */
    public static final String IS_FROM_START_LOGIN = "IS_FROM_START_LOGIN";
    LinearLayout mCodeLoginOperateLayout;
    PhoneCodeView mPhoneCodeView;

    TextView mCodePhoneCommit;
    View mCodePhoneCommitCover;
    LinearLayout mUnameLoginOperateLayout;
    EditText mLoginEmailEdittext;
    EditText mPwdEditText;
    ImageView mPWDClear;
    ImageView mPWDShow;
    TextView mLoginBtn;
    View mUnameCommitCover;
    TextView mFindPassWord;
    TextView mRegisterText;
    TextView mUnameText;
    LoginThridPartView mLoginThridPartView;
    TextView mLoginThridPartViewShow;
    TextView mTreatyTextPhone;
    TextView mTreatyTextPassword;
    CheckBox mLoginreatyCheckboxPhone;
    CheckBox mLoginreatyCheckboxPassword;
    ImageView mUnameClear;
    /**
     * Agreement state shared by both checkboxes; it starts false, so both login buttons refuse to
     * submit until one box is ticked.
     */
    private boolean isPrivateChecked=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so that the overridden hooks, which dereference mPresenter,
        // find it set whenever the base class calls them.
        mPresenter = new LoginPresenter(this);
        super.onCreate(savedInstanceState);
        // When base setup reports failed parameters, neither the screen-view event nor the
        // presenter start runs.
        if (!getIsInitParamsSuccess()) return;
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + "登录");
        mPresenter.onStart();
    }

    /**
     * Runs on the main thread, so closing the activity touches UI safely; it closes through
     * doFinish, which also notifies the presenter via finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCloseEvent(LoginRegistCloseViewEvent event) {
        if (event == null)
            return;
        doFinish();
    }

    /**
     * Hands the profile-completion exit event to the presenter; the null check on mPresenter
     * covers delivery before onCreate assigned it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePerfectExitEvent(LoginPerfectExitEvent event) {
        if (event == null)
            return;
        if (mPresenter != null) {
            mPresenter.onLoginPerfectExit(event);
        }
    }

    @Override
    public boolean checkIntentParams() {
        try {
            // getBooleanExtra falls back to false when the extra is absent, and any exception is
            // swallowed so parameter checking cannot abort startup.
            mPresenter.setInitParams(getIntent().getBooleanExtra(IS_FROM_START_LOGIN, false));
        } catch (Exception e) {
        }
        // Reports success whether or not the flag was read.
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initViews() {
        mCodeLoginOperateLayout = findViewById(R.id.kylogin_codelogin_operate_layout);
        mPhoneCodeView = findViewById(R.id.login_code_phonecodeview);
        mCodePhoneCommit = findViewById(R.id.login_code_login_btn);
        mCodePhoneCommitCover = findViewById(R.id.login_code_login_btncover);
        mUnameLoginOperateLayout = findViewById(R.id.kylogin_unamelogin_operate_layout);
        mLoginEmailEdittext = findViewById(R.id.login_email_edittext);
        mUnameClear = findViewById(R.id.login_uname_clear);
        mPwdEditText = findViewById(R.id.login_password_edittext);
        mPWDClear = findViewById(R.id.login_password_clear);
        mPWDShow = findViewById(R.id.login_password_show);
        mLoginBtn = findViewById(R.id.login_login_btn);
        mUnameCommitCover = findViewById(R.id.login_uname_login_btncover);
        mFindPassWord = findViewById(R.id.login_findpassword_img);
        mRegisterText = findViewById(R.id.login_uname_registorcode);
        mUnameText = findViewById(R.id.login_code_touname);
        mLoginThridPartView = findViewById(R.id.login_thirdpart_layout);
        mLoginThridPartViewShow = findViewById(R.id.login_thirdpart_layout_show);
        mTreatyTextPhone = findViewById(R.id.login_treaty_text_phone);
        mTreatyTextPassword = findViewById(R.id.login_treaty_text_password);
        mLoginreatyCheckboxPhone = findViewById(R.id.login_treaty_checkbox_phone);
        mLoginreatyCheckboxPassword = findViewById(R.id.login_treaty_checkbox_password);
        // A transparent loading background keeps the form visible behind the progress indicator.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        mPhoneCodeView.setShowStyle(PhoneShowStyleEnum.ALL);
    }

    @Override
    public String setUmengAnalyze() {
        return getString(R.string.login_title_string);
    }

    @Override
    public void initListener() {
        mCodePhoneCommit.setOnClickListener(this);
        mCodePhoneCommitCover.setOnClickListener(this);
        mUnameClear.setOnClickListener(this);
        mPWDClear.setOnClickListener(this);
        mPWDShow.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterText.setOnClickListener(this);
        mUnameText.setOnClickListener(this);
        // Taps on the background reach the final else branch of onClick, which hides the keyboard.
        findView(R.id.login_parent_layout).setOnClickListener(this);
        mFindPassWord.setOnClickListener(this);
        mLoginEmailEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so the clear icon stays
                // hidden for "   ".
                mUnameClear.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
                // Lets the presenter recompute submit state after each username edit; the password
                // watcher below does the same.
                mPresenter.onUnamePwdChange();
            }
        });

        mPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPWDClear.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
                mPresenter.onUnamePwdChange();
            }
        });
        mPhoneCodeView.setPhoneViewListener(new PhoneViewListener() {
            @Override
            public void onPhoneCodeChange(boolean canClick) {
                // canClick is reported by the phone view and passed on so the presenter can decide
                // whether the phone submit cover is shown.
                mPresenter.onPhoneInputStateChange(canClick);
            }

            @Override
            public void onRequestPhoneCode(String areaCode, String phoneStr) {
                // The phone view supplies the area code and number; sending the code is left to
                // the presenter.
                mPresenter.onRequestCode(areaCode, phoneStr);
            }

            @Override
            public void onRequestFailed() {

            }
        });

    }

    @Override
    public void initOthers() {
        mLoginreatyCheckboxPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking one box sets the other, which fires its listener too; because
                // isPrivateChecked already equals isChecked there, the echo skips setChecked and
                // the loop ends. Example: the phone box goes true, the flag becomes true and the
                // password box is set true; its listener sees true == true and stops.
                if (isPrivateChecked!=isChecked){
                    isPrivateChecked=isChecked;
                    mLoginreatyCheckboxPassword.setChecked(isPrivateChecked);
                }
                // Runs on every change, including the echoed one, so the third-party view always
                // ends up with the current agreement state.
                if (isPrivateChecked){
                    mLoginThridPartView.setmIsCheck(true);
                }else {
                    mLoginThridPartView.setmIsCheck(false);
                }
                // Reports the checkbox change to the analytics helper, as each click path below
                // does before returning.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Mirror of the phone-box listener, so either checkbox can drive the shared state.
        mLoginreatyCheckboxPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isPrivateChecked!=isChecked){
                    isPrivateChecked=isChecked;
                    mLoginreatyCheckboxPhone.setChecked(isPrivateChecked);
                }
                if (isPrivateChecked){
                    mLoginThridPartView.setmIsCheck(true);
                }else {
                    mLoginThridPartView.setmIsCheck(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps and taps during finishing, while still recording the click.
        if (TimeUtil.isFastDoubleClick() || isFinishing()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The presenter's agreement check runs before any button is dispatched, so a false result
        // blocks every branch, including clear, show and background taps.
        if (!mPresenter.checkTreatyStatus(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Switching to code login hides both third-party views; INVISIBLE keeps their space in the
        // layout, unlike GONE.
        if (v.getId() == R.id.login_uname_registorcode) {
            mPresenter.onLoginByCodeClick();
            mLoginThridPartView.setVisibility(View.INVISIBLE);
            mLoginThridPartViewShow.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.login_code_touname) {
            mPresenter.onLoginByUnameClick();
            mLoginThridPartViewShow.setVisibility(View.VISIBLE);
            mLoginThridPartView.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.login_code_login_btn) {
            // The submit buttons also check the local agreement flag and prompt with a toast
            // instead of submitting, hiding the keyboard first so the toast is not covered.
            if (!isPrivateChecked){
                Helper.setSoftInputVisible(mLoginEmailEdittext, false, 0);
                toast("请先勾选同意考研帮《用户协议》《用户个人信息保护政策》");
            }else {
                mPresenter.onPhoneCommitClick();
            }

        } else if (v.getId() == R.id.login_uname_clear) {
            mPresenter.onUnameClearClick();
        } else if (v.getId() == R.id.login_password_clear) {
            mPresenter.onPwdClearClick();
        } else if (v.getId() == R.id.login_password_show) {
            mPresenter.onPwdShowClick();
        } else if (v.getId() == R.id.login_login_btn) {
            if (!isPrivateChecked){
                Helper.setSoftInputVisible(mLoginEmailEdittext, false, 0);
                toast("请先勾选同意考研帮《用户协议》《用户个人信息保护政策》");
            }else {
                mPresenter.onLoginCommitClick();
            }
        } else if (v.getId() == R.id.login_findpassword_img) {
            mPresenter.onForgetPassWordClick();
        } else {
            // Any other registered view, such as the commit covers or the background, only
            // dismisses the keyboard.
            Helper.setSoftInputVisible(mLoginEmailEdittext, false, 0);
        }
        // Every path that reaches the end of onClick reports the click, matching the early returns
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Placed in finish rather than onDestroy so that every close path tells the presenter
        // first, including doFinish and the bus close event.
        if (mPresenter != null) mPresenter.onViewDestory();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the third-party view, which handles the responses of the login
        // screens it started.
        mLoginThridPartView.onActivityResult_2(requestCode, resultCode, data);
    }

    /*************************************view**********************************************/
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
        // Lets the presenter skip UI updates once the activity is finishing.
        return !isFinishing();
    }

    @Override
    public void showToastTip(String toastTip) {
        toast(toastTip);
    }

    @Override
    public void showLoginType(boolean isCodeLogin) {
        mCodeLoginOperateLayout.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
        mUnameLoginOperateLayout.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoginName(String loginName) {
        mLoginEmailEdittext.setText(loginName);
        if (!TextUtils.isEmpty(loginName)) {
            // The cursor moves to the end of a prefilled name; the empty check avoids placing a
            // selection in empty text.
            mLoginEmailEdittext.setSelection(loginName.length());
        }
    }

    @Override
    public void setLoginPwd(String loginPwd) {
        mPwdEditText.setText(loginPwd);
    }

    @Override
    public void showPwdClear(boolean bShow) {
        mPWDClear.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoginPwdShowDetail(boolean isShowDetail) {
        // When isShowDetail is true the text is masked and the hide icon is shown; when it is
        // false the text is shown in plain form.
        mPWDShow.setImageResource(isShowDetail ? R.drawable.kylogin_login_input_hide : R.drawable.kylogin_login_input_show);
        mPwdEditText.setTransformationMethod(isShowDetail ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Changing the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        mPwdEditText.setSelection(mPwdEditText.getText().length());
    }

    @Override
    public void showLoginNameClear(boolean bShow) {
        mUnameClear.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getLoginNameInput() {
        // Returns trimmed input, so leading and trailing spaces never reach the presenter;
        // getPassWord trims the same way.
        return mLoginEmailEdittext.getText().toString().trim();
    }

    @Override
    public String getPassWord() {
        return mPwdEditText.getText().toString().trim();
    }

    @Override
    public void doFinish() {
        Logger.e("---------:   dofinish");
        finish();
    }

    @Override
    public void hideSoftInput() {
        Helper.setSoftInputVisible(mLoginEmailEdittext, false, 0);
    }

    @Override
    public void goHomeTab() {
        ArouterTurn.goToHomeTabActivity();
    }

    @Override
    public void goBrowser(String url) {
        ArouterTurn.getAppService().analysisUrl(this, url);
    }

    @Override
    public void setResultOK() {
        // Marks the result as OK for the caller that started this screen for a result, before the
        // presenter finishes it.
        setResult(RESULT_OK);
    }

    @Override
    public void setThirdPartParams(boolean isFromStart) {
        mLoginThridPartView.setIsFromStart(isFromStart);
    }

    @Override
    public void setTreatyText(CharSequence charSequence) {
        // The same agreement text goes to both layouts, and LinkMovementMethod makes its link
        // spans clickable.
        mTreatyTextPhone.setText(charSequence);
        mTreatyTextPhone.setMovementMethod(LinkMovementMethod.getInstance());
        mTreatyTextPassword.setText(charSequence);
        mTreatyTextPassword.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showPhoneCommitCover(boolean bShow) {
        // The cover sits over the submit button; while it is visible, taps land on the cover and
        // only hide the keyboard instead of submitting.
        mCodePhoneCommitCover.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUNameCommitCover(boolean bShow) {
        mUnameCommitCover.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public PhoneInputInfo getPhoneInputInfo() {
        return mPhoneCodeView.getPhoneInputInfo();
    }

    @Override
    public void stopPhoneCountDown() {
        // Stops the phone view's countdown through its error path so a new code can be requested.
        mPhoneCodeView.onSendCodeError();
    }

    @Override
    public Activity getNowActivity() {
        // Gives the presenter an Activity for navigation and dialogs without exposing the concrete
        // class.
        return this;
    }

    @Override
    public void setPresenter(LoginConstract.Presenter mPresenter) {

    }
}
