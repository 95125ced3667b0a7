package com.daldaza.widget.wheel;

/**
 * Hears a tap on an item of a WheelView.
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
