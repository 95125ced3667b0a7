// Stand-in for the Polyv VOD SDK (not served by any registry): the subtitle to show now (null for
// none).
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.srt.PolyvSRTItemVO;

public interface IPolyvOnVideoSRTListener {
    void onVideoSRT(PolyvSRTItemVO subtitle);
}
