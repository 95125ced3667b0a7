// Stand-in for the Polyv VOD SDK (not served by any registry): the SwipeRight gesture on the video
// view.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeRightListener {
    void callback(boolean isStart, boolean isEnd);
}
