package com.dorlerio.kmf.assemblylibrary.component.recyclerView.animation;

import android.animation.Animator;
import android.view.View;

/**
 * To support different types set animations<br></br>
 */

public interface BaseAnimation {

    /**
     * Returns the animators to run on the given item view.
     */
    Animator[] getAnimators(View view);
}
