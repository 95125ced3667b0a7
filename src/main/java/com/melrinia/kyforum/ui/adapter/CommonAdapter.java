/*
 * Generic ListView adapter that holds one item layout id and a list of data. getView obtains a
 * CommonViewHolder for the row and passes it, with the item and its position, to the subclass's
 * convert method for binding. Data can be replaced with clearAddDate or appended with addDate, and
 * both refresh the list. selectItem stores a chosen position that subclasses can read while
 * binding.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * The constructor keeps the caller's list object itself, so clearAddDate and addDate change
     * that caller list in place.
     */
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    /**
     * 选中的项
     */
    protected int selectItem = -1;

    /**
     * 重置list并往里面添加一些新的datas
     *
     * @param datas
     */
    public void clearAddDate(List<T> datas) {
        // A null argument leaves both the data and the view untouched.
        if (datas == null) {
            return;
        }
        // A lazily created LinkedList lets an adapter built with a null list still accept data.
        if (mDatas == null) {
            mDatas = new LinkedList<T>();
        }
        // Skipped when the caller passes the adapter's own list, because clearing it first would
        // empty the source before addAll copied from it; the view is still refreshed.
        if (mDatas != datas) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 往原始list里面添加datas
     *
     * @param datas
     */
    public void addDate(List<T> datas) {
        if (datas == null) {
            return;
        }
        if (mDatas == null) {
            mDatas = new LinkedList<T>();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 设置选中的项
     */
    public void setSelectItem(int currentItem) {
        selectItem = currentItem;

        this.notifyDataSetChanged();
    }

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemLayoutId = itemLayoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 :mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // With a non-null list, an out-of-range position throws from List.get instead of returning
        // null.
        return mDatas == null ? null :mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();

    }

    @Override
    public int getViewTypeCount() {
        // Returns the BaseAdapter default of one view type, so every row uses the single
        // mItemLayoutId layout.
        return super.getViewTypeCount();
    }

    /**
     * convert方法，暴露给子类的adapter进行数据绑定
     * @param helper      CommonViewHolder,适配器可以调用它的getView方法获取调用者的各个ui
     * @param item        数据项
     * @param itemPostion 位置数据
     */
    public abstract void convert(CommonViewHolder helper, T item, int itemPostion);

    private CommonViewHolder getViewHolder(int position, View convertView,
                                      ViewGroup parent) {
        return CommonViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }
}
