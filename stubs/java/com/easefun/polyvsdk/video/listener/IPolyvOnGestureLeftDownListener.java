// Stand-in for the Polyv VOD SDK (not served by any registry): the LeftDown gesture on the video
// view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean isStart, boolean isEnd);
}
