package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.NewsInfo;

import android.view.View;

/** Tap on a news row (NewsItemView): the view, the row position kept in its tag, the news. */
public interface ItemActionListener {
    void onItemChildAction(View v, int position, NewsInfo newsInfo);
}
