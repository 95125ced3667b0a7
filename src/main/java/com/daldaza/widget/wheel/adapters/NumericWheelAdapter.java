/*
 * Shows the whole numbers from minValue to maxValue inclusive, one per item, with index 0 showing
 * minValue.
 */
package com.daldaza.widget.wheel.adapters;

import android.content.Context;

/**
 * Wheel items of the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // For example, min 5 and max 9 give 9-5+1 = 5 items, and index 2 shows 7; a max below the
        // min gives 0 items.
        return Math.max(0, maxValue - minValue + 1);
    }
}
