/*
 * Callback contract for news screens: each of its four methods hands the listener the clicked view
 * or position along with the data item, typed as BaseDataProvider.
 */
package com.melrinia.kynews.listener;

import android.view.View;

import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.ui.adapter.NewsTypeAdapter;
import com.melrinia.kynews.ui.view.NewsColumnView;

public interface OnNewsViewClick {
    void onTypeClick(BaseDataProvider model, NewsTypeAdapter adapter, NewsColumnView columnView, int position);

    void onItemClick(View view, int position, BaseDataProvider data);

    void onRecyclerViewItemClick(View view, int position, BaseDataProvider data);

    void onClick(View view, BaseDataProvider data);
}
