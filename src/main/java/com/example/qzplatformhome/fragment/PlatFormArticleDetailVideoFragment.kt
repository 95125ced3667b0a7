/*
 * Shows the detail screen for a video article passed in as a FlowViewItemBean. It fills the
 * header, tenant, tags and abstract, configures the MotionLayout for landscape or tall video, and
 * wires the recommendation and comment lists. It also requests the first comment page from a view
 * model shared with the hosting activity. initOthers observes three LiveData streams from that
 * view model: recommendation data, comment data, and a scroll-to-comments flag. Their results land
 * in articleRecommendBean, platFormCommentBean and the two backing lists, which the click, scroll
 * and transition handlers read later. mViewModel is assigned in initView, so the observers in
 * initOthers attach only if initView has already run.
 */
package com.example.qzplatformhome.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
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
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.interfaces.TagDetailClickListener
import com.example.qzplatformbase.interfaces.TenantDetailClickListener
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.PlatFromConnectUtils
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.view.PlatFormTagsShowView
import com.example.qzplatformbase.view.PlatFormTenantShowView
import com.example.qzplatformbase.view.PlatFormVodVideoView
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormArticleRecommendBean
import com.example.qzplatformhome.viewmodel.PlatFormArticleDetailViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseFragment
import com.daldaza.widget.OpenWechatGuideDialog
import java.net.URLEncoder

/**
 * Acts as the MotionLayout's NestedScrollView scroll listener. Scroll position drives comment
 * paging and one-time ad exposure reporting through setScrollListener.
 */
class PlatFormArticleDetailVideoFragment : KyBaseFragment() , NestedScrollView.OnScrollChangeListener {
    /**
     * Public, and reassigned from arguments in initView, so any value set before initView is
     * overwritten by the bundled one.
     */
    var flowViewItemBean: FlowViewItemBean ?=null
    private var informationFlowAdapter : InformationFlowAdapter ?=null
    private var platFormCommentAdapter : PlatFormCommentAdapter ?=null
    /**
     * Backing list owned by informationFlowAdapter. It is mutated in place and then the adapter is
     * notified, so the reference must never be replaced.
     */
    private val recommendList = ArrayList<FlowViewItemBean>()
    /**
     * Backing list owned by platFormCommentAdapter. Pages are appended here, and single submitted
     * comments are inserted at index 0 or patched by index.
     */
    private val commentList = ArrayList<PlatFormCommentItem>()
    /**
     * Obtained with the activity as scope, so every fragment of that activity sees the same
     * LiveData and comment requests.
     */
    private var mViewModel: PlatFormArticleDetailViewModel? = null
    /**
     * Latest recommendation payload. The unlike toggle, the contact buttons, showConnect and the
     * comment counter all read it, and they do nothing or hide their views while it is null.
     */
    private var articleRecommendBean : PlatFormArticleRecommendBean ?=null
    /**
     * Most recent comment page. Its last_id and is_more decide whether scrolling to the bottom
     * requests another page.
     */
    private var platFormCommentBean : PlatFormCommentBean ?=null
    /**
     * Handed to the comment adapter on each comment emission, so it must be set before comment
     * data arrives for the first emission to use it.
     */
    var commentItemClickListener: CommentItemClickListener ?=null

    /**
     * Filled only by a successful getAdvertisingData call. The ad click handler and the exposure
     * report both do nothing while it is null.
     */
    private var advertEntity: AdvertEntity? = null


    /**
     * 标记添加用户评论的条目
     */
    var isAddUserComment = -1

    /**
     * 控制广告曝光只上报一次
     */
    var isStatis = true

    /**
     * newInstance is the only place the "flowViewItemBean" argument is written, and initView reads
     * it back under the same key.
     */
    companion object {
        @JvmStatic
        fun newInstance(flowViewItemBean: FlowViewItemBean) =
            PlatFormArticleDetailVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("flowViewItemBean",flowViewItemBean)
                }
            }
    }

    /**
     * Inflates the video detail layout with attachToRoot false and returns it, so the view is not
     * added to container here.
     */
    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_plat_form_article_details_video, container, false)
    }

    /**
     * Binds static article data. It then picks the MotionLayout start state from the video's
     * aspect ratio, attaches both list adapters, and requests the first comment page with cursor
     * "0".
     */
    override fun initView() {
        // Yields null when the fragment was not built through newInstance, in which case the whole
        // header block below is skipped.
        flowViewItemBean = arguments?.getParcelable("flowViewItemBean")

        if (flowViewItemBean != null){
            //标题
            requireView().findViewById<TextView>(R.id.tvArticleTitle)?.text = flowViewItemBean?.title
            //作者
            requireView().findViewById<TextView>(R.id.tvArticleAuthorName)?.text = flowViewItemBean?.author?.name
            //租户
            requireView().findViewById<TextView>(R.id.tvArticleTenantName)?.text = flowViewItemBean?.tenant?.name

            //发布时间
            requireView().findViewById<TextView>(R.id.articleUpdateTime)?.text = flowViewItemBean?.publish_update?.substringBefore(" ")

            //初始化租户
            flowViewItemBean?.tenant?.let { tenant ->
                requireView().findViewById<PlatFormTenantShowView>(R.id.articlePlatFormTenantShowView).setData(tenant, object : TenantDetailClickListener{
                    // On a tenant tap, reports the click with the article's uuid and title, then
                    // opens the tenant detail page by tenant id.
                    override fun tenantClickListener(item: FlowViewItemBean.Tenant) {
                        flowViewItemBean?.let {
                            // The tenant handler passes "2" in the same argument position where
                            // the tag handler passes "1"; the other literal arguments are
                            // identical.
                            PlatFormSensorUtils.getInstance().handlePlatFormTenantAndTagClick("8",item.id,item.name,"2",
                                it.uuid,it.title,"1")
                        }
                        ArouterTurn.goToPlatFormTenantDetailsActivity(item.id)
                    }

                    // The follow action from the tenant view is accepted and ignored.
                    override fun tenantClickFollowListener(item: FlowViewItemBean.Tenant) {}
                })
            }

            //初始化标签
            flowViewItemBean?.tags?.let { tags ->
                requireView().findViewById<PlatFormTagsShowView>(R.id.articlePlatFormTagsShowView).setDataList(tags,object : TagDetailClickListener{
                    // On a tag tap, reports the click and then opens the tag detail page. The tag
                    // id is sent as text in both calls.
                    override fun tagDetailClickListener(position: Int, tagItem: FlowViewItemBean.Tag) {
                        flowViewItemBean?.let {
                            PlatFormSensorUtils.getInstance().handlePlatFormTenantAndTagClick("8",tagItem.id.toString(),tagItem.name,"1",
                                it.uuid,it.title,"1")
                        }
                        ArouterTurn.goToPlatFormTagDetailsActivity(tagItem.id.toString(),tagItem.name.toString())
                    }
                })
            }

            //文章摘要
            if (!flowViewItemBean?.`abstract`.isNullOrEmpty()){
                // The abstract view is shown only for a non-empty abstract; a null or empty one
                // leaves it GONE.
                requireView().findViewById<TextView>(R.id.tvAbstract)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAbstract)?.text = flowViewItemBean?.`abstract`
            }else {requireView().findViewById<TextView>(R.id.tvAbstract)?.visibility = View.GONE}

            //包含宽高为0的异常数据
            if (!NetWorkHelper.isConnect(context) || flowViewItemBean!!.video?.height!! == 0 || flowViewItemBean!!.video?.width!! == 0){
                // Hides the whole MotionLayout when there is no network or the video reports a
                // zero width or height, since no aspect ratio can be derived.
                requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.visibility = View.GONE
            }

            //横版视频直接切换到end2状态
            if (flowViewItemBean!!.video!!.width!! >= flowViewItemBean!!.video!!.height!!){
                // Runs for landscape and square video, for example 1920x1080 or 720x720. Posting
                // delays the work until the MotionLayout has been laid out.
                requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.post {

                    // Sets both the begin and end of the transition to end2, so the layout sits in
                    // end2 and a swipe has nowhere else to go.
                    requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.setTransition(R.id.end2,R.id.end2)

                    // Swaps the inline contact bar for the pinned one, because in end2 the pinned
                    // bar is the one meant to be visible.
                    val llConnectView1 = requireView().findViewById<RelativeLayout>(R.id.llConnectView1)
                    val llConnectView2 = requireView().findViewById<RelativeLayout>(R.id.llConnectView2)
                    if (llConnectView1 != null && llConnectView2 != null){
                        llConnectView1.visibility = View.GONE
                        llConnectView2.visibility = View.VISIBLE
                    }
                    // Re-registers this fragment as scroll listener after the transition change,
                    // so paging and exposure checks keep working.
                    requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                        ?.setOnScrollChangeListener(this)
                }
            }
            // Passes the full article to the player, which starts and stops in onResume and
            // onPause.
            requireView().findViewById<PlatFormVodVideoView>(R.id.mPlatFormVodVideoView).setData(flowViewItemBean!!)
        }

        // The recommendation list does not scroll on its own. The outer NestedScrollView scrolls
        // it, and its bottom edge later serves as the exposure threshold.
        requireView().findViewById<RecyclerView>(R.id.rvRecommendContent).layoutManager = LinearLayoutManager(context)
        informationFlowAdapter = InformationFlowAdapter("8",recommendList)
        requireView().findViewById<RecyclerView>(R.id.rvRecommendContent).adapter = informationFlowAdapter
        requireView().findViewById<RecyclerView>(R.id.rvRecommendContent).isNestedScrollingEnabled = false

        //评论
        requireView().findViewById<RecyclerView>(R.id.rvCommentContent).layoutManager = LinearLayoutManager(context)
        // The adapter holds commentList by reference, so later additions only need a notify call.
        platFormCommentAdapter = PlatFormCommentAdapter(requireContext(),commentList)
        requireView().findViewById<RecyclerView>(R.id.rvCommentContent).adapter = platFormCommentAdapter
        requireView().findViewById<RecyclerView>(R.id.rvCommentContent).isNestedScrollingEnabled = false

        mViewModel = ViewModelProviders.of(requireActivity()).get(PlatFormArticleDetailViewModel::class.java)
        // "0" requests the first page; later pages pass the previous response's last_id from
        // setScrollListener.
        mViewModel?.getArticleCommentData("0",flowViewItemBean?.uuid!!)
    }

    /**
     * Registers the observers. The fragment is the lifecycle owner, so each callback runs only
     * while the fragment is at least started.
     */
    override fun initOthers() {
        // Renders the recommendation payload: the list, the comment count, the unlike style, the
        // contact card, the ad, and the initial collapse for tall videos.
        mViewModel?.articleRecommendBean?.observe(this) {
            if (it == null) return@observe
            articleRecommendBean = it

            if (!it.data.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.llRecommend)?.visibility = View.VISIBLE
                // Tags each item with its index and the response's current_page so impressions can
                // be attributed to a position and page.
                it.data!!.forEachIndexed { index, flowViewItemBean ->
                    flowViewItemBean.imps_position = index
                    flowViewItemBean.imps_pageNum = it.current_page
                }
                // Replaces rather than appends, so each emission shows exactly the items of that
                // response.
                recommendList.clear()
                recommendList.addAll(it.data!!)
                informationFlowAdapter?.notifyDataSetChanged()
            } else {
                requireView().findViewById<LinearLayout>(R.id.llRecommend)?.visibility = View.GONE
            }

            // The counter starts from the server value; the comment observer later increments it
            // locally for each submitted comment.
            requireView().findViewById<TextView>(R.id.tvCommentListCount)?.text = it.comment_num.toString()

            // Applies the same highlighted style the unlike button gets when tapped, so a
            // previously unliked article opens already marked.
            if (articleRecommendBean?.unlike == true) {
                requireView().findViewById<TextView>(R.id.tvUnlike)?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_rectangle_stroke_12_fffeb237
                    )
                requireView().findViewById<TextView>(R.id.tvUnlike)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.color_fffeb237
                    )
                )
                requireView().findViewById<TextView>(R.id.tvUnlike)?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_article_unlike_un),
                    null, null, null
                )
            }

            //关联会话区域展示
            if (!it.contact_card.isNullOrEmpty()){
                // Both bars show the guidance text of the first card only, so the bar and its copy
                // look the same.
                requireView().findViewById<RelativeLayout>(R.id.llConnectView1)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvConnectTitleView1)?.text = it.contact_card!![0].guidance_document
                requireView().findViewById<TextView>(R.id.tvConnectTitleView2)?.text = it.contact_card!![0].guidance_document

                // The button label is replaced only for a miniProgram card or a card with a link;
                // other cards keep the label defined in the layout.
                if (it.contact_card!![0].type == "miniProgram" || !it.contact_card!![0].link.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.tvGotoConnectView1)?.text = "立即联系"
                    requireView().findViewById<TextView>(R.id.tvGotoConnectView2)?.text = "立即联系"
                }
                flowViewItemBean?.tenant?.avatar?.let { requireView().findViewById<ImageView>(R.id.ivConnect)?.loadImage(it,com.example.qzplatformbase.R.mipmap.icon_user_avatar_default,12) }
            }else {
                requireView().findViewById<RelativeLayout>(R.id.llConnectView1)?.visibility = View.GONE
                // Hides the pinned bar too. With an empty card list, showConnect hides it
                // regardless of its argument.
                showConnect(false)
            }
            // When the pinned contact bar is showing, the title block is pushed down 50dp so the
            // bar does not cover it. The cast requires llTitleTop to sit inside a FrameLayout.
            if (requireView().findViewById<RelativeLayout>(R.id.llConnectView2)?.visibility == View.VISIBLE){
                val layoutParams = requireView().findViewById<LinearLayout>(R.id.llTitleTop)?.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = dp2Px(50F).toInt()
                requireView().findViewById<LinearLayout>(R.id.llTitleTop)?.layoutParams = layoutParams
            }

            //如果包含广告，根据广告的key获取广告
            if (!it.ad.isNullOrEmpty()){
                // Only the first ad key string is passed on, and the ad view becomes visible only
                // after that fetch succeeds.
                getAdvertisingData(it.ad!!)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlAdView)?.visibility = View.GONE
            }

            // Computes the video's displayed height at full screen width, in integer arithmetic
            // with multiplication first. For a 1080 x 2340 screen the limit is 2223; a 720x1600
            // video gives 1080*1600/720 = 2400, which exceeds the limit, so the layout starts at
            // progress 0.2.
            if (flowViewItemBean!!.video?.height!! != 0 && flowViewItemBean!!.video?.width!! != 0){
                val screenWidth = AndroidUtils.getInstance().screenWidth
                val screenHeight = (AndroidUtils.getInstance().screenHeight * 0.95).toInt()

                if (screenWidth * flowViewItemBean!!.video!!.height!!/flowViewItemBean!!.video!!.width!! > screenHeight){
                    requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.post {
                        requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.progress = 0.2F
                    }
                }
            }

        }

        // Handles two kinds of emission. With updateData true, a page of comments is appended.
        // Otherwise a single submitted comment or reply is merged, using isAddUserComment to tell
        // which.
        mViewModel?.articleCommentBean?.observe(this) {
            try {
                Log.i("commet","接收到了评论变动")
                platFormCommentAdapter?.commentItemClickListener = commentItemClickListener

                // A null or empty payload hides the whole comment section and leaves commentList
                // untouched.
                if (it == null || it.list.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llComment)?.visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llComment)?.visibility =
                        View.VISIBLE
                    //有新数据
                    if (it.updateData) {
                        //更新评论区分页数据
                        platFormCommentBean = it
                        // Appends, so pages accumulate in request order, and the page is also kept
                        // as the paging cursor.
                        commentList.addAll(it.list)
                        platFormCommentAdapter?.notifyDataSetChanged()
                    } else {
                        //提交一条新评论
                        if (isAddUserComment == -1) {
                            // isAddUserComment at -1 means a new top-level comment; the first item
                            // of the response is placed at the top.
                            commentList.add(0, it.list[0])
                            platFormCommentAdapter?.notifyItemInserted(0)
                        } else if (isAddUserComment > -1 && isAddUserComment < commentList.size && isAddUserComment < it.list.size) {
                            commentList[isAddUserComment].reply_data = it.list[isAddUserComment].reply_data
                            platFormCommentAdapter?.notifyItemChanged(isAddUserComment)
                        }
                        // Reset so the next submission is treated as top-level unless the caller
                        // sets an index again.
                        isAddUserComment = -1
                        if (articleRecommendBean?.comment_num != null) {
                            // Raises the displayed count by one without asking the server, for
                            // both new comments and replies.
                            articleRecommendBean?.comment_num = articleRecommendBean?.comment_num!! + 1
                            requireView().findViewById<TextView>(R.id.tvCommentListCount)?.text =
                                articleRecommendBean?.comment_num.toString()
                        }
                    }
                }
            }catch (e:Exception){e.printStackTrace()}
        }

        // A true value, set when the comment entry is tapped, collapses the video to the end state
        // and scrolls so the comment section's top edge reaches the top.
        mViewModel?.isScollTo?.observe(this) {
            if (it == true) {
                //说明点击了评论
                requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.transitionToEnd()
                requireView().findViewById<LinearLayout>(R.id.llComment)?.let { it2 ->
                    val top = it2.top
                    requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)?.scrollTo(
                        0,
                        top
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the fragment leaves the foreground.
        requireView().findViewById<PlatFormVodVideoView>(R.id.mPlatFormVodVideoView)?.stopView()
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback on resume when the fragment is attached to an activity.
        if (activity != null) requireView().findViewById<PlatFormVodVideoView>(R.id.mPlatFormVodVideoView)?.startView()
    }

    /**
     * Wires the unlike toggle, both contact buttons, the MotionLayout transition listener, the ad
     * click and the scroll listener.
     */
    override fun setListener() {
        requireView().findViewById<TextView>(R.id.tvUnlike)?.clickWithTrigger {
            // Taps before articleRecommendBean has arrived are ignored. The flag is flipped
            // locally before the request is sent.
            if (articleRecommendBean == null) return@clickWithTrigger
            // Toggles the button style and the local unlike flag together, then sends 5 for an
            // unlike or 6 for its reversal. On failure only a toast appears and the local state
            // stays flipped.
            if (articleRecommendBean?.unlike != true) {
                requireView().findViewById<TextView>(R.id.tvUnlike)?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_rectangle_stroke_12_fffeb237
                    )
                requireView().findViewById<TextView>(R.id.tvUnlike)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.color_fffeb237
                    )
                )
                requireView().findViewById<TextView>(R.id.tvUnlike)?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_article_unlike_un),
                    null, null, null
                )
                articleRecommendBean?.unlike = true
            } else {
                requireView().findViewById<TextView>(R.id.tvUnlike)?.background =
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.shape_rectangle_stroke_12_54979797
                    )
                requireView().findViewById<TextView>(R.id.tvUnlike)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.color_66000000
                    )
                )
                requireView().findViewById<TextView>(R.id.tvUnlike)?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_article_unlike),
                    null, null, null
                )
                articleRecommendBean?.unlike = false
            }

            flowViewItemBean?.uuid?.let {
                SyncDataHelper.instance
                    .addNewsSubmit(
                        if (articleRecommendBean?.unlike!!) 5 else 6,
                        it,
                        "101",
                        object : ResponseStatus<ArrayList<String>> {
                            override fun onFailure(errorInfo: String) {
                                CustomToast.makeText(errorInfo, Toast.LENGTH_SHORT)
                            }

                            override fun onSuccess(
                                result: String,
                                data: ArrayList<String>
                            ) {
                            }
                        })
            }
        }

        //点击立即联系
        requireView().findViewById<TextView>(R.id.tvGotoConnectView1)?.clickWithTrigger {
            // Both contact buttons act on the first contact card only, and do nothing before a
            // non-empty list has arrived.
            if (articleRecommendBean?.contact_card != null && articleRecommendBean?.contact_card?.size ?:0 > 0){
                articleRecommendBean?.contact_card?.get(0)?.let { it1 -> gotoConnect(it1) }
            }
        }
        //点击立即联系
        requireView().findViewById<TextView>(R.id.tvGotoConnectView2)?.clickWithTrigger {
            if (articleRecommendBean?.contact_card != null && articleRecommendBean?.contact_card?.size ?:0 > 0){
                articleRecommendBean?.contact_card?.get(0)?.let { it1 -> gotoConnect(it1) }
            }
        }

        //根据MotionLayout过渡状态展示联系按钮
        requireView().findViewById<MotionLayout>(R.id.mMotionLayout).addTransitionListener(object : MotionLayout.TransitionListener{
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
                showConnect(false)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {

            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                if (currentId == R.id.end || currentId == R.id.end2){
                    showConnect(true)
                    //横版视频按上划模式进行调整宽高比例
                    if (flowViewItemBean != null && flowViewItemBean!!.video?.height!! != 0 && flowViewItemBean!!.video?.width!! != 0 && flowViewItemBean!!.video!!.height!! > flowViewItemBean!!.video!!.width!!){
                        val params = requireView().findViewById<PlatFormVodVideoView>(R.id.mPlatFormVodVideoView)!!.layoutParams as ConstraintLayout.LayoutParams
                        params.height = AndroidUtils.getInstance().screenWidth * flowViewItemBean!!.video!!.height!!/flowViewItemBean!!.video!!.width!! - dp2Px(AndroidUtils.getInstance().statusBarHeight.toFloat()).toInt()
                        requireView().findViewById<PlatFormVodVideoView>(R.id.mPlatFormVodVideoView)!!.layoutParams = params
                    }
                }
                // Re-attaches the scroll listener after every completed transition, posted so it
                // runs after the layout pass.
                requireView().findViewById<MotionLayout>(R.id.mMotionLayout)?.post {
                    requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                        ?.setOnScrollChangeListener(this@PlatFormArticleDetailVideoFragment)
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {

            }
        })

        //广告区域
        requireView().findViewById<RelativeLayout>(R.id.rlAdView).clickWithTrigger {
            // Builds an in-app link from the loaded ad, leaving title empty and URL-encoding
            // linkUrl and data_id. It reports the click, then hands the link to the app service.
            if (advertEntity != null){
                val url = "melrinia://?act=gotoAdvertisementPage&id=" + advertEntity!!.id + "&activityId=" + advertEntity!!.activity_id + "&title=" +
                        "&showType=" + advertEntity!!.showType + "&linkUrl=" + URLEncoder.encode(advertEntity!!.linkUrl)+
                        "&dataId=" + URLEncoder.encode(advertEntity!!.data_id)

                // 神策上报
                PlatFormSensorUtils.getInstance().handleListClickBuriedPointAdOnly("8", advertEntity!!)

                ArouterTurn.getAppService().analysisUrl(context, url)
            }
        }

        // Initial scroll listener registration; the MotionLayout posts repeat it after
        // transitions.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(this)
    }

    /**
     * Handles each scroll event. At the bottom of the content, it requests the next comment page
     * or shows a no-more-data toast. It also fires one ad exposure report each time the view
     * scrolls past the recommendation list.
     */
    private fun setScrollListener(nestedScrollViewShow : NestedScrollView,scrollY : Int){
        //判断是否是不能向上滑动的状态了
        val canScrollVertically = nestedScrollViewShow.canScrollVertically(1)
        // canScrollVertically(1) is false once no further downward scrolling is possible, meaning
        // the bottom of the content is reached.
        if (!canScrollVertically){
            //加载数据
            if (platFormCommentBean != null && !platFormCommentBean!!.last_id.isNullOrEmpty()){
                // A non-empty last_id with is_more other than 0 asks for the page after that
                // cursor; is_more of 0 produces the toast instead.
                if (platFormCommentBean?.is_more != 0){
                    mViewModel?.getArticleCommentData(platFormCommentBean!!.last_id,flowViewItemBean!!.uuid)
                }else {
                    CustomToast.makeText("已经没有更多数据了",Toast.LENGTH_SHORT)
                }
            }
        }

        // With the list bottom at 1800, scrolling to 1900 reports once and clears isStatis.
        // Scrolling to 1950 reports nothing; scrolling back to 1700 re-arms the flag; reaching
        // 2000 reports again.
        if (scrollY > requireView().findViewById<RecyclerView>(R.id.rvRecommendContent).bottom && advertEntity != null && isStatis) {
            isStatis = false
            //广告曝光上报
            var sourceTypeName = ""
            flowViewItemBean?.tenant?.let {
                // The name stays empty unless the tenant's type_id is "2".
                if (it.type_id == "2") sourceTypeName = "学长学姐"
            }

            //神策上报
            PlatFormSensorUtils.getInstance().handleListExposureBuriedPointAdOnly("8",advertEntity!!, sourceTypeName)
        }
        //滑回推荐列表上方后允许再次上报
        if (scrollY < requireView().findViewById<RecyclerView>(R.id.rvRecommendContent).bottom) {
            isStatis = true
        }
    }

    /**
     * 通过mMotionLayout 状态之去处理联系按钮的展示
     */
    fun showConnect(isShow : Boolean){
        // With no usable first contact card the pinned bar is always hidden, whatever isShow says.
        if (articleRecommendBean?.contact_card == null || articleRecommendBean?.contact_card?.isEmpty() == true || articleRecommendBean?.contact_card?.get(0) == null){
            requireView().findViewById<RelativeLayout>(R.id.llConnectView2)?.visibility = View.GONE
            return
        }
        if (isShow){
            requireView().findViewById<RelativeLayout>(R.id.llConnectView2)?.visibility = View.VISIBLE
        }else {
            requireView().findViewById<RelativeLayout>(R.id.llConnectView2)?.visibility = View.GONE
        }
    }

    /**
     * 立即联系
     */
    private fun gotoConnect(connectCard : ContactCard){
        // Shows a non-cancelable guide dialog. Only the right button proceeds: it stamps the card
        // with the article's uuid, title and content type "2" before jumping. A null uuid or title
        // becomes the text "null" through toString.
        fragmentManager?.let {
            OpenWechatGuideDialog.Builder()
                .setCancelDialog(false)
                .setOnDialogClickListener(object : OpenWechatGuideDialog.OnDialogClickListener{
                    override fun onLeftBtnClick() {}
                    override fun onRightBtnClick() {
                        connectCard.uuid = flowViewItemBean?.uuid.toString()
                        connectCard.contentTitle = flowViewItemBean?.title.toString()
                        connectCard.contentType = "2"
                        context?.let { it1 -> PlatFromConnectUtils.getInstance().jumpUtils(it1,connectCard) }
                    }

                }).build().show(it, "OpenWechatGuideDialog")
        }
    }

    /**
     * 通过广告的key获取对应广告
     */
    private fun getAdvertisingData(advertKey : String){
        // Fetches the ad with the application context. Failures are ignored, which leaves the ad
        // view hidden or as it was.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getApplication(), advertKey, object :
                SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(result: String?, data: AdvertEntity?) {
                    data?.let { itData->
                        advertEntity = itData
                        var mImgUrl  = ""
                        // Only the first entry's s field is used as the image URL; any later
                        // entries are skipped.
                        itData.aieList!!.forEachIndexed { index, advertItemEntity ->
                            if (advertItemEntity != null && index == 0) {
                                mImgUrl = advertItemEntity.s
                            }
                        }

                        goDisposeData(mImgUrl)
                    }
                }

                override fun onFailure(errorInfo: String?) {}

            })
    }

    private fun goDisposeData(imgUrl : String){
        // Skips the view update if the fragment has been detached by the time the ad response
        // arrives.
        if (context != null){
            requireView().findViewById<ImageView>(R.id.ivShowView)?.loadImage(imgUrl,0,24)
            requireView().findViewById<RelativeLayout>(R.id.rlAdView)?.visibility = View.VISIBLE
        }
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Forwards the vertical offset; the horizontal values are not used.
        v?.let { setScrollListener(it,scrollY) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player when the view is torn down, after the base class cleanup.
        requireView().findViewById<PlatFormVodVideoView>(R.id.mPlatFormVodVideoView)?.destoryView()
    }


}
