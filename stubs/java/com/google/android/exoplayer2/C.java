// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): constants.
package com.google.android.exoplayer2;

public final class C {
    /** Stands for a time that is not known, such as the duration before the media is prepared. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
