/*
 * Supplies one InformationFlowFragment per ChildTagBean tab in a pager, with each page titled by
 * its tag_name. Each page is built through ArouterTurn from the shared category, page and college
 * values plus the tag's own id, and it gets the notice click callback attached.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
package com.example.qzplatformuni.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.qzplatformbase.bean.ChildTagBean
import com.example.qzplatformuni.fragment.InformationFlowFragment
import com.example.qzplatformuni.interfaces.ClickNoticeCallback
import com.melrinia.kybaseapp.ArouterTurn

import java.util.ArrayList

class ExamNoticesFragmentPagerAdapter(
    private val alias: String,
    private val categoryId: String,
    private val pageName: String,
    private val collegeId: String,
    private val thirdMajorId: String,
    private val secondCategoryId: String,
    fragmentManager: FragmentManager,
    private val dataList: ArrayList<ChildTagBean>,
    private var clickNoticeCallback: ClickNoticeCallback
) : FragmentPagerAdapter(fragmentManager,  BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. The
     * callback is therefore attached once to each newly created fragment.
     */
    override fun getItem(position: Int): Fragment {
        val tagBean = dataList[position]
        // The boolean argument is true only when alias equals "ky_examination". The cast requires
        // the router to return an InformationFlowFragment, or it throws.
        val fragment = ArouterTurn.getInformationFlowFragment(
            categoryId,
            tagBean.id.toString(),
            pageName,
            collegeId,
            "",
            alias == "ky_examination",
            "14",
            ""
        ) as InformationFlowFragment
        fragment.clickNoticeCallback = clickNoticeCallback
        return fragment
    }

    override fun getCount(): Int {
        return dataList.size
    }

    //把返回值改为标题，默认是null
    override fun getPageTitle(position: Int): CharSequence? {
        val tagBean = dataList[position]
        return tagBean.tag_name
    }
}
