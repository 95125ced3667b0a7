/*
 * Replaces the stock MediaController behaviour with a show/hide switch over two bars supplied from
 * outside, a top and a bottom RelativeLayout. setView must run first; until then show and hide
 * only flip the showing flag, because the bar references are still null. Views passed to showOnce
 * stay visible only until the next hide, which hides and forgets them. Player, anchor and enable
 * calls are ignored.
 */
package com.dorlerio.kmf.servicegrouplibrary.media

import android.content.Context
import android.view.View
import android.widget.MediaController
import android.widget.RelativeLayout

import com.garrora.glo.live.media.GLOIMediaController

/**
 * @Title: GLOClassLiveMediaController
 * @Description: 修改底部和顶部控制栏
 *               原有播放暂停按钮 进度条等 禁用
 */
class GLOClassLiveMediaController : MediaController, GLOIMediaController {
    /**
     * 是否显示
     */
    private var showing = true
    /**
     * 底部和顶部
     */
    private var bottomView: RelativeLayout? = null
    private var topView: RelativeLayout? = null
    /**
     * 只显示一次的控件数组
     */
    private val mShowOnceArray = java.util.ArrayList<View>()

    constructor(context: Context) : super(context) {}
    constructor(context: Context, useFastForward: Boolean) : super(context, useFastForward) {}

    /**
     * Starts out true, so the controller reports itself as shown before any show call or setView.
     */
    override fun isShowing(): Boolean {
        return showing
    }

    /**
     * Left empty so the base class's anchor handling is not run; the bars given to setView are
     * used instead.
     */
    override fun setAnchorView(view: View) {
        // doesn't need
    }

    override fun setEnabled(enabled: Boolean) {
        // doesn't need
    }

    override fun setMediaPlayer(player: MediaController.MediaPlayerControl) {
        // doesn't need
    }

    override fun show() {
        this.showing = true
        topView?.visibility = View.VISIBLE
        bottomView?.visibility = View.VISIBLE
    }

    /**
     * The timeout is ignored, so the bars stay up until hide is called.
     */
    override fun show(timeout: Int) {
        show()
    }

    override fun hide() {
        this.showing = false
        topView?.visibility = View.GONE
        bottomView?.visibility = View.GONE

        for (view in mShowOnceArray) {
            view.visibility = View.GONE
        }
        // Cleared so each showOnce view is hidden once and is not touched by later hides.
        mShowOnceArray.clear()
    }

    /**
     * The view is registered before show(), so the next hide hides it along with the bars; adding
     * the same view twice only makes hide set it to GONE twice.
     */
    override fun showOnce(view: View) {
        mShowOnceArray.add(view)
        view.visibility = View.VISIBLE
        show()
    }

    override fun showOnlyTop() {
        // doesn't need
    }

    fun setView(topView: RelativeLayout, bottomView: RelativeLayout) {
        this.topView = topView
        this.bottomView = bottomView
    }

}
