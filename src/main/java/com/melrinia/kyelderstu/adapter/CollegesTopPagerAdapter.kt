/*
 * Pages through a fixed list of prebuilt views, adding each one to the container and removing it
 * again instead of inflating a view per page.
 */
package com.melrinia.kyelderstu.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

/**
 * 院校信息顶部ViewPager适配器
 */
class CollegesTopPagerAdapter(private val mTabView: ArrayList<View>) : PagerAdapter() {
    override fun getCount(): Int {
        return mTabView.size
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mTabView[position])
        return mTabView[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(mTabView[position])
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // each page to its view.
        return view === obj
    }

}
