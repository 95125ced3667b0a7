/*
 * Callbacks for dragging items by position: drag start and drop return a boolean, and moves report
 * both positions.
 */
package com.example.qzplatformuni.view;

public interface OnItemChangeListener {

    /**
     * 开始拖动某position
     */
    boolean onItemDrag(int position);

    /**
     * 停止拖动某position
     */
    boolean onItemDrop(int position);

    /**
     * 拖动过程中 position1--position2变化
     */
    void onItemMoved(int position1, int position2);
}
