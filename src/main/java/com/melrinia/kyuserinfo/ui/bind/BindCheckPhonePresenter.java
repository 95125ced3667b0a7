/*
 * Runs the phone-check step against the account API. onStart loads the user's safe info to show
 * the bound phone, a code request sends an SMS code, and commit checks that code before opening
 * the bind-or-change-phone screen with the returned tag. Every async callback first checks
 * isViewValid, so a finished screen is not touched. Progress shown before a load or check is
 * hidden in its callbacks while the view is still valid. Commit, service and back actions are also
 * logged as analytics events.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kyuserinfo.Constant;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

public class BindCheckPhonePresenter implements BindCheckPhoneConstract.Presenter {

    private BindCheckPhoneConstract.View mView;

    public BindCheckPhonePresenter(BindCheckPhoneConstract.View checkPhoneView) {
        mView = checkPhoneView;
    }

    @Override
    public void onStart() {
        getPhoneInfo();
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onPhoneInputStateChange(boolean canCommitState) {
        // The cover is the inverse of the input state: when canCommitState is false, the cover
        // becomes visible and blocks commit.
        mView.setCommitCoverShow(!canCommitState);
    }

    @Override
    public void onRequestCode(String areaCode, String phone) {
        TalAccReq.SendSmsCodeReq codeReq = new TalAccReq.SendSmsCodeReq();
        // The same string is sent as type in doCheckPhoneCommit, so the two values must change
        // together.
        codeReq.use = "5";
        TalAccApiFactory.getTalAccRequestApi().sendSmsCodeV2(mView.getNowActivity(),codeReq, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onError(TalAccErrorMsg resp) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showToastTip(resp.getMsg());
                // After showing the server message, the code view is told to stop its countdown.
                mView.stopPhoneCountDown();
            }

            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                //提示已经发送短信了
                if (!mView.isViewValid()) {
                    return;
                }
                // The server's result string is shown as the toast text.
                mView.showToastTip(resp.result);
            }
        });

    }

    @Override
    public void onCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_checkphone, "commit");
        // The keyboard is hidden first so the progress indicator and toasts are not covered.
        mView.hideSoftInput();
        doCheckPhoneCommit();
    }

    @Override
    public void onServiceClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_checkphone, "service");
        mView.hideSoftInput();
        // Opens the service link through the app service's URL handling, with this activity as
        // context.
        ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(),new Constant().BIND_PHONE_CHECK_SERVICE);
    }

    @Override
    public void onBackPress() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_checkphone, "back");
        // Back always finishes the screen after logging, and it never asks for confirmation.
        mView.finishView();
    }


    private void getPhoneInfo() {
        mView.showProgress();
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                mView.showToastTip(resp.getMsg());
                // If the current phone info fails to load, the screen closes after showing the
                // error.
                mView.finishView();
            }

            @Override
            public void onSuccess(TalAccResp.SafeInfoResp resp) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                // The phone string from the response is shown as given, with no formatting here.
                mView.setPhoneInfo(resp.phone);
            }
        });
    }

    private void doCheckPhoneCommit() {
        PhoneInputInfo phoneInputInfo = mView.getPhoneInputInfo();
        // Only the code is required. A missing input or an empty code shows a local error toast
        // and sends no request.
        if (phoneInputInfo == null || TextUtils.isEmpty(phoneInputInfo.codeinfo)) {
            mView.showToastTip("数据错误");
            return;
        }

        mView.showProgress();
        TalAccReq.CheckPhoneReq checkPhoneReq = new TalAccReq.CheckPhoneReq();
        checkPhoneReq.vCode = phoneInputInfo.codeinfo;
        checkPhoneReq.type = "5";
        TalAccApiFactory.getTalAccRequestApi().checkPhone(checkPhoneReq, new TalAccApiCallBack<TalAccResp.CheckPhoneResp>() {
            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showToastTip(resp.getMsg());
                mView.hideProgress();
            }

            @Override
            public void onSuccess(TalAccResp.CheckPhoneResp resp) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                // Passes true and the server's tag to the next screen, then finishes this one so
                // it is no longer on the back stack.
                ArouterTurn.gotoBindOrChangePhoneActivity(true, resp.tag);
                mView.finishView();
            }
        });
    }
}
