/*
 * Shows a tabbed pager of course list pages, one page for each category passed in the arguments.
 * onActivityCreated reads the category list, year and start position from the argument bundle. The
 * first time it runs, it builds a PublicCourseListFragment and a tab entry for each category. It
 * then connects the pager to a scrollable tab strip and records the selected page. Each child page
 * gets this fragment as its ad click listener, so onAdClick can switch to the "package" category
 * and pass the chosen category and subject id to it.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.PagerFragmentAdapter
import com.garrora.qz.courselistlibrary.bean.CourseTabBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseCategoryBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject
import com.garrora.qz.courselistlibrary.interfaces.OnAdClickListener
import com.garrora.qz.courselistlibrary.view.TabLayoutFreeClass
import kotlinx.android.synthetic.main.fragment_all_public.*

class PublicCourseItemFragment : Fragment() , OnAdClickListener {
    // Cached root view, returned again on later onCreateView calls for the same fragment instance.
    private var inflate: View? = null
    private var args: ArrayList<CourseCategoryBean>? = null
    private var year: String = ""
    private val typeList = ArrayList<CourseTabBean>()
    // Pages in the same order as args, so index i is always the page for args[i], which onAdClick
    // depends on.
    private val fragmentList = ArrayList<Fragment>()
    private var courseMainPagerAdapter: PagerFragmentAdapter? = null
    private var tags: ArrayList<Subject>? = null
    // Starts from the "POSITION" argument, then follows onPageSelected as the user swipes.
    private var currentPosition: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_all_public, container, false)
        }
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // newInstance stores the list with putSerializable, so it is read back with get and a
        // cast.
        args = arguments?.get("ARGS") as java.util.ArrayList<CourseCategoryBean>?
        year = arguments?.getString("YEAR").toString()
        // Requires arguments, so the fragment must come from newInstance.
        currentPosition = arguments!!.getInt("POSITION",0)
        // The isEmpty guard stops pages and tabs being added twice when onActivityCreated runs
        // again on a kept instance.
        if (fragmentList.isEmpty()) args!!.forEachIndexed { index, courseCategoryBean ->
            val courseTabBeam = CourseTabBean()
            courseTabBeam.id = index
            courseTabBeam.name = courseCategoryBean.name
            typeList.add(courseTabBeam)
            // Holds the subjects of the category being processed, which go to that category's
            // page.
            tags = args?.get(index)?.subject
            fragmentList.add(PublicCourseListFragment.newInstance(year,args!![index].value,index,tags!!).apply {
                setAdClickListener(this@PublicCourseItemFragment)
            })

        }
        courseMainPagerAdapter = PagerFragmentAdapter(childFragmentManager, fragmentList)

        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when switching.
        fm_viewpager.offscreenPageLimit = 3

        fm_viewpager.adapter = courseMainPagerAdapter
        // Zero is already the pager's default page, so only other values are applied; for example,
        // POSITION 2 opens the third category.
        if (currentPosition!=0){
            fm_viewpager.currentItem = currentPosition
        }
        // Passing false means the tabs are not rebuilt when the adapter changes, and the titles
        // are set explicitly below.
        tabLayoutBottom.setupWithViewPager(fm_viewpager,false)
        tabLayoutBottom.setTabMode(TabLayout.MODE_SCROLLABLE)

        // Assumes the tab strip has one tab for each category.
        for (index in args!!.indices) {
            tabLayoutBottom.setTitle(tabLayoutBottom.getTabAt(index)!!, args!![index].name)
        }
        fm_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position

            }

        })
    }

    companion object {
        fun newInstance(
            year:String,
            content:ArrayList<CourseCategoryBean> ,
            position:Int
        ): PublicCourseItemFragment {
            val bundle = Bundle()
            bundle.putString("YEAR", year)
            bundle.putSerializable("ARGS", content)
            // Saved as a Serializable Int, which getInt still reads back as an Int.
            bundle.putSerializable("POSITION", position)
            val subEntranceFragment = PublicCourseItemFragment()
            subEntranceFragment.arguments = bundle
            return subEntranceFragment
        }
    }




    // Selects each category whose value is "package" and forwards the tags to its page. If several
    // categories match, the last one stays selected. If none match, nothing changes.
    override fun onAdClick(category: String, subjectId: String) {
        args!!.forEachIndexed { index, entity ->
            if ("package".equals(entity.value)) {
                fm_viewpager.currentItem = index
                (fragmentList[index] as PublicCourseListFragment).selectTags(category, subjectId)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This override and the ones below pass lifecycle and visibility events to the analytics
        // tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


}
