/*
 * Generic click callback that also delivers the clicked item, typed as T.
 */
package com.melrinia.kynews.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener2<T> {
    void onItemClick(View view , int position,T model);
}
