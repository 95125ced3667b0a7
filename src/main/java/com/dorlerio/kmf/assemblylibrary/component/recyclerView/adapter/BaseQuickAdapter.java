/*
 * Maps RecyclerView adapter positions onto a data list plus optional extra rows, and binds item
 * rows through the subclass's convert. All header views share one vertical LinearLayout that
 * counts as a single row; the footer views do the same. The empty view sits in a FrameLayout that
 * is shown only while the data is empty. getItemCount, getItemViewType and onBindViewHolder all
 * turn an adapter position into a data index by subtracting the header row. Load-more is a status
 * machine shared by bindLoadMore and the loadMore calls. Binding the last row in the default
 * status switches it to loading and posts the listener call; the caller then reports complete, end
 * or fail.
 */
package com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.IExpandable;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.loadmore.LoadMoreView;
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses bind one item in convert(holder, item, position)
 * (position is the item's index in the data). Rows, in order: the header views, the items (or
 * the empty view while there are none), the footer views and, once a load-more listener is set
 * and enabled, the load-more row, which asks the listener for the next page when it comes into
 * view. Items that are IExpandable can be expanded and collapsed in place.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types for the extra rows. Item types from getDefItemViewType must differ from
     * these four, or onCreateViewHolder builds that extra row instead of the item.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * The constructor and setNewData keep the caller's list itself, and addData, expand and
     * collapse change it in place.
     */
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    /**
     * True from the moment a page is asked for until a loadMore call arrives; while true, later
     * binds do not ask again.
     */
    private boolean mLoading;
    private final LoadMoreView mLoadMoreView = new SimpleLoadMoreView();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList, so mData is never null.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        // Layout id 0 suits subclasses that override getLayoutId, such as the multi-type adapter.
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // New data resets load-more, so the next bind of the last row may ask for a page again.
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // An empty or null collection changes nothing and causes no refresh.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    // ---- header, footer, empty view

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // All headers share one LinearLayout, made with the first header's context.
            mHeaderLayout = newLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
        // Returns the header's index inside the layout (0 for the first header, 1 for the second),
        // which is not an adapter position.
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        // Skips the refresh when there are no footers to remove.
        if (getFooterLayoutCount() > 0) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        // However many views are added, the headers take one adapter row, or none while the layout
        // is empty.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** The empty view fills the list. */
    public void setEmptyView(View emptyView) {
        setEmptyView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The empty view is only as high as its content. */
    public void setEmptyViewWRAPCONTENT(View emptyView) {
        setEmptyView(emptyView, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private void setEmptyView(View emptyView, int height) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        // Uses RecyclerView.LayoutParams because this FrameLayout becomes the row view; the height
        // decides whether it fills the list or wraps its content.
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
        }
        // Only one empty view is kept; a new one replaces the old.
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private int getEmptyViewCount() {
        // The empty row is counted only when an empty view is set and the data is empty.
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private LinearLayout newLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    // ---- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
        // Setting a listener turns load-more on and clears any pending load.
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setEnableLoadMore(boolean enable) {
        // Compares the row count before and after, so the list refreshes only when the load-more
        // row appears or disappears.
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** The page asked for has arrived; the next one may be asked for. */
    public void loadMoreComplete() {
        finishLoading(LoadMoreView.STATUS_DEFAULT);
    }

    /** There are no more pages: the row says so and asks for nothing more. */
    public void loadMoreEnd() {
        finishLoading(LoadMoreView.STATUS_END);
    }

    public void loadMoreFail() {
        finishLoading(LoadMoreView.STATUS_FAIL);
    }

    private void finishLoading(int status) {
        // Clearing mLoading lets a later bind ask again, but only in the default status;
        // bindLoadMore asks for nothing in the END or FAIL status.
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(status);
        if (getLoadMoreViewCount() > 0) {
            // When counted, the load-more row is always the last row, because it requires
            // non-empty data and so no empty row; only that row is redrawn.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getLoadMoreViewCount() {
        // An empty list gets no load-more row, so empty data never starts paging.
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    // ---- expandable items

    /** Shows the sub items of the IExpandable item at this adapter position; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        // Subtracts the header row to get the data index; a position outside the data gives null,
        // and so a result of 0.
        T item = getItem(position - getHeaderLayoutCount());
        // An item that is not expandable or is already expanded is left unchanged, and 0 is
        // returned.
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            // Sub items go right after the parent in mData. With one header row, a parent at
            // position 3 is index 2, so its subs are inserted from index 3 and announced from
            // position 4.
            mData.addAll(position - getHeaderLayoutCount() + 1, subItems);
            notifyItemRangeInserted(position + 1, count);
        }
        // Redraws the parent so it can show its new state.
        notifyItemChanged(position);
        return count;
    }

    /** Hides the sub items (and their open sub items) of the item at this adapter position. */
    public int collapse(int position) {
        T item = getItem(position - getHeaderLayoutCount());
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        // Counted before setExpanded(false), because shownChildren counts only while the item is
        // still expanded.
        int count = shownChildren((IExpandable) item);
        ((IExpandable) item).setExpanded(false);
        int from = position - getHeaderLayoutCount() + 1;
        // The end is clamped to the list's size so subList stays in range.
        mData.subList(from, Math.min(from + count, mData.size())).clear();
        notifyItemRangeRemoved(position + 1, count);
        notifyItemChanged(position);
        return count;
    }

    /**
     * Counts the rows under an expanded item, recursing into expanded sub items and marking each
     * expandable sub collapsed. For example, 2 subs where the first is expanded with 3 plain subs
     * gives 1 + 3 + 1 = 5.
     */
    private int shownChildren(IExpandable item) {
        List<?> subItems = item.getSubItems();
        int count = 0;
        if (item.isExpanded() && subItems != null) {
            for (Object sub : subItems) {
                count++;
                if (sub instanceof IExpandable) {
                    count += shownChildren((IExpandable) sub);
                    ((IExpandable) sub).setExpanded(false);
                }
            }
        }
        return count;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // While the empty row shows, it takes the place of both the items and the load-more row;
        // the header and footer rows stay.
        int empty = getEmptyViewCount();
        return getHeaderLayoutCount() + (empty > 0 ? empty : mData.size()) + getFooterLayoutCount()
                + (empty > 0 ? 0 : getLoadMoreViewCount());
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (getEmptyViewCount() > 0) {
            // With the empty row showing, index 0 is that row and any row after it is the footer.
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        // Past the items, the footer row comes first if there is one, then the load-more row.
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent on each create, so they are set
        // before any row is bound.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                // Header, footer and empty rows reuse one kept layout each, so it is first taken
                // off any earlier parent; a view can have only one parent.
                view = detach(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                view = detach(mFooterLayout);
                break;
            case EMPTY_VIEW:
                view = detach(mEmptyLayout);
                break;
            case LOADING_VIEW:
                // The load-more row uses the LoadMoreView's own layout.
                view = mLayoutInflater.inflate(mLoadMoreView.getLayoutId(), parent, false);
                break;
            default:
                view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Header, footer and empty rows have nothing to bind, because their content is added
        // directly to their layouts.
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore(holder);
        } else if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            // The data index (position minus the header row) is also what convert receives as
            // position.
            int index = position - getHeaderLayoutCount();
            convert(holder, mData.get(index), index);
        }
    }

    private void bindLoadMore(K holder) {
        mLoadMoreView.convert(holder);
        // A click on a failed row returns it to the default status and redraws it; that bind then
        // asks for the page again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    notifyItemChanged(getItemCount() - 1);
                }
            }
        });
        // Asks at most once per default status; mLoading and the LOADING status stop later binds
        // until a loadMore call arrives.
        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT && !mLoading) {
            mLoading = true;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            mLoadMoreView.convert(holder);
            // Posted so the listener runs after this bind returns, outside RecyclerView's layout
            // pass.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs.
                    if (mRequestLoadMoreListener != null) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }
}
