// Stand-in for the Polyv VOD SDK (not served by any registry): the LeftUp gesture on the video
// view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftUpListener {
    void callback(boolean isStart, boolean isEnd);
}
