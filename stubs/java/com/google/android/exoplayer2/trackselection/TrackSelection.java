// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): a track selection; only its factory type is used.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
