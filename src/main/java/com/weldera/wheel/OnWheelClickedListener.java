package com.weldera.wheel;

/**
 * 通知wheelview的item是否被点击<br>
 * Wheel clicked listener interface. The onItemClicked() method is called
 * whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
