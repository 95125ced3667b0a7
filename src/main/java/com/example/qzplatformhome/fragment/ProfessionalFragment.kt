/*
 * Shows one tab's list of at most five items loaded through a ViewModel, configured by the
 * arguments that newInstance stores in the bundle. onViewCreated reads those arguments, gets a
 * fragment-scoped ProfessionHomeViewModel, prepares the RecyclerView, starts the load and observes
 * zhuanYeBeiKaoBean. Each emission builds a fresh adapter and shows the tvCheckMore3 link only
 * when the list is full. That link opens a web page through ArouterTurn and records a click event.
 * Each lifecycle override forwards to FragmentTrackHelper.
 */
package com.example.qzplatformhome.fragment

import android.net.Uri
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
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.ProfessionItemTab2dapter
import com.example.qzplatformhome.viewmodel.ProfessionHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class ProfessionalFragment : androidx.fragment.app.Fragment() {
    private var viewModel: ProfessionHomeViewModel? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_professlayoutthree, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become empty strings, which are still passed to the request and URL
        // below.
        val tag_id: String = arguments?.getString("tag_id") ?: ""
        val tag_name: String = arguments?.getString("tag_name") ?: ""
        val tenant_type: String = arguments?.getString("tenant_type") ?: ""
        // The fallback of 1 applies only when arguments is null; a bundle without "tab_type" makes
        // getInt return 0.
        val tab_type: Int = arguments?.getInt("tab_type") ?: 1
        val alias: String = arguments?.getString("alias") ?: ""


        // The ViewModel is scoped to this fragment, so each fragment has its own instance and
        // LiveData.
        viewModel = ViewModelProviders.of(this)
            .get(ProfessionHomeViewModel::class.java)
        // The view is looked up again at each use rather than held in a field, so nothing outlives
        // the view.
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt3).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt3).isNestedScrollingEnabled = false
        //请求数据
        viewModel?.getProfessionTab2ZixunData(
            1,
            tag_id,
            tab_type,
            tenant_type = tenant_type,
            alias = alias
        )
        // The observer is bound to this fragment's view lifecycle. The request
        // above only starts the load, and results arrive here.
        viewModel?.zhuanYeBeiKaoBean?.observe(viewLifecycleOwner, Observer { professionHomeListBean ->
            if (professionHomeListBean?.data != null) {
                // requireActivity throws when the fragment is detached, so the null check must
                // come first. A finishing activity gets no new adapter.
                if ((activity != null) && !requireActivity().isFinishing) {
                    val data = arrayListOf<FlowViewItemBean>()
                    // The list is capped at five: a response of 8 items keeps indices 0 to 4.
                    // addAll copies them, so data is independent of the response list.
                    if (professionHomeListBean.data!!.size > 5) {
                        data.addAll(professionHomeListBean.data!!.subList(0, 5))
                    } else {
                        data.addAll(professionHomeListBean.data!!)
                    }
                    // After capping, size > 4 means exactly 5. A response of 5 or more items shows
                    // the link, and one of 4 hides it.
                    if (data.size > 4) {
                        requireView().findViewById<TextView>(R.id.tvCheckMore3)?.visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCheckMore3)?.visibility =
                            View.GONE
                    }

                    // A new adapter replaces the previous one on every emission.
                    val tab2dapter = ProfessionItemTab2dapter(
                            requireActivity(),
                            data,
                            R.layout.item_fragment_profess_tab2,
                            "专业课备考"
                    )
                    requireView().findViewById<RecyclerView>(R.id.tabFragemnt3)?.adapter = tab2dapter

                    // The empty view is inflated without a parent because the adapter attaches it.
                    val emptyView = LayoutInflater.from(context)
                            .inflate(R.layout.view_elder_layout_empty_view, null, false)
                    tab2dapter.setEmptyView(emptyView)
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvCheckMore3).clickWithTrigger {
            // Only tag_name is URL-encoded; tag_id is inserted as it is.
            val url = "https://m.platform.example/seniorh5/schoolmajor?id=$tag_id&tag_name=${Uri.encode(tag_name)}"
            ArouterTurn.getAppService().analysisUrl(activity, url)
            PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","查看更多",tag_name)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)

    }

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


    companion object {
        @JvmStatic
        fun newInstance(tag_id: String, tag_name: String, tenant_type: String
                        , tab_type: Int, alias: String): ProfessionalFragment {
            // Passing values through arguments lets them survive fragment recreation, which
            // constructor parameters would not.
            val bundle = Bundle()
            bundle.putString("tag_id", tag_id)
            bundle.putString("tag_name", tag_name)
            bundle.putString("tenant_type", tenant_type)
            bundle.putInt("tab_type", tab_type)
            bundle.putString("alias", alias)
            val fragment = ProfessionalFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
