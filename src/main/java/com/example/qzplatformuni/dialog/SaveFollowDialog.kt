/*
 * Shows a centered dialog with two choices, leave and save, and reports the choice through
 * OnDismissListener before closing. Cancel, outside taps and the back key are all blocked, so the
 * user can close it only with its two buttons. show first removes any fragment already registered
 * under the same tag, and it catches the IllegalStateException that super.show can throw.
 */
package com.example.qzplatformuni.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.dorlerio.kmf.kmfUtils.click
import com.example.qzplatformuni.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class SaveFollowDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for each back-key event consumes both the press and the release, so the
        // back key does nothing.
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        val view = inflater.inflate(R.layout.save_follow_dialog, container, false)
        // The listener is notified before dismiss, and with no listener set the button only closes
        // the dialog.
        view.findViewById<TextView>(R.id.tv_leave).click {
            onDismissListener?.onLeave()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_save).click {
            onDismissListener?.onSave()
            dismiss()
        }
        return view
    }

    override fun onStart() {
        // Size and centered gravity are set on the window in onStart, before super.onStart.
        val window = dialog!!.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
        super.onStart()
    }

    /**
     * The caller sets this before showing the dialog.
     */
    var onDismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onLeave()
        fun onSave()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Removing an existing fragment with this tag keeps repeated calls from stacking copies,
        // and commitAllowingStateLoss lets the removal run even after state is saved.
        val dialog: Fragment? = manager.findFragmentByTag(tag)
        if (dialog != null) {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.remove(dialog)
            ft.commitAllowingStateLoss()
        }
        // super.show commits normally and throws IllegalStateException once the manager's state is
        // saved. In that case the exception is printed and the dialog is not shown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //统计代码 勿动
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


}
