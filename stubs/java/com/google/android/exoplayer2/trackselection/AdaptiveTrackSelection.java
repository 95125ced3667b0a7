// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): adaptive track selection. android.media.MediaPlayer chooses the tracks itself, so the factory selects nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
