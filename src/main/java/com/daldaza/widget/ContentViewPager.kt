/*
 * A ViewPager that sizes its height to the page currently shown and can be told to stop
 * intercepting swipes. For fragment pager adapters, onMeasure measures the current page with
 * unbounded height and hands that height to the base measure as an exact size.
 */
package com.daldaza.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

class ContentViewPager : ViewPager {

    /**
     * When false, touches are never intercepted, so the pager does not take swipes away from its
     * children.
     */
    var isTouchEnable: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val currentItem = currentItem

        // Only a non-empty fragment pager adapter takes the sized path; a null adapter, zero pages
        // or any other adapter type gives null and falls through to the plain measure.
        adapter?.takeIf { it.count > 0 && (it is FragmentPagerAdapter || it is FragmentStatePagerAdapter) }?.apply {
            // Height of the current page, measured without a height limit
            var height = 0
            // If the item is neither a Fragment nor a View, or the fragment has no view yet,
            // height stays 0.
            when (val instantiateItem:Any = instantiateItem(this@ContentViewPager,currentItem)) {
                is Fragment ->  {
                    instantiateItem.view?.apply {
                        // Unbounded height lets the page report its full natural height, e.g. 480
                        // px, which then becomes the exact pager height.
                        measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        height = measuredHeight
                    }
                }
                is View -> {
                    instantiateItem.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    height = instantiateItem.measuredHeight
                }
            }
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isTouchEnable) super.onInterceptTouchEvent(ev) else false
    }



}
