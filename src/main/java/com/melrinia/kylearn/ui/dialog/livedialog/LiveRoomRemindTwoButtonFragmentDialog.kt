/*
 * Shows a centred, non-cancelable notice dialog with OK and cancel buttons and a width that is a
 * fraction of the screen width. The companion factory puts title, content and ratio into the
 * arguments. onCreateView reads them, sets up the window and fills the views through initViewData.
 * Each button calls its own method on the optional listener, then dismisses. The title is always
 * shown, and the content is set as plain text.
 */
package com.melrinia.kylearn.ui.dialog.livedialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melrinia.kylearn.R
import com.melrinia.kylearn.ui.ilistenter.RemindClickListener
import com.melrinia.kylearn.utils.setFullScreen

 /**
 * @Description 直播间提示 two
 */
 class LiveRoomRemindTwoButtonFragmentDialog : DialogFragment() {
     private var context: Activity?=null
     private var tvRemindTitle: TextView?=null
     private var tvRemindContent: TextView?=null
     private var tvLiveRemOk: TextView?=null
     private var tvLiveRemCancle: TextView?=null
     private var title = ""
     private var content = ""
     private var ratio =  0.8f
     private var mRemindClickListener: RemindClickListener?=null

     override fun onCreate(savedInstanceState: Bundle?) {
         setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
         super.onCreate(savedInstanceState)
     }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
         val view = inflater.inflate(R.layout.fragmentdialog_live_remind_two, container, false)
         arguments?.let {
             title = it.getString("title","")
             content = it.getString("content", "")
             // getFloat returns 0f if the key is absent, so the 0.8 default only holds when
             // arguments is null.
             ratio = it.getFloat("ratio")
         }
         val dialog: Dialog = dialog!!
         val window: Window = dialog.window!!
         window.setFullScreen()
         window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         dialog.setCancelable(false)
         // Back presses and outside taps are ignored, so in this class only the two buttons close
         // the dialog.
         dialog.setCanceledOnTouchOutside(false)
         val params = window.attributes
         params.gravity = Gravity.CENTER
         //宽度根据比例
         params.width = (activity!!.windowManager.defaultDisplay.width * ratio).toInt()
         //高度自适应
         params.height = WindowManager.LayoutParams.WRAP_CONTENT
         // With a 720 px wide display and ratio 0.9, the window becomes 648 px wide, and its
         // height wraps its content.
         window.attributes = params
         context = activity
         initViewData(view)
         return view
     }

     /**
      * 初始化控件与点击事件
      */
     private fun initViewData(view: View) {
         tvRemindTitle = view.findViewById(R.id.tvRemindTitle)
         tvRemindContent = view.findViewById(R.id.tvRemindContent)
         // An empty title or content leaves whatever text the layout itself defines.
         if (!TextUtils.isEmpty(title)){//标题不为空
             tvRemindTitle?.text = title
         }
         if (!TextUtils.isEmpty(content)){ //内容不为空
             tvRemindContent?.text = content
         }
         tvLiveRemOk = view.findViewById(R.id.tvLiveRemOk)
         tvLiveRemOk?.setOnClickListener {
            mRemindClickListener?.okClick()
             dismiss()
         }
         tvLiveRemCancle = view.findViewById(R.id.tvLiveRemCancle)
         // Dismissal happens even when no listener has been set, because the call uses a safe
         // call.
         tvLiveRemCancle?.setOnClickListener {
             mRemindClickListener?.cancleClick()
             dismiss()
         }
     }

     companion object {
         /**
          * 直播间提示框（文字头文字尾，两个按钮）
          */
         @JvmStatic
         fun getInstance(title:String,content: String,ratio: Float) =
                 LiveRoomRemindTwoButtonFragmentDialog().apply {
                     // Arguments survive recreation, but the listener set through
                     // setRemindClickListener does not and must be set again.
                     arguments = Bundle().apply {
                         putFloat("ratio", ratio)
                         putString("title", title)
                         putString("content", content)
                     }
                 }
     }

     /**
      * 设置点击事件回调接口
      * @param remindClickListener
      */
     fun setRemindClickListener(remindClickListener: RemindClickListener){
         mRemindClickListener = remindClickListener

     }
}
