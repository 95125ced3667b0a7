/*
 * Plays a word's audio a set number of times through one shared MediaPlayer. The audio comes from
 * a URL built from the word and is kept as a file in the app's external cache directory. doPlay
 * resets state, ends the previous session and calls play. Each play decrements the remaining
 * count, and the completion callback schedules another play one second later on the main thread
 * until the count runs out. Download, preparation and player errors route to stop, which notifies
 * the listener, clears pending replays and resets the player.
 */
package com.melrinia.kyenglishword.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.melrinia.kyenglishword.Constant;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 单词播放
 *
 */
public class EnglishWordPlayer {

    /**
     * Weakly held, so a listener that is otherwise unreferenced can be collected; every callback
     * checks get() for null first.
     */
    private WeakReference<EnglishWordPlayListener> mEnglishWordPlayListener;
    private Handler mHandler;
    /**
     * Counts the plays still allowed after the current one; play decrements it before starting.
     */
    private int mCount;
    private String mTag = "word_download";

    private MediaPlayer mPlayer = new MediaPlayer();

    public static EnglishWordPlayer getInstance() {
        return InnerHolder.holderInstance;
    }

    private static class InnerHolder {
        public static EnglishWordPlayer holderInstance = new EnglishWordPlayer();
    }

    /**
     * On API 21 and up the audio is tagged as music through AudioAttributes; below that the older
     * stream type call is used.
     */
    private EnglishWordPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(
                    AudioAttributes.CONTENT_TYPE_MUSIC).build());
        } else {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Bound to the main looper, so delayed replays run on the main thread whichever thread
        // triggers completion.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void doPlay(final String word, final int count, EnglishWordPlayListener reader) {
        mPlayer.reset();
        // Clears replays still pending from an earlier word before the previous listener is told
        // it has finished.
        mHandler.removeCallbacksAndMessages(null);
        if(mEnglishWordPlayListener != null && mEnglishWordPlayListener.get() != null) {
            mEnglishWordPlayListener.get().onFinish();
        }

        mCount = count;
        mEnglishWordPlayListener = new WeakReference<>(reader);

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with count 2: the first play leaves mCount at 1, so a replay runs after
                // 1000 ms and leaves 0, and that completion calls onFinish. A count of 0 still
                // plays once, since play drops it to -1.
                if (mCount > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play(word);
                        }
                    }, 1000);
                } else {
                    if(mEnglishWordPlayListener != null && mEnglishWordPlayListener.get() != null) {
                        mEnglishWordPlayListener.get().onFinish();
                    }
                }
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // stop zeroes mCount and notifies the listener. Returning true keeps MediaPlayer
                // from also calling the completion listener.
                stop();
                return true;
            }
        });

        if(mEnglishWordPlayListener != null && mEnglishWordPlayListener.get() != null) {
            mEnglishWordPlayListener.get().onStart();
        }

        play(word);
    }

    private void play(String word) {
        mPlayer.reset();
        mCount--;

        // Cancels any download still running under the shared tag, so an older word's file cannot
        // arrive and play.
        BaseHttpClient.cancelRequest(BaseApplication.getContext(),mTag);
        String url = String.format(new Constant().ENGLISH_WORD_SOUND_URL, word);
        // The file name is the URL text after the last '/', used both to check the cache and to
        // name the download.
        final String name = url.substring(url.lastIndexOf("/")+1,url.length());
        File file=new File(BaseApplication.getContext().getExternalCacheDir(),name);
        if (file.exists()){
            playFile(file);
            return;
        }
        try {
            BaseHttpClient.getFile(mTag, url,new HttpLoadListener<File>(){

                @Override
                public void onSuccess(int code, File response) {
                    playFile(response);
                }

                @Override
                public void onFailure(String code, String err) {
                    stop();
                }
            }.setmFileDir(BaseApplication.getContext().getExternalCacheDir().getPath())
                    .setmFileName(name));
        } catch (Exception err) {
            stop();
        }
    }

    private void playFile(File file){
        try {
            mPlayer.setDataSource(file.getPath());
            // Playback starts only from onPrepared, because prepareAsync returns before the player
            // is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Public entry that ends playback and reports onFinish to the current listener.
     */
    public void doStop() {
        stop();
    }

    /**
     * Exceptions here are swallowed, so stop can be called from any error path.
     */
    private void stop() {
        try {
            if(mEnglishWordPlayListener != null && mEnglishWordPlayListener.get() != null) {
                mEnglishWordPlayListener.get().onFinish();
            }

            mHandler.removeCallbacksAndMessages(null);
            mCount = 0;
            mPlayer.reset();

        } catch (Exception e) {
            // ignore
        }
    }
}
