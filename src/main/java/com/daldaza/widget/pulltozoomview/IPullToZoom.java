package com.daldaza.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * <ul>
 * <li>
 * function: provide method for child view.
 * </li>
 * <li>
 * usage: IPullToZoom<T> interface has five style which are defined in PullToZoomAttrs.java, the default style is PullToZoomAttrs.STYLE_PTZ_SZV. You may refer to
 * the method described as follows for different styles.
 * <ul>
 * <li>PullToZoomAttrs.STYLE_PTZ_SZV</li>
 * <li>PullToZoomAttrs.STYLE_PTZ_FLV</li>
 * <li>PullToZoomAttrs.STYLE_PTZ_DHZV</li>
 * <li>PullToZoomAttrs.STYLE_PTZ_DZV</li>
 * <li>PullToZoomAttrs.STYLE_PTZ_OZV</li>
 * </ul>
 * If you custom pull to zoom style, you need to consider views of default style mode, please read the instructions below.
 * </li>
 * </ul>
 */
public interface IPullToZoom<T extends View> {

	/**
	 * get heard view which is added to header view.
	 * <ul>
	 * <li>STYLE_PTZ_SZV: return null</li>
	 * <li>STYLE_PTZ_FLV: return null</li>
	 * <li>STYLE_PTZ_DHZV: return the view of headerViewContainer which is header view</li>
	 * <li>STYLE_PTZ_DZV: return the header view of PullToZoomListView</li>
	 * <li>STYLE_PTZ_OZV: return the view of headerViewContainer which is header view</li>
	 * <ul>
	 * 
	 * @return HeardView
	 */
	View getHeaderView();

	/**
	 * get zoom view which is inner headView. <br>
	 * <ul>
	 * <li>STYLE_PTZ_SZV: return the view of headerImage which is header ImageView</li>
	 * <li>STYLE_PTZ_FLV: return the view of headerImage which is header ImageView</li>
	 * <li>STYLE_PTZ_DHZV: return the view of headHeaderItem which is header view</li>
	 * <li>STYLE_PTZ_DZV: return the view of headerImage which is header ImageView</li>
	 * <li>STYLE_PTZ_OZV: return the view of headerZoomItem which is header view</li>
	 * <ul>
	 * 
	 * @return ZoomView
	 */
	View getZoomView();

	/**
	 * get Pull view which is inner root view.<br>
	 * <ul>
	 * <li>STYLE_PTZ_SZV: the root view is T extends View.</li>
	 * <li>STYLE_PTZ_FLV: the root view is LinearLayout.</li>
	 * <li>STYLE_PTZ_DHZV: the root view is ScrollView.</li>
	 * <li>STYLE_PTZ_DZV: the root view is T extends View.</li>
	 * <li>STYLE_PTZ_OZV: the root view is T extends View.</li>
	 * <ul>
	 * 
	 * @return PullRootView
	 */
	T getPullRootView();

	/**
	 * Style which consists of header view, zoom view, root view, default value is STYLE_PTZ_SZV.
	 * 
	 * @param a
	 *            TypedArray
	 */
	void handleStyledAttributes(TypedArray a);

	/**
	 * whether zoom view can zoom or not.<br>
	 * if child view can't scroll to top, then the zoom action will not work.
	 */
	boolean isPullToZoomEnabled();

	/**
	 * Whether the scale value of fade out in child view
	 */
	boolean isHideHeader();

	/**
	 * Reports whether parallax is on. Like isHideHeader and isPullToZoomEnabled, it is a query
	 * only, because this interface declares no setter. Any change has to come through the
	 * implementation itself or the styled attributes it reads in handleStyledAttributes. Unlike
	 * getHeaderView, getZoomView and getPullRootView, no per-style behaviour is listed for this
	 * flag, so each style's implementation decides what it returns.
	 */
	boolean isParallax();

	/**
	 * whether the view is pulling to zoom
	 */
	boolean isZooming();

}
