package com.weldera.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义wheelview的adapter接口<br>
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Returns view (XXXView) by specified index. The view is displayed in wheel
	 * view
	 * 指定显示的item的view
	 * @param index
	 *            the item index
	 * @return the item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取Item的数量
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Returns view that can be used to specify edge of wheel view. The view is
	 * placed in the top and bottom parts of wheel view as an edge
	 * 返回用来指定Wheel的上下边缘的view，这个view会在顶部和底部出现来展现边缘
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 给adapter注册一个observer（观察者），数据改变时通知
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册observer
	 * 
	 * @param observer
	 *            the object to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
