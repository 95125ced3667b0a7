package com.weldera.wheel;

/**
 * 改变于老的，新的item值<br>
 * Wheel changed listener interface. The onChanged() method is called whenever
 * current wheel positioned is changed
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
