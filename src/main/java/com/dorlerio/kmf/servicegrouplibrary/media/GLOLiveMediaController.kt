/*
 * Drives a live-player control overlay by toggling the visibility of a top bar, a view-switch icon
 * and a landscape-only message tip, while ignoring player, anchor and enable calls from the base
 * MediaController. setView supplies the three views; before it runs, show and hide only change the
 * showing flag. The screenLandscape flag is true by default and set through setScreenLandscape; it
 * decides whether show reveals the tip. Views given to showOnce stay visible until the next hide,
 * which hides and forgets them.
 */
package com.dorlerio.kmf.servicegrouplibrary.media

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView

import com.garrora.glo.live.media.GLOIMediaController

class GLOLiveMediaController : MediaController, GLOIMediaController {

    /**
     * 是否显示
     */
    private var showing = true
    /**
     * 顶部
     */
    private var topView: RelativeLayout? = null
    /**
     * 切换视图
     */
    private var ivChange: ImageView? = null
    /**
     * 横屏状态输入发送文字提示
     */
    private var tvLandscapeSendMessageTip: TextView? = null
    /**
     * 只显示一次的控件数组
     */
    private val mShowOnceArray = java.util.ArrayList<View>()
    /**
     * 是否横屏
     */
    private var screenLandscape = true

    constructor(context: Context) : super(context)

    constructor(context: Context, useFastForward: Boolean) : super(context, useFastForward)

    override fun isShowing(): Boolean {
        return showing
    }

    override fun setAnchorView(view: View) {
    }

    override fun setEnabled(enabled: Boolean) {
        // 默认全部不可用
    }

    override fun setMediaPlayer(player: MediaController.MediaPlayerControl) {
        // 不需要
    }

    override fun show() {
        showing = true
        topView?.visibility = View.VISIBLE
        ivChange?.visibility = View.VISIBLE
        // In portrait the tip is left as it is; setScreenLandscape(false) has already hidden it.
        if (screenLandscape)    tvLandscapeSendMessageTip?.visibility = View.VISIBLE
    }

    /**
     * The timeout is ignored, so visibility lasts until hide.
     */
    override fun show(timeout: Int) {
        show()
    }

    override fun hide() {
        showing = false
        topView?.visibility = View.GONE
        ivChange?.visibility = View.GONE
        // Hidden whatever the orientation, unlike show, which checks screenLandscape.
        tvLandscapeSendMessageTip?.visibility = View.GONE

        for (view in mShowOnceArray) {
            view.visibility = View.GONE
        }
        mShowOnceArray.clear()
    }

    override fun showOnce(view: View) {
        mShowOnceArray.add(view)
        view.visibility = View.VISIBLE
        show()
    }

    override fun showOnlyTop() {
    }

    /**
     *     控制栏顶部与样式切换
     */
    fun setView(topView: RelativeLayout, ivChange: ImageView, tvLandscapeSendMessageTip: TextView) {
        this.topView = topView
        this.ivChange = ivChange
        this.tvLandscapeSendMessageTip = tvLandscapeSendMessageTip
    }

    /**
     *   是否横屏
     */
    fun setScreenLandscape(isScreenLandscape: Boolean) {
        // Takes effect at once even while the controller is hidden: switching to landscape during
        // a hide makes the tip visible while isShowing() still returns false.
        this.screenLandscape = isScreenLandscape
        if (isScreenLandscape)  tvLandscapeSendMessageTip?.visibility = View.VISIBLE
        else    tvLandscapeSendMessageTip?.visibility = View.GONE
    }

}
