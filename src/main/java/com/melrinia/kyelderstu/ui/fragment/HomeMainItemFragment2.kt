/*
 * Lists the same school's seniors inside ElderHomeMainActivity. Each onResume asks the
 * activity-shared ElderHomeMainViewModel for the senior recommend list using the activity's school
 * and specialty IDs. The observer on elderStuNewPersonList then attaches a fresh
 * StudentPersonHotListAdapter whenever a non-null list arrives. Lifecycle methods forward to the
 * analytics tracking helpers.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.StudentPersonHotListAdapter
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity
import com.melrinia.kyelderstu.ui.home.ElderHomeMainViewModel
import com.melrinia.kywidgetlib.Logger
import com.daldaza.widget.NestedLogRecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * 本校学长
 */
class HomeMainItemFragment2 : Fragment() {
    /**
     * Obtained from the activity in onViewCreated, so it is the same instance
     * HomeMainItemFragment1 uses.
     */
    private var viewModel: ElderHomeMainViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_layout2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(ElderHomeMainViewModel::class.java)

        // Set before any adapter exists so that the observer's adapter can lay out immediately.
        requireView().findViewById<NestedLogRecyclerView>(R.id.rcvFragemnt2).layoutManager = LinearLayoutManager(activity)

        // Tied to the view lifecycle and redelivered after view recreation. A null list, or a
        // missing or finishing activity, leaves the previous adapter in place.
        viewModel?.elderStuNewPersonList?.observe(viewLifecycleOwner, Observer {
            if (it!=null && activity != null && !requireActivity().isFinishing) {

                // The list is passed to a new adapter on each update instead of refreshing the old
                // one.
                val mLogAdapter = StudentPersonHotListAdapter(requireActivity(), R.layout.fragment_item_xuezhang_adapter, it as MutableList<com.melrinia.kyelderstu.model.ElderStuNewPerson>)
                requireView().findViewById<NestedLogRecyclerView>(R.id.rcvFragemnt2).adapter = mLogAdapter

            }
        })

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val act = activity
        if (act is ElderHomeMainActivity) {
            // Fetches only when hosted by ElderHomeMainActivity, and again on every resume with
            // the IDs current at that moment.
            viewModel?.getSeniorRecommendListFromServer(act.mSchID, act.mSpecID)
            Logger.e("act.mSchID2:" + act.mSchID)
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onHiddenChanged( hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


    /**
     * Takes no arguments, and the fragment reads no arguments Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
                HomeMainItemFragment2()

    }


}
