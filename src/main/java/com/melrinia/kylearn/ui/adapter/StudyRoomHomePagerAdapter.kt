/*
 * Supplies a two-page pager. Position 0 is the recommend fragment titled 推荐, and any other
 * position is the learn-room home fragment titled 学习计时. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.melrinia.kylearn.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melrinia.kylearn.ui.studyroomlist.LearnRoomHomeFragment
import com.melrinia.kylearn.ui.studyroomlist.StudyRoomRecommendFragment

class StudyRoomHomePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * A new fragment is built on each call. FragmentPagerAdapter calls this only when it holds no
     * fragment for that position.
     */
    override fun getItem(position: Int): Fragment {
       return if (position == 0) {
            StudyRoomRecommendFragment()
        } else {
            LearnRoomHomeFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (position == 0) {
            return "推荐"
        } else {
            return "学习计时"
        }
    }

    override fun getCount() = 2
}
