/*
 * Drives the set-or-change password screen for its view: initParams records the mode and check
 * tag, onStart sets the title and fetches shared-account info, and onInputChange keeps the commit
 * cover in step with the input length. On commit the password is checked for length and character
 * mix. It is then either sent directly or, when the shared info asks for a reminder, a list of
 * apps is shown first and onAppListCommitClick sends it. A successful request posts ChangePwdEvent
 * on the default EventBus and closes the view.
 */
package com.melrinia.kylogin.ui.password;

import android.text.TextUtils;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.garrora.statistics.GAHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SetPwdPresenter implements SetPwdConstract.Presenter{
    private SetPwdConstract.View mView;
    /**
     * True when changing an existing password; it picks the title, the analytics action and
     * whether mCheckTag is sent.
     */
    private boolean mIsChanagePwd;
    private String mCheckTag;
    /**
     * Null until getAccountSharedInfo succeeds; while it is null, onCommitClick refetches instead
     * of submitting.
     */
    private TalAccResp.AccountSharedInfoResp mAccountSharedInfoResp;
    private boolean mIsShowPwdDetail;

    public SetPwdPresenter(SetPwdConstract.View view){
        mView=view;
    }
    @Override
    public void onStart() {
        mView.setApptitleInfo(KyBaseApp.getContext().getString(mIsChanagePwd?R.string.kylogin_setpwd_changetitle:R.string.kylogin_setpwd_settitle));
        getShareAppInfo();
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public boolean initParams(boolean isChangePwd,String checkTag){
        mIsChanagePwd=isChangePwd;
        mCheckTag=checkTag;
        // Change mode needs a non-empty check tag, so it returns false for true with a null or
        // empty tag; set mode accepts any tag.
        if(isChangePwd&&TextUtils.isEmpty(checkTag)){
            return false;
        }
        return true;
    }

    @Override
    public void onInputChange(String input) {
        mView.setPwdClearVisiable(!TextUtils.isEmpty(input));
        if(TextUtils.isEmpty(input)){
            mView.setShowCommitCover(true);
        }else{
            // The cover stays on unless the length is 8 to 16 inclusive: 7 characters keeps it, 8
            // or 16 removes it, and 17 brings it back.
            mView.setShowCommitCover(!(input.length()>=8&&input.length()<=16));
        }
    }

    @Override
    public void onAppListCommitClick() {
        doSetPwdOperate();
    }

    @Override
    public void onCommitClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, mIsChanagePwd ? GAHelper.ga_event_action_user_changepwd : GAHelper.ga_event_action_user_setpwd, "commit");
        mView.hideSoftInput();
        String pwd=mView.getInputInfo();
        if(TextUtils.isEmpty(pwd)||pwd.length()<8||pwd.length()>16){
            mView.showToastTip(KyBaseApp.getContext().getString(R.string.kylogin_setpwd_nulltip));
            return ;
        }
        if(!isValid(pwd)){
            mView.showToastTip(KyBaseApp.getContext().getString(R.string.kylogin_setpwd_failedtip));
            return;
        }
        // The info has not loaded yet, so it is requested again and this tap ends; the user must
        // tap commit once more after it arrives.
        if(mAccountSharedInfoResp==null){
            getShareAppInfo();
            return;
        }
        // shouldRemind 0 submits at once; any other value shows the app list, whose confirm leads
        // to onAppListCommitClick.
        if(mAccountSharedInfoResp.shouldRemind==0){
            doSetPwdOperate();
        }else{
            mView.showAppList(mAccountSharedInfoResp.message,mAccountSharedInfoResp.applist);
        }
    }

    /**
     * 密码规则:特殊字符+字母+数字
     */
    public boolean isValid(String str){
        // Needs at least one ASCII letter, one digit and one character that is none of those and
        // not a space: "abc12345" fails, "abc123!@" passes, and a space does not count as the
        // special character.
        return Pattern.matches(".*[a-zA-Z].*",str)&&Pattern.matches(".*[0-9].*",str)&&Pattern.matches(".*[^a-zA-Z0-9 ].*",str);
    }

    @Override
    public void onPwdDetailClick() {
        mIsShowPwdDetail=!mIsShowPwdDetail;
        mView.setPwdShowDetail(mIsShowPwdDetail);
    }

    @Override
    public void onBackPress() {
        GAHelper.sendEvent(GAHelper.ga_event_category_user, mIsChanagePwd ? GAHelper.ga_event_action_user_changepwd : GAHelper.ga_event_action_user_setpwd, "back");
        mView.finishView();
    }
    private void getShareAppInfo(){
        TalAccReq.GetSharedInfoReq req=new TalAccReq.GetSharedInfoReq();
        req.type="1";
        mView.showProgress();
        TalAccApiFactory.getTalAccRequestApi().getAccountSharedInfo(req, new TalAccApiCallBack<TalAccResp.AccountSharedInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.AccountSharedInfoResp accountSharedInfoResp) {
                mAccountSharedInfoResp=accountSharedInfoResp;
                mView.hideProgress();
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                if(!mView.isViewValid()){
                    return;
                }
                mView.showToastTip(resp.getMsg());
                mView.hideProgress();
            }
        });
    }

    /**
     * 执行修改、设置密码操作
     */
    private void doSetPwdOperate(){
        mView.showProgress();
        TalAccReq.SetPasswordReq req=new TalAccReq.SetPasswordReq();
        req.type="2";
        // The check tag is sent only in change mode; set mode sends null.
        req.tag=mIsChanagePwd?mCheckTag: null;
        // The password is read again from the view here rather than passed in from onCommitClick.
        req.pwd=mView.getInputInfo();
        TalAccApiFactory.getTalAccRequestApi().setPassword(req, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp stringResp) {
                if(!mView.isViewValid()){
                    return;
                }
                EventBus.getDefault().post(new ChangePwdEvent());
                // Shows the server's result text, or a fixed success message when that text is
                // empty.
                mView.showToastTip(TextUtils.isEmpty(stringResp.result)? "操作成功":stringResp.result);
                mView.finishView();
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                if(!mView.isViewValid()){
                    return;
                }
                mView.showToastTip(resp.getMsg());
                mView.hideProgress();
            }
        });
    }
}
