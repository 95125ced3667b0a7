/*
 * Lets each data item choose its own row layout. getDefItemViewType returns the item's type, and
 * getLayoutId maps that type to the layout registered with addItemType, so each type has to be
 * registered before rows are created.
 */
package com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter;

import android.util.SparseIntArray;

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity;

import java.util.List;

/**
 * BaseQuickAdapter whose items pick their row layout by MultiItemEntity.getItemType(), from the
 * layouts registered with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // An unregistered type yields 0, SparseIntArray's default, as the layout id.
        return layouts.get(viewType);
    }
}
