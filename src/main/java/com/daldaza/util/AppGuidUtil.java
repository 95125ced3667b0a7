package com.daldaza.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays a guide picture (a layout) over a page; a tap on it takes it away and tells the listener.
 * Whether a guide was shown before is the caller's to keep.
 */
public class AppGuidUtil {

    public interface OnGuideFinishListener {
        void onGuideFinishEvent();
    }

    public void showGuidLayout(Activity activity, int layoutId, OnGuideFinishListener listener) {
        showGuidLayout(activity.getWindow().getDecorView(), layoutId, listener);
    }

    /**
     * The guide covers this view, which must be a container (the window's decor view or a
     * fragment's root); nothing shows over a plain view.
     */
    public void showGuidLayout(View parent, int layoutId, final OnGuideFinishListener listener) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        final ViewGroup container = (ViewGroup) parent;
        final View guide = LayoutInflater.from(parent.getContext()).inflate(layoutId, container, false);
        guide.setClickable(true);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(guide);
                if (listener != null) {
                    listener.onGuideFinishEvent();
                }
            }
        });
        container.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
