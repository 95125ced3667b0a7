package com.daldaza.widget.wheel;

/**
 * An OnWheelChangedListener to extend, with nothing done by default.
 */
public abstract class WheelChangedListener implements OnWheelChangedListener {
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
