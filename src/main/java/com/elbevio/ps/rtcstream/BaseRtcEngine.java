/*
 * Declares as abstract methods every operation RTCEngine forwards to an engine, plus others it
 * never calls, such as external audio and video input, media process listeners, channels and
 * lastmile probing. RTCEngine holds one instance of a subclass at a time and calls it only while
 * that instance exists. The int results it gets back go to its callers unchanged.
 */
package com.elbevio.ps.rtcstream;

import android.view.View;

/**
 * The operations of one RTC engine implementation, driven by {@link RTCEngine}.
 */
public abstract class BaseRtcEngine {

    public abstract void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess process);

    public abstract void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess process);

    public abstract int setRecordingAudioParameters(int sampleRate, int channels);

    public abstract void enableLastmileProbeTest();

    public abstract void disableLastmileProbeTest();

    /**
     * RTCEngine.joinRoom returns this value as it is, and returns -1 itself when it has no engine.
     */
    public abstract int joinRoom();

    public abstract int setRole(RTCEngine.RTCRole role);

    public abstract void leaveRoom();

    /**
     * RTCEngine.destory calls this and then drops its reference, so RTCEngine makes no further
     * calls on this instance.
     */
    public abstract void destory();

    public abstract String getSdkVersion();

    public abstract void enableLocalVideo(boolean enable);

    public abstract void enableLocalAudio(boolean enable);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteRemoteVideo(long uid, boolean mute);

    public abstract void muteRemoteAudio(long uid, boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract int setupLocalVideo(View view);

    public abstract void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode);

    public abstract void setupRemoteVideo(View view, long uid);

    public abstract void setupRemoteVideo(View view, long uid, String channelId);

    public abstract void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode);

    /**
     * RTCEngine passes the result on only when it is a SurfaceView; any other view reaches its
     * callers as null.
     */
    public abstract View createRendererView();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void switchCamera();

    public abstract void setMirror(boolean mirror);

    public abstract void setRemoteMirror(boolean mirror);

    /**
     * There are two encoder setups: this one takes a bitrate from RTCEngineVideoBitrate, while the
     * next takes plain frame-rate and bitrate numbers and is the only one RTCEngine calls.
     */
    public abstract void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate bitrate,
                                                      RTCEngine.RTC_ORIENTATION_MODE orientationMode);

    public abstract void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate,
                                                      RTCEngine.RTC_ORIENTATION_MODE orientationMode);

    public abstract void muteAudio(boolean mute);

    public abstract void muteVideo(boolean mute);

    public abstract void enableExternalVideo(boolean enable);

    public abstract boolean sendCustomVideoData(byte[] videoData, int type, int width, int height, int degree);

    public abstract void enableExternalAudio(boolean enable, int sampleRate, int channels);

    public abstract void sendCustomPCMData(byte[] data);

    /**
     * RTCEngine.setRemoteVolume calls this form; the form with a channel id below is not reached
     * from RTCEngine.
     */
    public abstract void setVolume(long uid, int percent);

    public abstract void setVolume(long uid, int percent, String channelId);

    public abstract BaseRTCChannel createChannel(String channelId);

    public abstract int setRtcEngineLog(String dirPath, RTCEngine.RTCEngineLogLevel logLevel);
}
