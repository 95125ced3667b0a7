package com.dorlerio.kmf.servicegrouplibrary.view.pullextend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A header or footer of a PullExtendLayout: it shows the view that createLoadingView builds and
 * follows the pull through its states.
 */
public abstract class ExtendLayout extends FrameLayout implements IExtendLayout {

    private State state = State.NONE;

    public ExtendLayout(Context context) {
        this(context, null);
    }

    public ExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View loadingView = createLoadingView(context, attrs);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindView(loadingView);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == State.RESET) {
            onReset();
        } else if (state == State.arrivedListHeight) {
            onArrivedListHeight();
        }
    }

    /** Height at which the content is fully shown. */
    public abstract int getContentHeight();

    /** Height the layout may be pulled to. */
    public abstract int getMaxHeight();

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    protected abstract void bindView(View rootView);

    protected abstract void onReset();

    protected abstract void onArrivedListHeight();
}
