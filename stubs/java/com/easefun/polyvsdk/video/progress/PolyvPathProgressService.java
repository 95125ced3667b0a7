// Stand-in for the Polyv VOD SDK (not served by any registry): the play positions saved by file
// path. This stand-in's video view plays nothing, so no position is ever saved: every lookup
// answers null.
package com.easefun.polyvsdk.video.progress;

public class PolyvPathProgressService {
    public PolyvVideoProgressVO getPathProgress(String path) {
        return null;
    }
}
