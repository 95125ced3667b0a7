package com.garrora.user.fusion.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming within 500 ms of the last one it passed on, so a
 * double tap acts once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClick = -MIN_INTERVAL;

    public abstract void onRealClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onRealClick(view);
        }
    }
}
