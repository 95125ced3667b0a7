/*
 * Detects the soft keyboard by watching how far the Activity window's visible frame shrinks on
 * each layout pass, and tells registered listeners when the keyboard appears or goes. The first
 * layout's visible bottom is taken as the full height, so the view must first be laid out with the
 * keyboard hidden. The context must be an Activity.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    private boolean keyboardShown = false;
    private int fullHeight = 0;
    /**
     * -1 marks that no layout has run yet, so the first pass only records a baseline and sends no
     * event.
     */
    private int previousHeightDiff = -1;
    private int heightDiff = -1;
    private List<KeyboardStateListener> listeners;
    private Context context;

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ((Activity) SoftKeyboardSizeWatchLayout.this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (fullHeight == 0) {
                    fullHeight = r.bottom;
                }
                // For example, a full height of 1920 and a visible bottom of 1100 give 820, which
                // is passed on as the keyboard size.
                heightDiff = fullHeight - r.bottom;
                // Listeners hear only changes, so repeated layouts with the same difference are
                // ignored; a difference of zero or less counts as hidden.
                if (heightDiff != previousHeightDiff && previousHeightDiff != -1) {
                    if (heightDiff > 0) {
                        keyboardShown = true;
                        if (listeners != null)
                            for (KeyboardStateListener l : listeners)
                                l.onKeyboardShown(heightDiff);
                    } else {
                        keyboardShown = false;
                        if (listeners != null)
                            for (KeyboardStateListener l : listeners)
                                l.onKeyboardHidden();
                    }
                }
                previousHeightDiff = heightDiff;
            }
        });
    }

    /**
     * Listeners are called in the order added, and a listener added twice is called twice.
     */
    public void addKeyboardListener(KeyboardStateListener listener) {
        if (listeners == null)
            listeners = new ArrayList<KeyboardStateListener>();
        listeners.add(listener);
    }

    public interface KeyboardStateListener {
        public void onKeyboardShown(int keyboardSize);

        public void onKeyboardHidden();
    }

}
