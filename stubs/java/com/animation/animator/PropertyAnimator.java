// Stand-in for com.animation.animator.PropertyAnimator (origin unknown, in no registry): animates a property of an object through android.animation.ObjectAnimator.
package com.animation.animator;

import android.animation.ObjectAnimator;

public class PropertyAnimator {
    private final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    /** With one value the property runs from its current value (read through its getter) to it. */
    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }
}
