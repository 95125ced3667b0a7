/*
 * Wraps one replaceable engine behind null checks: every forwarding method tests the engine field
 * first, returning -1 from int methods, null from createRendererView, and doing nothing otherwise.
 * initWithToken and destory handle the engine and its LogReport as a pair, creating them together
 * and tearing them down together. The nested enums, data holders and listener interfaces carry the
 * values passed between engines and the app.
 */
package com.elbevio.ps.rtcstream;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;
import com.elbevio.ps.rtcstream.log.LogReport;

/**
 * The RTC front the app uses: it holds the listener given at construction, builds the engine for a
 * room token in {@link #initWithToken} (an {@link XesRtcEngine} with its {@link LogReport}) and
 * hands each call on to it. Calls made before initWithToken, or after destory, do nothing.
 */
public class RTCEngine {

    private final Context context;
    private final IRtcEngineEventListener listener;
    /**
     * Set only by initWithToken and cleared only by destory; logReport is assigned alongside it,
     * so whenever this is non-null, logReport is too.
     */
    private BaseRtcEngine engine;
    /**
     * Stays assigned after destory releases it; destory checks engine rather than this field, so a
     * second destory does not release it again.
     */
    private LogReport logReport;

    public RTCEngine(Context context, IRtcEngineEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds the engine for the room the token names; a previous engine is destroyed first.
     */
    public void initWithToken(String token) {
        // Tears down the old engine and its report before the new pair replaces them; without this
        // step, a second initWithToken would drop the old engine without calling its destory or
        // releasing its report.
        destory();
        // The report is built first because the engine takes it as an argument, so both are tied
        // to the same token.
        logReport = new LogReport(token);
        engine = new XesRtcEngine(context, listener, token, logReport);
    }

    public int joinRoom() {
        // -1 stands for "no engine"; otherwise the engine's own result is returned unchanged.
        return engine == null ? -1 : engine.joinRoom();
    }

    public void leaveRoom() {
        if (engine != null) engine.leaveRoom();
    }

    public void destory() {
        if (engine != null) {
            // The order is: engine destroyed, reference cleared, then report released. The null
            // check makes a repeated destory, or one made before initWithToken, do nothing.
            engine.destory();
            engine = null;
            logReport.release();
        }
    }

    /**
     * The view the engine renders into, or null when there is no engine or it gives no surface.
     */
    public SurfaceView createRendererView() {
        View view = engine == null ? null : engine.createRendererView();
        // An engine whose renderer is not a SurfaceView yields null here, the same as having no
        // engine, so callers cannot tell the two cases apart.
        return view instanceof SurfaceView ? (SurfaceView) view : null;
    }

    public int setRtcEngineLog(String dirPath, RTCEngineLogLevel logLevel) {
        return engine == null ? -1 : engine.setRtcEngineLog(dirPath, logLevel);
    }

    public int setupLocalVideo(View view) {
        return engine == null ? -1 : engine.setupLocalVideo(view);
    }

    public void setLocalRenderMode(RTCVideoRenderMode mode) {
        if (engine != null) engine.setLocalRenderMode(mode);
    }

    public void setupRemoteVideo(View view, long uid) {
        if (engine != null) engine.setupRemoteVideo(view, uid);
    }

    public void setRemoteRenderMode(long uid, RTCVideoRenderMode mode) {
        if (engine != null) engine.setRemoteRenderMode(uid, mode);
    }

    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate,
                                             RTC_ORIENTATION_MODE orientationMode) {
        // Only the form with plain frame-rate and bitrate numbers is exposed; the form taking
        // RTCEngineVideoBitrate is not reached from this class.
        if (engine != null) engine.setVideoEncoderConfiguration(width, height, frameRate, bitrate, orientationMode);
    }

    public int setRole(RTCRole role) {
        return engine == null ? -1 : engine.setRole(role);
    }

    public void setMirror(boolean mirror) {
        if (engine != null) engine.setMirror(mirror);
    }

    public void setRemoteMirror(boolean mirror) {
        if (engine != null) engine.setRemoteMirror(mirror);
    }

    public void enableLocalVideo(boolean enable) {
        if (engine != null) engine.enableLocalVideo(enable);
    }

    public void enableLocalAudio(boolean enable) {
        if (engine != null) engine.enableLocalAudio(enable);
    }

    public void muteLocalVideo(boolean mute) {
        if (engine != null) engine.muteLocalVideo(mute);
    }

    public void muteLocalAudio(boolean mute) {
        if (engine != null) engine.muteLocalAudio(mute);
    }

    public void muteRemoteVideo(long uid, boolean mute) {
        if (engine != null) engine.muteRemoteVideo(uid, mute);
    }

    public void muteRemoteAudio(long uid, boolean mute) {
        if (engine != null) engine.muteRemoteAudio(uid, mute);
    }

    public void muteAllRemoteVideo(boolean mute) {
        if (engine != null) engine.muteAllRemoteVideo(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        if (engine != null) engine.muteAllRemoteAudio(mute);
    }

    public void setRemoteVolume(long uid, int volume) {
        // Named for remote users but forwarded to the engine's setVolume without a channel id;
        // volume is passed through as the percent with no range check here.
        if (engine != null) engine.setVolume(uid, volume);
    }

    public void switchCamera() {
        if (engine != null) engine.switchCamera();
    }

    public void startPreview() {
        if (engine != null) engine.startPreview();
    }

    public void stopPreview() {
        if (engine != null) engine.stopPreview();
    }

    public enum RTCRole {
        RTCRoleBroadcaster(1),
        RTCRoleAudience(2);

        private final int value;

        RTCRole(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCVideoRenderMode {
        /** Scaled to fill the view, keeping the aspect ratio; what overflows is cut. */
        RTCVideoRenderModeHidden(1),
        /** Scaled to fit inside the view, keeping the aspect ratio. */
        RTCVideoRenderModeFit(2);

        private final int value;

        RTCVideoRenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCEngineVideoBitrate {
        VIDEO_BITRATE_100(100);

        private final int value;

        RTCEngineVideoBitrate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCVideoFrameRate {
        FRAME_RATE_FPS_15(15);

        private final int value;

        RTCVideoFrameRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTC_ORIENTATION_MODE {
        RTC_ORIENTATION_MODE_ADAPTIVE(0);

        private final int value;

        RTC_ORIENTATION_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCEngineLogLevel {
        RTCENGINE_LOG_FILTER_CRITICAL
    }

    /**
     * Unlike the other enums, these constants carry no numeric value, so only their names and
     * ordinals identify them when passed to didOccurError.
     */
    public enum RTCEngineErrorCode {
        RTCEngineErrorCodeInvalidToken,
        RTCEngineErrorCodeTokenExpired,
        RTCEngineErrorCodeStartVideoRender,
        RTCEngineErrorCodeStartCamera,
        RTCEngineErrorCodesAudioError,
        RTC_ERR_PUBLISH_FAILED,
        RTC_ERR_REPUBLISH_FAILED,
        RTC_ERR_SUBSCRIBE_FAILED,
        RTC_ERR_RESUBSCRIBE_FAILED
    }

    /**
     * Last-mile quality, indexed by the probe's state (0 unknown to 6 down).
     */
    public enum RTC_LASTMILE_QUALITY {
        /**
         * The ordinal is the probe state, so values()[3] gives RTC_QUALITY_POOR; inserting or
         * reordering constants would shift every state onto a different quality.
         */
        RTC_QUALITY_UNKNOWN,
        RTC_QUALITY_EXCELLENT,
        RTC_QUALITY_GOOD,
        RTC_QUALITY_POOR,
        RTC_QUALITY_BAD,
        RTC_QUALITY_VBAD,
        RTC_QUALITY_DOWN
    }

    /**
     * A plain holder handed to IRTCMediaAudioProcess; nothing here ties bufferLength to
     * buffer.length or samples to the other fields.
     */
    public static class RTCAudioData {
        public byte[] buffer;
        public int bufferLength;
        public int bytesPerSample;
        public int channels;
        public long renderTimeMs;
        public int samplesPerSec;
        public int samples;
    }

    /**
     * A plain holder handed to IRTCMediaVideoProcess; the strides and rotation are stored as
     * given, with no check against width, height or data length.
     */
    public static class RTCVideoData {
        public byte[] data;
        public int width;
        public int height;
        public int yStride;
        public int uStride;
        public int vStride;
        public int rotation;
        public long renderTimeMs;
    }

    public static class ReportRtcStats {
        public double cpuAppUsage;
        public double cpuTotalUsage;
        public long rxAudioBytes;
        public long txAudioBytes;
        public long rxVideoBytes;
        public long txVideoBytes;
        public int rxAudioKBitRate;
        public int txAudioKBitRate;
        public int rxVideoKBitRate;
        public int txVideoKBitRate;
        public int rxPacketsLostRate;
        public int txPacketsLostRate;
    }

    public interface IRTCMediaVideoProcess {
        void didCapturedVideoData(RTCVideoData data);

        void didRenderVideoData(long uid, RTCVideoData data);
    }

    public interface IRTCMediaAudioProcess {
        void didCapturedAuidoData(RTCAudioData data);

        void didRenderAudioData(long uid, RTCAudioData data);
    }

    /**
     * The object given to the RTCEngine constructor is passed to each engine initWithToken builds,
     * so one listener serves every engine in turn.
     */
    public interface IRtcEngineEventListener {
        void remoteUserJoinWitnUid(long uid);

        void localUserJoindWithUid(long uid);

        void didOfflineOfUid(long uid);

        void remotefirstVideoRecvWithUid(long uid);

        void remotefirstAudioRecvWithUid(long uid);

        void onRemoteVideoStateChanged(long uid, int state);

        void didVideoMuted(long uid, boolean muted);

        void didAudioMuted(long uid, boolean muted);

        void didOccurError(RTCEngineErrorCode code);

        void connectionChangedToState(RTCConnectionStateType state, String reason);

        void reportRtcStats(ReportRtcStats stats);

        void reportAudioVolumeOfSpeaker(long uid, int volume);

        void onOnceLastMileQuality(RTC_LASTMILE_QUALITY quality);
    }
}
