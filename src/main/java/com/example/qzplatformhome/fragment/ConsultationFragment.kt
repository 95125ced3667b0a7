/*
 * Shows a short list of up to five items for one tag and a button that opens a fuller web page for
 * that tag. newInstance stores the tag values in the arguments bundle, and onViewCreated reads
 * them back. onViewCreated then takes a view model shared by the whole activity and watches its
 * yuanXiaoZiXunBean data. It attaches that watcher before it asks the view model for data, so the
 * answer reaches the list. onDestroyView drops the view model and the adapter.
 */
package com.example.qzplatformhome.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import kotlinx.android.synthetic.main.fragment_item_professlayoutone.*

class ConsultationFragment : Fragment() {

    // Scoped to the activity and set in onViewCreated. Every call on it uses ?., so calls made
    // while it is null do nothing.
    private var viewModel: ProfessionHomeViewModel? = null
    // Replaced with a new adapter each time the observed data emits.
    private var livePlugListAdapter: ProfessionItemTab2dapter? = null

    companion object {
        @JvmStatic
        fun newInstance(
            tag_id: String,
            tag_name: String,
            tenant_type: String,
            tab_type: Int,
            alias: String
        ): ConsultationFragment {
            // These keys must match the ones onViewCreated reads, or the values fall back to their
            // defaults.
            val args = Bundle()
            args.putString("tag_id", tag_id)
            args.putString("tag_name", tag_name)
            args.putString("tenant_type", tenant_type)
            args.putInt("tab_type", tab_type)
            args.putString("alias", alias)
            val fragment = ConsultationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_item_professlayoutone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var tag_id: String = arguments?.getString("tag_id") ?: ""
        var tag_name = arguments?.getString("tag_name") ?: ""
        var tenant_type = arguments?.getString("tenant_type") ?: ""
        // Bundle.getInt returns 0 for a missing key, so the 1 is used only when arguments itself
        // is null.
        var tab_type: Int = arguments?.getInt("tab_type") ?: 1
        var alias = arguments?.getString("alias") ?: ""

        // With the activity as owner, every fragment of this activity that asks for this class
        // gets the same instance.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt1).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt1).isNestedScrollingEnabled = false
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. The
        // guard skips emissions with no list or a finishing activity.
        viewModel?.yuanXiaoZiXunBean?.observe(viewLifecycleOwner, Observer { data ->
            if (data?.data != null && activity != null && !requireActivity().isFinishing) {
                // Show at most the first five items
                val listData = ArrayList<FlowViewItemBean>()
                // For example, 8 items give items 0–4, and 3 items are all kept.
                if (data.data!!.size > 5) {
                    listData.addAll(data.data!!.subList(0, 5))
                } else {
                    listData.addAll(data.data!!)
                }
                // After the cap, the list has more than four items only when it holds exactly
                // five. So the button shows when five or more items arrived and hides for 0–4.
                if (listData.size > 4) {
                    tvCheckMore1?.visibility = View.VISIBLE
                } else {
                    tvCheckMore1?.visibility = View.GONE
                }
                val emptyView =
                    LayoutInflater.from(getContext())
                        .inflate(R.layout.view_elder_layout_empty_view, null, false)
                // The fourth argument is a fixed label for this list, and the same layout is used
                // for each item.
                livePlugListAdapter = ProfessionItemTab2dapter(
                    requireContext(),
                    listData,
                    R.layout.item_fragment_profess_tab2,
                    "院校资讯"
                )
                livePlugListAdapter?.setEmptyView(emptyView)
                tabFragemnt1?.adapter = livePlugListAdapter
            }

        })
        // tag_id goes into the query as it is, while Uri.encode escapes tag_name, so a space
        // becomes %20.
        tvCheckMore1.clickWithTrigger {
            ArouterTurn.getAppService().analysisUrl(
                requireActivity(),
                "https://m.studyportal.example/seniorh5/schoolmajor?id=$tag_id&tag_name=${Uri.encode(tag_name)}"
            )
            PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","查看更多",tag_name)
        }
        // Called after observe, so the observer is already attached when a result is posted.
        viewModel?.getProfessionTab2ZixunData(
            1,
            tag_id,
            tab_type,
            "",
            "",
            "",
            "",
            "",
            tenant_type,
            alias
        )
    }

    // Clearing both fields means onViewCreated fetches the view model again and builds a new
    // adapter if the view is recreated.
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel = null
        livePlugListAdapter = null
    }

}
