package com.garrora.melrinia.iInterface;

import android.support.v7.widget.RecyclerView;

/**
 * recyclerView滑动监听
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    private int scrollDistance = 0;

}
