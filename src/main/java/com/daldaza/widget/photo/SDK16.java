/*
 * Runs the action on the view's next animation frame; View.postOnAnimation requires API level 16.
 */
package com.daldaza.widget.photo;

import android.view.View;

public class SDK16 {
	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
