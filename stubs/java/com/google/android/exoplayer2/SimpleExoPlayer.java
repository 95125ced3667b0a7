// Stand-in for ExoPlayer 2 old API (only 2.19.1 is served, where these classes are gone): a playlist player over android.media.MediaPlayer. It plays the prepared source's items in order, one MediaPlayer at a time, and reports state changes, item changes and errors to its listeners on the thread that created it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays the playlist on android.media.MediaPlayer, but onTracksChanged is never called here, while
 * ExoPlayer calls it once the tracks of a prepared item are known.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final List<ExtractorMediaSource> items = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    /** True once mediaPlayer has finished preparing the current item. */
    private boolean prepared;
    private int windowIndex;
    /** The last known position; sought to once mediaPlayer is prepared. */
    private long pendingPositionMs;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1f;
    private int bufferedPercent;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(Player.EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Loads the source's items and starts preparing the first one; null clears the playlist. */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        items.clear();
        windowIndex = 0;
        pendingPositionMs = 0;
        if (mediaSource != null) {
            mediaSource.collectItems(items);
        }
        if (items.isEmpty()) {
            setState(STATE_IDLE);
            return;
        }
        openWindow(0, 0);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            try {
                pendingPositionMs = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                // A MediaPlayer in its error state: the last known position stands.
            }
        }
        return pendingPositionMs;
    }

    /** The current item's length in ms, or C.TIME_UNSET before it is prepared or when it has none (a stream). */
    public long getDuration() {
        if (mediaPlayer != null && prepared) {
            try {
                int duration = mediaPlayer.getDuration();
                return duration > 0 ? duration : C.TIME_UNSET;
            } catch (IllegalStateException e) {
                return C.TIME_UNSET;
            }
        }
        return C.TIME_UNSET;
    }

    public long getBufferedPosition() {
        long duration = getDuration();
        if (duration == C.TIME_UNSET) {
            return getCurrentPosition();
        }
        // This is only an estimate from MediaPlayer's buffering percent, where ExoPlayer reports
        // how far the media has actually loaded; for example, a 200000 ms item at 40% gives 80000
        // ms, or the current position if that is further on.
        return Math.max(getCurrentPosition(), duration * bufferedPercent / 100);
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /**
     * Moves to the position in the given playlist item. While idle (nothing prepared, stopped or
     * failed) it only records where a later prepare would start from.
     */
    public void seekTo(int windowIndex, long positionMs) {
        // An index outside the playlist is silently ignored here, where ExoPlayer throws
        // IllegalSeekPositionException.
        if (windowIndex < 0 || (!items.isEmpty() && windowIndex >= items.size())) {
            return;
        }
        long position = Math.max(0, positionMs);
        if (playbackState == STATE_IDLE || items.isEmpty()) {
            this.windowIndex = windowIndex;
            pendingPositionMs = position;
        } else if (windowIndex != this.windowIndex || mediaPlayer == null) {
            openWindow(windowIndex, position);
        } else if (prepared) {
            mediaPlayer.seekTo((int) position);
            if (playbackState == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        } else {
            pendingPositionMs = position;
        }
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playback and frees the MediaPlayer; a new prepare is needed to play again. */
    public void stop() {
        pendingPositionMs = getCurrentPosition();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        items.clear();
        playbackState = STATE_IDLE;
    }

    private void openWindow(int index, long positionMs) {
        releaseMediaPlayer();
        windowIndex = index;
        pendingPositionMs = positionMs;
        bufferedPercent = 0;
        setState(STATE_BUFFERING);
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                mp.setVolume(volume, volume);
                if (pendingPositionMs > 0) {
                    mp.seekTo((int) pendingPositionMs);
                }
                for (Player.EventListener listener : listeners) {
                    listener.onLoadingChanged(false);
                }
                setState(STATE_READY);
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == mediaPlayer) {
                    bufferedPercent = percent;
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer || !prepared) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Each next item gets a new MediaPlayer, so the state passes through
                // STATE_BUFFERING between items, where ExoPlayer can go straight on into the next
                // item.
                if (windowIndex + 1 < items.size()) {
                    openWindow(windowIndex + 1, 0);
                    for (Player.EventListener listener : listeners) {
                        listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                    }
                } else {
                    setState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
                }
                return true;
            }
        });
        ExtractorMediaSource item = items.get(index);
        try {
            Uri uri = item.getUri();
            player.setDataSource(context, uri, item.getRequestHeaders());
            if (uri != null && !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                bufferedPercent = 100;
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException("Source error: " + item.getUri(), e));
        }
    }

    /** As ExoPlayer does on an error: go idle, keep the item and position, tell the listeners. */
    private void fail(ExoPlaybackException error) {
        pendingPositionMs = getCurrentPosition();
        releaseMediaPlayer();
        setState(STATE_IDLE);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
                // Already released.
            }
        }
    }
}
