/*
 * Shows one article's detail page as a fragment: header text and tags, the article body in a
 * JS-bridge WebView, and below it a recommend list, promo cards, an ad slot and a paged comment
 * list. initView reads the FlowViewItemBean argument, builds the WebView and adapters, then takes
 * the activity-scoped PlatFormArticleDetailViewModel and asks for the first comment page.
 * initOthers observes that ViewModel, and the observers fill the shared recommendList and
 * commentList in place for their adapters. setListener ties scrolling to comment paging, ad
 * exposure and the activity title, and ties clicks to routing. Pages in the WebView call back
 * through the "submitFromH5" bridge handler and the "android" JavascriptInterface.
 */
package com.example.qzplatformhome.fragment

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.adapter.PlatFormCommentAdapter
import com.example.qzplatformbase.bean.ContactCard
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.PlatFormCommentBean
import com.example.qzplatformbase.bean.PlatFormCommentItem
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.CommentItemClickListener
import com.example.qzplatformbase.interfaces.TagDetailClickListener
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.PlatFromConnectUtils
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformhome.R
import com.example.qzplatformhome.activity.PlatFormArticleDetailsActivity
import com.example.qzplatformhome.bean.PlatFormArticleRecommendBean
import com.example.qzplatformhome.viewmodel.PlatFormArticleDetailViewModel
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.JsBridgeCommit
import com.google.gson.reflect.TypeToken
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.daldaza.widget.CommonDialog
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URLEncoder
import kotlinx.android.synthetic.main.fragment_plat_form_article_details_imagetext.*
import org.greenrobot.eventbus.EventBus

/**
 *描述：文章详情页的纯文章详情fragment
 */
class PlatFormArticleDetailImageTextFragment : KyBaseFragment() {
    /**
     * Created in initView, not inflated from the layout; every WebView helper below returns early
     * or uses !! on it, so it must exist before they run.
     */
    private var mWebView: BridgeWebView? = null
    /**
     * Detail URL from the argument; loadUrl falls back to it for an empty URL, and isArticlePage
     * compares hosts against it.
     */
    private var mWebUrl: String? = ""
    private var mWebViewClient: CustomWebViewClient? = null
    private var mWebChromeClient: CustomWebChromeClient? = null
    /**
     * Set from the fragment arguments in initView; most click handlers and setWebSettingConfig
     * expect it to be non-null.
     */
    var flowViewItemBean: FlowViewItemBean? = null
    /**
     * Latest recommend payload from the ViewModel; the unlike button flips its unlike flag locally
     * and the comment observer increments its comment_num.
     */
    private var articleRecommendBean: PlatFormArticleRecommendBean? = null
    var commentItemClickListener: CommentItemClickListener? = null
    private var informationFlowAdapter: InformationFlowAdapter? = null
    /**
     * Both adapters hold the same list instances declared below, so the observers mutate those
     * lists and then only notify.
     */
    private var platFormCommentAdapter: PlatFormCommentAdapter? = null

    /**推荐列表*/
    private val recommendList = ArrayList<FlowViewItemBean>()
    /**评论列表*/
    private val commentList = ArrayList<PlatFormCommentItem>()

    /**
     * Last comment page received; its last_id and is_more drive paging when the scroll view
     * reaches the bottom.
     */
    private var platFormCommentBean: PlatFormCommentBean? = null
    /**
     * Assigned at the end of initView from requireActivity(), so the host activity and any other
     * fragment of it share this instance.
     */
    private  var mViewModel: PlatFormArticleDetailViewModel? = null
    /**
     * Tells the comment observer how to merge a non-paging update: -1 inserts the first returned
     * comment at the top, a value of 0 or more is the position whose reply_data is replaced. Reset
     * to -1 after each such update.
     */
    var isAddUserComment = -1
    /**
     * Ad loaded by getAdvertisingData; while null, neither ad exposure nor ad clicks are reported.
     */
    var advertEntity: AdvertEntity? = null
    /**
     * Re-arms the ad exposure event: cleared after one report and set again once scrolling goes
     * back above the recommend list.
     */
    private var isStatis = true
    /**
     * Tracks whether the activity title was last switched to its tenant state, so the show branch
     * calls setLayoutTitle only once per pass.
     */
    private var isTenantShow = false
    /**
     * Extra category passed to the analytics calls; initView sets it when the tenant type_id
     * parses to 2.
     */
    var subPageCategory = ""

    /**
     * newInstance puts the bean under the key "flowViewItemBean", and initView reads that same key
     * back.
     */
    companion object {
        @JvmStatic
        fun newInstance(flowViewItemBean: FlowViewItemBean): PlatFormArticleDetailImageTextFragment {
            val fragment = PlatFormArticleDetailImageTextFragment()
            val args = Bundle()
            args.putParcelable("flowViewItemBean", flowViewItemBean)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Every listener here reads state that initView and the observers fill, so it needs the views
     * bound and flowViewItemBean set before any scroll or click.
     */
    override fun setListener() {
        // Several checks run on each scroll callback. They cover comment paging at the bottom, one
        // ad exposure per pass below the recommend list, and switching the activity title as the
        // tenant header scrolls out of view.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> // 判断是否滚动到底部
            if (!nestedScrollView.canScrollVertically(1)) {
                // An empty or null last_id means no comment page has arrived yet, so nothing is
                // requested or shown.
                if(!platFormCommentBean?.last_id.isNullOrEmpty()) {
                    // is_more equal to 0 means the server has no further page; otherwise the next
                    // page is asked for from last_id and the observer appends it.
                    if(platFormCommentBean!!.is_more==0) {
                        CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT)
                    } else {
                        mViewModel?.getArticleCommentData(platFormCommentBean!!.last_id,flowViewItemBean!!.uuid)
                    }
                }
            }

            // Example: if rvRecommendContent.bottom is 1800, scrolling to 1900 sends one exposure;
            // scrolling back to 1700 re-arms isStatis, so the next pass past 1800 reports again.
            if (scrollY > rvRecommendContent.bottom) {
                if(advertEntity!=null) {
                    if(isStatis) {
                        isStatis = false
                        var subPage = ""
                        if(flowViewItemBean?.tenant!=null) {
                            // A tenant with type_id "2" is tagged with a sub-page label for the
                            // exposure event; any other tenant sends an empty label.
                            if(flowViewItemBean?.tenant?.type_id == "2") {
                                subPage = "学长学姐"
                            }
                        }
                        PlatFormSensorUtils.getInstance()
                            .handleListExposureBuriedPointAdOnly("8",advertEntity!!,subPage)
                    }
                }
            }

            if(scrollY<rvRecommendContent.bottom) {
                isStatis = true
            }

            // The title switches 250 px after the tenant header's top. Example: with the header
            // top at 400, it turns on once scrollY passes 650.
            if(scrollY>(articlePlatFormTenantShowView.top+250)) {
                if(!isTenantShow) {
                    isTenantShow = true
                    (activity as? PlatFormArticleDetailsActivity)?.setLayoutTitle(isTenantShow)
                }
            }

            // Reset uses the recommend list's top, not the header's, and calls setLayoutTitle on
            // every scroll event below that line, not only on change.
            if(scrollY<(rvRecommendContent.top+250)) {
                isTenantShow = false
                (activity as? PlatFormArticleDetailsActivity)?.setLayoutTitle(isTenantShow)
            }

        })

        // Toggles the unlike state in the UI and on the local bean, then reports it to the server.
        // A user who is not logged in only gets the login dialog.
        tvUnlike?.clickWithTrigger {
            if (ArouterTurn.getLoginService().showNoLoginDialog(activity,"登录后操作")) return@clickWithTrigger
            if(articleRecommendBean!=null) {
                // The false branch switches to the highlighted style and marks the article
                // unliked; the other branch restores the neutral style.
                if(articleRecommendBean?.unlike == false) {
                    tvUnlike?.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_rectangle_stroke_12_fffeb237)
                    tvUnlike?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_fffeb237))
                    tvUnlike?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(),R.mipmap.icon_platform_article_unlike_un),null,null,null)
                    articleRecommendBean?.unlike = true
                } else {
                    tvUnlike?.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_rectangle_stroke_12_54979797)
                    tvUnlike?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_66000000))
                    tvUnlike?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(),R.mipmap.icon_platform_article_unlike),null,null,null)
                    articleRecommendBean?.unlike = false
                }
            }

            // Sends 5 when the article is now unliked and 6 when the unlike was undone; a missing
            // recommend bean also sends 6.
            if(flowViewItemBean!=null) {
                if (flowViewItemBean!!.uuid != null) {
                    SyncDataHelper.instance.addNewsSubmit(
                        if (articleRecommendBean != null && articleRecommendBean!!.unlike) {
                            5
                        } else {
                            6
                        },
                        flowViewItemBean!!.uuid, "101", ImageListStatus()
                    )
                }
            }
        }

        // Builds an app route string from the ad fields and hands it to the app service's URL
        // router, recording the click first.
        rlAdView.clickWithTrigger {
            if(advertEntity!=null) {
                // linkUrl and data_id are URL-encoded so their own query characters do not split
                // this route's parameters; the title parameter is left empty.
                val sourceUrl =
                    "melrinia://?act=gotoAdvertisementPage&id=" + advertEntity!!.id + "&activityId=" + advertEntity!!.activity_id +
                            "&title=" + "&showType=" + advertEntity!!.showType +
                            "&linkUrl=" + URLEncoder.encode(advertEntity!!.linkUrl) +
                            "&dataId=" + URLEncoder.encode(advertEntity!!.data_id)
                PlatFormSensorUtils.getInstance()
                    .handleListClickBuriedPointAdOnly("8",advertEntity!!)
                ArouterTurn.getAppService().analysisUrl(context,sourceUrl)
            }
        }

        // The inline and the bottom senior cards open the same URL, with different source values
        // appended so the two entry points can be told apart.
        iv1v1ShowView.clickWithTrigger {
            if(!articleRecommendBean?.senior_one_url.isNullOrEmpty()) {
                ArouterTurn.getAppService().analysisUrl(context,articleRecommendBean?.senior_one_url+"&source=detail2")
            }
        }

        cvbottom1v1.clickWithTrigger {
            if(!articleRecommendBean?.senior_one_url.isNullOrEmpty()) {
                ArouterTurn.getAppService().analysisUrl(context,articleRecommendBean?.senior_one_url+"&source=detail1")
            }
        }

        // The close buttons only hide their card for this view instance; the recommend observer
        // makes the cards visible again on its next update.
        iv1v1Close.clickWithTrigger {
            cvbottom1v1?.visibility = View.GONE
        }

        iv1v1XuezhangClose.clickWithTrigger {
            cvbottomXuezhang1v1?.visibility = View.GONE
        }

        // Opens the senior's profile only when the tenant has a senior_id.
        tvChekAllZiliao.clickWithTrigger {
            if(!flowViewItemBean?.tenant?.senior_id.isNullOrEmpty()) {
                ArouterTurn.gotoElderStudentNewPersonActivity(flowViewItemBean?.tenant?.senior_id,2)
            }
        }

        // The consult card inside the content and the bottom consult card both send the same click
        // event and open the same one_jump_url, and both need a tenant to be present.
        layoutItem1v1.clickWithTrigger {
            if(!articleRecommendBean?.one_to_one?.one_jump_url.isNullOrEmpty()) {
                if(flowViewItemBean!=null) {
                    if(flowViewItemBean?.tenant!=null) {
                        PlatFormSensorUtils.getInstance()
                            .handlePlatFormConsultCardClick(
                                "8",
                                flowViewItemBean?.tenant!!.id,
                                flowViewItemBean?.tenant!!.name, "3", flowViewItemBean!!.uuid, flowViewItemBean!!.title, "0",
                                subPageCategory
                            )
                        ArouterTurn.getAppService().analysisUrl(context,articleRecommendBean?.one_to_one?.one_jump_url)
                    }
                }
            }
        }

        cvbottomXuezhang1v1.clickWithTrigger {
            if(!articleRecommendBean?.one_to_one?.one_jump_url.isNullOrEmpty()) {
                if(flowViewItemBean!=null) {
                    if(flowViewItemBean?.tenant!=null) {
                        PlatFormSensorUtils.getInstance()
                            .handlePlatFormConsultCardClick(
                                "8",
                                flowViewItemBean?.tenant!!.id,
                                flowViewItemBean?.tenant!!.name, "3", flowViewItemBean!!.uuid, flowViewItemBean!!.title, "0",
                                subPageCategory
                            )
                        ArouterTurn.getAppService().analysisUrl(context,articleRecommendBean?.one_to_one?.one_jump_url)
                    }
                }
            }
        }

        // Resource card click: reports the tenant and article with the resource-card event, then
        // opens senior_hot.url.
        layoutItemZiliao.clickWithTrigger {
            if(!articleRecommendBean?.senior_hot?.url.isNullOrEmpty()) {
                if(flowViewItemBean!=null) {
                    if(flowViewItemBean?.tenant!=null) {
                        PlatFormSensorUtils.getInstance()
                            .handlePlatFormResourceCardClick(
                                "8",
                                flowViewItemBean?.tenant!!.id,
                                flowViewItemBean?.tenant!!.name, "3", flowViewItemBean!!.uuid, flowViewItemBean!!.title, "0",
                                subPageCategory
                            )
                        ArouterTurn.getAppService().analysisUrl(context,articleRecommendBean?.senior_hot?.url)
                    }
                }
            }
        }
    }

    /**
     * 获取广告位信息详情
     */
    private fun getAdvertisingData(advertKey: String) {
        // Fetches the ad for the given key through the advertising manager. On success the result
        // is kept for click and exposure reporting and its image is shown in the ad slot; a
        // failure leaves the slot as it was.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getApplication(),
            advertKey,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(uuid: String?, bean: AdvertEntity?) {
                    if(bean!=null) {
                        advertEntity = bean
                        var icon = ""
                        val aieList = bean?.aieList
                        // Only index 0 is used, so the icon comes from the first entry of aieList;
                        // an empty or null list leaves the icon empty.
                        aieList?.indices?.forEach { index: Int ->
                            val item = aieList?.get(index)
                            when(index) {
                                0 -> {
                                    if (item != null) {
                                        icon = item.s
                                    }
                                }
                            }
                        }
                        // The callback may arrive after the fragment has detached; the context
                        // check keeps view updates from running then.
                        if(context!=null) {

                            ivShowView?.loadImage(icon,0,24)
                            rlAdView?.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFailure(errorInfo: String?) {
                }
            }
        )
    }

    /**
     * Toggles following for a tenant. Unfollowing first asks for confirmation in a dialog whose
     * listener handles the result. Following is applied to the UI at once and then posted to the
     * server.
     */
    fun changeFollowState(ten: FlowViewItemBean.Tenant?) {
        if(ten==null) return
        // is_follow holds "1" while followed; any other value is treated as not followed.
        if(ten.is_follow == "1") {
            try {
                val dialog = CommonDialog(context, false, UnfollowDialogListener(ten, this),true)
                dialog.setHideTitleLine()
                dialog.showMessage("确定不再关注${ten.name}吗？")
                dialog.setButtonTextRes("不再关注", "取消")
                dialog.show()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else {
            // The flag is set before the request returns, so header and activity show "followed"
            // immediately; FollowRequestStatus receives the outcome.
            ten.is_follow = "1"
            changeTopFollow(ten)

            // The request uses the tenant id from flowViewItemBean, not from the passed-in tenant
            // object.
            flowViewItemBean?.tenant?.id?.let { id ->
                SyncDataHelper.instance.postMineConcerned(
                    id,
                    FollowRequestStatus(ten,this)
                )
            }
        }
    }

    /**
     * Keeps both follow buttons in step: the one in this fragment's tenant header and, when hosted
     * by PlatFormArticleDetailsActivity, the one in the activity's title bar.
     */
    fun changeTopFollow(ten: FlowViewItemBean.Tenant) {
        articlePlatFormTenantShowView?.changeFollowState(ten)
        if(activity is PlatFormArticleDetailsActivity) {
            (activity as PlatFormArticleDetailsActivity).changeFollowStateActivity(ten)
        }
    }

    /**
     * Registers observers only if mViewModel was already assigned by initView; otherwise the safe
     * calls register nothing.
     */
    override fun initOthers() {

        // Applies the recommend payload: tenant header, follow flag, recommend list, comment
        // count, unlike style, ad slot, and the senior, resource and consult cards.
        mViewModel?.articleRecommendBean?.observe(this, Observer {
            if(it!=null) {
                articleRecommendBean = it
                if(flowViewItemBean?.tenant!=null) {
                    articlePlatFormTenantShowView?.setData(
                        flowViewItemBean?.tenant!!,
                        TenantDetailClickHandler(this)
                    )
                }
                // Copies the server's follow flag onto the tenant object, which changeFollowState
                // later reads.
                flowViewItemBean?.tenant?.is_follow = articleRecommendBean!!.is_follow
                if(it.data.isNullOrEmpty()) {
                    llRecommend?.visibility = View.GONE
                } else {
                    llRecommend?.visibility = View.VISIBLE
                    // Stamps each item with its list index and the payload's current_page, for
                    // impression reporting by the flow adapter.
                    it.data?.forEachIndexed { index, platFormInformationBean ->
                        platFormInformationBean?.imps_position = index
                        platFormInformationBean?.imps_pageNum = it.current_page
                    }
                    recommendList.clear()
                    recommendList.addAll(it.data!!)
                    informationFlowAdapter?.notifyDataSetChanged()
                }

                tvCommentListCount?.text = it.comment_num.toString()
                // Only the unliked style is applied here; the not-unliked state keeps whatever
                // style the button already has.
                if (it.unlike) {
                    tvUnlike?.background = ContextCompat.getDrawable(requireContext(),R.drawable.shape_rectangle_stroke_12_fffeb237)
                    tvUnlike?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_fffeb237))
                    tvUnlike?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(),R.mipmap.icon_platform_article_unlike_un),null,null,null)
                }
                if(!it.ad.isNullOrEmpty()) {
                    getAdvertisingData(it.ad!!)
                } else {
                    rlAdView?.visibility = View.GONE
                }

                // One URL controls both the inline senior section and the bottom senior card.
                if(it.senior_one_url.isNotEmpty()) {
                    ll1v1Recommend?.visibility = View.VISIBLE
                    cvbottom1v1?.visibility = View.VISIBLE
                } else {
                    ll1v1Recommend?.visibility = View.GONE
                    cvbottom1v1?.visibility = View.GONE

                }


                // The resource card shows only when senior_hot has a name. picid "1", "2" and "3"
                // pick a background, and any other value gets the fourth one.
                if (!TextUtils.isEmpty(it.senior_hot.name)) {
                    layoutZiliao?.visibility = View.VISIBLE
                    layoutItemZiliao?.visibility = View.VISIBLE
                    when (it.senior_hot.picid) {
                        "1" -> {
                            kyelder_datum_bgimg?.setImageResource(R.mipmap.kyelder_datum_stublue)
                        }
                        "2" -> {
                            kyelder_datum_bgimg?.setImageResource(R.mipmap.kyelder_datum_stured)
                        }
                        "3" -> {
                            kyelder_datum_bgimg?.setImageResource(R.mipmap.kyelder_datum_stugreen)
                        }
                        else -> {
                            kyelder_datum_bgimg?.setImageResource(R.mipmap.kyelder_datum_stupurple)
                        }
                    }
                    kyelder_datum_intro?.text = it.senior_hot.subname
                    kyelder_datum_title?.text = it.senior_hot.name
                    kyelder_datum_flags?.text = it.senior_hot.types
                    kyelder_datum_uname?.text = it.senior_hot.uname
                    kyelder_datum_price?.text = it.senior_hot.price
                    // Example: unums "12" gives a sold-count label of 售出12份.
                    kyelder_datum_number?.text = "售出"+it.senior_hot.unums +"份"
                    ImageManager.loadCircleBitmap(
                        Glide.with(requireContext()),
                        kyelder_datum_uheader,
                        it.senior_hot.uicon,
                        R.mipmap.ky_user_header_round,
                        R.mipmap.ky_user_header_round,
                        false
                    )
                } else {
                    layoutZiliao?.visibility = View.GONE
                    layoutItemZiliao?.visibility = View.GONE
                }

                // A consult entry with no name hides the inline item, its heading and the bottom
                // card together. Otherwise both cards get the same avatar and name, and the
                // tenant's major, school and name.
                if (TextUtils.isEmpty(it.one_to_one.name)) {
                    layoutItem1v1?.visibility = View.GONE
                    tv1v1title?.visibility = View.GONE
                    cvbottomXuezhang1v1?.visibility = View.GONE
                } else {
                    layoutItem1v1?.visibility = View.VISIBLE
                    tv1v1title?.visibility = View.VISIBLE
                    cvbottomXuezhang1v1?.visibility = View.VISIBLE
                    ImageManager.loadCircleBitmap(
                        Glide.with(requireContext()),
                        kyXuezhuheader,
                        it.one_to_one.uicon,
                        R.mipmap.icon_user_avatar_default_yellow,
                        R.mipmap.icon_user_avatar_default_yellow,
                        false
                    )
                    tvXuezhTitle?.text = it.one_to_one.name
                    tvXuezhSpe?.text = flowViewItemBean?.tenant?.senior_major_name
                    tvXuezhSch?.text = flowViewItemBean?.tenant?.senior_school_name
                    tvXuezhName?.text = flowViewItemBean?.tenant?.name

                    ImageManager.loadCircleBitmap(
                        Glide.with(requireContext()),
                        iv1v1XuezhangAvatar,
                        it.one_to_one.uicon,
                        R.mipmap.icon_user_avatar_default_yellow,
                        R.mipmap.icon_user_avatar_default_yellow,
                        false
                    )
                    tv1v1XuezhangTitle?.text = it.one_to_one.name
                    tv1v1XuezhangdetialShow?.text = flowViewItemBean?.tenant?.senior_major_name
                    tv1v1XuezhangdetialShow2?.text = flowViewItemBean?.tenant?.senior_school_name
                    tv1v1XuezhangName?.text = flowViewItemBean?.tenant?.name
                }
            }
        })

        // Merges comment updates into commentList. Paged results are appended. A single update
        // either inserts the user's new comment or refreshes replies at one position, and also
        // raises the shown comment count.
        mViewModel?.articleCommentBean?.observe(this, Observer {
            try {
                Log.i("commet","接收到了评论变动")
                // The listener is assigned on every emission, so a commentItemClickListener set by
                // the host after setup still reaches the adapter.
                platFormCommentAdapter?.commentItemClickListener = commentItemClickListener
                if(it!=null) {
                    if(it.list.isNullOrEmpty()) {
                        llComment?.visibility = View.GONE
                    } else {
                        llComment?.visibility = View.VISIBLE
                        // updateData true is a page from getArticleCommentData: it is stored for
                        // paging and appended.
                        if(it.updateData) {
                            platFormCommentBean = it
                            commentList.addAll(it.list)
                            platFormCommentAdapter?.notifyDataSetChanged()
                        } else {
                            if (isAddUserComment == -1) {
                                commentList.add(0, it.list[0])
                                platFormCommentAdapter?.notifyItemInserted(0)
                            } else if (isAddUserComment > -1 && isAddUserComment < commentList.size && isAddUserComment < it.list.size) {
                                commentList[isAddUserComment].reply_data =
                                    it.list[isAddUserComment].reply_data
                                platFormCommentAdapter?.notifyItemChanged(isAddUserComment)
                            }
                            isAddUserComment = -1
                            if (articleRecommendBean != null) {
                                articleRecommendBean!!.comment_num++
                                tvCommentListCount?.text = articleRecommendBean!!.comment_num.toString()
                            }
                        }
                    }
                } else {
                    llComment?.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // When the ViewModel asks for it, jumps the scroll view to the top of the comment section.
        mViewModel?.isScollTo?.observe(this, Observer {
            if(it!=null&&it) {
               val lp = llComment?.top
                if(lp!=null) {
                    nestedScrollView?.scrollTo(0, lp)
                }
            }
        })
    }

    /**
     * Inflates with attachToRoot false, so the base fragment decides where the view is attached.
     */
    override fun setView(
            inflater: LayoutInflater?,
            container: FrameLayout?,
            savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_plat_form_article_details_imagetext, container, false)
    }

    /**
     * While paused, requests transient audio focus with an empty listener, which takes focus from
     * whatever is playing, such as media in the WebView. onResume and onDestroy give it back.
     */
    override fun onPause() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            listener = AudioManager.OnAudioFocusChangeListener { }
            audioManager!!.requestAudioFocus(
                listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    /**
     * Abandons the focus taken in onPause and clears the manager, so the release happens only
     * once.
     */
    override fun onResume() {
        super.onResume()
        audioManager?.let {
            it.abandonAudioFocus(listener)
            audioManager = null
        }
    }

    /**
     * Also releases focus if the fragment is destroyed while still holding it.
     */
    override fun onDestroy() {
        audioManager?.let {
            it.abandonAudioFocus(listener)
            audioManager = null
        }
        super.onDestroy()
    }

    /**
     * Set in onPause and cleared once focus is abandoned; a non-null value means focus is still
     * held.
     */
    private var audioManager: AudioManager? = null
    private var listener: AudioManager.OnAudioFocusChangeListener?= null

    /**
     * Runs the setup that the later callbacks depend on: header from the argument, WebView and its
     * config, both adapters, then the shared ViewModel and the first comment request.
     */
    override fun initView() {
        flowViewItemBean = arguments?.getParcelable("flowViewItemBean")

        if(flowViewItemBean!=null) {
            tvArticleTitle.text = flowViewItemBean?.title
            tvArticleAuthorName.text = flowViewItemBean?.author?.name
            tvArticleTenantName.text = flowViewItemBean?.tenant?.name
            // Keeps only the part before the first space, for example the date part of a date-time
            // string; a value with no space is kept whole.
            articleUpdateTime.text = flowViewItemBean?.publish_update?.substringBefore(" ")
            mWebUrl = flowViewItemBean?.detail_url

            // Tenant type 2 relabels the header: the tenant name replaces the author name, the
            // separate tenant name is hidden, and analytics get the senior category.
            if(flowViewItemBean?.tenant != null && StringUtils.getInstance().parseString2Int(flowViewItemBean!!.tenant!!.type_id)==2) {
                subPageCategory = "学长学姐"
                tvArticleAuthorName.text = flowViewItemBean?.tenant?.name
                tvArticleTenantName.visibility = View.GONE
            }

            flowViewItemBean?.tags?.let {
                articlePlatFormTagsShowView.setDataList(it, object : TagDetailClickListener{
                    override fun tagDetailClickListener(
                            position: Int,
                            tagItem: FlowViewItemBean.Tag
                    ) {
                        if(flowViewItemBean!=null) {
                            PlatFormSensorUtils.getInstance()
                                .handlePlatFormTenantAndTagClick(
                                    "8",
                                tagItem.id.toString(), tagItem.name, "1", flowViewItemBean!!.uuid, flowViewItemBean!!.title, "0",
                                    subPageCategory
                                )
                        }
                        ArouterTurn.goToPlatFormTagDetailsActivity(tagItem.id.toString(),tagItem.name)
                    }
                })
            }
        }

        // The WebView is created in code and added with MATCH_PARENT width and WRAP_CONTENT
        // height, so it grows with its page inside the NestedScrollView.
        mWebView = BridgeWebView(context)
        mWebView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWebViewContent.addView(mWebView, layoutParams)

        // Settings and clients must be in place before the bridge handler is registered and before
        // the first load.
        setWebSettingConfig()
        setJSBridgeHandler()
        mWebView?.overScrollMode = View.OVER_SCROLL_NEVER
        // With no network, or an empty detail URL, nothing is loaded and the WebView stays blank.
        if (NetWorkHelper.isConnect(context)) {
            if (!TextUtils.isEmpty(mWebUrl)) {
                loadUrl(mWebUrl!!)
            }
        }

        rvRecommendContent.layoutManager = LinearLayoutManager(context)
        informationFlowAdapter = InformationFlowAdapter("8",recommendList)
        rvRecommendContent.adapter = informationFlowAdapter

        rvCommentContent.layoutManager = LinearLayoutManager(context)
        platFormCommentAdapter = PlatFormCommentAdapter(requireContext(),commentList)
        rvCommentContent.adapter = platFormCommentAdapter




        // The ViewModel comes last, so initOthers finds it set. The first comment page is
        // requested with last_id "0", and flowViewItemBean must be non-null here.
        mViewModel = ViewModelProviders.of(requireActivity()).get(PlatFormArticleDetailViewModel::class.java)
        mViewModel?.getArticleCommentData("0",flowViewItemBean!!.uuid)
    }

    /**
     * Passes any download the page starts to the app service to open in a browser, instead of
     * downloading inside the WebView.
     */
    inner class MyWebViewDownLoadListener : DownloadListener {
        override fun onDownloadStart(
            url: String, userAgent: String, contentDisposition: String,
            mimetype: String, contentLength: Long
        ) {
            ArouterTurn.getAppService().startBrowser(context, url)
        }
    }

    /**
     * 处理页面跳转与SSL错误
     */
    inner class CustomWebViewClient(webView: BridgeWebView?) : BridgeWebViewClient(webView) {
        /**
         * Returning true means the app handled the URL and the WebView does not load it. Non-https
         * URLs go to the app's URL router, whose result decides.
         */
        override fun onCustomShouldOverrideUrlLoading(url: String): Boolean {
            Logger.e("Override URL=$url")
            ArouterTurn.getAppService().setCookies(url, context)
            return if (url.startsWith("https")) {
                // For https, the app service may claim the URL for a screen of its own first.
                // Below Android O the URL is loaded here with cookies and headers. On newer
                // versions, URLs on the platform host open in the app's payment web screen, and
                // any others return false so the WebView loads them itself.
                if (ArouterTurn.getAppService().checkIsCustomParent(activity, url)) {
                    true
                } else if (shouldLoadingUrl()) {
                    loadUrl(url)
                    true
                } else {
                    ArouterTurn.getAppService().setCookies(url, context)
                    if (url.contains(".platform-host.example")) {
                        try {
                            // The target is URL-encoded as UTF-8 so it survives as one query
                            // parameter; if encoding fails, false lets the WebView load it.
                            val urlParams = "melrinia://?act=qz_QZPayWebVC&jump_url=" + URLEncoder.encode(url, "UTF-8")
                            return ArouterTurn.getAppService().analysisUrl(context, urlParams)
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                            return false
                        }
                    }
                    false
                }
            } else {
                ArouterTurn.getAppService().analysisUrl(context, url)
            }
        }

        /**
         * 是否需要在app内加载URL连接
         */
        private fun shouldLoadingUrl(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        }

        /**
         * Every SSL error cancels the request and shows a bundled error page. The first call hands
         * the same URL to the analytics SDK's JS hook, then the WebView loads it.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
            JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html")
            view.loadUrl("file:///android_asset/ssl_error_page.html")
        }

        /**
         * After each finished page, the image-click script is injected again, since a new page
         * drops the earlier handlers.
         */
        override fun onCustomPageFinishd(view: WebView, url: String) {
            super.onCustomPageFinishd(view, url)
            addImageClickListener(view)
            mWebView?.isFocusable = true
            mWebView?.isFocusableInTouchMode = true
        }
    }

    /**
     * 用于处理webview打开新窗口，在当前页面加载
     */
    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Instead of opening a new window, loads the link under the touch (the hit-test extra) in
         * the same WebView; returning false means no new window is created.
         */
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            try {
                val hitTestResult = view.hitTestResult
                val data = hitTestResult.extra
                if (!TextUtils.isEmpty(data)) {
                    loadUrl(data!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * Configures the WebView: JavaScript, DOM storage, wide viewport, zoom, autoplay without a
     * gesture, mixed content, and app-service settings. It then attaches the clients, the download
     * listener and the "android" JS interface. Exceptions from settings are caught so the clients
     * are still attached.
     */
    private fun setWebSettingConfig() {
        mWebViewClient = CustomWebViewClient(mWebView)
        mWebChromeClient = CustomWebChromeClient()
        try {
            val webSettings = mWebView!!.settings
            webSettings.javaScriptEnabled = true
            webSettings.setLightTouchEnabled(true)
            webSettings.setAppCacheEnabled(true)
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            // 设置webview的缩放进来，true表示支持缩放
            webSettings.setSupportZoom(true)
            // 显示webview缩放按钮
            webSettings.builtInZoomControls = true
            // 开启DOM storage
            webSettings.domStorageEnabled = true
            webSettings.pluginState = WebSettings.PluginState.ON
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // 用于让JS可以自动打开windows
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            // The API-level guards set each option only on versions where the setting exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.mediaPlaybackRequiresUserGesture = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.safeBrowsingEnabled = false
            }
            ArouterTurn.getAppService().setWebSettings(context, webSettings)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mWebView!!.webViewClient = mWebViewClient!!
        mWebView!!.webChromeClient = mWebChromeClient
        mWebView!!.setDownloadListener(MyWebViewDownLoadListener())
        // Cookies are cleared before the first load; loadUrl sets them again per URL through the
        // app service.
        ArouterTurn.getAppService().clearWebViewCookie()
        // The name "android" is the object the injected image script calls as
        // window.android.openImage. flowViewItemBean must be non-null at this point.
        mWebView!!.addJavascriptInterface(JavascriptSupport(requireActivity() as Activity, flowViewItemBean!!), "android") //添加js交互接口类
    }

    /**
     * Loads a URL with the app's cookies and request headers. An empty URL falls back to mWebUrl,
     * and nothing happens before the WebView exists.
     */
    fun loadUrl(url: String) {
        var realUrl: String? = url
        if (mWebView == null) {
            return
        }
        if (TextUtils.isEmpty(realUrl)) {
            realUrl = mWebUrl
        }
        ArouterTurn.getAppService().setCookies(realUrl!!, context)
        if (mWebView != null) {
            val webViewHeader = ArouterTurn.getAppService().webViewHeader
            // The analytics SDK's JS hook is given the URL and headers before the WebView loads
            // them.
            JSHookAop.loadUrl(mWebView, realUrl, webViewHeader)
            mWebView!!.loadUrl(realUrl, webViewHeader)
        }
        Log.i("news-loadurl", realUrl!!)
    }

    /**
     * Commands from page scripts arrive under "submitFromH5" and run only while the WebView shows
     * a page on the detail URL's host.
     */
    private fun setJSBridgeHandler() {
        mWebView!!.registerHandler("submitFromH5") { data, function ->
            Logger.e("handler---------------:$data")
            if (isArticlePage()) {
                handleJSCommit(data, function)
            }
        }
    }

    /**
     * Compares hosts only. Example: a detail URL on host a.example with the WebView on
     * a.example/other gives true; after moving to another host it gives false. An empty or
     * unparsable detail URL always gives false.
     */
    private fun isArticlePage(): Boolean {
        val host = Uri.parse(mWebUrl ?: "").host
        return !TextUtils.isEmpty(host) && host == Uri.parse(mWebView?.url ?: "").host
    }

    /**
     * Reloads only when a network is available; web settings are applied again from the app
     * service first.
     */
    private fun reloadPage() {
        if (mWebView != null) {
            if (Utility.isNetworkAvailable(context)) {
                ArouterTurn.getAppService().setWebSettings(context, mWebView!!.settings)
                mWebView!!.reload()
            }
        }
    }

    /**
     * JS回调提交命令
     */
    private fun handleJSCommit(data: Any?, function: CallBackFunction?) {
        if (data == null) {
            return
        }
        val json = data.toString()
        var commit: JsBridgeCommit? = null
        try {
            commit = BaseApplication.getApplication().gson.fromJson(json, JsBridgeCommit::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (commit == null) {
            return
        }
        if (commit.act == null) {
            return
        }

        val jsCommitActEnum = JsBridgeCommit.JSCommitActEnum.getJSCommitActEnum(commit.act)
        if (jsCommitActEnum == null) {
            Logger.e("未知数据请求类型")
            return
        }
        when (jsCommitActEnum) {
            // Logout also posts a login-changed event on EventBus so other screens can update,
            // then opens the login screen.
            JsBridgeCommit.JSCommitActEnum.LOGOUT -> {
                ArouterTurn.getLoginService().doUserLogout()
               val event = OnLoginChangedEvent()
                event.isLoginChanged = true
                EventBus.getDefault().post(event)
                ArouterTurn.goToLogin(false)
            }
            JsBridgeCommit.JSCommitActEnum.TURN -> ArouterTurn.getAppService().analysisUrl(
                context,commit.content
            )
            JsBridgeCommit.JSCommitActEnum.RELOAD -> reloadPage()
            JsBridgeCommit.JSCommitActEnum.BACK -> if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
            }
            JsBridgeCommit.JSCommitActEnum.CLOSEPAGE -> activity?.finish()
            JsBridgeCommit.JSCommitActEnum.TIPINFO -> toast(commit.content)
            // content "1" shows the progress indicator and "0" hides it; other values do nothing.
            JsBridgeCommit.JSCommitActEnum.PROGRESS_ANIM -> {
                if (commit.content == "1") {
                    statusTip.showProgress()
                }
                if (commit.content == "0") {
                    statusTip.hideProgress()
                }
            }
            else -> {
            }
        }
    }

    inner class JavascriptSupport(private val activity: Activity, private val flowViewItemBean: FlowViewItemBean?) {

        @JavascriptInterface
        fun contact_card(contactCardContent: String) {
            Log.i("contactCardContent", contactCardContent)
            val type: Type = object : TypeToken<ContactCard?>() {}.type
            val contactCard = BaseApplication.getApplication().gson.fromJson<ContactCard>(contactCardContent, type)
            contactCard.uuid = flowViewItemBean?.uuid.toString()
            contactCard.contentTitle = flowViewItemBean?.title.toString()
            contactCard.contentType = "1"
                val msg = Message()
                msg.what = 0
                msg.obj = contactCard
                mhandler.sendMessage(msg)
        }

        /**
         * Created during setWebSettingConfig on the main thread, so messages are handled there,
         * where the jump may touch UI. The page host is checked again when the message runs.
         */
        private val mhandler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) { //在这里进行UI操作，
                when (msg.what) {
                    0 -> if (isArticlePage()) {
                        val contactCard = msg.obj as ContactCard
                        PlatFromConnectUtils.getInstance().jumpUtils(
                            activity,
                            contactCard
                        )
                    }
                }
            }
        }

        /**
         * Called by the injected image script with the clicked image's src and all image srcs.
         * Opens the image viewer over the whole set, starting at the clicked one.
         */
        @JavascriptInterface
        fun openImage(img: String, array: Array<String>) {
            val listAllImagePath: MutableList<String> = ArrayList()
            for (allImagePath in array) {
                listAllImagePath.add(allImagePath)
            }
            ArouterTurn.gotoShowImageActivity(
                listAllImagePath as ArrayList<String>?,
                img
            )
        }
    }

    /**
     * Injects script that collects every img src on the page into an array and makes each image
     * call window.android.openImage with its own src and that array when tapped.
     */
    private fun addImageClickListener(webView: WebView) {
        webView.evaluateJavascript("javascript:(function(){var objs = document.getElementsByTagName('img');" +
                " var array=new Array(); for(var j=0;j<objs.length;j++){" +
                "   array[j]=objs[j].src;}for(var i=0;i<objs.length;i++) {" +
                "   objs[i].onclick=function()        " +
                "{           window.android.openImage(this.src,array);" +
                "        }  }})()") { }
    }
}
