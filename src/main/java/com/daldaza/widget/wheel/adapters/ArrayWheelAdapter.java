/*
 * Shows each element of an array as one wheel item. A CharSequence element is shown as it is, any
 * other element by its toString, and a null element as empty text. An index outside the array
 * gives null.
 */
package com.daldaza.widget.wheel.adapters;

import android.content.Context;

/**
 * Wheel items from an array, each shown by its toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as zero items.
        return items == null ? 0 : items.length;
    }
}
