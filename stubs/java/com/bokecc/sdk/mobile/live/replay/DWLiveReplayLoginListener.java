// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the answer to a replay
// login.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public interface DWLiveReplayLoginListener {
    void onLogin(TemplateInfo templateInfo, Marquee marquee);

    void onException(DWLiveException exception);
}
