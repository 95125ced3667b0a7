/*
 * Generic base adapter: a subclass supplies a row layout id and implements convert. getView gets a
 * CommonViewHolder for the row, either new or recycled, and passes it to convert together with the
 * item and its position. The data list is held by reference, so clearAddDate and addDate change
 * the caller's list in place and then refresh the view.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter{
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;
	/**
	 * The value -1 matches no row, since positions start at 0.
	 */
	protected int selectItem = -1;
	
	public CommonAdapter(Context context, List<T> datas, int itemLayoutId){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mItemLayoutId = itemLayoutId;
		this.mDatas = datas;
	}
	
	/**
	 * clear and add data for list in the adapter
	 * @param datas
	 */
	public void clearAddDate(List<T> datas) {
		if (datas != null) {
			if (mDatas == null) {
				mDatas = new LinkedList<T>();
			}
			// This step is skipped when the same list is passed back, because clearing it first
			// would also empty the source of addAll and leave the adapter with nothing.
			if (mDatas != datas) {
				mDatas.clear();
				mDatas.addAll(datas);
			}
			notifyDataSetChanged();
		}
	}
	public void addDate(List<T> datas) {
		if (datas != null) {
			if (mDatas == null) {
				mDatas = new LinkedList<T>();
			}
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}
	
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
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
		// Defers to BaseAdapter, which reports a single view type; that matches the single layout
		// id this adapter uses.
		return super.getViewTypeCount();
	}
	
	public abstract void convert(CommonViewHolder helper, T item, int position);
	
	private CommonViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return CommonViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}
}
