// Stand-in for the Polyv VOD SDK (not served by any registry): the play positions saved by video
// id. This stand-in's video view plays nothing, so no position is ever saved: every lookup answers
// null.
package com.easefun.polyvsdk.video.progress;

public class PolyvVideoProgressService {
    public PolyvVideoProgressVO getVideoProgress(String vid) {
        return null;
    }
}
