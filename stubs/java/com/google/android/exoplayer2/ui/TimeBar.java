// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the seek bar of the player controller; the app's views implement it, and SimpleExoPlayerView drives it.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    void addListener(OnScrubListener listener);

    void removeListener(OnScrubListener listener);

    void setEnabled(boolean enabled);

    void setKeyTimeIncrement(long time);

    void setKeyCountIncrement(int count);

    void setPosition(long position);

    void setBufferedPosition(long bufferedPosition);

    void setDuration(long duration);

    /** How often, in ms, the bar would like to be updated; 0 or less leaves it to the controller. */
    long getPreferredUpdateDelay();

    void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount);

    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
