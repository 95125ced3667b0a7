/*
 * Schedules a runnable against a view: from Jelly Bean on it hands off to AnimationPostHelper, and
 * on older versions it posts the runnable with a 16 ms delay, about one frame at 60 fps.
 */
package com.garrora.melrinia.ui.view;

import android.os.Build;
import android.view.View;

/**
 *  
 * 兼容Android 4.1.X以下的view动画操作类
 * 
 * 
 */
public class ViewPostHelper {

	public static void postCompat(View view, Runnable runnable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			AnimationPostHelper.runOnAnimation(view, runnable);
		} else {
			// 4.1之前的系统延迟一帧执行
			view.postDelayed(runnable, 16L);
		}
	}

}
