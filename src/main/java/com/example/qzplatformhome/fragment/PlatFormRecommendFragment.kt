/*
 * Builds a home "recommend" screen from an activity-scoped view model. Data is requested in
 * initView and again by firstPageLoad, and shown by the LiveData observers set up in initOthers.
 * The feed is paged: page holds the next page number and rises after each non-empty result.
 * loadmore only requests while isLoadMore is set, and the feed observer sets the flag again.
 * firstPageLoad resets paging and requests every section again; it runs on pull-to-refresh, a tap
 * on tv_describe, or in onResume after a login change event. EventBus subscriptions live from
 * initView until onDestroy, and a repeated home tab tap scrolls the page back to the top.
 */
package com.example.qzplatformhome.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.view.KingKongPositionClickListener
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.PlatFormMainLabelAdapter
import com.example.qzplatformhome.adapter.PlatFormMainSpecialAdapter
import com.example.qzplatformhome.dialog.SeniorInformationDisplayTipDialog
import com.example.qzplatformhome.viewmodel.PlatFromMainViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnHomeTabClickEvent
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.net.URLEncoder

import kotlinx.android.synthetic.main.fragment_plat_form_flow_main_for_recommend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlatFormRecommendFragment : KyBaseFragment() {


    var count = 0
    /**
     * Set by the login change event and read once in onResume, so the reload waits until the
     * fragment is visible again.
     */
    var isCanLoad = false
    /**
     * True after a pull-to-refresh, which stops the senior dialog from showing again; only the
     * login change event clears it.
     */
    private var isReflash: Boolean = false
    var mViewModel: PlatFromMainViewModel? = null
    val flowList = ArrayList<FlowViewItemBean>()
    /**
     * Next feed page to request; reset to 1 by firstPageLoad and incremented for each non-empty
     * feed result.
     */
    var page = 1
    var height = AndroidUtils.getInstance().screenHeight
    /**
     * Gate for loadmore: cleared when a request is sent and set again by the feed observer.
     */
    var isLoadMore = true
    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_plat_form_flow_main_for_recommend, container, false)
    }


    companion object {
        /**
         * 获取实例
         * @return `PlatFormRecommendFragment`
         */

        @JvmStatic
        fun newInstance() = PlatFormRecommendFragment()

    }


    /**
     * tv_describe shows the view model's showText, and a tap on it reloads every section.
     */
    override fun setListener() {
        tv_describe.clickWithTrigger {
            firstPageLoad()

        }
    }

    override fun initView() {
        // Scoped to the activity, so other fragments of the same activity that ask for this view
        // model get the same instance and LiveData.
        mViewModel = ViewModelProviders.of(requireActivity()).get(PlatFromMainViewModel::class.java)
        mViewModel?.getKingKongData()
        mViewModel?.getMainPageData(1, page)
        mViewModel?.getAdvertisingDataSatate()
        mViewModel?.getMainSpecialData()
        mViewModel?.getLabelData()
        // EventBus throws if this instance is already registered; catching it keeps a repeated
        // initView from crashing.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mainFlowShowView.setDataList("1", flowList, object : MainFLowItemClickListener {
            override fun detailClickListener(position: Int, item: FlowViewItemBean) {
                //处理推荐列表详情点击跳转
                goToArticleDetailsActivity(item)
            }

            override fun tagDetailClickListener(position: Int, tagItem: FlowViewItemBean.Tag) {
                ArouterTurn.goToPlatFormTagDetailsActivity(
                        tagItem.id.toString(),
                        tagItem.name.toString()
                )
            }

            override fun tenantClickListener(position: Int, item: FlowViewItemBean) {
                ArouterTurn.goToPlatFormTenantDetailsActivity(item.tenant?.id)
            }

            // Ad items without an advertEntity do nothing. Otherwise a deep link is built with
            // linkUrl and data_id URL-encoded and an empty title, then handed to the app service
            // to parse.
            override fun adClickListener(position: Int, item: FlowViewItemBean) {
                if (item.advertEntity != null) {
                    val id: String? = item.advertEntity!!.id
                    val act: String? = item.advertEntity!!.activity_id
                    val showType: String? = item.advertEntity!!.showType
                    val text = "melrinia://?act=gotoAdvertisementPage&id=$id&activityId=$act&title=&showType=$showType&linkUrl=${URLEncoder.encode(item.advertEntity!!.linkUrl)}&dataId=${URLEncoder.encode(item.advertEntity!!.data_id)}"
                    ArouterTurn.getAppService().analysisUrl(context, text)
                }
            }
        })
        // The flow view's own load-more callback and the refresh footer both go through loadmore,
        // so the isLoadMore gate also stops the two from sending duplicate requests.
        mainFlowShowView.setMainFLowLoadMordListener(object : MainFLowLoadMordListener {
            override fun loadMorListener() {

                loadmore()
            }
        })

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadmore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isReflash = true
                firstPageLoad()
            }

        })
        // With page still 1, this sends the guarded request for page 1 as well as the direct
        // request made at the start of this method.
        loadmore()
        mRefreshLayout.setEnableLoadMore(true)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: OnLoginChangedEvent?) {
        // Only a login or profile change marks the data for reload; it also clears isReflash so
        // the senior dialog can appear again.
        if (isAdded) {
            changeEvent?.let {
                //登录用户信息变化
                if (it.isLoginChanged || it.isChangeProfile) {  //登录变化 刷新数据
                    isCanLoad = true
                    isReflash = false

                }
            }
        }
    }

    /**
     * Starts at 1, so the first selected-tab click after creation already reaches 2 and scrolls to
     * the top. After a non-selected click resets it to 0, two selected clicks are needed (0 to 1,
     * then 1 to 2).
     */
    private var selectedCount = 1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: OnHomeTabClickEvent?) {
        if (isAdded) {
            changeEvent?.let {
                // Home 按钮点击事件
                if (it.isSelectedClick) {
                    selectedCount++
                } else {
                    selectedCount = 0
                }
                if (selectedCount > 1) {
                    // Only acts when scrolled down. Each RecyclerView directly inside the scroll
                    // view's first child keeps its own position, so each one is also reset to item
                    // 0.
                    if (nestedScrollView.scrollY > 0) {
                        nestedScrollView.scrollTo(0, 0)
                        if (nestedScrollView.childCount > 0) {
                            val viewParent = nestedScrollView.getChildAt(0)
                            if (viewParent != null && viewParent is ViewGroup) {
                                if (viewParent.childCount > 0) {
                                    val count = viewParent.childCount
                                    for (i in 0 until count) {
                                        val view = viewParent.getChildAt(i)
                                        if (view is RecyclerView) {
                                            view.scrollToPosition(0)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }
    }

    override fun initOthers() {
        mViewModel?.platFormFirstPageBean?.observe(this, Observer {
            if (it != null) {
                if (!it.king.isNullOrEmpty()) {
                    mainkkpvContent.visibility = View.VISIBLE
                    mainkkpvContent.setDataList("1", it.king!!, object : KingKongPositionClickListener {
                        override fun positionClickListener(context: Context, pageCount: Int, position: Int, item: KingKongPositionBean) {
                            ArouterTurn.getAppService().analysisUrl(context, item.jump_url)
                        }

                    })
                } else {
                    mainkkpvContent.visibility = View.GONE
                }
                // The tip dialog shows only when show_compliance is 1, but the tracking call
                // records show_compliance whenever senior data exists and the load did not come
                // from a pull-to-refresh.
                if (!isReflash && it.senior?.data != null) {
                    if (it.senior!!.show_compliance == 1) {
                        SeniorInformationDisplayTipDialog.getInstance(it.senior!!).show(childFragmentManager, "SeniorInformationDisplayTipDialog")
                    }
                    PlatFormSensorUtils.getInstance().handleSeniorDialogBuriedPoint(it.senior!!.show_compliance)
                }
            }
        })

        // Example: page 1 returns 10 items, so page becomes 2 and the next loadmore asks for page
        // 2. The gate reopens after 500 ms for a non-empty result, or at once for an empty or null
        // one.
        mViewModel?.flowViewTotalBean?.observe(this, Observer { flowViewTotalBean ->
            if (flowViewTotalBean?.data != null && flowViewTotalBean.data?.size ?: 0 > 0) {
                page++
                mainFlowShowView?.addDataList(flowViewTotalBean.data!!)
                nestedScrollView?.postDelayed({ isLoadMore = true }, 500L)
            } else {
                isLoadMore = true
            }
            // The empty view needs both a null value and an empty list; a non-null empty result
            // leaves it hidden.
            if (flowViewTotalBean == null && mainFlowShowView.getDataListSize() == 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
            // Called for every emission, so the refresh header stops whether or not data came
            // back.
            mRefreshLayout.finishRefresh()
        })

        mViewModel?.showText?.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                tv_describe.text = it
            }
        })

        mViewModel?.advertEntityState?.observe(this, Observer { entity: AdvertEntity? ->

            if (entity != null) {
                mainLiveStateView?.addLiveStateData(requireContext(), entity)
                mainLiveStateView?.visibility = View.VISIBLE
            } else {
                mainLiveStateView?.visibility = View.GONE
            }
        })

        mViewModel?.platSpecialData?.observe(this, Observer {
            if (it != null && it.size > 0) {
                // A new adapter and layout manager are created on each emission instead of
                // updating the old ones.
                val adapter = PlatFormMainSpecialAdapter(requireContext(), it, R.layout.layout_main_special)
                mainLiveSpecialView?.visibility = View.VISIBLE
                mainLiveSpecialView?.setHasFixedSize(true)
                mainLiveSpecialView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                mainLiveSpecialView?.adapter = adapter
            } else {
                mainLiveSpecialView?.visibility = View.GONE
            }
        })
        mViewModel?.platLabelData?.observe(this, Observer {
            if (it != null && it.size > 0) {
                val adapter = PlatFormMainLabelAdapter(requireContext(), it, R.layout.layout_main_label)
                mainLabelView?.visibility = View.VISIBLE
                mainLabelView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                mainLabelView?.adapter = adapter
            } else {
                mainLabelView?.visibility = View.GONE
            }
        })
    }

    private fun firstPageLoad() {
        mViewModel?.getKingKongData()
        page = 1
        // page is reset before the list is cleared so the next request starts again from page 1.
        mainFlowShowView.clearDataList()
        // setValue delivers null straight away to the observer while the fragment is started. The
        // observer sets isLoadMore, so the loadmore call below can send its request, and with the
        // list just cleared it shows the empty view until data arrives.
        mViewModel?.flowViewTotalBean?.value = null
        mViewModel?.getMainPageData(1, page)
        loadmore()
        mViewModel?.getAdvertisingDataSatate()
        mViewModel?.getMainSpecialData()
        mViewModel?.getLabelData()
    }

    private fun loadmore() {
        if (isLoadMore) {
            isLoadMore = false
            mViewModel?.getMainPageData(0, page)
        }
        // Runs even when the request is skipped, so the footer's loading state always ends.
        mRefreshLayout.finishLoadMore()

    }


    override fun onResume() {
        super.onResume()
        if (isCanLoad) {
            isCanLoad = false
            firstPageLoad()
        }
        // Checked on every resume, so the label follows the latest value from the login service.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            tv_recommend?.text = "推荐"
        } else {
            tv_recommend?.text = "为你推荐"
        }
    }

    override fun onDestroy() {
        // Unregisters and stops the live state view's timer before the base class tears down.
        EventBus.getDefault().unregister(this)
        mainLiveStateView?.closeTimer()
        super.onDestroy()
    }
}
