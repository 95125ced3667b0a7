package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.BaseDataProvider;

import android.view.View;

/** Taps on a news item view: the view with its item, or a row of its list with the row's item. */
public interface ItemClickListener {
    void onClick(View v, BaseDataProvider data);

    void onItemClick(View v, int position, BaseDataProvider data);
}
