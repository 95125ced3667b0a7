package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.BaseDataProvider;

import android.view.View;

/** Taps in the news list views; the item views take it as their ItemClickListener. */
public interface NewsViewClickListener extends ItemClickListener {
    void onItemSelected(View view, int position, BaseDataProvider data);
}
