/*
 * Shows one tenant's profile page. The tenant id comes from the launching intent, the view model
 * fetches a detail result, and an observer fills in the header (name, introduction, tags, IP area,
 * avatar, banner, follow button) and feeds the feed view page by page. The picture/video tabs
 * store the chosen type in infoType and restart paging at page 1. The feed view's load-more
 * callback asks for the next page only while total exceeds page times limit. The follow button
 * changes its look and the cached is_follow at once and reverts both if the server call fails, and
 * collapsing the app bar swaps the header between a banner style and a plain white style.
 */
package com.example.qzplatformuni.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.loadGranularRoundedCornersImage
import com.example.qzplatformbase.util.loadGranularRoundedCornersImageVague
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.view.MainFlowShowView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.PlatFromTenantDetailResult
import com.example.qzplatformuni.viewmodel.PlatFromTenantDetailsViewModel
import com.google.android.material.appbar.AppBarLayout
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.luck.picture.lib.tools.StringUtils
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.daldaza.widget.CommonDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Handles its own clicks and app bar offset changes; both callbacks come only from the
 * registrations made in initListener.
 */
class PlatFromTenantDetailsActivity : KyBaseActivity(), View.OnClickListener,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Tenant id read from the "tenantID" intent extra; checkIntentParams finishes the screen when
     * it is missing or empty, and every fetch sends it.
     */
    private var tenantID: String = ""
    /**
     * Text colours for the selected and unselected filter tab, resolved in initViews and applied
     * by handlePictureAndVideoShow.
     */
    private var selectedColor = 0
    private var unselectedColor = 0
    /**
     * Right-hand icons for the two filter tabs in both states; each gets its bounds set once in
     * initViews because setCompoundDrawables draws with the drawable's existing bounds.
     */
    private var pictureSelectedDrawable: Drawable? = null
    private var pictureDrawable: Drawable? = null
    private var videoSelectedDrawable: Drawable? = null
    private var videoDrawable: Drawable? = null
    /**
     * Created in initViews; initOthers attaches its observer through a null-safe call, so if
     * initViews has not run yet no result is ever observed.
     */
    var mViewModel: PlatFromTenantDetailsViewModel? = null
    /**
     * Handed to the feed view in setFlowData and emptied when the filter changes.
     */
    val flowList = ArrayList<FlowViewItemBean>()
    /**
     * Item count reported by the server for the current filter, refreshed on each result and
     * compared with page * limit to decide whether more pages exist.
     */
    private var total = 0
    /**
     * One-based page number of the last request; raised by load-more and reset to 1 on a tab
     * switch.
     */
    private var page = 1

    private var infoType = "0"//0图文  1 视频
    /**
     * Page size assumed by the load-more check; it is not sent with the request.
     */
    private val limit = 10

    /**
     * Latest detail result, read by the header and follow clicks; its is_follow field is also
     * edited locally so the follow toggle knows the current state.
     */
    var mPlatFromTenantDetailResult: PlatFromTenantDetailResult? = null

    //Activity的透明处理
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar styling is applied only when the network is available at creation time.
        if (Utility.isNetworkAvailable(BaseApplication.getContext())) {
            // Lets the layout draw under a transparent status bar.
            transparencyBar(this, true)
            Utility.setLightStatusBar(this, true)
        }
    }

    /**
     * Returns false and finishes the screen when there is no intent or the tenant id extra is
     * absent or empty; a missing extra becomes "" so both cases hit the same check.
     */
    override fun checkIntentParams(): Boolean {
        if (intent == null) {
            toast("初始化数据错误")
            finish()
            return false
        } else {
            tenantID = intent.getStringExtra("tenantID") ?: ""
            if (tenantID.isNullOrEmpty()) {
                toast("初始化数据错误,机构id不能为空")
                finish()
                return false
            }
        }
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_plat_form_tenantdetails
    }

    override fun initViews() {
        // The back icon starts in its white form to match the expanded header; onOffsetChanged
        // swaps it as the bar collapses.
        findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.melrinia_back_white)
        selectedColor = ContextCompat.getColor(this, R.color.color_c9000000)
        unselectedColor = ContextCompat.getColor(this, R.color.color_99000000)

        pictureSelectedDrawable =
            ContextCompat.getDrawable(this, R.mipmap.icon_platform_picture_tip_selected)
        pictureSelectedDrawable?.setBounds(
            0,
            0,
            pictureSelectedDrawable?.intrinsicWidth ?: 0,
            pictureSelectedDrawable?.intrinsicHeight ?: 0
        )

        pictureDrawable =
            ContextCompat.getDrawable(this, R.mipmap.icon_platform_picture_tip)
        pictureDrawable?.setBounds(
            0,
            0,
            pictureDrawable?.intrinsicWidth ?: 0,
            pictureDrawable?.intrinsicHeight ?: 0
        )

        videoSelectedDrawable =
            ContextCompat.getDrawable(this, R.mipmap.icon_platform_video_filter_tip_selected)
        videoSelectedDrawable?.setBounds(
            0,
            0,
            videoSelectedDrawable?.intrinsicWidth ?: 0,
            videoSelectedDrawable?.intrinsicHeight ?: 0
        )

        videoDrawable =
            ContextCompat.getDrawable(this, R.mipmap.icon_platform_video_filter_tip)
        videoDrawable?.setBounds(
            0,
            0,
            videoDrawable?.intrinsicWidth ?: 0,
            videoDrawable?.intrinsicHeight ?: 0
        )
        // Styles the tabs for the default picture type before any data arrives.
        handlePictureAndVideoShow()

        mViewModel =
            ViewModelProviders.of(this).get(PlatFromTenantDetailsViewModel::class.java)
        // First request uses type "0" with no page argument, matching the initial infoType and
        // page = 1.
        mViewModel?.getPlatFromTenantDetailFromServer(tenantID, "0")

    }


    override fun initOthers() {
        setFlowData()
        // Every result, first page or later, passes through this observer; a null result changes
        // nothing.
        mViewModel?.platFromTenantDetailResult?.observe(this, Observer { taskdetailResult ->
            if (taskdetailResult != null) {
                // total is parsed from the server's string on every page, so the load-more check
                // always follows the latest response.
                total = StringUtils.stringToInt(taskdetailResult?.total)
                mPlatFromTenantDetailResult = taskdetailResult
                // Header fields are rewritten on every response, including later pages, whenever
                // tenant_info is present.
                taskdetailResult.tenant_info?.let {
                    findViewById<TextView>(R.id.tvTenantTitle).text = it.name

                    if (TextUtils.isEmpty(it.introduction)) {
                        findViewById<TextView>(R.id.tvTenantDes).text =
                            "Ta还没有自我介绍哦～ "
                    } else {
                        findViewById<TextView>(R.id.tvTenantDes).text = it.introduction
                    }

                    if (TextUtils.isEmpty(it.tags)) {
                        findViewById<TextView>(R.id.tvTenantTip).text =
                            "擅长领域：Ta还没有填写擅长领域"
                    } else {
                        findViewById<TextView>(R.id.tvTenantTip).text = "擅长领域：" + it.tags
                    }


                    // Only the exact string "1" counts as followed; any other value, including
                    // null, shows the unfollowed button.
                    if ("1" == it.is_follow) {
                        handleFollowBool(true)
                    } else {
                        handleFollowBool(false)
                    }


                    // With no IP area the label is hidden, and nothing here makes it visible
                    // again.
                    if (!TextUtils.isEmpty(it.ip_area)) {
                        findViewById<TextView>(R.id.tvIp).text = it?.ip_area
                    } else {
                        findViewById<TextView>(R.id.tvIp).visibility = View.GONE
                    }


                    // The avatar and the banner both load head_image_url, through the two
                    // rounded-corner loaders.
                    findViewById<ImageView>(R.id.ivTenanAtutor).loadGranularRoundedCornersImage(
                        it.head_image_url, 30.0F, 30.0F, 60.0F, 30.0F
                    )

                    findViewById<ImageView>(R.id.ivTopbg).loadGranularRoundedCornersImageVague(
                        it.head_image_url
                    )

                }


                // Content is shown by default, and the empty view returns only when page 1 has no
                // items; for example an empty page 3 leaves the earlier items on screen and does
                // nothing else.
                findViewById<View>(R.id.emptyView1).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
                if (taskdetailResult.data != null && taskdetailResult.data!!.size > 0) {
                    findViewById<MainFlowShowView>(R.id.mainFlowShowView).addDataList(
                        taskdetailResult.data!!
                    )
                } else if (page == 1) {
                    findViewById<View>(R.id.emptyView1).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
                }
            }
        })

    }


    /**
     * Wires the feed view with style "2", the shared list, an item click handler and the load-more
     * hook; only plain item clicks act, opening the article detail screen.
     */
    fun setFlowData() {
        findViewById<MainFlowShowView>(R.id.mainFlowShowView).setDataList(
            "2", flowList,
            object : MainFLowItemClickListener {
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


        findViewById<MainFlowShowView>(R.id.mainFlowShowView).setMainFLowLoadMordListener(
            object : MainFLowLoadMordListener {
                override fun loadMorListener() {
                    // Asks for another page while the pages loaded so far cannot hold all items:
                    // with total = 25 and limit 10, page 2 gives 25 > 20 so page 3 is requested,
                    // then 25 > 30 fails and the no-more-data toast shows.
                    if (total > page * limit) {
                        page += 1
                        // Sends the current infoType so paging stays inside the selected tab.
                        mViewModel?.getPlatFromTenantDetailFromServer(
                            tenantID,
                            infoType,
                            page = page.toString()
                        )
                    } else {
                        CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     * Every click that gets past the double-click check is reported through trackViewOnClick at
     * the end.
     */
    override fun onClick(click: View) {
        // 防止快速点击
        if (TimeUtil.isFastDoubleClick()) {
            // A click dropped as a fast double click is still reported before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
            return
        }

        when (click.id) {
            R.id.ivBack -> {
                finish()
            }

            // infoType is set first because handlePictureAndVideoShow and getSelectBookCommentList
            // both read it.
            R.id.tvVideo -> {
                infoType = "1"
                PlatFormSensorUtils.getInstance().handlePlatFormFilterBuriedPoint("2", "2")
                handlePictureAndVideoShow()
                getSelectBookCommentList()
            }

            R.id.tvPicture -> {
                infoType = "0"
                PlatFormSensorUtils.getInstance().handlePlatFormFilterBuriedPoint("2", "1")
                handlePictureAndVideoShow()
                getSelectBookCommentList()
            }

            // Opens the tenant description screen with avatar, name, introduction and tags; before
            // the first result arrives the click does nothing.
            R.id.appBarLayout -> {
                mPlatFromTenantDetailResult?.tenant_info?.let {
                    ArouterTurn.goToPlatFormTenantDesActivity(
                        mPlatFromTenantDetailResult!!.tenant_info!!.head_image_url,
                        mPlatFromTenantDetailResult!!.tenant_info!!.name,
                        mPlatFromTenantDetailResult!!.tenant_info!!.introduction,
                        mPlatFromTenantDetailResult!!.tenant_info!!.tags
                    )
                }
            }

            // Optimistic toggle: the button and the cached is_follow change first, and the server
            // callback acts only on failure, restoring both and showing a toast.
            R.id.tvTenantFollow -> {

                mPlatFromTenantDetailResult?.tenant_info?.let {
                    // Unfollowing needs confirmation in a dialog; following happens at once.
                    if ("1" == mPlatFromTenantDetailResult?.tenant_info?.is_follow) {
                        //显示弹窗，确定取消关注
                        try {
                            // Any exception while building or showing the dialog is printed and
                            // swallowed, leaving the follow state untouched.
                            val commonDialog = CommonDialog(
                                this,
                                false,
                                object : CommonDialog.CommonDialogBtnListener {
                                    // Runs only on the confirm button; cancel leaves everything as
                                    // it was.
                                    override fun onCommitClick() {
                                        handleFollowBool(false)
                                        mPlatFromTenantDetailResult?.tenant_info!!.is_follow = "0"
                                        // The server call is made only when the tenant uuid is
                                        // non-null.
                                        mPlatFromTenantDetailResult?.tenant_info?.uuid?.let {
                                            SyncDataHelper.instance.postMineConcernedUndo(it,
                                                object : ResponseStatus<Any> {
                                                    override fun onSuccess(
                                                        result: String,
                                                        data: Any
                                                    ) {
                                                    }

                                                    override fun onFailure(errorInfo: String) {
                                                        handleFollowBool(true)
                                                        mPlatFromTenantDetailResult?.tenant_info!!.is_follow = "1"
                                                        CustomToast.makeText("取消关注失败", Toast.LENGTH_SHORT)
                                                    }
                                                })
                                        }


                                    }

                                    override fun onCancelClick() {}
                                }, true
                            )
                            commonDialog.setHideTitleLine()
                            commonDialog.showMessage(
                                "确定不再关注"
                                        + mPlatFromTenantDetailResult?.tenant_info!!.name + "吗？"
                            )
                            commonDialog.setButtonTextRes("不再关注", "取消")
                            commonDialog.show()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else {
                        // Not followed yet: switch to followed immediately and post the follow
                        // request.
                        handleFollowBool(true)
                        mPlatFromTenantDetailResult?.tenant_info!!.is_follow = "1"
                        mPlatFromTenantDetailResult?.tenant_info?.uuid?.let {
                            SyncDataHelper.instance.postMineConcerned(it,
                                object : ResponseStatus<Any> {
                                    override fun onSuccess(result: String, data: Any) {

                                    }

                                    override fun onFailure(errorInfo: String) {
                                        handleFollowBool(false)
                                        mPlatFromTenantDetailResult?.tenant_info!!.is_follow = "0"
                                        CustomToast.makeText("关注失败", Toast.LENGTH_SHORT)
                                    }
                                })
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(click);
    }

    /**
     * Back, both tabs, the follow button and the whole app bar route to onClick; the app bar also
     * reports offset changes.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPicture).setOnClickListener(this)
        findViewById<TextView>(R.id.tvVideo).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTenantFollow).setOnClickListener(this)
        findViewById<AppBarLayout>(R.id.appBarLayout).setOnClickListener(this)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(this)
    }

    /**
     * verticalOffset runs from 0 when fully expanded down to -totalScrollRange when fully
     * collapsed, so it + verticalOffset is the part of the range still showing.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val heightRange = appBarLayout?.totalScrollRange
        heightRange?.let {
            // Switches to the collapsed look once more than a fifth has scrolled away: with a
            // range of 500 the cut-off is 2000 / 5 = 400, so offset -101 gives 399 and turns the
            // bar white with a dark back icon, while -100 gives 400 and keeps the banner.
            if (it + verticalOffset < it.times(4) / 5) {
                findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.melrinia_back)
                findViewById<ImageView>(R.id.ivTopbg).visibility = View.GONE
                appBarLayout?.setBackgroundResource(R.color.white)
            } else {
                findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.melrinia_back_white)
                findViewById<ImageView>(R.id.ivTopbg).visibility = View.VISIBLE
                appBarLayout?.setBackgroundResource(R.drawable.ky_shape_rate_bootom_right)
            }
        }
    }

    /**
     * Bolds, colours and marks with the selected icon the tab matching infoType ("0" picture,
     * anything else video) and resets the other tab; called at start-up and on each tab click.
     */
    private fun handlePictureAndVideoShow() {
        if (infoType == "0") {
            findViewById<TextView>(R.id.tvPicture).paint.isFakeBoldText = true
            findViewById<TextView>(R.id.tvPicture).setTextColor(selectedColor)
            findViewById<TextView>(R.id.tvPicture).setCompoundDrawables(
                null,
                null,
                pictureSelectedDrawable,
                null
            )
            findViewById<TextView>(R.id.tvVideo).paint.isFakeBoldText = false
            findViewById<TextView>(R.id.tvVideo).setTextColor(unselectedColor)
            findViewById<TextView>(R.id.tvVideo).setCompoundDrawables(
                null,
                null,
                videoDrawable,
                null
            )
        } else {
            findViewById<TextView>(R.id.tvVideo).paint.isFakeBoldText = true
            findViewById<TextView>(R.id.tvVideo).setTextColor(selectedColor)
            findViewById<TextView>(R.id.tvVideo).setCompoundDrawables(
                null,
                null,
                videoSelectedDrawable,
                null
            )
            findViewById<TextView>(R.id.tvPicture).paint.isFakeBoldText = false
            findViewById<TextView>(R.id.tvPicture).setTextColor(unselectedColor)
            findViewById<TextView>(R.id.tvPicture).setCompoundDrawables(
                null,
                null,
                pictureDrawable,
                null
            )
        }
    }

    /**
     * Only restyles the button; callers update is_follow themselves.
     */
    fun handleFollowBool(boo: Boolean) {
        if (boo) {
            findViewById<TextView>(R.id.tvTenantFollow).text = "已关注"
            // #99ffffff is white at reduced alpha, dimming the followed label.
            findViewById<TextView>(R.id.tvTenantFollow).setTextColor(Color.parseColor("#99ffffff"))
            findViewById<TextView>(R.id.tvTenantFollow).background =
                ContextCompat.getDrawable(this, R.drawable.ky_shape_rate_ffb4b5b6)
        } else {
            findViewById<TextView>(R.id.tvTenantFollow).text = "关注"
            findViewById<TextView>(R.id.tvTenantFollow).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.tvTenantFollow).background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ky_shape_gradient_84d2ff_40b1ff_20
                )
        }

    }

    /**
     * 重新获取图文、视频列表
     */
    fun getSelectBookCommentList() {
        // Resets paging and clears both the shared list and the feed view before the request, so
        // the new type starts from an empty feed and load-more counts again from page 1.
        page = 1
        flowList.clear()
        findViewById<MainFlowShowView>(R.id.mainFlowShowView).clearDataList()
        mViewModel?.getPlatFromTenantDetailFromServer(
            tenantID,
            infoType,
            page = page.toString()
        )
    }


    /**
     * @param activity the activity
     * @param on       true 透明化路bar，false，不透明
     */
    fun transparencyBar(activity: Activity, on: Boolean) {
        // Does nothing when on is false.
        if (!on) return
        try {
            // From Lollipop the translucent flag is cleared and the window paints its own
            // transparent bar, with layout flags that let content extend under the status bar; on
            // KitKat only the translucent status flag is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val window = activity.window
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
            }
        } catch (e: Exception) {
            // Failures are only printed, leaving the status bar as it was.
            e.printStackTrace()
        }
    }

    override fun setUmengAnalyze(): String {
        //直接友盟的上传的页面
        return ""
    }
}
