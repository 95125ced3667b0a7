package com.daldaza.widget.wheel;

/**
 * An OnWheelScrollListener to extend, with nothing done by default.
 */
public abstract class WheelScrollListener implements OnWheelScrollListener {
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }
}
