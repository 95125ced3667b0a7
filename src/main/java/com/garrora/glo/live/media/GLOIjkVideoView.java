/*
 * Drives one PS media player behind a surface and a spinner, opening it only once both a channel
 * path and a live surface exist, whichever arrives last. setVideoPath or a line change stores the
 * path and calls openVideo; surfaceCreated also opens it, or reattaches a running player.
 * targetPlaying holds the wish to play across prepares and reopens, while prepared gates every
 * call into the player, so a start before preparation finishes is deferred to onPrepared. The
 * listener is told of preparing, start, pause, buffering, completion, error and idle.
 */
package com.garrora.glo.live.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.garrora.glo.live.bean.GLOLiveInfoBean;
import com.garrora.glo.live.services.GLOMediaPlayerService;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

/**
 * Plays a GLO live channel: the channel name is handed to the streaming (PS) player, drawn on a
 * surface, with a progress spinner while preparing or buffering. Player events go to the
 * GLOIPlayVideoListener; the media controller drives it through MediaPlayerControl.
 */
public class GLOIjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private final SurfaceView surfaceView;
    private final ProgressBar progressBar;
    /**
     * Null while no surface exists; openVideo waits for it.
     */
    private SurfaceHolder surfaceHolder;
    private IMediaPlayer mediaPlayer;
    private GLOIMediaController mediaController;
    protected GLOIPlayVideoListener playerListener;
    private String path;
    /**
     * True only from onPrepared until a release, stop or error; while it is false the
     * MediaPlayerControl methods answer 0 or do nothing.
     */
    private boolean prepared;
    /**
     * The requested play state, kept across reopens; onPrepared starts playback when it is set.
     */
    private boolean targetPlaying;
    private int bufferPercent;
    private GLOLiveInfoBean liveInfo;

    public GLOIjkVideoView(Context context) {
        this(context, null);
    }

    public GLOIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // A player already exists when the surface is recreated, so only the display is
                // reattached; otherwise a path set earlier is opened now.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is not released here; it only loses its display until a new surface
                // arrives.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
    }

    public void setMediaController(GLOIMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            // The controller is enabled only if the player is already prepared; otherwise
            // onPrepared enables it later.
            controller.setEnabled(prepared);
        }
    }

    public void setPlayerListener(GLOIPlayVideoListener listener) {
        playerListener = listener;
    }

    /** Plays the live channel of the room; the user's id and nickname go with it. */
    public void setVideoPath(GLOLiveInfoBean data, String channelName, String userId, String nickName) {
        this.liveInfo = data;
        setPath(channelName);
    }

    /** The teacher switched the stream to another line (channel): play that one. */
    public void changeChannalNameLine(String channelName, String fromPsId, String toPsId) {
        // A null or unchanged channel is ignored, so the same line is never reopened.
        if (channelName == null || channelName.equals(path)) {
            return;
        }
        if (liveInfo != null && liveInfo.getLiveInfo() != null) {
            liveInfo.getLiveInfo().setChannelName(channelName);
        }
        // Saved and restored because a synchronous failure in openVideo runs onPlayError, which
        // clears targetPlaying; restoring it lets a later successful open start playing.
        boolean play = targetPlaying;
        setPath(channelName);
        targetPlaying = play;
    }

    protected void setPath(String newPath) {
        path = newPath;
        openVideo();
    }

    private void openVideo() {
        // Called from both setPath and surfaceCreated; whichever call comes first returns here,
        // and the second one opens the player.
        if (path == null || surfaceHolder == null) {
            return;
        }
        // Drops any previous player but keeps targetPlaying, so a wish to play carries over to the
        // new channel.
        release(false);
        prepared = false;
        PSMediaPlayer player = new PSMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                hideProgress();
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                // For example, a start() during preparation only set targetPlaying, and playback
                // begins here.
                if (targetPlaying) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Cleared so a later reopen of this view does not start on its own.
                targetPlaying = false;
                if (playerListener != null) {
                    playerListener.LivePlayerCompletionListener();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                onPlayError(what, extra);
                // Returning true reports the error as handled.
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The spinner follows the buffering start and end events; only the start is passed
                // to the listener.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showProgress();
                    if (playerListener != null) {
                        playerListener.LivePlayerBufferingListener();
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    hideProgress();
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        try {
            player.setDataSource(path);
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(true);
            showProgress();
            if (playerListener != null) {
                playerListener.LivePlayerPreparingListener();
            }
            // Returns at once; onPrepared or onError follows from the player.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Any setup failure, I/O or runtime, goes through the same path as a player error,
            // with what 1 and extra 0.
            onPlayError(1, 0);
        }
    }

    private void onPlayError(int what, int extra) {
        prepared = false;
        targetPlaying = false;
        hideProgress();
        if (playerListener != null) {
            playerListener.LivePlayerErrorListener(what, extra);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void start() {
        targetPlaying = true;
        // Without a prepared player this only records the wish, and onPrepared acts on it.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            if (playerListener != null) {
                playerListener.LivePlayerStartListener();
            }
        }
    }

    @Override
    public void pause() {
        targetPlaying = false;
        // The player is asked to pause only while it is playing, so the paused callback fires once
        // per real pause.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (playerListener != null) {
                playerListener.LivePlayerPausedListener();
            }
        }
    }

    /**
     * Unlike release, this stops the player first and reports idle. When no player exists it does
     * nothing, not even clear targetPlaying.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            targetPlaying = false;
            if (playerListener != null) {
                playerListener.LivePlayerIdleListener();
            }
        }
    }

    /**
     * clearTargetState chooses whether the play wish survives; openVideo passes false to keep it.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        if (clearTargetState) {
            targetPlaying = false;
        }
    }

    /** Ends the background play this view left, if any. */
    public void stopBackgroundPlay() {
        // Releases the player held by GLOMediaPlayerService, which need not be this view's own
        // player.
        GLOMediaPlayerService.setMediaPlayer(null);
    }

    @Override
    public int getDuration() {
        // Returns 0 until prepared; the player's long value is cast to int.
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The last percent the player reported; it is not reset when a new channel opens.
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // No audio session id is taken from the player; this always returns 0.
        return 0;
    }
}
