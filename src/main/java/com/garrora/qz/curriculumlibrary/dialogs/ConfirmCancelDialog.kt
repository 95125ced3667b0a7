/*
 * Shows a confirm/cancel prompt: confirm calls callBack with 0 and then dismisses, and cancel only
 * dismisses.
 */
package com.garrora.qz.curriculumlibrary.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

class ConfirmCancelDialog(context: Activity, private val contentString:String = "") : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are bound in onCreate, so the text and listeners exist only once the dialog is
        // first shown.
        setContentView(R.layout.dialog_confirm_cancel)
        initView()
    }

    private fun initView() {
        // An empty string keeps the text from the layout.
        if (contentString.isNotEmpty()) {
            findViewById<TextView>(R.id.tvContent).text = contentString
        }
        findViewById<TextView>(R.id.tvConfirm).clickWithTrigger {
            callBack?.itemClickCallback(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).clickWithTrigger { dismiss() }
    }

    /**
     * Read at tap time, so it can be set any time before the user confirms; when null, confirm
     * only dismisses.
     */
    var callBack: ItemClickCallback? = null
}
