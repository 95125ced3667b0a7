// Stand-in for the XES RTC SDK (not served by any registry; proprietary): room, peer, stream and connection events of the engine.
package cc.dot.rtc.inteface;

public interface RTCEngineListener {

    void didOccurError(int errorCode);

    void didJoindRoom(long uid, long roomId);

    void didLeaveRoom(long uid);

    void didPeerJoined(long uid);

    void didPeerLeave(long uid);

    void didPublish(long uid);

    void didUnpublish(long uid);

    void didRemotePublish(long uid);

    void didRemoteUnpublish(long uid);

    void didSubscribe(long uid, long streamId);

    void didUnsubscribe(long uid);

    void didMessage(long uid, String message);

    void onStateChange(RTCEngineStatus status, int reason);

    void didAudioSpeakerChange(XES_AUDIO_DEVICE device);

    void didGotFirstRemoteVideoFrame(long uid, long elapsed);

    void didGotFirstRemoteAudioFrame(long uid, long elapsed);

    void didGotFisrtLocalVideoFrame(long uid, int width, int height, long elapsed);

    void didGotFisrtLocalAudioFrame(long uid, long elapsed);

    void didConfigure(long uid, String config);
}
