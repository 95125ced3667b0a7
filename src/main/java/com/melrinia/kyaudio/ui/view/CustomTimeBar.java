/*
 * Adapts a plain SeekBar to the ExoPlayer TimeBar interface. It maps millisecond positions onto a
 * 0-100 progress scale and turns the user's drags back into millisecond scrub events for the one
 * OnScrubListener set through addListener. setDuration has to come first: while the duration is 0,
 * every non-negative position shows as full.
 */
package com.melrinia.kyaudio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.exoplayer2.ui.TimeBar;
import com.melrinia.kyaudio.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 说明: 基于SeekBar的自定义TimeBar
 */
public class CustomTimeBar extends LinearLayout implements TimeBar, SeekBar.OnSeekBarChangeListener {

    private long mDuration;
    private AppCompatSeekBar mSeekbar;
    private OnScrubListener mOnScrubListener;

    public CustomTimeBar(Context context) {
        super(context);
        init();
    }

    public CustomTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_customtime_bar, this);
        mSeekbar = (AppCompatSeekBar) findViewById(R.id.audio_timebar_seekbar);
        mSeekbar.setOnSeekBarChangeListener(this);
        //解决Background 之间的Padding
        mSeekbar.setPadding(0, 0, 0, 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        //设置是否可用
        mSeekbar.setEnabled(enabled);
    }


    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {

    }

    @Override
    public void addListener(OnScrubListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        mOnScrubListener = listener;
    }

    @Override
    public void removeListener(OnScrubListener listener) {

    }

    @Override
    public void setKeyTimeIncrement(long timeIncrementMs) {

    }

    @Override
    public void setKeyCountIncrement(int countIncrement) {

    }

    /**
     * For example, a duration of 200000 and a position of 50000 give 50000*100/200000 = 25.
     * Positions at or past the end are pinned to 100, and the <= 0 check guards the division while
     * the duration is unset.
     */
    @Override
    public void setPosition(long position) {
        if (position >= mDuration) {
            mSeekbar.setProgress(100);
        } else {
            if (mDuration <= 0) return;
            mSeekbar.setProgress((int) (position * 100 / mDuration));
        }
    }

    /**
     * Applies the same percentage mapping to the buffered amount and shows it as secondary
     * progress.
     */
    @Override
    public void setBufferedPosition(long bufferedPosition) {
        if (bufferedPosition >= mDuration) {
            mSeekbar.setSecondaryProgress(100);
        } else {
            if (mDuration <= 0) return;
            mSeekbar.setSecondaryProgress((int) (bufferedPosition * 100 / mDuration));
        }
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported, so progress set through setPosition does not echo back as
        // a scrub. Progress 25 with a duration of 200000 reports 50000.
        if (mOnScrubListener != null && fromUser) {
            mOnScrubListener.onScrubMove(this, progress * mDuration / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnScrubListener != null) {
            mOnScrubListener.onScrubStart(this, mDuration * mSeekbar.getProgress() / 100);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnScrubListener != null) {
            // The stop position is rebuilt from the integer progress, so it moves in steps of 1%
            // of the duration. The scrub is always reported as not canceled.
            mOnScrubListener.onScrubStop(this, mDuration * mSeekbar.getProgress() / 100, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public long getPreferredUpdateDelay() {
        return 0;
    }
}
