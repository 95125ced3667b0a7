/*
 * Shows two lists of forum blocks: the blocks the user follows, in a vertical list, and
 * recommended blocks, in a horizontal strip. initData binds adapters to dataList and
 * mRecommendList, observes the view model's response and sends the first request; every response
 * goes through showDataView and then checkFooterView. A follow tap is posted by doCollection,
 * which updates the model in place and broadcasts OnForumFollowChangeEvent. This fragment also
 * receives that event, so an unfollow removes the block from the list and a follow of an unlisted
 * block sets mIsShouldRefresh for the next onResume. Login or profile changes reload everything
 * through doAutoRefresh.
 */
package com.melrinia.kyforum.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.collection.SimpleArrayMap
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kyforum.Constant
import com.melrinia.kyforum.R
import com.melrinia.kyforum.listener.OnForumRecommendListener
import com.melrinia.kyforum.model.ForumModel
import com.melrinia.kyforum.model.OnForumFollowChangeEvent
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponseList
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase
import com.melrinia.kyforum.ui.adapter.HomeCommunityBlokcAdapter
import com.melrinia.kyforum.ui.adapter.ItemClickListener
import com.melrinia.kyforum.ui.adapter.RecommendForumAdapter
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity
import com.melrinia.kyforum.ui.forum.MoreForumActivity
import com.melrinia.kyforum.viewModel.HomeCommunityMyBlockViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.base.KyBaseFragment
import com.daldaza.widget.CommonDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import kotlinx.android.synthetic.main.fragment_my_block_community_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedList

/**
 * Description: 社区-我的板块
 */
class PlatFormMyBlockFragment : KyBaseFragment(), OnRefreshLoadMoreListener,
    OnForumRecommendListener,
    ItemClickListener {
    /**
     * 我的列表数据
     */
    private val dataList = LinkedList<ForumModel>()

    /**
     * 推荐板块列表
     */
    private val mRecommendList = ArrayList<ForumModel>()

    /**
     * Fetched in initData only while still null, so this fragment instance keeps a single view
     * model and observer source.
     */
    private var viewModel: HomeCommunityMyBlockViewModel? = null

    private var adapter: HomeCommunityBlokcAdapter? = null

    private var mRecommendForumAdapter: RecommendForumAdapter? = null

    /**
     * Set when a follow event names a block absent from the recommend list, read in onResume, and
     * cleared only by showDataView once fresh data has arrived.
     */
    private var mIsShouldRefresh = false

    /**
     * Set in onStart and cleared in onFinish of the follow request, so doCollection ignores
     * further taps while one request is pending.
     */
    private var isLoading = false

    override fun setView(inflater: LayoutInflater, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_block_community_home, container, false)
    }

    override fun initOthers() {
        initData()
    }

    override fun setListener() {
        srlContent.setOnRefreshLoadMoreListener(this)
        // Both header rows open MoreForumActivity.
        llRecommend.clickWithTrigger { doMoreForumOperate() }
        llMyBlock.clickWithTrigger { doMoreForumOperate() }
    }

    override fun initView() {
        getStatusTip().setLoadingBackground(android.R.color.transparent)
        // Only pull-to-refresh is enabled; onLoadMore has an empty body.
        srlContent.setEnableLoadMore(false)

        rvRecommended.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvRecommended.setHasFixedSize(true)
        rvMyBlock.layoutManager = LinearLayoutManager(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Registered here and unregistered in onDestroy, so both onEvent handlers can fire
            // while the fragment is not resumed.
            EventBus.getDefault().register(this)
            titleStrValue = getString(R.string.home_forum_myfollow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is raised by onEvent when a block was followed outside this screen's recommend
        // list, so the new block appears on return.
        if (mIsShouldRefresh) {
            doAutoRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The result arrives through the observer in initData, which stops the refresh animation and
     * hides this progress.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        statusTip?.showProgress()
        viewModel?.getCommunityInformationFromServer()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * 订阅事件：板块关注状态变化
     *
     * @param event 事件内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnForumFollowChangeEvent?) {
        // Detached fragments and events without a model are ignored.
        if (!isAdded || event == null || event.mForumModel == null) return
        // 取消关注
        if ("1" != event.mForumModel.follow_state) {
            for (data in dataList) {
                if (!TextUtils.equals(data.id, event.mForumModel.id)) continue
                data.follow_state = event.mForumModel.follow_state
                handleDataAfterOperate(data)
                break
            }
            return
        }
        // 加入关注
        for (model in mRecommendList) {
            if (!TextUtils.equals(model.id, event.mForumModel.id)) continue
            model.follow_state = event.mForumModel.follow_state
            handleDataAfterOperate(model)
            return
        }
        mIsShouldRefresh = true
    }

    /**
     * 订阅事件：登录/更改头像/昵称
     *
     * @param changedEvent 事件类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changedEvent: OnLoginChangedEvent?) {
        if (!isAdded || changedEvent == null) return
        // Other kinds of OnLoginChangedEvent leave the lists untouched.
        if (changedEvent.isLoginChanged || changedEvent.isChangeProfile) {
            doAutoRefresh()
        }
    }

    private fun initData() {
        // Both adapters hold these same list objects, so the lists are only ever cleared, filled
        // or trimmed in place and then announced with notifyDataSetChanged, never reassigned.
        adapter = HomeCommunityBlokcAdapter(requireActivity(), R.layout.forumblock_myforum, dataList)
        adapter?.itemClickListener = this

        mRecommendForumAdapter = RecommendForumAdapter(mRecommendList, false)
        mRecommendForumAdapter?.setFollowListener(this)

        rvMyBlock.adapter = adapter
        rvRecommended.adapter = mRecommendForumAdapter

        if (viewModel == null){
            viewModel = ViewModelProviders.of(this).get(HomeCommunityMyBlockViewModel::class.java)
        }
        // Runs for null and non-null values alike, so the refresh and load-more animations and the
        // progress view always end. A null value keeps the previous list contents.
        viewModel!!.myBlockCommunityBean.observe(viewLifecycleOwner, {
            if (null != it) {
                showDataView(it)
            } else {
                Log.e("jdoe", "接口请求数据为空")
            }

            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
            statusTip?.hideProgress()

            checkFooterView()
        })
        viewModel!!.getCommunityInformationFromServer()
    }

    /**
     * Replaces both lists entirely; a null or empty server list leaves its side empty, and
     * checkFooterView then hides that header.
     */
    private fun showDataView(responseList: ForumQueryResponseList) {
        dataList.clear()
        mRecommendList.clear()

        if (null != responseList.list && responseList.list.size > 0) {
            dataList.addAll(responseList.list)
        }
        if (null != responseList.recommend && responseList.recommend.size > 0) {
            mRecommendList.addAll(responseList.recommend)
        }

        adapter?.notifyDataSetChanged()
        mRecommendForumAdapter?.notifyDataSetChanged()

        checkFooterView()
        mIsShouldRefresh = false
    }

    /**
     * Empties both lists and hides the bottom tip at once, then autoRefresh drives onRefresh, so
     * the request starts from a blank screen.
     */
    private fun doAutoRefresh() {
        dataList.clear()
        mRecommendList.clear()
        adapter?.notifyDataSetChanged()
        mRecommendForumAdapter?.notifyDataSetChanged()
        requireView().findViewById<LinearLayout>(R.id.llBottomTip)?.visibility = View.GONE
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.autoRefresh()
    }

    /**
     * 关注版块
     *
     * @param forumModelEntity 板块数据
     */
    private fun doCollection(forumModelEntity: ForumModel) {
        // Returns without a request when detached or when another follow request is in flight.
        if (!isAdded || isLoading) return
        val url = Constant().INTERFACE_URL_POST_ADDFLOWFORUM
        val params = SimpleArrayMap<String, Any>()
        params.put("fid", forumModelEntity.id)
        BaseHttpClient.post(this.toString(), url, params, object :
            HttpLoadListener<InterfaceResponseBase>() {
            override fun onStart() {
                isLoading = true
            }

            override fun onFinish() {
                isLoading = false
            }

            override fun onSuccess(code: Int, response: InterfaceResponseBase?) {
                if (!isAdded || response == null) return
                // A state that is null or not numeric makes parseInt throw and counts as 0. For
                // example, "1" is a success, while "0" or "abc" shows errmsg for 1000 ms.
                val state: Int = try {
                    Integer.parseInt(response.state)
                } catch (e: java.lang.Exception) {
                    0
                }
                if (state > 0) {
                    forumModelEntity.follow_state = "1"
                    handleDataAfterOperate(forumModelEntity)
                    // Sent after the local update; this fragment receives the same event, finds
                    // the model in mRecommendList because its state is now "1", and redraws again.
                    sendFollowEvent(forumModelEntity)
                } else {
                    //关注失败时提示错误信息
                    activity?.let {
                        if (!it.isFinishing) {
                            CustomToast.makeText(response.errmsg, 1000)
                        }
                    }
                }
            }
        })
    }

    /**
     * 数据成功操作后处理
     *
     * @param forumModel 关注操作数据
     */
    private fun handleDataAfterOperate(forumModel: ForumModel) {
        // State "1" only redraws; any other state removes the model from dataList. The recommend
        // list never shrinks here.
        if ("1" == forumModel.follow_state) {
            adapter?.notifyDataSetChanged()
            mRecommendForumAdapter?.notifyDataSetChanged()
        } else {
            dataList.remove(forumModel)
            adapter?.notifyDataSetChanged()
            mRecommendForumAdapter?.notifyDataSetChanged()
        }
        checkFooterView()
    }

    /**
     * 显示数据更新底部标签控制
     */
    private fun checkFooterView() {
        // Each header shows only when its list has items, and the bottom tip shows when either
        // list does; for example, 0 followed and 3 recommended hides llMyBlock but shows
        // llRecommend and llBottomTip.
        requireView().findViewById<LinearLayout>(R.id.llMyBlock)?.visibility =
            if (dataList.size > 0) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.llRecommend)?.visibility =
            if (mRecommendList.size > 0) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.llBottomTip)?.visibility =
            if (mRecommendList.size > 0 || dataList.size > 0) View.VISIBLE else View.GONE
    }

    private fun sendFollowEvent(forumModel: ForumModel?) {
        val event = OnForumFollowChangeEvent()
        event.mForumModel = forumModel
        EventBus.getDefault().post(event)
    }

    private fun goForumDetail(forumModel: ForumModel?) {
        forumModel?.let {
            // A vip value of "1" sends the block through the login and VIP checks; any other value
            // opens it directly.
            if ("1" == it.vip) {
                showDialogOrNot(it)
            } else {
                enterForumList(it)
            }
        }
    }

    private fun showDialogOrNot(model: ForumModel) {
        // Not logged in shows a login dialog and stops. A logged-in user without VIP gets a dialog
        // that leads to the member center. Only VIP users enter the block.
        if (!ArouterTurn.getLoginService().isUserLogin) {
            ArouterTurn.getLoginService().showNoLoginDialog(
                context,
                getString(R.string.user_center_vipnologin_string)
            )
            return
        }
        if (!ArouterTurn.getUserInfoService().isUserVIP) {
            val dialog =
                CommonDialog(context, false, object : CommonDialog.CommonDialogBtnListener {
                    override fun onCommitClick() {
                        ArouterTurn.goToMemberCenter()
                    }

                    override fun onCancelClick() {}
                })
            dialog.setButtonTextRes("去看看", "取消")
            dialog.setHideTitleLine()
            dialog.showMessage(getString(R.string.forum_activity_vip_dialog))
            dialog.show()
        } else {
            enterForumList(model)
        }
    }

    /**
     * 进入版块帖子列表页
     */
    private fun enterForumList(model: ForumModel) {
        val intent = Intent(activity, ForumThreadListActivity::class.java)
        // Passes the block id and typeid to ForumThreadListActivity under these extra keys.
        intent.putExtra("FORUM_INFO_ID", model.id)
        intent.putExtra("FORUM_INFO_TYPEID", model.typeid)
        startActivity(intent)
    }

    /**
     * 进入更多操作
     */
    private fun doMoreForumOperate() {
        startActivity(Intent(context, MoreForumActivity::class.java))
    }

    override fun doForumFollow(forumModelEntity: ForumModel) {
        doCollection(forumModelEntity)
    }

    override fun doForumClick(forumModelEntity: ForumModel) {
        goForumDetail(forumModelEntity)
    }

    override fun itemClickListener(position: Int) {
        // Positions at or past the list end are ignored, which covers clicks that arrive after the
        // list has shrunk.
        if (position < dataList.size) {
            goForumDetail(dataList[position])
        }
    }

}
