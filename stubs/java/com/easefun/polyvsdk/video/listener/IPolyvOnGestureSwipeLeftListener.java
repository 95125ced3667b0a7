// Stand-in for the Polyv VOD SDK (not served by any registry): the SwipeLeft gesture on the video
// view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeLeftListener {
    void callback(boolean isStart, boolean isEnd);
}
