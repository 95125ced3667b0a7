/*
 * Single callback reporting which position became selected while looping.
 */
package com.tortavex.xue.view.listener;

public interface LoopScrollListener {
    void onItemSelect(int position);
}
