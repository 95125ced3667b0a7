/*
 * Behaves as a plain ScrollView but logs each intercepted touch event, dispatched key event and
 * handled touch event under the "log_dev" tag, always returning ScrollView's own result.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{

    public CustomScrollView(Context context)
    {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /*
     * it will be called first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        Log.d("log_dev", "onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The entry is logged before super runs, so it appears whether or not the key is consumed.
        Log.d("log_dev", "dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    /*
     * it will be called after onInterceptTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        Log.d("log_dev", "onTouchEvent");
        return super.onTouchEvent(ev);
    }
}
