/*
 * Runs the unsubscribe SMS check for a View it is given and keeps no other state. onStart fetches
 * the user's safe info to display the phone number, onRequestCode asks the server to send a code,
 * and onCommit sends the typed code to be checked. Both server replies carry a string state that
 * is parsed as an int, and a value above zero means success. Every callback checks isViewValid
 * before it touches the view, except onFinish of the check request.
 */
package com.melrinia.kyucenter.ui.unsubscribe.sendsms;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.model.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;

public class UnSubscribeSendSmsPresenter implements UnSubscribeSendSmsConstract.Presenter{

    private UnSubscribeSendSmsConstract.View mView;

    public UnSubscribeSendSmsPresenter(UnSubscribeSendSmsConstract.View mView) {
        this.mView = mView;
    }


    /**
     * 初始化工作
     */
    @Override
    public void onStart() {
        // 获取手机号信息
        getPhoneInfo();

    }

    @Override
    public void onRequestCode() {
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<>();
        // The uid is sent as an int, so the stored uid must be a decimal string, or parseInt
        // throws before any request is made.
        param.put("uid",Integer.parseInt(LoginManager.getUserBasicInfoModel().uid));
        // Uses the same code_type value as the check request, so the server matches the sent code
        // to this flow.
        param.put("code_type",15);
        param.put("device_id", TalAccSdk.getInstance().getDeviceId());

        // this.toString() is passed as the request tag, so every request from one presenter
        // instance shares the same tag.
        BaseHttpClient.post(this.toString(),new Constant().INTERFACE_URL_USER_SENDCODE,param,new HttpLoadListener<InterfaceResponseBase>(){

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                // If state cannot be parsed, the result stays at 0 and is treated as a failure.
                // For example, state "1" gives 1 and the countdown keeps running, while state "x"
                // gives 0.
                int result = 0;
                try {
                    result = Integer.parseInt(response.state);
                } catch (Exception e) {
                }

                if (!mView.isViewValid()) {
                    return;
                }
                // The server message is shown on both success and failure; only a failure also
                // stops the countdown.
                mView.showToastTip(response.errmsg);
                if (result <= 0) {
                    mView.stopPhoneCountDown();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void onCommit() {
        // The keyboard is hidden before the code is checked, so the progress display and toasts
        // are not covered by it.
        mView.hideSoftInput();
        doCheckPhoneCommit();
    }

    @Override
    public void onViewDestory() {
    }

    @Override
    public void onBackPress() {
        // Records the back action under the check-phone event before closing the view.
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_checkphone, "back");
        mView.finishView();
    }

    private void getPhoneInfo(){
        // Progress is hidden on both the success and the error path, but only while the view is
        // still valid.
        mView.showProgress();
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>(){

            @Override
            public void onSuccess(TalAccResp.SafeInfoResp safeInfoResp) {
                if (!mView.isViewValid()) {
                    return;
                }

                mView.hideProgress();
                mView.setPhoneInfo(safeInfoResp.phone);
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                super.onError(errorMsg);
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                mView.showToastTip(errorMsg.getMsg());
                // Without a phone number the flow cannot continue, so an error shows the message
                // and closes the screen.
                mView.finishView();
            }
        });
    }


    private void doCheckPhoneCommit() {
        PhoneInputInfo phoneInputInfo = mView.getPhoneInputInfo();
        // A null input or an empty code shows a toast and sends no request, so progress is never
        // shown in that case.
        if (phoneInputInfo == null || TextUtils.isEmpty(phoneInputInfo.codeinfo)) {
            mView.showToastTip("数据错误");
            return;
        }

        mView.showProgress();
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
        param.put("uid",Integer.parseInt(LoginManager.getUserBasicInfoModel().uid));
        param.put("code_type",15);
        // The trimmed code is sent as an int, so leading zeros are dropped: " 0123 " is sent as
        // 123.
        param.put("sms_code",Integer.parseInt(phoneInputInfo.codeinfo.trim()));
        param.put("device_id", TalAccSdk.getInstance().getDeviceId());

        BaseHttpClient.post(this.toString(), new Constant().INTERFACE_URL_USER_CHECKCODE, param, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                int result = 0;
                try {
                    result = Integer.parseInt(response.state);
                } catch (Exception e) {
                }
                if (!mView.isViewValid()) {
                    return;
                }
                if (!mView.isViewValid()) {
                    return;
                }

                //提交成功，跳转到下一个页面
                if (result > 0) {
                    mView.setCommitSuccess();
                    mView.finishView();
                } else {
                    mView.showToastTip(response.errmsg);
                }
            }

            @Override
            public void onFinish() {
                // Runs after the request whatever the outcome, so progress started in
                // doCheckPhoneCommit is hidden here.
                mView.hideProgress();
            }

            @Override
            public void onStart() {
            }
        });
    }

}
