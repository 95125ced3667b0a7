// Stand-in for the Polyv VOD SDK (not served by any registry): the preloaded video starting to
// play.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
