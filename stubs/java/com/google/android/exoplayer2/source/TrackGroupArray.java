// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the track groups handed to Player.EventListener.onTracksChanged.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
