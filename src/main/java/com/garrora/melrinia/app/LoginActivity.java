/*
 * Presents a login form, checks the account name and password locally, then posts them to the
 * server. If the returned account is not flagged as having a phone, it posts a second request that
 * fills in province, city and school from the app's current user. Control runs onClick → doLogin →
 * asynchronous response → parseJsonResult → either loginFinish directly or updateLoadPerfect →
 * loginFinish. userInfoEntity carries state between these steps: it holds the parsed login result,
 * gets location fields copied in, is replaced by the second response, and is finally stored in the
 * application, the local database and an EventBus event.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.util.Helper;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.NewsLanMuOrLoginChangedEvent;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.LoginResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.NewsSqliteHelper;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.util.Utility;
import com.melrinia.kywidgetlib.CustomToast;

import de.greenrobot.event.EventBus;

/**
 * @Title: LoginActivity.java
 * @Package com.garrora.melrinia.app
 * @Description: 登陆界面
 */
public class LoginActivity extends BaseSwipeActivity implements View.OnClickListener {

    // 登陆用户的所有基本信息
    private UserBasicInfoModel userInfoEntity;

    // 定义本地的变量
    private EditText mLoginEmailEdittext;
    private EditText mPwdEditText;
    private Button mLoginBtn;
    private Button mRegisterBtn;
    private Button mVisitorBtn;// 游客登陆

    /**
     * Application singleton whose current user both supplies the location fields for an account
     * without a phone and receives the finished login.
     */
    private KYApplication kyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        // Swipe-back is off for this screen; leaving goes through onBackPressed, which finishes
        // it.
        setSwipeBackEnable(false);// 设置不可滑动返回

        kyApp = KYApplication.getInstance();

        initLayout();

        // The analytics screen name joins the user-center prefix, the separator and the localized
        // login title.
        String trackerStr = GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator
                + getString(R.string.login_title_string);
        sendView(trackerStr);
    }

    private void initLayout() {
        mLoginEmailEdittext = (EditText) findViewById(R.id.login_email_edittext);
        mPwdEditText = (EditText) findViewById(R.id.login_password_edittext);
        mLoginBtn = (Button) findViewById(R.id.login_login_btn);
        mRegisterBtn = (Button) findViewById(R.id.login_register_btn);
        mVisitorBtn = (Button) findViewById(R.id.login_vistor_btn);

        // 设置监听
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mVisitorBtn.setOnClickListener(this);
        // The root layout is a click target too, so a tap outside the fields reaches the default
        // branch of onClick and hides the keyboard.
        findViewById(R.id.login_parent_layout).setOnClickListener(this);// 用于隐藏输入法
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped here, so a double tap on the login button does not send
        // two login requests.
        if (TimeUtil.isFastDoubleClick())
            return;

        switch (v.getId()) {
            case R.id.login_login_btn: {
                // 登陆点击
                String email = ((EditText) findViewById(R.id.login_email_edittext)).getText().toString().trim();
                String pwd = ((EditText) findViewById(R.id.login_password_edittext)).getText().toString();
                // An empty field stops here with a toast; format checks on non-empty input follow
                // in doLogin.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
                    CustomToast.makeText(this, getString(R.string.info_login_not_null), Toast.LENGTH_SHORT);
                    return;
                }
                doLogin(email, pwd);
            }
                break;
            case R.id.login_register_btn:
                goRegister();
                break;
            case R.id.login_vistor_btn:
                // The visitor button closes the screen without logging in.
                onBackPressed();
                break;
            default:
                Helper.setSoftInputVisible(mLoginEmailEdittext, false, 100);// 隐藏输入法
                break;
        }
    }

    /**
     * @Title: goRegister @Description: 跳转注册界面 @param @return void 返回类型 @throws
     */
    private void goRegister() {
        Intent registerIntent = new Intent();
        registerIntent.setClass(this, BrowserRegisterActivity.class);
        startActivity(registerIntent);
    }

    /**
     * @param email
     * @param pwd
     * @Title: doLogin
     * @Description: 登陆数据校验
     * @param @return void 返回类型
     * @throws
     */
    private void doLogin(String email, String pwd) {
        // Either account form is accepted: a value passes if it is a valid email, otherwise it
        // must pass the user-name rule.
        Boolean isUNameOk = false;
        if (Utility.isEmailOK(email)) {
            isUNameOk = true;
        } else if (Utility.isKYUserNameOk(email)) {
            isUNameOk = true;
        }

        // Checks run in order, so a bad account name is reported before the password is looked at,
        // and only one toast is shown.
        if (!isUNameOk) {
            CustomToast.makeText(this, getString(R.string.info_validate_email_uname), Toast.LENGTH_SHORT);
        } else if (!Utility.isKYPwdOk(pwd)) {
            CustomToast.makeText(this, getString(R.string.info_account_bind_fail_pwd), Toast.LENGTH_SHORT);
        } else {// 校验通过
            // The progress shown here is hidden in onFinish, which the loopj handler calls after
            // success or failure.
            getStatusTip().showProgress();
            final String logUrl = "https://mapi.studyapp.example/user/login?";
            // 添加参数
            RequestParams params = new RequestParams();
            params.put("uname", email);
            params.put("passwd", pwd);

            BaseHttpClient.post(logUrl, params, new AsyncHttpResponseHandler() {
                public void onFinish() {
                    getStatusTip().hideProgress();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    CustomToast.makeText(LoginActivity.this, getString(R.string.inf_connect_server_fail),
                            Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // The body is parsed only for status 200 with non-empty content; any other
                    // success response just hides the progress.
                    if (statusCode == 200) {
                        if (!TextUtils.isEmpty(content))
                            parseJsonResult(content);
                    }
                }
            });
        }
    }

    /**
     * @param result
     * @Title: parseJsonResult
     * @Description: 解析登陆json值
     * @param @param result 返回类型
     * @throws
     */
    private void parseJsonResult(String result) {
        try {
            // 检测一下服务器配置是否变更
            MyCommonUtil.doCheckServerVersion(result, LoginActivity.this);
            if (!KYApplication.isServerUpdate) {// 如果服务器没有更新，则执行解析
                LoginResponse loginResult = this.gson.fromJson(result, LoginResponse.class);
                // state is a numeric string: "1" counts as success, "0" or "-1" as failure with a
                // toast. A non-numeric or missing value throws and lands in the catch below.
                if (Integer.parseInt(loginResult.state) > 0) {
                    // 拿到用户的基本信息
                    this.userInfoEntity = loginResult.res;
                    // An account flagged as having a phone finishes at once; otherwise the
                    // location already held by the app is carried into the account and sent to the
                    // server.
                    if (Utility.isMob(this.userInfoEntity.ismob)) {// 已经有手机，不需要补充基本信息了
                        loginFinish();
                    } else {// 需要将当前用户的proid和cityid等带入用户信息中
                        this.userInfoEntity.cityid = kyApp.getCurUserBasicInfo().cityid;
                        this.userInfoEntity.proid = kyApp.getCurUserBasicInfo().proid;
                        this.userInfoEntity.schid = kyApp.getCurUserBasicInfo().schid;
                        this.userInfoEntity.subcity = kyApp.getCurUserBasicInfo().subcity;
                        this.userInfoEntity.schname = kyApp.getCurUserBasicInfo().schname;

                        // Only proid, cityid and schid are posted by the next request.
                        updateLoadPerfect();
                    }
                } else {
                    CustomToast.makeText(this, getString(R.string.info_login_fail), Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            // Parse failures, including a missing res or state, end with the JSON error toast
            // instead of a crash.
            e.printStackTrace();
            CustomToast.makeText(this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
        }
    }

    // 补充用户的基本信息
    private void updateLoadPerfect() {
        final String logUrl = "https://mapi.studyapp.example/user/info/add?";

        RequestParams params = new RequestParams();
        params.put("proid", this.userInfoEntity.proid);
        params.put("cityid", this.userInfoEntity.cityid);
        params.put("schid", this.userInfoEntity.schid);// 增加一个学校的请求

        getStatusTip().showProgress();
        // The handler mirrors the login handler, but the version check runs inline and only the
        // parse is inside try.
        BaseHttpClient.post(logUrl, params, new AsyncHttpResponseHandler() {
            public void onFinish() {
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                CustomToast.makeText(LoginActivity.this, getString(R.string.inf_connect_server_fail),
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (statusCode == 200) {
                    if (!TextUtils.isEmpty(content)) {
                        // 检测一下服务器配置是否变更
                        MyCommonUtil.doCheckServerVersion(content, LoginActivity.this);
                        if (!KYApplication.isServerUpdate) {// 如果服务器没有更新，则执行解析
                            try {
                                LoginResponse upResult = gson.fromJson(content, LoginResponse.class);
                                if (Integer.parseInt(upResult.state) > 0) {
                                    // The server's res replaces the merged entity, so subcity and
                                    // schname copied earlier remain only if the server returns
                                    // them.
                                    userInfoEntity = upResult.res;
                                    loginFinish();
                                } else {
                                    CustomToast.makeText(LoginActivity.this, getString(R.string.info_login_fail),
                                            Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.makeText(LoginActivity.this, getString(R.string.info_json_error),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * @param @return void 返回类型
     * @throws
     * @Title: loginFinish
     * @Description: 登陆成功之后
     */
    private void loginFinish() {
        // The new user is cached in the app and saved to the database before the change event is
        // posted below.
        kyApp.setCurUserBasicInfo(userInfoEntity);// 更新全局变量中的缓存
        NewsSqliteHelper.insertCurUser(userInfoEntity);

        // 设置用户维度
        setUserDimension();

        try {
            // Hiding the keyboard is wrapped so an exception there cannot stop the event and the
            // finish that follow.
            Helper.setSoftInputVisible(mPwdEditText, false, 100);// 隐藏输入法
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 发消息通知
        NewsLanMuOrLoginChangedEvent event = new NewsLanMuOrLoginChangedEvent();
        // isLoginChanged marks this event as a login change for subscribers of
        // NewsLanMuOrLoginChangedEvent.
        event.isLoginChanged = true;
        EventBus.getDefault().post(event);// 发送通知

        // 返回
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity without setting a result.
        finish();
    }
}
