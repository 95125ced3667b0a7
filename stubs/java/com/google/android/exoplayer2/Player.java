// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the player's states and the listener of its events.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    /** Nothing is prepared, or playback failed or was stopped. */
    int STATE_IDLE = 1;
    /** Loading: playback can not start yet. */
    int STATE_BUFFERING = 2;
    /** Ready to play: plays when playWhenReady is set. */
    int STATE_READY = 3;
    /** The last item of the playlist has played to its end. */
    int STATE_ENDED = 4;

    /** onPositionDiscontinuity reason: playback moved on to the next playlist item by itself. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** onPositionDiscontinuity reason: a seekTo call. */
    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
