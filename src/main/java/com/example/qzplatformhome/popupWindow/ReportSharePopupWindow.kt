/*
 * Popup menu with a share entry and a report entry for one object. Every constructor funnels into
 * the three-argument one, which inflates the layout and wires both click handlers. setData then
 * picks which entries are visible and stores the objId and objType that the report handler reads
 * when tapped, so it should run before the popup is shown. Share forwards "jump" to
 * itemClickCallbackListener and report opens a ReportDialog; both then dismiss the popup.
 */
package com.example.qzplatformhome.popupWindow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.dialog.ReportDialog
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener

class ReportSharePopupWindow : PopupWindow {

  /**
   * 1 shows only share and 2 only report; any other value, including 0, leaves both views'
   * visibility as it already was.
   */
  private var showType = 0 // 0 全部展示  1 分享  2 举报

  private var context: Context? = null
  var tvPopWindowShare: TextView? = null
  var tvPopWindowReport: TextView? = null
  private var objId = ""
  private var objType = ""
  var itemClickCallbackListener: ItemClickCallbackListener<String>? = null

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
    this.context = context
    // Must run after context is assigned, since the inflater is built from it.
    init()
  }

  fun setData(showType: Int, objId: String, objType: String) {
    this.objId = objId
    this.objType = objType
    this.showType = showType

      if (showType == 1) {
          tvPopWindowShare?.visibility = View.VISIBLE
          tvPopWindowReport?.visibility = View.GONE
      }
      if (showType == 2) {
          tvPopWindowReport?.visibility = View.VISIBLE
          tvPopWindowShare?.visibility = View.GONE
      }
  }

  private fun init() {
    isFocusable = true // popupView 获取焦点
    // 设置触摸点在PopupWindow之外时PopupWindow消失
    isOutsideTouchable = true
    isTouchable = true // PopupWindow 消费用户点击事件
    val view =
        LayoutInflater.from(context).inflate(R.layout.popup_window_reoprt_and_share, null, false)
    width = WindowManager.LayoutParams.WRAP_CONTENT
    height = WindowManager.LayoutParams.WRAP_CONTENT
    setClippingEnabled(false)
    contentView = view
    tvPopWindowShare = view.findViewById(R.id.tvPopWindowShare)
    tvPopWindowReport = view.findViewById(R.id.tvPopWindowReport)
      tvPopWindowShare?.clickWithTrigger {
          itemClickCallbackListener?.itemClickCallback("jump")
          dismiss()
      }
      tvPopWindowReport?.clickWithTrigger {
          val reportDialog = ReportDialog(objId,objType)
          // The context passed at construction must be an AppCompatActivity, or this cast throws
          // when report is tapped.
          reportDialog.show((context as AppCompatActivity).supportFragmentManager,"reportDialog")
          dismiss()
      }
  }
}
