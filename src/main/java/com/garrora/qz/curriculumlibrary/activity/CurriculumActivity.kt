/*
 * Shows one course's lessons in one of two views: by time when showType is 1, or by knowledge
 * point when it is 2. The data comes from a CurriculumViewModel. Once storage permission is
 * granted, initView wires the click and scroll listeners and creates the layout manager and
 * scroller. initData then reads the intent extras, starts the fetch and observes the view model's
 * LiveData; each showModel emission fills the header, rebuilds the list through
 * handleListDataChange and scrolls through firstScrollPosition. The type popup, the contents
 * dialogs and the tag strip report back through callbacks, and all of them scroll the same
 * rvContent list. showType, stageId and nodeId are shared by the scroll listener, the dialogs and
 * the callbacks, so a contents dialog opens on the section last seen in the list.
 */
package com.garrora.qz.curriculumlibrary.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.view.ClickTouchRecyclerView
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.CurriculumIconAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeExpendAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeTypeAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumTimeAdapter
import com.garrora.qz.curriculumlibrary.bean.CurriculumIconBean
import com.garrora.qz.curriculumlibrary.bean.GoodsContractResponse
import com.garrora.qz.curriculumlibrary.bean.KnowledgeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeNodeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeTaskNodeBean
import com.garrora.qz.curriculumlibrary.bean.StageBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.dialogs.ConnectDialog
import com.garrora.qz.curriculumlibrary.fragment.KnowledgeTableOfContentsDialogFragment
import com.garrora.qz.curriculumlibrary.fragment.TimeTableOfContentsDialogFragment
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility
import com.garrora.qz.curriculumlibrary.viewModel.CurriculumViewModel
import com.garrora.qz.curriculumlibrary.windows.CurriculumTypePopupWindow
import com.garrora.qz.curriculumlibrary.windows.LoadingViewPopupWindow
import com.garrora.qz.network.utils.QZCommonUtils
import com.elbevio.basedatasupport.asm.MethodAgent
import java.util.Calendar
import java.util.Date

/**
 * Acts as the ItemClickCallback for the type popup, where the position passed is the new showType
 * value. It is also the name listener for the knowledge tag strip, which scrolls the list to that
 * type's first header.
 */
class CurriculumActivity : AppCompatActivity(), ItemClickCallback,
    CurriculumKnowledgeTypeAdapter.TypeNameChangeListener {

    /**
     * 显示类型名称弹窗
     */
    private var popupWindow: CurriculumTypePopupWindow? = null

    /**
     * 数据ViewModel
     */
    private lateinit var curriculumViewModel: CurriculumViewModel

    /**
     * 列表布局
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * 列表平滑滚动
     */
    private lateinit var smoothScroller: LinearSmoothScroller

    /**
     * 顶部标签设置显示位置
     */
    private var typeAdapter: CurriculumKnowledgeTypeAdapter? = null

    /**
     * 加载 loading
     */
    private var loadingPopupWindow: LoadingViewPopupWindow? = null

    /**
     * Kept so that a second contact request while this dialog is showing does not open another
     * one.
     */
    private var dialog: ConnectDialog? = null

    /**
     * 展示类型：1按时间，2按知识点
     */
    internal var showType = 1

    //课程标题
    private var title = ""
    //课程ID
    private var courseId = ""

    /**
     * 列表适配器
     */
    internal var timeAdapter: CurriculumTimeAdapter? = null
    /**
     * handleListDataChange replaces only the adapter that matches showType. The other adapter
     * keeps whatever instance it already held, so every reader checks showType before choosing
     * which adapter to use.
     */
    internal var knowledgeAdapter: CurriculumKnowledgeExpendAdapter? = null

    /**
     * 当前阶段/节点ID
     */
    internal var stageId = 0
    /**
     * Both ids change on two paths: onScrolled copies them from the first visible row, and a
     * contents click sets them to the clicked id. The id matching the current showType is handed
     * to the dialog as its current entry when it opens.
     */
    internal var nodeId = 0
    /**
     * Created on the first contents click and shared by both dialog fragments. The Int it receives
     * is a stage id or a node id, not a row index.
     */
    private var indexScrollCallback: ItemClickCallback? = null

    /**
     * 动画：目录按钮显示与隐藏
     */
    private var animation: ObjectAnimator? = null

    /**
     * 菜单移动位置
     */
    private var translateOffset = dp2Px(60f)

    /**
     * 目录菜单
     */
    internal var timeDialogFragment: TimeTableOfContentsDialogFragment? = null
    /**
     * Each fragment is built once, with the list current at that moment, and then reused. Later
     * openings only update its current id.
     */
    internal var knowledgeDialogFragment: KnowledgeTableOfContentsDialogFragment? = null

    /**
     * The view model, views and data are set up here only when storage permission is already
     * granted. Otherwise an explanation dialog is shown, and setup moves to
     * onRequestPermissionsResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super with code 0. onStart, onResume and onWindowFocusChanged make the
        // same call with codes 1, 2 and 3.
        MethodAgent.ActivityManager(this, 0)
        super.onCreate(savedInstanceState)
        StatusBarUtil.transparencyBar(this, true)
        setContentView(R.layout.activity_curriculum)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissionList = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            JurisdictionDialogView(this, permissionList).apply {
                // When the explanation dialog is cancelled, choose() decides the outcome: true
                // requests the permission with request code 10, and false closes the screen.
                setOnCancelListener {
                    if (choose()) {
                        ActivityCompat.requestPermissions(
                            this@CurriculumActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            10
                        )
                    } else {
                        finish()
                    }
                }
            }.showjurdialog()
        } else {
            // The order matters. initData observes curriculumViewModel, so it must be assigned
            // first. initData's observer calls firstScrollPosition, which needs
            // linearLayoutManager and smoothScroller from initView.
            curriculumViewModel = ViewModelProvider(this).get(CurriculumViewModel::class.java)
            initView()
            initData()
        }
    }

    /**
     * Only request code 10 is handled. An empty grantResults, which a cancelled request produces,
     * counts as a denial, so the user sees the toast and the screen closes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //存储权限
        if (requestCode == 10) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                curriculumViewModel = ViewModelProvider(this).get(CurriculumViewModel::class.java)
                initView()
                initData()
            } else {
                Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The extra is read as a String and parsed to Int, with 1 as the default when it is
        // missing. A value of 1 picks the yellow theme, a hidden download button and live/recorded
        // lesson counts. Any other value picks the green theme, a visible download button and a
        // class count with its unit.
        val companyId: Int = intent.getStringExtra("companyId")?.toInt() ?: 1
        courseId = intent.getStringExtra("courseId") ?: ""

        if (companyId == 1) {
            findViewById<ImageView>(R.id.ivDownload).visibility = View.GONE
            findViewById<View>(R.id.viewBackground)
                .setBackgroundResource(R.drawable.shape_gradient_fffff1d1_fffae9)
            findViewById<ImageView>(R.id.ivBackground)
                .setImageResource(R.mipmap.icon_curriculum_background_yellow)
        } else {
            findViewById<ImageView>(R.id.ivDownload).visibility = View.VISIBLE
            findViewById<View>(R.id.viewBackground)
                .setBackgroundResource(R.drawable.shape_gradient_ffdbf7f9_ffecfbfc)
            findViewById<ImageView>(R.id.ivBackground)
                .setImageResource(R.mipmap.icon_curriculum_background_green)
        }

        // Created once and reused, including by the refresh button in initView.
        if (loadingPopupWindow == null) {
            loadingPopupWindow = LoadingViewPopupWindow(this)
        }

        // The fetch starts only when a network is connected. Showing the loading popup is posted
        // to tvTitle so it runs from the message queue after setup, and it is skipped if the
        // activity is already finishing by then.
        if (QZCommonUtils.isNetworkConnected(this)) {
            findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.GONE
            findViewById<ImageView>(R.id.ivDownload).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).post(Runnable {
                if (isFinishing.not()) {
                    //显示加载
                    loadingPopupWindow?.showPopupWindow()
                }
            })

            //获取好课信息
            curriculumViewModel.getCurriculumData(courseId)

        } else {
            // When offline, no request is made. The observers below are still registered, so a
            // later refresh through tvRefresh fills the screen through the same path.
            findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivDownload).visibility = View.GONE
        }

        /**
         * 观察加载数据源
         */
        curriculumViewModel.showModel.observe(this) { it: String? ->

            findViewById<RelativeLayout>(R.id.rlEmptyView)?.visibility = View.GONE

            //课程信息
            if (companyId == 1) {
                // companyId is captured from the enclosing initData call, so the header layout and
                // the download button follow the same rule as above on every emission.
                findViewById<ImageView>(R.id.ivDownload)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvInformation)?.let {
                    it.text = "共 ${curriculumViewModel.courseInformationBean.liveNum} " +
                            "节直播课   ${curriculumViewModel.courseInformationBean.videoNum} " +
                            "节录播课"
                }

            } else {
                findViewById<ImageView>(R.id.ivDownload)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvInformation)?.let {
                    // For non-1 companies the line shows kyClassNum followed by kyClassUnit, for
                    // example "共 12 节".
                    it.text = "共 ${curriculumViewModel.courseInformationBean.kyClassNum} " +
                            "${curriculumViewModel.courseInformationBean.kyClassUnit} "
                }
            }

            //课程名称
            title = curriculumViewModel.courseInformationBean.courseName
            // Stored for later use by the download URL and as the title of both contents dialogs.
            findViewById<TextView>(R.id.tvTitle)?.text = title

            //上方课程能力
            if (curriculumViewModel.iconBeanList.isNullOrEmpty().not()) {
                // The icon adapter is replaced only when the list is non-empty and is an
                // ArrayList. Otherwise rvTopContent keeps the adapter it already had, or none.
                if (curriculumViewModel.iconBeanList is ArrayList<CurriculumIconBean>) {
                    val iconAdapter =
                        CurriculumIconAdapter(this, courseId,
                            R.layout.adapter_curriculum_icon,
                            curriculumViewModel.iconBeanList!!
                        )
                    findViewById<ClickTouchRecyclerView>(R.id.rvTopContent)?.adapter = iconAdapter
                }
            }

            //课程列表
            showType = if (it == "time") 1 else 2

            // The emitted string picks the view: "time" gives 1, and anything else, including
            // null, gives 2. handleListDataChange then builds a fresh adapter for that view.
            handleListDataChange()

            //目录是否显示
            if (curriculumViewModel.knowledgeScheduleList.isNullOrEmpty()
                || curriculumViewModel.timeScheduleList.isNullOrEmpty()
            ) {
                // Switching views needs both lists, so the switch label is shown only when both
                // schedules are non-empty.
                findViewById<TextView>(R.id.tvType)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvType)?.visibility = View.VISIBLE
            }

            //详情条目进入展开位置
            firstScrollPosition()
        }

        /**
         * 加载结束
         */
        curriculumViewModel.dismissDialog.observe(this) { it: Boolean ->
            if (it) {
                // Only true closes the popup; false is ignored. handleListDataChange posts true at
                // its end, so any rebuild closes the loading popup.
                if (loadingPopupWindow?.isShowing == true) {
                    loadingPopupWindow?.dismiss()
                }
            }
        }

        /**
         * 显示或隐藏客服
         */
        curriculumViewModel.showContact.observe(this) { it: Boolean ->
            if (it) {
                // The contact entry follows showContact. Tapping it calls getGoodsContract.
                findViewById<LinearLayout>(R.id.llTeacher).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llTeacher).visibility = View.GONE
            }
        }
    }

    /**
     * handle 列表显示数据
     */
    private fun handleListDataChange() {
        // Each call builds a new adapter from handleTimeExpendData. Switching views therefore
        // starts from the view model's initial expansion state rather than from what was expanded
        // before.
        if (showType == 1) { //时间列表
            findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).visibility = View.GONE
            findViewById<TextView>(R.id.tvKnowledgeTip).visibility = View.GONE

            if (curriculumViewModel.timeScheduleList != null) {
                val list = curriculumViewModel.handleTimeExpendData()
                timeAdapter = CurriculumTimeAdapter(this, courseId, list)
                findViewById<RecyclerView>(R.id.rvContent).adapter = timeAdapter
                timeAdapter?.setEmptyView(getAdapterEmptyView())
            } else {
                // When the time schedule is null, rvContent keeps its previous adapter and only
                // this toast is shown.
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "数据异常请稍后重试")
            }

        } else { //知识点列表
            // Forces any value other than 1 to 2, so the label and later checks see only 1 or 2.
            showType = 2
            if (curriculumViewModel.knowledgeScheduleList != null) {
                val knowledgeScheduleList = curriculumViewModel.knowledgeScheduleList!!

                //标签
                if (knowledgeScheduleList.size > 1) {
                    findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tvKnowledgeTip).visibility = View.VISIBLE

                    typeAdapter = CurriculumKnowledgeTypeAdapter(
                        this,
                        R.layout.adapter_curriculum_knowledge_type, knowledgeScheduleList
                    ).apply {
                        // Lets a tag tap reach typeNameChangeListener below, which scrolls to that
                        // type's header.
                        typeNameChangeListener = this@CurriculumActivity
                    }
                    findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).adapter = typeAdapter
                } else {
                    findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tvKnowledgeTip).visibility = View.GONE
                }
                //是否展开
                val expandNodeIdLoginKey = "expandNodeID"
                // The preference key is the passport ID, courseId and a fixed suffix joined with
                // no separator. For example, passport 123 and course "45" give
                // "12345expandNodeID".
                val loginKey = (BaseAppKeyService.getPassPortID()).toString() + courseId + expandNodeIdLoginKey
                val spUtil = BaseQZSharedPreUtil.getInstance(this)
                val expandNodeId: Int = spUtil.getIntValue(loginKey)

                // The stored node id is handed to the view model, which builds the flat row list
                // that the adapter displays.
                val list = curriculumViewModel.handleKnowledgeExpendData(expandNodeId)
                knowledgeAdapter = CurriculumKnowledgeExpendAdapter(this, courseId, list)
                findViewById<RecyclerView>(R.id.rvContent).adapter = knowledgeAdapter
                knowledgeAdapter?.setEmptyView(getAdapterEmptyView())
            } else {
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "数据异常请稍后重试")
            }
        }

        //文字显示
        if (showType == 1) {
            // The label text always follows the showType value that was just settled, including
            // after a failed rebuild.
            findViewById<TextView>(R.id.tvType).text = "按时间"
        } else {
            findViewById<TextView>(R.id.tvType).text = "按知识点"
        }

        // Posting true lets the dismissDialog observer close the loading popup. This covers the
        // first load, refreshes and switches made from the type popup.
        curriculumViewModel.dismissDialog.postValue(true)
    }

    /**
     * 第一次进入滑动到指定item
     */
    private fun firstScrollPosition() {
        // In time mode the cutoff is today with hour and minute set to zero, with seconds and
        // milliseconds kept, divided by 1000. At 15:42:30 it becomes 00:00:30 today, in seconds,
        // which is then compared with task_time.
        if (showType == 1) {
            if (timeAdapter != null) {
                val instance = Calendar.getInstance()
                instance.time = Date()
                instance.apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }
                val time = instance.time.time / 1000

                var scrollPosition = 0
                // Counts the rows before the first StageBean that has any node at or after the
                // cutoff. For rows [TimeScheduleBean, past StageBean, current StageBean] the
                // result is 2. If no stage matches, the count ends at data.size.
                for (data in timeAdapter!!.data) {
                    //找到第一个包含今天及以后课节的阶段
                    if (data is StageBean) {
                        val nodes = data.nodes
                        if (nodes.isNullOrEmpty().not() && nodes!!.any { node ->
                                node.task_time >= time
                            }) {
                            break
                        }
                    }
                    scrollPosition++
                }

                //滚动
                smoothScroller.targetPosition = scrollPosition
                linearLayoutManager.startSmoothScroll(smoothScroller)
            }

        } else {
            if (knowledgeAdapter != null) {
                // Uses the same key scheme as the node key in handleListDataChange, with a
                // different suffix. A stored value of 0 means no scroll at all.
                val loginKey = (BaseAppKeyService.getPassPortID()).toString() + courseId + "expandTaskID"

                //初始化位置
                val spUtil = BaseQZSharedPreUtil.getInstance(this)
                val expandTaskID: Int = spUtil.getIntValue(loginKey)

                if (expandTaskID != 0) {
                    var scrollPosition = 0
                    // Scrolls to the first KnowledgeTaskNodeBean whose tasks contain the stored
                    // task_id. Rows of other types still count toward the position.
                    for (multiItemEntity in knowledgeAdapter!!.data) {
                        if (multiItemEntity is KnowledgeTaskNodeBean) {
                            val resourceList = multiItemEntity.tasks
                            if (resourceList.isNullOrEmpty()
                                    .not() && resourceList!!.any { it.task_id == expandTaskID }
                            ) {
                                break
                            }
                        }
                        scrollPosition++
                    }
                    //滚动
                    smoothScroller.targetPosition = scrollPosition
                    linearLayoutManager.startSmoothScroll(smoothScroller)
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        //返回
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        //下载
        findViewById<ImageView>(R.id.ivDownload).clickWithTrigger {
            val urlAnalysisUtility = UrlAnalysisUtility()
            // Builds an action URL from courseId, the current showType and the title. The title is
            // passed through Uri.encode so spaces and symbols stay inside one query value.
            // UrlAnalysisUtility then handles the URL.
            val urlString = String.format(
                "qz_dxs://?action=gotoCurriculumDownload&courseId=%1\$s&showType=%2\$s&courseTitle=%3\$s",
                courseId, showType, Uri.encode(title)
            )
            urlAnalysisUtility.analysisUrl(this, urlString)
        }
        //联系客服
        findViewById<LinearLayout>(R.id.llTeacher).clickWithTrigger {
            // courseId is used as the goods id, and scene and wx_mini_path stay empty.
            getGoodsContract(courseId)
        }
        //刷新
        findViewById<TextView>(R.id.tvRefresh).clickWithTrigger {
            // Repeats the fetch from initData. The observers are already registered, so results
            // flow back through showModel and dismissDialog.
            if (QZCommonUtils.isNetworkConnected(this)) {
                //显示加载
                loadingPopupWindow?.showPopupWindow()

                //获取课程信息
                curriculumViewModel.getCurriculumData(courseId)

            } else {
                ToastUtil.getInstance()
                    .showShortToastCenter(BaseApplication.getAppContext(), "请检查网络状态")
            }
        }
        //按时间／知识点 选择菜单
        findViewById<TextView>(R.id.tvType).clickWithTrigger {
            // Created on first tap with this activity as its callback, so a choice comes back
            // through itemClickCallback as the new showType.
            if (popupWindow == null) {
                popupWindow = CurriculumTypePopupWindow(this)
                popupWindow?.setItemClickCallback(this)
            }
            popupWindow?.showType(
                showType,
                findViewById<TextView>(R.id.tvType)
            )
        }

        /**
         * 目录
         */
        findViewById<ImageView>(R.id.ivTableOfContents).clickWithTrigger {
            if (indexScrollCallback == null) {
                indexScrollCallback = object : ItemClickCallback {
                    override fun itemClickCallback(position: Int) {
                        //目录条目点击
                        var scrollPosition = 0
                        // In time mode the received id is a stage id. This pass searches only rows
                        // already present in the list, and the fallback expands the group that
                        // holds the stage.
                        if (showType == 1) {
                            //课节id
                            stageId = position

                            //关闭dialog
                            timeDialogFragment?.dismiss()

                            val list = timeAdapter?.data
                            if (list.isNullOrEmpty().not()) {

                                //优先定位被点击的阶段
                                var found = false
                                // This pass looks only at rows already in the list and takes the
                                // first StageBean whose stage_id matches stageId. The expand search
                                // below runs only when none is found.
                                for ((position, multiItemEntity) in list!!.withIndex()) {
                                    if (multiItemEntity is StageBean && stageId == multiItemEntity.stage_id) {
                                        scrollPosition = position
                                        found = true
                                        break
                                    }
                                }

                                if (!found) {
                                    //timeAdapter遍历循环展开
                                    var anchor = -1
                                    // Starts at list.size and keeps that value if no group holds
                                    // the id.
                                    scrollPosition = list.size

                                    for ((position, multiItemEntity) in list.withIndex()) {
                                        if (multiItemEntity is TimeScheduleBean) {
                                            val stages = multiItemEntity.stages
                                            if (stages.isNullOrEmpty().not()) {
                                                //遍历stages，判断有无被点击的阶段
                                                for ((nodePosition, js) in stages!!.withIndex()) {
                                                    if (stageId == js.stage_id) {
                                                        anchor = position
                                                        // The target row is computed as if the group's
                                                        // stages sit directly after it, in order, once it is
                                                        // expanded. For a group at row 3 and a stage at
                                                        // index 2 in its stages, the target is row 6.
                                                        scrollPosition = anchor + nodePosition + 1
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                        if (anchor > -1) {
                                            break
                                        }
                                    }

                                    //展开所在条目，以便准确滚动到指定位置
                                    if (anchor > -1) {
                                        // The group is expanded before the scroll below, so the
                                        // computed row exists when scrolling starts.
                                        timeAdapter?.expand(anchor)
                                    }
                                }
                            }
                        } else if (showType == 2) {
                            //课节id
                            nodeId = position

                            //关闭dialog
                            knowledgeDialogFragment?.dismiss()

                            val list = knowledgeAdapter?.data
                            if (list.isNullOrEmpty().not()) {

                                //优先判断当前显示列表
                                var found = false
                                // Knowledge mode follows the same two passes. Rows already present
                                // are matched on KnowledgeTaskNodeBean.node_id first, and
                                // KnowledgeNodeBean groups are searched only as a fallback.
                                for ((position, multiItemEntity) in list!!.withIndex()) {
                                    if (multiItemEntity is KnowledgeTaskNodeBean && nodeId == multiItemEntity.node_id) {
                                        scrollPosition = position
                                        found = true
                                        break
                                    }
                                }

                                if (!found) {
                                    //knowledgeAdapter遍历循环展开
                                    var anchor = -1
                                    scrollPosition = list.size

                                    for ((position, multiItemEntity) in list.withIndex()) {
                                        if (multiItemEntity is KnowledgeNodeBean) {
                                            val nodes = multiItemEntity.nodes
                                            if (nodes.isNullOrEmpty().not()) {
                                                //遍历nodes，判断有无被点击的节点
                                                for ((nodePosition, js) in nodes!!.withIndex()) {
                                                    if (nodeId == js.node_id) {
                                                        anchor = position
                                                        // Same arithmetic as the time branch. A group at row
                                                        // 0 with the node at index 0 gives row 1.
                                                        scrollPosition = anchor + nodePosition + 1
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                        if (anchor > -1) {
                                            break
                                        }
                                    }
                                    //展开所在条目，以便准确滚动到指定位置
                                    if (anchor > -1) {
                                        // After either branch, rvContent.smoothScrollToPosition is
                                        // used, which is the RecyclerView's own smooth scroll
                                        // rather than the snap-to-start smoothScroller.
                                        knowledgeAdapter?.expand(anchor)
                                    }
                                }
                            }
                        }
                        //滚动
                        findViewById<RecyclerView>(R.id.rvContent).smoothScrollToPosition(
                            scrollPosition
                        )
                    }
                }
            }

            //显示目录
            if (showType == 1) {
                // The dialog opens only when the parsed contents list is non-empty. The list
                // passed to newInstance is the one from the first opening.
                val list = curriculumViewModel.handleParseTimeScheduleList()

                if (list.isNullOrEmpty().not()) {
                    if (timeDialogFragment == null) {
                        timeDialogFragment =
                            TimeTableOfContentsDialogFragment.newInstance(title, list)
                        // The callback is attached only when the fragment is first created, and
                        // the same object serves the knowledge dialog.
                        timeDialogFragment!!.setItemClickCallback(indexScrollCallback)
                    }
                    // The isAdded check stops a quick second tap from showing the same fragment
                    // twice. The current stage id is refreshed on each opening.
                    if (timeDialogFragment!!.isAdded.not()) {
                        timeDialogFragment!!.setCurrentStageId(stageId)
                        timeDialogFragment!!.show(
                            supportFragmentManager,
                            "TimeTableOfContentsDialogFragment"
                        )
                    }
                }
            } else if (showType == 2) {
                val list = curriculumViewModel.handleParseKnowledgeScheduleList()

                if (list.isNullOrEmpty().not()) {
                    if (knowledgeDialogFragment == null) {
                        knowledgeDialogFragment =
                            KnowledgeTableOfContentsDialogFragment.newInstance(title, list)
                        knowledgeDialogFragment!!.setItemClickCallback(indexScrollCallback)
                    }
                    if (knowledgeDialogFragment!!.isAdded.not()) {
                        // The knowledge dialog receives nodeId through the same setter name that
                        // the time dialog uses for stageId.
                        knowledgeDialogFragment!!.setCurrentStageId(nodeId)
                        knowledgeDialogFragment!!.show(
                            supportFragmentManager,
                            "KnowledgeTableOfContentsDialogFragment"
                        )
                    }
                }
            }
        }

        //课程名称
        findViewById<TextView>(R.id.tvTitle).text = title

        //上方Icon
        findViewById<ClickTouchRecyclerView>(R.id.rvTopContent).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        // Fixed size lets the horizontal strips skip remeasuring when their adapters change.
        findViewById<ClickTouchRecyclerView>(R.id.rvTopContent).setHasFixedSize(true)

        //知识点类型名称
        findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL, false
            )
        findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).setHasFixedSize(true)

        //数据列表
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvContent).setHasFixedSize(true)

        //平滑滚动
        smoothScroller = object : LinearSmoothScroller(this) {
            // SNAP_TO_START aligns the target row's top edge with the list's top instead of
            // scrolling just far enough to show it.
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        findViewById<RecyclerView>(R.id.rvContent).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    //空闲\停止
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Dragging plays the animation, which slides the contents button to
                        // -translateOffset, and idle reverses it back. Settling does nothing, so a
                        // fling keeps the button moved until the list stops.
                        animation?.reverse()
                    }
                    //滑动
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        animation?.start()
                    }
                    //自动滚动开始
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    // The first visible row drives the shared ids. In knowledge mode the sticky
                    // tip appears once that row's index is above 1.
                    val index = manager.findFirstVisibleItemPosition()
                    var list: List<MultiItemEntity>? = null
                    if (showType == 2) {
                        if (index > 1) {
                            findViewById<TextView>(R.id.tvKnowledgeTip).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tvKnowledgeTip).visibility = View.GONE
                        }
                        try {
                            list = knowledgeAdapter?.data
                            if (list.isNullOrEmpty().not() && index < list!!.size) {
                                val multiItem = list[index]
                                if (multiItem is KnowledgeTaskNodeBean) {
                                    nodeId = multiItem.node_id
                                }
                                // Walks back from the first visible row to the nearest
                                // KnowledgeBean header. It selects that header's type in the tag
                                // strip and shows its knowledge_name in the sticky tip.
                                for (position in index downTo 0) {
                                    val knowledgeBean = list[position]
                                    if (knowledgeBean is KnowledgeBean) {
                                        typeAdapter?.setSelectedTypeName(knowledgeBean.type_name)
                                        findViewById<TextView>(
                                            R.id.tvKnowledgeTip
                                        ).text = "${knowledgeBean.knowledge_name}"
                                        break
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else {
                        // In time mode only a StageBean row at the top updates stageId. Other row
                        // types leave the last value in place.
                        list = timeAdapter?.data
                        if (list.isNullOrEmpty().not() && index < list!!.size) {
                            val multiItem = list[index]
                            if (multiItem is StageBean) {
                                stageId = multiItem.stage_id
                            }
                        }
                    }
                }
            }
        })

        // Created after the scroll listener is attached. The listener uses safe calls, so scroll
        // events before this point do nothing.
        animation = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.ivTableOfContents),
            "translationX", -translateOffset
        )
    }

    /**
     * 按时间/按知识点
     */
    override fun itemClickCallback(position: Int) {
        //展示类型发生变化
        if (position != showType) {
            // The popup position is the showType it selected. Picking the current type does
            // nothing, and picking the other type rebuilds the list.
            showType = position
            //切换列表
            handleListDataChange()
        }
    }

    /**
     * 顶部类型滑动到指定位置
     */
    override fun typeNameChangeListener(typeName: String) {
        // Snap-scrolls to the first KnowledgeBean row whose type_name equals the tapped name. With
        // no match, or no knowledge adapter, nothing scrolls.
        try {
            val list = knowledgeAdapter?.data
            if (list.isNullOrEmpty().not()) {
                for (index in list!!.indices) {
                    val knowledgeBean = list[index]
                    if (knowledgeBean is KnowledgeBean) {
                        if (knowledgeBean.type_name == typeName) {
                            smoothScroller.targetPosition = index
                            linearLayoutManager.startSmoothScroll(smoothScroller)
                            break
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns a fresh view on each call, because each new adapter takes ownership of its empty
     * view. It is inflated with no parent.
     */
    private fun getAdapterEmptyView(): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.layout_adapter_empty_view, null, false)
    }

    /**
     * 获取联系方式并跳转客服
     */
    private fun getGoodsContract(
        goodsId: String,
        scene: String = "",
        wx_mini_path: String = ""
    ) {
        // With a null crm, or any apply_type other than 7 or 9, nothing happens. Type 7 opens a
        // ConnectDialog with the response, or does nothing if one is already showing. Type 9 opens
        // the contract's wechat_url through ArouterTurn, or shows a toast when the URL is empty.
        CurriculumKotlinSyncDataHelper.instance
            .getGoodsContract(goodsId, scene, wx_mini_path, object : ResponseStatus<GoodsContractResponse> {
                override fun onSuccess(result: String, data: GoodsContractResponse) {
                    //合同信息
                    if (data.crm != null) {
                        when {
                            data.crm!!.apply_type == 7 -> {
                                if (dialog?.isShowing == true) {

                                } else {
                                    dialog = ConnectDialog(
                                        this@CurriculumActivity,
                                        data
                                    )
                                    dialog!!.show()
                                }
                            }
                            data.crm!!.apply_type == 9 -> {
                                if (data.contract != null) {
                                    val bean = data.contract!!
                                    if (TextUtils.isEmpty(bean.wechat_url)) {
                                        ToastUtil.getInstance()
                                            .showTextToast(
                                                this@CurriculumActivity,
                                                "跳转微信客服失败，请稍后重试"
                                            )
                                    } else {
                                        ArouterTurn.gotoQzWebViewActivity(this@CurriculumActivity, bean.wechat_url)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(errorInfo: String) {
                    // Failures only show errorInfo as a toast, and no dialog or navigation
                    // follows.
                    ToastUtil.getInstance().showLongToastCenter(this@CurriculumActivity, errorInfo)
                }
            })
    }

    override fun onResume() {
        MethodAgent.ActivityManager(this, 2)
        super.onResume()
    }

    override fun onStart() {
        MethodAgent.ActivityManager(this, 1)
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        MethodAgent.ActivityManager(this, 3)
        super.onWindowFocusChanged(hasFocus)
    }
}
