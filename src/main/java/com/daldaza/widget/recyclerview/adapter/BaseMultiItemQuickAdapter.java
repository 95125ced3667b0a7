/*
 * Maps each item to a row layout by the type the item reports, for items that implement
 * MultiItemEntity. getDefItemViewType reads the type from the item, and onCreateDefViewHolder
 * looks up the layout registered for that type with addItemType. Register every type in use before
 * the adapter creates rows. Item types must differ from the base adapter's HEADER_VIEW,
 * LOADING_VIEW, FOOTER_VIEW and EMPTY_VIEW, because onCreateViewHolder handles those four first.
 */
package com.daldaza.widget.recyclerview.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.daldaza.widget.recyclerview.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose items say their own type; each type has its row layout.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Type given to null items; its layout comes from setDefaultViewTypeLayout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    /**
     * Maps item type to layout resource; created by the first addItemType call.
     */
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null entry in the list still gets a row, using the default type's layout.
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(getLayoutId(viewType), parent));
    }

    private int getLayoutId(int viewType) {
        // Gives TYPE_NOT_FOUND when no layout was registered for the type.
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        // Registering a type again replaces its earlier layout.
        layouts.put(type, layoutResId);
    }
}
