// Stand-in for the Polyv VOD SDK (not served by any registry): the Click gesture on the video view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean isStart, boolean isEnd);
}
