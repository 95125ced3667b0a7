// Stand-in for the Polyv VOD SDK (not served by any registry): a saved play position
// (milliseconds).
package com.easefun.polyvsdk.video.progress;

public class PolyvVideoProgressVO {
    private final long progress;

    public PolyvVideoProgressVO(long progress) {
        this.progress = progress;
    }

    public long getProgress() {
        return progress;
    }
}
