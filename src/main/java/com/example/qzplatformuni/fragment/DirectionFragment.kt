/*
 * Shows a full-width bottom dialog that lists the DirectionResult items handed to getInstance and
 * reports the user's pick through OnDismissListener. onCreateView reads the list back from the
 * arguments, sizes the window, and then initViewData builds the list and the buttons. The
 * adapter's item callback writes mPosition, and the save button passes it to onDismiss. The close
 * button calls onCancel instead, and each button notifies the listener before dismissing.
 */
package com.example.qzplatformuni.fragment

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.DirectionPopAdapter
import com.example.qzplatformuni.bean.DirectionResult

/**
 * @Description: 选择方向弹窗
 */
class DirectionFragment : DialogFragment() {

    /**
     * Set to the host activity in onCreateView just before initViewData, so the layout manager
     * built there receives it. Inside this class it hides the Fragment's own context property.
     */
    private var context: Activity? = null
    private var rcCommentList: RecyclerView? = null
    private var mAdapter: DirectionPopAdapter? = null
    private var data: ArrayList<DirectionResult>? = null
    private var ivClose: ImageView? = null
    private var btSave: Button? = null
    /**
     * Holds the last position the adapter reported. It stays 0 if the user saves without tapping
     * an item, so position 0 is reported then.
     */
    private var mPosition: Int = 0

    var mOnClickListener: OnDismissListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置Fragment的样式和主题，这里设置为全屏
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_direction_dialog, container, false)
        // 获取传递的参数
        val datas: ArrayList<DirectionResult>? = arguments?.getParcelableArrayList("datas")
        // The list must be in the arguments, because data is dereferenced with !! when the height
        // is chosen. A fragment built without getInstance fails there.
        data = datas
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(0)) // 取消对话框背景
        // Cancelable stays true, but the key listener below consumes every back key event and
        // outside touches are turned off. In practice, the close and save buttons are what end the
        // dialog.
        dialog!!.setCancelable(true) // 允许取消对话框
        dialog!!.setCanceledOnTouchOutside(false) // 点击对话框外区域不退出
        // 拦截返回键
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        // 获取当前屏幕尺寸
        val display = requireActivity().windowManager.getDefaultDisplay()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度铺满
        // 数据多于5条时弹窗占屏幕高度的70%，否则占50%
        if (data!!.size > 5) {
            layoutParams.height = (display.height * 0.7).toInt()
        } else {
            layoutParams.height = (display.height * 0.5).toInt()
        }
        window.attributes = layoutParams
        this.context = activity
        initViewData(inflate)
        return inflate
    }

    /**
     * 初始化数据
     */
    private fun initViewData(inflate: View) {
        rcCommentList = inflate.findViewById(R.id.rcCommentList)
        rcCommentList?.layoutManager = LinearLayoutManager(context)
        mAdapter= data?.let { DirectionPopAdapter(requireContext(), it, R.layout.adapter_pupup_item_direction) }
        rcCommentList?.adapter = mAdapter
        mAdapter?.setClickItemCallback(object : DirectionPopAdapter.ClickItemCallback {
            override fun clickItemCallback(position: Int) {
                mPosition = position
            }
        })
        ivClose = inflate.findViewById(R.id.iv_close)
        btSave = inflate.findViewById(R.id.bt_save)
        ivClose?.clickWithTrigger{
            mOnClickListener?.onCancel()
            dismiss()
        }
        btSave?.clickWithTrigger{
            mOnClickListener?.onDismiss(dialog,mPosition)
            dismiss()
        }
    }

    /**
     * 设置关闭监听
     *
     * @param listener
     */
    fun setOnDismissListener(listener: OnDismissListener?) {
        mOnClickListener = listener
    }

    companion object {

        @JvmStatic
        fun getInstance(data: ArrayList<DirectionResult>): DirectionFragment {
            // The key must match the one onCreateView reads.
            val args = Bundle()
            args.putParcelableArrayList("datas", data)
            // Every call returns a new fragment with its own arguments.
            val fragment = DirectionFragment()
            fragment.arguments = args
            return fragment
        }

    }

}
