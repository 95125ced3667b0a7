package com.daldaza.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

/**
 * Records one voice clip at a time into the app's voice folder (AMR). While it records it sends
 * the handler the loudness as a level from 0 to 3 (msg.what) ten times a second.
 */
public class VoiceRecorder {

    private static final String EXTENSION = ".amr";

    private final Handler handler;
    private volatile MediaRecorder recorder;
    private volatile boolean isRecording = false;
    private long startTime;
    private String voiceFilePath;
    private String voiceFileName;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a new clip; a clip still recording is thrown away first.
     */
    public String startRecording(Context appContext) throws Exception {
        if (recorder != null) {
            discardRecording();
        }
        voiceFileName = "voice" + System.currentTimeMillis() + EXTENSION;
        voiceFilePath = VoiceUtils.getVoicePath() + "/" + voiceFileName;
        file = new File(voiceFilePath);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        isRecording = true;
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        final MediaRecorder mine = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording && recorder == mine) {
                    try {
                        MediaRecorder current = mine;
                        if (current != null) {
                            int level = current.getMaxAmplitude() * 4 / 32768;
                            handler.sendEmptyMessage(Math.min(3, Math.max(0, level)));
                        }
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }).start();
        return voiceFilePath;
    }

    /**
     * Stops and deletes the clip.
     */
    public void discardRecording() {
        stopRecorder();
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Stops the clip and gives its length in whole seconds; VoiceUtils.FILE_INVALID when no file
     * was written (no microphone), 0 for a clip under a second, which is deleted.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        stopRecorder();
        if (file == null || !file.exists() || !file.isFile() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return VoiceUtils.FILE_INVALID;
        }
        int seconds = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
        if (seconds < 1) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    private void stopRecorder() {
        isRecording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
                // stop right after start throws; the clip is then unusable
            }
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }
}
