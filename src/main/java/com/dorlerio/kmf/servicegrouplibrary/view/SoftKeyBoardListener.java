/*
 * Detects the soft keyboard showing or hiding by watching the visible height of an activity's
 * window. The constructor registers a global layout listener on the decor view, which compares
 * each visible frame height with the last stored one and calls the listener with the change in
 * pixels when the difference exceeds 200.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 键盘监听
 */
public class SoftKeyBoardListener {
    private View rootView;//activity的根视图
    /**
     * 0 means no baseline yet; the first layout pass only records the height.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }

            //根视图显示高度变小超过200，可以看作软键盘显示了
            if (rootViewVisibleHeight - visibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
                return;
            }

            //根视图显示高度变大超过200，可以看作软键盘隐藏了
            if (visibleHeight - rootViewVisibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    /**
     * 设置键盘状态监听
     *
     * @param listener 监听事件
     */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        // May be null or set later; events while it is null still update the baseline but call
        // nothing.
        this.onSoftKeyBoardChangeListener = listener;
    }

    /**
     * 键盘状态监听
     */
    public interface OnSoftKeyBoardChangeListener {

        /**
         * 键盘显示
         *
         * @param height 高度
         */
        void keyBoardShow(int height);

        /**
         * 键盘隐藏
         *
         * @param height 高度
         */
        void keyBoardHide(int height);
    }
}
