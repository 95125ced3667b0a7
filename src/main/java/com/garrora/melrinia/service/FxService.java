/*
 * Shows a floating button in a system-level window for as long as the service runs. onCreate
 * inflates the layout and adds it to the WindowManager. Touches on the button move the window so
 * the button sits centred under the finger, a click shows a toast, and onDestroy removes the
 * window.
 */
package com.garrora.melrinia.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;
import com.daldaza.widget.ToastUtil;

public class FxService extends Service {
    LinearLayout floatLayout;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    Button floatButton;
    public static String sendTextAction = "com.example.sendtext"; //文本消息的Action
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FxService", "oncreat");
        createFloatView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    private void createFloatView() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        Log.i("FxService", "mWindowManager--->" + windowManager);
        // 设置window type
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = 1;
        // A non-focusable window lets key input keep going to the window beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the screen's top-left corner, which
        // matches the raw touch coordinates used below.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置悬浮窗的长得宽
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);
        windowManager.addView(floatLayout, layoutParams);
        floatButton = (Button) floatLayout.findViewById(R.id.float_id);
        // Measuring with unspecified specs gives the button a measured size before any layout
        // pass. The touch handler uses that size to centre the button.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        Log.i("FxService", "Width/2--->" + floatButton.getMeasuredWidth() / 2);
        Log.i("FxService", "Height/2--->" + floatButton.getMeasuredHeight() / 2);
        // 设置监听浮动窗口的触摸移动
        floatButton.setOnTouchListener(new View.OnTouchListener() {

            // Example: a touch at raw (300, 400) on a 100 by 60 button places the window at x 250
            // and y 345.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                layoutParams.x = (int) event.getRawX() - floatButton.getMeasuredWidth() / 2;
                Log.i("FxService", "RawX" + event.getRawX());
                Log.i("FxService", "X" + event.getX());
                // keep the button 25 px above the touch point
                layoutParams.y = (int) event.getRawY() - floatButton.getMeasuredHeight() / 2 - 25;
                Log.i("FxService", "RawY" + event.getRawY());
                Log.i("FxService", "Y" + event.getY());
                // 刷新
                windowManager.updateViewLayout(floatLayout, layoutParams);
                // Returning false leaves the event unconsumed, so the button still detects the tap
                // and the click listener runs.
                return false; 
            }
        });

        floatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.show("onClick", 0);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed only if it was created.
        if (floatLayout != null) {
            windowManager.removeView(floatLayout);
        }
    }

}
