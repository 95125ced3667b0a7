/*
 * Shows an overlay window with a draggable button on top of other apps, and puts the "url" extra
 * of a matching broadcast on that button. onCreate stores the static context and instance first,
 * because initFloatWindow reads them through getInstance(). The window is built before the
 * receiver is registered, so floatView is already set when a broadcast arrives. The touch listener
 * and the receiver share the layoutParams, windowManager and floatView fields.
 */
package com.garrora.melrinia;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.service.FxService;
import com.garrora.melrinia.utils.HuanXinManager;

public class DemoApplication extends Application {
	private static DemoApplication instance;
	public static Context appContext;
	public static String sendTextAction = "com.example.sendtext";
	public final String PREF_USERNAME = "username";
	/**
	 * Holds the last received "url" extra; it stays null until a matching broadcast arrives.
	 */
	public static String currentUrl;

	public static String displayText = "";

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		instance = this;
		// This must run after instance is assigned, because it calls getInstance().
		initFloatWindow();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (FxService.sendTextAction.equals(intent.getAction())) {
					currentUrl = intent.getStringExtra("url");
					floatView.setText(currentUrl);

					ToastUtils.showToast("收到调试信息广播", Toast.LENGTH_SHORT);
				}
			}
		};
		IntentFilter filter = new IntentFilter(FxService.sendTextAction);
		filter.setPriority(1000);

		registerReceiver(receiver, filter);

		helper.init(appContext);
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public static HuanXinManager helper = new HuanXinManager();

	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	TextView floatView;
	LinearLayout floatLayout;

	private void initFloatWindow() {
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getInstance().getSystemService(
				Context.WINDOW_SERVICE);
		Log.i("FxService", "mWindowManager--->" + windowManager);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
		layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		layoutParams.x = 0;
		layoutParams.y = 0;

		// 设置悬浮窗口长宽数据
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getInstance());
		// 获取浮动窗口视图所在布局
		floatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout,
				null);
		// 添加浮动窗口布局
		windowManager.addView(floatLayout, layoutParams);

		// The view is found after the layout is added and is kept as a TextView, so only its text
		// and touch methods are used.
		floatView = (Button) floatLayout.findViewById(R.id.float_id);

		// Measuring with UNSPECIFIED gives the button's natural size before layout, which the drag
		// code below uses to centre the button under the finger.
		floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		Log.i("FxService",
				"Width/2--->" + floatView.getMeasuredWidth() / 2);
		Log.i("FxService",
				"Height/2--->" + floatView.getMeasuredHeight() / 2);
		// 设置监听浮动窗口的触摸移动
		floatView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				layoutParams.x = (int) event.getRawX()
						- (floatView.getMeasuredWidth() / 2);
				Log.i("FxService", "RawX" + event.getRawX());
				Log.i("FxService", "X" + event.getX());
				// 25为状态栏的高度
				layoutParams.y = (int) event.getRawY()
						- (floatView.getMeasuredHeight() / 2) - 25;
				Log.i("FxService", "RawY" + event.getRawY());
				Log.i("FxService", "Y" + event.getY());
				// 刷新
				windowManager.updateViewLayout(floatLayout, layoutParams);
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs after the window is moved.
				return false;
			}
		});
	}

}
