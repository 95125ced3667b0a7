package com.garrora.melrinia.iInterface;

import android.view.View;

/** Tap on a view at a list position (NewsDetailAdapter). */
public interface ViewPositionListener {
    void onViewPosition(View view, int position);
}
