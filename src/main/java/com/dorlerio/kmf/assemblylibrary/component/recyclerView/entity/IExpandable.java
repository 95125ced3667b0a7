/*
 * Lets a list item report and change its expanded state, give its nesting level and expose its
 * child items.
 */
package com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity;

import java.util.List;

/**
 * bean 实现 Expandable 接口后，直接实现/重写 getSubItems<br></br>
 */
public interface IExpandable<T> {

    boolean isExpanded();

    int getLevel();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
