package com.garrora.glo.live.services;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Keeps the player that goes on playing when its video view leaves the screen (background play);
 * a view's stopBackgroundPlay releases it.
 */
public class GLOMediaPlayerService {
    private static IMediaPlayer sMediaPlayer;

    public static synchronized void setMediaPlayer(IMediaPlayer mediaPlayer) {
        if (sMediaPlayer != null && sMediaPlayer != mediaPlayer) {
            sMediaPlayer.release();
        }
        sMediaPlayer = mediaPlayer;
    }

    public static synchronized IMediaPlayer getMediaPlayer() {
        return sMediaPlayer;
    }
}
