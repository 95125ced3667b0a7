// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): the player view with its playback controller, for audio. The controller's views are the app's: the layout "exo_playback_control_view" when the app has one (inflated into this view), else this view's own children; they are found by their ids exo_play, exo_pause, exo_progress (a TimeBar), exo_position and exo_duration, each optional. The controller shows play or pause as the player's state asks, keeps the bar and the times up to date and seeks when the bar is dragged.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Locale;

public class SimpleExoPlayerView extends FrameLayout {
    private static final long DEFAULT_UPDATE_DELAY_MS = 1000;

    private final ComponentListener componentListener = new ComponentListener();
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private SimpleExoPlayer player;
    private boolean useController = true;
    private boolean scrubbing;
    private boolean attached;

    private View playButton;
    private View pauseButton;
    private TimeBar timeBar;
    private TextView positionView;
    private TextView durationView;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName());
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        bindControllerViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindControllerViews();
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) {
            hideController();
        }
    }

    /** Shows the controller; it stays until setUseController(false). */
    public void showController() {
        if (!useController) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        updateAll();
    }

    /**
     * Every child is hidden, not only the controller as in ExoPlayer, so when there is no
     * exo_playback_control_view layout, all of this view's own children go as well.
     */
    private void hideController() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        removeCallbacks(updateProgressAction);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(updateProgressAction);
    }

    private void bindControllerViews() {
        playButton = findByName("exo_play");
        pauseButton = findByName("exo_pause");
        View progress = findByName("exo_progress");
        View position = findByName("exo_position");
        View duration = findByName("exo_duration");
        positionView = position instanceof TextView ? (TextView) position : null;
        durationView = duration instanceof TextView ? (TextView) duration : null;
        if (timeBar != null) {
            timeBar.removeListener(componentListener);
        }
        timeBar = progress instanceof TimeBar ? (TimeBar) progress : null;
        if (timeBar != null) {
            timeBar.addListener(componentListener);
        }
        if (playButton != null) {
            playButton.setOnClickListener(componentListener);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(componentListener);
        }
    }

    private View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateProgress();
    }

    private void updatePlayPauseButton() {
        boolean playing = isPlaying();
        if (playButton != null) {
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isPlaying() {
        return player != null
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlayWhenReady();
    }

    private void updateProgress() {
        removeCallbacks(updateProgressAction);
        if (!attached || !useController) {
            return;
        }
        long duration = 0;
        long position = 0;
        long bufferedPosition = 0;
        if (player != null) {
            long playerDuration = player.getDuration();
            duration = playerDuration == C.TIME_UNSET ? 0 : playerDuration;
            position = player.getCurrentPosition();
            bufferedPosition = player.getBufferedPosition();
        }
        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        if (positionView != null && !scrubbing) {
            positionView.setText(formatTime(position));
        }
        if (timeBar != null) {
            timeBar.setDuration(duration);
            if (!scrubbing) {
                timeBar.setPosition(position);
            }
            timeBar.setBufferedPosition(bufferedPosition);
            timeBar.setEnabled(player != null && duration > 0);
        }
        if (player != null && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED) {
            long delay = timeBar == null ? 0 : timeBar.getPreferredUpdateDelay();
            postDelayed(updateProgressAction, delay > 0 ? Math.min(delay, DEFAULT_UPDATE_DELAY_MS) : DEFAULT_UPDATE_DELAY_MS);
        }
    }

    /** mm:ss, or h:mm:ss from one hour on. */
    private static String formatTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private final class ComponentListener implements Player.EventListener, TimeBar.OnScrubListener, OnClickListener {

        @Override
        public void onClick(View view) {
            if (player == null) {
                return;
            }
            if (view == playButton) {
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    player.seekTo(player.getCurrentWindowIndex(), 0);
                }
                player.setPlayWhenReady(true);
            } else if (view == pauseButton) {
                player.setPlayWhenReady(false);
            }
        }

        @Override
        public void onScrubStart(TimeBar bar, long position) {
            scrubbing = true;
        }

        @Override
        public void onScrubMove(TimeBar bar, long position) {
            if (positionView != null) {
                positionView.setText(formatTime(position));
            }
        }

        @Override
        public void onScrubStop(TimeBar bar, long position, boolean canceled) {
            scrubbing = false;
            if (!canceled && player != null) {
                player.seekTo(position);
            }
            updateProgress();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateAll();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    }
}
