// Stand-in for the Polyv VOD SDK (not served by any registry): play, pause and completion of the
// video.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {
    void onPause();

    void onPlay();

    void onCompletion();
}
