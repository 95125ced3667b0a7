/*
 * A LinearLayout subclass that adds nothing beyond its single-context constructor.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class DateRecommended extends LinearLayout {
    public DateRecommended(Context context) {
        super(context);
    }
}
