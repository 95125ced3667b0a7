/*
 * A notice dialog with a transparent, untitled window that cannot be closed by touching outside.
 * Both the back image and the text button dismiss it. show and dismiss act only while myContext,
 * which must be an Activity, is neither finishing nor destroyed.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R

class LiveNoWinDialog(myContext: Context) : Dialog(myContext) {

    var myContext: Context = myContext

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent) //修改默认的白色背景
        this.setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_live_no_win)

        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            dismiss()
        }

        findViewById<TextView>(R.id.tvKnown).clickWithTrigger {
            dismiss()
        }

    }

    override fun show() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed){
            super.show()
        }
    }

    /**
     * Once the Activity is finishing or destroyed, this call leaves the window untouched.
     */
    override fun dismiss() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed){
            super.dismiss()
        }
    }
}
