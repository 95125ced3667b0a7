/*
 * Loads the user's phone and password status from the account API, keeps it in mSafeInfoResp and
 * renders it on the view. Taps on the phone and password rows open different screens depending on
 * that status. Each phone or password event refetches the status. While a fetch is running, the
 * cached info is null and taps are refused with a toast. mIsPwdWaitBindPhone carries a password
 * request across a phone-binding step: once the phone is bound, the set-password screen opens.
 */
package com.melrinia.kyucenter.ui.unsubscribe.accountsecurity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyucenter.R;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

public class AccountSecurityPresenter implements AccountSecurityContract.Presenter {

    private AccountSecurityContract.View mView;
    private String mChangePhoneText;
    /**
     * True from the start of a fetch until its success or error callback runs.
     */
    private boolean mLoadingSafeInfo;
    private TalAccResp.SafeInfoResp mSafeInfoResp;
    /**
     * Set when a password tap had to send the user to bind a phone first.
     */
    private boolean mIsPwdWaitBindPhone;
    private boolean mIsSelfSendEvent = false;

    AccountSecurityPresenter(AccountSecurityContract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        mChangePhoneText = BaseApplication.getContext().getString(R.string.kyuserinfo_phone_change);
        getUserPhonePwdInfo();
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onViewDestory() {
        // Cancels pending HTTP requests tagged with this class's simple name.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onReceivePhoneEvent(PhoneEvent event) {
        if (event == null) {
            return;
        }
        getUserPhonePwdInfo();
        // Continues to set-password only when the bind was started from the password row. Clearing
        // the flag stops a later, unrelated bind from reopening it.
        if (event.isBindPhone && mIsPwdWaitBindPhone) {
            ArouterTurn.goToSetPwd(true, event.bindCheckTag);
            mIsPwdWaitBindPhone = false;
        }

    }

    @Override
    public void onReceiveLoginChangeEvent(OnLoginChangedEvent event) {
        if (mIsSelfSendEvent) {
            mIsSelfSendEvent = false;
            return;
        }
        if (event.isLoginChanged) {
            mView.doFinish();
        }
    }

    @Override
    public void onReceivePwdEvent(ChangePwdEvent event) {
        if (event == null) {
            return;
        }
        getUserPhonePwdInfo();
    }

    @Override
    public void onBindPhoneClick() {
        // A tap on the phone row starts a plain bind or change, so it drops any pending password
        // request.
        mIsPwdWaitBindPhone = false;
        if (!safeCheckStatus()) {
            return;
        }
        // A phone counts as bound when it is non-empty and not "0". Both "" and "0" lead to the
        // bind screen.
        if (!TextUtils.isEmpty(mSafeInfoResp.phone) && !"0".equals(mSafeInfoResp.phone)) {
            ArouterTurn.gotoChangePhoneCheckActivity();
        } else {
            ArouterTurn.gotoBindOrChangePhoneActivity(false, "");
        }
    }

    @Override
    public void onChangePassWordClick() {
        if (!safeCheckStatus()) {
            return;
        }
        // A password of "0" means none is set. Changing an existing password needs a bound phone
        // for verification, so without one the user binds a phone first.
        if ("0".equals(mSafeInfoResp.password)) {
            ArouterTurn.goToSetPwd(false, "");
        } else if (!TextUtils.isEmpty(mSafeInfoResp.phone) && !"0".equals(mSafeInfoResp.phone)) {
            ArouterTurn.goToPwdCheckPhone();
        } else {
            mIsPwdWaitBindPhone = true;
            ArouterTurn.gotoBindOrChangePhoneActivity(false, "");
        }
    }

    /**
     * Refuses the action while a fetch is in flight. If the info is missing after a finished
     * fetch, for example after an error, it starts a new fetch and still refuses this tap.
     */
    private boolean safeCheckStatus() {
        if (mLoadingSafeInfo) {
            mView.showToastTip("正在获取密码状态");
            return false;
        }
        if (mSafeInfoResp == null) {
            mView.showToastTip("正在获取密码状态");
            getUserPhonePwdInfo();
            return false;
        }
        return true;
    }

    private void getUserPhonePwdInfo() {
        // The cache is cleared and an empty state is rendered before the request. This stops stale
        // values from being shown or used by taps until the new response arrives.
        mLoadingSafeInfo = true;
        mSafeInfoResp = null;
        setSafeInfoToUser();
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.SafeInfoResp dataObj) {
                // Drops the response if the activity is already finishing.
                if (!mView.isViewValid()) {
                    return;
                }
                mSafeInfoResp = dataObj;
                mLoadingSafeInfo = false;
                setSafeInfoToUser();
                if (dataObj != null) {

                    //修改用户手机号,同步更新用户登录信息
                    UserBasicInfoModel userBasicInfoModel = LoginManager.getUserBasicInfoModel();
                    // Copies the fetched phone into the stored login model and saves it again,
                    // keeping the login info in step with the server.
                    userBasicInfoModel.phone = dataObj.phone;

                    LoginManager.doUserLogin(userBasicInfoModel); // 更新用户数据
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                if (!mView.isViewValid()) {
                    return;
                }
                // Leaves the cache null, so the next row tap goes through safeCheckStatus and
                // fetches again.
                mView.showToastTip(resp.getMsg());
                mSafeInfoResp = null;
                mLoadingSafeInfo = false;
                setSafeInfoToUser();
            }
        });
    }

    private void setSafeInfoToUser() {
        if (mSafeInfoResp == null) {
            mView.setHavePasswordInfo(false);
            mView.setBindPhoneText(null);
            return;
        }
        // Only "1" displays as having a password, and routing only checks for "0".
        mView.setHavePasswordInfo("1".equals(mSafeInfoResp.password));
        if (!TextUtils.isEmpty(mSafeInfoResp.phone) && !"0".equals(mSafeInfoResp.phone)) {
            // The phone, two spaces and the change label. For an 11-digit phone and a 2-character
            // label the text is 15 characters, so the span covers positions 13 to 15 and colors
            // only the label.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mSafeInfoResp.phone + "  " + mChangePhoneText);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")), spannableStringBuilder.length() - mChangePhoneText.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.setBindPhoneText(spannableStringBuilder);
        } else {
            mView.setBindPhoneText(null);
        }
    }
}
