/*
 * Base adapter for lists that grow on scroll: while appending is on, it adds one progress row
 * after the data, and subclasses build and bind the other rows. With a LinearLayoutManager, a
 * scroll that reaches the last item sets loading and calls onLoadMore once; setLoaded must be
 * called after the data arrives before another request can start. A callback with no vertical
 * movement while the end is already visible turns appending off and refreshes the list, which
 * removes the progress row.
 */
package com.tortavex.xue.view.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.view.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 支持下拉加载的adapter的基类，这个类用com.tortavex.xue.view.listener.OnLoadMoreListener 来处理加载逻辑， 需要自己来处理view。
 * 这里仅处理动画逻辑。
 */
public abstract class LoadMoreRecyclerAdapter<D, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    /**
     * Blocks repeated onLoadMore calls until setLoaded clears it.
     */
    private boolean loading;
    /**
     * Replaced on every scroll by the number of laid-out children, so the starting 1 matters only
     * until then.
     */
    private int visibleThreshold = 1;
    private int pastVisibleItem, totalItemCount;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private OnLoadMoreListener onLoadMoreListener;

    private boolean mIsAppending = true;

    protected List<D> mDatalist;

    /**
     * Only a LinearLayoutManager or a subclass of it gets the scroll listener; with other managers
     * onLoadMore is never called. dataList must not be null because the count and view type read
     * its size.
     */
    public LoadMoreRecyclerAdapter(List<D> dataList, RecyclerView recyclerView) {

        mDatalist = dataList;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    visibleThreshold = linearLayoutManager.getChildCount();
                    pastVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: 20 data rows plus the progress row give 21 items; first visible 15
                    // plus 6 children is 21, which is at least 21, so loading starts. dy != 0
                    // limits this to real scrolling.
                    if (isAppending() && !loading
                            && pastVisibleItem + visibleThreshold >= totalItemCount
                            && dy != 0) {
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }

                    // A callback with dy 0 while the end is visible means the whole list fits on
                    // screen. The refresh is posted so the adapter does not change inside
                    // RecyclerView's own scroll or layout pass.
                    if (isAppending() && dy == 0) {
                        if (pastVisibleItem + visibleThreshold >= totalItemCount) {
                            mIsAppending = false;
                            new Handler().post(new Runnable() {
                                @Override public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data, which is only the trailing row added while appending, gets
        // the progress view.
        return position < mDatalist.size() ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            vh = createNormalViewHolder(parent, viewType);
        } else {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bangxue_progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return (VH) vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            bindNormalViewHolder(holder, position);
        }
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // The extra row exists only while appending is on, e.g. 20 items give 21 rows.
        return isAppending() ? mDatalist.size() + 1 : mDatalist.size();
    }

    public boolean isAppending() {
        return mIsAppending;
    }

    public void setIsAppending(boolean isAppending) {
        mIsAppending = isAppending;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for rows to update.
     */
    public void setLoadData(List<D> datalist) {
        mDatalist = datalist;
    }

    protected abstract VH createNormalViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindNormalViewHolder(VH holder, int position);

    //加载动画
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
