/*
 * Event carrying the selected tab index of the learning screen, expected to be TAB_LEARN (0) or
 * TAB_COURSE (1).
 */
package com.melrinia.kybaseapp.model.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 学习界面选中的tab位置，不包括tab的view
 */
public class LearnTabPositionEvent {
    public static final int TAB_LEARN = 0;
    public static final int TAB_COURSE = 1;

    public LearnTabPositionEvent(int value) {
        this.value = value;
    }

    /**
     * Source-only marker annotation that lists no values, so value is not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LEARN_TAB_POSITION {

    }

    public int value;
}
