// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the bandwidth meter handed to the factories. android.media.MediaPlayer measures nothing that it hands out, so it holds no estimate.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
