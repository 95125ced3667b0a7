package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.BaseDataProvider;

import android.view.View;

/** Taps in the news list views. */
public interface NewsViewClickListener {
    void onClick(View v, BaseDataProvider data);

    void onItemClick(View v, int position, BaseDataProvider data);

    void onItemSelected(View view, int position, BaseDataProvider data);
}
