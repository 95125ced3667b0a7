/*
 * Shows the signed-in user's followed accounts as a horizontal row, and a feed of their articles
 * with pull-to-refresh and load-more. When they follow nobody, it shows a recommended-accounts
 * list instead. Requests go through the activity-scoped PlatFromMainViewModel, and three LiveData
 * observers registered in initOthers append results into the lists that back the three adapters.
 * refresh resets those lists, the page counters and the firstLoad flag, and then calls initData.
 * The first followed-list response after a refresh decides which sections are visible and which
 * request follows. A floating gift window animates out while the feed scrolls and back in about a
 * second after scrolling stops.
 */
package com.example.qzplatformhome.fragment

import android.animation.AnimatorSet
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.utils.RecyclerViewNoBugLinearLayoutManager
import com.example.qzplatformbase.adapter.ConcernFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.Utils
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.PlatFormConcernedHorizontalAdapter
import com.example.qzplatformhome.adapter.PlatFormConcernedRecommendAdapter
import com.example.qzplatformhome.bean.PlatFormConcernedListViewDataBean
import com.example.qzplatformhome.bean.PlatFormConcernedTenantBean
import com.example.qzplatformhome.bean.PlatFormConcernedTenantListBean
import com.example.qzplatformhome.bean.PlatFormTenantDataBean
import com.example.qzplatformhome.viewmodel.PlatFromMainViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnHomeTabClickEvent
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_plat_form_flow_main_for_concerned.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the item callback so that taps in both the followed row and the recommended list
 * arrive at itemClickCallback.
 */
class PlatFormConcernedFragment : KyBaseFragment(), ItemClickCallbackListener<PlatFormTenantDataBean> {
    /**
     * Read by the timer's onFinish to choose between hiding the window and showing it again; the
     * scroll listener sets it to false when it hides the window.
     */
    private var isDragState: Boolean = false
    /**
     * Runs for 1000 ms and ignores its 1 ms ticks; only onFinish acts. The feed's scroll listener
     * starts it when scrolling goes idle and cancels it when scrolling resumes, so the window
     * returns only after a full second without scrolling.
     */
    private var scrollCountTimer: CountDownTimer? = object : CountDownTimer(1000, 1) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // The fragment's view can be gone by the time the countdown ends; this check guards
            // every view!! call below.
            if (view == null) return
            if (isDragState) {
                Utils.getInstance().beginnersWindowHide(transX, rotationx, alphawindow, view!!.findViewById(R.id.ivBeginnersWindow), mHideAnimatorSet)
                view!!.findViewById<ImageView>(R.id.ivBeginnersClose)?.visibility = View.GONE
            } else if (view!!.findViewById<ImageView>(R.id.ivBeginnersWindow).translationX == transX) {
                return
            } else {
                isDragState = false
                // Animates the window back to the resting pose captured in initView and shows the
                // close button again.
                Utils.getInstance().beginnersWindowShow(transX, rotationx, alphawindow, view!!.findViewById(R.id.ivBeginnersWindow), mShowAnimatorSet)
                view!!.findViewById<ImageView>(R.id.ivBeginnersClose)?.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Backs the horizontal adapter, which is built with this instance; refresh and the observer
     * change it in place rather than reassigning it.
     */
    var mineConcernedList = arrayListOf<PlatFormConcernedTenantListBean>()
        set(value) {
            field = value
        }
    /**
     * Backs the recommended adapter; its observer replaces the contents on each emission.
     */
    var recommentConcernedList = arrayListOf<PlatFormTenantDataBean>()
        set(value) {
            field = value
        }
    /**
     * Backs the article feed adapter; pages are appended, and the list is cleared on refresh or
     * when the server reports a total of zero.
     */
    var mineConcernedArticleList = arrayListOf<FlowViewItemBean>()
        set(value) {
            field = value
        }
    private var platformconcernedhorizontaladapter: PlatFormConcernedHorizontalAdapter? = null
    private var platFormConcernedRecommendAdapter: PlatFormConcernedRecommendAdapter? = null
    private var concernFlowAdapter: ConcernFlowAdapter? = null
    /**
     * Assigned in initView from the activity's ViewModel store, so fragments of the same activity
     * share this instance.
     */
    var mViewModel: PlatFromMainViewModel? = null
        set(value) {
            field = value
        }
    /**
     * Next article page to request, starting at 1. It advances only while current_page <
     * last_page.
     */
    private var page = 1
    /**
     * Next followed-accounts page to request; it is advanced the same way by the followed-list
     * observer.
     */
    private var mineConcernedPage = 1
    /**
     * Makes only the first followed-list response after a refresh switch the layout; later paging
     * responses just append.
     */
    private var firstLoad = true
    /**
     * transX, rotationx and alphawindow record the window's resting pose in initView, and every
     * hide, show and equality check uses them as its reference.
     */
    private var transX: Float = 0f
    private var rotationx: Float = 0f
    private var alphawindow: Float = 0f
    /**
     * Counts consecutive selected-tab clicks; any other tab click resets it.
     */
    private var selectedCount = 0

    /**
     * Handed to the Utils animation helpers, paused and resumed with the fragment, and cancelled
     * in onDestroy.
     */
    private val mHideAnimatorSet = AnimatorSet()
    private val mShowAnimatorSet = AnimatorSet()
    override fun setView(inflater: LayoutInflater, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_plat_form_flow_main_for_concerned, container, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: OnHomeTabClickEvent?) {
        if (isAdded && changeEvent != null) {
            // Example: the first click on the already-selected tab makes the count 1, and the
            // second makes it 2, which scrolls to the top. A non-selected click sets it back to 0.
            if (changeEvent.isSelectedClick) {
                selectedCount++
            } else {
                selectedCount = 0
            }
            if (selectedCount > 1) {
                nestedScrollView.scrollTo(0, 0)
            }
        }
    }

    /**
     * Called from pull-to-refresh, the retry button, onResume and login changes. Notifying the
     * adapters right after clearing keeps them from showing stale rows before new data arrives.
     */
    private fun refresh() {
        mineConcernedList.clear()
        recommentConcernedList.clear()
        mineConcernedArticleList.clear()
        platformconcernedhorizontaladapter?.notifyDataSetChanged()
        platFormConcernedRecommendAdapter?.notifyDataSetChanged()
        concernFlowAdapter?.notifyDataSetChanged()
        // Reset so that the next followed-list response decides the layout again.
        firstLoad = true
        page = 1
        mineConcernedPage = 1
        initData()
    }

    /**
     * Only the signed-in and online path sends a request. The offline and signed-out paths show
     * the clUnlogin overlay and stop the refresh spinner themselves, because no observer will
     * fire.
     */
    private fun initData() {
        if (ArouterTurn.getLoginService().isUserLogin()) {
            if (Utility().isNetWorkEnabled(context)) {
                clUnlogin.visibility = View.GONE
                mViewModel?.getMainPageMineConcernListData(mineConcernedPage)
            } else {
                clUnlogin.visibility = View.VISIBLE
                mRefreshLayout?.finishRefresh()
                tvEmptyDescribe.text = "网络连接失败,点击尝试刷新"
                tvGotoLogin.text = "刷新"
                // Retry reruns the whole refresh, including the login and network checks.
                tvGotoLogin.clickWithTrigger {
                    refresh()
                }
            }
        } else {
            tvEmptyDescribe.text = "还没有登录，无法查看关注信息哦"
            tvGotoLogin.text = "立即登录"
            clUnlogin.visibility = View.VISIBLE
            mRefreshLayout?.finishRefresh()
            tvGotoLogin.clickWithTrigger {
                ArouterTurn.goToLogin(false)
            }
        }

    }

    override fun initView() {
        try {
            // A registration failure is printed, and view setup continues.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The ViewModel is scoped to the activity, which initOthers relies on when it observes
        // mViewModel.
        mViewModel = ViewModelProviders.of(requireActivity()).get(PlatFromMainViewModel::class.java)
        platformconcernedhorizontaladapter = PlatFormConcernedHorizontalAdapter(mineConcernedList, R.layout.adapter_concerned_horizontal_item)
        platformconcernedhorizontaladapter?.itemCallbackListener = this
        rvMineConcerned!!.adapter = platformconcernedhorizontaladapter
        rvMineConcerned!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvMineConcerned!!.isNestedScrollingEnabled = true

        platFormConcernedRecommendAdapter = PlatFormConcernedRecommendAdapter(requireContext(), recommentConcernedList, R.layout.adapter_concern_recommend_tentant)
        platFormConcernedRecommendAdapter?.itemCallbackListener = this
        rvRecommendConcerned!!.adapter = platFormConcernedRecommendAdapter
        rvRecommendConcerned!!.layoutManager = RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvRecommendConcerned!!.isNestedScrollingEnabled = true

        concernFlowAdapter = ConcernFlowAdapter("12", mineConcernedArticleList)
        rvMineConcernedArticle.adapter = concernFlowAdapter
        rvMineConcernedArticle!!.layoutManager = RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvMineConcernedArticle!!.isNestedScrollingEnabled = true

        // Handed to the feed adapter as its empty view, with its own message text.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.adapter_empty_view, null)

        emptyView.findViewById<TextView>(R.id.tvEmptyDescribe).text = "关注的轻舟号，没有发布内容哦"
        concernFlowAdapter?.setEmptyView(emptyView)
        // Captured before any animation runs, so the helpers always animate relative to the
        // untouched pose.
        transX = view!!.findViewById<ImageView>(R.id.ivBeginnersWindow).translationX
        rotationx = view!!.findViewById<ImageView>(R.id.ivBeginnersWindow)!!.rotation
        alphawindow = view!!.findViewById<ImageView>(R.id.ivBeginnersWindow)!!.alpha
        // Load-more asks only for the next article page. Followed-account paging is driven by the
        // horizontal scroll listener instead.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel?.getMainPageFollowData(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })

    }

    override fun initOthers() {
        // Observers are tied to this fragment's lifecycle. A null value skips the append but still
        // reaches the firstLoad branch, where it counts as an empty list.
        mViewModel?.platFormMineConcernedTenantListBean?.observe(this, Observer<PlatFormConcernedTenantBean> { data ->
            data?.let {
                if (!data.data.isNullOrEmpty()) {
                    mineConcernedList.addAll(data.data!!)
                    platformconcernedhorizontaladapter?.notifyDataSetChanged()
                    // Example: current_page 1 and last_page 3 make mineConcernedPage 2; on the
                    // last page the counter stays where it is.
                    if (data.current_page < data.last_page) {
                        mineConcernedPage++
                    }
                }
            }
            // If the list is empty, it shows the empty message and recommendations, requests
            // recommendations and disables load-more. Otherwise it shows the followed row and
            // feed, requests article page `page` and enables load-more.
            if (firstLoad) {
                if (mineConcernedList.isNullOrEmpty()) {
                    view!!.findViewById<LinearLayout>(R.id.llEmptyConcerned)?.visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.llRecommendConcerned)?.visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.llMineConcerned)?.visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.rvMineConcernedArticle)?.visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.llarticle)?.visibility = View.GONE
                    mViewModel?.getMainPageRecommenConcernListData()
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)

                } else {
                    view!!.findViewById<LinearLayout>(R.id.llEmptyConcerned)?.visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.llRecommendConcerned)?.visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.llMineConcerned)?.visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.rvMineConcernedArticle)?.visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.llarticle)?.visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tvListBottom)?.visibility = View.GONE
                    mViewModel?.getMainPageFollowData(page)
                    view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(true)
                }
                firstLoad = false
            }
            // Called on every emission, so the pull-to-refresh spinner stops whichever branch ran.
            mRefreshLayout?.finishRefresh()
        })
        // Recommendations replace the list wholesale; an empty or null result hides the whole
        // section.
        mViewModel?.platFormRecommentConcernedTenantListBean?.observe(this, Observer<ArrayList<PlatFormTenantDataBean>> { data ->
            if (!data.isNullOrEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.llRecommendConcerned)?.visibility = View.VISIBLE
                recommentConcernedList.clear()
                recommentConcernedList.addAll(data)
                platFormConcernedRecommendAdapter?.notifyDataSetChanged()
            } else {
                view!!.findViewById<LinearLayout>(R.id.llRecommendConcerned)?.visibility = View.GONE
            }

        })
        mViewModel?.platFormConcernedListViewDataBean?.observe(this, Observer<PlatFormConcernedListViewDataBean> { data ->
            if (data != null) {
                run {
                    // A non-empty page is appended, and load-more is re-enabled before the
                    // last-page check can turn it off.
                    if (data.data != null && data.data?.size!! > 0) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(true)
                        mineConcernedArticleList.addAll(data.data!!)
                        concernFlowAdapter?.notifyDataSetChanged()
                        // Example: current_page 2 and last_page 5 make page 3 and finish the load.
                        // At 5 of 5 the footer is shown and load-more is turned off instead.
                        if (data.current_page < data.last_page) {
                            page++
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishLoadMore()
                        } else {
                            view!!.findViewById<TextView>(R.id.tvListBottom)?.visibility = View.VISIBLE
                            view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
                        }
                    } else {
                        // A total of zero with no items clears articles shown earlier, so the
                        // adapter's empty view can appear.
                        if (data.total == 0 && (data.data?.size ?: 0) == 0) {
                            mineConcernedArticleList.clear()
                            concernFlowAdapter?.notifyDataSetChanged()
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
                    }
                }

            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
            }

        })
    }

    override fun setListener() {

        // Pages the followed row sideways. It requests the next page when scrolling stops with the
        // final item fully visible, the last motion was toward later items, and the latest
        // response says more pages exist. Example: with 10 items, the last visible index must be
        // 9.
        rvMineConcerned!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isSlidingToLast = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    val lastVisibleItem = lm.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = lm.itemCount

                    // 判断是否滚动到底部并且是向右滚动
                    if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {
                        //加载更多功能的代码
                        if (mViewModel?.platFormMineConcernedTenantListBean?.value?.let { it.current_page < it.last_page } == true) {
                            mViewModel?.getMainPageMineConcernListData(mineConcernedPage)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // A positive dx means the row moved toward later items; that direction is recorded
                // for the idle check.
                isSlidingToLast = dx > 0
            }
        })
        // Hides both the close icon and the window; neither view is made visible again anywhere in
        // this class.
        ivBeginnersClose.clickWithTrigger {
            ivBeginnersClose!!.visibility = View.GONE
            ivBeginnersWindow!!.visibility = View.GONE
        }
        rvMineConcernedArticle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starts the countdown when scrolling goes idle, unless the hide animation is
                // still playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    if (!mHideAnimatorSet.isRunning)
                        scrollCountTimer?.start()
                } else {
                    //滚动过程
                    scrollCountTimer?.cancel()
                    // Exact float comparison against the resting pose offset by +180 translation,
                    // -45 rotation and -0.5 alpha; when the window already sits there, the scroll
                    // returns early without hiding again; the timer starts only once scrolling stops.
                    if (view!!.findViewById<ImageView>(R.id.ivBeginnersWindow).translationX == transX + 180 &&
                            view!!.findViewById<ImageView>(R.id.ivBeginnersWindow).rotation == rotationx - 45 &&
                            view!!.findViewById<ImageView>(R.id.ivBeginnersWindow).alpha == alphawindow - 0.5f) {
                        return
                    }
                    // Reached on drag or fling: the close button is hidden and the window animated
                    // out, and isDragState is cleared.
                    view!!.findViewById<ImageView>(R.id.ivBeginnersClose).visibility = View.GONE
                    Utils.getInstance().beginnersWindowHide(transX, rotationx, alphawindow, view!!.findViewById(R.id.ivBeginnersWindow), mHideAnimatorSet)
                    isDragState = false
                }

            }
        })
        // getCTime is parsed as Unix seconds and compared with the current time in seconds;
        // 60*60*24*7 is 604800, or seven days. Example: a value 300000 seconds old is within the
        // window, so the test or live gift page opens, chosen by ADConfigs.ISTest, and the click
        // is tracked.
        ivBeginnersWindow!!.setOnClickListener {
            if (((System.currentTimeMillis() / 1000) - Integer.parseInt(ArouterTurn.getLoginService().getCTime())) < 60L * 60 * 24 * 7) {
                if (ADConfigs.ISTest)
                    ArouterTurn.getAppService().analysisUrl(activity, "https://test-activity.gift.example/melrinia/gift")
                else
                    ArouterTurn.getAppService().analysisUrl(activity, "https://activity.gift.example/melrinia/gift")
                PlatFormSensorUtils.getInstance().handleSeniortrackViewAppClick(ivBeginnersClose, "新手礼包", "悬浮图标");
            }
        }
    }

    /**
     * Both tenant adapters deliver taps here; the tapped item's uuid opens its details screen.
     */
    override fun itemClickCallback(itemBean: PlatFormTenantDataBean) {
        ArouterTurn.goToPlatFormTenantDetailsActivity(itemBean.uuid)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads all data from page 1.
        refresh()
        if (ArouterTurn.getLoginService().isUserLogin())
            ArouterTurn.getLoginService().doRefreshUserInfo()
        // A getCTime of "0" hides the gift banner without parsing. Otherwise the banner shows only
        // for a signed-in user within seven days of that time.
        if (ArouterTurn.getLoginService().getCTime().equals("0")) {
            view!!.findViewById<RelativeLayout>(R.id.beginnerGift).visibility = View.GONE
        } else {
            if (((System.currentTimeMillis() / 1000) - Integer.parseInt(ArouterTurn.getLoginService().getCTime())) < 60L * 60 * 24 * 7 && ArouterTurn.getLoginService().isUserLogin()) {
                view!!.findViewById<RelativeLayout>(R.id.beginnerGift).visibility = View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.beginnerGift).visibility = View.GONE
            }
        }

        // Resumes animators paused in onPause, so an animation that was cut off finishes instead
        // of restarting.
        mHideAnimatorSet.resume()
        mShowAnimatorSet.resume()
    }

    override fun onPause() {
        mHideAnimatorSet.pause()
        mShowAnimatorSet.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling the timer here keeps onFinish from running after the fragment is destroyed.
        EventBus.getDefault().unregister(this)
        mHideAnimatorSet.cancel()
        mShowAnimatorSet.cancel()
        scrollCountTimer?.cancel()
        super.onDestroy()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: OnLoginChangedEvent?) {
        if (isAdded && changeEvent != null) {
            // A login change or a profile change reloads every section, since which sections show
            // depends on the signed-in user.
            if (changeEvent.isLoginChanged || changeEvent.isChangeProfile) {
                refresh()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
                PlatFormConcernedFragment()
    }
}
