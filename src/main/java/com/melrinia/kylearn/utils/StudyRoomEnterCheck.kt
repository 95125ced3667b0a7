/*
 * Opens the study room screen for a room id after several checks. It returns silently for an empty
 * id, a logged-out user, or a missing or finishing current activity. If UpdateTimerLoadHelper
 * reports the user is already studying in a different room, a confirmation dialog is shown first;
 * otherwise navigation happens at once.
 */
package com.melrinia.kylearn.utils

import android.content.Context

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.ui.studyroom.StudyRoomMainActivity
import com.daldaza.BaseApplication
import com.daldaza.widget.CommonDialog

class StudyRoomEnterCheck {
    //自习室跳转防错机制 example:"18986"
      fun checkStudyRoomEnter(studyroomID:String){
        if (studyroomID.isEmpty()) {
            return
        }
        if (!ArouterTurn.getLoginService().isUserLogin) {
            return
        }
        // The activity is the context for both the dialog and navigation; if it is null or
        // finishing, nothing happens.
        val activity = ArouterTurn.getAppService().weakActivity
        if (activity != null && !activity.isFinishing) {
            if (!UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning) {
                gotoRoomView(activity, studyroomID)
            } else { //点击进入时，再次弹窗提醒
                // Re-entering the room of the ongoing session goes straight in without the dialog.
                if (studyroomID == UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId) {//进入相同自习室时，不弹窗
                    gotoRoomView(activity, studyroomID)
                } else
                {
                    // Only onCancelClick navigates, while onCommitClick does nothing here; so
                    // which button enters the room depends on how CommonDialog maps the texts set
                    // below to these callbacks.
                    val dialog = CommonDialog(activity, false, object : CommonDialog.CommonDialogBtnListener {
                        override fun onCommitClick() {}
                        override fun onCancelClick() {
                            gotoRoomView(activity, studyroomID)
                        }
                    }, true)
                    dialog.showTitle("学习状态提醒")
                    dialog.showMessage("进入其他自习室将中断您的学习状态")
                    dialog.setButtonTextRes("放弃进入", "仍要进入")
                    dialog.setHideTitleLine()
                    dialog.show()
                }
            }
        }
    }

    /**
     * Every successful path ends here, passing the room id unchanged to StudyRoomMainActivity.
     */
    private fun gotoRoomView(context : Context, studyroomID:String){
        StudyRoomMainActivity.startStudyRoomMainActivity(context, studyroomID)
    }
}
