/*
 * Lists experience articles from the host activity's shared ElderHomeMainViewModel and offers two
 * links to a full experience list screen. onViewCreated gets the view model, observes
 * elderElderStuExperienceList for the view's lifetime and wires both links to one click listener.
 * onResume then calls getSeniorExperienceListFromHttp with the host's mSchID and mSpecID. When
 * results arrive, the observer rebuilds the adapter and shows or hides the check-more link. The
 * other lifecycle overrides only report to the analytics tracker.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity
import com.melrinia.kyelderstu.ui.home.ElderHomeMainViewModel
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HomeMainItemFragment4 : Fragment() {
    /**
     * Assigned in onViewCreated before onResume sends the request. If it is still null, the
     * request is skipped.
     */
    private var viewModel : ElderHomeMainViewModel? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewChild = inflater.inflate(R.layout.fragment_item_layout4, container, false)
        return viewChild as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws instead of returning null if the fragment is detached. The view
        // model is scoped to the activity, so its data is shared through the activity.
        viewModel= ViewModelProviders.of(requireActivity()).get(ElderHomeMainViewModel::class.java)

        val rcvFragemnt4 = requireView().findViewById<RecyclerView>(R.id.rcvFragemnt4)
        rcvFragemnt4.layoutManager = LinearLayoutManager(activity)
        // Tied to viewLifecycleOwner so that no update touches a destroyed view. Each non-null
        // list replaces the adapter as a whole, and updates are dropped while the activity is
        // missing or finishing.
        viewModel?.elderElderStuExperienceList?.observe(viewLifecycleOwner, Observer { newsLists ->
            if (newsLists !=null && activity !=null && !requireActivity().isFinishing) {
                val mAdapter = InformationFlowAdapter("13", newsLists, subPageCategory = "学长学姐经验tab")
                requireView().findViewById<RecyclerView>(R.id.rcvFragemnt4).adapter = mAdapter
                val emptyView = LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
                mAdapter.setEmptyView(emptyView)
                // The check-more link shows only when there is something to open: a list of size 0
                // sets tvCheckMore to GONE, and a list of size 3 sets it to VISIBLE. The
                // empty-state view given to the adapter covers the list area itself.
                if (newsLists.size == 0) {
                    requireView().findViewById<TextView>(R.id.tvCheckMore).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tvCheckMore).visibility = View.VISIBLE
                }
            }
        })


        // Both branches report the click to the tracker, so every tap is counted. Only taps for
        // which TimeUtil.isFastDoubleClick returns false go on to open the experience list screen.
        val onClickListener = View.OnClickListener {
            if (it!=null && !TimeUtil.isFastDoubleClick()) {
                ArouterTurn.goToSeniorExperienceListNewActivity()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }else{
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // The header link and the check-more link share one listener, so both lead to the same
        // screen and follow the same tap filtering.
        requireView().findViewById<TextView>(R.id.tvChekAllJingyan).setOnClickListener(onClickListener)
        requireView().findViewById<TextView>(R.id.tvCheckMore).setOnClickListener(onClickListener)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        val act = activity
        if (act is ElderHomeMainActivity) {
            // Fetches again on every resume. A host other than ElderHomeMainActivity triggers no
            // request, and the list keeps whatever the view model last held.
            viewModel?.getSeniorExperienceListFromHttp(act.mSchID, act.mSpecID)
            Logger.e("act.mSchID4:" + act.mSchID)

        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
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

    companion object {
        @JvmStatic
        fun newInstance(): HomeMainItemFragment4 {
            val fragment = HomeMainItemFragment4()
            return fragment
        }
    }
}
