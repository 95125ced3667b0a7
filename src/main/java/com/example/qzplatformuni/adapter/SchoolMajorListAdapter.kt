/*
 * Serves ready-made fragments by position, with tab titles taken from a parallel list. The page
 * count follows mDatas, so mNames needs at least as many entries, or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package com.example.qzplatformuni.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * @tags 适配器
 */

class SchoolMajorListAdapter(
    fm: FragmentManager,
    public var mDatas: ArrayList<Fragment>,
    names: ArrayList<String>
) : FragmentStatePagerAdapter(fm) {
    public var mNames: ArrayList<String> = names

    override fun getItem(position: Int): Fragment {
        return mDatas.get(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mNames.get(position)
    }

    override fun getCount() =mDatas.size
}
