/*
 * Plays an MP3 from a fixed URL through one MediaPlayer that four image buttons drive: play, a
 * pause/resume toggle, rewind, and rewind-and-pause. The first play creates the player, attaches
 * listeners that only log, and starts a background thread that prepares and starts it, either
 * streaming the URL or first copying it to a temp file in the cache directory. Later play clicks
 * only call start(), and only once that thread has set prepared. onPause deletes the cached copy
 * and onDestroy releases the player.
 */
package com.garrora.melrinia.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ZTest extends Activity {
	private ImageButton playButton;
	private ImageButton pauseButton;
	private ImageButton resetButton;
	private ImageButton stopButton;

	private MediaPlayer mediaPlayer;
	private boolean stopped = false;
	private boolean paused = false;
	/**
	 * True makes the loader stream the URL; false makes it download to a cache file first.
	 */
	private boolean useDirectStream = true;
	/**
	 * Volatile because the loader thread writes it after prepare() while play() reads it on the UI
	 * thread.
	 */
	private volatile boolean prepared = false;
	private String mp3Url = "http://www.audio-host.example/images/15.mp3";
	/**
	 * Set only by downloadToCache; onPause passes it to deleteCacheFile.
	 */
	private String cachePath = "";

	String label = "";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				play(mp3Url);
				logInfo("MediaPlayer start playing");
			}
		});
		pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer != null && !stopped) {
					// paused records which of pause() or start() this toggle last called.
					if (!paused) {
						mediaPlayer.pause();
						paused = true;
					} else {
						mediaPlayer.start();
						paused = false;
					}
				}
			}
		});
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer != null && !stopped) {
					mediaPlayer.seekTo(0);
					logInfo("MediaPlayer reset");
				}
			}
		});
		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer != null && !stopped) {
					// Rewinds and pauses instead of calling stop(), so a later start() from play
					// still resumes the same prepared player.
					mediaPlayer.seekTo(0);
					mediaPlayer.pause();
					logInfo("MediaPlayer stop");
				}
			}
		});
	}

	private void play(final String url) {

		if (mediaPlayer != null) {
			// If the loader thread has not finished prepare() yet, this click does nothing.
			if (prepared)
				mediaPlayer.start();
		} else {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_RING);

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					logInfo("Error on Listener, what: " + what + "extra: "
							+ extra);
					// Returning false makes MediaPlayer go on to call the completion listener
					// after the error.
					return false;
				}
			});

			mediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							logInfo("MediaPlayer Update buffer: "
									+ Integer.toString(percent) + "%");
						}
					});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					logInfo("MediaPlayer Listener Completed");
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					logInfo("MediaPlayer Prepared Listener");

				}
			});

			// prepare and start on a background thread, either streaming directly or from a cached copy
			Runnable loader = new Runnable() {
				public void run() {
					try {
						// The streaming branch reads the mp3Url field while the cache branch uses
						// the url argument; play is only called with mp3Url here.
						if (useDirectStream)
							mediaPlayer.setDataSource(ZTest.this,
									Uri.parse(mp3Url));
						else {
							downloadToCache(url);
						}
						// prepare() blocks until the source is ready, which is why it runs on this
						// thread and not the UI thread.
						mediaPlayer.prepare();
						prepared = true;

						logInfo("Duration: " + mediaPlayer.getDuration());
						mediaPlayer.start();
						stopped = false;
					} catch (Exception e) {
						logError(e.getMessage(), e);
					}
				}
			};

			new Thread(loader).start();
		}

	}

	/**
	 * Does nothing when stopped is true; otherwise copies the response body to a new temp file in
	 * 128-byte chunks until read() returns -1 or 0, then points the player at that file.
	 */
	private void downloadToCache(String url) throws Exception {
		if (!stopped) {

			URL urlConnection = new URL(url);

			InputStream stream = urlConnection.openConnection().getInputStream();
			if (stream == null)
				throw new RuntimeException("stream is null");
			// createTempFile creates the file itself and adds a unique part to the name, so each
			// download gets its own file.
			File temp = File.createTempFile("player_mp3_cache", ".mp3",
					getCacheDir());
			if (!temp.exists()) {
				temp.createNewFile();
			}
			cachePath = temp.getAbsolutePath();

			FileOutputStream out = new FileOutputStream(temp);
			byte buf[] = new byte[128];
			do {
				int numread = stream.read(buf);
				if (numread <= 0)
					break;
				out.write(buf, 0, numread);
			} while (true);
			mediaPlayer.setDataSource(cachePath);

			stream.close();
			out.close();
		}
	}

	private void deleteCacheFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	private void logInfo(String log) {
		Log.i("Play_Web_Mp3", log);
	}

	private void logError(String error, Throwable ex) {
		Log.e("Play_Web_Mp3", error, ex);
	}

	@Override
	protected void onPause() {
		// Deletes the cached copy on every pause, even though the player stays alive until
		// onDestroy.
		deleteCacheFile(cachePath);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// Cleared before release so a later play() cannot call start() on a released player.
			prepared = false;
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	
}
