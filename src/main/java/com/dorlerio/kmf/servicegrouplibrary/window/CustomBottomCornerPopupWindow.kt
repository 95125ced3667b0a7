/*
 * Shows a given layout in a full-width, wrap-height popup pinned to the bottom of the screen, and
 * dims the host Activity window to 0.3 alpha while it is open. The dismiss override sets the alpha
 * back to 1 however the popup closes: by an outside tap, by the imgDown view or by a direct call.
 */
package com.dorlerio.kmf.servicegrouplibrary.window

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.dorlerio.kmf.kmfUtils.click
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils

/**
 *  @desc :自定义从底部弹出的popupWindow，显示时背景变暗，消失时恢复
 */
class CustomBottomCornerPopupWindow(val context: Context) : PopupWindow(context) {

    /**
     * 弹出窗体，传入自定义布局
     * @param layoutId 自定义布局
     */
    fun showPopupWindow(layoutId: Int) {
        isFocusable = true // 允许弹出窗口输入内容
        isOutsideTouchable = true // 点击外部关闭
        setBackgroundDrawable(BitmapDrawable())
        isTouchable = true // 允许响应点击事件
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 窗口布局
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        val imgDown = view.findViewById<ImageView>(R.id.imgDown)
        // A layout without an imgDown view gets no close button, so the popup then closes only by
        // an outside touch or a direct dismiss call.
        if(imgDown!=null) imgDown.click { dismiss()}

        contentView = view
        showAtLocation(contentView, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
        // The context is cast to Activity here and in dismiss, so this popup must be built with an
        // Activity context.
        SGUtils.setWindowAlpha(context as Activity,0.3f)
    }

    override fun dismiss() {
        super.dismiss()
        SGUtils.setWindowAlpha(context as Activity,1f)
    }
}
