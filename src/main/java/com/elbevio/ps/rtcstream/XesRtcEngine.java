/*
 * Adapts an external RTC SDK engine (XESRTCEngine) to the app's BaseRtcEngine interface and relays
 * its events back to the app. Commands from the app are forwarded to mXesrtcEngine after a null
 * check. SDK events arrive through four listener objects that are passed to the engine builder:
 * audio, video, engine and statistics. Those listeners convert SDK data into RTCEngine types for
 * IRtcEngineEventListener and also write to LogReport. Several pieces of state are shared between
 * commands and callbacks: mAuthToken parsed in joinRoom, realProfile from the encoder setup, the
 * audio-parameter flags and a reconnect counter. Some listener calls are queued on a single-thread
 * executor so they keep their order.
 */
package com.elbevio.ps.rtcstream;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cc.dot.rtc.XESRTCEngine;
import cc.dot.rtc.XerStatisticsEventHander;
import cc.dot.rtc.XrtcStatics;
import cc.dot.rtc.capturer.RTCVideoFrame;
import cc.dot.rtc.inteface.GetSchedulerParameter;
import cc.dot.rtc.inteface.IXESMediaAudioProcess;
import cc.dot.rtc.inteface.IXESMediaVideoProcess;
import cc.dot.rtc.inteface.RTCEngineListener;
import cc.dot.rtc.inteface.RTCEngineStatus;
import cc.dot.rtc.inteface.RTCStreamListener;
import cc.dot.rtc.inteface.XES_AUDIO_DEVICE;
import cc.dot.rtc.logger.Logger;
import cc.dot.rtc.utils.AuthToken;
import cc.dot.rtc.utils.LastOneMileDetect;
import cc.dot.rtc.utils.RTCVideoProfile;

import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;
import com.elbevio.ps.rtcstream.listener.RtcConnectReason;
import com.elbevio.ps.rtcstream.log.LOGErrorCode;
import com.elbevio.ps.rtcstream.log.LOGMediaType;
import com.elbevio.ps.rtcstream.log.LogReport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Public commands check that mXesrtcEngine is non-null. When it is absent they return -1, false or
 * null, or do nothing.
 */
public class XesRtcEngine extends BaseRtcEngine {
    private static final String TAG = "XesRtcEngine";
    /**
     * Returned as-is by getSdkVersion; it is not read from the SDK.
     */
    private String sdkVersion = "1.3.12";
    private Context mContext;
    private String mToken;
    /**
     * The app-side listener. Callbacks test it for null before forwarding, so SDK events are
     * dropped when it is null.
     */
    private RTCEngine.IRtcEngineEventListener mIrtEngineEventListeener;
    /**
     * Parsed from mToken only in joinRoom. Callbacks that read its room or user dereference it, so
     * they depend on joinRoom having run first.
     */
    private AuthToken mAuthToken;
    // 日志对象
    private LogReport mlogReport = null;
    /**
     * Built once in the constructor and released by destory. Nearly every command goes through it.
     */
    private XESRTCEngine mXesrtcEngine;

    /**
     * Set by setMediaVideoProcessListener. While it is null, video frames from the SDK are not
     * converted or passed on.
     */
    private RTCEngine.IRTCMediaVideoProcess mIRTCMediaVideoProcess = null;
    private RTCEngine.IRTCMediaAudioProcess mIRTCMediaAudioProcess = null;

    /**
     * Holds the profile chosen in setVideoEncoderConfiguration. onLocalVideoStats compares sent
     * bitrate and frame rate against it, and it stays null until the encoder is configured.
     */
    private RTCVideoProfile realProfile;

    /**
     * Has a single worker thread, so the tasks posted here run one at a time, in the order they
     * were submitted, off the SDK callback thread.
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor();
    private int REMOTE_VIDEO_STATE_STOPPED = 0;    // 默认初始状态。
    private int REMOTE_VIDEO_STATE_STARTING = 1;   // 本地用户已接收远端视频首包。
    private int REMOTE_VIDEO_STATE_DECODING = 2;   // 远端视频流已解码。
    private int REMOTE_VIDEO_STATE_FROZEN = 3;    // 远端视频流卡顿。
    /**
     * Sent when a remote peer leaves or unpublishes.
     */
    private int REMOTE_VIDEO_STATE_FAILED = 4;

    /**
     * Counts disconnects since the last successful connection. It rises on each Disconnected state
     * while the app listener exists, and is reported and reset to 0 on Connected. Example: two
     * drops then a reconnect report 2.
     */
    private int mreCountNum = 0;
    /**
     * Becomes true only after setLocalAudioParameters returns 0. Until then, joinRoom and
     * enableLocalVideo apply the 16000 Hz mono default.
     */
    private Boolean isSetAudioParams = false;

    /**
     * 最后一公里的类
     */
    private LastOneMileDetect lastOneMileDetect;

    /**
     *最后一公里的回调接口
     */
    private LastOneMileDetect.QualityInterface qualityInterface = new LastOneMileDetect.QualityInterface() {
        @Override
        public void detectNetOver(int state) {
            if (mIrtEngineEventListeener != null) {
                // The SDK state is used as an ordinal into RTC_LASTMILE_QUALITY. A state outside
                // the enum's range throws ArrayIndexOutOfBoundsException.
                mIrtEngineEventListeener.onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY.values()[state]);
            }
        }
    };
    //回调解析器 RTCAudioData
    private final IXESMediaAudioProcess ixesMediaAudioProcess = new IXESMediaAudioProcess() {
        @Override
        public void didCaptureAudio(byte[] buf, int sampleRate, int bytesPerSample, int channels) {
            if (mIRTCMediaAudioProcess != null) {
                // A new RTCAudioData is built for each callback and only when an audio listener is
                // set. The buffer array is passed by reference.
                RTCEngine.RTCAudioData rtcAudioData = new RTCEngine.RTCAudioData();
                rtcAudioData.buffer = buf;
                rtcAudioData.bufferLength = buf.length;
                rtcAudioData.bytesPerSample = bytesPerSample;
                rtcAudioData.channels = channels;
                rtcAudioData.renderTimeMs = 0;
                rtcAudioData.samplesPerSec = sampleRate;
                // The frame count assumes 2 bytes per sample whatever bytesPerSample says.
                // Example: 640 bytes mono gives 320 samples, and 640 bytes stereo gives 160.
                rtcAudioData.samples = buf.length / channels / 2;
                mIRTCMediaAudioProcess.didCapturedAuidoData(rtcAudioData);
            }
        }

        @Override
        public void didRenderAudioData(long uid,byte[] buf, int sampleRate, int bytesPerSample, int channels) {
            if (mIRTCMediaAudioProcess != null) {
                RTCEngine.RTCAudioData rtcAudioData = new RTCEngine.RTCAudioData();
                rtcAudioData.buffer = buf;
                rtcAudioData.bufferLength = buf.length;
                rtcAudioData.bytesPerSample = bytesPerSample;
                rtcAudioData.channels = channels;
                rtcAudioData.renderTimeMs = 0;
                rtcAudioData.samplesPerSec = sampleRate;
                // Same conversion as for captured audio. The remote uid is passed through so the
                // listener can tell the streams apart.
                rtcAudioData.samples = buf.length / channels / 2;
                mIRTCMediaAudioProcess.didRenderAudioData(uid,rtcAudioData);
            }
        }
    };

    private final IXESMediaVideoProcess ixesMediaVideoProcess = new IXESMediaVideoProcess() {
        @Override
        public void didCapturedVideoData(RTCVideoFrame videoFrame) {

            // A null frame is skipped here. The render path below reads videoFrame fields without
            // this check.
            if (mIRTCMediaVideoProcess != null && videoFrame != null) {
                RTCEngine.RTCVideoData rtcVideoData = new RTCEngine.RTCVideoData();
                // The plane data and the three strides are copied field by field. renderTimeMs is
                // always 0 because the SDK frame does not supply a timestamp here.
                rtcVideoData.data = videoFrame.bytesArray;
                rtcVideoData.width = videoFrame.width;
                rtcVideoData.height = videoFrame.height;
                rtcVideoData.yStride = videoFrame.yStride;
                rtcVideoData.uStride = videoFrame.uStride;
                rtcVideoData.vStride = videoFrame.vStride;
                rtcVideoData.rotation = videoFrame.rotation;
                rtcVideoData.renderTimeMs = 0;
                mIRTCMediaVideoProcess.didCapturedVideoData(rtcVideoData);
            }
        }

        @Override
        public void didRenderVideoData(long uid, RTCVideoFrame videoFrame) {
            if (mIRTCMediaVideoProcess != null) {
                RTCEngine.RTCVideoData rtcVideoData = new RTCEngine.RTCVideoData();
                rtcVideoData.data = videoFrame.bytesArray;
                rtcVideoData.width = videoFrame.width;
                rtcVideoData.height = videoFrame.height;
                rtcVideoData.yStride = videoFrame.yStride;
                rtcVideoData.uStride = videoFrame.uStride;
                rtcVideoData.vStride = videoFrame.vStride;
                rtcVideoData.rotation = videoFrame.rotation;
                rtcVideoData.renderTimeMs = 0;
                mIRTCMediaVideoProcess.didRenderVideoData(uid, rtcVideoData);
            }
        }

        /**
         * 回调渲染的时候的JitterBuffer
         * @param uid    用户的id
         * @param renderJBMs    JitterBuffer在渲染的时候的值
         * @param renderJBMsMin JitterBuffer在渲染的时候的值最小的值
         * @param renderJBMsMax JitterBuffer在渲染的时候的值最大的值
         *
         */
        @Override
        public void reportRenderDelay(long uid, long renderJBMs, long renderJBMsMin, long renderJBMsMax) {
            if(mlogReport!=null){
                // Jitter values go only to the log report; the app listener does not receive them.
                mlogReport.jitterRender(renderJBMs,renderJBMsMin,renderJBMsMax,uid);
            }
        }
    };

    public XesRtcEngine(Context mContext, RTCEngine.IRtcEngineEventListener iRtcEngineEventListener, String authToken, LogReport logReport) {
        this.mContext = mContext;
        this.mToken = authToken;
        this.mIrtEngineEventListeener = iRtcEngineEventListener;
        this.mlogReport = logReport;

        lastOneMileDetect = new LastOneMileDetect(mContext, qualityInterface, mToken);

        mXesrtcEngine = XESRTCEngine.builder()
                .setContext(mContext)
                .setRtcStreamListener(rtcStreamListener)
                .setIXESMediaVideoProcess(ixesMediaVideoProcess)
                .setIXESMediaAudioProcess(ixesMediaAudioProcess)
                .setDotEngineListener(mXesEngineListener, statisticsEventHander)
                .build();
    }

    private RTCEngineListener mXesEngineListener = new RTCEngineListener() {
        @Override
        public void didOccurError(int errorcode) {

            if (mIrtEngineEventListeener != null) {
                // Several SDK codes fold into one app error each; for example, both 7 and 10002
                // become InvalidToken.
                switch (errorcode) {
                    case 7:
                    case 10002:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken);
                        break;

                    case 8:
                    case 10004:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired);
                        break;

                    case 1100:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeStartVideoRender);
                        break;
                    case 25:
                    case 50:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeStartCamera);
                        break;
                    case 1103:
                    case 1080:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_PUBLISH_FAILED);
                        break;
                    case 1081:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_REPUBLISH_FAILED);
                        break;

                    case 1082:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_SUBSCRIBE_FAILED);
                        break;
                    case 1083:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTC_ERR_RESUBSCRIBE_FAILED);
                        break;

                    case 24:
                    case 1120:
                        mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodesAudioError);
                        break;
                    // Codes with no mapping are only written to the Android log, and the app
                    // listener is not told.
                    default:
                        Log.e(TAG, "onError " + errorcode);
                        break;
                }

            }

        }

        /**
         * 有用户加入
         * @param uid
         */
        @Override
        public void didPeerJoined(long uid) {
            if (mIrtEngineEventListeener != null) {
                Logger.i("mXesEngineListener didPeerJoined " + uid);
                // The cast keeps only the low 32 bits of the uid.
                mIrtEngineEventListeener.remoteUserJoinWitnUid((int) uid);
            }
        }

        /**
         * 有用户离开
         * @param uid
         */
        @Override
        public void didPeerLeave(long uid) {


            if (mlogReport != null) {
                // Reads mAuthToken, which is set in joinRoom, so this assumes the room was joined
                // through this class.
                mlogReport.leaveRoom(mAuthToken.getRoom(), uid, LOGErrorCode.LOG_Success.value, "LeaveRoom bye bye");
            }
            if (mIrtEngineEventListeener != null) {
                Logger.i("mXesEngineListener didPeerLeave " + uid);
                mIrtEngineEventListeener.didOfflineOfUid(uid);
                // The offline notice is sent at once. The FAILED state is queued on the executor
                // so it arrives after any state tasks already queued for this uid, such as those
                // from a first video frame.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_FAILED);
                    }
                });
            }
        }

        @Override
        public void didSubscribe(long uid, long streamId) {

        }

        /**
         * 离开单个流
         * @param uid
         */
        @Override
        public void didUnsubscribe(long uid) {
            if (mIrtEngineEventListeener != null) {
                mIrtEngineEventListeener.didOfflineOfUid(uid);
            }
        }

        @Override
        public void didMessage(long uid, String message) {

        }

        /**
         * 自己加入房间
         * @param uid
         * @param roomId
         */
        @Override
        public void didJoindRoom(long uid, long roomId) {
            if (mlogReport != null) {
                // The room id is narrowed to int for the log call, so ids above Integer.MAX_VALUE
                // lose their high bits.
                mlogReport.joinRoom((int) roomId, uid, LOGErrorCode.LOG_Success.value, "joined room successfully");
            }
            if (mIrtEngineEventListeener != null) {
                Logger.i("mXesEngineListener didJoindRoom " + uid);
                mIrtEngineEventListeener.localUserJoindWithUid((int) uid);
            }
        }

        /**
         * 自己离开房间
         * @param uid
         */
        @Override
        public void didLeaveRoom(long uid) {
            if (mlogReport != null) {
                // Playback is logged as stopped for all media before the leave itself is logged,
                // using the room from mAuthToken.
                mlogReport.LogStopPlay(uid, LOGMediaType.LOG_MEDIA_ALL.value);
                mlogReport.leaveRoom(mAuthToken.getRoom(), uid, LOGErrorCode.LOG_Success.value, "LeaveRoom bye bye");
            }
            if (mIrtEngineEventListeener != null) {
                Logger.i("mXesEngineListener didLeaveRoom " + uid);
                // The local user's own departure is also reported through didOfflineOfUid, with
                // the uid narrowed to int.
                mIrtEngineEventListeener.didOfflineOfUid((int) uid);
            }
        }

        /**
         * 对面的流加入
         * @param uid
         */
        @Override
        public void didRemotePublish(long uid) {
            if (mIrtEngineEventListeener != null) {
                Logger.i("mXesEngineListener didRemotePublish REMOTE_VIDEO_STATE_STOPPED " + uid);
                // A newly published remote stream starts in STOPPED. didGotFirstRemoteVideoFrame
                // later moves it to STARTING and then DECODING.
                mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_STOPPED);
            }
        }

        /**
         * 对面的流退出
         * @param uid
         */
        @Override
        public void didRemoteUnpublish(long uid) {
            if (mlogReport != null) {
                // Playback for that uid is logged as stopped for all media before the app is told
                // the stream FAILED.
                mlogReport.LogStopPlay(uid, LOGMediaType.LOG_MEDIA_ALL.value);
            }
            if (mIrtEngineEventListeener != null) {
                Logger.i("mXesEngineListener didRemoteUnPublish REMOTE_VIDEO_STATE_FAILED" + uid);
                mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_FAILED);
            }
        }

        /**
         * 自己发布流
         * @param uid
         */
        @Override
        public void didPublish(long uid) {
            Logger.i("mXesEngineListener didPublish " + uid);
            if (mlogReport != null) {
                // Only logged; the app listener is not called when the local stream is published.
                mlogReport.LogStartpublish(LOGMediaType.LOG_MEDIA_ALL.value);
            }
        }

        /**
         * 自己退出流
         * @param uid
         */
        @Override
        public void didUnpublish(long uid) {
            if (mlogReport != null) {
                mlogReport.LogStopPublish(uid, LOGMediaType.LOG_MEDIA_ALL.value);
            }
        }

        /**
         * 连接状态变化
         * @param status RTCEngineStatus
         * @param reson
         */
        @Override
        public void onStateChange(RTCEngineStatus status, int reson) {
            Logger.i("mXesEngineListener onStateChange " + status + " " + reson);
            // Each status maps to a RTCConnectionStateType, and the numeric reason is converted by
            // RtcConnectReason.getReason. A status with no case is only logged.
            switch (status) {
                case XESRTCEngineStatusConnecting:
                    if (mIrtEngineEventListeener != null)
                        mIrtEngineEventListeener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeConnecting, RtcConnectReason.getReason(reson));
                    break;
                case XESRTCEngineStatusDisConnected:
                    if (mlogReport != null) {
                        // The user id from the token goes through Long.parseLong, so a non-numeric
                        // user throws NumberFormatException.
                        mlogReport.roomDisconnect(mAuthToken.getRoom(), Long.parseLong(mAuthToken.getUser()), 0, "network interupted");
                    }
                    if (mIrtEngineEventListeener != null) {
                        mIrtEngineEventListeener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeDisconnected, RtcConnectReason.getReason(reson));
                        // The counter rises only when an app listener exists, so without one the
                        // later reconnect log reports 0.
                        mreCountNum++;
                    }
                    break;
                case XESRTCEngineStatusReConnecting:
                    if (mIrtEngineEventListeener != null)
                        mIrtEngineEventListeener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeReconnecting, RtcConnectReason.getReason(reson));
                    break;
                case XESRTCEngineStatusFailed:
                    if (mIrtEngineEventListeener != null)
                        mIrtEngineEventListeener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeFailed, RtcConnectReason.getReason(reson));
                    break;
                case XESRTCEngineStatusConnected:
                    if (mlogReport != null) {
                        // Logs the reconnect with the number of disconnects seen since the last
                        // Connected state, then clears the count. The reset sits inside the log
                        // check, so without a log report the count keeps growing.
                        mlogReport.roomReconnect(mAuthToken.getRoom(), Long.parseLong(mAuthToken.getUser()), 0, System.currentTimeMillis(), mreCountNum);
                        mreCountNum = 0;
                    }
                    if (mIrtEngineEventListeener != null)
                        mIrtEngineEventListeener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeConnected, RtcConnectReason.getReason(reson));
                    break;
            }
        }

        @Override
        public void didAudioSpeakerChange(XES_AUDIO_DEVICE xes_audio_device) {
        }

        /**
         *  用于显示第一帧视频显示的方法
         * @param uid 用户的id
         * @param elapsed  第一帧渲染的所消耗的时间
         */
        @Override
        public void didGotFirstRemoteVideoFrame(long uid, long elapsed) {
            if (mlogReport != null) {
                // Values above 3000 ms are logged as 0. Example: 4500 is logged as 0, while 1200
                // is kept.
                if (elapsed > 3000) elapsed = 0;
                mlogReport.LogStaticRemoteVideoIn(uid, (int) elapsed);
            }

            if (mIrtEngineEventListeener != null) {
                // Three tasks are queued in order: first-frame notice, then STARTING, then
                // DECODING. The single-thread executor delivers them in that sequence.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mIrtEngineEventListeener.remotefirstVideoRecvWithUid(uid);
                    }
                });
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("mXesEngineListener didGotFirstRemoteVideoFrame REMOTE_VIDEO_STATE_STARTING" + uid);
                        mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_STARTING);
                    }
                });
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("mXesEngineListener didGotFirstRemoteVideoFrame REMOTE_VIDEO_STATE_STARTING" + uid);
                        mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_DECODING);
                    }
                });
            }
        }

        /**
         *  用于显示第一帧音频的方法
         * @param uid 用户的userid
         * @param elapsed      第一帧音频渲染的所消耗的时间
         */
        @Override
        public void didGotFirstRemoteAudioFrame(long uid, long elapsed) {

            if (mlogReport != null) {
                // Same 3000 ms cap as for video. Unlike video, the app listener is called directly
                // rather than through the executor.
                if (elapsed > 3000) elapsed = 0;
                mlogReport.LogStaticRemoteAudioIn(uid, (int) elapsed);
            }
            if (mIrtEngineEventListeener != null) {
                mIrtEngineEventListeener.remotefirstAudioRecvWithUid(uid);
            }

        }

        @Override
        public void didGotFisrtLocalVideoFrame(long uid, int width, int height, long elapsed) {
            if (mlogReport != null) {
                // Local first-frame times are narrowed to int and logged without the 3000 ms cap
                // used for remote frames.
                mlogReport.LogStaticLocalVideoIn((int) elapsed, width, height);
            }
        }

        @Override
        public void didGotFisrtLocalAudioFrame(long uid, long elapsed) {
            if (mlogReport != null) {
                mlogReport.LogStaticLocalAudioIn((int) elapsed);
            }
        }

        @Override
        public void didConfigure(long uid, String config) {

        }
    };

    private XerStatisticsEventHander statisticsEventHander = new XerStatisticsEventHander() {
        /**
         * 声音音量大小回调。
         * @param uid 用户比如userid
         * @param level 音频的分贝
         */
        @Override
        public void reportAudioVolumeOfSpeaker(long uid, int level) {
            if (mIrtEngineEventListeener != null) {
                mIrtEngineEventListeener.reportAudioVolumeOfSpeaker(uid, level);
            }
        }

        /**
         * 统计当前设备的数据
         * 返回频道统计信息的回调。
         * @param stats
         */
        @Override
        public void xesReportRtcStats(XrtcStatics.XesChannelStats stats) {

            if (mIrtEngineEventListeener != null) {
                // Builds a new stats object on each report. CPU figures are divided by 100.0 (for
                // example, 2350 becomes 23.5); the other fields are copied unchanged.
                RTCEngine.ReportRtcStats rtcStats = new RTCEngine.ReportRtcStats();
                //当前应用的 CPU 使用率（%）。
                rtcStats.cpuAppUsage = stats.cpuAppUsage / 100.0;
                //全部用户当前总体 CPU 使用率（%）。
                rtcStats.cpuTotalUsage = stats.cpuTotalUsage / 100.0;
                //累计接收音频总字节数。
                rtcStats.rxAudioBytes = stats.rxAudioBytes;
                //收接收音频比特率（Kbps）。
                rtcStats.rxAudioKBitRate = stats.rxAudioKBitRate;
                //收接收视频比特率（Kbps）。
                rtcStats.rxVideoKBitRate = stats.rxVideoKBitRate;
                //累计发送音频总字节数。
                rtcStats.txAudioBytes = stats.txAudioBytes;
                //发送音频比特率（Kbps）。
                rtcStats.txAudioKBitRate = stats.txAudioKBitRate;
                //当前发送的视频比特率（Kbps）
                rtcStats.txVideoKBitRate = stats.txVideoKBitRate;
                //累计发送视频总字节数。
                rtcStats.txVideoBytes = stats.txVideoBytes;
                //累计接收视频总字节数。
                rtcStats.rxVideoBytes = stats.rxVideoBytes;

                // Packet loss rates are copied without scaling, unlike the CPU figures above.
                rtcStats.txPacketsLostRate = stats.txPacketsLostRate;
                rtcStats.rxPacketsLostRate = stats.rxPacketsLostRate;

                mIrtEngineEventListeener.reportRtcStats(rtcStats);
            }

        }

        /**
         * 网络质量。
         * @param uid
         * @param txQuality
         * @param rxQuality
         */
        @Override
        public void xesNetworkQuality(long uid, int txQuality, int rxQuality) {

        }

        /**
         * 自己本地的传输质量
         * @param stats
         */
        @Override
        public void onLocalVideoStats(XrtcStatics.RTCStreamOutboundStats stats) {
            if (mlogReport != null) {
                // Round-trip time is narrowed to int and logged on every report, whether or not an
                // encoder profile exists.
                mlogReport.LogStatistics((int) stats.currentRoundTripTime);
                // Sent bitrate and frame rate are logged next to the configured bits and fps from
                // realProfile. This happens only after setVideoEncoderConfiguration has set it.
                if (realProfile != null && mlogReport != null) {
                    mlogReport.LogStaticLocalVideoStats(stats.videoStats.sentBitrate, realProfile.getBits(),
                            stats.videoStats.sentFrameRate, realProfile.getFps(), stats.videoStats.videoEncoded, 0, (int) stats.audioStats.audioLevel);
                    return;
                }
            }
        }

        /**
         * 远端视频的传输质量
         * @param stats
         */
        @Override
        public void xesRemoteVideoStats(XrtcStatics.RTCVideoInboundStats stats) {
            if (mlogReport != null) {
                // Each remote video report writes two log entries: transport figures (delay, loss,
                // bitrate), then picture figures (size, frame rate, decoded frames).
                mlogReport.LogStaticRemoteVideoTransportStats(stats.uid, stats.delay, stats.videoPacketsLost, stats.receivedBitrate);
                mlogReport.LogStaticRemotVideoStats(stats.uid, stats.frameWidth, stats.frameHeight, stats.receivedBitrate, stats.receivedFrameRate, stats.framesDecoded);
            }
        }

        /**
         * 远端音频的传输质量
         * @param stats
         */
        @Override
        public void xesRemoteAudioStats(XrtcStatics.RTCAudioInboundStats stats) {
            // Remote audio stats go only to the log, with 0 in the last argument.
            if (mlogReport != null)
                mlogReport.LogStaticRemoteAudioTransportStats(stats.uid, stats.delay, stats.audioPacketsLost, stats.receivedBitrate, stats.audioLevel, 0);
        }

        /**
         * 用户视频网络状况
         * @param uid
         * @param downlinkNetworkQuality
         * @param uplinkNetworkQuality
         */
        @Override
        public void onRemoteVideoTransportStats(long uid, int downlinkNetworkQuality, int uplinkNetworkQuality, int capacity) {
            if (mlogReport != null) {

            }
        }

        /**
         * 用户音频网络状况
         * @param uid
         * @param downlinkNetworkQuality
         * @param uplinkNetworkQuality
         */
        @Override
        public void onRemoteAudioTransportStats(long uid, int downlinkNetworkQuality, int uplinkNetworkQuality, int capacity) {
            if (mlogReport != null) {

            }
        }
    };

    private RTCStreamListener rtcStreamListener = new RTCStreamListener() {

        @Override
        public void onCameraError(long uid, String errorCode) {
            // The SDK error string is ignored; any camera error becomes the same StartCamera error
            // for the app.
            if (mIrtEngineEventListeener != null)
                mIrtEngineEventListeener.didOccurError(RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeStartCamera);
        }

        @Override
        public void onVideoMuted(long uid, boolean muted) {
            if (mIrtEngineEventListeener != null) {
                mIrtEngineEventListeener.didVideoMuted(uid, muted);

                // Besides the mute flag, a muted video is reported as STOPPED and an unmuted one
                // as DECODING, so the app's state view follows mute changes.
                if (muted) {
                    mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_STOPPED);
                } else {
                    mIrtEngineEventListeener.onRemoteVideoStateChanged(uid, REMOTE_VIDEO_STATE_DECODING);
                }
            }
        }

        @Override
        public void onAudioMuted(long uid, boolean muted) {
            if (mIrtEngineEventListeener != null)
                mIrtEngineEventListeener.didAudioMuted(uid, muted);
        }

        @Override
        public void onAudioLevel(long uid, int audioLevel) {
            // Audio levels from this listener and from the statistics handler both reach
            // reportAudioVolumeOfSpeaker, so the app may receive levels from both sources.
            if (mIrtEngineEventListeener != null)
                mIrtEngineEventListeener.reportAudioVolumeOfSpeaker(uid, audioLevel);
        }

    };

    @Override
    public void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess iRtcMediaVideoProcess) {
        // Takes effect for the next frame callback, since the converters read this field each
        // time.
        this.mIRTCMediaVideoProcess = iRtcMediaVideoProcess;
    }

    @Override
    public void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess iRtcMediaAudioProcess) {
        this.mIRTCMediaAudioProcess = iRtcMediaAudioProcess;
    }

    @Override
    public int setRecordingAudioParameters(int sampleRate, int channels) {
        // Returns -1 when there is no engine; otherwise it returns the SDK's result unchanged.
        int returnValue = -1;
        if (mXesrtcEngine != null) {
            returnValue = mXesrtcEngine.setLocalAudioParameters(sampleRate, channels);
            // Only a 0 result marks the parameters as set, so after a failure the 16000 Hz mono
            // default is applied again later.
            if (returnValue == 0) {
                isSetAudioParams = true;
            }
        }
        return returnValue;
    }

    /**
     *  开始侦测最后一公里网络
     */
    @Override
    public void enableLastmileProbeTest() {
        // Results arrive through qualityInterface, which forwards them as onOnceLastMileQuality.
        if (lastOneMileDetect != null)
            lastOneMileDetect.startDetectNet();
    }

    @Override
    public void disableLastmileProbeTest() {
        if (lastOneMileDetect != null) {
            lastOneMileDetect.stop();
        }
    }

    /**
     * These fields remember the last enableExternalAudio call so joinRoom can apply it again after
     * setting default recording parameters.
     */
    private boolean enableAudio;
    private int sampleRate;
    private int channel;
    private Boolean isExternalAudio = false;

    @Override
    public int joinRoom() {
        int result = -1;
        if (mXesrtcEngine != null) {
            // 未设置过音频参数时使用默认参数，并重新应用外部音频设置
            if (!isSetAudioParams) {
                setRecordingAudioParameters(16000, 1);
                // The saved external audio settings are applied after the default recording
                // parameters, so they come last before joining.
                if (isExternalAudio) {
                    enableExternalAudio(enableAudio, sampleRate, channel);
                }
            }
            // The token is parsed again on every join, so later callbacks read the room and user
            // from the most recent join.
            mAuthToken = AuthToken.parseToken(mToken);

            // Start time for the scheduler step; the callback logs the milliseconds between here
            // and the moment the parameters arrive.
            final long begin = System.currentTimeMillis();

            if (mXesrtcEngine.joinRoom(mToken, mAuthToken, new GetSchedulerParameter() {
                @Override
                public void onParams(AuthToken authToken) {
                    if (mlogReport != null) {
                        if (authToken != null) {
                            mlogReport.updateClientIp(authToken.getClientIp());
                        }
                        // Room and user go through Long.parseLong, so a non-numeric value throws
                        // NumberFormatException inside the callback.
                        mlogReport.scheduler(Long.parseLong(mAuthToken.getRoom()), Long.parseLong(mAuthToken.getUser()), 0, "scheduler server get parameters", (int) (System.currentTimeMillis() - begin), mAuthToken.getPlanid());
                    }
                }
            })) {
                // The result is 0 only when the SDK's joinRoom returns true; otherwise it stays
                // -1.
                result = 0;
            }
        }
        return result;
    }

    @Override
    public int setRole(RTCEngine.RTCRole rtcRole) {
        if (mXesrtcEngine != null) {
            // Only role value 1 maps to broadcaster; any other value maps to audience.
            mXesrtcEngine.setRole((rtcRole.getValue() == 1) ? XESRTCEngine.RTCRole.RTCRoleBroadcaster : XESRTCEngine.RTCRole.RTCRoleAudience);
        }
        // The caller receives -2 whether or not the role was passed on.
        return -2;
    }

    @Override
    public void leaveRoom() {
        if (mXesrtcEngine != null) {
            mXesrtcEngine.leaveRoom();
        }
        if (mlogReport != null) {
            // The leave is logged here without room or user values. A second entry with them
            // follows if the SDK calls didLeaveRoom.
            mlogReport.leaveRoom("", 0L, LOGErrorCode.LOG_Success.value, "LeaveRoom bye bye");
        }
    }

    @Override
    public void destory() {
        // The log report is dropped before the engine is destroyed, so callbacks arriving during
        // teardown skip logging.
        if (null != mlogReport)
            mlogReport = null;
        if (mXesrtcEngine != null) {

            mXesrtcEngine.destory();
        }
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public void enableLocalVideo(boolean enable) {
        // Enabling video also applies the 16000 Hz mono recording default when no audio parameters
        // have been set.
        if (!isSetAudioParams) {
            setRecordingAudioParameters(16000, 1);
        }
        if (mXesrtcEngine != null) {
            mXesrtcEngine.enableLocalVideo(enable);
        }
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.enableLocalAudio(enable);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        // Any exception from the SDK is printed and swallowed, so the caller gets no sign of
        // failure.
        try {
            if (mXesrtcEngine != null)
                mXesrtcEngine.muteLocalVideo(mute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        try {
            if (mXesrtcEngine != null)
                mXesrtcEngine.muteLocalAudio(mute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteRemoteVideo(long uid, boolean mute) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.muteRemoteVideo(uid, mute);
    }

    @Override
    public void muteRemoteAudio(long uid, boolean mute) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.muteRemoteAudio(uid, mute);
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.muteAllRemoteVideo(mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.muteAllRemoteAudio(mute);
    }

    @Override
    public int setupLocalVideo(View view) {
        if (mXesrtcEngine != null) {
            return mXesrtcEngine.setupLocalVideo(view);
        }
        return -1;
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode rtcVideoRenderMode) {
        if (mXesrtcEngine == null) {
            return;
        }
        // Only mode values 1 and 2 are forwarded; true with uid 0 targets the local view. Other
        // values do nothing.
        switch (rtcVideoRenderMode.getValue()) {
            case 1:
                mXesrtcEngine.setRenderMode(true, 0, 1);
                break;
            case 2:
                mXesrtcEngine.setRenderMode(true, 0, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void setupRemoteVideo(View view, long uid) {
        if (mXesrtcEngine != null) {
            mXesrtcEngine.setupRemoteVideo(view, uid);
        }
    }

    @Override
    public void setupRemoteVideo(View view, long uid, String channelId) {

    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode rtcVideoRenderMode) {
        if (mXesrtcEngine == null) {
            return;
        }
        // Same mapping as setLocalRenderMode, with false and the given uid to target a remote
        // view.
        switch (rtcVideoRenderMode.getValue()) {
            case 1:
                mXesrtcEngine.setRenderMode(false, uid, 1);
                break;
            case 2:
                mXesrtcEngine.setRenderMode(false, uid, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public View createRendererView() {
        // Returns null when the engine is absent, so callers must check before adding the view.
        if (mXesrtcEngine != null)
            return mXesrtcEngine.createRendererView();
        return null;
    }

    @Override
    public void startPreview() {
        if (mXesrtcEngine != null)
            mXesrtcEngine.startPreview();
    }

    @Override
    public void stopPreview() {
        if (mXesrtcEngine != null)
            mXesrtcEngine.stopPreview();
    }

    @Override
    public void switchCamera() {
        if (mXesrtcEngine != null)
            mXesrtcEngine.switchCamera();
    }

    @Override
    public void setMirror(boolean mirror) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.setMirror(mirror);
    }

    @Override
    public void setRemoteMirror(boolean mirror ) {
        if (mXesrtcEngine != null)
            mXesrtcEngine.setRemoteMirror(mirror);
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate videoBitrate, RTCEngine.RTC_ORIENTATION_MODE rtc_orientation_mode) {
        if (mXesrtcEngine != null) {

            // This overload fixes the frame rate at FRAME_RATE_FPS_15 and passes the bitrate
            // enum's ordinal as the bitrate argument.
            int framerate = RTCEngine.RTCVideoFrameRate.FRAME_RATE_FPS_15.getValue();
            setVideoEncoderConfiguration(width, height, framerate, videoBitrate.ordinal(), rtc_orientation_mode);
        }
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, int framerate, int bitrate, RTCEngine.RTC_ORIENTATION_MODE rtc_orientation_mode) {
        if (mXesrtcEngine != null) {
            // The SDK chooses the closest profile for the requested size and bitrate; its fps is
            // then replaced by the requested frame rate.
            realProfile = RTCVideoProfile.getSimilar(width, height, bitrate);
            realProfile.setFps(framerate);
            // The profile is applied first, then the bitrate and orientation. realProfile is also
            // kept for the local stats log.
            mXesrtcEngine.setVideoProfile(realProfile);
            mXesrtcEngine.setBitrate(bitrate);
            mXesrtcEngine.setRTC_ORIENTATION_MODE(rtc_orientation_mode.getValue());
        }
    }

    @Override
    public void muteAudio(boolean mute) {
        if (mXesrtcEngine != null) {
            mXesrtcEngine.muteAudio(mute);
        }
    }

    @Override
    public void muteVideo(boolean mute) {
        if (mXesrtcEngine != null) {
            mXesrtcEngine.muteVideo(mute);
        }
    }

    @Override
    public void enableExternalVideo(boolean enable) {
        if (mXesrtcEngine != null) {

            mXesrtcEngine.enableExternalVideo(enable);
        }
    }

    /**
     * 推送外部视频帧
     * @param videoData
     * @param type 视频帧类型
     * @param width  宽度
     * @param height 高度
     * @param degree 角度
     * @return
     */
    @Override
    public boolean sendCustomVideoData(byte[] videoData, int type, int width, int height, int degree) {
        if (mXesrtcEngine != null) {
            // type is used as an ordinal into VideoFrameType, so a value outside that enum's range
            // throws ArrayIndexOutOfBoundsException.
            mXesrtcEngine.pushExtenalVideoFrame(videoData, width, height, RTCVideoFrame.VideoFrameType.values()[type], degree);
            // Returns true whenever an engine exists; the result of the push is not checked.
            return true;
        }
        return false;
    }

    @Override
    public void enableExternalAudio(boolean enableAudio, int sampleRate, int channel) {

        // The settings are stored even without an engine, so a later joinRoom that applies default
        // audio parameters can apply them again.
        this.isExternalAudio = true;
        this.enableAudio = enableAudio;
        this.sampleRate = sampleRate;
        this.channel = channel;

        if (mXesrtcEngine != null) {
            mXesrtcEngine.enableExternalAudio(enableAudio, sampleRate, channel);
        }
    }

    @Override
    public void sendCustomPCMData(byte[] bytes) {
        if (mXesrtcEngine != null) {
            // The bytes are passed on without any check of their length against the sample rate or
            // channel count.
            mXesrtcEngine.sendCustomPCMData(bytes);
        }
    }

    @Override
    public void setVolume(long uid, int percent) {
        if (mXesrtcEngine != null) {
            mXesrtcEngine.setVolume(uid, percent);
        }
    }

    @Override
    public void setVolume(long uid, int percent, String channelId) {

    }

    @Override
    public BaseRTCChannel createChannel(String channelId) {
        return null;
    }

    @Override
    public int setRtcEngineLog(String dirPath, RTCEngine.RTCEngineLogLevel logLevel) {
        return 0;
    }


}
