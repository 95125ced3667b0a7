// Stand-in for the XES RTC SDK (not served by any registry; proprietary): stream events (camera errors, mutes, audio levels).
package cc.dot.rtc.inteface;

public interface RTCStreamListener {

    void onCameraError(long uid, String errorCode);

    void onVideoMuted(long uid, boolean muted);

    void onAudioMuted(long uid, boolean muted);

    void onAudioLevel(long uid, int audioLevel);
}
