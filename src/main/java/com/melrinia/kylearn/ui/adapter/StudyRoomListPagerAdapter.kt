/*
 * Backs a two-page pager of StudyRoomListFragment instances. Position 1 passes "2" and any other
 * position passes "1".
 */
package com.melrinia.kylearn.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomListFragment

class StudyRoomListPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        if (position == 1) {
            return StudyRoomListFragment.getInstance("2")
        } else {
            return StudyRoomListFragment.getInstance("1")
        }
    }

    /**
     * Titles test position 0 while getItem tests 1. With a count of 2, the "1" list sits under
     * 推荐自习室 and the "2" list under 院校自习室.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (position == 0) {
            return "推荐自习室"
        } else {
            return "院校自习室"
        }
    }

    override fun getCount() = 2
}
