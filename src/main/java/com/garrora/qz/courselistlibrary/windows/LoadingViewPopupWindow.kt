/*
 * Shows a full-screen, focusable loading overlay that plays an animated GIF. It can be shown
 * centred, shown below an anchor, or dismissed quietly. Setup runs once from the constructor's
 * init block, which calls the private init(). The view that init() inflates becomes the popup's
 * contentView, and showPopupWindow() later passes that same view as the parent for showAtLocation.
 */
package com.garrora.qz.courselistlibrary.windows

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garrora.qz.courselistlibrary.R

/**
 * context is a constructor property, so it is assigned before the init block runs and init() can
 * inflate the layout with it.
 */
class LoadingViewPopupWindow @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    PopupWindow(context, attrs, defStyleAttr) {

    init {
        this.init()
    }

    private fun init() {
        this.isFocusable = true
        this.isOutsideTouchable = false
        this.isTouchable = true
        // ColorDrawable(0) is a fully transparent background, so only the inflated layout is
        // visible.
        this.setBackgroundDrawable(ColorDrawable(0))
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.popup_window_loading_view, null, false)
        // With MATCH_PARENT on both axes, focusable set to true and outside touches turned off,
        // the overlay covers the window and takes input while it is shown.
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        val ivLoading = contentView.findViewById<View>(R.id.ivLoading) as ImageView
        val options = RequestOptions()
        Glide.with(context).asGif().load(R.mipmap.gif_loading_small)
            .apply(options.centerCrop()).into(ivLoading)
        this.contentView = contentView
    }

    fun showPopupWindow() {
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    override fun showAsDropDown(anchor: View?) {
        // On API 24 and above, the height is cut to the space from the anchor's y position in its
        // window to the bottom of the display. For a 2000px display and an anchor at y=300, the
        // popup is 1700px tall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor?.getLocationInWindow(location)
            val rootViewHeight = anchor?.resources?.displayMetrics!!.heightPixels
            val desiredHeight = rootViewHeight - location[1]
            height = desiredHeight
        }
        super.showAsDropDown(anchor)
    }

    fun dismissPopupWindow() {
        // Dismisses only while showing and swallows any exception, so callers can invoke it
        // repeatedly or late without crashing.
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            //ignore
        }
    }
}
