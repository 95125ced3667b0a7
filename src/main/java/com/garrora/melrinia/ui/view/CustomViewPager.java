/*
 * A ViewPager whose swiping can be turned off and which also watches vertical drags, reporting
 * each step of more than 40 pixels down or up to a RefreshCallback. The vertical tracking runs in
 * onInterceptTouchEvent whether or not paging is enabled. When paging is disabled, both touch
 * methods return false so child views keep the gestures. Exceptions from the pager's own touch
 * handling are caught and printed instead of thrown.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garrora.melrinia.listener.RefreshCallback;

/**
 * 自定义ViewPager
 * 可以通过设置PagingEnabled 实现禁止滑动
 */
public class CustomViewPager extends ViewPager {

    /**
     * 回调
     */
    private RefreshCallback listener;
    /**
     * 上次滑倒的高度
     */
    private float lastY;

    private boolean pagingEnabled = true;

    /**
     * 触发上下滑动回调的最小距离
     */
    private static final int MIN_DISTANCE_TO_CHANGED_INDEX = 40;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 防止拦截子view的事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getY();
                    // The move must exceed 40 pixels, and lastY moves to the current point after
                    // each report, so a long drag fires repeatedly. From y=0, moves to 41 and then
                    // 82 give two onRefresh(true) calls, while a move to exactly 40 gives none.
                    if (currentY - lastY > MIN_DISTANCE_TO_CHANGED_INDEX) {
                        // 下滑
                        if (listener != null) {
                            listener.onRefresh(true);
                        }
                        lastY = event.getY();
                    } else if (currentY - lastY < -MIN_DISTANCE_TO_CHANGED_INDEX) {
                        // 上滑
                        if (listener != null) {
                            listener.onRefresh(false);
                        }
                        lastY = event.getY();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once the pager itself starts intercepting, later moves go to onTouchEvent and are no
        // longer tracked here.
        if (this.pagingEnabled) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 防止拦截子view的事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否滑动
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setListenner(RefreshCallback listenner) {
        listener = listenner;
    }
}
