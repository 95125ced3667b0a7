/*
 * Callback reporting the int position of a clicked item.
 */
package com.melrinia.kylearn.ui.ilistenter;

public interface ItemClickPositionListener {
    void itemClickPositionListener(int position);
}
