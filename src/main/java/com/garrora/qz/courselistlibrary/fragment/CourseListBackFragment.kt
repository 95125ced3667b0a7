/*
 * Shows a screen with a back button, a row of course tab labels and a pager holding one
 * AbroadCourseListFragment page per tab, fetched through NetworkHelper.getCourseTab. onViewCreated
 * wires the back and refresh buttons and starts the fetch. A successful response hides the empty
 * view and goes to handleShowView, which rebuilds the labels, the pages and the pager adapter
 * together. A failed response shows the empty view. Pager page changes come back through
 * onPageSelected to recolor the labels, tapping a label moves the pager, and the lifecycle
 * overrides pass each event on to FragmentTrackHelper.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.PagerFragmentAdapter
import com.garrora.qz.courselistlibrary.bean.CourseTabBean

class CourseListBackFragment : Fragment(), ViewPager.OnPageChangeListener {


    companion object{
        /**
         * Stores the given text in the arguments bundle under the key "ARGS" and returns the new
         * fragment.
         */
        fun newInstance(content:String): CourseListBackFragment{
            val bundle = Bundle()
            bundle.putString("ARGS",content)
            val courseListBackFragment = CourseListBackFragment()
            courseListBackFragment.arguments = bundle
            return courseListBackFragment
        }
    }

    /**
     * Holds the inflated root after the first onCreateView, so a later call returns the same view
     * instead of inflating the layout again.
     */
    private var inflate: View? = null

    /**
     * Both colors stay 0 until onCreate resolves them, which happens before any label is built.
     */
    private var defaultTextColor: Int = 0
    private var selectedTextColor: Int = 0


    /**
     * Holds the pages in the same order as the header labels, so pager position i and label i
     * refer to the same tab.
     */
    private val fragmentList = ArrayList<Fragment>(2)
    /**
     * Set only when a non-empty tab list arrives; setSelectedTextColor reads it, and it can only
     * be reached after the adapter is installed in that same branch.
     */
    private lateinit var tabList: ArrayList<CourseTabBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultTextColor = ContextCompat.getColor(requireActivity(), R.color.color_99000000)
        selectedTextColor = ContextCompat.getColor(requireActivity(), R.color.color_cc000000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (inflate == null){
            inflate = inflater.inflate(R.layout.fragment_back_course_list, container, false)
        }
        return inflate
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finishes the host activity only while the fragment is attached; the click is tracked
        // either way.
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            if (activity != null){
                requireActivity().finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Fetches the tabs every time the view is created; the refresh button below repeats the
        // same request.
        syncServerData()
        requireView().findViewById<TextView>(R.id.tvRefresh).setOnClickListener {
            syncServerData()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun syncServerData() {
        NetworkHelper.getInstance().getCourseTab(requireActivity(),object : NetworkHelper.ResponseStatus<ArrayList<CourseTabBean>>{
            override fun onSuccess(result: String, data: ArrayList<CourseTabBean>) {
                // The response can arrive after the view is destroyed, and requireView would throw
                // in that case, so the callback returns early.
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
                handleShowView(data)
            }
            override fun onFailure(errorInfo: String) {
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
            }
        })
    }

    private fun handleShowView(t: ArrayList<CourseTabBean>) {
        // Cleared before the size check, so an empty response also leaves no pages in the list.
        fragmentList.clear()
        if (t.size > 0){
            tabList = t
            requireView().findViewById<LinearLayout>(R.id.llHeaderTab).removeAllViews()
            // For each tab, a label and a page are built. For example, three tabs give three
            // labels and three pages, and only label 0 starts in the selected color.
            for (i in 0 until t.size) {
                val courseTabBean = t[i]
                val textView = TextView(requireContext())
                textView.textSize = 18.0f
                if (i == 0) {
                    textView.setTextColor(selectedTextColor)
                } else {
                    textView.setTextColor(defaultTextColor)
                }
                // The listener captures this iteration's i, so tapping the label at index 2 moves
                // the pager to page 2.
                textView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vpContent).currentItem = i
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                val padding = dp2Px(4f).toInt()
                textView.setPadding(padding, padding, padding, padding)
                textView.paint.isFakeBoldText = true
                textView.text = courseTabBean.name
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.marginStart = dp2Px(16f).toInt()
                textView.layoutParams = lp
                requireView().findViewById<LinearLayout>(R.id.llHeaderTab).addView(textView)
                val abroadCourseListFragment = AbroadCourseListFragment.newInstance(tabBeanId = courseTabBean.id)
                fragmentList.add(abroadCourseListFragment)
            }
            // The pages are registered with this fragment's child fragment manager.
            val pagerAdapter = PagerFragmentAdapter(childFragmentManager, fragmentList)
            requireView().findViewById<ViewPager>(R.id.vpContent).adapter = pagerAdapter
            requireView().findViewById<ViewPager>(R.id.vpContent).addOnPageChangeListener(this)
        }else{
            // Reverses the hiding done in onSuccess when the server returns no tabs.
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
        }
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        setSelectedTextColor(position)
    }

    private fun setSelectedTextColor(position: Int) {
        // Guards against an empty list being stored as tabList.
        if (tabList.isEmpty())return
        val childCount = requireView().findViewById<LinearLayout>(R.id.llHeaderTab).childCount
        // For example, with position 1 and three labels, label 1 gets the selected color and
        // labels 0 and 2 get the default color.
        for (i in 0 until childCount) {
            // The cast holds because handleShowView clears the container and adds only TextViews
            // to it.
            val bean = requireView().findViewById<LinearLayout>(R.id.llHeaderTab).getChildAt(i) as TextView
            if (i == position) {
                bean.setTextColor(selectedTextColor)
            }else{
                bean.setTextColor(defaultTextColor)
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
