/*
 * Pages through a fixed list of department fragments supplied by the caller. Only the visible page
 * is resumed, and the page count always equals mDatas.size.
 */
package com.example.qzplatformuni.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * description:院系列表
 */
class SchoolFacultyListAdapter(
        fm: FragmentManager,
        var mDatas: ArrayList<Fragment>  //展示Fragment的数据源
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return mDatas[position]
    }

    override fun getCount(): Int {
        return mDatas.size
    }

}
