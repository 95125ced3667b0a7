/*
 * Adds nothing to PopupWindow.
 */
package com.garrora.melrinia.widget;

import android.widget.PopupWindow;

public class SelectCityPopupWindow extends PopupWindow {
}
