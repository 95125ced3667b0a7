/*
 * Watches touches passing through this layout and reports a tap when the finger lifts within 5
 * pixels of where it went down. It reports a double tap when two downs arrive less than 200 ms
 * apart. Interception is left to RelativeLayout, so children still receive every event.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomTouchLayout extends RelativeLayout{
    /**
     * Truncated time of the previous down; int subtraction still gives small gaps correctly, and
     * the >= 0 test rejects negative ones.
     */
    int preClick = 0;
    private int mFirstX, mFirstY; //第一次按下的坐标
    private int mEventX, mEventY;
    public CustomTouchLayout(Context context){
        super(context);
    }
    public CustomTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * mCustomClick must be set before any touch arrives, as both callbacks run without a null
     * check. The second tap of a double tap still reports onClick on lift.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mFirstX = (int) ev.getX();
            mFirstY = (int) ev.getY();
            Log.e("test",mFirstX+"");
            int time = (int)System.currentTimeMillis();
            if (time - preClick < 200 && time - preClick>=0) {
                Log.e("time",( time - preClick)+"");
                mCustomClick.onDoubleClick();
            }
            preClick = time;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Log.e("test",ev.getX()+"");
            if (Math.abs(mFirstX - (int) ev.getX()) < 5 && Math.abs(mFirstY - (int) ev.getY()) < 5)
                mCustomClick.onClick();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCustomClick(CustomClick customClick){
        this.mCustomClick = customClick;
    }
    private CustomClick mCustomClick;
    public interface CustomClick{
        void onClick();
        void onDoubleClick();
    }

}
