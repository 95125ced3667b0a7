// Stand-in for the XES RTC SDK (not served by any registry; proprietary): the last-mile network probe. It probes against the RTC service, which is not here, so no probe runs and no quality is reported.
package cc.dot.rtc.utils;

import android.content.Context;

public class LastOneMileDetect {

    /** Receives the quality level found by a probe. */
    public interface QualityInterface {
        void detectNetOver(int state);
    }

    public LastOneMileDetect(Context context, QualityInterface qualityInterface, String token) {
    }

    public void startDetectNet() {
    }

    public void stop() {
    }
}
