/*
 * Builds a horizontal row with a spinner and a line of text that SmartRefreshLayout drives through
 * RefreshInternal. onStateChanged sets the text that the subclass's textFor chooses for the new
 * state. onStartAnimator shows the spinner and onFinish hides it again. The drag and move
 * callbacks are left empty, because the view only translates with the content.
 */
package com.daldaza.widget.refresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The app's refresh header and footer: a spinner beside a line of text that says what the pull
 * will do and how it ended.
 */
abstract class RefreshTextView extends LinearLayout implements RefreshInternal {

    protected final TextView mTitle;
    protected final ProgressBar mProgress;

    RefreshTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // Converts dp to pixels. At density 2.0, 16dp of padding gives 32px and the 20dp spinner
        // is 40x40px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        // Hidden until onStartAnimator, so the spinner does not show while the user is only
        // pulling.
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setTextColor(0xFF999999);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap between spinner and text is half the padding, 8dp.
        lp.leftMargin = padding / 2;
        addView(mTitle, lp);
    }

    /**
     * The text resource for a state, 0 to keep the current text.
     */
    protected abstract int textFor(RefreshState state);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the view move with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The first color, if any, sets the background; the second sets the text color.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(View.GONE);
        // The spinner is hidden whether the refresh succeeded or not. The returned value is the
        // delay, in milliseconds, that the layout waits before closing the view.
        return 300;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        int text = textFor(newState);
        // A 0 from textFor keeps the current text.
        if (text != 0) {
            mTitle.setText(text);
        }
    }
}
