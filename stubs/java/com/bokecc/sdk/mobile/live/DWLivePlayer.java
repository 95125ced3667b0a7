// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live stream player,
// an ijkplayer. DWLive never gives it a stream here, so it plays nothing.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWLivePlayer extends IjkMediaPlayer {
    public DWLivePlayer(Context context) {
        super();
    }
}
