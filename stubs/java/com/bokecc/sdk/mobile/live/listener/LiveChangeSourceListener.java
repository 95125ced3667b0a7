// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the answer to
// DWLive.changeLine.
package com.bokecc.sdk.mobile.live.listener;

public interface LiveChangeSourceListener {
    void onChange(int result);
}
