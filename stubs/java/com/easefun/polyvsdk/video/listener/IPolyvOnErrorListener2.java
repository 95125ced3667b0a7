// Stand-in for the Polyv VOD SDK (not served by any registry): a video that can't be played; true
// when handled.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnErrorListener2 {
    boolean onError();
}
