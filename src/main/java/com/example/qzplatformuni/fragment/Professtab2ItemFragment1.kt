/*
 * Displays the first five entries of one recommendation list and sends the "more" link to a
 * matching category page. onViewCreated gets the activity-scoped ProfessionHomeViewModel, sets the
 * list's layout manager, and observes recommendHomeTab2Bean1. Each emission builds a new adapter
 * from a capped copy of the data. The click handler reads examNoticesInformationBean only when
 * tapped, so it does nothing until that value has been loaded.
 */
package com.example.qzplatformuni.fragment

import android.net.Uri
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
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.ProfessionItemTab2dapter
import com.example.qzplatformuni.viewmodel.ProfessionHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn

class Professtab2ItemFragment1 : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): Professtab2ItemFragment1 {
            return Professtab2ItemFragment1()
        }
    }

    private var viewModel: ProfessionHomeViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_item_professlayout1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so every fragment in that activity shares this instance and its
        // LiveData.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt1).layoutManager = LinearLayoutManager(activity)
        // Tied to viewLifecycleOwner, so delivery stops once this view is destroyed and
        // requireView has a view inside the callback.
        viewModel?.recommendHomeTab2Bean1?.observe(viewLifecycleOwner) {
            if (null == it?.data) {
                return@observe
            }
            // Drops updates while the host activity is missing or finishing, before
            // requireActivity is used.
            if (null ==activity ||requireActivity().isFinishing){
                return@observe
            }
            // Show at most the first five items
            val _list1 = arrayListOf<FlowViewItemBean>()
            // With 8 items, subList(0, 5) copies indices 0 to 4. With 3 items, all three are
            // copied.
            if (it.data!!.size > 5) {
                _list1.addAll(it.data!!.subList(0, 5))
            } else {
                _list1.addAll(it.data!!)

            }
            // Replaces the previous adapter on every emission.
            val tab2dapter = ProfessionItemTab2dapter(requireActivity(), _list1, R.layout.item_fragment_profess_tab2, "院校资讯")
            requireView().findViewById<RecyclerView>(R.id.tabFragemnt1).adapter = tab2dapter
            val inflate = LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
            tab2dapter.setEmptyView(inflate)
        }
        requireView().findViewById<TextView>(R.id.tvCheckMore1).clickWithTrigger {
            // Open the list page of the matching notice category
            viewModel?.examNoticesInformationBean?.value?.category?.let {
                // Each category with this alias opens its page, so duplicates open several pages.
                // The tag name is URL-encoded for the query string.
                if (it.size > 0) {
                    for (itemBean in it) {
                        if (itemBean.alias == "ky_consultation") {
                            ArouterTurn.getAppService().analysisUrl(activity, "https://m.studyportal.example/seniorh5/schoolmajor?id=" + itemBean.id + "&tag_name=" + Uri.encode(itemBean.tag_name))
                        }
                    }
                }
            }
            // Sent on every tap, even when no category matched.
            PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","查看更多","院校资讯")
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
