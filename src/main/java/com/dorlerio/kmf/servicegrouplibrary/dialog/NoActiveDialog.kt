/*
 * Plain dialog that tells the user a task is not open yet. Its only action is an acknowledge
 * button that closes it. Both show and dismiss run only while the owning Activity is neither
 * finishing nor destroyed.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.interfaces.StatusCallback

/**
 * 任务未开启弹窗
 * **/
class NoActiveDialog(myContext: Context) :
    Dialog(myContext) {
    private var callback: StatusCallback? = null
    /**
     * Must be an Activity: show and dismiss cast it without a type check, and any other context
     * throws a ClassCastException.
     */
    var myContext = myContext

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window!!
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_no_active)

        findViewById<TextView>(R.id.tvKnown).clickWithTrigger {
            dismiss()
        }
    }

    override fun show() {
        // A call made while the Activity is finishing or destroyed is skipped silently, which
        // avoids showing a window on a dead Activity.
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed) {
            super.show()
        }
    }

    override fun dismiss() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed) {
            super.dismiss()
        }
    }

    fun setCallback(callback: StatusCallback) {
        this.callback = callback
    }
}
