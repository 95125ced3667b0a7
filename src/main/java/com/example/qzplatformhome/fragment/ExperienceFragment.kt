/*
 * Works like a sibling fragment but reads its list from the view model's xueZhangJingYanBean and
 * fills the tabFragemnt2 list and the tvCheckMore2 button. It takes five tag values from its
 * arguments and watches the activity-scoped view model. It shows at most five items and offers a
 * link to a web page for the tag. It sends the same data request as the consultation fragment,
 * with identical parameters.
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
import kotlinx.android.synthetic.main.fragment_item_professlayouttwo.*

class ExperienceFragment : Fragment() {

    // Taken from the activity scope in onViewCreated and set to null in onDestroyView. All calls
    // on it use safe calls.
    private var viewModel: ProfessionHomeViewModel? = null
    // Rebuilt on each emission, so it always wraps the newest capped list.
    private var livePlugListAdapter: ProfessionItemTab2dapter? = null

    companion object {
        @JvmStatic
        fun newInstance(
            tag_id: String,
            tag_name: String,
            tenant_type: String,
            tab_type: Int,
            alias: String
        ): ExperienceFragment {
            // Values are stored under the same keys that onViewCreated reads back.
            val args = Bundle()
            args.putString("tag_id", tag_id)
            args.putString("tag_name", tag_name)
            args.putString("tenant_type", tenant_type)
            args.putInt("tab_type", tab_type)
            args.putString("alias", alias)
            val fragment = ExperienceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here; the fragment manager attaches it.
        return inflater.inflate(R.layout.fragment_item_professlayouttwo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var tag_id: String = arguments?.getString("tag_id") ?: ""
        var tag_name = arguments?.getString("tag_name") ?: ""
        var tenant_type = arguments?.getString("tenant_type") ?: ""
        // The 1 applies only when arguments is null. A bundle without the key gives 0.
        var tab_type = arguments?.getInt("tab_type") ?: 1
        var alias = arguments?.getString("alias") ?: ""

        // Shares one view model instance with the other fragments of this activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt2).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt2).isNestedScrollingEnabled = false
        // Emissions arrive only while the view exists. A null list or a finishing activity leaves
        // the current adapter in place.
        viewModel?.xueZhangJingYanBean?.observe(viewLifecycleOwner, Observer { data ->
            if (data?.data != null && activity != null && !requireActivity().isFinishing) {
                // Show at most the first five items
                val listData = ArrayList<FlowViewItemBean>()
                // Keeps the first five: 12 items become items 0–4, and 5 or fewer are copied
                // whole.
                if (data.data!!.size > 5) {
                    listData.addAll(data.data!!.subList(0, 5))
                } else {
                    listData.addAll(data.data!!)
                }
                // True only for a five-item list, so four or fewer items hide the button.
                if (listData.size > 4) {
                    tvCheckMore2?.visibility = View.VISIBLE
                } else {
                    tvCheckMore2?.visibility = View.GONE
                }
                val emptyView =
                    LayoutInflater.from(getContext())
                        .inflate(R.layout.view_elder_layout_empty_view, null, false)
                // Uses requireActivity() as the context, which throws if the fragment is detached.
                // The guard above has already checked activity.
                livePlugListAdapter = ProfessionItemTab2dapter(
                    requireActivity(),
                    listData,
                    R.layout.item_fragment_profess_tab2,
                    "学长学姐经验"
                )
                livePlugListAdapter?.setEmptyView(emptyView)
                tabFragemnt2?.adapter = livePlugListAdapter
            }

        })
        // Passes the nullable activity and builds the same URL as the consultation fragment, with
        // tag_name escaped by Uri.encode.
        tvCheckMore2.clickWithTrigger {
            ArouterTurn.getAppService().analysisUrl(
                activity,
                "https://m.studyportal.example/seniorh5/schoolmajor?id=$tag_id&tag_name=${Uri.encode(tag_name)}"
            )
            // Sends the same click event values as the consultation fragment.
            PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","查看更多",tag_name)
        }
        // Sent after the observer is attached, with the same arguments that ConsultationFragment
        // passes.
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

    // Dropping the adapter and view model lets a recreated view start fresh from onViewCreated.
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel = null
        livePlugListAdapter = null
    }

}
