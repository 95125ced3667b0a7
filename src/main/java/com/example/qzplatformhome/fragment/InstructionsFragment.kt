/*
 * Shows up to five recommended instruction items in a list, fed by a ProfessionHomeViewModel
 * scoped to the activity. onViewCreated sets up the RecyclerView, observes melriNiaXuZhiBean,
 * wires the tvCheckMore3 link and only then requests data. Each emission goes to
 * onRecommendLoaded, which trims the list, shows or hides the link and installs a fresh adapter.
 * The link checks login first, and only a logged-in click navigates and sends a tracking event.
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
import com.example.qzplatformhome.adapter.ProfessionItemTab2dapter
import com.example.qzplatformhome.viewmodel.ProfessionHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn

class InstructionsFragment : Fragment(){
    private var viewModel: ProfessionHomeViewModel? = null
    private var livePlugListAdapter: ProfessionItemTab2dapter? = null

    companion object {
        @JvmStatic
        fun newInstance(tag_id: String, tag_name: String, tenant_type: String, tab_type: Int, alias: String): InstructionsFragment {
            val args = Bundle().apply {
                putString("tag_id", tag_id)
                putString("tag_name", tag_name)
                putString("tenant_type", tenant_type)
                putInt("tab_type", tab_type)
                putString("alias", alias)
            }
            return InstructionsFragment().apply { arguments = args }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_item_professlayoutthree, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tagId = arguments?.getString("tag_id")
        // Falls back to an empty string so the tracking call in the click handler always gets a
        // non-null tag name.
        val tagName = arguments?.getString("tag_name") ?: ""
        val tenantType = arguments?.getString("tenant_type")
        val tabType = arguments?.getInt("tab_type")
        val alias = arguments?.getString("alias")

        // Scoped to the activity, so other users of this class in the same activity share this
        // instance and its LiveData.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)

        // 配置RecyclerView
        view.findViewById<RecyclerView>(R.id.tabFragemnt3).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // With nested scrolling off, the list does not take part in nested scrolling with a
            // scrolling parent.
            isNestedScrollingEnabled = false
        }

        // 监听推荐数据
        viewModel?.melriNiaXuZhiBean?.observe(viewLifecycleOwner) { it ->
            onRecommendLoaded(it)

        }

        // 点击事件
            view.findViewById<TextView>(R.id.tvCheckMore3).clickWithTrigger {
                // A logged-out user only sees the login dialog, and navigation and tracking happen
                // only after login.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getLoginService().showNoLoginDialog(
                        context,
                        getString(R.string.user_center_nologin_string)
                    )
                } else {
                    // This fixed alias is local to the click and is used in place of the alias
                    // argument.
                    val alias = "ky_examination"
                    ArouterTurn.gotoExamNoticesActivity(alias,"","","")
                    PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint( "17", "查看更多",tagName)

                }
            }

        // 初始加载推荐数据
        viewModel?.getInstructionData(1, "1", "", "", "", "","6")
    }


    // 处理推荐数据
    private fun onRecommendLoaded(it: ProfessionHomeRecommendBean?) {
        val datas = it?.data

        // Skips null data and a missing or finishing activity, so no views are touched while the
        // screen is going away.
        if (datas != null && activity != null && !requireActivity().isFinishing) {
            val list = ArrayList<FlowViewItemBean>()

            // Caps the list at five items. With 8 items subList(0, 5) keeps the first five, and
            // with 3 all three are kept.
            if (datas.size > 5) {
                list.addAll(datas.subList(0, 5))
            } else {
                list.addAll(datas)
            }
            // The list holds at most five items, so the link shows only when exactly five are
            // kept: 5 gives VISIBLE and 4 gives GONE.
            if (list.size > 4) {
                requireView().findViewById<TextView>(R.id.tvCheckMore3)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvCheckMore3)?.visibility = View.GONE
            }


            val emptyView = LayoutInflater.from(context).inflate(
                R.layout.view_elder_layout_empty_view,
                null,
                false
            )

            // Each emission builds a new adapter and empty view instead of updating the old ones,
            // so the RecyclerView is rebound from scratch.
            livePlugListAdapter =
                ProfessionItemTab2dapter(requireActivity(), list, R.layout.item_fragment_profess_tab2, "考研须知")

            livePlugListAdapter?.setEmptyView(emptyView)
            requireView().findViewById<RecyclerView>(R.id.tabFragemnt3)?.adapter = livePlugListAdapter

            }
                }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops both references so the adapter, which holds the activity, is not retained after
        // the view is gone.
        viewModel = null
        livePlugListAdapter = null
    }


}
