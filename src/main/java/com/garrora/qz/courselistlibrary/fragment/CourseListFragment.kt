/*
 * Shows a row of course tab labels above a collapsing app bar and a pager with one
 * AbroadCourseListFragment page per tab from NetworkHelper.getCourseTab. The selected label is
 * drawn in the stronger color at 24 sp and the others at 18 sp, and only the second page is
 * created with isShowAdvertise set. While the app bar collapses, an offset listener hides it past
 * 80% and writes its visible height into the shared companion field appBarLayoutHeight. Setup and
 * the request run from onViewCreated only while fragmentList is empty. Page changes come back
 * through onPageSelected to restyle the labels.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.PagerFragmentAdapter
import com.garrora.qz.courselistlibrary.bean.CourseTabBean
import kotlin.math.abs

class CourseListFragment : Fragment(), ViewPager.OnPageChangeListener {

    companion object{
        /**
         * Shared by every instance of this class. It holds the app bar height plus its current
         * vertical offset, which is 0 when the bar is fully expanded and negative as it collapses.
         */
        var appBarLayoutHeight = 0
        fun newInstance(): CourseListFragment {
            return CourseListFragment()
        }
    }

    /**
     * Caches the root view, so a re-created view keeps the listeners attached to it earlier.
     */
    private var inflate: View? = null

    private var defaultTextColor: Int = 0
    private var selectedTextColor: Int = 0

    private val fragmentList = ArrayList<Fragment>(2)
    private lateinit var tabList: ArrayList<CourseTabBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultTextColor = ContextCompat.getColor(requireActivity(), R.color.color_99000000)
        selectedTextColor = ContextCompat.getColor(requireActivity(), R.color.color_cc000000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_course_list, container, false)
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 避免重复请求
        if (fragmentList.size == 0){
            syncServerData()
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val collapsedFraction = abs(verticalOffset / appBarLayout.height.toFloat())
                if (collapsedFraction > 0.8) {
                    appBarLayout.visibility = View.INVISIBLE
                } else {
                    appBarLayout.visibility = View.VISIBLE
                }
                // For example, a 300 px bar with an offset of -120 stores 180.
                appBarLayoutHeight = appBarLayout.height + verticalOffset
            })
            requireView().findViewById<TextView>(R.id.tvRefresh).setOnClickListener {
                syncServerData()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun syncServerData() {
        NetworkHelper.getInstance().getCourseTab(requireActivity(), object : NetworkHelper.ResponseStatus<ArrayList<CourseTabBean>> {
            override fun onSuccess(result: String, data: ArrayList<CourseTabBean>) {
                if (view == null) return
                // The empty view is hidden even when handleShowView builds nothing because the
                // list is empty.
                handleShowView(data)
                requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
            }

            override fun onFailure(errorInfo: String) {
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
            }
        })
    }

    private fun handleShowView(t: ArrayList<CourseTabBean>) {
        if (t.size > 0 && requireView().findViewById<LinearLayout>(R.id.llHeaderTab) != null) {
            // Cleared only inside this branch, so an empty response keeps the pages already built.
            fragmentList.clear()
            requireView().findViewById<LinearLayout>(R.id.llHeaderTab).removeAllViews()
            tabList = t
            // Label 0 starts out selected at 24 sp and the rest start at 18 sp, which matches what
            // setSelectedTextColor applies for position 0.
            t.forEachIndexed { index, courseTabBean ->
                val textView = TextView(requireContext())
                if (index == 0) {
                    textView.textSize = 24.0f
                    textView.setTextColor(selectedTextColor)
                } else {
                    textView.setTextColor(defaultTextColor)
                    textView.textSize = 18.0f
                }
                val padding = dp2Px(4f).toInt()
                textView.setPadding(padding, padding, padding, padding)
                textView.paint.isFakeBoldText = true
                textView.text = courseTabBean.name

                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.marginStart = dp2Px(16f).toInt()
                textView.layoutParams = lp
                requireView().findViewById<LinearLayout>(R.id.llHeaderTab).addView(textView)
                // index + 1 == 2 is true only for index 1, so only the second tab's page is told
                // to show the advertisement.
                fragmentList.add(AbroadCourseListFragment.newInstance(tabBeanId = courseTabBean.id, isShowAdvertise = index + 1 == 2))
            }
            val pagerAdapter = PagerFragmentAdapter(childFragmentManager, fragmentList)
            requireView().findViewById<ViewPager>(R.id.vpContent).adapter = pagerAdapter
            requireView().findViewById<ViewPager>(R.id.vpContent).addOnPageChangeListener(this)
        }
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        setSelectedTextColor(position)
    }

    private fun setSelectedTextColor(position: Int) {
        if (tabList.isEmpty()) return
        val childCount = requireView().findViewById<LinearLayout>(R.id.llHeaderTab).childCount
        for (i in 0 until childCount) {
            val bean = requireView().findViewById<LinearLayout>(R.id.llHeaderTab).getChildAt(i) as TextView
            // For example, with position 2 and four labels, label 2 becomes 24 sp in the selected
            // color and the other three become 18 sp in the default color.
            if (i == position) {
                bean.setTextColor(selectedTextColor)
                bean.textSize = 24.0f
            } else {
                bean.setTextColor(defaultTextColor)
                bean.textSize = 18.0f
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }



    /**
     * This and the three overrides below do no work of their own beyond passing the lifecycle
     * event to the analytics helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
