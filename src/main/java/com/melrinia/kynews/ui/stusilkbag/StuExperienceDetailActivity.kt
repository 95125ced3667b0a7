/*
 * Shows one experience article in a web view that is built at runtime, with native panels around
 * it for tags, a material card, a 1v1 course card, like, collect and share counts, and an ad.
 * initViews creates and configures the BridgeWebView, registers the bridge handler and starts two
 * view-model requests. initOthers observes their LiveData results: the detail result sets mWebUrl,
 * loads it and fills the panels, and the ad result fills the ad block. Clicks route through
 * onClick, where like, collect and share change local counters first and then post to the server.
 * Bridge messages from the page are acted on only while the page's host matches the article URL's
 * host. onDestroy ends the reading timer, reporting whether the user reached the bottom, and tears
 * down the web view.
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
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.github.lzyzsd.jsbridge.BridgeHandler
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
import com.melrinia.kynews.model.StuExperienceResBean
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase
import com.melrinia.kynews.ui.adapter.StuSilkBagDetailAdapter
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.util.AndroidUtils
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_stu_experience.*

import org.greenrobot.eventbus.EventBus

/**
 * mWebView is assigned in initViews before setWebSettingConfig and setJSBridgeHandler run, and
 * both of those dereference it with !!. Most counters and flags below start at defaults and are
 * only filled once the detail LiveData emits.
 */
class StuExperienceDetailActivity : KyBaseActivity() {

    /**
     * Read in onProgressChanged to decide whether the inline 1v1 title sits low enough that the
     * floating card should show.
     */
    private var mScreenHeight: Int = 0
    /**
     * Comes from the "id" intent extra. A missing extra gives the text "null" rather than an empty
     * string, because toString() is called on a nullable value.
     */
    var id: String = ""
    /**
     * Becomes true the first time the scroll view can no longer scroll down, and is never reset.
     * onDestroy reports it as "is_full_display".
     */
    var isFullDisplay = false
    private lateinit var mContext: Activity
    var mViewModel: StuExperienceViewModel? = null
    /**
     * Current like state. It is seeded from the server's isLiked == "1" and flipped on each doTops
     * call.
     */
    private var isOnDoTops: Boolean = false
    /**
     * Current collect state. It is seeded from isCollected == "1" and flipped on each doCollection
     * call.
     */
    private var isOnDoCollecting: Boolean = false
    /**
     * Shown counts start from the server values and then change by one on each local toggle or
     * share. They are never re-read from the server afterwards.
     */
    private var collectNumber: Int = 0
    private var topsNumber: Int = 0
    private var shareNumber: Int = 0
    /**
     * True only when the detail has a non-empty one_course_list name. The close button clears it,
     * which stops both the scroll listener and the load-finish check from showing the floating
     * card.
     */
    private var isShowFollow: Boolean = false
    /**
     * Share is offered only when both shareUrl and shareTitle are non-empty.
     */
    private var shareUrl: String = ""
    private var shareTitle:String =""
    private var mStuExperienceResBean: StuExperienceResBean? = null
    private var mWebChromeClient: CustomWebChromeClient? = null
    private var mWebViewClient: CustomWebViewClient? = null
    /**
     * onPause sets the manager and a no-op listener to hold transient audio focus. onResume and
     * onDestroy give the focus back and clear the manager.
     */
    private var audioManager: AudioManager? = null
    private var listener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * The article URL from the detail result. loadUrl falls back to it for an empty argument, and
     * isArticlePage compares its host with the current page's host.
     */
    private var mWebUrl: String? = ""
    private var mWebView: BridgeWebView? = null
    /**
     * Last ad model from the view model. A null value hides the ad block, and the ad click handler
     * reads it.
     */
    var extendModel: NewsExtendModel? = null

    var mAdapter: StuSilkBagDetailAdapter? = null


    override fun setLayoutId(): Int {
        return R.layout.activity_stu_experience
    }

    override fun setUmengAnalyze(): String {
        return "学长经验详情"
    }

    /**
     * mContext is assigned before super.onCreate, and initViews assigns it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = this
        super.onCreate(savedInstanceState)

        // Users who are not logged in are sent to login and this screen is finished. finish() only
        // schedules the close and does not stop the rest of onCreate.
        if (!ArouterTurn.getLoginService().isUserLogin) {
            ArouterTurn.goToLogin(false)
            finish()
        }
    }


    override fun initViews() {
        mContext = this

        // Screen height in pixels, used as the fold line for the floating 1v1 card.
        mScreenHeight = AndroidUtils.getScreenHeight(this)
        id = intent.getStringExtra("id").toString()

        // The web view is added to mWebViewContent with WRAP_CONTENT height, so its height follows
        // the page's content rather than filling the parent.
        mWebView = BridgeWebView(this)
        mWebView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        val vlp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (findViewById<LinearLayout>(R.id.mWebViewContent)).addView(mWebView, vlp)

        mViewModel = ViewModelProviders.of(this).get(StuExperienceViewModel::class.java)
        // Both branches show the spinner and hide the content. Offline, no request is made and no
        // page loads, so onProgressChanged never reaches 100 and the spinner stays up.
        if (Utility().isNetWorkEnabled(this)) {
            // Results come back asynchronously through the LiveData observed in initOthers. The
            // detail result is what triggers the first URL load.
            mViewModel?.getExperienceDetailHttp(id)
            mViewModel?.getMelriniaInsidePageHttp()
            findViewById<ProgressBar>(R.id.pbProgress).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
        } else {
            CustomToast.makeText("网络不给力，请稍后重试", Toast.LENGTH_LONG)
            findViewById<ProgressBar>(R.id.pbProgress).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
        }
        // Settings, clients and the bridge handler are all attached here, before any URL can load.
        // The first load happens only once the detail observer fires.
        setWebSettingConfig()

        setJSBridgeHandler()

        mWebView!!.setOverScrollMode(View.OVER_SCROLL_NEVER)

        // Cookies are cleared once before any load. loadUrl and the URL override set cookies again
        // for each URL they handle.
        ArouterTurn.getAppService().clearWebViewCookie()
        // At this point mWebUrl is still its initial empty value, because only the detail observer
        // sets it.
        Logger.e("Load URL-$mWebUrl")
        // Starts the "KYleaveArticle" timer. onDestroy ends it with the same key and attaches the
        // article id and full-display flag.
        com.garrora.statistics.GAHelper.trackTimerStart("KYleaveArticle")
    }



    override fun initOthers() {
        // A null detail is ignored, so the spinner stays. The URL is loaded first, and the native
        // panels are filled after it.
        mViewModel?.mStuExperienceResBeanBean?.observe(this, Observer {
            if (it != null) {
                mStuExperienceResBean = it
                mWebUrl = it.url
                if (!TextUtils.isEmpty(mWebUrl)) {
                    loadUrl(mWebUrl!!)
                }

                shareUrl = it.share_url
                shareTitle = it.title
                collectNumber = it.collect
                topsNumber = it.top
                shareNumber = it.share
                tvBottomLike.text = it.top.toString()
                tvBottomCollect.text = it.collect.toString()
                tvBottomShare.text = it.share.toString()
                // Each tag inflates its own chip. Tapping a chip logs the tag and opens search
                // with that tag's text. With no tags the whole container is hidden.
                if (it.tags.size > 0) {
                    it.tags.forEach { s ->
                        val flItemGrade = View.inflate(this, R.layout.item_experience_tags, null) as ViewGroup
                        val tvTagValue = flItemGrade.findViewById<TextView>(R.id.tvTagValue)
                        tvTagValue.text = s
                        tvTagValue.setOnClickListener { view ->
                            setSensorsEvent("文章标签\"" + s + "\"")
                            ArouterTurn.goToSeniorExperienceSearchNewActivity(tvTagValue.text.toString())
                        }
                        flAllTags.addView(flItemGrade)
                    }
                } else {
                    flAllTags.visibility = View.GONE
                }


                // The material card and its list item are shown only when hot.name is non-empty.
                if (TextUtils.isEmpty(it.hot.name)) {
                    LayoutZiliao.visibility = View.GONE
                    layoutItemZiliao.visibility = View.GONE
                } else {
                    LayoutZiliao.visibility = View.VISIBLE
                    layoutItemZiliao.visibility = View.VISIBLE
                    // picid "1", "2" and "3" each pick a distinct background. Any other value,
                    // including an empty one, falls to the fourth image.
                    if ("1" == it.hot.picid) {
                        kyelder_datum_bgimg.setImageResource(R.mipmap.kyelder_datum_stublue)
                    } else if ("2" == it.hot.picid) {
                        kyelder_datum_bgimg.setImageResource(R.mipmap.kyelder_datum_stured)
                    } else if ("3" == it.hot.picid) {
                        kyelder_datum_bgimg.setImageResource(R.mipmap.kyelder_datum_stugreen)
                    } else {
                        kyelder_datum_bgimg.setImageResource(R.mipmap.kyelder_datum_stupurple)
                    }
                    kyelder_datum_intro.text = it.hot.subname// 简介文字
                    kyelder_datum_title.text = it.hot.name// 这里则是显示的大标题
                    kyelder_datum_flags.text = it.hot.types
                    kyelder_datum_uname.text = it.hot.uname
                    kyelder_datum_price.text = it.hot.price
                    // Builds the sold-count label around unums, for example unums "12" gives the
                    // text with 12 between the two fixed parts.
                    kyelder_datum_number.text = "售出" + it.hot.unums + "份"

                    ImageManager.loadCircleBitmap(Glide.with(mContext), kyelder_datum_uheader, it.hot.uicon,
                            R.mipmap.ky_user_header_round,
                            R.mipmap.ky_user_header_round, false)
                }

                // A non-empty one_course_list name shows both the inline 1v1 block and the title
                // used for the fold check. It also fills the floating card with the same avatar,
                // school, major and name.
                if (TextUtils.isEmpty(it.one_course_list.name)) {
                    layoutItem1v1.visibility = View.GONE
                    tv1v1title.visibility = View.GONE
                    isShowFollow = false
                } else {
                    layoutItem1v1.visibility = View.VISIBLE
                    tv1v1title.visibility = View.VISIBLE
                    isShowFollow = true
                    ImageManager.loadCircleBitmap(Glide.with(mContext), kyXuezhuheader, it.image,
                            R.mipmap.icon_user_avatar_default_yellow,
                            R.mipmap.icon_user_avatar_default_yellow, false)

                    //头部
                    tvXuezhTitle.text = it.one_course_list.name
                    tvXuezhSpe.text= it.spe_name
                    tvXuezhSch.text=it.sch_name
                    tvXuezhName.text = it.name

                    //悬浮店铺
                    ImageManager.loadCircleBitmap(Glide.with(mContext), iv1v1Avatar, it.image,
                            R.mipmap.icon_user_avatar_default_yellow,
                            R.mipmap.icon_user_avatar_default_yellow, false)
                    tv1v1Title.text = it.one_course_list.name
                    tv1v1detialShow.text = it.spe_name
                    tv1v1detialShow2.text = it.sch_name
                    tv1v1Name.text = it.name

                    // Names longer than 5 characters shrink both name views to 10sp. For example,
                    // a 6-character name is shrunk and a 5-character name is not.
                    if(it.name.length>5){
                        tv1v1Name.textSize=10f
                        tvXuezhName.textSize=10f
                    }
                }


                    // The server flags can only switch the icons and states on. Values other than
                    // "1" leave the layout's default icons and the false flags.
                    if ("1" == it.isCollected) {//收藏
                        isOnDoCollecting = true
                        val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_shoucang_yes)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvBottomCollect?.setCompoundDrawables(null, drawable, null, null)
                    }
                    if ("1" == it.isLiked) {//点赞
                        isOnDoTops = true
                        val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_dianzan_check)
                        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tvBottomLike?.setCompoundDrawables(null, drawable, null, null)
                    }
            }
        })

        // Every emission, null included, is stored and passed to setStuAdInfo. A null value hides
        // the ad block.
        mViewModel?.mNewsExtendModel?.observe(this, Observer {
            extendModel = it
            setStuAdInfo(it)
        })
    }


    /**
     * Decides what happens to each URL the page navigates to. Cookies are set for the URL before
     * any routing.
     */
    inner class CustomWebViewClient(webView: BridgeWebView?) : BridgeWebViewClient(webView) {
        /**
         * URLs not starting with "https" go straight to analysisUrl, and its result is returned.
         * This also covers "http". An https URL accepted by checkIsCustomParent returns true.
         * Below API 26 other https URLs are reloaded through loadUrl, so they get the app headers
         * and cookies. From API 26 on, URLs on one particular host are wrapped into an app-scheme
         * action before analysisUrl. Everything else returns false.
         */
        override fun onCustomShouldOverrideUrlLoading(url: String): Boolean {
            Logger.e("Override URL=$url")
            ArouterTurn.getAppService().setCookies(url, mContext)

            if (url.startsWith("https")) {
                if (ArouterTurn.getAppService().checkIsCustomParent(mContext, url)) {
                    return true
                } else {
                    if (shouldLoadingUrl()) {
                        loadUrl(url)
                        return true
                    }
                    ArouterTurn.getAppService().setCookies(url, mContext)
                    if (url.contains(".qz100.com")) {
                        try {
                            // The target URL is percent-encoded as UTF-8 so it survives as the
                            // jump_url query value. An encoding exception falls through to return
                            // false.
                            var urlQz = "melrinia://?act=qz_QZPayWebVC&jump_url=" + URLEncoder.encode(url, "UTF-8")
                            return ArouterTurn.getAppService().analysisUrl(mContext, urlQz)
                        } catch (e1: UnsupportedEncodingException) {
                            e1.printStackTrace()
                        }

                    }
                }
            } else {
                return ArouterTurn.getAppService().analysisUrl(mContext, url)
            }

            return false
        }

        /**
         * True only below API 26, so older systems reload https links through loadUrl and newer
         * ones use the host and app-scheme branches.
         */
        fun shouldLoadingUrl(): Boolean {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                true
            } else {
                false
            }
        }

        /**
         * The connection is cancelled and a bundled error page is loaded in its place.
         * JSHookAop.loadUrl precedes the real loadUrl here, as at every other load in this
         * activity.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()// Android默认的处理方式
            JSHookAop.loadUrl(view, "file:///android_asset/ssl_error_page.html")
            view.loadUrl("file:///android_asset/ssl_error_page.html")
        }

        /**
         * The bridge's own finish handling runs first, then the web view's focus flags are reset.
         */
        override fun onCustomPageFinishd(view: WebView, url: String) {
            super.onCustomPageFinishd(view, url)
            mWebView?.let { webView -> webView.isFocusable = false }
            mWebView?.let { webView -> webView.isFocusableInTouchMode = true }
        }
    }

    /**
     * Instead of opening a new window, the link under the touch (hitTestResult.extra) is loaded in
     * this same view. Returning false tells WebView that no window was created.
     */
    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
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

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // At 100 the spinner is swapped for the content. When the 1v1 card applies, a check
            // 1000ms later shows the floating card only if the inline title's top, measured within
            // its parent, is below screen height minus 60dp. Example: screen 1920px at density 3
            // gives 1920 - 180 = 1740, so a top of 2500 shows the card and a top of 1200 hides it.
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.pbProgress).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
                if (isShowFollow) {
                    cvbottom1v1.postDelayed({
                        if (mScreenHeight - AndroidUtils.dp2px(60F) < tv1v1title.top) {
                            cvbottom1v1.visibility = View.VISIBLE

                        } else {
                            cvbottom1v1.visibility = View.GONE
                        }
                    }, 1000)


                }
            }
        }

        /**
         * Only passes the title on to the superclass, so the page title is not shown anywhere
         * here.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }


    }

    /**
     * Downloads are not handled in-app. Each download URL is handed to startBrowser instead.
     */
    inner class MyWebViewDownLoadListener : DownloadListener {

        override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String,
                                     mimetype: String, contentLength: Long) {
            ArouterTurn.getAppService().startBrowser(mContext, url)
        }
    }


    /**
     * The activity itself is the click listener for every button, and onClick dispatches by view
     * id.
     */
    override fun initListener() {

        tvRightCollection.setOnClickListener(this)
        tvRightShare.setOnClickListener(this)
        ivTopLeftback.setOnClickListener(this)
        tvBottomLike.setOnClickListener(this)
        tvBottomCollect.setOnClickListener(this)
        tvBottomShare.setOnClickListener(this)
        mAdLayout.setOnClickListener(this)
        layoutItem1v1.setOnClickListener(this)
        layoutItemZiliao.setOnClickListener(this)
        tvChekAllZiliao.setOnClickListener(this)
        tvJump.setOnClickListener(this)
        cvbottom1v1.setOnClickListener(this)
        iv1v1Close.setOnClickListener(this)

        // canScrollVertically(1) false means the bottom has been reached, which sets isFullDisplay
        // for good. While isShowFollow holds, the floating card shows while scrollY is below
        // mWebViewContent.bottom minus 900. Example: a bottom of 5000 keeps it visible until
        // scrollY reaches 4100.
        nestedScrollView.setOnScrollChangeListener { view,scrollX,scrollY,oldScrollX,oldScrollY ->
            if (!nestedScrollView.canScrollVertically(1)) {
                Logger.e("canScrollVertically---------------")
                isFullDisplay = true
            }
            if (isShowFollow) {
                Logger.e("isShowFollow--scrollY:"+scrollY )
                Logger.e("isShowFollow--mWebViewContent.bottom:"+mWebViewContent.bottom)
                if(scrollY<(mWebViewContent.bottom - 900)){
                    cvbottom1v1.visibility = View.VISIBLE
                }else{
                    cvbottom1v1.visibility = View.GONE
                }
            }

        }

    }

    /**
     * Every exit path, including the fast-double-click return and the share early return, calls
     * trackViewOnClick once. A null view would throw at v!!.
     */
    override fun onClick(v: View?) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        when (v!!.id) {
            R.id.tvBottomLike -> {
                doTops()
            }

            // The inline 1v1 item, the jump button and the floating card all log the same event
            // and open one_jump_url when it is non-empty.
            R.id.layoutItem1v1 -> {
                setSensorsEvent("1v1咨询")
                if (!TextUtils.isEmpty(mStuExperienceResBean?.one_course_list?.one_jump_url)) {
                    ArouterTurn.getAppService().analysisUrl(this, mStuExperienceResBean?.one_course_list?.one_jump_url)
                }
            }
            R.id.tvJump, R.id.cvbottom1v1 -> {
                setSensorsEvent("1v1咨询")
                if (!TextUtils.isEmpty(mStuExperienceResBean?.one_course_list?.one_jump_url)) {
                    ArouterTurn.getAppService().analysisUrl(this, mStuExperienceResBean?.one_course_list?.one_jump_url)
                }
            }

            // Clearing isShowFollow stops the scroll listener and the delayed load check from
            // showing the card again.
            R.id.iv1v1Close -> {
                cvbottom1v1.visibility = View.GONE
                isShowFollow=false
            }
            R.id.layoutItemZiliao -> {
                setSensorsEvent("资料详情")
                if (!TextUtils.isEmpty(mStuExperienceResBean?.hot?.url)) {
                    ArouterTurn.getAppService().analysisUrl(mContext, mStuExperienceResBean?.hot?.url)
                }
            }
            // xz_id is checked for emptiness first, so toString() is not applied to a missing id.
            R.id.tvChekAllZiliao -> {
                setSensorsEvent("更多资料")
                if (!TextUtils.isEmpty(mStuExperienceResBean?.xz_id)) {
                    ArouterTurn.gotoElderStudentNewPersonActivity(mStuExperienceResBean?.xz_id.toString(), 2)
                }
            }
            // When an ad entity exists, the click is synced by its id first. showType "3" is then
            // handled by handleAdTurn, and other types open a web view for data_id. Without an
            // entity the whole model goes to handleAdTurn.
            R.id.mAdLayout -> {
                setSensorsEvent("广告位")
                if (extendModel?.advertEntity != null) {
                    KMFSGAdvertisingManager.SyncAdvertisingDataClick(this, extendModel?.advertEntity?.id)
                    val showType = extendModel?.advertEntity?.showType
                    if ("3" == showType) {
                        AdUtility().handleAdTurn(this, extendModel)
                    } else {
                        try {
                            ArouterTurn.gotoQzWebViewActivity(this, extendModel?.advertEntity?.data_id)
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }

                } else {
                    AdUtility().handleAdTurn(this, extendModel)
                }
            }
            R.id.tvBottomCollect -> {
                doCollection()
            }

            // Both shareUrl and shareTitle must be non-empty, otherwise only the click is tracked.
            // The share count rises only when the user picks a platform (onShareClick), and
            // cancelling changes nothing.
            R.id.tvRightShare, R.id.tvBottomShare -> {

                if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                ArouterTurn.getShareService().showShareView(supportFragmentManager,
                        "我学完了，你还不赶紧来？",
                        shareTitle,
                        shareUrl,
                        "",
                        ShearEnum.ShareContentTypeEnum.NEWS,
                        null,
                        "",
                        object : ShareResultCallBack {
                            override fun onShareCancle() {
                            }

                            override fun onShareClick(type: ShearEnum.SharePlatType) {
                                doShare()
                            }
                        })
            }


            R.id.ivTopLeftback -> {
                finish()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Changes the UI before the request. Example: collectNumber 12, not collected, gives a tap
     * that fills the icon and shows 13, and a second tap restores the outline icon and 12. The
     * request is skipped when id is empty. Its listener ignores the result, so the shown state is
     * not rolled back.
     */
    private fun doCollection() {
        if (!isOnDoCollecting) {
            setSensorsEvent("收藏")
            isOnDoCollecting = true
            val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_shoucang_yes)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvBottomCollect?.setCompoundDrawables(null, drawable, null, null)
            collectNumber = collectNumber + 1
            tvBottomCollect.text = collectNumber.toString()
        } else {
            setSensorsEvent("取消收藏")
            isOnDoCollecting = false
            val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_shoucang_no)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvBottomCollect?.setCompoundDrawables(null, drawable, null, null)
            collectNumber = collectNumber - 1
            tvBottomCollect.text = collectNumber.toString()
        }
        if (TextUtils.isEmpty(id))
            return
        ArouterTurn.getCollectionService().collectExper(!isOnDoCollecting, id, shareTitle, object : CommonOperateListener {
            override fun onResult(isSuccess: Boolean) {
            }

            override fun onStart() {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Toggles like the same way as doCollection: icon first, then count by one, for example 7
     * becomes 8 and then 7 again. The id and the type "experience" are posted with a null
     * listener, and there is no empty-id check here.
     */
    private fun doTops() {
        if (!isOnDoTops) {
            setSensorsEvent("点赞")
            isOnDoTops = true
            val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_dianzan_check)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvBottomLike?.setCompoundDrawables(null, drawable, null, null)
            topsNumber = topsNumber + 1
            tvBottomLike.text = topsNumber.toString()
        } else {
            setSensorsEvent("取消点赞")
            isOnDoTops = false
            val drawable = ContextCompat.getDrawable(this, R.mipmap.ky_news_icon_dianzan)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvBottomLike?.setCompoundDrawables(null, drawable, null, null)
            topsNumber = topsNumber - 1
            tvBottomLike.text = topsNumber.toString()
        }
        var map= SimpleArrayMap<String,Any>()
        map.put("id",id)
        map.put("type","experience")
        BaseHttpClient.post(javaClass.simpleName,Constant().INTERFACE_URL_POST_NEWSTOP,map,null)
    }

    /**
     * Adds one to the shown share count and posts the id and type without waiting. The success
     * callback is empty, so a failed post leaves the raised count on screen.
     */
    private fun doShare() {
        shareNumber = shareNumber + 1
        tvBottomShare.text = shareNumber.toString()
        setSensorsEvent("转发")

        var map= SimpleArrayMap<String,Any>()
        map.put("id",id)
        map.put("type","experience")
        BaseHttpClient.post(javaClass.simpleName,Constant().INTERFACE_URL_POST_SILKBAG_SHARE,map,object :HttpLoadListener<InterfaceResponseBase>(){
            override fun onSuccess(code: Int, data: InterfaceResponseBase?) {
            }
        })

    }

    /**
     * The clients are created before the settings. An exception from any setting skips the
     * remaining settings, including the app service's setWebSettings, and is swallowed.
     */
    private fun setWebSettingConfig() {
        mWebViewClient = CustomWebViewClient(mWebView)
        mWebChromeClient = CustomWebChromeClient()
        try {
            val mWebSettings = mWebView!!.settings
            mWebSettings.javaScriptEnabled = true
            mWebSettings.lightTouchEnabled = true
            mWebSettings.setAppCacheEnabled(true)
            mWebSettings.useWideViewPort = true
            mWebSettings.loadWithOverviewMode = true
            mWebSettings.setSupportZoom(true)
            mWebSettings.builtInZoomControls = true
            mWebSettings.domStorageEnabled = true
            mWebSettings.pluginState = WebSettings.PluginState.ON
            mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            mWebSettings.javaScriptCanOpenWindowsAutomatically = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWebSettings.mediaPlaybackRequiresUserGesture = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebSettings.setSafeBrowsingEnabled(false)
            }
            ArouterTurn.getAppService().setWebSettings(mContext, mWebSettings)
        } catch (e: Exception) {
        }

        // The clients and download listener are attached outside the try block, so they are set
        // even if a setting above throws.
        mWebView!!.webViewClient = mWebViewClient as CustomWebViewClient
        mWebView!!.webChromeClient = mWebChromeClient
        mWebView!!.setDownloadListener(MyWebViewDownLoadListener())

    }

    /**
     * Does nothing when the web view is gone. An empty argument falls back to mWebUrl, and cookies
     * are set for the chosen URL. The load goes out with the app service's header map. The detail
     * observer, the URL override and onCreateWindow all call this method.
     */
    fun loadUrl(url: String) {
        if (mWebView == null) {
            return
        }
        var tempLoadUrL: String? = url
        if (TextUtils.isEmpty(url)) {
            tempLoadUrL = mWebUrl
        }
        ArouterTurn.getAppService().setCookies(tempLoadUrL, mContext)
        if (tempLoadUrL != null) {
            mWebView?.let {
                val headerMap = ArouterTurn.getAppService().webViewHeader
                JSHookAop.loadUrl(it, tempLoadUrL, headerMap)
                it.loadUrl(tempLoadUrL, headerMap)
            }
        }
    }

    /**
     * Only the "submitFromH5" bridge message is handled. It is passed to handleJSCommit only while
     * isArticlePage holds, so other hosts the page navigates to are ignored.
     */
    private fun setJSBridgeHandler() {
        mWebView!!.registerHandler("submitFromH5",
                BridgeHandler { data, function ->
                    Logger.e("handler---------------:" + data)
                    if (isArticlePage()) {
                        handleJSCommit(data, function)
                    }
                })

    }

    /**
     * True when mWebUrl has a host and the web view's current URL has that same host. Example:
     * article host "a" and current host "a" gives true. Current host "b", or an empty mWebUrl,
     * gives false.
     */
    private fun isArticlePage(): Boolean {
        val host = Uri.parse(mWebUrl ?: "").host
        return !TextUtils.isEmpty(host) && host == Uri.parse(mWebView?.url ?: "").host
    }

    /**
     * Does nothing when offline. Otherwise it applies the app's web settings again before
     * reloading the current page.
     */
    private fun reloadPage() {
        if (mWebView != null && Utility.isNetworkAvailable(mContext)) {
            val mWebSettings = ArouterTurn.getAppService()
            mWebSettings.setWebSettings(mContext, mWebView!!.settings)
            mWebView!!.reload()
        }
    }

    /**
     * The message is converted to text and parsed with the app's Gson into JsBridgeCommit. A null
     * message, a parse failure, a null model or a null act all return silently. An act with no
     * matching enum is logged and also returns.
     */
    private fun handleJSCommit(JSCommitJson: Any?, function: CallBackFunction?) {
        if (JSCommitJson == null) {
            return
        }
        val JSCommitJsonStr = JSCommitJson.toString()
        var model: JsBridgeCommit? = null
        try {
            model = BaseApplication.getApplication().gson.fromJson<JsBridgeCommit>(JSCommitJsonStr, JsBridgeCommit::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (model == null) {
            return
        }

        if (model.act == null) {
            return
        }


        val jsCommitActEnum = JsBridgeCommit.JSCommitActEnum.getJSCommitActEnum(model.act) ?: run {
            Logger.e("未知数据请求类型")
            return
        }


        when (jsCommitActEnum) {
            // Logs the user out, posts a login-changed event so other listeners can refresh, and
            // opens login. This activity is not finished here.
            JsBridgeCommit.JSCommitActEnum.LOGOUT -> {
                ArouterTurn.getLoginService().doUserLogout()
                val onLoginChangedEvent = OnLoginChangedEvent()
                onLoginChangedEvent.isLoginChanged = true
                EventBus.getDefault().post(onLoginChangedEvent)
                ArouterTurn.goToLogin(false)

            }
            JsBridgeCommit.JSCommitActEnum.TURN -> {
                ArouterTurn.getAppService().analysisUrl(mContext, model.content)
            }

            JsBridgeCommit.JSCommitActEnum.RELOAD -> {
                reloadPage()
            }

            // Goes back only when the web view has history, otherwise nothing happens.
            JsBridgeCommit.JSCommitActEnum.BACK -> {
                val webView = mWebView
                if (webView!!.canGoBack()) {
                    webView.goBack()
                }
            }

            // Closes through onBackPressed, so the normal back handling of the activity applies.
            JsBridgeCommit.JSCommitActEnum.CLOSEPAGE -> {
                mContext.onBackPressed()
            }

            JsBridgeCommit.JSCommitActEnum.TIPINFO -> toast(model.content)


            // content "1" shows the status progress and "0" hides it. Any other value is ignored.
            JsBridgeCommit.JSCommitActEnum.PROGRESS_ANIM -> {
                if ("1" == model.content) {
                    statusTip.showProgress()
                }
                if ("0" == model.content) {
                    statusTip.hideProgress()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. A null model hides the ad block. An empty title
     * removes mAdTitle from layout, while an empty intro only turns mAdIntro invisible so it keeps
     * its space.
     */
    fun setStuAdInfo(bean: NewsExtendModel?) {
        if (isFinishing) {
            return
        }
        if (bean == null) {
            mAdLayout.visibility = View.GONE
            return
        }
        mAdLayout.visibility = View.VISIBLE
        mAdTitle.visibility = if (TextUtils.isEmpty(bean.title)) View.GONE else View.VISIBLE
        mAdTitle.text = bean.title
        mAdIntro.visibility = if (TextUtils.isEmpty(bean.intro)) View.INVISIBLE else View.VISIBLE
        mAdIntro.text = bean.intro
        var mWidthPX = Utility.getSystemDisplayMetrics().widthPixels
        mWidthPX = mWidthPX - resources.getDimensionPixelSize(R.dimen.news_detail_ad_padding_leftandright) * 2
        // The image width is the screen width less both side paddings, and the height keeps a
        // 150:350 ratio with integer division. Example: 1080 - 2×30 = 1020 gives 1020×150/350 =
        // 437.
        val mHeightPX = mWidthPX * 150 / 350
        mAdImg.layoutParams.width = mWidthPX
        mAdImg.layoutParams.height = mHeightPX
        // Load exceptions are ignored, and the image keeps the size set above.
        try {
            ImageManager.loadImageBitmap(Glide.with(this@StuExperienceDetailActivity), mAdImg, bean.img, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true)
        } catch (e: Exception) {
        }

    }

    /**
     * The timer-end map carries the full-display flag, the article id and the user uid. The web
     * view is detached from its parent before destroy() is called.
     */
    override fun onDestroy() {
        super.onDestroy()
        val map= mapOf<String,Any>("is_full_display" to isFullDisplay,
                "article_id" to id,
                "ky_pid" to ArouterTurn.getLoginService().uid)
        com.garrora.statistics.GAHelper.trackTimerEnd("KYleaveArticle",map)
        audioManager?.abandonAudioFocus(listener)
        audioManager = null
        mWebView?.let {
            it.visibility = View.GONE
            it.removeAllViews()
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(mWebView)
            }
            it.destroy()
        }

    }

    /**
     * Requests transient audio focus with a no-op listener while the screen is paused, so players
     * that honor audio focus are told to pause or duck. Failures are only printed.
     */
    override fun onPause() {
        try {
            audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            listener = object : AudioManager.OnAudioFocusChangeListener {
                override fun onAudioFocusChange(focusChange: Int) {

                }
            }
            audioManager!!.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onPause()
    }

    /**
     * Gives back the focus taken in onPause and clears the manager, so the release happens only
     * once.
     */
    override fun onResume() {
        super.onResume()
        if (audioManager != null) {
            audioManager!!.abandonAudioFocus(listener)
            audioManager = null
        }
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Does nothing until the detail has loaded. Tags are joined as ",a,b" and the first comma is
     * then removed as a literal, giving "a,b". An empty list gives "". Each call collects the
     * user's profile fields from the login service together with the article's senior_info fields.
     */
    private fun setSensorsEvent(click_item: String="标签内容") {
        mStuExperienceResBean?.let {
            var tagsString=""
            it.tags?.apply {
                if (size>0)
                    forEach {addr->
                        tagsString += ",$addr"
                    }
            }
            val map = HashMap<String, Any>()

            map.put("click_item", click_item)
            map.put("experience_id", it.id)
            map.put("experience_title", it.title)
            map.put("experience_tags", tagsString.replaceFirst(",",""))

            map.put("project", "ky")
            map.put("plantform", "app")
            map.put("product_line", "ky-app")
            val dxsUserId = ArouterTurn.getLoginService().dxsUserId
            map.put("pid", dxsUserId)
            val uid = ArouterTurn.getLoginService().uid
            map.put("ky_pid", uid)
            val schNames = ArouterTurn.getLoginService().schNames
            map.put("schname", schNames)
            val specName = ArouterTurn.getLoginService().specName
            map.put("spename", specName)
            val specID = ArouterTurn.getLoginService().specID
            map.put("speid", specID)
            val year = ArouterTurn.getLoginService().year
            map.put("year", year)
            val cTime = ArouterTurn.getLoginService().cTime
            map.put("reg_date", cTime)

            // The keys prefixed with "b" take their values from the article's senior_info rather
            // than from the logged-in user.
            map.put("bid", it.senior_info.bid)
            map.put("bky_pid", it.senior_info.kyb_pid)
            map.put("bschname", it.senior_info.bschname)
            map.put("bspename", it.senior_info.bspename)
            map.put("bspeid", it.senior_info.bspeid)
            map.put("byear", it.senior_info.byear)

            // Every click event from this screen is sent under the same event name. Only
            // "click_item" tells them apart.
            com.garrora.statistics.GAHelper.sendEvent("KYclickInExperience",map)
        }

    }
}
