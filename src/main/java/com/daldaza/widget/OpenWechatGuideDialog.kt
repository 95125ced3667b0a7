/*
 * A centered, full-width dialog fragment with an open button, a cancel button and a close icon.
 * Each control dismisses the dialog if it is showing; cancel and open then call the listener's
 * left and right callbacks, while the close icon calls neither. The nested Builder collects a
 * cancelable flag and a listener and creates the fragment with both applied. show adds the
 * fragment through its own transaction on the back stack.
 */
package com.daldaza.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.daldaza.R

class OpenWechatGuideDialog : DialogFragment() {

    private var mView: View? = null
    private var btOpen: TextView? = null
    private var btCancel: TextView? = null
    private var ivClose: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_open_wechat_dialog, container, false)

        btOpen = mView?.findViewById(R.id.btOpen)
        btCancel = mView?.findViewById(R.id.btCancel)
        ivClose = mView?.findViewById(R.id.ivClose)

        // Window changes go through nullable calls, so they are all skipped when dialog or its
        // window is null.
        val window = dialog?.window
        val params = window?.attributes

        // Both the window and decor backgrounds are cleared so only the inflated layout's own
        // background shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Writing attributes back applies the edited gravity and size to the window.
        window?.attributes = params

        ivClose?.clickWithTrigger {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            mView = null
        }

        btCancel?.clickWithTrigger {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            mOnDialogClickListener?.onLeftBtnClick()
            mView = null
        }

        btOpen?.clickWithTrigger {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            mOnDialogClickListener?.onRightBtnClick()
            mView = null
        }

        return mView
    }

    /**
     * Set by the Builder or directly; with a null listener the buttons only dismiss.
     */
    private var mOnDialogClickListener: OnDialogClickListener? = null
    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener?): OpenWechatGuideDialog {
        mOnDialogClickListener = onDialogClickListener
        return this
    }


    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Without a caller tag, the fixed fallback string is used as the tag.
            ft.add(this, tag ?: "16842961").addToBackStack(null)
            // commitAllowingStateLoss permits the commit after the host's state is saved, where a
            // plain commit would throw.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }


    /*-----------------------内部类-------------------------*/


    class Builder {
        private var mListener: OnDialogClickListener? = null
        /**
         * Defaults to true, so a built dialog can be dismissed by Back and by outside touches
         * unless set false.
         */
        private var cancelDialog: Boolean = true

        fun setCancelDialog(cancelDialog: Boolean): Builder {
            this.cancelDialog = cancelDialog
            return this
        }

        fun setOnDialogClickListener(listener: OnDialogClickListener): Builder {
            this.mListener = listener
            return this
        }

        fun build(): OpenWechatGuideDialog {
            return newInstance(this)
        }

        private fun newInstance(builder: Builder): OpenWechatGuideDialog {
            val dialog = OpenWechatGuideDialog()
            val bundle = Bundle()

            // The flag is stored in the arguments under the key cancelDialog and also applied
            // directly as isCancelable below.
            bundle.putBoolean("cancelDialog", builder.cancelDialog)
            dialog.setOnDialogClickListener(builder.mListener)
            dialog.arguments = bundle
            dialog.isCancelable = builder.cancelDialog

            return dialog
        }


    }

    /**
     * 事件监听
     */
    interface OnDialogClickListener {
        /**
         * 左边按钮的点击事件
         */
        fun onLeftBtnClick()

        /**
         * 右边按钮的点击事件
         */
        fun onRightBtnClick()
    }


}
