/*
 * Shows a vertical list of on-sale items whose data lives in the host activity's
 * ElderHomeMainViewModel. onViewCreated gets the view model and starts observing
 * meansOnSaleItemList for as long as the view exists. Each onResume then asks the view model to
 * reload the list from the server with the host's mSchID and mSpecID, and the observer rebuilds
 * the adapter when new data arrives. The other lifecycle overrides only pass events on to the
 * analytics tracker.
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
import androidx.recyclerview.widget.RecyclerView
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.ElderStudentPersonNewListAdapter
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity
import com.melrinia.kyelderstu.ui.home.ElderHomeMainViewModel
import com.melrinia.kywidgetlib.Logger
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class HomeMainItemFragment3 : Fragment() {
    /**
     * Set in onViewCreated, which runs before onResume, so the reload in onResume normally finds
     * it. While it is still null, the safe calls skip the request.
     */
    private var viewModel: ElderHomeMainViewModel? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewChild = inflater.inflate(R.layout.fragment_item_layout3, container, false)
        return viewChild
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of with the activity returns a view model tied to the activity. Its
        // list therefore outlives this fragment's view and is shared with anything else that
        // requests it from the same activity.
        viewModel = ViewModelProviders.of(activity!!).get(ElderHomeMainViewModel::class.java)
        val rcvFragemnt3 = requireView().findViewById<RecyclerView>((R.id.rcvFragemnt3))
        rcvFragemnt3.layoutManager = LinearLayoutManager(activity)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. Each
        // non-null emission builds a fresh adapter over the whole list, so an update replaces the
        // rows rather than appending. Emissions are ignored while the activity is missing or
        // finishing.
        viewModel?.meansOnSaleItemList?.observe(viewLifecycleOwner, Observer { meansOnSaleItems ->
            if (meansOnSaleItems != null && activity != null && !activity!!.isFinishing) {
                val elderStudentPersonDetailAdapter =
                    ElderStudentPersonNewListAdapter(
                        activity!!,
                        R.layout.fragment_item_ziliao_adapter,
                        meansOnSaleItems
                    )
                requireView().findViewById<RecyclerView>(R.id.rcvFragemnt3).adapter = elderStudentPersonDetailAdapter
                // Inflated without a parent and handed to the adapter as the view to show when the
                // list has no rows.
                val emptyView =
                    LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
                elderStudentPersonDetailAdapter.setEmptyView(emptyView)
            }
        })
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val act = activity
        if (act is ElderHomeMainActivity) {
            // Runs on every resume, not only the first, so coming back to this screen fetches
            // again. Only an ElderHomeMainActivity host supplies mSchID and mSpecID; any other
            // host gets no request.
            viewModel?.getSeniorRecommendGoodsListFromServer(act.mSchID, act.mSpecID)
            Logger.e("act.mSchID3:" + act.mSchID)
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
        /**
         * Takes no arguments because the request inputs are read from the host activity at resume
         * time, not from a bundle.
         */
        @JvmStatic
        fun newInstance(): HomeMainItemFragment3 {
            val fragment = HomeMainItemFragment3()
            return fragment
        }
    }
}
