package com.daldaza.widget.listview.wrapper;

import android.widget.BaseAdapter;

import com.daldaza.widget.listview.adapter.BaseAdapterDecorator;

/**
 * The older name of BaseAdapterDecorator: an adapter that wraps and serves another one's rows.
 */
public abstract class ListAdapterWrapper extends BaseAdapterDecorator {

    public ListAdapterWrapper(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }
}
