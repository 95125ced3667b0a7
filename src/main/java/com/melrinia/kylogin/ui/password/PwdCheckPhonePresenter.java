/*
 * Drives the phone check step: on start it fetches the account's phone number, on request it asks
 * the server to send an SMS code, and on commit it submits the entered code. Every server callback
 * checks isViewValid before touching the view, so nothing is drawn on a finishing activity. A
 * successful check opens the password screen with the returned tag and closes this one. If the
 * phone number cannot be loaded, this screen closes too.
 */
package com.melrinia.kylogin.ui.password;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

public class PwdCheckPhonePresenter implements PwdCheckPhoneConstract.Presenter {

    private PwdCheckPhoneConstract.View mView;

    PwdCheckPhonePresenter(PwdCheckPhoneConstract.View view) {
        mView = view;
    }


    @Override
    public void onStart() {
        getPhoneInfo();
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onPhoneInputStateChange(boolean phoneCodeValid) {
        // The value is inverted here: a valid code hides the cover and an invalid one shows it.
        mView.setCommitCoverShow(!phoneCodeValid);
    }

    @Override
    public void onRequestCode(String codeStr, String phoneStr) {
        TalAccReq.SendSmsCodeReq req = new TalAccReq.SendSmsCodeReq();
        // The request sets only the use field and is sent with the screen's Activity as context.
        req.use = "6";
        TalAccApiFactory.getTalAccRequestApi().sendSmsCodeV2(mView.getNowActivity(), req, new TalAccApiCallBack<TalAccResp.StringResp>() {

            @Override
            public void onSuccess(TalAccResp.StringResp stringResp) {
                if (!mView.isViewValid()) {
                    return;
                }

                mView.showToastTip(stringResp.result);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showToastTip(resp.getMsg());
                // On failure the countdown is stopped, so the user can ask for another code.
                mView.stopPhoneCountDown();
            }
        });
    }

    @Override
    public void onCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_checkphone, "commit");

        mView.hideSoftInput();
        doCheckPhoneCommit();
    }

    @Override
    public void onBackPress() {

        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_checkphone, "back");

        mView.finishView();
    }


    private void getPhoneInfo() {
        // The progress shown here is hidden in both callbacks, unless the view has already become
        // invalid, in which case the callback returns early.
        mView.showProgress();

        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {

            @Override
            public void onSuccess(TalAccResp.SafeInfoResp safeInfoResp) {
                if (!mView.isViewValid()) {
                    return;
                }

                mView.hideProgress();
                mView.setPhoneInfo(safeInfoResp.phone);
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                // The base callback runs before the validity check, so it still runs when the
                // screen is finishing.
                super.onError(resp);
                if (!mView.isViewValid()) {
                    return;
                }

                mView.hideProgress();
                mView.showToastTip(resp.getMsg());
                // An error here closes the screen after the toast, because there is no phone
                // number to verify against.
                mView.finishView();
            }
        });
    }

    private void doCheckPhoneCommit() {
        PhoneInputInfo info = mView.getPhoneInputInfo();
        // A null info or an empty code stops here with a fixed toast, sends no request and never
        // shows the progress tip.
        if (info == null || TextUtils.isEmpty(info.codeinfo)) {
            mView.showToastTip("数据错误");
            return;
        }

        mView.showProgress();

        TalAccReq.CheckPhoneReq req = new TalAccReq.CheckPhoneReq();
        req.vCode = info.codeinfo;
        req.type = "6";
        TalAccApiFactory.getTalAccRequestApi().checkPhone(req, new TalAccApiCallBack<TalAccResp.CheckPhoneResp>() {

            @Override
            public void onSuccess(TalAccResp.CheckPhoneResp checkPhoneResp) {
                if (!mView.isViewValid()) {
                    return;
                }

                mView.hideProgress();

                // On success the next screen is opened with true and the server's tag, and then
                // this screen finishes, so back does not return to it.
                ArouterTurn.goToSetPwd(true, checkPhoneResp.tag);
                mView.finishView();
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                super.onError(resp);
                if (!mView.isViewValid()) {
                    return;
                }
                // On error the progress is hidden but the screen stays open, so the user can
                // correct the code and commit again.
                mView.showToastTip(resp.getMsg());
                mView.hideProgress();
            }
        });
    }

}
