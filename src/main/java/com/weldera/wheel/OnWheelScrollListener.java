package com.weldera.wheel;

/**
 * 通知wheelview滚动状态是否改变<br>
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling finished
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
