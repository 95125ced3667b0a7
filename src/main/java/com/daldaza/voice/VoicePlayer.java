package com.daldaza.voice;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time for the whole app; a new clip stops the one playing.
 */
public class VoicePlayer {

    private static VoicePlayer instance;

    private MediaPlayer mediaPlayer;
    private String playingId;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    private VoicePlayer() {
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The path of the clip playing, null when none plays.
     */
    public String getCurrentPlayingId() {
        return playingId;
    }

    /**
     * Plays the clip at this path (or url); the listener hears its end, or its stop.
     */
    public void play(final String path, final MediaPlayer.OnCompletionListener listener) {
        stop();
        playingId = path;
        onCompletionListener = listener;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    return true;
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            stop();
        }
    }

    /**
     * Stops the clip playing and tells its listener.
     */
    public void stop() {
        MediaPlayer player = mediaPlayer;
        MediaPlayer.OnCompletionListener listener = onCompletionListener;
        mediaPlayer = null;
        playingId = null;
        onCompletionListener = null;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
            }
            player.release();
        }
        if (listener != null) {
            listener.onCompletion(player);
        }
    }
}
