/*
 * Shows a list of study-room recommendations. A view model scoped to this fragment fetches the
 * home info, and the fragment turns it into list items for a vertical RecyclerView. It also passes
 * the feedback text and user info to a view model shared with the host activity. A load starts
 * when the activity is created, on pull-to-refresh and on a tap on the empty-state view, each time
 * through getHomeInfoFromServer. The loading flag drives the progress tip, the empty-state view
 * and the end of the refresh animation, and the info LiveData drives handleData.
 */
package com.melrinia.kylearn.ui.studyroomlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.StudyRoomHomeInfo
import com.melrinia.kylearn.model.StudyRoomHomeListItem
import com.melrinia.kylearn.model.StudyRoomHomeListType
import com.melrinia.kylearn.ui.adapter.StudyRoomRecommendAdapter
import com.melrinia.kywidgetlib.status.StatusLayout
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class StudyRoomRecommendFragment : KyBaseFragment() {
    var mViewModel: StudyRoomRecommendViewModel? = null
    var mStudyRoomHomeViewModel: StudyRoomHomeViewModel? = null

    var mRoomRecommendAdapter: StudyRoomRecommendAdapter? = null
    /**
     * Never reassigned. handleData clears and refills it and then notifies the adapter, which was
     * given this list in initOthers.
     */
    var mDataList = ArrayList<StudyRoomHomeListItem>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Results reach the fragment only through the LiveData observers registered in
        // setListener.
        getHomeInfoFromServer()
    }

    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_studyroom_home, container)
    }

    override fun initView() {
        // Starts with the empty state shown, because mDataList stays empty until the first
        // response is handled.
        view!!.findViewById<StatusLayout>(R.id.studyroom_home_listempty).controlDiaplay(StatusLayout.STATUS.NOTHING, "", "")
        statusTip.setLoadingBackground(R.color.transparent)
        // Only pull-to-refresh is used; the list has no paging.
        view!!.findViewById<SmartRefreshLayout>(R.id.studyroom_home_listrefresh).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.studyroom_home_listrefresh).setEnableRefresh(true)
    }

    override fun initOthers() {
        mViewModel = ViewModelProviders.of(this).get(StudyRoomRecommendViewModel::class.java)
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and see the feedback and uinfo values set in handleData.
        mStudyRoomHomeViewModel = ViewModelProviders.of(activity as AppCompatActivity).get(StudyRoomHomeViewModel::class.java)

        mRoomRecommendAdapter = StudyRoomRecommendAdapter(context, mDataList)
        view!!.findViewById<RecyclerView>(R.id.studyroom_home_list).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        view!!.findViewById<RecyclerView>(R.id.studyroom_home_list).setAdapter(mRoomRecommendAdapter)
    }

    override fun setListener() {
        // A null value counts as not loading.
        mViewModel?.isLoading?.observe(this, Observer {
            if (it != null && it) {
                statusTip.showProgress()
                // Hides the empty-state view while the progress tip is showing.
                view!!.findViewById<StatusLayout>(R.id.studyroom_home_listempty).controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "")
            } else {
                statusTip.hideProgress()
                // Runs whenever the flag turns false, so a failed request also ends the refresh
                // animation and shows the empty state if the list is still empty.
                checkEmptyView()
                stopRefresh()
            }
        })

        mViewModel?.studyRoomHomeInfo?.observe(this, Observer { t ->
            handleData(t)
        })

        // Tapping the empty-state view retries the load.
        view!!.findViewById<StatusLayout>(R.id.studyroom_home_listempty).setOnclickCallBack { getHomeInfoFromServer() }

        view!!.findViewById<SmartRefreshLayout>(R.id.studyroom_home_listrefresh).setOnRefreshListener { getHomeInfoFromServer() }
    }

    private fun handleData(data: StudyRoomHomeInfo) {
        // When the fragment is not attached there may be no view, and the view!! lookups below
        // would throw.
        if (!isAdded()) {
            return
        }
        if (data == null) {
            //如果没拿到数据，就直接停止
            stopRefresh()
            return
        }
        // For example, a response with a non-empty learnlist yields exactly one LEARN item that
        // holds the whole info. An empty or null learnlist leaves the list empty, so
        // checkEmptyView shows the empty state.
        mDataList.clear()

        //学习信息
        if (data.learnlist != null && data.learnlist.size > 0) {
            var itemInfo = StudyRoomHomeListItem()
            itemInfo.type = StudyRoomHomeListType.LEARN
            itemInfo.homeInfo = data
            mDataList.add(itemInfo)
        }

        mRoomRecommendAdapter?.notifyDataSetChanged()

        //切讯息
        if (!data.feedback.isNullOrEmpty()) {
            // Set only when non-empty, so a blank feedback keeps whatever value the shared view
            // model held before.
            mStudyRoomHomeViewModel?.feedback?.value = data.feedback
        }

        //用户信息
        if (data.uinfo != null) {
            mStudyRoomHomeViewModel?.uinfo?.value = data.uinfo
        }

        checkEmptyView()
        stopRefresh()
    }

    private fun checkEmptyView() {
        if (mDataList.size == 0) {
            view!!.findViewById<StatusLayout>(R.id.studyroom_home_listempty).controlDiaplay(StatusLayout.STATUS.NOTHING, "", "")
        } else {
            view!!.findViewById<StatusLayout>(R.id.studyroom_home_listempty).controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "")
        }
    }


    private fun getHomeInfoFromServer() {
        mViewModel?.loadStudyRoomHomeInfo()
    }

    private fun stopRefresh() {
        if (!isAdded()) {
            return
        }
        // Posted to the view's message queue, so the refresh ends after the current callback
        // returns.
        view!!.findViewById<SmartRefreshLayout>(R.id.studyroom_home_listrefresh)?.post {
            view!!.findViewById<SmartRefreshLayout>(R.id.studyroom_home_listrefresh)?.finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.studyroom_home_listrefresh)?.finishLoadMore()
        }
    }
}
