// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the error that a player reports to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
