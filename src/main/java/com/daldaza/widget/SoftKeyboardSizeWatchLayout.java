/*
 * Detects the soft keyboard from layout passes. On every global layout it reads the window's
 * visible frame and keeps the largest bottom edge seen as the keyboard-closed position. The gap
 * between that edge and the current bottom is taken as the keyboard height. Listeners hear only
 * when the height changes: OnSoftPop with the height while it is positive, and OnSoftClose when it
 * falls to zero.
 */
package com.daldaza.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page root that notices the soft keyboard opening and closing (the visible part of the window
 * shrinking below its first height) and tells its listeners the keyboard's height.
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public interface OnResizeListener {
        void OnSoftPop(int softKeyboardHeight);

        void OnSoftClose();
    }

    private final List<OnResizeListener> listeners = new ArrayList<>();
    /**
     * Only ever grows, so it holds the lowest visible bottom edge seen so far.
     */
    private int fullBottom = 0;
    /**
     * Starts at -1 so the first layout, with a height of 0, still counts as a change and sends
     * OnSoftClose.
     */
    private int lastHeight = -1;
    private boolean softKeyboardPop = false;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Reads the frame from the activity's decor view when the context leads to an
                // activity, and from this view otherwise.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                } else {
                    getWindowVisibleDisplayFrame(r);
                }
                if (r.bottom > fullBottom) {
                    fullBottom = r.bottom;
                }
                // For example, fullBottom 2000 and a visible bottom of 1200 give a keyboard height
                // of 800 px.
                int height = fullBottom - r.bottom;
                if (height == lastHeight) {
                    return;
                }
                lastHeight = height;
                softKeyboardPop = height > 0;
                // Loops over a copy, so a listener can add listeners during its callback without
                // breaking the loop.
                for (OnResizeListener l : new ArrayList<>(listeners)) {
                    if (softKeyboardPop) {
                        l.OnSoftPop(height);
                    } else {
                        l.OnSoftClose();
                    }
                }
            }
        });
    }

    public void addOnResizeListener(OnResizeListener listener) {
        listeners.add(listener);
    }

    public boolean isSoftKeyboardPop() {
        return softKeyboardPop;
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested ContextWrappers, such as a themed wrapper, until it reaches an Activity;
        // it returns null when none is found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
