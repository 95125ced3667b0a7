// Stand-in for the XES RTC SDK (not served by any registry; proprietary): statistics reports of the engine.
package cc.dot.rtc;

public interface XerStatisticsEventHander {

    void reportAudioVolumeOfSpeaker(long uid, int level);

    void xesReportRtcStats(XrtcStatics.XesChannelStats stats);

    void xesNetworkQuality(long uid, int txQuality, int rxQuality);

    void onLocalVideoStats(XrtcStatics.RTCStreamOutboundStats stats);

    void xesRemoteVideoStats(XrtcStatics.RTCVideoInboundStats stats);

    void xesRemoteAudioStats(XrtcStatics.RTCAudioInboundStats stats);

    void onRemoteVideoTransportStats(long uid, int downlinkNetworkQuality, int uplinkNetworkQuality, int capacity);

    void onRemoteAudioTransportStats(long uid, int downlinkNetworkQuality, int uplinkNetworkQuality, int capacity);
}
