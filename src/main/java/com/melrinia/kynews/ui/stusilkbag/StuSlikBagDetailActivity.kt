/*
 * Shows the detail screen for one item named by the "id" intent extra. A BridgeWebView added at
 * runtime renders the item's page, and the view model delivers three LiveData streams that
 * initOthers observes: the detail (counts, flags, url, related list), pages of comments, and an ad
 * block. The detail observer supplies mWebUrl and starts the page load through loadUrl. Bottom-bar
 * clicks for like, collect and share change local counters and icons at once and then post to the
 * server, while dislike waits for a server reply. JS bridge messages are handled only while the
 * web view stays on the detail url's host, and audio focus is requested in onPause and released in
 * onResume or onDestroy.
 */
package com.melrinia.kynews.ui.stusilkbag

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.JsBridgeCommit
import com.melrinia.kyad.AdUtility
import com.melrinia.kyad.model.NewsExtendModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.listener.CommonOperateListener
import com.melrinia.kybaseapp.listener.ShareResultCallBack
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kynews.Constant
import com.melrinia.kynews.R
import com.melrinia.kynews.dialog.CommentNoLikeFragmentDialog
import com.melrinia.kynews.dialog.ReplyCommentFragmentDialog
import com.melrinia.kynews.model.CommentInfo
import com.melrinia.kynews.model.StuSilkBagListResBean
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase
import com.melrinia.kynews.model.httpinterface.MyCommentResponse
import com.melrinia.kynews.ui.adapter.NewsCommentDetailAdapter
import com.melrinia.kynews.ui.adapter.StuSilkBagDetailAdapter
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.statistics.GAHelper

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_stu_silkbag.*
import org.greenrobot.eventbus.EventBus

class StuSlikBagDetailActivity: KyBaseActivity() {

    /**
     * Assigned in both onCreate and initViews; cookie, url and settings helpers, onPause and the
     * CLOSEPAGE bridge action all use it.
     */
    private var mContext: Activity? = null
    var mViewModel: StuSlikBagViewModel? = null
    var mAdapter: StuSilkBagDetailAdapter? = null
    var mCommentAdapter: NewsCommentDetailAdapter? = null
    private var mWebChromeClient: CustomWebChromeClient? = null
    private var mWebViewClient: CustomWebViewClient? = null
    private var mWebView: BridgeWebView? = null
    /**
     * Set to true the first time the scroll view reaches its bottom and reported with the timer
     * end in onDestroy.
     */
    var isFullDisplay = false
    /**
     * Latest ad model from the view model; onClick reads its advertEntity to route ad taps.
     */
    var extendModel: NewsExtendModel? = null
    /**
     * Listener and manager exist only between onPause and the next onResume or onDestroy; a
     * non-null audioManager means focus is currently requested.
     */
    private var listener: AudioManager.OnAudioFocusChangeListener? = null
    private var audioManager: AudioManager? = null
    /**
     * Holds every comment page received so far, appended in arrival order; its size is compared
     * with total to decide whether more pages exist.
     */
    var mDataList: ArrayList<CommentInfo>? = ArrayList<CommentInfo>()
    /**
     * Offset of the last comment page requested; it starts at 0 and grows by 20 for each load-more
     * request.
     */
    var mSkip = 0
    /**
     * 1 makes the next comment response replace the list and refresh the comment labels from
     * commentNumber; 0 appends the response and reads total from it. Only 0 is assigned here.
     */
    var commentFlush = 0
    /**
     * Counters parsed from the detail response; the click handlers then raise or lower them
     * locally and write them into the bottom-bar labels.
     */
    var commentNumber: Int = 0
    private var collectNumber: Int = 0
    private var topsNumber: Int = 0
    private var shareNumber: Int = 0
    /**
     * Comment total reported by the latest appended page; it stays 0 until the first page arrives.
     */
    private var total: Int = 0

    /**
     * True while the dislike panel scNolike is shown; onKeyDown uses it so that Back closes the
     * panel before the activity.
     */
    private var isNolikeShow: Boolean = false
    /**
     * These flags mirror the like, collect and dislike state. They start from the detail response
     * and are flipped by the click handlers.
     */
    private var isOnDoTops: Boolean = false
    private var isOnDoCollecting: Boolean = false
    private var isOnDoNoLike: Boolean = false

    /**
     * Share needs both shareUrl and shareTitle to be non-empty; both come from the detail
     * response.
     */
    private var shareUrl: String? = ""
    private var shareTitle: String? = ""
    /**
     * Detail page url; isArticlePage compares its host with the web view's current host.
     */
    private var mWebUrl: String? = ""


    /**
     * Item id from the intent. A missing extra becomes the text "null", because toString on a null
     * String? gives that text.
     */
    var id = ""
    override fun setLayoutId(): Int {
        return R.layout.activity_stu_silkbag
    }

    /**
     * mContext is assigned before super.onCreate. Users who are not logged in are sent to the
     * login screen and this activity is finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = this
        super.onCreate(savedInstanceState)
        if (!ArouterTurn.getLoginService().isUserLogin){
            ArouterTurn.goToLogin(false)
            finish()
        }
    }


    /**
     * Builds the web view in code and adds it to mWebViewContent with wrap_content height, so the
     * page sizes itself inside the nested scroll view. It then starts the data requests and sets
     * up the lists.
     */
    override fun initViews() {
        mContext = this
        id = intent.getStringExtra("id").toString()
        mWebView = BridgeWebView(this)
        mWebView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mWebViewContent.addView(mWebView, layoutParams)
        mViewModel = ViewModelProviders.of(this).get(StuSlikBagViewModel::class.java)
        // Online, the detail, ad and first comment page are requested with mSkip 0. In both
        // branches the progress bar shows and the content stays hidden until onProgressChanged
        // reaches 100, which cannot happen offline because no url is ever loaded.
        if (Utility().isNetWorkEnabled(this)) {
            mViewModel?.getMelriniaSilkBagMessageHttp(id)
            mViewModel?.getMelriniaInsidePageHttp()
            mViewModel?.getMelriniaNewsCommentListHttp(id, mSkip)
            pbProgress.visibility = View.VISIBLE
            nestedScrollView.visibility = View.GONE
        } else {
            CustomToast.makeText("网络不给力，请稍后重试",Toast.LENGTH_LONG)
            pbProgress.visibility = View.VISIBLE
            nestedScrollView.visibility = View.GONE
        }

        // Both setup calls dereference mWebView with !!, so they must come after the web view is
        // created above.
        setWebSettingConfig()
        setJSBridgeHandler()

        mWebView!!.overScrollMode = View.OVER_SCROLL_NEVER

        //clear cookie,加载前统一清除一次cookie
        ArouterTurn.getAppService().clearWebViewCookie()
        // mWebUrl still holds its initial empty value here; the page itself is loaded later from
        // the detail observer.
        Logger.e("Load URL-$mWebUrl")

        rcSilkBagStudent.layoutManager = LinearLayoutManager(this)
        rcvCommentsList.layoutManager = LinearLayoutManager(this)
        // Starts the timer that onDestroy ends under the same name, along with the full-display
        // flag and the item id.
        GAHelper.trackTimerStart("KYleaveArticle")
    }

    /**
     * Registers the three observers on the view model created in initViews; if mViewModel were
     * null, the apply block would register nothing.
     */
    override fun initOthers() {
        //获取接口返回数据
        mViewModel?.apply {
            // 获取详情数据
            mStuSilkBagListResBean?.observe(this@StuSlikBagDetailActivity,
                Observer<StuSilkBagListResBean> { it ->
                    if (it != null) {
                        tvRightCollection.text = it?.collects
                        tvBottomCollect.text = it?.collects
                        // These parsed counts are the base values that doCollection, doTops and
                        // doShare increment or decrement.
                        collectNumber = StringUtils.getInstance().parseString2Int(it?.collects)
                        topsNumber = StringUtils.getInstance().parseString2Int(it?.persons)
                        shareNumber = StringUtils.getInstance().parseString2Int(it?.shareNums)
                        commentNumber = StringUtils.getInstance().parseString2Int(it?.comments)

                        tvBottomShare.text = it?.shareNums
                        tvBottomComment.text = it?.comments
                        tvCommentNumber.text = "（${it?.comments}）"
                        tvBottomLike.text = it?.persons
                        shareUrl = it?.share_url
                        shareTitle = it?.title
                        mWebUrl = it?.url
                        // The page loads only when the detail response carries a url; otherwise
                        // the web view stays blank and the progress bar stays visible.
                        if (!TextUtils.isEmpty(mWebUrl)) {
                            loadUrl(mWebUrl!!)
                        }
                        // A value of "1" restores the server-side state so the first click toggles
                        // from it. Any other value leaves the flag false and the layout's default
                        // icon.
                        if (it?.unlike == "1") {
                            isOnDoNoLike = true
                            val drawable = ContextCompat.getDrawable(this@StuSlikBagDetailActivity, R.mipmap.ky_news_icon_buxihuan_check)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            tvBottomDisLike?.setCompoundDrawables(null, drawable, null, null)
                        }
                        if (it?.isCollected == "1") {
                            isOnDoCollecting = true
                            val drawable = ContextCompat.getDrawable(this@StuSlikBagDetailActivity, R.mipmap.ky_news_icon_shoucang_yes)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            tvBottomCollect?.setCompoundDrawables(null, drawable, null, null)
                        }
                        if (it?.isLiked == "1") {
                            isOnDoTops = true
                            val drawable = ContextCompat.getDrawable(this@StuSlikBagDetailActivity, R.mipmap.ky_news_icon_dianzan_check)
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            tvBottomLike?.setCompoundDrawables(null, drawable, null, null)
                        }
                        // The related-article title, the "more" link and the adapter are set only
                        // for a non-empty list; otherwise those views keep their layout
                        // visibility.
                        it?.articleList?.list?.apply{
                            if (size > 0) {
                                tvSilkBagliketitle.visibility = View.VISIBLE
                               tvSilkBaglikeNumber.visibility = View.VISIBLE
                                mAdapter = StuSilkBagDetailAdapter(
                                    this@StuSlikBagDetailActivity, R.layout.view_silkbag_like_item_new, it.articleList.list)
                                rcSilkBagStudent.adapter = mAdapter
                            }

                        }

                    }
                })

            // 获取评论列表
            mMyCommentResponse?.observe(this@StuSlikBagDetailActivity,
                Observer<MyCommentResponse> { it ->
                    if (it != null) {
                        // In refresh mode the list is cleared before the new page is added and
                        // total is left as it was; in append mode total is taken from this
                        // response.
                        if (commentFlush == 1) {
                            tvBottomComment.text = commentNumber.toString()
                            tvCommentNumber.text = "（${commentNumber}）"
                            mDataList!!.clear()
                        } else {
                            total = StringUtils.getInstance().parseString2Int(it.res.total)
                        }
                        // A null list changes nothing, neither the data nor the visibility of the
                        // empty-comment layout.
                        if (it.res.list != null) {
                            mDataList?.addAll(it.res.list)

                            if (mDataList!!.size > 0) {
                                // A new adapter over the whole accumulated list is created for
                                // every page. For example, after the second page of 20 it shows
                                // all 40 comments.
                                mCommentAdapter = NewsCommentDetailAdapter(this@StuSlikBagDetailActivity, mDataList, this@StuSlikBagDetailActivity.id)
                                rcvCommentsList.adapter = mCommentAdapter
                                noCommentsLayout.visibility = View.GONE
                                rcvCommentsList.visibility = View.VISIBLE
                            } else {
                                noCommentsLayout.visibility = View.VISIBLE
                                rcvCommentsList.visibility = View.GONE
                            }
                        }
                    }

                })


            //广告相关
            mNewsExtendModel?.observe(this@StuSlikBagDetailActivity,
                Observer<NewsExtendModel> { it ->
                    extendModel = it
                    // A null model hides the ad block; see setStuAdInfo.
                    setStuAdInfo(extendModel)

                })
        }
    }

    /**
     * Every listed view routes its click to this activity's onClick, which branches on the view
     * id.
     */
    override fun initListener() {

        tvRightCollection.setOnClickListener(this)
        tvRightShare.setOnClickListener(this)
        ivTopLeftback.setOnClickListener(this)
        tvSilkBaglikeNumber.setOnClickListener(this)
        tvBottomLike.setOnClickListener(this)
        tvBottomDisLike.setOnClickListener(this)
        tvBottomCollect.setOnClickListener(this)
        tvBottomShare.setOnClickListener(this)
        tvBottomEtPublish.setOnClickListener(this)
        tvBottomComment.setOnClickListener(this)
        mAdLayout.setOnClickListener(this)
        ivCamClose.setOnClickListener(this)
        tvNolikeOk.setOnClickListener(this)
        nolikeCloseLayout.setOnClickListener(this)

        // Load-more fires when the scroll view cannot scroll further down. Example with total 45:
        // the first page makes the size 20 and mSkip is 0, so mSkip becomes 20 and page two is
        // requested. Scroll events before it arrives see size 20 <= mSkip 20 and return, so no
        // duplicate request goes out. After page two the size is 40, mSkip becomes 40, and page
        // three brings the size to 45. From then on the "no more data" toast appears.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (!nestedScrollView.canScrollVertically(1)) {
                    Logger.e("canScrollVertically---------------")
                    // Marked before the paging check, so it records a reach to the bottom even
                    // when no more comments exist.
                    isFullDisplay = true
                    if (total > mDataList!!.size) {
                        // the page asked for last has not come yet
                        if (mDataList!!.size <= mSkip) return@OnScrollChangeListener
                        mSkip += 20
                        commentFlush = 0
                        mViewModel?.getMelriniaNewsCommentListHttp(id, mSkip)
                    } else {
                        CustomToast.makeText("已经没有更多数据了",Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     * Rapid repeat clicks are dropped, but they are still passed to the click tracker. Each return
     * path below, and the final line, calls trackViewOnClick once.
     */
    override fun onClick(view: View?) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val id = view!!.id
        //点赞
        if (id == R.id.tvBottomLike) {
           doTops()
           //广告位
        } else if (id == R.id.mAdLayout) {
           // An ad with an entity reports the click, then opens it through AdUtility when showType
           // is "3" or through the web view screen with data_id otherwise. It then sends an
           // AdClick event with the ad and page identifiers. An ad without an entity goes straight
           // to AdUtility.
           if (extendModel?.advertEntity != null) {
               KMFSGAdvertisingManager.SyncAdvertisingDataClick(this, extendModel?.advertEntity?.id)
               if (extendModel?.advertEntity?.showType == "3") {
                   AdUtility().handleAdTurn(this, extendModel)
               } else {
                   try {
                       ArouterTurn.gotoQzWebViewActivity(this, extendModel?.advertEntity?.data_id)
                   } catch (e: UnsupportedEncodingException) {
                       e.printStackTrace()
                   }
               }
               val map = HashMap<String, Any>()
               map["advertise_id"] = extendModel?.advertEntity!!.advertise_id.toString()
               map["activity_id"] = extendModel?.advertEntity!!.activity_id.toString()
               map["creativity_id"] = extendModel?.advertEntity!!.id
               map["ky_pid"] = ArouterTurn.getLoginService().uid
               map["pid"] = ArouterTurn.getLoginService().dxsUserId
               map["page_title"] = "文章详情"
               map["page_url"] = StuSlikBagDetailActivity::class.java.name
               map["page_content_type"] = "文章"
               map["page_content_id"] = this.id
               GAHelper.sendEvent("AdClick", map)
           } else {
               AdUtility().handleAdTurn(this, extendModel)
           }
        } else if (id == R.id.tvBottomDisLike) {
            // Once dislike has been recorded, further taps are only tracked and the panel no
            // longer opens.
            if (isOnDoNoLike) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            isNolikeShow = true
            scNolike.visibility = View.VISIBLE
        } else if (id == R.id.ivCamClose) {
            isNolikeShow = false
            scNolike.visibility = View.GONE
            // The panel's feedback text is typed into etBottomPublish, so the keyboard is
            // dismissed whenever the panel closes.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        } else if (id == R.id.nolikeCloseLayout) {
            isNolikeShow = false
            scNolike.visibility = View.GONE
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        } else if (id == R.id.tvNolikeOk) {
             // Feedback is posted even when nothing was typed; the text then becomes an empty
             // string.
             var str = etBottomPublish.text.toString()
            if (TextUtils.isEmpty(str)){
                str = ""
            }
            doNoLike(str)
        } else if (id == R.id.tvBottomCollect) {
            doCollection() // 主动收藏
        } else if (id == R.id.tvBottomEtPublish) {
            // Scrolls to the comment section first, so it is in view behind the reply dialog.
            nestedScrollView.scrollTo(0, commentsLayout.top)
            val dialog = ReplyCommentFragmentDialog.getInstance("0", "0", this.id, "",0)
            // The dialog is shown only when it is not already resumed.
            if (!dialog.isResumed)
                dialog.show(supportFragmentManager, "ReplyCommentFragmentDialog")
        } else if (id == R.id.tvBottomComment) {
            nestedScrollView.scrollTo(0, commentsLayout.top)
        } else if (id == R.id.tvSilkBaglikeNumber) {
            ArouterTurn.goToNewsIndexActivity()
        } else if (id == R.id.tvRightShare || id == R.id.tvBottomShare) {
                    // Without both a url and a title, the share sheet never opens and the tap is
                    // only tracked.
                    if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(
                            shareTitle)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return
                    }
                    ArouterTurn.getShareService().showShareView(
                        supportFragmentManager,
                        "我学完了，你还不赶紧来？",
                        shareTitle,
                        shareUrl,
                        "",
                        ShearEnum.ShareContentTypeEnum.NEWS,
                        null,
                        "",
                        object : ShareResultCallBack {
                            override fun onShareClick(type: ShearEnum.SharePlatType?) {
                                // Counts the share as soon as a platform is picked, before any
                                // outcome is known. Each known platform sends one share event with
                                // its own action name, while other platform values send nothing.
                                doShare()
                                val map = HashMap<String, Any>()
                                map["ky_pid"] = ArouterTurn.getLoginService().uid
                                map["content_type"] = "新生锦囊"
                                map["content_id"] = this@StuSlikBagDetailActivity.id
                                when (type) {
                                    ShearEnum.SharePlatType.WEICHAT -> {
                                        map["action"] = "weixin_haoyou"
                                        GAHelper.sendEvent("share", map)
                                    }
                                    ShearEnum.SharePlatType.WEIMENT -> {
                                        map["action"] = "weixin_pengyou"
                                        GAHelper.sendEvent("share", map)
                                    }
                                    ShearEnum.SharePlatType.QQ -> {
                                        map["action"] = "qq_haoyou"
                                        GAHelper.sendEvent("share", map)
                                    }
                                    ShearEnum.SharePlatType.QZONE -> {
                                        map["action"] = "qq_zone"
                                        GAHelper.sendEvent("share", map)
                                    }
                                    ShearEnum.SharePlatType.SINA -> {
                                        map["action"] = "weibo_sina"
                                        GAHelper.sendEvent("share", map)
                                    }
                                    else -> {
                                    }
                                }
                            }

                            // Cancelling the share sheet changes no counter and sends no event.
                            override fun onShareCancle() {}
                        })


            } else if (id == R.id.ivTopLeftback) {
                finish()
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //收藏
        private fun doCollection() {
            if (!isOnDoCollecting) {
                isOnDoCollecting = true
                val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_shoucang_yes)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvBottomCollect?.setCompoundDrawables(null, drawable, null, null)
                collectNumber += 1
                tvBottomCollect.text = collectNumber.toString()
            } else {
                isOnDoCollecting = false
                val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_shoucang_no)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvBottomCollect?.setCompoundDrawables(null, drawable, null, null)
                collectNumber -= 1
                tvBottomCollect.text = collectNumber.toString()
            }
            // With an empty id only the local state changes and no request is sent.
            if (TextUtils.isEmpty(id)) return
                ArouterTurn.getCollectionService()
                    .collectNews(!isOnDoCollecting, id, shareTitle, object : CommonOperateListener {
                        override fun onStart() {}
                        override fun onResult(isSuccess: Boolean) {}
                        override fun onFinish() {}
                    })

        }
        //点赞
        private fun doTops() {
            if (!isOnDoTops) {
                isOnDoTops = true
                val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_dianzan_check)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvBottomLike?.setCompoundDrawables(null, drawable, null, null)
                topsNumber += 1
                tvBottomLike.text = topsNumber.toString()
            } else {
                isOnDoTops = false
                val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_dianzan)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvBottomLike?.setCompoundDrawables(null, drawable, null, null)
                topsNumber -= 1
                tvBottomLike.text = topsNumber.toString()

            }
            val map = SimpleArrayMap<String, Any>()
            map.put("id", id)
            BaseHttpClient.post(javaClass.simpleName,
                Constant().INTERFACE_URL_POST_NEWSTOP, map, null)

        }

        //不喜欢
        private fun doNoLike(content: String) {
            val map = SimpleArrayMap<String, Any>()
            map.put("id", id)
            map.put("content", content)
            BaseHttpClient.post(javaClass.simpleName,
                Constant().INTERFACE_URL_POST_SILKBAG_FEEDBACK, map,
                object : HttpLoadListener<InterfaceResponseBase>() {
                    override fun onSuccess(statusCode: Int, data: InterfaceResponseBase?) {
                        isOnDoNoLike = true
                        val drawable =
                            ContextCompat.getDrawable(this@StuSlikBagDetailActivity, R.mipmap.ky_news_icon_buxihuan_check)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvBottomDisLike?.setCompoundDrawables(null, drawable, null, null)
                        isNolikeShow = false
                        scNolike.visibility = View.GONE
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                        val dialog = CommentNoLikeFragmentDialog.getInstance()
                        if (!dialog.isResumed) dialog.show(supportFragmentManager, "CommentNoLikeFragmentDialog")
                    }
                })
        }

        /**
         * The share counter is raised locally before the request, and the empty onSuccess means
         * the reply has no effect.
         */
        private fun doShare() {
            shareNumber += 1
            tvBottomShare.text = shareNumber.toString()
            val map = SimpleArrayMap<String, Any>()
            map.put("id", id)
            BaseHttpClient.post(javaClass.simpleName, Constant().INTERFACE_URL_POST_SILKBAG_SHARE, map,
                object : HttpLoadListener<InterfaceResponseBase>() {
                    override fun onSuccess(statusCode: Int, data: InterfaceResponseBase?) {

                    }
                })
        }

        /**
         * Creates both clients first, then applies the settings. An exception inside the try skips
         * the remaining settings without notice, and the clients are still attached afterwards.
         */
        private fun setWebSettingConfig() {
            mWebViewClient = CustomWebViewClient(mWebView)
            mWebChromeClient = CustomWebChromeClient()
            try {
                mWebView!!.settings.apply {
                    javaScriptEnabled = true
                    setLightTouchEnabled(true)
                    setAppCacheEnabled(true)
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    setSupportZoom(true)
                    builtInZoomControls = true

                    domStorageEnabled = true
                    pluginState = WebSettings.PluginState.ON

                    setRenderPriority(WebSettings.RenderPriority.HIGH)

                    setJavaScriptCanOpenWindowsAutomatically(true)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mediaPlaybackRequiresUserGesture = false
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setSafeBrowsingEnabled(false)
                    }
                    // The app service gets the settings object last, so anything it sets overrides
                    // the values above.
                    ArouterTurn.getAppService().setWebSettings(mContext,this)
                }
            } catch (e: Exception) {
            }

            mWebView!!.webViewClient = mWebViewClient as CustomWebViewClient
            mWebView!!.webChromeClient = mWebChromeClient
            mWebView!!.setDownloadListener(MyWebViewDownLoadListener())
        }

    /**
     * Also used by the web view and chrome clients to open urls in this same view. An empty
     * argument falls back to mWebUrl, cookies for the url are set before loading, and the app
     * service's header map goes with the request.
     */
    fun loadUrl(url: String) {
        var url: String? = url
        // Returns quietly if the web view has not been built yet.
        if (mWebView == null) return

        if (TextUtils.isEmpty(url)) {
            url = mWebUrl
        }

        ArouterTurn.getAppService().setCookies(url, mContext)

        if (url != null && mWebView != null) {
            val webViewHeader: Map<String, String> = ArouterTurn.getAppService().getWebViewHeader()
            JSHookAop.loadUrl(mWebView, url, webViewHeader)
            mWebView!!.loadUrl(url, webViewHeader)
        }
    }

        /**
         * Registers the "submitFromH5" handler. Messages arriving while the web view is on a
         * different host than the detail url are ignored, and the callback function is not
         * invoked.
         */
        private fun setJSBridgeHandler() {
            mWebView!!.registerHandler("submitFromH5") { str, function ->
                Logger.e("handler---------------:$str")
                if (isArticlePage()) {
                    handleJSCommit(str, function)
                }
            }
        }

        /**
         * True only when both hosts exist and match. For example, after a link moves the view to
         * another host this returns false, and an empty mWebUrl gives a null host and so false.
         */
        private fun isArticlePage(): Boolean {
            val host = Uri.parse(mWebUrl ?: "").host
            return !TextUtils.isEmpty(host) && host == Uri.parse(mWebView?.url ?: "").host
        }

        /**
         * Reapplies the app service's web settings before reloading; without network nothing
         * happens.
         */
        private fun reloadPage() {
            if (mWebView == null) {
                return
            }
            if (Utility.isNetworkAvailable(mContext)) {
                ArouterTurn.getAppService().setWebSettings(mContext,mWebView!!.settings)
                mWebView!!.reload()
            }
        }

        /**
         * Parses the message text into a JsBridgeCommit with the app's Gson. A null message, a
         * parse failure, a null act or an unknown act ends handling without a reply. None of the
         * shown branches call function.
         */
        private fun handleJSCommit(`object`: Any?, function: CallBackFunction) {
            if (`object` == null) return
            val str = `object`.toString()
            var commit: JsBridgeCommit? = null
            try {
                commit = BaseApplication.getApplication().getGson()
                    .fromJson<JsBridgeCommit>(str, JsBridgeCommit::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (commit == null) {
                return
            }

            if (commit.act == null) return

            val u5Enum =
                JsBridgeCommit.JSCommitActEnum.getJSCommitActEnum(commit.act) ?: run {
                    Logger.e("未知数据请求类型")
                    return
                }
            when (u5Enum) {
                // Logs the user out, posts a login-changed event with isLoginChanged set so that
                // subscribers can react, and opens the login screen.
                JsBridgeCommit.JSCommitActEnum.LOGOUT -> {
                    ArouterTurn.getLoginService().doUserLogout()
                    val logoutEvent = OnLoginChangedEvent()
                    logoutEvent.isLoginChanged = true
                    EventBus.getDefault().post(logoutEvent)
                    ArouterTurn.goToLogin(false)
                }
                JsBridgeCommit.JSCommitActEnum.TURN -> ArouterTurn.getAppService().analysisUrl(mContext, commit.content)
                JsBridgeCommit.JSCommitActEnum.RELOAD -> reloadPage()
                // Goes back only when the web view has history; otherwise it does nothing.
                JsBridgeCommit.JSCommitActEnum.BACK -> if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack()
                }
                JsBridgeCommit.JSCommitActEnum.CLOSEPAGE -> mContext!!.onBackPressed()
                JsBridgeCommit.JSCommitActEnum.TIPINFO -> toast(commit.content)
                // Content "1" shows the status progress and "0" hides it; any other value is
                // ignored.
                JsBridgeCommit.JSCommitActEnum.PROGRESS_ANIM -> {
                    if ("1" == commit.content) {
                        statusTip.showProgress()
                    }
                    if ("0" == commit.content) {
                        statusTip.hideProgress()
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Ends the analytics timer and releases any audio focus still held. The web view is then
         * hidden, emptied, detached from its parent and destroyed in that order.
         */
        override fun onDestroy() {
            super.onDestroy()
            val map = HashMap<String, Any>()
            map["is_full_display"] = isFullDisplay
            map["article_id"] = id
            map["ky_pid"] = ArouterTurn.getLoginService().uid
            GAHelper.trackTimerEnd("KYleaveArticle", map)
            audioManager?.abandonAudioFocus(listener)
            audioManager = null
            //释放资源
            mWebView?.apply {
                visibility = View.GONE
                removeAllViews()
                // Detaching the web view before destroy() keeps the layout from holding a
                // destroyed view.
                if (parent != null) {
                    (parent as ViewGroup).removeView(mWebView)
                }
                destroy()
            }

        }

        /**
         * Requests transient music focus while the screen is paused; the listener does nothing on
         * either loss or gain. Any exception is printed and the pause continues.
         */
        override fun onPause() {
            try {
                audioManager = mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                }
                    }
                }
                audioManager!!.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.onPause()
        }

        /**
         * Gives back the focus requested in onPause and clears the manager, so onDestroy has
         * nothing left to release.
         */
        override fun onResume() {
            super.onResume()

            if (audioManager != null) {
                audioManager!!.abandonAudioFocus(listener)
                audioManager = null
            }

        }

        /**
         * Routes navigation for the bridge web view: https pages may be taken over by the app,
         * reloaded by hand or passed through, and other schemes go to the app's url parser.
         */
        inner class CustomWebViewClient(webView: BridgeWebView?) : BridgeWebViewClient(webView) {
            /**
             * True below Android O (API 26), where https links are loaded by hand through loadUrl.
             */
            fun shouldLoadingUrl(): Boolean {
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            }

            /**
             * For https, a url the app service claims as custom is consumed. Below O the url is
             * loaded manually and consumed. From O on, urls containing the partner host fragment
             * are wrapped as an encoded jump_url in an in-app link, and analysisUrl decides. Other
             * https urls return false so the web view loads them itself. Non-https urls return
             * whatever analysisUrl returns.
             */
            override fun onCustomShouldOverrideUrlLoading(url: String): Boolean {
                Logger.e("Override URL=$url")
                ArouterTurn.getAppService().setCookies(url,mContext)
                if (url.startsWith("https")) {
                    val isCustom = ArouterTurn.getAppService().checkIsCustomParent(mContext,url)
                    if (isCustom) {
                        return true
                    }
                    if (shouldLoadingUrl()) { //低版本继续加载
                        loadUrl(url)
                        return true
                    } else {
                        ArouterTurn.getAppService().setCookies(url,mContext)
                        if (url.contains(".partner.example")) {
                            try {
                                val link =
                                    "melrinia://?act=qz_QZPayWebVC&jump_url=" + URLEncoder.encode(url, "UTF-8")
                                return ArouterTurn.getAppService().analysisUrl(mContext, link)
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    return ArouterTurn.getAppService().analysisUrl(mContext, url)
                }
                return false
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError
            ) { //证书错误时取消加载并显示错误页
                handler.cancel()
                JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html")
                view.loadUrl("file:///android_asset/ssl_error_page.html")
            }

            /**
             * After each page finishes, the web view is made non-focusable but still focusable in
             * touch mode.
             */
            override fun onCustomPageFinishd(view: WebView, url: String) {
                super.onCustomPageFinishd(view, url)
                mWebView?.isFocusable = false
                mWebView?.isFocusableInTouchMode = true
            }

        }

        /**
         * Turns new-window requests into loads in the same view and reveals the content once
         * loading completes.
         */
        inner class CustomWebChromeClient : WebChromeClient() {
            /**
             * Loads the link found under the touch point (the hit-test extra) into this same view.
             * Returning false means no new window is created.
             */
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                try {
                    val result = view.hitTestResult
                    val data = result.extra
                    if (!TextUtils.isEmpty(data)) {
                        loadUrl(data!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only full progress swaps the progress bar for the scroll view, and this also
                // happens after later page loads.
                if (newProgress == 100) {
                    pbProgress.visibility=View.GONE
                    nestedScrollView.visibility = View.VISIBLE
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        /**
         * Downloads are not handled in the web view; the url is handed to the app service to open
         * in a browser.
         */
        inner class MyWebViewDownLoadListener : DownloadListener {
            override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
                ArouterTurn.getAppService().startBrowser(mContext, url)

            }
        }

    /**
     * Fills the ad block from the model. An empty title hides the title, while an empty intro only
     * makes it invisible, so its space stays.
     */
    fun setStuAdInfo(extendModel: NewsExtendModel?) {
        if (isFinishing) return
        if (extendModel == null) {
            mAdLayout.visibility = View.GONE
            return
        }
        mAdLayout.visibility = View.VISIBLE
        mAdTitle.visibility = if (TextUtils.isEmpty(extendModel.title)) View.GONE else View.VISIBLE
        mAdTitle.text = extendModel.title
        mAdIntro.visibility = if (TextUtils.isEmpty(extendModel.intro)) View.INVISIBLE else View.VISIBLE
        mAdIntro.text = extendModel.intro
        // Example: a 1080 px wide screen with 30 px padding gives a width of 1080 - 60 = 1020. The
        // height is 1020 * 150 / 350, which integer division makes 437.
        val imgWidth =
            Utility.getSystemDisplayMetrics().widthPixels - this.resources.getDimensionPixelSize(
                R.dimen.news_detail_ad_padding_leftandright) * 2
        val imgHight = imgWidth * 150 / 350
        mAdImg.layoutParams.width = imgWidth
        mAdImg.layoutParams.height = imgHight
        // Image load failures are swallowed, and the ad still shows with its text.
        try {
            ImageManager.loadImageBitmap(Glide.with(this), mAdImg, extendModel.img,
                R.drawable.melrinia_common_default,
                R.drawable.melrinia_common_default,
                true)
        } catch (e: Exception) {
        }

    }
    /**
     * Back first closes the open dislike panel and consumes the key; otherwise the default
     * handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isNolikeShow) {
            scNolike.visibility = View.GONE
            isNolikeShow = false
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Page name reported to the analytics base for this screen.
     */
    override fun setUmengAnalyze(): String {
        return "学生锦囊/新研讯详情"
    }

}
