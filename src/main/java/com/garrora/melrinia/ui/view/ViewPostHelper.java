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

	public static void postCompat(View paramView, Runnable paramRunnable) {
		// API 16 is Android 4.1. Older versions wait 16 ms, about one frame at 60 fps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			AnimationPostHelper.runOnAnimation(paramView, paramRunnable);
		} else {
			// 4.1之前的系统延迟一帧执行
			paramView.postDelayed(paramRunnable, 16L);
		}
	}

}
