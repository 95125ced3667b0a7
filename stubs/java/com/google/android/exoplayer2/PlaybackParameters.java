// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): playback speed and pitch, as handed to Player.EventListener.onPlaybackParametersChanged (the stand-in player always plays at normal speed).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
