/*
 * Drives a login screen that signs a user in either with a typed account name and password or
 * through a third-party platform. Account login posts to the login URL. Depending on the returned
 * user and the stored one, it either finishes at once or first posts profile fields to the
 * user-info URL. Third-party login authorizes through ShareSDK, whose callbacks are routed through
 * UIHandler into handleMessage and then into a bind check. Each successful path stores the user,
 * reports statistics and posts an OnLoginChangedEvent on the default EventBus. The
 * isAuthorizeSuccess flag is shared across these paths and changes what the password login sends.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.mob.tools.utils.UIHandler;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.KeyboardUtils;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginBindActivity;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.garrora.melrinia.ui.activity.ucenter.RegisterActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 登陆
 **/
public class LoginFragment extends NewBaseFragment implements Handler.Callback, View.OnClickListener, PlatformActionListener{

    private ImageView closeImg;
    private Button loginButton;
    private EditText emailEdit,passwordEdit;
    private ImageView sinaButton, qqButton, scanButton;
    private TextView registerText, findPasswordText;

    private KYApplication app;
    /**
     * Holds the user from the latest successful login or profile response; onLoginSuccess saves it
     * and reads its uname, so it must be set before that call.
     */
    private UserBasicInfoModel userInfo;

    /**
     * Starts from the fragment arguments, then the platform callbacks rewrite it. While true,
     * login adds isbind=1 to its request.
     */
    private boolean isAuthorizeSuccess = false;//是否是授权登录成功过来
    private boolean isFromStartLogin = false;//是否是从开机引导页过来的
    /**
     * Never read in this class; the static AppCommonUtil methods are called directly instead.
     */
    private AppCommonUtil paramUtils = new AppCommonUtil();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_login, null);
    }

    @Override
    protected void initViews() {
            emailEdit = (EditText) getView().findViewById(R.id.login_email_edittext);
            passwordEdit = (EditText) getView().findViewById(R.id.login_password_edittext);
            loginButton = (Button) getView().findViewById(R.id.login_login_btn);
            sinaButton = (ImageView) getView().findViewById(R.id.login_sina_btn);
            qqButton = (ImageView) getView().findViewById(R.id.login_qq_btn);
            scanButton = (ImageView) getView().findViewById(R.id.login_scan_btn);
            findPasswordText = (TextView) getView().findViewById(R.id.login_findpassword_img);
            closeImg = (ImageView) getView().findViewById(R.id.login_close_img);
            registerText = (TextView) getView().findViewById(R.id.login_register_text);
    }

    @Override
    protected void initData() {
        app = KYApplication.getInstance();
        // getArguments() is dereferenced without a null check, so this fragment must always be
        // created with an arguments Bundle.
        isAuthorizeSuccess = getArguments().getBoolean("IS_AUTHORRIZE_SUCCESS", false);
        isFromStartLogin = getArguments().getBoolean("IS_FROM_START_LOGIN", false);
        // Hides the third-party buttons and makes the register link and close button invisible.
        // INVISIBLE keeps their layout space, while GONE does not.
        if(isAuthorizeSuccess){
            getView().findViewById(R.id.login_thirdpart_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.login_register_text).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.login_close_img).setVisibility(View.INVISIBLE);
        }

        //背景透明
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);

        pageName = getString(R.string.login_title_string);
        //填充上次登录的账号
        String username = AccountPreferences.getInstance(KYApplication.getInstance()).getLastLoginUserName();
        // Pre-fills the name saved by onLoginSuccess and moves the cursor to its end, for example
        // to position 5 for a five-character name.
        if (!TextUtils.isEmpty(username)) {
            emailEdit.setText(username);
            emailEdit.setSelection(username.length());
        }
    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        registerText.setOnClickListener(this);
        // The parent layout also reports clicks, so tapping outside the fields falls through to
        // the default branch of onClick and hides the keyboard.
        getView().findViewById(R.id.login_parent_layout).setOnClickListener(this);
        findPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too close together, so a double tap cannot start two logins or two
        // activities.
        if(TimeUtil.isFastClick()){
            return;
        }
        if(!isAdded()){
            return;
        }
        // The name is trimmed but the password is not, so leading or trailing spaces in the
        // password are sent as typed.
        final String username = emailEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if(!isAdded()){
            return;
        }
        switch (v.getId()) {
            case R.id.login_close_img:
                getActivity().finish();
                break;
            case R.id.login_login_btn://登录
                // A name of only spaces trims to empty and is rejected here, before login is
                // called.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ToastUtil.show(getString(R.string.info_login_not_null), 0);
                    return;
                }
                login(username, password);
                break;
            case R.id.login_sina_btn://新浪微博登录
                authorizePlatform(new SinaWeibo(getActivity()));
                break;
            case R.id.login_qq_btn://QQ登录
                authorizePlatform(new QZone(getActivity()));
                break;
            case R.id.login_register_text://注册
                Intent intent =new Intent();
                intent.setClass(getContext(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_scan_btn://扫一扫
                // Scan opens the profile-completion screen only when the fragment came from the
                // startup flow; otherwise it simply closes the host activity.
                if(isFromStartLogin){//从开机引导过来应该跳转到完善资料页面
                    Intent intent1 =new Intent();
                    intent1.setClass(getContext(), PerfectInformationActivity.class);
                    intent1.putExtra("isfromstart", isFromStartLogin);
                    startActivity(intent1);
                }else{
                    getActivity().finish();
                }
                break;
            case R.id.login_findpassword_img://忘记密码
                Intent intent3 = new Intent(getContext(), BrowserActivity.class);
                // Uses the reset-password URL from a new UrlConfig and asks BrowserActivity to
                // hide its bottom bar.
                intent3.putExtra("BROWSER_URL_INFO", new UrlConfig().resetPasswordUrl);  //忘记密码的URL
                intent3.putExtra("BROWSER_IS_SHOWBOTTOM", false);
                startActivity(intent3);
                break;
            default:
                KeyboardUtils.setKeyboardVisible(emailEdit, false, 100);
                break;
        }
    }

    /**
     * Validates its inputs, shows progress and posts the credentials. onFinish hides the progress,
     * and onResponse decides whether to finish or submit the profile first.
     */
    private void login(String username, String password) {
        if(!isAdded()){
            return;
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getString(R.string.info_validate_email_uname), 0);
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.info_account_bind_fail_pwd), 0);
            return;
        }
        // Progress stays visible until the request's onFinish. That callback skips hiding it if
        // the fragment has been detached.
        getLoadingLayout().showProgress();

        final UrlConfig fieldConfig = new UrlConfig();
        final String loginUrl = fieldConfig.loginUrl;
       final SimpleArrayMap<String, Object> paramsMap = new SimpleArrayMap<String, Object>();
        paramsMap.put("uname", username);
        paramsMap.put("passwd", password);
        // Common app and device parameters are merged into the same map as uname and passwd.
        AppCommonUtil.putAppParams(application, paramsMap);
        AppCommonUtil.putDeviceParams(application, paramsMap);
        // After a platform authorization, the same account login carries isbind=1 so the server
        // can link the platform account.
        if(isAuthorizeSuccess){//授权登录参数(uname，passwd)
            paramsMap.put("isbind", "1");
            AppCommonUtil.putAppParams(app, paramsMap);
        }
        // this.toString() serves as the request tag, so every request from this instance shares
        // one tag.
        HttpManager.postWithParams(this.toString(), loginUrl, paramsMap, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                onResponse(statusCode, (LoginResponse) response);
            }

            @Override
            public void onFinish() {
                if(isAdded()){
                    getLoadingLayout().hideProgress();
                }
            }

            // Only state is checked here, not the HTTP status code, unlike submitProfile. For
            // example, "1" counts as success, "-2" shows errmsg, and "abc" throws
            // NumberFormatException, which the catch turns into the JSON-error toast.
            public void onResponse(int statusCode, LoginResponse response) {
                        if(!isAdded() || response == null){
                            return;
                        }
                        try{
                            if(Integer.parseInt(response.state) > 0){//成功
                                userInfo = response.res;
                                // If the returned user's isMob() is true, login finishes
                                // immediately. Otherwise the stored user is checked, and only when
                                // its isMob() is true is the profile submitted before finishing.
                                if(userInfo.isMob()){//如果登录的用户是完全用户就直接登录
                                    onLoginSuccess();
                                }else if(UserInfoStore.getUserInfo().isMob()){//如果之前的用户为游客用户，则保存信息
                                    // Passes the stored user first and the new user second to
                                    // copyUserInfo. submitProfile then reads proid, cityid,
                                    // schids, speid and year from the new user.
                                    UserBasicInfoModel.copyUserInfo(UserInfoStore.getUserInfo(), userInfo);
                                    submitProfile();//提交用户之前完善的信息
                                }else{//登录之前的用户也不是游客
                                    onLoginSuccess();
                                }
                            }else{
                                ToastUtil.show(response.errmsg, 0);
                            }
                        }catch(Exception e){
                        	e.printStackTrace();
                            ToastUtil.show(getString(R.string.info_json_error), 0);
                        }
                    }
        });
    }

    /**
     * Sends the profile fields of userInfo to the user-info URL and, on success, replaces userInfo
     * with the server's copy before finishing login. Requires userInfo to be set, which the login
     * response path guarantees.
     */
    private void submitProfile(){
        final UrlConfig fieldConfig = new UrlConfig();
        final String url = fieldConfig.userInfoAddUrl;
        final SimpleArrayMap<String, Object> paramsMap = new SimpleArrayMap<String, Object>();
        paramsMap.put("proid", userInfo.proid);
        paramsMap.put("cityid", userInfo.cityid);
        paramsMap.put("schids", userInfo.schids);
        paramsMap.put("speid", userInfo.speid);
        paramsMap.put("year", userInfo.year);
        AppCommonUtil.putAppParams(application, paramsMap);

        // 发起请求
        if(!isAdded()){
            // Checked after the map is built but before the progress view is touched, because
            // getLoadingLayout needs an attached fragment.
            return;
        }
        getLoadingLayout().showProgress();
        HttpManager.postWithParams(this.toString(), url, paramsMap, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                onResponse(statusCode, (LoginResponse) response);
            }

            @Override
            public void onFinish() {
                if(isAdded()){
                    getLoadingLayout().hideProgress();
                }
            }

            public void onResponse(int statusCode, LoginResponse response) {
                // Unlike the login response, a status code other than 200 ends processing silently
                // with no toast.
                if(!isAdded() || statusCode != 200 || response == null){
                    return;
                }
                try{
                    if(Integer.parseInt(response.state) > 0){//成功
                        userInfo = response.res;
                        onLoginSuccess();
                    }else{
                        ToastUtil.show(getString(R.string.info_login_fail), 0);
                    }
                }catch(Exception e){
                	e.printStackTrace();
                    ToastUtil.show(getString(R.string.info_json_error), 0);
                }
            }
        });
    }

    /**
     * Shared finish step for both account paths; the bind-check path in loginWithPlatform repeats
     * similar steps inline. Nothing happens if the fragment is no longer attached.
     */
    private void onLoginSuccess(){
        if(isAdded()){
            UserInfoStore.saveUserInfo(userInfo);//设置APP用户信息
            UserInfoStore.saveUserInfo(userInfo);//保存到数据库
            GAHelper.setUserDimension();//登录成功统计上报
            try{
                // Wrapped so that a failure to hide the keyboard cannot stop the event post and
                // name saving that follow.
                KeyboardUtils.setKeyboardVisible(passwordEdit, false, 100);
            }catch(Exception e){
                e.printStackTrace();
            }
            //发送广播
            OnLoginChangedEvent loginEvent = new OnLoginChangedEvent();
            loginEvent.isLoginChanged = true;
            EventBus.getDefault().post(loginEvent);
            //保存最后使用的登录名
            AccountPreferences.getInstance(KYApplication.getInstance()).setLastLoginUserName(userInfo.uname);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters this fragment from the default bus before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs the platform results that were queued through UIHandler. It first hides the progress
     * shown by authorizePlatform, then acts on the codes set by the three callbacks below. It
     * always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(!isAdded()){
            return false;
        }
        getLoadingLayout().hideProgress();
        switch(msg.what){
        // Code 10 comes from onComplete and carries the Platform in msg.obj, which
        // loginWithPlatform needs.
        case 10: //授权登录成功
            loginWithPlatform((Platform)msg.obj);
            break;
        case 20: //取消授权
            ToastUtil.show(R.string.info_operate_cancle_tip_string, 1000);
            break;
        case 30: //授权登录失败
            ToastUtil.show(R.string.info_operate_faile_tip_string, 1000);
            break;
        default:
            break;
        }
        return false;
    }

    // 取消授权的回调
    @Override
    public void onCancel(Platform plat, int action) {
        if(!isAdded()){
            return;
        }
        // Only action code 8 is handled, so a cancel for any other action leaves the progress
        // visible and the flag unchanged.
        if(action == 8){
            isAuthorizeSuccess = false;
            UIHandler.sendEmptyMessage(20, this);
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if(!isAdded()){
            return;
        }
        LogUtil.print("onComplete:");
        // Set before the message is queued, so a later password login from this screen sends
        // isbind=1.
        isAuthorizeSuccess = true;
        Message msg = new Message();
        msg.what = 10;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if(!isAdded()){
            return;
        }
        if(action == 8){
            LogUtil.print("error--------:");
            isAuthorizeSuccess = false;
            UIHandler.sendEmptyMessage(30, this);
        }
    }

    /** 授权登录平台 */
	private void authorizePlatform(Platform platform) {
		if (platform != null) {
            platform.getDb().removeAccount();//移除帐号信息
			platform.setPlatformActionListener(this);
			platform.SSOSetting(false);
			platform.showUser(null);
            getLoadingLayout().showProgress();
        }
	}

    /**
     * Asks the server whether the platform user id is already bound to an account. Bound users are
     * saved and announced; unbound users go to LoginBindActivity.
     */
    private void loginWithPlatform(final Platform platform) {
        final String userId = platform.getDb().getUserId();

        //获取Type
        String type = "";
        // Maps the platform name to a type value. If no name matches, type stays empty and is
        // still formatted into the URL.
        if(SinaWeibo.NAME.equals(platform.getName())){
            type = UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.SINA.getValue();
        }
        if(QZone.NAME.equals(platform.getName())){
            type = UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.QZONE.getValue();
        }
        if(Renren.NAME.equals(platform.getName())){
            type = UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.RENREN.getValue();
        }

        // 提交服务器判断是否绑定
        final String thirdpartUrl = new UrlConfig().bindCheckUrl;
        // The bind-check URL is a format string. Its first placeholder receives the platform user
        // id and its second the type value.
        final String url = String.format(thirdpartUrl, userId, type);
        LogUtil.print(url);

        if(!isAdded()){
            return;
        }
        HttpManager.getRequest(this.toString(), url, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                onResponse(statusCode, (LoginResponse) response);
            }

            @Override
            public void onStart() {
                if(isAdded()){
                    getLoadingLayout().showProgress();
                }
            }

            @Override
            public void onFinish() {
                if(isAdded()){
                    getLoadingLayout().hideProgress();
                }
            }

            // The state value decides the outcome: above zero the user is saved, exactly zero goes
            // to binding, and below zero shows errmsg. Non-numeric text falls to the JSON-error
            // toast.
            public void onResponse(int statusCode, LoginResponse response) {
                        if(!isAdded() || response == null){
                            return;
                        }
                        try{
                            if(Integer.parseInt(response.state) > 0){//绑定成功，保存用户信息
                                // This local variable shadows the field, so the userInfo field is
                                // not updated on this path.
                                UserBasicInfoModel userInfo = response.res;
                                //存储本地，设置APP缓存
                                UserInfoStore.saveUserInfo(userInfo);
                                UserInfoStore.updateUserInfo(userInfo);
                                GAHelper.setUserDimension();
                                //发送广播
                                OnLoginChangedEvent loginEvent = new OnLoginChangedEvent();
                                loginEvent.isLoginChanged = true;
                                EventBus.getDefault().post(loginEvent);
                            }else if(Integer.parseInt(response.state) == 0){
                                // The platform is parked on the application object before
                                // LoginBindActivity starts, so it can be read from there.
                                app.sharePlatform = platform;
                                ToastUtil.show(R.string.thirdpart_login_nobind_string, 1000);
                                Intent intent = new Intent();
                                intent.setClass(getContext(), LoginBindActivity.class);
                                startActivity(intent);
                            }else if(Integer.parseInt(response.state) < 0){
                                ToastUtil.show(response.errmsg, 0);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.info_json_error), 0);
                        }
                    }
        });
    }
}
