/*
 * Shows a centred notice dialog with one OK button, sized to a fraction of the screen width, that
 * neither the back key nor an outside tap can close. The companion factory stores the title,
 * content, width ratio and two display flags in the arguments Bundle. onCreateView reads them
 * back, sets up the window, stores the activity and then calls initViewData, which needs that
 * activity. Clicking OK calls the optional listener and then dismisses the dialog.
 */
package com.melrinia.kylearn.ui.dialog.livedialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.melrinia.kylearn.R
import com.melrinia.kylearn.ui.ilistenter.RemindClickListener
import com.melrinia.kylearn.utils.setFullScreen
import com.daldaza.util.AndroidUtils

 /**
 * @Description 直播间提示 one
 */
 class LiveRoomRemindFragmentDialog : DialogFragment() {
     private var context: Activity?=null
     private var tvRemindTitle: TextView?=null
     private var tvRemindContent: TextView?=null
     private var tvLiveRemOk: TextView?=null
     //是否显示标题默认true
     private var isShowTitle = true
     //是否显示标题旁边的图片,默认false
     private var isShowTitleImage = false
     private var title = ""
     private var content = ""
     /**
      * Only kept when arguments is null; otherwise getFloat without a default returns 0f for a
      * missing key, which would make the window 0 px wide.
      */
     private var ratio =  0.8f
     private var mRemindClickListener: RemindClickListener?=null

     override fun onCreate(savedInstanceState: Bundle?) {
         setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
         super.onCreate(savedInstanceState)
     }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
         val view = inflater.inflate(R.layout.fragmentdialog_live_remind, container, false)
         arguments?.let {
             title = it.getString("title","")
             content = it.getString("content", "")
             // Missing flags read as false, not the field defaults, but the factory always writes
             // all five keys.
             ratio = it.getFloat("ratio")
             isShowTitle = it.getBoolean("isShowTitle")
             isShowTitleImage = it.getBoolean("isShowTitleImage")
         }
         val dialog: Dialog = dialog!!
         val window: Window = dialog.window!!
         window.setFullScreen()
         window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         // Inside this class, the OK click is the only path that dismisses the dialog.
         dialog.setCancelable(false)
         dialog.setCanceledOnTouchOutside(false)
         val params = window.attributes
         params.gravity = Gravity.CENTER
         //宽度根据比例
         params.width = (activity!!.windowManager.defaultDisplay.width * ratio).toInt()
         //高度自适应
         params.height = WindowManager.LayoutParams.WRAP_CONTENT
         // Writing attributes back applies the changes, e.g. a 1080 px display with ratio 0.8
         // gives an 864 px wide window whose height wraps its content.
         window.attributes = params
         // This must come before initViewData, which uses context!! and passes it to dp2px.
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
         // This cast throws unless the content view's parent in the layout is a LinearLayout.
         val contentParams = tvRemindContent?.layoutParams as LinearLayout.LayoutParams
         if (isShowTitle) {//展示标题
             tvRemindTitle?.visibility = View.VISIBLE
             if (!TextUtils.isEmpty(title)){//标题不为空
                 tvRemindTitle?.text = title
             }
             if (isShowTitleImage) {//标题展示图片
                 // The intrinsic-bounds setter sizes the icon from the drawable, while the else
                 // branch clears any icon.
                 val drawable: Drawable? = ContextCompat.getDrawable(context!!, R.mipmap.kylearn_icon_live_explain)
                 tvRemindTitle?.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null,null)
             }else{
                 tvRemindTitle?.setCompoundDrawables(null, null,null,null)
             }
             //设置内容上边距
             contentParams.topMargin = AndroidUtils.dp2px(context,16f)
             tvRemindContent?.layoutParams = contentParams
         } else {//不展示标题
             tvRemindTitle?.visibility = View.GONE
             //设置内容上边距
             contentParams.topMargin = AndroidUtils.dp2px(context,24f)
             tvRemindContent?.layoutParams = contentParams
         }
         if (!TextUtils.isEmpty(content)){ //内容不为空
             // Content is parsed as HTML here, so markup in the string is rendered rather than
             // shown as text.
             tvRemindContent?.text = Html.fromHtml(content)
         }
         tvLiveRemOk = view.findViewById(R.id.tvLiveRemOk)
         tvLiveRemOk?.setOnClickListener {
            mRemindClickListener?.okClick()
             dismiss()
         }
     }

     companion object {
         /**
          * 直播间提示框（文字头文字尾，一个按钮）
          */
         @JvmStatic
         fun getInstance(title:String,content: String,
                         ratio: Float,isShowTitle: Boolean = true,isShowTitleImage:Boolean = true) =
                 LiveRoomRemindFragmentDialog().apply {
                     // State passed through arguments survives fragment recreation; the listener
                     // is not part of it.
                     arguments = Bundle().apply {
                         putString("title", title)
                         putString("content", content)
                         putFloat("ratio", ratio)
                         putBoolean("isShowTitle",isShowTitle)
                         putBoolean("isShowTitleImage",isShowTitleImage)
                     }
                 }
     }

     /**
      * 设置点击事件回调接口
      * @param remindClickListener
      */
     fun setRemindClickListener(remindClickListener: RemindClickListener){
         // The listener is kept only in a field, so a recreated dialog has none until this is
         // called again.
         mRemindClickListener = remindClickListener

     }
}
