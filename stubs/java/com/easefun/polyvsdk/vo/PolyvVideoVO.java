// Stand-in for the Polyv VOD SDK (not served by any registry): a video's information: its duration
// in milliseconds and whether playback continues from the saved progress.
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {
    private long duration2Millisecond;
    private boolean keepPlay;

    public long getDuration2Millisecond() {
        return duration2Millisecond;
    }

    public boolean isKeepPlay() {
        return keepPlay;
    }
}
