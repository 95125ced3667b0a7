/*
 * Wraps an Android PopupWindow around a content view that is set up through the nested builder.
 * The builder writes the focus and outside-touch flags straight into a private instance. create()
 * then runs build(), which measures the view with no size limit, records that size and only then
 * makes the PopupWindow. Before create() has run, showAsDropDown and dissmiss do nothing, because
 * the window is still null. getWidth and getHeight give the recorded size, which a caller can use
 * to work out offsets before showing.
 */
package com.daldaza.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a view, made with a builder; it is as big as its view measures.
 */
public class CustomPopWindow {

    /**
     * Null until build() runs, which is why showAsDropDown and dissmiss both check it.
     */
    private PopupWindow mPopupWindow;
    private View mContentView;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    /**
     * Measured once in build(), so a later change to the content view's size does not reach these
     * fields.
     */
    private int mWidth;
    private int mHeight;

    private CustomPopWindow() {
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns this so calls can be chained.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void dissmiss() {
        // The isShowing check makes a call on a hidden window a no-op.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Needs setView to have been called first, because the content view is measured right away.
     */
    private void build() {
        // The UNSPECIFIED constant is 0, the same as makeMeasureSpec(0, UNSPECIFIED), so the view
        // measures at its natural size in both directions.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mWidth = mContentView.getMeasuredWidth();
        mHeight = mContentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mFocusable);
        // Colour 0 is fully transparent ARGB, so the popup shows only its content view.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
    }

    public static class PopupWindowBuilder {
        /**
         * The builder owns this one instance, and each setter changes it directly.
         */
        private final CustomPopWindow mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new CustomPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mWindow.mOutsideTouchable = touchable;
            return this;
        }

        public CustomPopWindow create() {
            mWindow.build();
            return mWindow;
        }
    }
}
