/*
 * Renders a collapsible live-stream header with a full panel (clTop) and a compact muted bar
 * (clMuteTop), and drives an embedded HomeVideoView. The inflated layout's click handlers switch
 * between the two panels, mute the video and tell a VideoHiddenListener about hide, show and click
 * events. The host pushes stream data through playVideoByUrl or updateInfo, which store the URL in
 * mUrl so that expanding later can replay it. isChecked holds the sound state that setMute and
 * setVolume keep in step with the mute icon, and the host must forward its activity lifecycle
 * calls to the video.
 */
package com.example.qzplatformhome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.torlevo.HomeVideoView
import com.example.qzplatformhome.HomeConfigs
import com.example.qzplatformhome.R
import kotlinx.android.synthetic.main.adapter_main_head_view.view.*

class HeadVideoView : ConstraintLayout {

    // True means sound is on: setMute(false) and a non-zero setVolume set it, and the mute button
    // reads it to decide which way to toggle.
    private var isChecked = false

    private var view: View? = null

    // Gets onHide on collapse, onShow on expand, and onClick on taps on the video or the compact
    // bar.
    var listener: VideoHiddenListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet, defStyleAttr
    ) {
        initView(context)
    }

    // Every constructor calls this, so the layout is inflated into this view at creation; any
    // exception is only printed, which can leave later handlers unwired.
    fun initView(context: Context) {
        try {
            view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_main_head_view, this)
            Glide.with(context)
                .asGif()
                .load(R.mipmap.ic_course_live)
                .into(ivLiving)
            /**
             * 收起
             */
            tvExpand?.clickWithTrigger {
                // Collapse shows the muted bar and hides the full panel, mutes, starts the bar's
                // GIF, notifies the listener and then pauses playback.
                clMuteTop?.visibility = View.VISIBLE
                clTop?.visibility = View.GONE
                setMute(true)
                Glide.with(context)
                    .asGif()
                    .load(R.mipmap.ic_course_live)
                    .into(ivMuteLiving)
                listener?.onHide()
                pauseVideo();
            }
            /**
             * 展开
             */
            ivExpand?.clickWithTrigger {
                // Expand reverses the collapse and always restarts playback of the stored mUrl in
                // the muted state, whatever the sound state was before.
                clMuteTop?.visibility = View.GONE
                clTop?.visibility = View.VISIBLE
                listener?.onShow()
                setMute(true)
                videoView?.playByUrl(mUrl, true)
            }
            // Toggles sound: when on (isChecked true) it mutes, otherwise it unmutes.
            ivMute?.clickWithTrigger {
                if (isChecked) {
                    setMute(true)
                } else {
                    setMute(false)
                }
            }
            videoView?.clickWithTrigger {
                listener?.onClick()
            }
            cl_mute?.clickWithTrigger {
                listener?.onClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置静音
     */
    fun setMute(isMute: Boolean) {
        // Changes the player's mute, the flag and the icon together so the three stay consistent.
        if (isMute) {
            videoView?.setMute(true)
            isChecked = false
            ivMute?.background = ContextCompat.getDrawable(
                BaseApplication.getAppContext(),
                R.mipmap.ic_course_sound_normal
            )
        } else {
            videoView?.setMute(false)
            isChecked = true
            ivMute?.background = ContextCompat.getDrawable(
                BaseApplication.getAppContext(),
                R.mipmap.ic_course_sound_checked
            )
        }
    }

    /**
     * 设置音量
     *
     * @param volume：volume==0，静音，volume>0，有声
     */

    fun setVolume(volume: Int) {
        // Changes only the flag and icon, not the player; for example volume 0 shows the normal
        // icon and any other value, negative ones included, shows the checked icon.
        if (volume == 0) {
            isChecked = false
            ivMute?.background = ContextCompat.getDrawable(
                BaseApplication.getAppContext(),
                R.mipmap.ic_course_sound_normal
            )
        } else {
            isChecked = true
            ivMute?.background = ContextCompat.getDrawable(
                BaseApplication.getAppContext(),
                R.mipmap.ic_course_sound_checked
            )
        }
    }

    /**
     * 播放直播流
     * @param tag
     * @param title
     * @param url
     */
    private var mUrl = ""
    // Writes tag and title into both panels so either one is current after a toggle, stores the
    // url for later re-expansion and starts playback.
    fun playVideoByUrl(tag: String, title: String, url: String) {
        tvTag?.text = tag
        tvTitle?.text = title
        tvMuteTag?.text = tag
        tvMuteTitle?.text = title
        this.mUrl = url
        videoView?.playByUrl(mUrl, true)
    }

    /**
     * 更新不播放
     * @param tag
     * @param title
     * @param url
     */
    fun updateInfo(tag: String, title: String, url: String) {
        // Same text and URL updates as playVideoByUrl, but only passes the url to the player
        // through updateUrl instead of playing it.
        tvTag?.text = tag
        tvTitle?.text = title
        tvMuteTag?.text = tag
        tvMuteTitle?.text = title
        this.mUrl = url
        videoView?.updateUrl(url)
    }

    // Sets which panel is visible from the shared HomeConfigs.todayLiveExpand flag, without
    // touching mute, playback or the listener.
    fun showOrHide() {
        if (HomeConfigs.todayLiveExpand) {
            clMuteTop?.visibility = View.GONE
            clTop?.visibility = View.VISIBLE
        } else {
            clMuteTop?.visibility = View.VISIBLE
            clTop?.visibility = View.GONE
        }
    }

    // Called by the collapse handler as well as by the host.
    fun pauseVideo() {
        videoView?.pauseVideo()
    }

    // The lifecycle methods below only forward to the video view and do nothing if it is absent.
    fun onActivityResume() {
        videoView?.onActivityResume()
    }

    fun onActivityPause() {
        videoView?.onActivityPause()
    }

    fun onActivityStop() {
        videoView?.onActivityStop()
    }

    fun onActivityDestroy() {
        videoView?.onActivityDestroy()
    }

    interface VideoHiddenListener {
        fun onHide()
        fun onShow()
        fun onClick()
    }
}
