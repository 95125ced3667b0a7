// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live mic-call (RTC)
// client; only its listener type is used, handed to DWLive.setRtcClientParameters.
package com.bokecc.sdk.mobile.live.rtc;

public class RtcClient {
    public interface RtcClientListener {
        void onAllowSpeakStatus(boolean allow);

        void onEnterSpeak(boolean isSupportRtcBitRate, boolean isAttach, String rtcInfo);

        void onDisconnectSpeak();

        void onSpeakError(Exception e);

        void onCameraOpen(int width, int height);
    }
}
