/*
 * Shows a refreshable list of live study rooms with a header view, backed by a
 * LiveRoomHomeViewModel owned by this fragment. Loading starts in onActivityCreated, and
 * pull-to-refresh or a tap on the empty view reloads through getLiveInfoFromServer. The isLoading
 * observer drives the progress tip and the empty view. The studyRoomHomeInfo observer replaces the
 * list, shows the header only when rooms exist, and forwards feedback and user info to the
 * activity-scoped StudyRoomHomeViewModel. Both observers call stopRefresh once loading ends or a
 * response arrives, so the pull-to-refresh animation stops.
 */
package com.melrinia.kylearn.ui.studyroomlist

import android.app.Activity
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
import com.melrinia.kylearn.model.livemodel.LiveStudyRoom
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomHomeAdapter
import com.melrinia.kywidgetlib.status.StatusLayout
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.garrora.statistics.GAHelper
import java.util.ArrayList

/**
 * 直播主页Fragment
 */
class LiveRoomHomeFragment :KyBaseFragment() {

    var mAdapter: LiveRoomHomeAdapter? = null
    var mHeaderView: View? = null
    /**
     * One list instance, passed to the adapter both when it is built and through setNewData after
     * each response.
     */
    var mDataList: ArrayList<LiveStudyRoom> = ArrayList<LiveStudyRoom>()
    var mViewModel: LiveRoomHomeViewModel? = null
    var mStudyroomHomeViewModel: StudyRoomHomeViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getLiveInfoFromServer()
    }

    override fun setView(
        inflater: LayoutInflater?,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.fragment_liveroom_home, container)
    }

    override fun initOthers() {
        // Scoped to this fragment, unlike the next line, whose view model is shared across the
        // activity so feedback and user info reach its other observers.
        mViewModel = ViewModelProviders.of(this).get(LiveRoomHomeViewModel::class.java)
        mStudyroomHomeViewModel = ViewModelProviders.of(activity as AppCompatActivity)[StudyRoomHomeViewModel::class.java]
        mAdapter = LiveRoomHomeAdapter(activity as Activity?, R.layout.view_videoroom_list_item, mDataList)
        requireView().findViewById<RecyclerView>(R.id.liveroom_home_list).adapter = mAdapter


        requireView().findViewById<RecyclerView>(R.id.liveroom_home_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val view = LayoutInflater.from(context).inflate(R.layout.view_liveroom_homeheader, null)

        mHeaderView = view
        mAdapter?.setHeaderView(view)
        // The header starts hidden and is shown only after a response with at least one room
        // arrives.
        mHeaderView?.visibility = View.GONE


    }

    override fun setListener() {
        mViewModel?.isLoading?.observe(this, Observer {
            if (it) {
                statusTip.showProgress()

                //加载的时候隐藏空页面
                requireView().findViewById<StatusLayout>(R.id.liveroom_home_empty).controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "")
            } else {
                statusTip.hideProgress()
                checkEmptyView()
                stopRefresh()
            }
        })
        mViewModel?.studyRoomHomeInfo?.observe(this, Observer {
            if (it != null) {
                // Clear then add replaces the whole list; there is no paging, because load-more is
                // disabled in initView.
                mDataList.clear()
                mDataList.addAll(it.list)
                mAdapter?.setNewData(mDataList)
                mAdapter?.notifyDataSetChanged()

                checkEmptyView()
                //增加反馈
                if (!(it.feedback.isNullOrEmpty())){
                    //有反馈
                    mStudyroomHomeViewModel?.feedback?.value = it.feedback
                }

                if (it.uinfo != null) {
                    mStudyroomHomeViewModel?.uinfo?.value = it.uinfo
                }

                // With rooms, the header turns visible and a view event is sent, once for each
                // non-empty response rather than once per screen.
                if (mDataList.size == 0) {
                    (mHeaderView)?.visibility = View.GONE

                } else {
                    (mHeaderView)?.visibility = View.VISIBLE

                    //发送可视事件
                    GAHelper.sendEvent(
                        GAHelper.ga_event_category_liveroom, "liveroom_view", "2"
                    )
                }
            }
            // Runs even for a null value, so a refresh still ends when no data arrives.
            stopRefresh()
        })

        requireView().findViewById<StatusLayout>(R.id.liveroom_home_empty).setOnclickCallBack {
            //刷新
            getLiveInfoFromServer()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.liveroom_home_listrefresh).setOnRefreshListener {
                getLiveInfoFromServer()
            }
    }

    override fun initView() {
        statusTip.setLoadingBackground(R.color.transparent)
        requireView().findViewById<StatusLayout>(R.id.liveroom_home_empty).controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "")
        statusTip.setLoadingBackground(R.color.transparent)

        //头部刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.liveroom_home_listrefresh).setEnableRefresh(true)
        //加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.liveroom_home_listrefresh).setEnableLoadMore(false)
    }

    /**
     * 从服务器获取信息
     */
    private fun getLiveInfoFromServer() {
        // Every reload path reaches the view model through here, always with the argument 0.
        mViewModel?.getLiveRoomHomeInfo(0)
    }

    /**
     * 判断无数据时页面的显示情况
     */
    private fun checkEmptyView() {
        if (mDataList.size == 0) {
            //直播间没有数据
            requireView().findViewById<StatusLayout>(R.id.liveroom_home_empty).controlDiaplay(StatusLayout.STATUS.NOTHING, "", "")
        } else {
            requireView().findViewById<StatusLayout>(R.id.liveroom_home_empty).controlDiaplay(StatusLayout.STATUS.INVISIBLE, "", "")
        }
    }

    /**
     * 结束刷新
     */
    private fun stopRefresh() {
        // Returns when the fragment is not attached, so requireView is not called on a fragment
        // without a host.
        if (!isAdded) {
            return
        }
        val refreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.liveroom_home_listrefresh)
        // finishRefresh and finishLoadMore are posted to the layout's queue instead of running
        // inline, and each looks the layout up again when it runs.
        refreshLayout?.post { //主线程中刷新
            requireView().findViewById<SmartRefreshLayout>(R.id.liveroom_home_listrefresh)
                ?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.liveroom_home_listrefresh)
                ?.finishLoadMore()
        }
    }
}
