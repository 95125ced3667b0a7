/*
 * Builds a full-screen, transparent loading overlay that plays an animated GIF. Every constructor
 * leads to the three-argument one, which stores the context and then calls init to configure the
 * window and start the GIF load through Glide. The overlay is shown either centered through
 * showPopupWindow or below an anchor through showAsDropDown.
 */
package com.garrora.qz.curriculumlibrary.windows

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garrora.qz.curriculumlibrary.R

class LoadingViewPopupWindow : PopupWindow {
    private var context: Context

    constructor(context: Context) : this(context, null as AttributeSet?)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        init()
    }

    private fun init(){
        this.isFocusable = true
        // Outside touches do not dismiss the overlay, so it stays up until it is dismissed in
        // code.
        this.isOutsideTouchable = false
        this.isTouchable = true
        //透明
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(R.layout.popup_window_loading_view, null, false)
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        val ivLoading = view.findViewById<ImageView>(R.id.ivLoading)
        val requestOptions = RequestOptions()
        Glide.with(context)
                .asGif()
                .load(R.mipmap.gif_loading_small)
                .apply(requestOptions.centerCrop())
                .into(ivLoading)
        contentView = view
    }

    fun showPopupWindow() {
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    override fun showAsDropDown(anchor: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor?.getLocationInWindow(location)
            val displayMetrics = anchor?.resources?.displayMetrics
            val screenHeight = displayMetrics!!.heightPixels
            // The height becomes the distance from the anchor's top to the bottom of the screen.
            // For example, with heightPixels 1920 and the anchor at y 300, the popup is 1620
            // pixels tall. On this path the anchor must be non-null because of the !! above.
            val increaseHeight = screenHeight - location[1]
            height = increaseHeight
        }
        super.showAsDropDown(anchor)
    }


}
