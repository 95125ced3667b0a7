/*
 * Shows at most the first five items that the activity-scoped ProfessionHomeViewModel publishes in
 * recommendHomeTab2Bean3, in a RecyclerView. The view model's LiveData is the only input: each new
 * value rebuilds the adapter. A "more" text view reads a separate category list from the same view
 * model at click time. It opens a routed URL for the entry with alias "ky_professional" and then
 * records a tracking event.
 */
package com.example.qzplatformuni.fragment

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
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.ProfessionItemTab2dapter
import com.example.qzplatformuni.bean.ExamNoticesCategoryBean
import com.example.qzplatformuni.viewmodel.ProfessionHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn

class Professtab2ItemFragment3 : Fragment() {

    /**
     * Stays null until onViewCreated. Because it is fetched from the activity's store, any
     * fragment of the same activity that asks for ProfessionHomeViewModel gets this same instance
     * and data.
     */
    private var viewModel:ProfessionHomeViewModel?=null

    companion object {

        @JvmStatic
        fun newInstance(): Professtab2ItemFragment3 {
            val fragment = Professtab2ItemFragment3()
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_professlayout3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)
        // The layout manager is set once here, while the adapter is replaced on every emission.
        requireView().findViewById<RecyclerView>(R.id.tabFragemnt3).layoutManager = LinearLayoutManager(activity)
        // Observing against the view lifecycle stops the callback once this view is destroyed;
        // the finishing check still runs before any view is touched.
        viewModel?.recommendHomeTab2Bean3?.observe(viewLifecycleOwner, Observer { it ->
            if (it?.data == null) return@Observer
            // The finishing check runs before requireActivity is used for the adapter, so a late
            // value is dropped instead of building views for a closing screen.
            if (activity == null || requireActivity().isFinishing) return@Observer
            val data: ArrayList<FlowViewItemBean> = arrayListOf()
            // Caps the list at five: an 8-item list copies indices 0 to 4, and a 3-item list is
            // copied whole. addAll puts the items into a fresh list, so the adapter does not hold
            // a subList view.
            if (it.data!!.size > 5) {
                data.addAll(it.data!!.subList(0, 5))
            } else {
                data.addAll(it.data!!)
            }
            // A new adapter for each value replaces the previous rows rather than appending to
            // them.
            val tab2dapter = ProfessionItemTab2dapter(requireActivity(), data, R.layout.item_fragment_profess_tab2, "专业课备考")
            requireView().findViewById<RecyclerView>(R.id.tabFragemnt3).adapter = tab2dapter
            val emptyView = LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
            tab2dapter.setEmptyView(emptyView)
        })

        requireView().findViewById<TextView>(R.id.tvCheckMore3).clickWithTrigger {//查看多
            // Read on each click, so it reflects the latest examNoticesInformationBean value. It
            // is null when the view model, that LiveData's value or its category is null.
            var category: ArrayList<ExamNoticesCategoryBean>? = null
            category = viewModel?.run {
                examNoticesInformationBean?.value
            }?.run {
                this.category
            }
            if (category != null && category.size > 0) {
                // Every entry whose alias matches opens a link with its id and URI-encoded
                // tag_name. With no match, nothing is opened.
                for (item in category) {
                    if (item.alias == "ky_professional") {
                        ArouterTurn.getAppService().analysisUrl(activity, "https://m.site.example/seniorh5/schoolmajor?id=${item.id}&tag_name=${Uri.encode(item.tag_name)}")
                    }
                }
            }
            // Runs on every click, whether or not a link was opened.
            PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "查看更多", "专业课备考")
        }
    }

}
