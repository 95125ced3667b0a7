// Stand-in for the Polyv VOD SDK (not served by any registry): the RightUp gesture on the video
// view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    void callback(boolean isStart, boolean isEnd);
}
