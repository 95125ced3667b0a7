/*
 * Sits over the video as a touch layer. A tap toggles play and pause on the attached video view,
 * and a long press opens a popup with the speed and definition rows the owner has enabled. A
 * choice dismisses the popup and goes to the OnChoiceListener, which applies it; this view changes
 * nothing itself except the play state. Taps need setVideoView, long presses need an enable
 * setter, and choices need setOnChoiceListener.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.databinding.PopControllerBitrateBinding;
import com.dorlerio.kmf.servicegrouplibrary.databinding.PopControllerSpeedBinding;
import com.dorlerio.kmf.servicegrouplibrary.databinding.TorlevoControllerMediaBinding;
import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * The touch layer over a short video: a tap plays or pauses it; a long press offers the speed
 * and definition choices that the owner allows.
 */
public class TorlevoPlayerMediaController extends FrameLayout {

    /** Told of a chosen speed or definition (bit rate: 0 automatic, 1 fluent, 2 high, 3 super). */
    public interface OnChoiceListener {
        void onSpeedChosen(float speed);

        void onBitRateChosen(int bitRate);
    }

    private PolyvVideoView videoView;
    private OnChoiceListener onChoiceListener;
    /**
     * Both are false by default, so a long press does nothing until the owner enables one of them.
     */
    private boolean speedEnabled;
    private boolean bitRateEnabled;

    public TorlevoPlayerMediaController(Context context) {
        this(context, null);
    }

    public TorlevoPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TorlevoControllerMediaBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                // Toggles on the video view's current state, so repeated taps alternate between
                // play and pause.
                if (videoView.isPlayState()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns whether the popup opened; false leaves the long press unconsumed.
                return showChoices();
            }
        });
    }

    public void setVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
        this.onChoiceListener = onChoiceListener;
    }

    public void setSpeedEnabled(boolean speedEnabled) {
        this.speedEnabled = speedEnabled;
    }

    public void setBitRateEnabled(boolean bitRateEnabled) {
        this.bitRateEnabled = bitRateEnabled;
    }

    private boolean showChoices() {
        if (!speedEnabled && !bitRateEnabled) {
            return false;
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The popup is focusable, so it takes touches and the back key while open; a new one is
        // built on each long press.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (speedEnabled) {
            PopControllerSpeedBinding speed = PopControllerSpeedBinding.inflate(inflater, content, true);
            // Rows and speeds pair by index: the third row shows 1.2x and reports 1.2f.
            TextView[] items = {speed.tvSpeed05, speed.tvSpeed10, speed.tvSpeed12, speed.tvSpeed15, speed.tvSpeed20};
            final float[] speeds = {0.5f, 1.0f, 1.2f, 1.5f, 2.0f};
            for (int i = 0; i < items.length; i++) {
                // A final copy for each pass of the loop, as the anonymous listener needs, so each
                // row keeps its own value.
                final float value = speeds[i];
                items[i].setText(value + "x");
                items[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first; with no listener set, a choice only closes the popup.
                        popup.dismiss();
                        if (onChoiceListener != null) {
                            onChoiceListener.onSpeedChosen(value);
                        }
                    }
                });
            }
        }
        if (bitRateEnabled) {
            PopControllerBitrateBinding bit = PopControllerBitrateBinding.inflate(inflater, content, true);
            TextView[] items = {bit.tvAuto, bit.tvFlu, bit.tvSc, bit.tvHd};
            String[] names = {"自动", "流畅", "高清", "超清"};
            for (int i = 0; i < items.length; i++) {
                // The row index is the bit rate: tapping the third row reports 2, high definition,
                // as the listener's note lists.
                final int bitRate = i;
                items[i].setText(names[i]);
                items[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (onChoiceListener != null) {
                            onChoiceListener.onBitRateChosen(bitRate);
                        }
                    }
                });
            }
        }
        // A touch outside closes the popup; it opens just below this view.
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(this);
        return true;
    }
}
