package com.tortavex.xue.presenter.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a root view for the soft keyboard: the keyboard counts as shown when it hides more than
 * a quarter of the root's height. The listener hears each change once.
 */
public class SoftKeyBoardState {

    public interface OnSoftKeyBoardStateChangeListener {
        void onChange(boolean isShow);
    }

    private final View mRootView;
    private boolean mIsShow;
    private OnSoftKeyBoardStateChangeListener mListener;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mRootView.getWindowVisibleDisplayFrame(visible);
            int height = mRootView.getRootView().getHeight();
            boolean show = height > 0 && height - visible.bottom > height / 4;
            if (show != mIsShow) {
                mIsShow = show;
                if (mListener != null) {
                    mListener.onChange(show);
                }
            }
        }
    };

    public SoftKeyBoardState(View rootView, boolean isShow) {
        mRootView = rootView;
        mIsShow = isShow;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setOnSoftKeyBoardStateChangeListener(OnSoftKeyBoardStateChangeListener listener) {
        mListener = listener;
    }

    /** Stops watching. */
    public void release() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mListener = null;
    }
}
