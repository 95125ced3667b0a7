/*
 * Wraps one shared RTCEngine for watching live streams. startEngine creates the engine and turns
 * local capture off. joinRoomWithToken initializes it with a token, sets logging, the local view
 * and encoder settings, and joins as audience; joinRoomWithUid then attaches a remote user's view.
 * Every other method reads the engine from mRTCEngine, and most pass through a null-safe call, so
 * they do nothing before startEngine or after destory. closeIrcAndRtc tears everything down and
 * reports progress through ICloseIrcAndRtc callbacks.
 */
package com.melrinia.kylearn.utils

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import android.view.View
import com.melrinia.kylearn.model.livemodel.ICloseIrcAndRtc
import com.daldaza.BaseApplication
import com.elbevio.ps.rtcstream.RTCEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The private constructor means callers reach the class only through RTCInstance.
 */
class XRTCEngine private constructor() {
    val TAG: String = "XRTCEngine"
    /**
     * Set true by startEngine and false by destory.
     */
    var isInit: Boolean = false
    var mRTCEngine: RTCEngine? = null
    var context: Context? = null
    /**
     * The default encoder size is 320x240 at the fps below. joinRoomWithToken reads these values,
     * so setResolvingPower must run before it.
     */
    var mPreviewWidth: Int = 320
    var mPreviewHeight: Int = 240
    var fps: Int = 12
    /**
     * Milliseconds that closeIrcAndRtc waits between the onStart and onSuccess callbacks.
     */
    var sleepTime = 1000L


    fun getRTCEngine(): RTCEngine? {
        return mRTCEngine
    }

    /**
     * 调用接口前设置分辨率接口 如果分辨率不同，请着重须将此方法与initId（）一块调用
     *
     * @param width
     * @param height
     */
    fun setResolvingPower(width: Int, height: Int) {
        // Only stores the values; they take effect at the next joinRoomWithToken call.
        mPreviewWidth = width
        mPreviewHeight = height
    }

    /**
     * 传入数据给so
     * @param context
     * @param mIRtcEngineEventListener
     */
    // 初始化RTC
    fun startEngine(
        context: Context,
        mIRtcEngineEventListener: RTCEngine.IRtcEngineEventListener
    ) {
        this.context = context
        // An existing engine is reused, so on a second call the new listener is never passed to
        // the engine.
        if (mRTCEngine == null) {
            mRTCEngine = RTCEngine(context, mIRtcEngineEventListener)
        }
        // Local capture and sending start off, so joining a room publishes nothing until openVideo
        // or enableLocalAudio is called.
        closeVideo()
        closeAudio()
        isInit = true
        // Passing false unmutes remote video, undoing an earlier muteAllRemoteAudioAndVideo(true).
        mRTCEngine!!.muteAllRemoteVideo(false)
    }

    fun createRendererView(): SurfaceView {
        // Precondition: startEngine must have run first, otherwise the non-null assertion throws.
        return mRTCEngine!!.createRendererView()
    }

    fun setupRemoteVideo(view: View, uid: Long) {
        mRTCEngine?.setupRemoteVideo(view, uid)
    }


    /**
     * 设置远端渲染模式
     *
     * @param uid
     * @param mode RTCEngine.RTCVideoRenderModeStrecth 铺满窗口,若视频尺寸与显示窗口尺寸不一致,
     * 多余的视频将会被截掉
     * RTCEngine.RTCVideoRenderModeHidden 缩放,若视频尺寸与显示窗口尺寸不一致,会在保持长宽比的前提下将视频进行缩放后填满窗口,但可能有部分区域不在窗口显示之内；
     * RTCEngine.RTCVideoRenderModeFit 视频长边填满屏幕，短边区域会被填充用户背景色
     */
    fun setRemoteRenderMode(uid: Long, mode: RTCEngine.RTCVideoRenderMode) {
        mRTCEngine?.setRemoteRenderMode(uid, mode)
    }

    /**
     * 通过token 观看直播
     *
     * @param token token
     */
    fun joinRoomWithToken(token: String): View? {
        try {
            // If external storage gives no path or an empty path, logs go to the app's internal
            // files directory instead.
            var logPath = BaseApplication.getContext().getExternalFilesDir("")?.path
            val logsPath: String? =
                if (logPath.isNullOrEmpty()) BaseApplication.getContext().getFilesDir()
                    .getAbsolutePath() else logPath
            //初始化，使用token
            val engine = mRTCEngine!!
            // Token initialization comes first and joinRoom comes last, so every setting below is
            // in place before joining.
            engine.initWithToken(token)
            val view = engine.createRendererView() //创建surfaceView
            engine.setRtcEngineLog(
                logsPath,
                RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_CRITICAL
            )
            //设置本地预览视图
            engine.setupLocalVideo(view)
            engine.setLocalRenderMode(RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden)
            //设置视频参数
            engine.setVideoEncoderConfiguration(
                mPreviewWidth,
                mPreviewHeight,
                fps, RTCEngine.RTCEngineVideoBitrate.VIDEO_BITRATE_100.getValue(),
                RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_ADAPTIVE
            )
            // Joins as audience, while the local view and encoder settings above stay configured
            // for later use.
            engine.setRole(RTCEngine.RTCRole.RTCRoleAudience)
            engine.setRemoteMirror(true)
            engine.setMirror(true)
            engine.joinRoom() //加入房间
            return view
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a missing engine, is caught here and turns into a null view
            // for the caller.
            return null
        }
    }

    /**
     * 观看直播 交给engin 初始化了
     * @return
     */
    fun joinRoomWithUid(uid: Long): View? {
        Log.d(TAG, "callBack----------joinRoomWithUid: " + uid)
        var view: View? = null
        val tag = uid.toString()
        // Same singleton as this, so the calls below use the same mRTCEngine.
        val xrtcEngine = RTCInstance
        if (xrtcEngine.getRTCEngine() != null) {
            view = xrtcEngine.createRendererView() //创建surfaceView
            //   设置SurfaceView到SDK中，如果程序收到音视频到来时候，会在此view上渲染真实的视频数据
            Log.e(TAG, "setupRemoteVideo tag: $tag")
            xrtcEngine.setupRemoteVideo(view, uid)
            xrtcEngine.setRemoteRenderMode(uid, RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden)
        }
        // Stays null when no engine exists, so callers must check it before adding the view.
        return view
    }

    /**
     * 当用户不需要上麦时完全关闭音频并调用
     */
    fun closeAudio() {
        // Disabling stops capture and muting stops sending; openVideo reverses the same pair for
        // video.
        enableLocalAudio(false)
        muteLocalAudio(true)
    }

    fun openVideo() {
        enableLocalVideo(true)
        muteLocalVideo(false)
    }

    /**
     * 当用户不需要上麦时完全关闭视频并调用
     */
    fun closeVideo() {
        enableLocalVideo(false)
        muteLocalVideo(true)
    }

    /**
     * 开启或关闭本地音频采集
     */
    fun enableLocalAudio(isEnble: Boolean) {
        mRTCEngine?.enableLocalAudio(isEnble)
    }

    /**
     * 开启或关闭本地视频采集
     */
    fun enableLocalVideo(isEnble: Boolean) {
        mRTCEngine?.enableLocalVideo(isEnble)
    }

    /**
     * 将这个room中所有远端的音频和视频取消播放
     */
    fun muteAllRemoteAudioAndVideo(isEnble: Boolean) {
        // true silences every remote stream, and false restores both audio and video together.
        mRTCEngine?.muteAllRemoteAudio(isEnble)
        mRTCEngine?.muteAllRemoteVideo(isEnble)
    }

    /**
     * 将没有本地发送的视频静音
     */
    fun muteLocalVideo(isEnble: Boolean) {
        mRTCEngine?.muteLocalVideo(isEnble)
    }

    /**
     * 将没有本地发送的音频静音
     */
    fun muteLocalAudio(isEnble: Boolean) {
        mRTCEngine?.muteLocalAudio(isEnble)
    }

    /**
     * 将某个指定的用户的视频取消播放
     */
    fun muteRemoteVideo(uid: Long, isEnble: Boolean) {
        mRTCEngine?.muteRemoteVideo(uid, isEnble)
    }

    /**
     * 将某个指定的用户的音频取消播放
     */
    fun muteRemoteAudio(uid: Long, isEnble: Boolean) {
        mRTCEngine?.muteRemoteAudio(uid, isEnble)
    }

    /**
     * 调整音量
     * @param uid 远端用户id
     * @param volume 音量
     */
    fun setRemoteVolume(uid: Long, volume: Int) {
        mRTCEngine?.setRemoteVolume(uid, volume)
    }

    /**
     * 切换摄像头
     */
    fun switchCamera() {
        mRTCEngine?.switchCamera()
    }

    /**
     * 预览设置
     * @param previewShown
     */
    fun isPreview(previewShown: Boolean) {
        // true starts the local camera preview and false stops it. Both do nothing without an
        // engine.
        if (previewShown) {
            mRTCEngine?.startPreview()
        } else {
            mRTCEngine?.stopPreview()
        }
    }

    /**
     * 用来设置本地预览和远端视频是否为镜像渲染
     * @param isMirror
     */
    fun setMirror(isMirror: Boolean) {
        mRTCEngine?.setMirror(isMirror)
        mRTCEngine?.setRemoteMirror(isMirror)
    }

    /**
     * 离开房间并销毁引擎
     */
    fun destory() {
        // The null check makes repeated calls harmless; only the first one leaves and destroys.
        if (mRTCEngine != null) {
            isInit = false
            // The engine leaves the room before it is destroyed. Clearing the field afterwards
            // lets the next startEngine build a fresh engine.
            mRTCEngine!!.leaveRoom()
            mRTCEngine!!.destory()
            mRTCEngine = null
        }
    }

    /**
     * 释放rtc
     */
    fun closeIrcAndRtc(mICloseIrcAndRtc: ICloseIrcAndRtc?) {
        // Runs on the main thread and returns at once; callers learn of progress only through the
        // callbacks.
        GlobalScope.launch(Dispatchers.Main) {
            RTCInstance.closeVideo()
            RTCInstance.destory()
            LiveChatManager.getInstance().stopGloChat();
            //通知数据清除 回调方法
            mICloseIrcAndRtc?.onStart()
            // With the default sleepTime, onSuccess fires about 1000 ms after onStart.
            withContext(Dispatchers.IO){
                delay(sleepTime)
            }
            mICloseIrcAndRtc?.onSuccess()
        }
    }

    /**
     * 音频处理
     */
    private val mIRTCMediaAudioProcess: RTCEngine.IRTCMediaAudioProcess =
        object : RTCEngine.IRTCMediaAudioProcess {
            override fun didCapturedAuidoData(data: RTCEngine.RTCAudioData) {
                //在这里实现获取本地数据的自定义操作
                //还可以获取不同用户的音频数据
            }

            override fun didRenderAudioData(
                uid: Long,
                data: RTCEngine.RTCAudioData
            ) {
            }
        }

    /**
     * 视频处理
     */
    private val mIRTCMediaVideoProcess: RTCEngine.IRTCMediaVideoProcess =
        object : RTCEngine.IRTCMediaVideoProcess {
            //在这里实现获取本地数据的自定义操作
            //还可以获取不同用户的视频数据
            override fun didRenderVideoData(
                uid: Long,
                data: RTCEngine.RTCVideoData
            ) {
            }

            override fun didCapturedVideoData(
                data: RTCEngine.RTCVideoData
            ) {
            }
        }

    /**
     * 单例持有者
     */
    private object Instance {
        /**
         * The one XRTCEngine instance, exposed through RTCInstance.
         */
        val holder = XRTCEngine()
    }

    /**
     * 单例实例化rtc引擎
     */
    companion object {
        //这个是饿汉单例
        val RTCInstance: XRTCEngine = Instance.holder
    }

}
