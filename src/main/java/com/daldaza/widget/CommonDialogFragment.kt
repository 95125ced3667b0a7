/*
 * Shows a dialog with an optional title and up to two buttons, configured through Builder, which
 * packs every option into the arguments Bundle that onCreateView reads back by matching string
 * keys. The click listener is stored only in a field, not in the Bundle. Visibility is tracked in
 * isShowing: show sets it, and dismiss, onCancel or a failed commit clear it. onStart sizes the
 * window from the width read in onCreateView. The remaining lifecycle overrides forward events to
 * the Sensors Analytics FragmentTrackHelper.
 */
package com.daldaza.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.daldaza.R
import com.daldaza.util.AndroidUtils
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CommonDialogFragment : DialogFragment() {
    companion object {
        const val fragmentTag = "common_dialog"
        val TAG: String = CommonDialogFragment::class.java.simpleName
    }

    /**
     * 自行记录的显示状态
     */
    private var isShowing = false

    /**
     * Window width in pixels, read from arguments in onCreateView before onStart uses it; 0
     * selects the screen-width-minus-margins default.
     */
    private var width = 0

    /**
     * Reports the self-kept flag, not the fragment manager's state.
     */
    fun isShow(): Boolean {
        return isShowing
    }

    override fun dismiss() {
        super.dismiss()
        this.isShowing = false
    }

    /**
     * Does nothing on an instance already added, so repeated calls cannot attach it twice.
     */
    fun show(fragmentManager: FragmentManager) {
        if (!isAdded) {
            show(fragmentManager, fragmentTag)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The flag is set before the transaction so a second show call made meanwhile returns
        // early.
        if (isShowing) {
            return
        }
        isShowing = true

        try {
            val transaction = manager.beginTransaction()
            // The given tag is not used; the fragment is added under a fixed literal tag and put
            // on the back stack, and commitAllowingStateLoss lets the commit go through even after
            // state has been saved.
            transaction.add(this, "16842961").addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // Resetting the flag lets a later show call try again.
            isShowing = false
        }
    }

    /**
     * 设置监听
     */
    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener?): CommonDialogFragment {
        mOnDialogClickListener = onDialogClickListener
        return this
    }

    private var mOnDialogClickListener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        /**
         * 左侧按钮点击回调接口
         */
        fun onLeftBtnClick(view: View)

        /**
         * 右侧按钮点击回调接口
         */
        fun onRightBtnClick(view: View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.let {
                // A nonzero Builder width wins; otherwise the width is the screen width minus 28dp
                // on each side, so if dp2px(28f) returns 84, a 1080-pixel screen gives 912.
                if (width != 0) {
                    it.setLayout(width, LayoutParams.WRAP_CONTENT)
                } else {
                    it.setLayout(resources.displayMetrics.widthPixels - AndroidUtils.dp2px(28f) * 2, LayoutParams.WRAP_CONTENT)
                }
                // Replaces the window's default background with a transparent one.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_common_dialog, container, false)
        var title: String? = null
        @Suppress("UNUSED_VARIABLE") var describe: String? = null
        var leftBtn: String? = null
        var rightBtn: String? = null
        // Without arguments the dialog is cancelable; with arguments but no "cancelDialog" key,
        // getBoolean gives false.
        val cancelDialog: Boolean
        var rightTextColor = 0

        val arguments = arguments
        if (arguments != null) {
            title = arguments.getString("title")
            describe = arguments.getString("describe")
            leftBtn = arguments.getString("leftBtn")
            rightBtn = arguments.getString("rightBtn")
            cancelDialog = arguments.getBoolean("cancelDialog")
            rightTextColor = arguments.getInt("rightBtnColor", 0)
            width = arguments.getInt("width", 0)
        } else {
            cancelDialog = true
        }


        // Outside-touch cancelling and isCancelable, which also governs the back key, take the
        // same flag.
        dialog?.setCanceledOnTouchOutside(cancelDialog)
        isCancelable = cancelDialog

        val txtTitle = view.findViewById<TextView>(R.id.txt_common_dialog_title)
        val btnLeft = view.findViewById<Button>(R.id.btn_common_dialog_left)
        val btnRight = view.findViewById<Button>(R.id.btn_common_dialog_right)

        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.text = title
        } else {
            txtTitle.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(leftBtn)) {
            btnLeft.visibility = View.VISIBLE
            btnLeft.text = leftBtn
        } else {
            btnLeft.visibility = View.GONE
        }
        // An empty right label keeps the layout's default text; the right button is never hidden
        // here.
        if (!TextUtils.isEmpty(rightBtn)) {
            btnRight.text = rightBtn
        }
        // 0 means keep the layout's color, so a color whose int value is 0 cannot be applied.
        if (rightTextColor != 0) {
            btnRight.setTextColor(rightTextColor)
        }

        // The listener runs before dismiss, so it sees the dialog still attached; tracking is
        // recorded last.
        btnLeft.setOnClickListener { clickedView ->
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener?.onLeftBtnClick(clickedView)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        btnRight.setOnClickListener { clickedView ->
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener?.onRightBtnClick(clickedView)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        return view
    }

    /**
     * Cancelling by back key or outside touch does not go through the dismiss override, so the
     * flag is cleared here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isShowing = false
    }

    /**
     * This and the following overrides only add Sensors Analytics page tracking after the
     * superclass call.
     */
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Strings default to empty, so title and left button stay hidden unless set; the dialog
     * defaults to cancelable.
     */
    class Builder {
        private var mListener: OnDialogClickListener? = null
        private var title = ""
        private var describe = ""
        private var leftBtn = ""
        private var rightBtn = ""
        private var cancelDialog = true
        private var btnRightTextColor = 0
        private var width  = 0

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
        fun setDescribe(describe: String): Builder {
            this.describe = describe
            return this
        }
        fun setLeftBtn(leftBtn: String): Builder {
            this.leftBtn = leftBtn
            return this
        }
        fun setRightBtn(rightBtn: String): Builder {
            this.rightBtn = rightBtn
            return this
        }
        fun setCancelDialog(cancelDialog: Boolean): Builder {
            this.cancelDialog = cancelDialog
            return this
        }
        fun setOnDialogClickListener(listener: OnDialogClickListener): Builder {
            this.mListener = listener
            return this
        }
        fun setRightBtnTextColor(rightBtnTextColor: Int): Builder {
            this.btnRightTextColor = rightBtnTextColor
            return this
        }
        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }
        /**
         * 创建实例
         */
        fun build(): CommonDialogFragment {
            return newInstance(this)
        }

        /**
         * Bundle keys must match those read in onCreateView; the listener is set on the instance
         * directly.
         */
        private fun newInstance(builder: Builder): CommonDialogFragment {
            val fragment = CommonDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", builder.title)
            bundle.putString("describe", builder.describe)
            bundle.putString("leftBtn", builder.leftBtn)
            bundle.putString("rightBtn", builder.rightBtn)
            bundle.putBoolean("cancelDialog", builder.cancelDialog)
            bundle.putInt("rightBtnColor", builder.btnRightTextColor)
            bundle.putInt("width", builder.width)
            fragment.setOnDialogClickListener(builder.mListener)
            fragment.arguments = bundle
            return fragment
        }
    }


}
