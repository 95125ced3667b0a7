// Stand-in for ListViewAnimations, old com.haarman package (served only as com.nhaarman): rows grow to full size the
// first time they are shown.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;

public class ScaleInAnimationAdapter extends AnimationAdapter {

    private static final float FROM_SCALE = 0.8f;

    public ScaleInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.SCALE_X, FROM_SCALE, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, FROM_SCALE, 1f)};
    }
}
