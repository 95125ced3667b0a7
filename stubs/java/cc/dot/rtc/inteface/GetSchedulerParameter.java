// Stand-in for the XES RTC SDK (not served by any registry; proprietary): receives the parameters the scheduler server gives for a join.
package cc.dot.rtc.inteface;

import cc.dot.rtc.utils.AuthToken;

public interface GetSchedulerParameter {

    void onParams(AuthToken authToken);
}
