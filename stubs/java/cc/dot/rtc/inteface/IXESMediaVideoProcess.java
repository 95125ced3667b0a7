// Stand-in for the XES RTC SDK (not served by any registry; proprietary): receives captured and rendered video frames and render delays.
package cc.dot.rtc.inteface;

import cc.dot.rtc.capturer.RTCVideoFrame;

public interface IXESMediaVideoProcess {

    void didCapturedVideoData(RTCVideoFrame videoFrame);

    void didRenderVideoData(long uid, RTCVideoFrame videoFrame);

    void reportRenderDelay(long uid, long renderJBMs, long renderJBMsMin, long renderJBMsMax);
}
