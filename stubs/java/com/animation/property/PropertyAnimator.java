// Stand-in for com.animation.property.PropertyAnimator (origin unknown, in no registry): animates a property of an object through android.animation.ObjectAnimator.
package com.animation.property;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

public class PropertyAnimator {
    private final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    /** With one value the property runs from its current value (read through its getter) to it. */
    public static PropertyAnimator ofInt(Object target, String propertyName, int... values) {
        return new PropertyAnimator(ObjectAnimator.ofInt(target, propertyName, values));
    }

    public PropertyAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
