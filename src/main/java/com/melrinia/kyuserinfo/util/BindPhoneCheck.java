/*
 * Gates actions that need a bound phone number. The check passes unless a user is logged in whose
 * stored phone is empty. In that case it offers a dialog leading to the bind-phone screen and
 * returns false, so the caller should stop its action.
 */
package com.melrinia.kyuserinfo.util;

import android.app.Activity;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kyuserinfo.R;
import com.daldaza.widget.CommonDialog;

public class BindPhoneCheck {

    /**
     * 检查是否已经绑定手机号，没有绑定就弹出提示框到绑定手机界面
     */
    public static boolean checkIsHaveBindPhone(Activity activity) {
        // Logged-out users pass. Only a logged-in user with a null or empty phone is stopped.
        if (LoginManager.isUserLogin() && TextUtils.isEmpty(LoginManager.getUserBasicInfoModel().phone)) {
            showPhoneBindTip(activity);
            return false;
        }
        return true;
    }

    private static void showPhoneBindTip(final Activity activity) {
        // The dialog is shown only for a live activity; for a null or finishing one, the check
        // still returns false without prompting.
        if(activity!=null&&!activity.isFinishing()){
            CommonDialog dialog = new CommonDialog(activity, false, new CommonDialog.CommonDialogBtnListener() {
                @Override
                public void onCommitClick() {
                    // Confirm opens the bind-or-change-phone screen. Cancel just lets the dialog
                    // close.
                    ArouterTurn.gotoBindOrChangePhoneActivity(false, "");
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.setHideTitleLine();
            dialog.setButtonTextRes(activity.getString(R.string.bind_phone_tip_commit),
                    activity.getString(R.string.info_btn_cancle_string));
            dialog.showTitle(activity.getString(R.string.bind_phone_tip_title));
            dialog.showMessage(R.string.bind_phone_tip_msg);
            dialog.show();
        }
    }

}
