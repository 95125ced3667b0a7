/*
 * Shows a paged list of ElderListBean items filtered by a school ID and a major ID, loaded through
 * an ElderHomeMainViewModel shared with the host activity. initView registers with EventBus, binds
 * the adapter to the `data` list and observes the ViewModel's list and toast LiveData. initOthers
 * seeds the filter from the login service and requests page 1, and setListener wires refresh,
 * load-more, picker and clear actions. Every request path sets mPage first, because the list
 * observer reads it to decide between replacing and appending. Selection events reload from page
 * 1, and the EventBus registration made in initView is released in onDestroyView.
 */
package com.garrora.melrinia.ui.fragment.senior

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent
import com.melrinia.kyelderstu.adapter.StudentPersonHotListAdapter2
import com.melrinia.kyelderstu.model.ElderListBean
import com.melrinia.kyelderstu.ui.home.ElderHomeMainViewModel
import com.daldaza.base.KyBaseFragment
import com.daldaza.widget.NestedLogRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrora.melrinia.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Senior3Fragment: KyBaseFragment() {
    private var livePlugListAdapter: StudentPersonHotListAdapter2? = null
    private var viewModel: ElderHomeMainViewModel? = null
    /**
     * The adapter is built over this same list instance, so it is mutated in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    var data: ArrayList<ElderListBean> = arrayListOf()
    var mSchID: String = ""
    var mSpecID: String = ""
    var mSchName: String = ""
    var mSpecName: String = ""
    /**
     * One-based page index; it is read when the response arrives, so it must hold the requested
     * page before each call.
     */
    var mPage: Int = 1
    /**
     * Used only to suppress the first toast value delivered to the observer.
     */
    var firstLoad: Boolean = true

    companion object {
        private const val TAG = "Senior3Fragment"

        @JvmStatic
        fun newInstance(): Senior3Fragment {
            return Senior3Fragment()
        }
    }
    override fun setView(inflater: LayoutInflater, container: FrameLayout, savedInstanceState: Bundle?): View {
        // With attachToRoot set to true, inflate returns the container itself rather than the
        // layout's root view.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_home_senior3, container, true)

        return view
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        // Scoped to the activity, so this ViewModel and its LiveData are shared with any other
        // fragment of the same activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(ElderHomeMainViewModel::class.java)

        requireView().findViewById<NestedLogRecyclerView>(R.id.rcvFragemnt2).layoutManager = LinearLayoutManager(activity)
        livePlugListAdapter = StudentPersonHotListAdapter2(requireActivity(), R.layout.fragment_item_xuezhang_adapter, data)
        livePlugListAdapter!!.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_comment_empty, null))

        requireView().findViewById<NestedLogRecyclerView>(R.id.rcvFragemnt2).adapter = livePlugListAdapter

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed.
        viewModel?.elderList?.observe(viewLifecycleOwner, Observer { items ->
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishLoadMore()

            // A null result or a finishing activity leaves the list untouched.
            if (items != null && activity != null && !activity!!.isFinishing) {
                // For example, with mPage 1 the list is replaced, while with mPage 3 the items are
                // appended after pages 1 and 2.
                if (mPage == 1) {
                    data.clear()
                }

                data.addAll(items)
                livePlugListAdapter?.notifyDataSetChanged()

                // a short page means there is nothing more to load
                if (items.size < 10) {
                    // For example, 7 items disables load-more, while exactly 10 leaves it enabled,
                    // so the next pull may return an empty page.
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(true)
                }
            }
        })

        viewModel?.elderToast?.observe(viewLifecycleOwner, Observer { msg ->
            if (msg != null && activity != null && !activity!!.isFinishing) {
                if (!firstLoad) {
                    ToastUtil.getInstance().showTextToast(requireActivity(), msg)

                }
            }
            // This runs whatever the message was, so the first delivered value is always dropped,
            // even a null one.
            if (firstLoad) {
                firstLoad = false
            }
        })
    }

    override fun initOthers() {
        // Because initOthers calls viewModel through a safe call, it only sends a request once
        // initView has set viewModel.
        mPage = 1

        //获取个人信息  同时要加载列表
        mSchID = ArouterTurn.getLoginService().schID
        mSchName = ArouterTurn.getLoginService().schName
        mSpecID = ArouterTurn.getLoginService().specID
        mSpecName = ArouterTurn.getLoginService().specName
        // Fills the school and major labels from the names just read.
        setSchAndSpecInfo()

        viewModel?.getSeniorRecommendListFromServer2(mSchID, mSpecID, mPage)
    }

    override fun setListener() {
        // A pull-to-refresh keeps the current filter and restarts at page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setOnRefreshListener { refreshLayout ->
            mPage = 1
            Log.i(TAG, "onRefresh: mSchID:$mSchID, mSpecID:$mSpecID")
            viewModel?.getSeniorRecommendListFromServer2(mSchID, mSpecID, mPage)
        }
        // The increment happens before the request, so the observer appends the response.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setOnLoadMoreListener { refreshLayout ->
            mPage++
            Log.i(TAG, "onLoadMore: mSchID:$mSchID, mSpecID:$mSpecID")

            viewModel?.getSeniorRecommendListFromServer2(mSchID, mSpecID, mPage)
        }

        requireView().findViewById<TextView>(R.id.activity_elderhome_schoolinfo)?.clickWithTrigger {
            // Opens the university picker with the current ID, and the choice returns through the
            // OnSelectUniversityEvent handler below.
            ArouterTurn.goToSearchUniversity(mSchID, "0")
        }

        requireView().findViewById<TextView>(R.id.activity_elderhome_majorinfo)?.clickWithTrigger {
            ArouterTurn.goToSearchMajorSubject(mSpecID, "", 0)
        }

        // Clearing the school keeps the major filter and reloads from page 1.
        requireView().findViewById<LinearLayout>(R.id.tvCleanSc)?.clickWithTrigger {
            mSchID = ""
            mSchName = ""

            mPage = 1
            setSchAndSpecInfo()
            Log.i(TAG, "tvCleanSc: mSchID:$mSchID, mSpecID:$mSpecID")
            viewModel?.getSeniorRecommendListFromServer2(mSchID, mSpecID, mPage)
        }

        // Mirror of the school clear: the major filter is cleared and the school filter is kept.
        requireView().findViewById<LinearLayout>(R.id.tvCleanMa)?.clickWithTrigger {
            mSpecID = ""
            mSpecName = ""

            mPage = 1
            setSchAndSpecInfo()
            Log.i(TAG, "tvCleanMa: mSchID:$mSchID, mSpecID:$mSpecID")
            viewModel?.getSeniorRecommendListFromServer2(mSchID, mSpecID, mPage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so a recreated view registers again without a
        // duplicate subscription.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 开始选择学校和专业监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectUniversityEvent) {
        Log.i(TAG, "OnEvent：：OnCheckSchMajorEvent---------")
        // Both the ID and the name must be non-empty, otherwise the event is ignored and the
        // filter stays as it was.
        if (!event.universityID.isNullOrEmpty() && !event.universityName.isNullOrEmpty()) {

            event.universityID?.let {
                mSchID = it
            }
            event.universityName?.let {
                mSchName = it
            }

            mPage = 1
            setSchAndSpecInfo()
            Log.i(TAG, "mSchID:$mSchID, mSpecID:$mSpecID${viewModel != null}")
            viewModel?.getSeniorRecommendListFromServer2(mSchID,mSpecID,mPage)
        }
    }

    /**
     * 开始选择学校和专业监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectMajorEvent) {
        Log.i(TAG, "OnEvent：：OnSelectMajorEvent---------")
        // The same rule as the university handler: a blank ID or name leaves the major filter
        // unchanged.
        if (!event.majorID.isNullOrEmpty() && !event.majorName.isNullOrEmpty()) {
            event.majorID?.let {
                mSpecID = it
            }
            event.majorName?.let {
                mSpecName = it
            }

            mPage = 1
            setSchAndSpecInfo()
            Log.i(TAG, "mSchID:$mSchID, mSpecID:$mSpecID${viewModel != null}")
            viewModel?.getSeniorRecommendListFromServer2(mSchID,mSpecID,mPage)
        }
    }

    /**
     * Decides each label from the names, not the IDs: an empty name shows the placeholder text and
     * hides its clear button, and any other name shows the name and the button.
     */
    private fun setSchAndSpecInfo() {
        if (mSchName.isEmpty()) {
            requireView().findViewById<TextView>(R.id.activity_elderhome_schoolinfo)?.text = "请选择院校"
            requireView().findViewById<LinearLayout>(R.id.tvCleanSc)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.activity_elderhome_schoolinfo)?.text = mSchName
            requireView().findViewById<LinearLayout>(R.id.tvCleanSc)?.visibility = View.VISIBLE
        }

        if (mSpecName.isEmpty()) {
            requireView().findViewById<TextView>(R.id.activity_elderhome_majorinfo)?.text = "请选择专业"
            requireView().findViewById<LinearLayout>(R.id.tvCleanMa)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.activity_elderhome_majorinfo)?.text = mSpecName
            requireView().findViewById<LinearLayout>(R.id.tvCleanMa)?.visibility = View.VISIBLE
        }
    }

}
