/*
 * Shows a bottom popup offering three choices when a study session ends. The constructor runs
 * initView, which inflates the layout and wires each of three views to send a fixed code to
 * listener and then dismiss. showPopupWindow anchors the popup to the bottom of the given view's
 * window root. Set listener before the user taps, or the code is not delivered, though the popup
 * still closes.
 */
package com.melrinia.kylearn.ui.popupWindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kylearn.R

class QuitStudyFinishPopupWindow(val context: Context): PopupWindow(context) {
    var listener: TypeSelectedListener? = null
    init {
        initView()
    }

    private fun initView() {
        isFocusable = true //点击空白获取焦点
        isOutsideTouchable = true  //设置点击外部使其消失
        setBackgroundDrawable( 	BitmapDrawable()  )//设置背景颜色为透明
        isTouchable = true  //设置PopupWindow可触摸
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val root = LayoutInflater.from(context).inflate(R.layout.popup_window_quit_study_finish, null, false)
        val tvSaveAndQuit = root.findViewById<View>(R.id.tvSaveAndQuit)
        val tvNotSave = root.findViewById<View>(R.id.tvNotSave)
        val tvCancel = root.findViewById<View>(R.id.tvCancel)

        tvSaveAndQuit.clickWithTrigger {
            listener?.selectedType(type = 0)
            dismiss()
        }

        tvNotSave.clickWithTrigger {
            listener?.selectedType(type = 1)
            dismiss()
        }

        tvCancel.clickWithTrigger {
            listener?.selectedType(type = 2)
            dismiss()
        }
        contentView = root
    }

    fun showPopupWindow(view: View) {
        showAtLocation(view.rootView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Codes sent: 0 for tvSaveAndQuit, 1 for tvNotSave, 2 for tvCancel.
     */
    interface  TypeSelectedListener {
        fun selectedType(type: Int)
    }
}
