/*
 * Base ListView adapter that holds a list of items of type T, inflates every row from one layout
 * id, and leaves the binding to subclasses. getView gets a CommonViewHolder for the row and then
 * calls the abstract convert with the holder, the item and its position. clearAddDate and addDate
 * change the held list and redraw it. setSelectItem stores a selected position in a protected
 * field and redraws.
 */
package com.melrinia.kynews.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 通用数据适配器
 *
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Held by reference: the constructor stores the caller's list without copying it, so
     * clearAddDate and addDate change that same list.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;//item的layoutid
    /**
     * -1 matches no row, since positions start at 0, so nothing is selected until setSelectItem is
     * called.
     */
    protected int selectItem = -1;


    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemLayoutId = itemLayoutId;
        this.mDatas = mDatas;
    }

    /**
     * 清空列表，再添加datas到列表中
     *
     * @param datas
     */
    public void clearAddDate(List<T> datas) {
        if (datas == null) return;
        if (mDatas == null) {
            mDatas = new LinkedList<>();
        }
        // Guards against the caller passing the held list itself: clearing it first would also
        // empty the source and leave the list empty.
        if (mDatas != datas) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加datas到列表中
     *
     * @param datas
     */
    public void addDate(List<T> datas) {
        if (datas == null) return;
        if (mDatas == null) {
            mDatas = new LinkedList<>();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    public void setSelectItem(int currentItem) {
        selectItem = currentItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getItem for a row.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final CommonViewHolder viewHolder = getViewHolder(position, view,
                viewGroup);
        // convert runs on every call to getView, so it must set every view it touches.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 有多个类型view的的情况下，
     * 最好重写该方法，以保证每种类型的view第一次调用convert方法的时候一定生成了新的view
     */
    @Override
    public int getViewTypeCount() {
        // Returns BaseAdapter's default of one view type.
        return super.getViewTypeCount();
    }

    /**
     * 获取item对应的viewholder
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private CommonViewHolder getViewHolder(int position, View convertView,
                                           ViewGroup parent) {
        return CommonViewHolder.get(mContext, convertView, parent,
                mItemLayoutId, position);
    }

    /**
     * 抽象方法，用于实体类与View之间的数据绑定工作
     *
     * @param helper
     * @param item
     */
    public abstract void convert(CommonViewHolder helper, T item, int position);

}
