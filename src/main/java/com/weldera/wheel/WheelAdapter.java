package com.weldera.wheel;

/**
 * Represent a adapter used by wheel-view to display specified info
 */
public interface WheelAdapter {
	/**
	 * 
	 * @return the maximum possible length of the storage string.
	 */
	public int getMaximumLength();
	
	/**
	 * 返回Item的数量
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Returns the item text by specified index. The text is displayed in wheel view
	 * 
	 * @param index
	 *            the item index
	 * @return the item text
	 */
	public String getItem(int index);
}
