// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the track selector handed to ExoPlayerFactory. android.media.MediaPlayer chooses the tracks itself.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
