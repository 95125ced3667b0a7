// Stand-in for the Polyv VOD SDK (not served by any registry): a status code of the video from the
// server.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
