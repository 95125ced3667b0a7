/*
 * Shows a paged list of study rooms for one query type and keeps it in step with
 * StudyRoomListViewModel. doRefresh asks the view model for a page, and the view model publishes
 * each result through its studyRoomListInfo LiveData. handleResponse appends that result to the
 * list the adapter shows and decides whether load-more stays on, while the loading LiveData stops
 * the refresh animations. A page-1 result also clears the list and is forwarded to the
 * activity-scoped LearnRoomHomeViewModel. initOthers creates the view models, the adapter and the
 * status view that setListener, doRefresh and handleResponse use.
 */
package com.melrinia.kylearn.ui.studyroomlist

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.StudyRoomHomeBean
import com.melrinia.kylearn.model.StudyRoomInfo
import com.melrinia.kylearn.ui.adapter.StudyRoomListAdapter
import com.melrinia.kywidgetlib.status.StatusLayout
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_studyroomlist.*

class StudyRoomListFragment: KyBaseFragment(){

    // Query type sent with every request; taken from the arguments, or "1" when they are missing
    // or hold an empty value.
    private var mQueryType = ""
    private lateinit var mStudyRoomListAdapter : StudyRoomListAdapter
    private var mStatusLayout : StatusLayout ?= null

    // Count of hlist items received since the last page-1 response, compared with res.total to
    // decide whether more pages exist.
    private var mNowHSize = 0
    private var mPageSize = 10
    // Page number of the last applied response; it stays 0 until one arrives, so a load-more
    // before then asks for page 1.
    private var mNowPage = 0

    //自己的viewModel
    private lateinit var mStudyRoomListViewModel : StudyRoomListViewModel
    //activity 的viewModel
    private var mActivityViewModel : LearnRoomHomeViewModel ?= null
    // Backing list handed to the adapter; handleResponse changes it in place and then notifies the
    // adapter, so this instance must not be replaced.
    private lateinit var mStudyRoomInfo : ArrayList<StudyRoomInfo>

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pull-to-refresh is switched off in initView, so this call makes the first request.
        doRefresh(true)
    }

    override fun initOthers() {
        if(arguments != null){
            mQueryType = arguments!!.getString(REQ_TYPE,"")
        }

        if(mQueryType.isEmpty()){
            mQueryType = "1"
        }

        mStudyRoomListViewModel = ViewModelProviders.of(this).get(StudyRoomListViewModel::class.java!!)
        // Scoped to the activity rather than this fragment, so it is shared with anything else
        // that gets this view model from the same activity; null when there is no activity.
        mActivityViewModel = activity?.let { ViewModelProviders.of(it).get(LearnRoomHomeViewModel::class.java!!) }

        mStudyRoomInfo = ArrayList<StudyRoomInfo>()
        mStudyRoomListAdapter = StudyRoomListAdapter(activity,R.layout.view_studyroom_homeitem,mStudyRoomInfo)
        kylearn_studyroomlist_list.adapter = mStudyRoomListAdapter

        mStatusLayout = StatusLayout(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mStatusLayout?.layoutParams = params
        // Turns 120dp into pixels for the screen density, which pushes the empty-state content
        // down from the top.
        mStatusLayout?.setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f, resources.displayMetrics).toInt(), 0, 0)
        mStatusLayout?.controlDiaplay(StatusLayout.STATUS.NOTHING,"","")
        // The adapter shows this status view while mStudyRoomInfo is empty.
        mStudyRoomListAdapter.setEmptyView(mStatusLayout)

    }

    override fun setListener() {
        kylearn_studyroomlist_listrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                doRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                doRefresh(true)
            }
        })

        mStudyRoomListViewModel.loading.observe(this, Observer(){
            //这里的加载周期，主要控制刷新动画
            if(!it){
                stopRefresh()
            }
        })

        mStudyRoomListViewModel.studyRoomListInfo.observe(this, Observer() {
            handleResponse(it)
        })

        //数据为空页面--刷新
        mStatusLayout?.setOnclickCallBack(object : StatusViewOnclickCallBack{
            override fun click() {
                // Rapid repeated taps are dropped, so one burst sends one request.
                if (TimeUtil.isFastDoubleClick()) {
                    return
                }
                doRefresh(true)
            }
        })
    }

    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_studyroomlist,container,false)
    }

    override fun initView() {
        kylearn_studyroomlist_list.layoutManager =LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        // Load-more is turned on later by handleResponse once res.total shows more items.
        kylearn_studyroomlist_listrefresh.setEnableLoadMore(false)
        kylearn_studyroomlist_listrefresh.setEnableRefresh(false)

    }

    private fun stopRefresh() {
        // The synthetic view lookup needs the fragment's view, so nothing is done once the
        // fragment is detached.
        if (!isAdded()){
            return
        }
        // Deferred to the view's message queue, and null-safe because the view may be gone when
        // the runnable runs.
        kylearn_studyroomlist_listrefresh?.post(Runnable {
            kylearn_studyroomlist_listrefresh?.finishRefresh()
            kylearn_studyroomlist_listrefresh?.finishLoadMore()
        })
    }

    // Example: after page 2 has loaded, a load-more asks for page 3, while a top refresh always
    // asks for page 1.
    private fun doRefresh(isFromTop: Boolean) {
        var getPage = 1
        if(!isFromTop && mNowPage >0){
            getPage = mNowPage+1
        }
        mStudyRoomListViewModel.getStudyRoomListFromServer(mQueryType,getPage,mPageSize)
    }

    private fun handleResponse(res : StudyRoomHomeBean ?) {
        // Results where both lists are empty leave the list, the page counter and load-more
        // unchanged.
        if(res == null || (res.flist.isEmpty() && res.hlist.isEmpty())){
            return
        }

        // Page 1 replaces the list contents and resets the counter, and the whole bean goes to the
        // activity's homeInfo.
        if(res.page == 1){
            mStudyRoomInfo.clear()
            mNowHSize = 0
            mActivityViewModel?.homeInfo?.postValue(res)
        }

        // Only hlist is shown; flist counts only in the emptiness check above.
        mStudyRoomInfo.addAll(res.hlist)
        mNowHSize+=res.hlist.size
        mNowPage = res.page
        mStudyRoomListAdapter.notifyDataSetChanged()

        // Example with total 25 and pages of 10: load-more stays on after 10 and 20 items and
        // turns off once the third page brings the count to 25.
        kylearn_studyroomlist_listrefresh.setEnableLoadMore(mNowHSize < res.total)
    }

    companion object {
        private const val REQ_TYPE = "REQ_TYPE"

        /**
         * Stores the query type in the arguments, where initOthers reads it back.
         */
        fun getInstance(type: String): StudyRoomListFragment {
            val bundle = Bundle()
            bundle.putString(REQ_TYPE, type)
            val fragment = StudyRoomListFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

}
