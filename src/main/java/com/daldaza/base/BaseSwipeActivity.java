/*
 * Lets an activity be closed by a swipe: the window gets a transparent background, a
 * SwipeBackLayout is attached after creation, and finish() becomes two steps, the first running
 * the swipe-out scroll and a later call really finishing.
 */
package com.daldaza.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.daldaza.widget.swipe.SwipeBackLayout;

/**
 * Activity that can be closed by swiping from the edge of the screen.
 *
 */
public abstract class BaseSwipeActivity extends NewBaseActivity {

    private boolean finishPending;
    private boolean swipeEnabled = true;
    private SwipeBackLayout swipeLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // transparent window background, no decor view background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        // Built after super.onCreate, so the subclass init hooks run before this layout exists.
        swipeLayout = new SwipeBackLayout(this);
        setEdgeSizeRatio(1.0f);
    }

    public void setEdgeSizeRatio(float ratio) {
        Display display = getWindowManager().getDefaultDisplay();
        // Edge width is the display width times ratio: a 1080 px display at 0.5 gives 540; the
        // default 1.0 covers the whole width.
        swipeLayout.setEdgeSize((int) (display.getWidth() * ratio));
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeLayout.attachToActivity(this);
    }

    @Override
    public View findViewById(final int id) {
        View v = super.findViewById(id);
        if (v == null) {
            return swipeLayout.findViewById(id);
        }
        return v;
    }

    public void swipeToFinish() {
        swipeLayout.scrollToFinishActivity();
    }

    public void finishActivity() {
        super.finish();
    }

    @Override
    public void finish() {
        // With swipe enabled, the first call only starts the scroll and sets finishPending; the
        // next call clears the flag and finishes for real.
        if (!swipeEnabled || finishPending) {
            finishPending = false;
            finishActivity();
        } else {
            swipeToFinish();
            finishPending = true;
        }
    }
}
