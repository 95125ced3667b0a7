/*
 * Single-method callback that reports which list view and position were clicked.
 */
package com.melrinia.kynews.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
