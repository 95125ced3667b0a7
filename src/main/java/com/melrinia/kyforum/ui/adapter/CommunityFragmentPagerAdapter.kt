/*
 * Supplies a two-page tab pager: position 1 is the followed-blocks page and every other position
 * is the hot page, with titles read from app string resources; only the current fragment is
 * resumed.
 */
package com.melrinia.kyforum.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.melrinia.kyforum.R
import com.melrinia.kyforum.ui.home.PlatFormHotFragment
import com.melrinia.kyforum.ui.home.PlatFormMyBlockFragment
import com.daldaza.BaseApplication

class CommunityFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        // A new fragment is built on each call, but the pager base class calls this only when it
        // has no fragment cached for that position.
        return if (position == 1) {
            PlatFormMyBlockFragment()
        } else
            PlatFormHotFragment()


    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 1) {
            BaseApplication.getApplication().getString(R.string.home_forum_myfollow)
        } else {
            BaseApplication.getApplication().getString(R.string.home_forum_24hot)
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
