/*
 * Base view that fetches and plays a word's pronunciation through one MediaPlayer per view.
 * playAudio builds the sound URL, and startPlayback creates the player and hands it to an
 * AudioLoadTask. Off the main thread, that task plays a cached file from the disk cache,
 * downloading it first when needed, or streams the URL, and it returns whether playback started.
 * The isPlaying flag is shared by startPlayback, the completion listener and releasePlayer, and it
 * blocks a second start while audio loads or plays. initData and releasePlayer tear the player
 * down, and the subclasses here call super.initData before binding new data.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.AppUtils;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.daldaza.cache.ImageCache;
import com.daldaza.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：音频播放器View
 */
public abstract class AudioPlayerView extends BaseDataLayout {

    /**
     * Created lazily by startPlayback and kept after playback completes, so a later play restarts
     * it. It is null again after releasePlayer.
     */
    protected MediaPlayer mediaPlayer;

    /**
     * Pending download-and-play job. It is cancelled and cleared by initData and by the completion
     * listener.
     */
    protected AudioLoadTask loadTask;

    private CommonUtils cacheHelper = new CommonUtils();

    public AudioPlayerView(Context context,BaseDataProvider dataProvider) {
        super(context,dataProvider);
    }

    public AudioPlayerView(Context context, BaseDataProvider dataProvider, boolean delayInit) {
        super(context, dataProvider, delayInit);
    }

    @Override
    public void initData() {
        // Drops any player and pending load from the previous data, so a rebind starts with no
        // audio state.
        releasePlayer();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 功能: 播放器释放
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            // stop is called only while isPlaying is true; release follows in either case.
            if (isPlaying) {
                // stop
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even when no player existed, so the next startPlayback is not blocked.
        isPlaying = false;
    }

    /**
     * 功能: 播放音频
     */
    protected void playAudio(String word) {
        String name = word;
        // Lowercasing is skipped for null or empty input. For example, "Apple" becomes "apple" and
        // is then inserted into the englishSoundUrl format pattern.
        if (!TextUtils.isEmpty(word)) {
            name = word.toLowerCase();
        }
        UrlConfig urlConfig = new UrlConfig();
        String url = String.format(urlConfig.englishSoundUrl, name);

        startPlayback(url);
    }

    private boolean isPlaying = false;

    private void startPlayback(final String url) {
        // Nothing happens when offline or while a playback is running. Because isPlaying is set
        // before any async work, repeated taps during loading are ignored as well.
        if (!cacheHelper.isNetworkConnected(context) || isPlaying) {
            return;
        }
        isPlaying = true;
        // An existing player is restarted with the data source it was already prepared with. The
        // url is used only when a new player is built.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    // Clears the flag so the next tap replays this same player through start().
                    isPlaying = false;
                    if (loadTask != null) {
                        loadTask.cancel(true);
                        loadTask = null;
                    }
                }
            });
            // The task's player field copies mediaPlayer when the task is constructed, so the task
            // must be created after the assignment above.
            loadTask = new AudioLoadTask();
            loadTask.execute(url);
        }
    }

    /**
     * 功能: 音频加载异步task
     */
    private class AudioLoadTask extends AsyncTask<String, Void, Boolean>{

        // The player this load was started for; later changes to the field do not affect it.
        private final MediaPlayer player = mediaPlayer;

        /**
         * Runs on a background thread and returns whether playback started. Because prepare is
         * synchronous, the whole load happens here.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {//无音频链接,直接返回失败
                return false;
            }

            // Without mounted external storage the disk cache is not used, and the URL is streamed
            // directly.
            if (!AppUtils.isExternalStorageMounted()) {
                try {
                    player.setDataSource(context, Uri.parse(url));
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // The cache file name is the text after the last slash, so ".../sound/apple.mp3"
                // gives "apple.mp3". URLs sharing that tail map to the same file.
                String fileName = url.substring(url.lastIndexOf("/") + 1,
                        url.length());
                File audioFile;
                String localPath;
                try {
                    localPath = ImageCache.getDiskCacheDir(context, TikuUrls.englishSoundType)
                            .getPath()
                            + "/" + fileName;
                    audioFile = new File(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // Only a missing file triggers a download. An existing file is played without
                // contacting the server.
                if (!audioFile.exists()) {
                    InputStream inputStream = null;
                    OutputStream fos = null;
                    HttpURLConnection conn = null;
                    try {
                        URL urlObj = new URL(url);
                        conn = (HttpURLConnection) urlObj
                                .openConnection();
                        conn.connect();
                        // A non-200 reply fails the load before any file is created.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return false;
                        }
                        inputStream = new BufferedInputStream(conn.getInputStream());
                        audioFile = new File(localPath);
                        fos = new FileOutputStream(audioFile);

                        // Copies the response in 1 KB chunks until read returns -1 at the end of
                        // the stream.
                        byte[] buffer = new byte[1024];
                        int n;
                        while ((n = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, n);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Removes a partly written file so a later attempt does not play a
                        // truncated cache entry.
                        audioFile.delete();
                        return false;
                    } finally {
                        // Each close is wrapped separately, so a failure while closing the file
                        // still lets the input stream and the connection be closed.
                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (Exception e2) {
                        }
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception e2) {
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                // Plays the cached file when it is present; otherwise it streams the URL.
                if (audioFile.exists()) {
                    try {
                        player.setDataSource(context, Uri.parse(audioFile.getPath()));
                        player.prepare();
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    try {
                        player.setDataSource(context, Uri.parse(url));
                        player.prepare();
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 功能: 播放音频结果回调处理
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            // On failure the player is released, which also clears isPlaying so the user can try
            // again. handleResult runs on the main thread through onPostExecute.
            if (!result){//失败后,音频播放器释放
                releasePlayer();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }
    }
}
