/*
 * Keeps input fields visible above the soft keyboard in full-screen activities, where the window
 * is not resized for the keyboard. Each assistActivity call attaches a global-layout listener to
 * the first child of the activity's content frame. On every layout pass the listener compares the
 * bottom of the visible window area with the last value it saw. When that changes, it resizes the
 * child to fit above the keyboard, or back to full height. Call it after setContentView, because
 * the content frame must already have a child.
 */
package com.daldaza.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决全屏模式下弹出软键盘挡住输入框问题
 */

public class SoftHideKeyBoardUtil {

    private  View mChildOfContent;
    /**
     * Visible-frame bottom recorded at the last resize. It starts at 0, so the first layout pass
     * always resizes.
     */
    private  int usableHeightPrevious;
    private  FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Extra pixels subtracted from the height while the keyboard is shown, for a notch or cutout.
     */
    private  int mCutoutHeight;

    /**
     * 全屏模式下，软键盘挡住输入框的处理
     *
     * @param activity 界面
     */
    private SoftHideKeyBoardUtil(Activity activity) {
        this(activity,0);
    }

    /**
     * 全屏模式下，软键盘挡住输入框的处理，并扣除刘海高度
     *
     * @param activity 界面
     * @param cutoutHeight  刘海点高度
     */
    private SoftHideKeyBoardUtil(Activity activity, int cutoutHeight) {
        mCutoutHeight = cutoutHeight;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Before setContentView this child is null, and adding the listener would throw.
        mChildOfContent = content.getChildAt(0);

        // The listener keeps this instance reachable from the view tree, so the caller need not
        // hold a reference. It is never removed.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // The root view height is the full window height. A gap above 100 pixels to the
            // visible bottom counts as the keyboard being shown. Example: root 2000, visible
            // bottom 1200 and cutout 80 give a difference of 800 and a height of 2000 - 800 - 80 =
            // 1120.
            int heightSub = mChildOfContent.getRootView().getHeight();
            int heightDifference = heightSub - usableHeightNow;
            if (heightDifference > 100) {
                //键盘可见的情况
                frameLayoutParams.height = heightSub - heightDifference - mCutoutHeight;
            } else {
                //键盘不可见的情况
                frameLayoutParams.height = heightSub;
            }
            //重新布局
            mChildOfContent.requestLayout();
            // The stored value changes only when a resize happens, so the layout pass that
            // requestLayout triggers finds an equal value and leaves the height alone.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // The frame's bottom is used rather than its height, so the area above the frame's top
        // also counts as usable.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        //以可见区域的底部作为可用高度
        return r.bottom;
    }

    /**
     * 辅助Activity全屏模式，软键盘导致的输入框被挡的bug
     *
     * @param activity activity
     */
    public static void assistActivity(Activity activity) {
        // The instance is not returned; it stays alive through the listener it registers.
        new SoftHideKeyBoardUtil(activity);
    }

    /**
     * 辅助顶部刘海Activity的全屏模式，软键盘导致的输入框被挡的bug
     *
     * @param activity      activity
     * @param notchHeight 刘海屏高度
     */
    public static void assistActivity(Activity activity, int notchHeight){
        new SoftHideKeyBoardUtil(activity,notchHeight);
    }
}
