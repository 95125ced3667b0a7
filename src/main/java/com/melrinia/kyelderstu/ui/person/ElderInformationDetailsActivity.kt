/*
 * Shows the detail page for one set of senior study materials and switches it between a
 * pre-purchase and a post-purchase layout. The id and picid intent extras pick the record and the
 * colour theme. onResume asks ElderStudentViewModel to fetch the record, and the observer set up
 * in initOthers fills every view from the result. It also stores the URLs, uid and download list
 * that onClick reads later, so buttons that depend on them show a toast until a response has
 * arrived. Scroll listeners and the tab clicks keep the title bar colour and the tab highlight in
 * step with the scroll position.
 */
package com.melrinia.kyelderstu.ui.person

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.ElderInforDetailListAdapter
import com.melrinia.kyelderstu.adapter.ElderInforQuestonListAdapter
import com.melrinia.kyelderstu.dialog.CheckElderInformationDialogFragment
import com.melrinia.kyelderstu.model.ElderInforDetailDowninfo
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.apptitle.MyAppTitle
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.util.AndroidUtils
import com.daldaza.util.Utility
import com.garrora.statistics.GAHelper

import kotlinx.android.synthetic.main.activity_information_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 学长资料详情页
 */

class ElderInformationDetailsActivity: KyBaseActivity() {

    //是否已经购买
    var isBuy=false

    /**
     * Created again on every click that has more than one download entry, then shown under the tag
     * "CheckElderInformationDialogFragment".
     */
    var mCheckElderInformationDialogFragment: CheckElderInformationDialogFragment? = null
    /**
     * Built once, from the first response that has a non-empty question list; later responses do
     * not replace it.
     */
    private var mElderInforQuestonListAdapter: ElderInforQuestonListAdapter? = null
    /**
     * Built once, from the first non-empty downinfo list; later lists only update downinfoList.
     */
    private var mElderInforDetailListAdapter: ElderInforDetailListAdapter? = null
    /**
     * Last non-empty downinfo list received; stays null until then. A later empty list leaves the
     * old value in place.
     */
    private var downinfoList: ArrayList<ElderInforDetailDowninfo>? = null
    // 标题栏
    private var myAppTitle: MyAppTitle?=null
    //上方view信息部分
    private var mTopInfoLayout: View?=null
    //appBarLayout
    private var mAppBarLayout: AppBarLayout?=null
    //appBarLayout控制在某节点时显示title
    private var mAppBarLayoutLimit = 0

    /**
     * Record id taken from the "id" extra; sent to the view model in onResume and on refresh.
     */
    private var mId: String = ""
    /**
     * Theme selector taken from the "picid" extra and passed to changeBgColor.
     */
    private var mPicid: String=""
    private var mViewModel: ElderStudentViewModel? = null

    //uid用来点击用户跳转
    private var uid: String = ""

    // 背景颜色
    var backgroundIds = arrayOf(
            R.drawable.kyelder_shape_gradient_1d366a_5669b4,
            R.drawable.kyelder_shape_gradient_254836_4e7645,
            R.drawable.kyelder_shape_gradient_362962_71599b,
            R.drawable.kyelder_shape_gradient_4b2f24_875c4c
            )

    // 图片
    var imageIds = arrayOf(
            R.mipmap.kyelder_datum_stublue,
            R.mipmap.kyelder_datum_stugreen,
            R.mipmap.kyelder_datum_stupurple,
            R.mipmap.kyelder_datum_stured
            )

    // 颜色
    var colorIds = arrayOf(
            R.color.color_d19c51,
            R.color.color_70c2c0,
            R.color.color_ac5858,
            R.color.color_b45733
    )

    // 顶部色差
    var tabbarColor=R.color.white

    /**
     * 免责协议
     */
    var protocolurl=""

    /**
     * 购买链接
     */
    var buyurl=""

    /**
     * 客服链接
     */
    var serviceurl=""

    /**
     * 开启学长资料详情
     * @param context
     * @param uid 传入的id
     */
    fun startInformationDetailsActivity(context: Context?, uid: String?) {
        // A null context or a finishing activity returns without starting anything.
        if (context == null) {
            return
        }
        if (context is Activity && context.isFinishing) {
            return
        }
        val intent = Intent(context, ElderInformationDetailsActivity::class.java)
        // Only "id" is set here. With no "picid" extra, initViews turns the missing value into the
        // text "null", and changeBgColor then picks its purple default branch.
        intent.putExtra("id", uid)
        context.startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectUniversityEvent) {
        if (!event.universityID.isNullOrEmpty() && !event.universityName.isNullOrEmpty()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectMajorEvent) {
        if (!event.majorID.isNullOrEmpty() && !event.majorName.isNullOrEmpty()) {

        }
    }

    /**
     * The status bar is made transparent only when a network is available. Without one, initViews
     * shows the no-network panel and turns the light status bar on instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(Utility.isNetworkAvailable(BaseApplication.getContext())){
            transparencyBar(this,true)
            Utility.setLightStatusBar(this,false)
        }
        if (!isInitParamsSuccess) {
        }
    }

    /**
     * Supplies the layout that the synthetic view references in this class resolve against.
     */
    override fun setLayoutId(): Int = R.layout.activity_information_detail




    override fun initViews() {
        // rlNoNetwork covers the page when there is no network; tvInforRefresh in onClick hides it
        // again.
        if(Utility.isNetworkAvailable(BaseApplication.getContext())){
            rlNoNetwork.visibility= View.GONE
        }else{
            rlNoNetwork.visibility= View.VISIBLE
            Utility.setLightStatusBar(this,true)
        }
        // Casting to String? and then calling toString() turns a missing extra into the text
        // "null", so mId and mPicid are never null.
        mId =(intent.getStringExtra("id") as String?).toString()
        mPicid=(intent.getStringExtra("picid") as String?).toString()
        // The view model is scoped to this activity, so it survives configuration changes and is
        // shared with the observer in initOthers.
        mViewModel = ViewModelProviders.of(this).get(ElderStudentViewModel::class.java)
        myAppTitle = findViewById(R.id.myapptitleReport)
        mTopInfoLayout = findViewById(R.id.rlReportinfolayout)
        mAppBarLayout = findViewById(R.id.appBarLayout)
        // The title bar is set up first. The top info block then gets a top margin of title height
        // plus status bar height, because the transparent status bar lets content draw beneath it.
        initAppTitle()
        (mTopInfoLayout?.layoutParams as FrameLayout.LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.melrinia_title_height) + Utility.getSystemStatusBarHeight()






        // Only the layout manager is attached here; the adapter is attached in initOthers once
        // data arrives.
        val inferLayoutManager=findViewById<RecyclerView>(R.id.rcvInforDetailList)
        inferLayoutManager?.let {
            inferLayoutManager.layoutManager = LinearLayoutManager(this@ElderInformationDetailsActivity, RecyclerView.VERTICAL, false)

        }

        val questionLayoutManager=findViewById<RecyclerView>(R.id.rcvQuestionList)
        questionLayoutManager?.let {
            questionLayoutManager.layoutManager = LinearLayoutManager(this@ElderInformationDetailsActivity, RecyclerView.VERTICAL, false)

        }

        //更换品类背景
        changeBgColor(mPicid)


    }

    /**
     * Fetches the record on every resume, so coming back from login, purchase or download screens
     * refreshes the buy state.
     */
    override fun onResume() {
        mViewModel?.getSchoolSeniorInfoDataFromHttp(mId)
        super.onResume()
    }

    override fun initOthers() {
        // The observer is bound to this activity's lifecycle and ignores null values. Each
        // emission rewrites all the text fields.
        mViewModel?.elderInforDetailData?.observe(this, Observer { detail ->
            detail?.let {
                // State "1" means the user has bought the item. The download entry and the
                // post-purchase service button are shown, the price views are hidden, and the
                // button becomes 260dp wide, against 144dp in the pre-purchase branch.
                if(it.state.equals("1")){
                    GAHelper.sendEvent(GAHelper.ga_event_category_master,"datadetail_view", "售后")
                    //已经购买
                    isBuy=true
                    kyinfo_download.visibility=View.VISIBLE
                    kyinfo_datum_price.visibility=View.GONE
                    kyinfo_datum_price1.visibility=View.GONE
                    kyelderDatumFu.visibility=View.GONE
                    kyelderDatumPrice.visibility=View.GONE
                    kyelderInfoKefu.visibility=View.GONE
                    kyelderInfoKefu1.visibility=View.VISIBLE

                    tvInforBuy!!.text = "开始下载"
                    val lp=tvInforBuy.layoutParams
                    lp.width=AndroidUtils.dp2px(this,260f)
                    tvInforBuy.layoutParams=lp

                }else{
                    GAHelper.sendEvent(GAHelper.ga_event_category_master,"datadetail_view", "售前")
                    isBuy=false
                    kyinfo_download.visibility=View.GONE
                    kyinfo_datum_price.visibility=View.VISIBLE
                    kyinfo_datum_price1.visibility=View.VISIBLE
                    kyelderDatumFu.visibility=View.VISIBLE
                    kyelderDatumPrice.visibility=View.VISIBLE
                    kyelderInfoKefu1.visibility=View.GONE
                    kyelderInfoKefu.visibility=View.VISIBLE
                    tvInforBuy!!.text = "立刻购买"
                    val lp=tvInforBuy.layoutParams
                    lp.width=AndroidUtils.dp2px(this,144f)
                    tvInforBuy.layoutParams=lp
                }
                //学长资料
                kyinfo_datum_title.text=it.name
                kyinfo_datum_intro.text=it.subname
                kyinfo_datum_price.text=it.price
                kyelderDatumPrice.text=it.price
                // files is shown as a count with a text suffix, for example 3 gives "3个文件".
                kyinfo_datum_uname.text=it.files.toString() + "个文件"
                kyinfo_school_name.text=it.schname
                kyinfo_spename.text=it.spename
                kyStuIntro.text=it.intro
                // These three URLs are read only by onClick; until a response sets them, the
                // related buttons show a toast.
                protocolurl=it.protocolurl
                serviceurl=it.serviceurl
                buyurl=it.buyurl

                // Joins subject names one per line. For ["A","B"] the buffer becomes " \nA \nB",
                // and replaceFirst drops the leading " \n" to give "A \nB". An empty list leaves
                // the previous text.
                val bufferSubjets = StringBuffer()
                if (it.subs!!.size > 0) {
                    for (TestItem in it.subs) {
                        bufferSubjets.append(" " + "\n" + TestItem)
                    }
                    kyinfo_subs.text=bufferSubjets.toString().replaceFirst(" \n".toRegex(), "")
                }
                kyinfo_size.text=it.size

                //key属性
                if (it.types!!.size > 0) {

                    // Shows at most three type tags in order; items past the third are ignored.
                    // Unused tag views are hidden.
                    if (it.types!!.size == 1) {
                        tvElderitemTag1!!.text = it.types!![0]
                        tvElderitemTag2!!.visibility = View.GONE
                        tvElderitemTag3!!.visibility = View.GONE
                    } else if (it.types!!.size == 2) {
                        tvElderitemTag1!!.text = it.types!![0]
                        tvElderitemTag2!!.text = it.types!![1]
                        tvElderitemTag3!!.visibility = View.GONE
                    } else if (it.types!!.size >= 3) {
                        tvElderitemTag1!!.text = it.types!![0]
                        tvElderitemTag2!!.text = it.types!![1]
                        tvElderitemTag3!!.text = it.types!![2]
                    }
                } else {
                    tvElderitemTag1!!.visibility = View.GONE
                    tvElderitemTag2!!.visibility = View.GONE
                    tvElderitemTag3!!.visibility = View.GONE
                }
                //学长身份信息
                if (it.seniorinfo != null) {
                    ImageManager.loadCircleBitmap(
                            Glide.with(this),
                            ivStuPersonHeader!!, it.seniorinfo?.uicon, R.mipmap.ic_common_header, R.mipmap.ic_common_header, false)
                    tvElderStuName.text=it.seniorinfo?.uname
                    // Empty or "--" scores show "--". Any other score gets a unit suffix, for
                    // example "4.8" becomes "4.8分".
                    if (TextUtils.isEmpty(it.seniorinfo?.score) || "--" == it.seniorinfo?.score) {
                        kyinfoScore.text="--"
                    } else {
                        kyinfoScore!!.setText(it.seniorinfo?.score.toString()+"分")
                    }
                    kyinfoSchname.text=it.seniorinfo?.schname
                    kyinfoSpename.text=it.seniorinfo?.spename
                    // An empty introduction is replaced by a fixed placeholder text.
                    if (TextUtils.isEmpty(it.seniorinfo?.introduce)) {
                        kyinfonItroduce.text="暂无个人介绍"
                    } else {
                        kyinfonItroduce.text=it.seniorinfo?.introduce
                    }
                    //性别信息
                    tvStuSex.text=it.seniorinfo?.sex.toString() + "信息"
                    // The same sex-based label names both the profile section and the first tab.
                    tvTab1Sex.text=it.seniorinfo?.sex.toString() + "信息"
                    // Feeds the tvCheckStu click. The !! throws if the senior id is null.
                    uid = it.seniorinfo?.id!!

                    // 标签
                    if (it.seniorinfo?.personalitytags!!.size > 0) {
                        // Same one, two or three slot rule as the type tags above.
                        if (it.seniorinfo?.personalitytags!!.size == 1) {
                            tvElderitemStuTag1.setText(it.seniorinfo?.personalitytags!![0])
                            tvElderitemStuTag2.visibility = View.GONE
                            tvElderitemStuTag3.visibility = View.GONE
                        } else if (it.seniorinfo?.personalitytags!!.size == 2) {
                            tvElderitemStuTag1.text=it.seniorinfo?.personalitytags!![0]
                            tvElderitemStuTag2.text=it.seniorinfo?.personalitytags!![1]
                            tvElderitemStuTag3.visibility = View.GONE
                        } else if (it.seniorinfo?.personalitytags!!.size >= 3) {
                            tvElderitemStuTag1.text=it.seniorinfo?.personalitytags!![0]
                            tvElderitemStuTag2.text=it.seniorinfo?.personalitytags!![1]
                            tvElderitemStuTag3.text=it.seniorinfo?.personalitytags!![2]
                        }
                    }else{
                        // With no personality tags, the whole tag row is hidden rather than the
                        // single views.
                        llElderStuTag.visibility =View.GONE
                    }


                }



                // The null check keeps a refresh from replacing an adapter that is already
                // attached.
                if(it.questions!!.size>0 && mElderInforQuestonListAdapter ==null){
                    mElderInforQuestonListAdapter = ElderInforQuestonListAdapter(
                            this@ElderInformationDetailsActivity, R.layout.adapter_information_question_layout, it?.questions!!
                    )
                    rcvQuestionList!!.adapter = mElderInforQuestonListAdapter
                }

                // The list reference is updated on every non-empty response, so onClick always
                // sees the latest entries, even though the adapter keeps the list it was built
                // with.
                if(it.downinfo!!.size>0){

                    downinfoList=it.downinfo
                    if(mElderInforDetailListAdapter == null){

                        mElderInforDetailListAdapter = ElderInforDetailListAdapter(
                                this@ElderInformationDetailsActivity, R.layout.adapter_information_detail_layout, it?.downinfo!!
                        )
                        rcvInforDetailList!!.adapter = mElderInforDetailListAdapter

                    }


                }


            }
        })
    }

    override fun initListener() {
        // appbar滚动监听
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            if (mAppBarLayoutLimit == 0) {
                // Computed on the first offset callback, when the layout has given the view a
                // height. For a 400px info block the limit is -370. The offset grows more negative
                // as the bar collapses, so the title gets its colour once the offset drops below
                // -370.
                mAppBarLayoutLimit = -(mTopInfoLayout!!.height - 30)
            }
            // Called on every offset change, so the title bar background follows the collapse in
            // both directions.
            setAppTitleStatus(offset < mAppBarLayoutLimit)
        })

        //nestedscrollview 滚动监听
        scrollInforMation.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {
            // Past 1200px of scroll, tab 2 is highlighted (blue, bold, indicator shown); otherwise
            // tab 1 is. The styling matches the tab click branches in onClick.
            v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 上滑的时候 y移动的距离是 scrollY-oldScrollY
            // 下滑的时候 y移动的距离是 scrollY-oldScrollY
            if (scrollY > 1200) {
                tvTab1Sex.setTextColor(ContextCompat.getColor(this, R.color.color_919699))
                tvTab1Sex.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                ivTab1Explain.visibility = View.INVISIBLE
                tvTab2Explain.setTextColor(ContextCompat.getColor(this, R.color.color_01a7fd))
                tvTab2Explain.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                ivTab2Explain.visibility = View.VISIBLE
            }else{
                tvTab1Sex.setTextColor(ContextCompat.getColor(this, R.color.color_01a7fd))
                tvTab1Sex.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                ivTab1Explain.visibility = View.VISIBLE

                tvTab2Explain.setTextColor(ContextCompat.getColor(this, R.color.color_919699))
                ivTab2Explain.visibility = View.INVISIBLE
                tvTab2Explain.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            }
        })


        // All these views report to this activity's onClick, which branches on the view id.
        llTab1.setOnClickListener(this)
        llTab2.setOnClickListener(this)
        tvCheckStu.setOnClickListener(this)
        llDisclaimer.setOnClickListener(this)
        kyelderInfoKefu.setOnClickListener(this)
        kyelderInfoKefu1.setOnClickListener(this)
        tvInforBuy.setOnClickListener(this)
        kyinfo_download.setOnClickListener(this)
        tvInforRefresh.setOnClickListener(this)
    }

    /**
     * Returns the page's display title string for the base class.
     */
    override fun setUmengAnalyze(): String = getString(R.string.kyelder_information_details)

    override fun onClick(v: View?) {
        // Null views and clicks that TimeUtil reports as fast double clicks are dropped before any
        // branch runs.
        if (v == null || TimeUtil.isFastDoubleClick()) {
            return
        }


        if (v.id == R.id.llTab1) {
            // Jumps to the introduction section and applies the same highlight that the scroll
            // listener uses below 1200px.
            scrollInforMation.scrollTo(0,llJieshao.top)
            tvTab1Sex.setTextColor(ContextCompat.getColor(this, R.color.color_01a7fd))
            tvTab1Sex.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            ivTab1Explain.visibility = View.VISIBLE

            tvTab2Explain.setTextColor(ContextCompat.getColor(this, R.color.color_919699))
            ivTab2Explain.visibility = View.INVISIBLE
            tvTab2Explain.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }else if(v.id==R.id.llTab2){
            // Jumps to the materials section and highlights tab 2.
            scrollInforMation.scrollTo(0,llDatumInfo.top)
            tvTab1Sex.setTextColor(ContextCompat.getColor(this, R.color.color_919699))
            tvTab1Sex.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            ivTab1Explain.visibility = View.INVISIBLE
            tvTab2Explain.setTextColor(ContextCompat.getColor(this, R.color.color_01a7fd))
            tvTab2Explain.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            ivTab2Explain.visibility = View.VISIBLE
        }else if(v.id==R.id.tvCheckStu){
            GAHelper.sendEvent(GAHelper.ga_event_category_master,"datadetail_click", "学长主页")
            // uid stays empty until a response with seniorinfo has arrived, so an early tap only
            // shows a toast.
            if (!TextUtils.isEmpty(uid)) {
                ArouterTurn.gotoElderStudentNewPersonActivity(uid)
            } else {
                CustomToast.makeText("id为空", Toast.LENGTH_SHORT)
            }
        }else if(v.id==R.id.llDisclaimer){
            //免责声明
            if(!TextUtils.isEmpty(protocolurl)){
                // The disclaimer URL is handed to the app service's analysisUrl, not opened
                // directly.
                ArouterTurn.getAppService().analysisUrl(this,protocolurl)
            }else{
                CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
            }
        }else if(v.id==R.id.kyelderInfoKefu){
            // kyelderInfoKefu is the pre-purchase service button and kyelderInfoKefu1 the
            // post-purchase one; the state branch in initOthers shows only one at a time.
            if(!TextUtils.isEmpty(serviceurl)){
                AndroidUtils.gotoOutBrowserActivity("https://t.app.example/r/service",this)
            }else{
                CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
            }
        }else if(v.id==R.id.kyelderInfoKefu1) {
            if(!TextUtils.isEmpty(serviceurl)){
                AndroidUtils.gotoOutBrowserActivity("https://t.app.example/r/service",this)
            }else{
                CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
            }


        }else if(v.id==R.id.tvInforBuy){//立刻购买
            // Login is checked before the purchase state, so a logged-out user always goes to the
            // login screen.
            if(!ArouterTurn.getLoginService().isUserLogin()){
                //没有登录跳到登录界面
                ArouterTurn.goToLoginWithActivity(false,this)
                return
            }

            // A bought item with one file opens the download screen directly. With several files a
            // selection dialog opens. With no list nothing happens.
            if(isBuy){
                if (downinfoList != null && downinfoList!!.size > 0) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_master,"datadetail_click", "阅读")
                    if(downinfoList!=null&&downinfoList!!.size==1){
                        if(!TextUtils.isEmpty(downinfoList!![0].downurl)){
                            ArouterTurn.gotoElderDownloadActivity(downinfoList!![0].downurl)
                        }else{
                            CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
                        }
                    }else{
                        // The dialog gets the whole downinfoList. The isResumed check runs on the
                        // instance just created.
                        mCheckElderInformationDialogFragment = CheckElderInformationDialogFragment(this, downinfoList)
                        if (!mCheckElderInformationDialogFragment!!.isResumed) {
                            mCheckElderInformationDialogFragment!!.show(
                                    supportFragmentManager, "CheckElderInformationDialogFragment")
                        }
                    }

                }
            }else{
                // The not-bought path sends an analytics event with an empty label and opens
                // buyurl through analysisUrl.
                GAHelper.sendEvent(GAHelper.ga_event_category_master,"datadetail_buy", "")
                if(!TextUtils.isEmpty(buyurl)){
                    ArouterTurn.getAppService().analysisUrl(this,buyurl)
                }else{
                    CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
                }
            }
        }else if(v.id==R.id.kyinfo_download){//下载

            // Same file routing as the bought branch of tvInforBuy, but without the login check.
            if (downinfoList != null && downinfoList!!.size > 0) {
                GAHelper.sendEvent(GAHelper.ga_event_category_master,"datadetail_click", "阅读")
                if(downinfoList!=null&&downinfoList!!.size==1){
                    if(!TextUtils.isEmpty(downinfoList!![0].downurl)){
                        ArouterTurn.gotoElderDownloadActivity(downinfoList!![0].downurl)
                    }else{
                        CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
                    }
                }else{
                    mCheckElderInformationDialogFragment = CheckElderInformationDialogFragment(this, downinfoList)
                    if (!mCheckElderInformationDialogFragment!!.isResumed) {
                        mCheckElderInformationDialogFragment!!.show(
                                supportFragmentManager, "CheckElderInformationDialogFragment")
                    }
                }

            }
        }

        // A separate if, so the refresh button is tested after the chain above instead of as one
        // of its branches.
        if (v?.id == R.id.tvInforRefresh) {
            // Refresh checks the network again, hides the panel, fetches the record and restores
            // the transparent status bar. Without a network it only shows a toast.
            if(Utility.isNetworkAvailable(BaseApplication.getContext())){
                rlNoNetwork.visibility= View.GONE
                mViewModel?.getSchoolSeniorInfoDataFromHttp(mId)
                // 沉浸式
                transparencyBar(this,true)
                Utility.setLightStatusBar(this,false)
            }else{
                CustomToast.makeText("请检查网络~", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 初始标题栏
     */
    private fun initAppTitle() {
        myAppTitle?.initViewsVisible(true,false,true,false,true)
        myAppTitle?.setAppTitle(getString(R.string.kyelder_information_details))
        myAppTitle?.setRightButtonTitleOrImage(true,"        ",0)
        myAppTitle?.setAppTitleTextStyle(R.style.kyelder_ranking_title)
        myAppTitle?.setLeftButton(R.drawable.melrinia_back_white,"")
        // The title bar's spacer gets the status bar's height, so the title sits below the
        // transparent status bar.
        myAppTitle?.topMarginView?.layoutParams?.height = Utility.getSystemStatusBarHeight()
        //返回按钮点击监听
        myAppTitle?.setOnLeftButtonClickListener { v ->
            if (TimeUtil.isFastDoubleClick()) {
                // Guarded by the same fast double-click check as onClick, so a double tap cannot
                // go back twice.
                return@setOnLeftButtonClickListener
            }
            onBackPressed()
        }

        // The title starts transparent; the AppBarLayout listener darkens it later.
        setAppTitleStatus(false)

    }

    /**
     * 根据偏移量设置变化
     * @param isDark
     */
    private fun setAppTitleStatus(isDark: Boolean) {
            // tabbarColor is a colour resource id. It stays white until changeBgColor replaces it.
            myAppTitle?.setAppTitleBackground(if (isDark) tabbarColor else android.R.color.transparent)
    }

    /**
     * 改变背景和图片顶部颜色
     */
    private fun changeBgColor(picid:String){
       try {
           // Maps picid to array index: "1" uses index 0 (blue), "2" uses index 3 (red), "3" uses
           // index 1 (green), and anything else, including "null", uses index 2 (purple). Each
           // branch sets the app bar, the bottom bar, the header image and tabbarColor.
           when (picid) {
               "1" -> {
                   //蓝色
                   findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundResource(backgroundIds[0])
                   findViewById<RelativeLayout>(R.id.rlInforBottom).setBackgroundColor(ContextCompat.getColor(this,colorIds[0]))
                   findViewById<ImageView>(R.id.kyinfoDatumBgimg).setBackgroundResource(imageIds[0])
                   tabbarColor=colorIds[0]
               }
               "2" -> {
                   //红色
                   findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundResource(backgroundIds[3])
                   findViewById<RelativeLayout>(R.id.rlInforBottom).setBackgroundColor(ContextCompat.getColor(this,colorIds[3]))
                   findViewById<ImageView>(R.id.kyinfoDatumBgimg).setBackgroundResource(imageIds[3])
                   tabbarColor=colorIds[3]
               }
               "3" -> {
                   //绿色
                   findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundResource(backgroundIds[1])
                   findViewById<RelativeLayout>(R.id.rlInforBottom).setBackgroundColor(ContextCompat.getColor(this,colorIds[1]))
                   findViewById<ImageView>(R.id.kyinfoDatumBgimg).setBackgroundResource(imageIds[1])
                   tabbarColor=colorIds[1]
               }
               else -> {
                   //紫色
                   findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundResource(backgroundIds[2])
                   findViewById<RelativeLayout>(R.id.rlInforBottom).setBackgroundColor(ContextCompat.getColor(this,colorIds[2]))
                   findViewById<ImageView>(R.id.kyinfoDatumBgimg).setBackgroundResource(imageIds[2])
                   tabbarColor=colorIds[2]
               }
           }
           // The intro text takes the theme colour that the branch above chose.
           findViewById<TextView>(R.id.kyinfo_datum_intro).setTextColor(ContextCompat.getColor(this,tabbarColor))
       }catch (e:Exception){
           // Any exception is only printed, which can leave the theme half applied.
           e.printStackTrace()
       }

    }

    /**
     * 透明状态栏
     * @param activity
     * @param boo
     */
    fun transparencyBar(activity: Activity, boo: Boolean) {
        // Exceptions are printed and swallowed. When boo is false, nothing changes.
        try {
            if (boo) { //判断是否开启沉浸式
                // From API 21 the translucent flag is cleared, content is laid out behind the
                // status bar, and the bar itself is painted fully transparent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {          //>=5.0版本
                    val window = activity.window
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // >=4.4版本
                    // On API 19 and 20 only the translucent status flag is available. Below API 19
                    // nothing changes.
                    activity.window.setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
