/*
 * A Scroller whose every scroll lasts a fixed 500 ms, whatever duration the caller asks for.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
	
	private int duration = 500 ;
	
    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, and the field's value is used instead.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument call would use the Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
