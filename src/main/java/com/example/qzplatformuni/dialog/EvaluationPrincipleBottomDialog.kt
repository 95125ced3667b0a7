/*
 * Presents the ranking-principle text in a dialog fragment whose window is reshaped into a
 * full-width panel pinned to the bottom of the screen. The style is chosen in onCreate, before the
 * dialog is built. onCreateView then adjusts the window of the dialog that already exists and
 * fills the title and body from string resources.
 */
package com.example.qzplatformuni.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R

/**
 * Bottom sheet of the major ranking screen that explains how the ranking is made; closes on its
 * close button or a tap outside.
 */
class EvaluationPrincipleBottomDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to run before the dialog is created, which happens after onCreate, or the
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmentdialog_book_des_toast, container, false)
        // The dialog exists here only while the fragment is shown as a dialog; used as an embedded
        // fragment, dialog is null and this throws.
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog!!.setCanceledOnTouchOutside(true)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back is what applies the gravity and size changes.
        window.attributes = params
        view.findViewById<TextView>(R.id.tvbookdesTitle).setText(R.string.qzuni_evaluation_principle_title)
        view.findViewById<TextView>(R.id.tvbookdesValue).setText(R.string.qzuni_evaluation_principle_text)
        view.findViewById<View>(R.id.ivbookesClose).clickWithTrigger { dismiss() }
        return view
    }
}
