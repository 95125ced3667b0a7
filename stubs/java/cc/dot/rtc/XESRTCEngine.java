// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the real-time audio/video engine. The RTC service is not here, so the engine joins no room, captures, sends and plays nothing, and reports no event to its listeners: joinRoom answers false, calls that answer a status answer -1, and a renderer view is a plain surface view that shows nothing.
package cc.dot.rtc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import cc.dot.rtc.capturer.RTCVideoFrame;
import cc.dot.rtc.inteface.GetSchedulerParameter;
import cc.dot.rtc.inteface.IXESMediaAudioProcess;
import cc.dot.rtc.inteface.IXESMediaVideoProcess;
import cc.dot.rtc.inteface.RTCEngineListener;
import cc.dot.rtc.inteface.RTCStreamListener;
import cc.dot.rtc.utils.AuthToken;
import cc.dot.rtc.utils.RTCVideoProfile;

public class XESRTCEngine {

    private static final int NOT_AVAILABLE = -1;

    public enum RTCRole {
        RTCRoleBroadcaster,
        RTCRoleAudience
    }

    private final Context context;

    private XESRTCEngine(Builder builder) {
        this.context = builder.context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRtcStreamListener(RTCStreamListener listener) {
            return this;
        }

        public Builder setIXESMediaVideoProcess(IXESMediaVideoProcess process) {
            return this;
        }

        public Builder setIXESMediaAudioProcess(IXESMediaAudioProcess process) {
            return this;
        }

        public Builder setDotEngineListener(RTCEngineListener listener, XerStatisticsEventHander statisticsHandler) {
            return this;
        }

        public XESRTCEngine build() {
            return new XESRTCEngine(this);
        }
    }

    public boolean joinRoom(String token, AuthToken authToken, GetSchedulerParameter schedulerParameter) {
        return false;
    }

    public void leaveRoom() {
    }

    public void destory() {
    }

    public void setRole(RTCRole role) {
    }

    public int setLocalAudioParameters(int sampleRate, int channels) {
        return NOT_AVAILABLE;
    }

    public void enableLocalVideo(boolean enable) {
    }

    public void enableLocalAudio(boolean enable) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteRemoteVideo(long uid, boolean mute) {
    }

    public void muteRemoteAudio(long uid, boolean mute) {
    }

    public void muteAllRemoteVideo(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteAudio(boolean mute) {
    }

    public void muteVideo(boolean mute) {
    }

    public View createRendererView() {
        return context == null ? null : new SurfaceView(context);
    }

    public int setupLocalVideo(View view) {
        return NOT_AVAILABLE;
    }

    public void setupRemoteVideo(View view, long uid) {
    }

    public void setRenderMode(boolean local, long uid, int mode) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void switchCamera() {
    }

    public void setMirror(boolean mirror) {
    }

    public void setRemoteMirror(boolean mirror) {
    }

    public void setVideoProfile(RTCVideoProfile profile) {
    }

    public void setBitrate(int bitrate) {
    }

    public void setRTC_ORIENTATION_MODE(int mode) {
    }

    public void enableExternalVideo(boolean enable) {
    }

    public void pushExtenalVideoFrame(byte[] data, int width, int height, RTCVideoFrame.VideoFrameType type, int rotation) {
    }

    public void enableExternalAudio(boolean enable, int sampleRate, int channels) {
    }

    public void sendCustomPCMData(byte[] data) {
    }

    public void setVolume(long uid, int percent) {
    }
}
