/*
 * Callback contract that receives the position of a clicked list item.
 */
package com.daldaza.widget.recyclerview;

public interface KYRecyclerItemClickListener {
    void onItemClick(int position);
}
