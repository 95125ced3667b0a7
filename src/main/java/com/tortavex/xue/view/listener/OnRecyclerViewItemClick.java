/*
 * Click callbacks that tell normal rows apart from header rows, each by position.
 */
package com.tortavex.xue.view.listener;

public interface OnRecyclerViewItemClick {

    void onItemClick(int position);

    void onHeadItemClick(int position);
}
