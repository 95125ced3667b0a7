/*
 * Puts a VoiceRecorderView at the bottom of a full-screen PopupWindow and passes each finished
 * clip on to whichever listener was last set with setVoiceRecorderCallback. The root FrameLayout
 * fills the window and takes taps outside the recorder; those close the window only while nothing
 * is recording. The overridden dismiss discards a clip still in progress, so every close that goes
 * through dismiss drops an unfinished recording.
 */
package com.daldaza.voice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-screen window over a page with the press-to-talk recorder at its bottom; a tap outside
 * the recorder closes it. A finished clip goes to the callback.
 */
public class TakeVoicePopupWindow extends PopupWindow {

    private final VoiceRecorderView recorderView;
    /**
     * Can be set before or after the window is shown, because the forwarder reads it at each
     * completion; while it is null, finished clips are dropped.
     */
    private VoiceRecorderView.VoiceRecorderCallback callback;

    public TakeVoicePopupWindow(Activity activity) {
        super(activity);
        FrameLayout root = new FrameLayout(activity);
        recorderView = new VoiceRecorderView(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(recorderView, lp);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, taps on the root are ignored so a stray tap does not cut off a
                // clip.
                if (!recorderView.isRecording()) {
                    dismiss();
                }
            }
        });
        // Registered once here; it forwards to whatever callback is current at the time.
        recorderView.setVoiceRecorderCallback(new VoiceRecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                if (callback != null) {
                    callback.onVoiceRecordComplete(voiceFilePath, voiceTimeLength);
                }
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Focusable lets the window take key input such as back, and a close by any route still
        // passes through the overridden dismiss.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setVoiceRecorderCallback(VoiceRecorderView.VoiceRecorderCallback callback) {
        this.callback = callback;
    }

    /**
     * A clip still recording is thrown away.
     */
    @Override
    public void dismiss() {
        // Checked before super.dismiss so the recorder is stopped and its file deleted while the
        // view still exists.
        if (recorderView.isRecording()) {
            recorderView.discardRecording();
        }
        super.dismiss();
    }
}
