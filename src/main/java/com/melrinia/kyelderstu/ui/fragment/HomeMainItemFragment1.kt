/*
 * Shows a recommendation page inside ElderHomeMainActivity and keeps it filled from data that the
 * activity-scoped ElderHomeMainViewModel loads. Each onResume asks the ViewModel to fetch data for
 * the activity's school and specialty IDs. The observer registered in onViewCreated then rebuilds
 * three lists, toggles buttons and stores the jump URL on the activity. Clicks either pass a fixed
 * integer code to the listener that the host sets through setOnItemClick, or open the stored jump
 * URL. Every lifecycle and click method also forwards to the analytics tracking helpers.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.ElderStudentPersonNewListAdapter
import com.melrinia.kyelderstu.adapter.StudentPersonTuijianListAdapter
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kyelderstu.ui.home.ElderHomeMainActivity
import com.melrinia.kyelderstu.ui.home.ElderHomeMainViewModel
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.widget.NestedLogRecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

/**
 *
 * 学长推荐
 */
class HomeMainItemFragment1 : Fragment(), View.OnClickListener {
    /**
     * Assigned in onViewCreated. Every later use goes through a safe call, so a fetch or observe
     * is skipped while it is still null.
     */
    private var viewModel: ElderHomeMainViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_layout1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than to this fragment, so the same instance and its
        // LiveData are shared with the host and with HomeMainItemFragment2, and they outlive this
        // fragment's view.
        viewModel = ViewModelProviders.of(requireActivity()).get(ElderHomeMainViewModel::class.java)

        //热门学长列表横向排列
        val nLayoutManager = LinearLayoutManager(context)
        // The hot-senior list scrolls sideways. The other two lists below use the default vertical
        // orientation.
        nLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rcvRemengxuezhang).layoutManager = nLayoutManager

        // Layout managers are set here, before any adapter exists, so the adapters that the
        // observer attaches later can lay out straight away.
        requireView().findViewById<NestedLogRecyclerView>(R.id.rcvZiliaozhuanqu).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<NestedLogRecyclerView>(R.id.rcvXuezhangJingyan).layoutManager = LinearLayoutManager(activity)

        // All six click targets share onClick, which tells them apart by view id.
        requireView().findViewById<TextView>(R.id.tvCheckToHelp).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCheckMore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCheckBottomFind).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChekAllZiliao).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChekAllJingyan).setOnClickListener(this)

        requireView().findViewById<ConstraintLayout>(R.id.layoutAllCheck).setOnClickListener(this)


        val act = activity
        // The observer is registered only under ElderHomeMainActivity, because it writes
        // oneJumpUrl back to that activity. onResume applies the same host check before fetching.
        if (act is ElderHomeMainActivity) {
            // Bound to viewLifecycleOwner, so it is removed when the view is destroyed. When the
            // view is recreated, LiveData delivers its latest value to the new observer and the
            // lists are rebuilt.
            viewModel?.elderHomeNewResInfo?.observe(viewLifecycleOwner, Observer {
                act.let { _ ->
                    if (it != null && activity != null && !requireActivity().isFinishing) {
                        Logger.e("act.elderHomeNewResInfo:------------")
                        // The literal comes first, so a null flag compares unequal and hides the
                        // button. Any value other than "1" hides it as well.
                        if ("1" == it.recommend_senior) {
                            requireView().findViewById<TextView>(R.id.tvCheckToHelp).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvCheckToHelp).visibility = View.GONE
                        }

                        // Like tvCheckToHelp above, the button is shown or hidden on every update.
                        if ("1" != it.recommend_goods) {
                            requireView().findViewById<TextView>(R.id.tvCheckBottomFind).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvCheckBottomFind).visibility = View.VISIBLE
                        }

                        // If seniorList is null, the adapter from an earlier update stays
                        // attached.
                        if (it.seniorList != null) {

                            // The size check stops an empty list from indexing position -1. When
                            // the last entry has itemType 0, an extra entry with empty tips is
                            // appended to the very list held by the LiveData value. For example,
                            // three entries ending in itemType 0 become four.
                            if (it.seniorList.size>0&&it.seniorList[it.seniorList.size-1]?.itemType == 0){
                                val elderStuNewPerson: ElderStuNewPerson = ElderStuNewPerson()
                                elderStuNewPerson.tips = ""
                                it.seniorList.add(elderStuNewPerson)
                            }

                            // Each update creates a fresh adapter instead of refreshing the old
                            // one.
                            val mLogAdapter = StudentPersonTuijianListAdapter(it.seniorList)
                            mLogAdapter.setOnItemClick(object : StudentPersonTuijianListAdapter.OnItemAdapterListener {
                                override fun onItemClick(positon: Int) {
                                    // Every item tap reports code 910, whatever position was
                                    // tapped.
                                    listenItem?.onItemClick(910)
                                }
                            })

                            requireView().findViewById<RecyclerView>(R.id.rcvRemengxuezhang)?.adapter = mLogAdapter

                        }

                        if (it.material_list != null) {

                            // Uses the same null rule as seniorList: if material_list is null, the
                            // previous adapter is kept.
                            val mLogAdapter = ElderStudentPersonNewListAdapter(requireContext(),R.layout.fragment_item_ziliao_adapter, it.material_list)

                            requireView().findViewById<NestedLogRecyclerView>(R.id.rcvZiliaozhuanqu)?.adapter = mLogAdapter

                            // The placeholder is inflated without a parent and handed to the
                            // adapter, which was already attached to the RecyclerView on the line
                            // before.
                            val inflate: View = LayoutInflater.from(context)
                                    .inflate(R.layout.view_elder_layout_empty_view, null, false)
                            mLogAdapter.setEmptyView(inflate)
                        }

                        // If the list is null, the header and list keep their current visibility.
                        // If it is empty, both are hidden. If it has entries, both are shown and a
                        // new adapter is attached.
                        if (it.senior_experience != null) {
                            if (it.senior_experience.size > 0) {

                                requireView().findViewById<RelativeLayout>(R.id.layoutChekAllJingyan).visibility = View.VISIBLE
                                requireView().findViewById<NestedLogRecyclerView>(R.id.rcvXuezhangJingyan).visibility = View.VISIBLE
                                val mLogAdapter = InformationFlowAdapter("13", it.senior_experience, subPageCategory = "学长学姐首页推荐")

                                requireView().findViewById<NestedLogRecyclerView>(R.id.rcvXuezhangJingyan).adapter = mLogAdapter

                                val inflate: View = LayoutInflater.from(context)
                                        .inflate(R.layout.view_elder_layout_empty_view, null, false)
                                mLogAdapter.setEmptyView(inflate)
                            } else {
                                requireView().findViewById<RelativeLayout>(R.id.layoutChekAllJingyan).visibility = View.GONE
                                requireView().findViewById<NestedLogRecyclerView>(R.id.rcvXuezhangJingyan).visibility = View.GONE
                            }
                        }

                        // Stored on the activity so that the tvCheckMore and layoutAllCheck clicks
                        // can read it. Those clicks do nothing while it is empty.
                        act.oneJumpUrl = it.one_jump_url
                    }
                }
            })
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Fetches again on every resume, using the school and specialty IDs the activity holds at that
     * moment. The result reaches the page through the elderHomeNewResInfo observer. For example,
     * mSchName "A" and mSpecName "B" set the header to "A | B".
     */
    override fun onResume() {
        super.onResume()
        val act = activity
        if (act is ElderHomeMainActivity) {
            viewModel?.getSeniorIndexFromServer(act.mSchID, act.mSpecID)
            requireView().findViewById<TextView>(R.id.tvXuezhDes)?.let { mine ->
                mine.text = act.mSchName + " | " + act.mSpecName
            }
            Logger.e("act.mSchID1:" + act.mSchID)
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Forwards the hidden state to the analytics tracker.
     */
    override fun onHiddenChanged( hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * Forwards the pause to the analytics tracker.
     */
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * Forwards the visibility hint to the analytics tracker.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * A null view or a fast double click returns early, but the click is still reported to
     * analytics. Otherwise the id selects one action. Codes 0, 1, 900 and 920 go to the listener,
     * which decides what they mean.
     */
    override fun onClick(p0: View?) {
        if (p0 == null || TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            return
        }
        when (p0.id) {
            R.id.tvCheckToHelp -> {
                listenItem?.let {
                    it.onItemClick(0)
                }
                GAHelper.sendEvent("ky_school_seniorsearch_click", null)
            }
            // Same behaviour as layoutAllCheck: it opens the activity's oneJumpUrl and sends the
            // same event with the same map.
            R.id.tvCheckMore -> {
                val act = activity
                if (act is ElderHomeMainActivity) {
                    act.let { act ->
                        if (!TextUtils.isEmpty(act.oneJumpUrl)) {
                            ArouterTurn.getAppService().analysisUrl(context, act.oneJumpUrl)

                            val map = HashMap<String, Any?>()
                            map["ky_school_pagetitle"] = "学长学姐主页（改版后）"
                            map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
                            map["ky_school_userGoalsch"] = act.mSchName
                            // Name and ID are joined with no separator. For example, "X" and "12"
                            // give "X12".
                            map["ky_school_userGoalmas"] = act.mSpecName + act.mSpecID
                            map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
                            map["ky_school_source"] = "1V1coursecard1"
                            GAHelper.sendEvent("ky_school_1V1coursecard1Click", map)
                        }
                    }
                }
            }
            // Same behaviour as tvCheckMore.
            R.id.layoutAllCheck -> {
                val act = activity
                if (act is ElderHomeMainActivity) {
                    act.let { act ->
                        if (!TextUtils.isEmpty(act.oneJumpUrl)) {
                            ArouterTurn.getAppService().analysisUrl(context, act.oneJumpUrl)

                            val map = HashMap<String, Any?>()
                            map["ky_school_pagetitle"] = "学长学姐主页（改版后）"
                            map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
                            map["ky_school_userGoalsch"] = act.mSchName
                            map["ky_school_userGoalmas"] = act.mSpecName + act.mSpecID
                            map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
                            map["ky_school_source"] = "1V1coursecard1"
                            GAHelper.sendEvent("ky_school_1V1coursecard1Click", map)
                        }
                    }
                }
            }
            R.id.tvCheckBottomFind -> {
                listenItem?.let {
                    it.onItemClick(1)
                }
                GAHelper.sendEvent("ky_school_materialssearchClick", null)
            }
            R.id.tvChekAllZiliao -> {
                listenItem?.let {
                    it.onItemClick(900)
                }
            }
            R.id.tvChekAllJingyan -> {
                listenItem?.let {
                    it.onItemClick(920)
                }
            }
        }
        // Reached after any handled or unmatched id, so every click that passes the early check is
        // reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(p0)
    }

    /**
     * The host receives integer codes: 0, 1, 900, 910 and 920.
     */
    interface OnItemElderListener {
        fun onItemClick(positon: Int)
    }

    /**
     * A plain field, so it is null until the host calls setOnItemClick, including after the
     * fragment is recreated. Clicks that need it are silently dropped until then.
     */
    private var listenItem: OnItemElderListener? = null
    fun setOnItemClick(listenItem: OnItemElderListener) {
        this.listenItem = listenItem
    }

    /**
     * Takes no arguments, and the fragment reads no arguments Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
                HomeMainItemFragment1()
    }


    /**
     * Calls requireView, which throws if the view has not been created yet or has been destroyed.
     * The next onResume overwrites this text with the school and specialty names.
     */
    fun setTextXuezhDes(str: String) {
        requireView().findViewById<TextView>(R.id.tvXuezhDes)?.let {
            it.text = str
        }
    }
}
