package com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity;

/**
 * Bean of multiple item types, needs to implement this interface<br></br>
 */

public interface MultiItemEntity {
    /**
     * Returns the item type this bean is shown with in a multi-type list.
     */
    int getItemType();
}
