/*
 * Shows a short list of guide entries and a "check more" link. newInstance packs tag and tab
 * values into the arguments Bundle, and onViewCreated reads them back. It then attaches to a
 * ViewModel shared with the host activity, observes its guide data and asks for that data. Each
 * emission rebuilds the adapter with at most five items and sets whether the link is visible. The
 * remaining lifecycle callbacks pass each event on to FragmentTrackHelper.
 */
package com.example.qzplatformhome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.UserGuideAdapter
import com.example.qzplatformhome.viewmodel.ProfessionHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

import java.util.ArrayList

class GuideFragment  : Fragment() {
    /**
     * Nullable because onDestroyView clears it; onViewCreated fetches it again each time the view
     * is rebuilt.
     */
    private var viewModel: ProfessionHomeViewModel? = null
    private var livePlugListAdapter: UserGuideAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_item_professlayoutthree,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var professTagId = arguments?.getString("tag_id")
        // A missing tag_name becomes an empty string, so the click event below always receives a
        // non-null label.
        var professTagName = arguments?.getString("tag_name")?:""
        var tenantType = arguments?.getString("tenant_type")
        var activeStatus = arguments?.getInt("tab_type")
        var alias = arguments?.getString("alias")
        // Scoping to requireActivity() gives every fragment of the same activity one shared
        // ProfessionHomeViewModel, so its data outlives this fragment's view.
        viewModel =  ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)
        (requireView().findViewById<RecyclerView>(R.id.tabFragemnt3)).layoutManager = LinearLayoutManager(requireActivity())
        (requireView().findViewById<RecyclerView>(R.id.tabFragemnt3)).isNestedScrollingEnabled = false
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. The checks
        // skip emissions with no data or that arrive while the activity is finishing.
        viewModel?.xinShouZhiNanBean?.observe(viewLifecycleOwner, androidx.lifecycle.Observer<ProfessionHomeRecommendBean> {
            try {
                if (it != null && it?.data != null && activity != null && !requireActivity().isFinishing) {
                    // Show at most the first five entries
                    var datas = ArrayList<FlowViewItemBean>()
                    if (it?.data!!.size>5){
                        datas.addAll(it?.data!!.subList(0,5))
                    }else{
                        datas.addAll(it?.data!!)
                    }
                    // The link appears only when the list is full. For example, 8 entries trim to
                    // 5 and show the link, while 4 entries hide it.
                    if (datas.size > 4) {
                        requireView().findViewById<TextView>(R.id.tvCheckMore3)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCheckMore3)?.visibility = View.GONE
                    }
                    var emptyView = LayoutInflater.from(context)
                        .inflate(R.layout.view_elder_layout_empty_view, null, false)
                    // A new adapter is built for every emission and replaces the previous one on
                    // the RecyclerView, instead of updating it in place.
                    livePlugListAdapter = UserGuideAdapter(requireActivity(), datas, R.layout.item_fragment_profess_tab2,"新手指南")
                    livePlugListAdapter?.setEmptyView(emptyView)
                    requireView().findViewById<RecyclerView>(R.id.tabFragemnt3)?.adapter = livePlugListAdapter
                }
            } catch (e: Exception) {
                // The exception is printed and not rethrown, so the observer stays registered for
                // later emissions.
                e.printStackTrace()
            }

        })
        requireView().findViewById<TextView>(R.id.tvCheckMore3).clickWithTrigger {
            // Only logged-in users reach the guide screen and the analytics event; others get the
            // login dialog instead.
            if (ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.gotoUserGuideActivity("")
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "查看更多", professTagName)

            } else {
                ArouterTurn.getLoginService().showNoLoginDialog(context,getString(R.string.user_center_nologin_string))
            }
        }
        // The request is made after the observer is attached, so its result reaches the handler
        // above through xinShouZhiNanBean.
        viewModel?.getGuideData(1, 5,"")
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these drops the adapter built for the destroyed view; the next onViewCreated
        // sets up both again.
        this.viewModel = null
        this.livePlugListAdapter = null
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
        fun newInstance(tag_id: String,tag_name: String,tenant_type: String,tab_type: Int,alias:String): GuideFragment {
            val args = Bundle()
            args.putString("tag_id",tag_id)
            args.putString("tag_name",tag_name)
            args.putString("tenant_type",tenant_type)
            args.putInt("tab_type",tab_type)
            args.putString("alias",alias)
            val fragment = GuideFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
