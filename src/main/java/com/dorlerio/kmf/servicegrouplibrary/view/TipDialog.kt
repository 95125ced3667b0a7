/*
 * A centred dialog that cannot be cancelled and shows one line of text from the toast_view layout,
 * stretched to full screen width.
 */
package com.dorlerio.kmf.servicegrouplibrary.view

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.dorlerio.kmf.servicegrouplibrary.R

class TipDialog : CommonDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.toast_view
    }

    override fun getDialogStyle(): Int {
        return R.style.CenterDialogStyle
    }

    override fun setWindowAttributes(window: Window?) {
        // Expects a non-null window; width fills the screen and height wraps the content.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER
        window.attributes = params;
    }

    fun setText(text: String){
        // Call only after the fragment's view exists: view!! throws before that, for example right
        // after construction and before the dialog is shown.
        val tv = view!!.findViewById<TextView>(R.id.tv_2)
        tv?.text = text
    }

    override fun canCancel(): Boolean {
        return false
    }
}
