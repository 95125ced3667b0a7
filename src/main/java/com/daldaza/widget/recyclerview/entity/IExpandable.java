package com.daldaza.widget.recyclerview.entity;

import java.util.List;

/**
 * Item that owns its ordered sub items and keeps its own expanded flag.
 */
public interface IExpandable<T> {
    /**
     * Get the level of current item. <p>
     * You should indicate the level of current item by different value.
     * Usually the top level is 0, then increased in order.
     * For example:
     * If the first level node is 0, the second level node is 1.
     */
    int getLevel();

    /**
     * All the sub items of the current item in order.
     */
    List<T> getSubItems();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
