/*
 * Plays one video from a FlowViewItemBean in a layout inflated from XML, and turns touches on it
 * into play/pause, seeking and scrolling of a MotionLayout parent. setData must run first: it
 * binds the child views, registers the player with GLOVodManager under a key built from the item,
 * starts playback and sets the player listener. That listener starts and stops a runnable that
 * runs once per second, moves the progress bar and counts seconds watched in stayTime.
 * onInterceptTouchEvent sorts each gesture into a tap, a vertical drag or a horizontal drag, and
 * destoryView reports the seconds watched and releases the player once.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.PlatFormVideoData
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.glo.vod.GLOVodManager
import com.garrora.glo.vod.media.GLOVodMediaController
import com.garrora.glo.vod.media.GLOVodVideoListener
import com.garrora.glo.vod.media.VodVideoView

import java.util.Formatter
import java.util.Locale

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs

class PlatFormVodVideoView : LinearLayout {
    /**
     * lateinit, so destoryView or any touch handling that reads it throws if setData was never
     * called.
     */
    lateinit var flowViewItemBean:FlowViewItemBean
    private var previousX = 0f//触摸时的原点x
    private var previousY = 0f//触摸时的原点y
    private var downProgress = 0f//触摸时的MotionLayout进度
    private var downPosition = 0//触摸时的播放位置
    var maxScrollHeight = 0f   //最大高度
    /**
     * The inflated root. It stays null when the view is built without attributes, and every later
     * findViewById on it then returns null.
     */
    var view: View? = null

    var mVideoView: VodVideoView? = null
    var tvVideoProgressTime: TextView? = null
    /**
     * Movement in pixels up to which a gesture still counts as a tap; it is also the threshold
     * before a drag is sorted into vertical or horizontal.
     */
    private var touchSlop: Int = 0
    //播放时长
    var durationStr = ""
    //停留时长 秒数单位
    var stayTime = -1
    /**
     * Built as uuid plus video id in initVideoData. The same key must reach destroyVideoPlayer so
     * the manager releases the player it registered.
     */
    private var uuidKey = ""
    /**
     * Guard so that repeated destoryView calls release the player only once.
     */
    private var isDestory=false//是否销毁视频
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.getTouchSlop()
        handleAttributeSet(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        touchSlop = ViewConfiguration.getTouchSlop()
        handleAttributeSet(context, attrs)
    }

    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        // Views created from XML always get attributes; with null attrs nothing is inflated.
        attrs ?: return
        handleAddView(context)
    }

    private fun handleAddView (
        context: Context
    ) {
        view = LayoutInflater.from(context).inflate(R.layout.view_platform_vod_video_layout, null)
        // Full width and wrapped height; the height is read later to derive maxScrollHeight.
        view?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(view)
    }

    fun setData(flowViewItemBean: FlowViewItemBean){
        this.flowViewItemBean=flowViewItemBean
        // Child views are looked up here rather than at inflation, so startView and stopView do
        // nothing until setData has run.
        mVideoView=view?.findViewById(R.id.mVideoView)
        tvVideoProgressTime=view?.findViewById(R.id.tvVideoProgressTime)
        // A zero width or height skips player setup, and destoryView checks the same condition so
        // it never touches a player that was not created.
        if (flowViewItemBean.video?.width ==0 || flowViewItemBean.video?.height==0){

            ToastUtil.getInstance().showTextToast(context,"视频信息获取错误")
        }else {
            initVideoData()
            initListioner()
        }
    }

    /**
     * 开始播放
     */
    fun startView(){
        mVideoView?.start()
    }

    /**
     * 暂停播放
     */
    fun stopView(){
        mVideoView?.pause()
    }

    /**
     * 数据上报且摧毁
     */
    fun destoryView(){
        // Mirrors the check in setData: items that were never initialised report nothing and
        // release nothing.
        if (flowViewItemBean.video?.width ==0 || flowViewItemBean.video?.height==0){}else {
            flowViewItemBean.video?.id?.let {
                // The close event is sent only when both id and duration are non-null, with the
                // seconds counted by mShowProgress as text.
                flowViewItemBean.video?.duration?.let { it1 ->
                    PlatFormSensorUtils.getInstance().handlePlatFormArticleCloseVideoEvent(
                        flowViewItemBean.uuid,
                    flowViewItemBean.title, "1",
                        it, it1, "" + stayTime
                    )
                }
            }
            ispost=false
            // Stops the once-per-second tick so stayTime and the progress bar no longer change
            // after the report.
            removeCallbacks(mShowProgress)
            if (!isDestory){
                isDestory=true
                GLOVodManager.getInstance(context).destroyVideoPlayer(uuidKey)
            }
        }
    }
    private fun initVideoData() {
        uuidKey=flowViewItemBean.uuid+flowViewItemBean.video?.id
        // Registers this video view with the shared manager before any controller or path is set
        // on it.
        GLOVodManager.getInstance(context).initVideoPlayerView(uuidKey,mVideoView)
        val controller = GLOVodMediaController(this@PlatFormVodVideoView.context, false)
        mVideoView?.setMediaController(controller)
        Log.i("39航班","video=${flowViewItemBean.video?.toString()}  ${PlatFormVideoData.getInstance().gloVodEnterBean.businessId}"+ArouterTurn.getLoginService().dxsUserId)
        // With no file path, playback, the start event and the blurred cover are all skipped; only
        // the progress bar and formatter are set up below.
        if (flowViewItemBean.video?.filepath ==null ||  flowViewItemBean.video?.filepath!!.isEmpty()){
        }else{
            // Paths starting with "http" are passed as they are, and others get the prefix on the
            // next branch; both pass the same user and business ids.
            if (flowViewItemBean.video?.filepath!!.startsWith("http")){
                mVideoView?.setVideoPath(flowViewItemBean.video?.filepath,
                    ArouterTurn.getLoginService().dxsUserId,
                    ArouterTurn.getLoginService().uName,
                    PlatFormVideoData.getInstance().gloVodEnterBean.businessId)
            }else{
                mVideoView?.setVideoPath("ll"+flowViewItemBean.video?.filepath,
                    ArouterTurn.getLoginService().dxsUserId,
                    ArouterTurn.getLoginService().uName,
                    PlatFormVideoData.getInstance().gloVodEnterBean.businessId)
            }
            mVideoView?.start()
            // The start event fires only when the video id is non-null.
            flowViewItemBean.video?.id?.let {
                PlatFormSensorUtils.getInstance().handlePlatFormArticleStartVideoEvent(
                    flowViewItemBean.uuid,
                    flowViewItemBean.title, "1",
                    it)
            }
            val options = RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(25, 3)))
            Glide.with(context).load(if (flowViewItemBean.cover.startsWith("http")) flowViewItemBean.cover else ("https://"+flowViewItemBean.cover)).apply(options)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                        mVideoView?.setBackground(drawable)
                    }
                })
        }
        // A max of 1000 lets setProgress express the position in thousandths of the duration.
        findViewById<ProgressBar>(R.id.sbVideoProgress).max = 1000
        findViewById<ProgressBar>(R.id.sbVideoProgress).progress = 0
        mFormatBuilder = StringBuilder()
        // stringForTime writes through this formatter, so durations can only be formatted after
        // this line has run.
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
    }
    /**
     * 监听
     */
    private fun initListioner() {
        // The non-null assertion means setData throws here if the layout has no mVideoView.
        mVideoView!!.setPlayerListener(object : GLOVodVideoListener() {
            override fun LivePlayerStepListener(playtime: Int) {
                // Player step callbacks reuse the same seek-and-label path as a horizontal drag.
                seekTo(playtime)

            }

            override fun LivePlayerBufferingListener() {

            }

            override fun LivePlayerStartListener() {
                findViewById<ImageView>(R.id.videoStart).visibility = INVISIBLE
                // The duration is read once playback starts; until then it is 0 and setProgress
                // leaves the bar alone.
                duration = mVideoView!!.duration
                durationStr=stringForTime(duration)
                // ispost keeps a second copy of mShowProgress from being queued when playback
                // starts again without an earlier stop.
                if (!ispost)
                    post(mShowProgress)
                Log.i("video-","LivePlayerStartListener")
            }

            override fun LivePlayerErrorListener(p0: Int, p1: Int) {
                findViewById<ImageView>(R.id.videoStart).visibility = VISIBLE
                // Error, completion and pause all clear ispost and remove the tick, so the next
                // start posts it afresh.
                ispost=false
                removeCallbacks(mShowProgress)
                Log.i("video-","LivePlayerErrorListener")
            }

            override fun LivePlayerChangeLineListener(p0: Int, p1: Int) {

            }

            override fun LivePlayerCompletionListener() {
                findViewById<ImageView>(R.id.videoStart).visibility = VISIBLE
                findViewById<ProgressBar>(R.id.sbVideoProgress).progress = mVideoView!!.duration
                ispost=false
                removeCallbacks(mShowProgress)
                Log.i("video-","LivePlayerCompletionListener")
            }

            override fun LivePlayerPausedListener() {
                findViewById<ImageView>(R.id.videoStart).visibility = VISIBLE
                ispost=false
                removeCallbacks(mShowProgress)
            }

            override fun LivePlayerIdleListener() {
                Log.i("video-","LivePlayerIdleListener")
            }

            override fun LivePlayerPreparingListener() {
                Log.i("video-","LivePlayerPreparingListener")
            }
        })
    }


    /**
     * Seeks and shows the position against the duration for one second, for example "01:05 /
     * 03:20".
     */
    private fun seekTo(playTime:Int) {
        mVideoView?.seekTo(playTime)
        tvVideoProgressTime?.visibility = VISIBLE
        tvVideoProgressTime?.text =
            stringForTime(playTime) + " / " + durationStr
        // The label is hidden and cleared one second after each call.
        tvVideoProgressTime?.postDelayed({
            tvVideoProgressTime?.visibility = INVISIBLE
            tvVideoProgressTime?.text = ""
        }, 1000)
    }
    var duration=0
    var ispost=false
    /**
     * Each run refreshes the bar. Only while the player reports playing does it add one to
     * stayTime and schedule itself again after 1000 ms, so stayTime climbs from -1 to 0 on the
     * first tick.
     */
    private val mShowProgress = object : Runnable {
        override fun run() {
            ispost=true
            setProgress()
                    if (mVideoView?.isPlaying == true){
                        stayTime++
                        postDelayed(this,1000)
            }
        }
    }
    private fun playOrPause() {
        try {
            // Any exception, including a null mVideoView under the assertion, is caught and
            // printed, and the toggle is skipped.
            val isPlaying = mVideoView!!.isPlaying
            if (isPlaying) {
                mVideoView?.pause()
                findViewById<ImageView>(R.id.videoStart).visibility = VISIBLE
            } else {
                findViewById<ImageView>(R.id.videoStart).visibility = INVISIBLE
                mVideoView?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**  进度处理  */
    private fun setProgress(): Int {
        if (mVideoView == null) {
            return 0
        }
        // Returns the raw position in milliseconds, and updates the bar only when the duration is
        // known.
        val position = mVideoView!!.currentPosition
        if (findViewById<ProgressBar>(R.id.sbVideoProgress) != null && duration > 0) {
            // Computed in Long so that 1000 times a long position cannot overflow Int; for example
            // 30000 ms of 120000 gives 250.
            val pos = 1000L * position / duration
            findViewById<ProgressBar>(R.id.sbVideoProgress).progress = pos.toInt()
        }
        return position
    }

    var mFormatBuilder: StringBuilder? = null
    var mFormatter: Formatter? = null

    private fun stringForTime(timeMs: Int): String {
        // Integer division drops the milliseconds. For example 3725000 ms gives 3725 s, which is 1
        // h, 2 min and 5 s, or "1:02:05"; 65000 ms gives "01:05".
        val totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        // The shared builder is cleared first; otherwise each result would carry the text of
        // earlier calls.
        mFormatBuilder?.setLength(0)
        return if (hours > 0)
            mFormatter?.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        else
            mFormatter?.format("%02d:%02d", minutes, seconds).toString()
    }

    /**
     * A horizontal drag adds 100 / STEP_PROGRESS ms per pixel, which is 20 ms per pixel.
     */
    private val STEP_PROGRESS = 5.0//步长
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var is_intercept = false
        // maxScrollHeight is derived lazily from the laid-out height less 250 dp, since the height
        // is 0 before layout.
        if (maxScrollHeight == 0f) {
            maxScrollHeight = view?.height?.minus(dp2Px(250f))?:0f
        }
        if (maxScrollHeight == 0f) {
            // While no scroll range exists, every event is intercepted; every other path returns
            // false, so children keep receiving events.
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                is_intercept = false
                previousX = event.x
                previousY = event.y
                // The parent's progress and the play position at touch-down are the bases that
                // later MOVE events offset from.
                downProgress = (parent as? MotionLayout)?.progress ?: 0f
                downPosition = mVideoView?.currentPosition ?: 0
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A tap counts only when the up or cancel point stays within the touch slop of the
                // down point. Larger movement is not a tap.
                if (abs(previousX - event.x) <= touchSlop && abs(previousY - event.y) <= touchSlop) {
                    //认为是点击事件
                    playOrPause()
                }
                is_intercept = false
            }
            MotionEvent.ACTION_MOVE -> {
                val xx = abs(previousX - event.x).toInt()
                val yy = abs(previousY - event.y).toInt()
                // Movement within touch slop does nothing. Larger movement goes to whichever axis
                // moved more, and ties go to vertical.
                if (xx > touchSlop || yy > touchSlop) {
                    //如果还没有判断滑动方向 则先进行判断
                    if (yy >= xx) {  //处理竖直滑动
                        if (parent is MotionLayout){
                            // A layout shorter than 250 dp gives a negative range, and vertical
                            // drags then do nothing.
                            if (maxScrollHeight > 0) {
                                val progress = downProgress
                                // An upward swipe adds distance / maxScrollHeight to the progress
                                // at touch-down. For example, 100 px over 500 adds 0.2. A downward
                                // swipe subtracts that fraction from it.
                                if (previousY - event.y > 0) {
                                    var scrolldis = previousY - event.y
                                    (parent as MotionLayout).setProgress(progress + scrolldis / maxScrollHeight)
                                } else {
                                    var scrolldis = event.y - previousY
                                    (parent as MotionLayout).setProgress(progress - scrolldis / maxScrollHeight)
                                }
                            }
                        }
                    } else { //处理水平滑动
                        mVideoView?:return false

                        // The signed pixel distance is converted to milliseconds; for example 50
                        // px right gives +1000 ms, and 50 px left gives -1000 ms.
                        var distance=if (event.x-previousX>0f){
                            (event.x-previousX)/STEP_PROGRESS.toFloat()*100
                        }else if (event.x-previousX<0f){
                            (previousX-event.x)/STEP_PROGRESS.toFloat()*100*(-1)
                        }else{
                            0f
                        }
                        var playingTime=downPosition + distance
                        // The target is clamped to the range from 0 to the duration before
                        // seeking, so a long drag stops at either end.
                        if (playingTime<0f){
                            playingTime=0f
                        }
                        if (playingTime>mVideoView!!.duration){
                            playingTime=mVideoView!!.duration.toFloat()
                        }
                        seekTo(playingTime.toInt())
                        Log.i("MotionEvent","playingTime : ${playingTime.toInt()}-----"+mVideoView?.duration)
                    }
                }
            }
        }
        return is_intercept
    }
}
