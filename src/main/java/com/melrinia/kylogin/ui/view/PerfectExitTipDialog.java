/*
 * Bottom-positioned confirmation dialog shown when the user tries to leave profile completion. Its
 * buttons are the only way to close it. The commit button records a "stay" statistics event and
 * only closes the dialog. The cancel button records "leave", runs doExit and then closes. doExit
 * finishes the host activity, logs out through LoginManager and posts two EventBus events.
 */
package com.melrinia.kylogin.ui.view;

import android.app.Activity;
import android.view.Gravity;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kylogin.R;
import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.daldaza.widget.CommonDialog;
import com.garrora.statistics.GAHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善资料取消提示
 */
public class PerfectExitTipDialog extends CommonDialog {

    /**
     * The activity that is finished on the leave path, so the screen that showed the dialog closes
     * with it.
     */
    private Activity mActivity;

    public PerfectExitTipDialog(Activity context) {
        super(context, false, null, false);
        mActivity = context;
        init();
    }

    private void init() {
        setHideTitleLine();
        setButtonTextRes(KyBaseApp.getContext().getString(R.string.kylogin_perfect_exit_tip_commit), KyBaseApp.getContext().getString(R.string.kylogin_perfect_exit_tip_cancel));
        setTitleStyle(R.style.kylogin_perfect_exit_tip_title);
        setMessageStyle(R.style.kylogin_perfect_exit_tip_content);
        showTitle(R.string.kylogin_perfect_exit_tip_title);
        showMessage(R.string.kylogin_perfect_exit_tip_content);
        setButtonTextStyle(R.style.treaty_tip_agree_style, R.style.treaty_tip_cancel_style);
        setButtonTextBackgroundRes(R.drawable.kaoyanlogin_login_tipdialog_rightbtn,R.drawable.kaoyanlogin_login_tipdialog_leftbtn);
        // With back press and outside touches both disabled, the user has to pick a button, so one
        // of the two statistics events is sent before the dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMessageSupportSpannableClick();
        setPositionAndBGRes(Gravity.BOTTOM, R.drawable.kaoyanlogin_login_tipdialog_bg);
        setHideButtonLine();
        setCommonDialogBtnListener(new CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_infodialog, "stay");
                dismiss();
            }

            @Override
            public void onCancelClick() {
                GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_infodialog, "leave");
                doExit();
                dismiss();
            }
        });
    }

    /**
     * Runs before dismiss. It finishes the activity if one was given, then logs out. After that it
     * posts an OnLoginChangedEvent with isLoginChanged set, followed by a LoginPerfectExitEvent
     * built with false, for any EventBus subscribers.
     */
    private void doExit() {
        if(mActivity != null){
            mActivity.finish();
        }
        LoginManager.doUserLogout();
        OnLoginChangedEvent loginEvent = new OnLoginChangedEvent();
        loginEvent.isLoginChanged = true;
        EventBus.getDefault().post(loginEvent);
        EventBus.getDefault().post(new LoginPerfectExitEvent(false));
    }
}
