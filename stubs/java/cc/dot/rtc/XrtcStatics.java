// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the statistics records the engine reports.
package cc.dot.rtc;

public class XrtcStatics {

    private XrtcStatics() {
    }

    /** Totals of the channel; CPU usage in hundredths of a percent. */
    public static class XesChannelStats {
        public int cpuAppUsage;
        public int cpuTotalUsage;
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

    /** What the local user sends. */
    public static class RTCStreamOutboundStats {
        public double currentRoundTripTime;
        public RTCVideoOutboundStats videoStats = new RTCVideoOutboundStats();
        public RTCAudioOutboundStats audioStats = new RTCAudioOutboundStats();
    }

    public static class RTCVideoOutboundStats {
        public long sentBitrate;
        public int sentFrameRate;
        public int videoEncoded;
    }

    public static class RTCAudioOutboundStats {
        public double audioLevel;
    }

    /** Video received from one remote user. */
    public static class RTCVideoInboundStats {
        public long uid;
        public long delay;
        public long videoPacketsLost;
        public long receivedBitrate;
        public int frameWidth;
        public int frameHeight;
        public int receivedFrameRate;
        public int framesDecoded;
    }

    /** Audio received from one remote user. */
    public static class RTCAudioInboundStats {
        public long uid;
        public long delay;
        public long audioPacketsLost;
        public long receivedBitrate;
        public int audioLevel;
    }
}
