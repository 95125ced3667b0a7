/*
 * A row of four third-party login buttons (Sina, QQ, WeChat and scan) handles its own clicks and
 * the login result that comes back from the third-party page. A click passes through a
 * double-click throttle, then a treaty check, then the static agreement flag mIsCheck. The Sina,
 * QQ and WeChat buttons also need the share service to accept the platform before the login page
 * opens. The host activity passes its results to onActivityResult_2, which asks the server whether
 * the third-party account is bound. An unbound account opens ThirdBindPhoneActivity. A bound
 * account stores the token, logs in, posts OnLoginChangedEvent and then routes to the name page,
 * the year page or an exit event.
 */
package com.melrinia.kylogin.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener;
import com.melrinia.kybaseapp.model.ThirdPartLoginInfo;
import com.melrinia.kybaseapp.model.UserThirdPartLoginPlatfromEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.model.httpinterface.LoginResponse;
import com.melrinia.kylogin.utils.TreatyControl;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The host context must be a KyBaseActivity, because init casts to it and goThirdLogin casts to
 * Activity.
 */
public class LoginThridPartView extends LinearLayout implements View.OnClickListener {

    private ImageView mQQBtn;
    private ImageView mSinaBtn;
    private ImageView mScanBtn;
    private ImageView mWXBtn;
    private boolean mIsFromStart;
    /**
     * The flag is static, so every instance shares one value. It starts false, and each button
     * refuses to act until setmIsCheck(true) has run on any instance.
     */
    public static boolean mIsCheck = false;
    private KyBaseActivity mBaseActivity;

    public LoginThridPartView(Context context) {
        super(context);
        init();
    }

    public LoginThridPartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public LoginThridPartView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        // If the view is inflated outside a KyBaseActivity, this cast throws ClassCastException
        // during construction.
        mBaseActivity = (KyBaseActivity) getContext();
        // Passing this as the root attaches the inflated children, so the findViewById calls below
        // can find the four buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.view_thirdlogin_view, this);
        setOrientation(HORIZONTAL);
        mSinaBtn = findViewById(R.id.login_sina_btn);
        mQQBtn = findViewById(R.id.login_qq_btn);
        mScanBtn = findViewById(R.id.login_scan_btn);
        mWXBtn = findViewById(R.id.login_wx_btn);
        mSinaBtn.setOnClickListener(this);
        mQQBtn.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mWXBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every exit path calls trackViewOnClick, including these early returns, so analytics
        // records each click whether it is handled or not.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // A non-null result abandons the click. Both listener callbacks are empty, so confirming
        // the dialog does not replay the click and the user must tap again.
        Object treatyObject = TreatyControl.getInstance().checkTreatyStatus(getContext(), true, new onTreatyDialogListener() {
            @Override
            public void onCommitClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
        if (treatyObject != null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // If the host is neither activity, login_action stays empty and the GA events below are
        // still sent with it.
        String login_action = "";
        if (getContext() instanceof LoginActivity) {
            login_action = GAHelper.ga_event_action_user_login;
        }
        if (getContext() instanceof LoginKActivity) {
            login_action = GAHelper.ga_event_action_user_login;
        }

        // Each platform branch keeps the same order: agreement flag, then a platform check by the
        // share service (a false result returns silently), then the GA event, then the login page.
        if (v.getId() == R.id.login_sina_btn) {
            if (!mIsCheck) {
                CustomToast.makeText("请先勾选同意示例应用《用户协议》《用户个人信息保护政策》", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!ArouterTurn.getShareService().checkSina()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_user, login_action, "weibo");
            goThirdLogin(UserThirdPartLoginPlatfromEnum.SINA);
        } else if (v.getId() == R.id.login_qq_btn) {
            if (!mIsCheck) {
                CustomToast.makeText("请先勾选同意示例应用《用户协议》《用户个人信息保护政策》", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!ArouterTurn.getShareService().checkQQ()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_user, login_action, "qq");
            goThirdLogin(UserThirdPartLoginPlatfromEnum.QQ);
        } else if (v.getId() == R.id.login_wx_btn) {
            if (!mIsCheck) {
                CustomToast.makeText("请先勾选同意示例应用《用户协议》《用户个人信息保护政策》", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!ArouterTurn.getShareService().checkWeiXin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_user, login_action, "weixin");
            goThirdLogin(UserThirdPartLoginPlatfromEnum.WX);
        } else if (v.getId() == R.id.login_scan_btn) {
            // Scan has no share-service check. When the flag is set it only sends the event and
            // runs onScanClick.
            if (mIsCheck) {
                GAHelper.sendEvent(GAHelper.ga_event_category_user, login_action, "look");
                onScanClick();
            } else {
                CustomToast.makeText("请先勾选同意示例应用《用户协议》《用户个人信息保护政策》", Toast.LENGTH_SHORT);
            }
        } else {
            // Any other view id, such as a click on the container, just hides the soft keyboard.
            Helper.setSoftInputVisible(mQQBtn, false, 100);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void goThirdLogin(UserThirdPartLoginPlatfromEnum platType) {
        ArouterTurn.goToThirdLogin((Activity) getContext(), platType);
    }

    /**
     * The bind page refuses to start and shows a toast when userName or openId is empty or type is
     * null.
     */
    private void goLoginBind(String userName, String userIcon, String openId, UserThirdPartLoginPlatfromEnum type, String token, String expTime) {
        ThirdBindPhoneActivity.startThirdBindPhoneActivity(mBaseActivity, userName, userIcon, openId, type, token, expTime);
    }

    /**
     * As in checkBindUser, an empty or "0" year counts as missing.
     */
    private void onScanClick() {
        // A year of "1990" posts LoginPerfectExitEvent(true). A missing year opens the year page
        // with an empty argument.
        if (!TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) && !"0".equals(LoginManager.getUserBasicInfoModel().year)) {
            EventBus.getDefault().post(new LoginPerfectExitEvent(true));
        } else {
            ArouterTurn.goToPerfectYear("");
        }
    }

    public void setIsFromStart(boolean isFromStart) {
        mIsFromStart = isFromStart;
    }

    /**
     * Writes the static flag, so the change reaches every LoginThridPartView at once.
     */
    public void setmIsCheck(boolean isCheck) {
        mIsCheck = isCheck;
    }

    /**
     * Returns true when the result is consumed: RESULT_OK, code 10001 and non-null data, even if
     * the parcelable is absent. Any other result returns false so the host can handle it.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        // 10001: result of the third-party login page
        if (requestCode == 10001 && data != null) {
            ThirdPartLoginInfo info = data.getParcelableExtra("PLATFORM_RESULT_STR");
            if (info != null) {
                checkThirdPartBind(info);
            }
            return true;
        }
        return false;
    }

    /**
     * Each HTTP callback checks this first, so a reply that arrives after the activity is
     * finishing does not touch its UI.
     */
    private boolean isViewValid() {
        return mBaseActivity!=null && !mBaseActivity.isFinishing();
    }

    private void checkThirdPartBind(final ThirdPartLoginInfo info) {

        // The template is filled with openId first and platform type second.
        String url = new Constant().INTERFACE_URL_GET_THIRDPARTUSERINFO;

        url = String.format(url, info.mOpenID, info.mPlatFormType);

        // Resolved once here and captured for the success callback. If the lookup yields null, the
        // bind page launch is rejected.
        final UserThirdPartLoginPlatfromEnum finalType = UserThirdPartLoginPlatfromEnum.getEnumType(info.mPlatFormType);

        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<LoginResponse>() {
            @Override
            public void onStart() {
                if (!isViewValid()) {
                    return;
                }
                mBaseActivity.getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                if (!isViewValid()) {
                    return;
                }
                mBaseActivity.getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(int code, LoginResponse upResult) {
                if (!isViewValid()) {
                    return;
                }
                if (upResult == null) {
                    mBaseActivity.toast("返回数据错误");
                    return;
                }
                // A null or non-numeric state, such as "abc", makes parseInt throw. The catch
                // turns that into the same data-error toast.
                int state = 0;
                try {
                    state = Integer.parseInt(upResult.state);
                } catch (Exception e) {
                    mBaseActivity.toast("返回数据错误");
                    return;
                }
                // For example, "-1" shows errmsg, "0" opens the phone-binding page, and "1" logs
                // in through checkBindUser.
                if (state < 0) {
                    mBaseActivity.toast(upResult.errmsg);
                } else if (state == 0) {
                    goLoginBind(info.mUserName, info.mUserIcon, info.mOpenID, finalType, info.mToken, info.mExpTime);
                } else if (state > 0) {
                    checkBindUser(upResult, info);
                }
            }
        });
    }

    private void checkBindUser(LoginResponse loginUserModel, ThirdPartLoginInfo info) {
        // With no res or an empty taltoken there is nothing to log in with, so the method stops
        // before any login state changes.
        if (loginUserModel.res == null || TextUtils.isEmpty(loginUserModel.res.taltoken)) {
            mBaseActivity.toast("登录返回Token数据错误");
            return;
        }
        // If the session rejects the token, nothing else changes: no login and no event.
        if (!TalAccApiFactory.getTalAccSession().setModifiedToken(loginUserModel.res.taltoken)) {
            mBaseActivity.toast("Token写入失败");
            return;
        }
        // The token is cleared once the session holds it, so the res object passed to doUserLogin
        // no longer carries it.
        loginUserModel.res.taltoken = "";

        // The uid is tied to the platform type before the login itself is performed.
        LoginManager.addLoginUserType(loginUserModel.res.uid, info.mPlatFormType);
        LoginManager.doUserLogin(loginUserModel.res);

        // Subscribers hear about the login before any completion page opens.
        OnLoginChangedEvent event = new OnLoginChangedEvent();
        event.isLoginChanged = true;
        EventBus.getDefault().post(event);

        // The name check comes first. An account missing both name and year goes to the name page,
        // with the third-party name and the avatar URL for the uid.
        if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().uname)) {
            ArouterTurn.goToPerfectUname(info.mUserName, ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(loginUserModel.res.uid));
        } else if (TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().year) || "0".equals(LoginManager.getUserBasicInfoModel().year)) {
            ArouterTurn.goToPerfectYear("");
        } else {
            EventBus.getDefault().post(new LoginPerfectExitEvent(true));
        }
    }
}
