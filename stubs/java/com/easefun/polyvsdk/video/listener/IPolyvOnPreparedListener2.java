// Stand-in for the Polyv VOD SDK (not served by any registry): the video prepared.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
