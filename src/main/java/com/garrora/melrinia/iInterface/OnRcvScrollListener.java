/*
 * Calls the abstract loadMore from the RecyclerView scroll callback whenever a downward scroll
 * leaves the last adapter item visible. Subclasses supply the loading.
 */
package com.garrora.melrinia.iInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView滑动监听
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    private int scrollDistance = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDistance += dy;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager or a subclass of it is checked. With 10 items, loading starts
        // once position 9 is visible and runs again on each later downward scroll event while it
        // stays visible.
        if (dy > 0 && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadMore();
        }
    }

    /** Called when a scroll down brings the list's last item into view. */
    public abstract void loadMore();
}
