/*
 * Holds the items and the set of selected positions. Changes are passed on through the single
 * OnDataChangedListener, which a layout uses to rebuild its tag views from getView.
 */
package com.melrinia.kywidgetlib.tagflow;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a TagFlowLayout: one view per item, and the positions shown as selected.
 */
public abstract class TagAdapter<T> {

    public interface OnDataChangedListener {
        void onChanged();
    }

    private final List<? extends T> mTagDatas;
    /**
     * A set, so repeated positions count once.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<? extends T> datas) {
        mTagDatas = datas;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /** Marks these positions (only) as selected and redraws the tags. */
    public void setSelectedList(int... positions) {
        // Clears first, so each call replaces the old selection; null leaves none selected.
        mCheckedPosList.clear();
        if (positions != null) {
            for (int position : positions) {
                mCheckedPosList.add(position);
            }
        }
        notifyDataChanged();
    }

    /**
     * Returns the adapter's own set, so a caller's changes to it change the selection.
     */
    public Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        // With no listener set, the notification is dropped.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
