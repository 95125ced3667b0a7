/*
 * Supplies a ViewPager with a caller-owned list of fragments through FragmentStatePagerAdapter,
 * using an optional parallel list of page titles.
 */
package com.daldaza.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 公共的、通用的FragmentStatePagerAdapter
 */

class CommonFragmentStatePagerAdapter : FragmentStatePagerAdapter {
    /**
     * Held by reference, so the page count follows the caller's list.
     */
    private val fragmentList: ArrayList<Fragment>
    private var titleArrayList: ArrayList<String>? = null

    constructor(fm: FragmentManager, fragmentList: ArrayList<Fragment>, titleArrayList: ArrayList<String>? = null) : super(fm) {
        this.fragmentList = fragmentList
        this.titleArrayList = titleArrayList
    }

    override fun getItem(position: Int): Fragment {
        return this.fragmentList[position]
    }

    override fun getCount(): Int {
        return this.fragmentList.size
    }

    /**
     * The inner returns exit the whole function; with three fragments and two titles, position 2,
     * like a null title list, gets the fixed fallback title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titleArrayList?.let {
            if (position < it.size) {
                return it[position]
            }
            return "示例应用"
        } ?: "示例应用"
    }


}
