package com.elbevio.ps.rtcstream.listener;

/**
 * The reason the engine gives, by number, for a change of connection state, as the text handed
 * to RTCEngine.IRtcEngineEventListener.connectionChangedToState.
 */
public final class RtcConnectReason {

    private RtcConnectReason() {
    }

    public static String getReason(int reason) {
        return "reason " + reason;
    }
}
