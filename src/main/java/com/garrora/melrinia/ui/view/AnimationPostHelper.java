/*
 * Runs a runnable on the view's next animation frame via postOnAnimation, available from API 16.
 */
package com.garrora.melrinia.ui.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class AnimationPostHelper
{

	public static void runOnAnimation(View view, Runnable run)
	{
		view.postOnAnimation(run);
	}

}
