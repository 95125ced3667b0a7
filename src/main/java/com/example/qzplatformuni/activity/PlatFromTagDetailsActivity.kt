/*
 * Shows the content list for one tag, filtered to picture/text items (infoType "0") or video items
 * (infoType "1"). checkIntentParams fills tagID and tagName, which initViews then uses for the
 * title and the first request to the view model. initOthers sets up the flow view and observes
 * platFromTagDetailResult, whose pages are appended to that view. A filter click resets paging and
 * reloads, and scrolling to the end asks for the next page while more remain. infoType, page and
 * total are shared by the click, load-more and observer paths.
 */
package com.example.qzplatformuni.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.view.MainFlowShowView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.viewmodel.PlatFromTenantDetailsViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.luck.picture.lib.tools.StringUtils
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.ArrayList

/**
 * 标签详情
 */
class PlatFromTagDetailsActivity : KyBaseActivity(), View.OnClickListener {
    /**
     * tagId
     */
    private var tagID = ""
    /**
     * Shown as the screen title; stays "" when the extra is missing, which does not stop the
     * screen.
     */
    private var tagName = ""

    /**
     * vm
     */
    private var mViewModel: PlatFromTenantDetailsViewModel? = null

    /**
     * 是否点击了试用弹窗
     */
    private var isOpenShiyong = false

    /**
     * The transparent and light status bar is applied only when the network is available;
     * otherwise the window keeps its default bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Utility.isNetworkAvailable(BaseApplication.getContext())) {
            transparencyBar(this, true)
            Utility.setLightStatusBar(this, true)
        }
    }

    /**
     * Returns false and finishes when there is no intent or tagID is empty. A missing extra
     * becomes "" through the elvis operator, so absent and empty IDs are treated the same.
     */
    override fun checkIntentParams(): Boolean {
        if (intent == null) {
            toast("初始化数据错误")
            finish()
            return false
        }
        tagID = intent.getStringExtra("tagID") ?: ""
        tagName = intent.getStringExtra("tagName") ?: ""
        if (tagID.isNullOrEmpty()) {
            toast("初始化数据错误,标签id不能为空")
            finish()
            return false
        }
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_plat_form_tagdetails
    }

    override fun initViews() {
        // Text colors shared by both filter tabs: selectedColor for the active one,
        // unselectedColor for the other.
        selectedColor = ContextCompat.getColor(this, R.color.color_c9000000)
        unselectedColor = ContextCompat.getColor(this, R.color.color_99000000)

        pictureSelectedDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_platform_picture_tip_selected)
        // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
        // bounds; intrinsic size is used, with 0 only if the drawable is null.
        pictureSelectedDrawable?.setBounds(0, 0, pictureSelectedDrawable?.intrinsicWidth
                ?: 0, pictureSelectedDrawable?.intrinsicHeight ?: 0)

        pictureDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_platform_picture_tip)
        pictureDrawable?.setBounds(0, 0, pictureDrawable?.intrinsicWidth
                ?: 0, pictureDrawable?.intrinsicHeight ?: 0)


        videoSelectedDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_platform_video_filter_tip_selected)
        videoSelectedDrawable?.setBounds(0, 0, videoSelectedDrawable?.intrinsicWidth
                ?: 0, videoSelectedDrawable?.intrinsicHeight ?: 0)

        videoDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_platform_video_filter_tip)
        videoDrawable?.setBounds(0, 0, videoDrawable?.intrinsicWidth
                ?: 0, videoDrawable?.intrinsicHeight ?: 0)

        // infoType starts as "0", so this first call shows the picture tab as selected before any
        // data loads.
        handlePictureAndVideoShow()

        findViewById<TextView>(R.id.tvTenantTitle).text = tagName

        mViewModel = ViewModelProviders.of(this).get(PlatFromTenantDetailsViewModel::class.java)
        // First request for this tag and filter; later calls also pass page explicitly.
        mViewModel?.getPlatFromTagsDetailFromServer(tagID, infoType)
    }

    override fun initOthers() {
        // Installs the click and load-more handlers on the flow view that the observer below
        // appends results to.
        setFlowData()
        mViewModel?.platFromTagDetailResult?.observe(this, Observer { platFromTenantDetailResult ->
            platFromTenantDetailResult?.let {
                Logger.e("platFromTenantDetailResult::11111111111")
                // total arrives as a string and is kept as an int so loadMorListener can compare
                // it with page * limit.
                total = StringUtils.stringToInt((platFromTenantDetailResult.total))

                findViewById<View>(R.id.emptyView).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTenantDes).text = "${platFromTenantDetailResult.total} 篇内容"

                // Non-empty results are appended, not swapped in, which is why
                // getSelectBookCommentList clears the view before a new filter is loaded.
                if (platFromTenantDetailResult.data != null && platFromTenantDetailResult.data.size > 0) {
                    findViewById<MainFlowShowView>(R.id.mainFlowShowView).addDataList(platFromTenantDetailResult.data)
                } else {
                    // An empty result shows the empty view only on the first page; an empty later
                    // page leaves what is already listed visible.
                    if (page == 1) {
                        findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                        findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // A fast repeat click is still reported to the analytics helper but its action is skipped.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvPicture -> {
                // Selects the picture/text filter; the buried point pair ("3", "1") marks this
                // screen and the picture choice, and ("3", "2") below marks video.
                infoType = "0"
                //筛选埋点
                PlatFormSensorUtils.getInstance().handlePlatFormFilterBuriedPoint("3", "1")
                handlePictureAndVideoShow()
                getSelectBookCommentList()
            }
            R.id.tvVideo -> {
                infoType = "1"
                //筛选埋点
                PlatFormSensorUtils.getInstance().handlePlatFormFilterBuriedPoint("3", "2")
                handlePictureAndVideoShow()
                getSelectBookCommentList()
            }
        }
        // Each handled click is reported after its action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPicture).setOnClickListener(this)
        findViewById<TextView>(R.id.tvVideo).setOnClickListener(this)
    }

    /**
     * 图文筛选
     */
    private var pictureDrawable: Drawable? = null
    private var pictureSelectedDrawable: Drawable? = null

    /**
     * 视频筛选
     */
    private var videoDrawable: Drawable? = null
    private var videoSelectedDrawable: Drawable? = null


    @ColorInt
    private var selectedColor = 0

    @ColorInt
    private var unselectedColor = 0

    /**
     * 数据列表
     */
    private var flowList: ArrayList<FlowViewItemBean> = ArrayList()

    /**
     * Registers the item click handling and the load-more handler on mainFlowShowView, passing "3"
     * and the shared flowList.
     */
    fun setFlowData() {
        /**
         * 普通类型数据展示
         */
        findViewById<MainFlowShowView>(R.id.mainFlowShowView).setDataList("3", flowList,
                object : MainFLowItemClickListener {
                    // Only a tap on an item acts, opening its article details; tag, tenant and ad
                    // taps do nothing here.
                    override fun detailClickListener(position: Int, item: FlowViewItemBean) {
                        goToArticleDetailsActivity(item)
                    }

                    override fun tagDetailClickListener(position: Int, tagItem: FlowViewItemBean.Tag) {

                    }

                    override fun tenantClickListener(position: Int, item: FlowViewItemBean) {

                    }

                    override fun adClickListener(position: Int, item: FlowViewItemBean) {

                    }

                })

        /**
         *统一加载更多
         */
        findViewById<MainFlowShowView>(R.id.mainFlowShowView).setMainFLowLoadMordListener(object : MainFLowLoadMordListener {
            override fun loadMorListener() {
                // Loads more only while items remain beyond the pages already loaded. For total 25
                // and limit 10: page 1 gives 25 > 10, so page 2 is requested; then 25 > 20, so
                // page 3; then 25 > 30 is false and the "no more data" toast shows.
                if (total > page * limit) {
                    page += 1
                    mViewModel?.getPlatFromTagsDetailFromServer(tagID, infoType, page = page.toString())
                } else {
                    CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT)
                }
            }
        })
    }

    /**
     * 处理图文和视频的选中和非选中
     */
    private fun handlePictureAndVideoShow() {
        // Each tab is styled on its own from infoType, so with "0" or "1" exactly one tab is bold,
        // darker and shows its selected icon.
        if ("0" == infoType) {
            findViewById<TextView>(R.id.tvPicture).getPaint().isFakeBoldText = true
            findViewById<TextView>(R.id.tvPicture).setTextColor(selectedColor)
            findViewById<TextView>(R.id.tvPicture).setCompoundDrawables(null, null, pictureSelectedDrawable, null)
        } else {
            findViewById<TextView>(R.id.tvPicture).getPaint().isFakeBoldText = false
            findViewById<TextView>(R.id.tvPicture).setTextColor(unselectedColor)
            findViewById<TextView>(R.id.tvPicture).setCompoundDrawables(null, null, pictureDrawable, null)
        }
        if ("1" == infoType) {
            findViewById<TextView>(R.id.tvVideo).getPaint().isFakeBoldText = true
            findViewById<TextView>(R.id.tvVideo).setTextColor(selectedColor)
            findViewById<TextView>(R.id.tvVideo).setCompoundDrawables(null, null, videoSelectedDrawable, null)
        } else {
            findViewById<TextView>(R.id.tvVideo).getPaint().isFakeBoldText = false
            findViewById<TextView>(R.id.tvVideo).setTextColor(unselectedColor)
            findViewById<TextView>(R.id.tvVideo).setCompoundDrawables(null, null, videoDrawable, null)
        }
    }

    /**
     * 筛选的是视频还是图文
     */
    private var infoType = "0"

    /**
     * 分页相关
     */
    private var page = 1

    /**
     * 一页显示10条数据
     */
    private val limit = 10

    /**
     * 总数
     */
    private var total = 0

    fun getSelectBookCommentList() {
        // Paging restarts at 1 so the load-more check counts from the start; total is replaced
        // when the next result arrives.
        page = 1

        // Both the local list and the view's list are emptied so results for the new filter are
        // not appended after the old ones.
        flowList.clear()
        findViewById<MainFlowShowView>(R.id.mainFlowShowView).clearDataList()
        mViewModel?.getPlatFromTagsDetailFromServer(tagID, infoType, page = page.toString())
    }

    /**
     * Does nothing when boo is false. From Lollipop on it drops the translucent flag, lays content
     * out under the status bar and makes the bar transparent. On KitKat it uses the translucent
     * status flag instead. Exceptions are only printed.
     */
    fun transparencyBar(activity: Activity, boo: Boolean) {
        if (boo) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val window = activity.window
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns an empty string for this screen's analytics name.
     */
    override fun setUmengAnalyze(): String {
        return ""
    }
}
