/*
 * Sizes the pager to its current page's height when the adapter is a FragmentPagerAdapter or
 * FragmentStatePagerAdapter, and measures normally otherwise. onMeasure gets the current page's
 * object from the adapter, measures its view with no height limit, and passes that height to
 * ViewPager as an exact size. Both constructors add a listener that calls requestLayout on each
 * page selection, so the next pass measures the new page.
 */
package com.garrora.qz.courselistlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose height follows the measured height of the current page.
 */
class ContentViewPager : ViewPager {
constructor(context: Context) : super(context) {
    // Only onPageSelected does work: it asks for a new layout, so onMeasure runs again with the
    // new currentItem.
    addOnPageChangeListener(object : OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            requestLayout()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
}

constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    addOnPageChangeListener(object : OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            requestLayout()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
}

override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Stays 0 when the fragment has no view yet, so the pager is measured at exactly 0 height
    // until a later pass.
    var height = 0
    val item: Int = currentItem
    // A null adapter or any other adapter type falls through to ViewPager's own measuring.
    if (adapter is FragmentPagerAdapter || adapter is FragmentStatePagerAdapter) {
        // The adapter is asked for the object of the current page, which is a Fragment for the
        // fragment adapters measured here.
        val viewObject: Any = adapter!!.instantiateItem(this, item)
        if (viewObject is Fragment) {
            val fragView: View? = viewObject.view
            if (fragView != null) {
                // An UNSPECIFIED height lets the page report its full content height: content
                // 1200px tall measures 1200 even when the parent offered at most 800.
                fragView.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                height = fragView.measuredHeight
            }
        } else if (viewObject is View) {
            val view: View = viewObject
            view.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            height = view.measuredHeight
        }

        // EXACTLY replaces the parent's height spec, so in that case the pager becomes 1200 tall.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

    } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
}
