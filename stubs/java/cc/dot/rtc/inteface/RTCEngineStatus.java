// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the connection states the engine reports.
package cc.dot.rtc.inteface;

public enum RTCEngineStatus {
    XESRTCEngineStatusConnecting,
    XESRTCEngineStatusConnected,
    XESRTCEngineStatusDisConnected,
    XESRTCEngineStatusReConnecting,
    XESRTCEngineStatusFailed
}
