/*
 * Shows the study-room home screen: a vertical list of rooms above a tab strip bound to a pager of
 * child pages. It takes both view models from the activity, so the data it shows is whatever
 * another part of the activity posts into LearnRoomHomeViewModel.homeInfo, which this fragment
 * only observes. Each response goes to handleResponse, which refills the room list and forwards
 * feedback and user info to the shared StudyRoomHomeViewModel. setListener dereferences the view
 * model with !!, so initOthers must run before it.
 */
package com.melrinia.kylearn.ui.studyroomlist

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.StudyRoomHomeBean
import com.melrinia.kylearn.model.StudyRoomInfo
import com.melrinia.kylearn.ui.adapter.StudyRoomListAdapter
import com.melrinia.kylearn.ui.adapter.StudyRoomListPagerAdapter
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.widget.PagerSlidingTabStrip
import com.daldaza.widget.viewpager.NoPageScrollViewPager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList

class LearnRoomHomeFragment : KyBaseFragment(), View.OnClickListener {

    /**
     * Backing list handed to the adapter when it is built; handleResponse edits this list in place
     * and then calls notifyDataSetChanged.
     */
    private var mStudyRoomInfo: ArrayList<StudyRoomInfo>? = null
    private var mStudyRoomListAdapter: StudyRoomListAdapter? = null
    private var mLearnRoomListViewModel: LearnRoomHomeViewModel? = null
    private var mStudyRoomHomeViewModel: StudyRoomHomeViewModel? = null

    override fun setView(
        inflater: LayoutInflater?,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        var view = inflater!!.inflate(R.layout.activity_studyroom_list, container)
        return view
    }

    override fun initOthers() {

        // Scoped to the hosting activity, so other fragments of that activity get the same
        // instance and share its LiveData.
        mLearnRoomListViewModel = ViewModelProviders.of(activity as AppCompatActivity)[LearnRoomHomeViewModel::class.java]

        mStudyRoomHomeViewModel = ViewModelProviders.of(activity as AppCompatActivity)[StudyRoomHomeViewModel::class.java]

        mStudyRoomInfo = ArrayList()

        mStudyRoomListAdapter = StudyRoomListAdapter(activity as Activity?, R.layout.view_studyroom_homeitem, mStudyRoomInfo)
        requireView().findViewById<RecyclerView>(R.id.kylearn_studyroomlist_schlist).adapter =
            mStudyRoomListAdapter

        val viewPager = requireView().findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomlist_viewpager)
        viewPager.adapter = StudyRoomListPagerAdapter(childFragmentManager)

        // The tab strip is bound to the same pager that was looked up by id above.
        requireView().findViewById<PagerSlidingTabStrip>(R.id.kylearn_studyroomlist_tabstrip)
            .setViewPager(requireView().findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomlist_viewpager))
    }

    override fun setListener() {
        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // started and stop when it is destroyed.
        mLearnRoomListViewModel!!.homeInfo.observe(this, Observer { t ->
            handleResponse(t)
        })
    }

    override fun initView() {
        requireView().findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomlist_viewpager).setPagingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.kylearn_studyroomlist_schlist).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        statusTip.setLoadingBackground(android.R.color.transparent)
    }

    override fun onClick(v: View) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun handleResponse(res: StudyRoomHomeBean?) {
        if (res == null) {
            return
        }
        // A response with no rooms in either list returns early and leaves the previous list and
        // views as they were.
        if (res.flist.isEmpty() && res.hlist.isEmpty()) {
            return
        }

        // Only page 1 is applied, and any other page number is ignored. For example, page 1 with
        // an empty flist but a non-empty hlist clears the list and hides both the title and the
        // list.
        if (res.page == 1) {
            mStudyRoomInfo!!.clear()
            mStudyRoomInfo!!.addAll(res.flist)
            requireView().findViewById<TextView>(R.id.kylearn_studyroomlist_sch_title).visibility =
                    if (mStudyRoomInfo!!.size > 0) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(R.id.kylearn_studyroomlist_schlist).visibility =
                if (mStudyRoomInfo!!.size > 0) View.VISIBLE else View.GONE

            //增加反馈
            if (!(res.feedback.isNullOrEmpty())){
                //有反馈
                mStudyRoomHomeViewModel?.feedback?.value = res.feedback
            }

            if (res.uinfo != null) {
                mStudyRoomHomeViewModel?.uinfo?.value = res.uinfo
            }

            mStudyRoomListAdapter!!.notifyDataSetChanged()
        }
    }

}
