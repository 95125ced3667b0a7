/*
 * Shows the shared ElderStudentViewModel's list data in a RecyclerView. onViewCreated asks the
 * ViewModel for data, but only when the host is ElderStudentInformationActivity. It then sets the
 * layout manager and observes elderNewStuPersonDataList. Every emission that holds a non-null
 * nested list builds a new adapter, which replaces the old one.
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
import com.melrinia.kyelderstu.model.ElderStuPersonSale
import com.melrinia.kyelderstu.ui.person.ElderStudentInformationActivity
import com.melrinia.kyelderstu.ui.person.ElderStudentViewModel

/**
 *  *学员资料
 */
class ElderStudentItemFragment2 : Fragment() {
    /**
     * Set in onViewCreated and shared, through the activity scope, with the other fragments of the
     * same activity.
     */
    private var viewModel: ElderStudentViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_layout3, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ElderStudentItemFragment2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(ElderStudentViewModel::class.java)
        val activity = activity
        // Any other host activity means no request is made from here. The observer is still
        // registered and shows whatever the ViewModel already emits.
        if (activity is ElderStudentInformationActivity) {
            // Passes senior_id converted to a string, along with the fixed values 50 and 0.
            viewModel?.getSchoolSeniorGoodsListFromHttp(
                activity.senior_id.toString() + "",
                50,
                0
            )

        }
        // The layout manager is set once, before any adapter exists, so each later adapter swap
        // reuses it.
        requireView().findViewById<RecyclerView>(R.id.rcvFragemnt3).layoutManager =
            LinearLayoutManager(requireActivity())

        viewModel?.elderNewStuPersonDataList
            ?.observe(viewLifecycleOwner, Observer { elderStuPersonSale: ElderStuPersonSale? ->
                elderStuPersonSale?.let {
                    if (this.activity != null && !requireActivity().isFinishing()) {
                        // A null outer list or null inner list leaves the RecyclerView's current
                        // adapter in place.
                        elderStuPersonSale.list?.list?.let {
                            // A new adapter is built for each emission instead of updating the old
                            // one, so scroll position and adapter state start fresh every time.
                            val elderStudentPersonNewListAdapter =
                                ElderStudentPersonNewListAdapter(
                                    requireActivity(),
                                    R.layout.fragment_item_ziliao_adapter, it
                                )
                            requireView().findViewById<RecyclerView>(R.id.rcvFragemnt3).adapter =
                                elderStudentPersonNewListAdapter
                            // Inflated with a null parent and no attach, because the adapter owns
                            // this view once setEmptyView is called.
                            val emptyView = LayoutInflater.from(context).inflate(
                                R.layout.view_elder_layout_empty_view,
                                null,
                                false
                            )
                            elderStudentPersonNewListAdapter.setEmptyView(emptyView)
                        }
                    }
                }

            })
    }
}
