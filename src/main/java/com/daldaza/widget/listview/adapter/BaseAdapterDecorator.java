/*
 * Wraps another BaseAdapter and forwards every adapter query, data-change notification and
 * observer registration to it, so a subclass overrides only the calls it wants to change.
 * Observers are registered on the wrapped adapter, so the list hears that adapter's own notify
 * calls, and a notify on the wrapper reaches the same observers. The list set with setAbsListView
 * is passed down a chain of nested decorators so each level can reach it.
 */
package com.daldaza.widget.listview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter around another one: it shows the wrapped adapter's rows and passes every question
 * and data change on to it, so a subclass adds behaviour to the rows (swipe to delete ...).
 */
public abstract class BaseAdapterDecorator extends BaseAdapter {

    /**
     * The adapter whose rows, ids and view types are served; it is fixed for this wrapper's
     * lifetime.
     */
    protected final BaseAdapter mDecoratedBaseAdapter;
    /**
     * Null until setAbsListView is called.
     */
    private AbsListView mListView;

    public BaseAdapterDecorator(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
    }

    /**
     * The list this adapter serves; passed on to a decorated decorator.
     */
    public void setAbsListView(AbsListView listView) {
        mListView = listView;
        // The call recurses down a chain: for A wrapping B wrapping C, setting the list on A also
        // sets it on B and C. A plain BaseAdapter at the bottom ends the recursion.
        if (mDecoratedBaseAdapter instanceof BaseAdapterDecorator) {
            ((BaseAdapterDecorator) mDecoratedBaseAdapter).setAbsListView(listView);
        }
    }

    public AbsListView getAbsListView() {
        return mListView;
    }

    public BaseAdapter getDecoratedBaseAdapter() {
        return mDecoratedBaseAdapter;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mDecoratedBaseAdapter.getView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return mDecoratedBaseAdapter.isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {
        // Goes to the wrapped adapter rather than super, because observers are registered there
        // and none are registered on this adapter's own observable.
        mDecoratedBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mDecoratedBaseAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list's observer sits on the wrapped adapter, so that adapter's own
        // notifyDataSetChanged calls update the list directly.
        mDecoratedBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
    }
}
