// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the track selections handed to Player.EventListener.onTracksChanged.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
