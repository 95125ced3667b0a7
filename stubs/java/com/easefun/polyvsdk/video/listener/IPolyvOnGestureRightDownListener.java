// Stand-in for the Polyv VOD SDK (not served by any registry): the RightDown gesture on the video
// view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean isStart, boolean isEnd);
}
