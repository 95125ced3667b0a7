/*
 * Runs the phone bind or change flow against the account request API. initParams fixes the mode
 * and tag, and onStart labels the screen. onRequestCode sends the SMS code, and onCommitClick
 * sends either a set-phone or a change-phone request built from the widget's input. On success,
 * both paths call getBindPhone, which fetches the account's safety info. doFinish then writes the
 * phone into the cached login model, posts a PhoneEvent, and either shows the merge dialog or
 * closes the screen.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.text.TextUtils;

import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kylogin.utils.SensorsAccountUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.greenrobot.eventbus.EventBus;

public class BindPhonePresenter implements BindPhoneConstract.Presenter {

    private BindPhoneConstract.View mView;
    /**
     * Both fields are set once by initParams. The tag is sent only with the change request.
     */
    private boolean mIsChangePhone;
    private String mChangeCheckTag;

    public BindPhonePresenter(BindPhoneConstract.View view) {
        mView = view;
    }


    @Override
    public void onStart() {
        mView.setShowInfoType(mIsChangePhone);
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onPhoneInputStateChange(boolean isReady) {
        // The cover is shown while the input is not ready, which blocks the commit action.
        mView.setCommitCoverShow(!isReady);
    }

    @Override
    public void onRequestCode(String finalPhonePre,String finalPhoneNumber) {

        // Both the area prefix and the number are required. If either is empty, a toast appears
        // and no request is sent.
        if (TextUtils.isEmpty(finalPhonePre) || TextUtils.isEmpty(finalPhoneNumber)) {
            mView.showToastTip(("手机号或者区号不能为空"));
            return;
        }
        TalAccReq.SendSmsCodeReq sendSmsCodeReq = new TalAccReq.SendSmsCodeReq();
        sendSmsCodeReq.phone = finalPhoneNumber;
        sendSmsCodeReq.phone_code = finalPhonePre;
        sendSmsCodeReq.use = "7";
        TalAccApiFactory.getTalAccRequestApi().sendSmsCodeV2(  mView.getNowActivity(), sendSmsCodeReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp response) {
                // Once the screen is finishing, the response is dropped.
                if (!mView.isViewValid())
                    return;

                mView.showToastTip(response.result);
            }

            @Override
            public void onError(TalAccErrorMsg response) {
                if (!mView.isViewValid())
                    return;

                mView.showToastTip(response.getMsg());
                // On failure, the widget's countdown is reset as well as the error being shown.
                mView.stopPhoneCountDown();
            }
        });
    }

    @Override
    public void onCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_setphone, "commit");
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        mView.hideSoftInput();
        if (mIsChangePhone) {
            doChangePhone();
        } else {
            doSetPhone();
        }
    }

    @Override
    public boolean initParams(boolean isChange, String checkTag) {
        mIsChangePhone = isChange;
        mChangeCheckTag = checkTag;
        // The parameters are valid when binding, or when changing with a non-empty tag. For
        // example, (false, null) gives true, (true, "") gives false, and (true, "abc") gives true.
        return !mIsChangePhone || !TextUtils.isEmpty(checkTag);
    }

    @Override
    public void onBackPress() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_setphone, "back");
        mView.finishView();
    }

    private void doSetPhone() {
        final PhoneInputInfo phoneInputInfo = mView.getPhoneInputInfo();
        // Null input, or an empty number, code or area, gives the same error toast and sends no
        // request.
        if (phoneInputInfo == null) {
            mView.showToastTip(("数据错误"));
            return;
        } else if (TextUtils.isEmpty(phoneInputInfo.inputPhone) || TextUtils.isEmpty(phoneInputInfo.codeinfo) || TextUtils.isEmpty(phoneInputInfo.phoneArea)) {
            mView.showToastTip(("数据错误"));
            return;
        } else {
            TalAccReq.SetPhoneReq setPhoneReq = new TalAccReq.SetPhoneReq();
            setPhoneReq.phone = phoneInputInfo.inputPhone;
            setPhoneReq.phoneCode = phoneInputInfo.phoneArea;
            setPhoneReq.vcode = phoneInputInfo.codeinfo;
            // The progress indicator is shown here and hidden in both callbacks, and getBindPhone
            // then shows it again.
            mView.showProgress();
            TalAccApiFactory.getTalAccRequestApi().setPhone(  setPhoneReq, new TalAccApiCallBack<TalAccResp.CheckPhoneResp>() {
                @Override
                public void onSuccess(TalAccResp.CheckPhoneResp response) {
                    if (!mView.isViewValid())
                        return;

                    mView.showToastTip(("设置成功"));
                    mView.hideProgress();
                    // The typed number and the response tag pass on. The tag ends up as
                    // PhoneEvent.bindCheckTag.
                    getBindPhone(phoneInputInfo.inputPhone,response.tag);
                }

                @Override
                public void onError(TalAccErrorMsg response) {
                    // The base onError runs before the validity check, so it runs even after the
                    // screen has closed.
                    super.onError(response);
                    if (!mView.isViewValid())
                        return;

                    mView.showToastTip(response.getMsg());
                    mView.hideProgress();
                }
            });
        }
    }

    private void doChangePhone() {
        final PhoneInputInfo phoneInputInfo = mView.getPhoneInputInfo();
        if (phoneInputInfo == null) {
            mView.showToastTip(("数据错误"));
            return;
        } else if (TextUtils.isEmpty(phoneInputInfo.inputPhone) || TextUtils.isEmpty(phoneInputInfo.codeinfo) || TextUtils.isEmpty(phoneInputInfo.phoneArea)) {
            mView.showToastTip(("数据错误"));
            return;
        } else {
            TalAccReq.ChangePhoneReq changePhoneReq = new TalAccReq.ChangePhoneReq();
            changePhoneReq.code = phoneInputInfo.codeinfo;
            changePhoneReq.phone = phoneInputInfo.inputPhone;
            changePhoneReq.phoneCode = phoneInputInfo.phoneArea;
            // In change mode, initParams has already ensured this tag is non-empty.
            changePhoneReq.tag = mChangeCheckTag;
            mView.showProgress();
            TalAccApiFactory.getTalAccRequestApi().changePhone(  changePhoneReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
                @Override
                public void onSuccess(TalAccResp.StringResp response) {
                    if (!mView.isViewValid())
                        return;

                    mView.showToastTip(TextUtils.isEmpty(response.result)?"设置成功":response.result);
                    mView.hideProgress();
                    // The change path passes an empty tag on, so the posted event carries no check
                    // tag.
                    getBindPhone(phoneInputInfo.inputPhone,"");
                }

                @Override
                public void onError(TalAccErrorMsg response) {
                    super.onError(response);
                    if (!mView.isViewValid())
                        return;

                    mView.showToastTip(response.getMsg());
                    mView.hideProgress();
                }
            });
        }
    }

    /**
     * The first argument carries the typed phone number. On success, the server's phone is used
     * and the merge dialog follows. On error, the typed number is stored instead and the screen
     * closes without a dialog.
     */
    private void getBindPhone( final String checkTag,final String hasMergeBindUser) {
        mView.showProgress();
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.SafeInfoResp stringBaseEntry) {
                mView.hideProgress();
                doFinish(stringBaseEntry.phone,hasMergeBindUser,true);
                // This analytics event is sent only when the safety info fetch succeeds.
                SensorsAccountUtils.getInstance().SensorPhoneBindEvent("sucTelephoneBinding");

            }

            @Override
            public void onError(TalAccErrorMsg result) {
                mView.hideProgress();
                doFinish(checkTag,hasMergeBindUser,false);
            }
        });
    }

    private void doFinish(String phone,String hasMergeBindUser,boolean isNeedDialog) {
        // 更新用户信息
        UserBasicInfoModel userBasicInfoModel = LoginManager.getUserBasicInfoModel();
        userBasicInfoModel.phone = phone;
        // The updated model is saved back through doUserLogin, so the cached user carries the new
        // phone.
        LoginManager.doUserLogin(userBasicInfoModel);


        PhoneEvent phoneEvent = new PhoneEvent(phone);
        phoneEvent.isBindPhone = !mIsChangePhone;       // 是否是绑定 true 绑定, false 修改
        // This is the tag from the set-phone response, and it is empty after a change.
        phoneEvent.bindCheckTag = hasMergeBindUser;
        EventBus.getDefault().post(phoneEvent);
        // The dialog's callbacks close the screen too, so both branches end with the view
        // finished.
        if (isNeedDialog) {
            mView.talMergeDialog();
        } else {
            mView.finishView();
        }
    }
}
