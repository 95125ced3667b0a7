// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the replay player, an
// ijkplayer. The replay clients never give it a source here, so it plays nothing.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWReplayPlayer extends IjkMediaPlayer {
    public DWReplayPlayer(Context context) {
        super();
    }

    /** Shows the video on this surface (a new one after the old was destroyed). */
    public void updateSurface(Surface surface) {
        setSurface(surface);
    }
}
