package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoPlayerMediaCenterProgressBinding;

import java.util.Locale;

/**
 * The seek target shown in the middle of the player while a swipe moves it: target time, total
 * time and the direction; it goes away when the swipe ends.
 */
public class TorlevoPlayerProgressView extends FrameLayout {

    private final TorlevoPlayerMediaCenterProgressBinding binding;

    public TorlevoPlayerProgressView(Context context) {
        this(context, null);
    }

    public TorlevoPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = TorlevoPlayerMediaCenterProgressBinding.inflate(LayoutInflater.from(context), this, true);
        hide();
    }

    /**
     * position and total in milliseconds; a negative position shows as the start.
     */
    public void setViewProgressValue(int position, int total, boolean isEnd, boolean isForward) {
        binding.tvCurtime.setText(formatTime(Math.max(position, 0)));
        binding.tvSp.setText("/");
        binding.tvTottime.setText(formatTime(total));
        binding.ivLeft.setVisibility(isForward ? View.GONE : View.VISIBLE);
        binding.ivRight.setVisibility(isForward ? View.VISIBLE : View.GONE);
        setVisibility(isEnd ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** mm:ss, or h:mm:ss from an hour on. */
    static String formatTime(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
