/*
 * Extends MediaController but replaces its showing logic with its own flag and the visibility of a
 * toolbar and a bottom view. show sets the flag and reveals both views. hide clears the flag,
 * hides both, and also hides and forgets each view registered through showOnce. Until
 * setSupportActionBar attaches the views, show and hide only change the flag.
 */
package com.garrora.glo.live.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class GLOMediaController extends MediaController implements GLOIMediaController {


    /**
     * Reported by isShowing. Only show sets it and only hide clears it.
     */
    private boolean isShowing = false;
    /**
     * Views made visible by showOnce, which the next hide turns off and forgets.
     */
    private ArrayList<View> mShowOnceArray=new ArrayList<>();
    private Toolbar mActionBar;
    private View bottomView;

    public GLOMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GLOMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public GLOMediaController(Context context) {
        super(context);
    }

    /**
     * Both views are immediately matched to the current flag, so attaching them while showing
     * keeps them visible. Neither argument may be null.
     */
    public void setSupportActionBar(Toolbar actionBar, View bottom) {
        bottomView=bottom;
        mActionBar = actionBar;
        if (isShowing()) {
            mActionBar.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            mActionBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    public void initView() {

    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void show() {
        isShowing = true;
        // Only the toolbar is checked, because bottomView is assigned alongside it in
        // setSupportActionBar.
        if (mActionBar != null) {
            mActionBar.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(int timeout) {
        // The timeout is ignored, so the controls stay visible until hide is called.
        show();
    }

    @Override
    public void showOnlyTop() {
        // Leaves the flag unchanged, so isShowing still reports whatever it was before.
        if (mActionBar != null) {
            mActionBar.setVisibility(View.VISIBLE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        isShowing=false;
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
        for(View view:mShowOnceArray){
            view.setVisibility(View.GONE);
        }
        // Clearing the list stops a later hide from touching these views again.
        mShowOnceArray.clear();
    }

    @Override
    public void showOnce(View view) {
        mShowOnceArray.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }
}
