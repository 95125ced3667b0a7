/*
 * Lets a list item report its view type as an int.
 */
package com.daldaza.widget.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
