/*
 * Shows a searchable, paged list of posts with a filter bar (newest or hottest sort, the cbSign
 * checkbox, a topic drop-down), a banner strip and a per-post unlock flow. Every filter change
 * stores its value in a field, resets page to 1 and calls SeniorViewModel.loadListData with all
 * current filters. The homeData observer receives the results, replacing the list on page 1 and
 * appending on later pages. Unlocking runs through ElderStudentViewModel: orderCheck leads to a
 * confirm or balance dialog, confirming calls orderUnlock, and the unlock result marks the row at
 * the position carried through both calls. Both view models are created in initOthers, and until
 * then every viewModel?. call is skipped.
 */
package com.garrora.melrinia.ui.fragment.senior

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.zhouwei.library.CustomPopWindow
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kyelderstu.bean.TopicBean
import com.melrinia.kyelderstu.bean.UnlockBean
import com.melrinia.kyelderstu.dialog.BalanceDialog
import com.melrinia.kyelderstu.dialog.ConfirmDialog
import com.melrinia.kyelderstu.ui.person.ElderStudentViewModel
import com.daldaza.base.KyBaseFragment
import com.garrora.melrinia.R
import com.garrora.melrinia.ui.fragment.senior.adapter.SeniorPostAdapter
import com.garrora.melrinia.ui.fragment.senior.adapter.TopicAdapter
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean
import com.garrora.melrinia.ui.fragment.senior.model.SeniorViewModel
import com.garrora.statistics.GAHelper
import kotlinx.android.synthetic.main.fragment_home_senior1.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

/**
 * 有经验的前辈的首页
 */
class Senior1Fragment : KyBaseFragment() {
    /**
     * Created in initOthers. Its orderCheckData and orderUnlockData results are observed there to
     * drive the unlock dialogs and row updates.
     */
    var elderViewModel: ElderStudentViewModel? = null
    /**
     * Set only by onPostClick, and used only in that log line.
     */
    private var mPostId = 0
    /**
     * Topic filter sent with every list request. It starts at 0 and is replaced by the id of the
     * topic picked in the popup.
     */
    private var mTopicId = 0
    private var seniorPostAdapter: SeniorPostAdapter? = null
    private var viewModel: SeniorViewModel? = null
    /**
     * Mutated in place, then the adapter is notified. Positions reported by the adapter and
     * carried through the unlock flow are indexes into this list.
     */
    private var seniorPosts = ArrayList<SeniorPostBean>()
    /**
     * 1 is selected by tvTypeNew and 2 by tvTypeHot.
     */
    private var mType = 1
    private var mKeyword = ""
    /**
     * 1-based page index. The homeData observer replaces the list when it is 1 and appends
     * otherwise.
     */
    private var page = 1
    /**
     * Empty when no topics have loaded, and then clicks on llTopic do nothing. When topics exist,
     * a synthesized "全部" entry sits at index 0.
     */
    private var topicData = ArrayList<TopicBean>()
    /**
     * Mirrors cbSign and is sent with every list request.
     */
    private var checkedSign = true
    /**
     * Rebuilt by initTopic each time topicData updates.
     */
    var topicLayout: View? = null
    /**
     * Built on the first llTopic click from the topicLayout present at that moment, then reused
     * for later clicks.
     */
    var mCustomPopWindow: CustomPopWindow? = null
    /**
     * Cleared in onDestroy so no queued callback runs after the fragment is destroyed.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    override fun setView(inflater: LayoutInflater, container: FrameLayout?, savedInstanceState: Bundle?): View {
        // With attachToRoot set to true, inflate returns the container itself when it is non-null,
        // so the returned View is the container holding the layout.
        return LayoutInflater.from(context).inflate(R.layout.fragment_home_senior1, container, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in try so a failure here does not stop the handler from being cleared below.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        handler?.removeCallbacksAndMessages(null)
    }

    override fun initView() {
        mSearchView.setDoSearchBtnText("搜索")
        mSearchView.setDefaultTipText("搜索院校、专业等内容")
        seniorPostAdapter = SeniorPostAdapter(requireActivity(), R.layout.adapter_senior_post_item, seniorPosts)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_comment_empty, null, false)
        emptyView.findViewById<TextView>(R.id.tvEmpty)!!.text = "哎呀，没有找到相关内容◔ ‸◔"
        seniorPostAdapter?.setEmptyView(emptyView)
        seniorPostAdapter?.listener = (object : SeniorPostAdapter.OnLikeClickListener {
            override fun onLikeClick(position: Int, postId: Int, like: Boolean) {
                // Liking requires login. Logged-out users get the login prompt and no request is
                // sent.
                if (!ArouterTurn.getLoginService().isUserLogin) {
                    ArouterTurn.getLoginService().showNoLoginDialog(context, getString(R.string.activity_home_fixnologin))
                    return
                }
                // Guards against a position that no longer exists, for example after a refresh
                // shrank the list.
                if (position < seniorPosts.size) {
                    val bean = seniorPosts[position]
                    // Passes whether the user already likes the post (is_user_like == 1) along
                    // with the post and author ids.
                    viewModel?.likePost(bean.id, bean.uid, bean.is_user_like == 1)
                }
            }

            override fun onTagClick(tag: String) {
                // A tag click works as a keyword search. The search box is updated to match, while
                // type, topic and sign filters are kept.
                mKeyword = tag
                page = 1
                mSearchView.setSearchContent(mKeyword)
                viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
            }

            override fun onPostClick(postId: Int) {
                mPostId = postId
                Log.i("61航班", "查看某个帖子详情 mPostId = $mPostId")
            }

            override fun onAskUnlock(position: Int, item: SeniorPostBean) {
                // The row position goes into orderCheck and comes back as response.position, then
                // data.position, so the unlock result can find the row without searching.
                elderViewModel?.orderCheck(2, item.id, position)
            }
        })
        mRecyclerview?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerview?.adapter = seniorPostAdapter
    }

    override fun initOthers() {
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both view models are scoped to this fragment, so they survive configuration changes
        // together with it.
        viewModel = ViewModelProvider(this).get(SeniorViewModel::class.java)
        elderViewModel= ViewModelProvider(this).get(ElderStudentViewModel::class.java)
        // 广告视图绑定数据
        viewModel?.hotPlateBannerAd?.observe(this, Observer { alEntry ->
            try {
                if (alEntry != null) {
                    val bannerReturnList = ArrayList<HomeBannerBean>()
                    for (advertEntity in alEntry) {
                        val bannerReturn = HomeBannerBean()
                        bannerReturn.advertEntity = (advertEntity)
                        // Only the first image of each advert supplies the banner URL. An advert
                        // with an empty aieList throws here, and the catch below then leaves the
                        // banner unchanged for that whole update.
                        bannerReturn.bannerUrl = (advertEntity.aieList[0].s)
                        bannerReturnList.add(bannerReturn)
                    }
                    abvContent?.setDataList(bannerReturnList)
                    abvContent?.visibility = View.VISIBLE
                } else {
                    abvContent?.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        //订单检测
        elderViewModel?.orderCheckData?.observe(this, Observer { response ->
            if (response != null) {
                try {
                    // Skips the dialog when the fragment is detached or its activity is finishing,
                    // since requireActivity and showing a dialog would fail then.
                    if (activity==null||requireActivity().isFinishing){
                        return@Observer
                    }
                    // is_enough == 1 shows the confirm dialog. Any other value shows the balance
                    // dialog, which has no unlock action.
                    if (response.is_enough==1){
                        val dialog = ConfirmDialog.newInstance(response.is_enough,response.cur_balance,response.cost_bean_amount,response.main_post_id)
                        dialog.listener = (object : ConfirmDialog.onConfirmClickListener {
                            override fun orderUnlock(main_post_id: Int) {
                                // Uses the position captured in the check response, so the unlock
                                // result refers to the same row.
                                elderViewModel?.orderUnlock(main_post_id,response.position)
                                dialog.dismiss()
                            }
                        })
                        dialog.show(requireActivity().supportFragmentManager,"ConfirmDialog")
                    }else{
                        BalanceDialog.newInstance(response.is_enough,response.cur_balance,response.cost_bean_amount).show(requireActivity().supportFragmentManager,"BalanceDialog")
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        })
        //解锁订单
        elderViewModel?.orderUnlockData?.observe(this, Observer<UnlockBean?> { data ->
            if (data!=null) {
                try {
                    // Ignores results whose position is past the end, such as when the list was
                    // refreshed to fewer items after the check.
                    if (seniorPosts == null || data!!.position>= seniorPosts.size) {
                        return@Observer
                    }
                    if (data.is_unlock==1) {
                        // The id comparison makes sure the row at that position is still the
                        // unlocked post. If the list changed in between, nothing is marked.
                        if (seniorPosts[data.position].id == data.unlock_order_info.main_post_id) {
                            seniorPosts[data.position].is_user_unlock = 1
                            seniorPostAdapter?.notifyItemChanged(data.position)
                        }
                    }else {
                        ToastUtil.getInstance().showTextToast(requireContext(), "解锁失败，请稍后重试")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        //帖子数据
        viewModel?.homeData?.observe(this, Observer { bean ->
            try {
                // Both indicators are stopped on every result, whichever gesture started the
                // request.
                mRefreshLayout?.finishRefresh()
                mRefreshLayout?.finishLoadMore()
                if (bean != null && !bean.isEmpty()) {
                    // Page 1 replaces the list, so a refresh or filter change never shows old
                    // rows.
                    if (page == 1) {
                        seniorPosts.clear()
                    }
                    seniorPosts.addAll(bean)
                    seniorPostAdapter?.notifyDataSetChanged()
                    // A page shorter than 10 items is taken as the last one. For example, 7 items
                    // disable load-more, while 10 keep it enabled.
                    if (bean.size < 10) {
                        mRefreshLayout?.setEnableLoadMore(false)
                    } else {
                        mRefreshLayout?.setEnableLoadMore(true)
                    }
                } else {
                    // An empty first page clears the list so the empty view shows. An empty later
                    // page leaves the list and the load-more state untouched.
                    if (page == 1) {
                        seniorPosts.clear()
                        seniorPostAdapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        //话题数据
        viewModel?.topicData?.observe(this, Observer { bean ->
            try {
                // Cleared first so a null or empty result leaves no topics, and initTopic then
                // builds an empty list.
                topicData.clear()
                if (bean != null && !bean.isEmpty()) {
                    topicData.addAll(bean)
                    var bean1 = TopicBean()
                    bean1.name = ("全部")
                    bean1.selected = (true)
                    // The synthesized "全部" entry goes first and starts out selected.
                    topicData.add(0, bean1)
                }
                initTopic()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        //奖励信息
        viewModel?.rewardInfoData?.observe(this, Observer { bean ->
            try {
                bean!!.type
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Initial loads for topics, banners and the first page with the default filters.
        viewModel?.loadTopic()
        // All banner slots are requested in a single comma-separated string.
        viewModel?.loadBannerData("kaoyanweb_seniors_QA_1,kaoyanweb_seniors_QA_2,kaoyanweb_seniors_QA_3")
        viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
    }

    override fun setListener() {
        mSearchView.setSearchClickListener { content ->
            mKeyword = content
            page = 1
            viewModel?.loadListData(mType, content, mTopicId, checkedSign, page)
        }
        mSearchView.setContentTextChangeListener { content ->
            if (content.length == 0) {
                mKeyword = ""
                page = 1
                viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
            }
        }
        mRefreshLayout?.setOnRefreshListener {
            page = 1
            viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
        }
        mRefreshLayout?.setOnLoadMoreListener {
            // page is incremented before the request, so the observer sees a value above 1 and
            // appends.
            page++
            viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
        }
        cbSign?.setOnCheckedChangeListener { _, isChecked ->
            page = 1
            checkedSign = isChecked
            // Passes isChecked directly, which equals the checkedSign just stored.
            viewModel?.loadListData(mType, mKeyword, mTopicId, isChecked, page)
        }
        tvTypeNew.clickWithTrigger {
            mType = 1
            page = 1
            viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
            // The clicked tab gets the highlighted text colour and background, and the other tab
            // loses its background.
            tvTypeNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ffffffff))
            tvTypeNew.setBackgroundResource(R.drawable.shape_background_ff1989fa_5)
            tvTypeHot.setBackgroundResource(0)
            tvTypeHot.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ff666666))
        }
        tvTypeHot.clickWithTrigger {
            mType = 2
            page = 1
            viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
            tvTypeHot.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ffffffff))
            tvTypeHot.setBackgroundResource(R.drawable.shape_background_ff1989fa_5)
            tvTypeNew.setBackgroundResource(0)
            tvTypeNew.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ff666666))
        }
        ivPost.clickWithTrigger {
            val map = HashMap<String, Any>()
            map["page_name"] = "QA_Plaza"
            map["button_name"] = "post"
            map["event_type"] = "click"
            // The analytics event is sent before the login check, so it also counts clicks from
            // logged-out users.
            GAHelper.sendEvent("QA_Plaza_post", map)
            if (!ArouterTurn.getLoginService().isUserLogin) {
                ArouterTurn.getLoginService().showNoLoginDialog(context, getString(R.string.activity_home_fixnologin))
                return@clickWithTrigger
            }
            val url: String
            // The page address depends on whether BaseAppKeyService reports a test environment.
            url = if (BaseAppKeyService.isTest()) {
                "https://test-activity.platform.example/seniorh5/dynamic/add-essay"
            } else {
                "https://activity.platform.example/seniorh5/dynamic/add-essay"
            }
            // Opens the web view route with showPost set to true.
            ARouter.getInstance().build("/qz/webview").withString("url", url).withBoolean("showPost", true).navigation()
        }
        llTopic.clickWithTrigger { view ->
            if (topicData.isNotEmpty()) {
                tvSanjiao?.setBackgroundResource(R.mipmap.ic_senior_sanjiao_up)
                if (mCustomPopWindow == null) {
                    mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                            .setView(topicLayout)
                            .enableBackgroundDark(false)
                            .setBgDarkAlpha(0.7f)
                            .setOnDissmissListener(PopupWindow.OnDismissListener {
                                // Dismissing the popup restores the downward arrow set before
                                // showing.
                                tvSanjiao?.setBackgroundResource(R.mipmap.ic_senior_sanjiao)
                            })
                            .create()
                            .showAsDropDown(view, 0, 0)
                } else {
                    mCustomPopWindow?.showAsDropDown(view, 0, 0)
                }
            }
        }
    }

    fun initTopic() {
        // Builds the popup content anew from topicData each time topics arrive. A popup already
        // built keeps the view it was first created with.
        topicLayout = LayoutInflater.from(context).inflate(R.layout.pop_senior_topic, null)
        val rvTopic: RecyclerView? = topicLayout?.findViewById(R.id.rvTopic)
        var topicAdapter = TopicAdapter(requireContext(), R.layout.item_seniort_topic, topicData)
        topicAdapter.listener = (object : TopicAdapter.OnTopicClickListener {
            override fun onTopicClick(topic: TopicBean) {
                // Picking a topic updates the label, filters by its id from page 1, and closes the
                // popup.
                tvTopic?.setText(topic.name)
                mTopicId = topic.id
                page = 1
                viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
                if (mCustomPopWindow != null) {
                    mCustomPopWindow?.dissmiss()
                }
            }
        })
        rvTopic?.layoutManager = LinearLayoutManager(context)
        rvTopic?.adapter = topicAdapter
    }

    /**
     * Delivered on the main thread. The list is reloaded because each post carries per-user fields
     * (is_user_like, is_user_unlock) that change with login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLoginChangedEvent: OnLoginChangedEvent) {
        Log.i("61航班", "登录状态变化，重新加载数据" + onLoginChangedEvent.isLoginChanged)
        if (onLoginChangedEvent.isLoginChanged) {
            page = 1
            viewModel?.loadListData(mType, mKeyword, mTopicId, checkedSign, page)
        }
    }
    //将对应帖子标记为已解锁并刷新该项
    fun updateLockStatus(main_post_id: Int) {
        if (seniorPosts.isEmpty()) return
        // Searches by id rather than position. Only the first match is marked, and nothing happens
        // when no post has that id.
        for (index in 0 until seniorPosts.size) {
            val bean = seniorPosts[index]
            if (bean.id == main_post_id) {
                bean.is_user_unlock = 1
                seniorPostAdapter?.notifyItemChanged(index)
                return
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): Senior1Fragment {
            val fragment1 = Senior1Fragment()
            return fragment1
        }
    }
}
