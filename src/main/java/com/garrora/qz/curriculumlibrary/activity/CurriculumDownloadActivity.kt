/*
 * Shows one course's lessons as a selectable list, using either a time-schedule layout or a
 * knowledge-point layout chosen by the "showType" extra, and lets the user queue the selected
 * lessons' videos for download. The ViewModel loads the course by id. Each emission of its
 * showModel runs handleListDataChange, which flattens the nested beans into flat lists once, marks
 * each item from the download manager's map of queued files, and builds a fresh adapter. Selection
 * callbacks and the select-all button recount the selected items that are not yet queued, and the
 * download button turns them into DownloadFileInformation entries handed to DownloadVideoManager.
 * The activity is itself the DownloadStatusCallback: it is re-registered on each resume and after
 * each completion, and it writes progress into the same bean objects the adapters display.
 */
package com.garrora.qz.curriculumlibrary.activity

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.torlevo.download.DownloadStatusCallback
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeExpendAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeTypeAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumTimeAdapter
import com.garrora.qz.curriculumlibrary.bean.KnowledgeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeNodeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeTaskNodeBean
import com.garrora.qz.curriculumlibrary.bean.NodeBean
import com.garrora.qz.curriculumlibrary.bean.StageBean
import com.garrora.qz.curriculumlibrary.bean.TaskBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.download.DownloadVideoManager
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility
import com.garrora.qz.curriculumlibrary.viewModel.CurriculumDownloadViewModel
import com.elbevio.basedatasupport.asm.MethodAgent
import kotlinx.android.synthetic.main.activity_curriculum_download.*

/**
 * 课程列表（下载）
 */

class CurriculumDownloadActivity : AppCompatActivity(), DownloadStatusCallback, CurriculumKnowledgeTypeAdapter.TypeNameChangeListener {
    // Size in megabytes of the file named by the most recent progress report, taken from its byte
    // total: 52428800 bytes gives 50.0. downloadComplete copies this value into whichever item
    // finishes.
    var fileSize = 0F

    private lateinit var curriculumViewModel: CurriculumDownloadViewModel //viewModel
    private lateinit var smoothScroller: LinearSmoothScroller //recyclerview平滑滚动
    private lateinit var linearLayoutManager: LinearLayoutManager
    // Always this activity. It is kept as a field so the same reference reaches the download
    // manager when tasks are added, on resume and after each completion.
    private lateinit var statusCallback: DownloadStatusCallback
    // Created anew on every list refresh and null until the first time-mode refresh, so calls on
    // it use safe access.
    private var timeAdapter: CurriculumTimeAdapter? = null //各阶段adapter
    private var knowledgeAdapter: CurriculumKnowledgeExpendAdapter? = null
    private var typeAdapter: CurriculumKnowledgeTypeAdapter? = null //课程类型

    // Parsed from the intent. Any value other than 1 selects knowledge mode and is rewritten to 2
    // by handleListDataChange, so the scroll listener and showDownloadCount, which test for 2,
    // match.
    private var showType = 1 //1：时节课  2：知识点
    private var courseId = ""
    private var courseTitle = ""

    // These flat lists hold the same bean objects as the ViewModel's nested lists, so flags set
    // here show in the adapters. They are filled only while empty, so later refreshes keep earlier
    // download state instead of adding duplicates.
    private val knowledgeBeanList = ArrayList<KnowledgeBean>() //知识点类型
    private val timeScheduleBeanList = ArrayList<TimeScheduleBean>()
    private val timeNodeBeanList = ArrayList<NodeBean>()//各时间阶段类型
    private val taskBeanList = ArrayList<TaskBean>()
    private val nodeBeanList = ArrayList<KnowledgeNodeBean>()

    // Maps a video id to the item that owns it. The first progress report for an id fills the
    // entry so later reports skip the list search, and the entry is dropped when that download
    // completes.
    private val downloadingTimeMap = HashMap<String, NodeBean>(4) //正在下载的课程
    private val downloadingKnowledgeMap = HashMap<String, TaskBean>(4)


    // initView sets rvContent's layout manager and the click handlers before initData starts
    // loading, so data that arrives later lands in a configured list.
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodAgent.ActivityManager(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curriculum_download)
        curriculumViewModel =
            ViewModelProvider(this).get(CurriculumDownloadViewModel::class.java) //初始化viewModel
        statusCallback = this
        initView()
        initData()
    }

    // Registering the callback here routes progress to this screen again after another screen has
    // taken it. On the first resume isFirstInit is still true, so showDownloadCount only updates
    // the top bar and leaves per-item binding to handleListDataChange.
    override fun onResume() {
        MethodAgent.ActivityManager(this, 2)
        super.onResume()
        DownloadVideoManager.getInstance().updateDownloadCallbackStatus(statusCallback) //更新回调
        showDownloadCount()
        isFirstInit = false
    }


    // True until the end of the first onResume; while it is true, showDownloadCount does not
    // rebind item statuses.
    private var isFirstInit = true

    // Missing extras fall back to showType 1, course id "0" and the literal title "courseTitle".
    // The observer runs handleListDataChange on every emission, and each run replaces the adapter.
    private fun initData() {
        showType =
            StringUtils.getInstance().parseString2Int(intent.getStringExtra("showType") ?: "1")
        courseId = intent.getStringExtra("courseId") ?: "0"
        courseTitle = intent.getStringExtra("courseTitle") ?: "courseTitle"
        // Starts the load for courseId; rows appear only after showModel emits.
        curriculumViewModel.getCurriculumData(courseId)
        curriculumViewModel.showModel.observe(this) {  //从界面 ViewModel 中获取列表数据
            handleListDataChange()
        }
    }

    /**
     * 处理显示数据
     */
    private fun handleListDataChange() {
        // Each refresh starts with nothing selected, so the bottom bar is reset before the lists
        // are rebuilt.
        isSelectedAll = false
        selectedCount = 0
        updateBottomSelectedStatus()
        // Keyed by video id; both a plain video_id and each replay id are looked up in it.
        val downloadMap =
            DownloadVideoManager.getInstance().getDownloadMapByCourseId(courseId) //查询已经添加到下载队列的课程 HashMap
        if (showType == 1) {
            rvKnowledgeType.visibility = View.GONE
            if (curriculumViewModel.timeScheduleList != null) {
                // On the first load, schedules, their stages and the stages' nodes are flattened
                // into timeNodeBeanList, and each node's download state is marked. Later loads
                // reuse the flattened beans and only clear their selection.
                if (timeScheduleBeanList.isEmpty()) {
                    for (timeSchedule in curriculumViewModel.timeScheduleList!!) {
                        timeSchedule.stages?.let { stages ->
                            for (stage in stages) {
                                stage.nodes?.let { nodes ->
                                    for (node in nodes) {
                                        timeNodeBeanList.add(node)
                                        // Status has to be bound here because the selection counts
                                        // skip items whose downloadInformation is set.
                                        bindNodeDownloadStatus(node, downloadMap)
                                    }
                                }
                            }
                        }
                        timeScheduleBeanList.add(timeSchedule)
                    }
                } else {
                    resetTimeSelectedStatus()
                }
                // A new adapter replaces the old one on each refresh and takes its rows from
                // handleTimeExpendData.
                val dataList = curriculumViewModel.handleTimeExpendData()
                timeAdapter = CurriculumTimeAdapter(this, courseId, dataList, true)
                // Recounts from scratch on each item click. Nodes that already carry
                // downloadInformation are left out of both the count and the all-selected test.
                // Example: three nodes, one already queued and two selected, give selectedCount 2
                // and isSelectedAll true. Once any unqueued node is unselected, isSelectedAll
                // stays false for the rest of the loop.
                timeAdapter!!.selectedStatusCallback = (object : ItemClickCallback {
                    override fun itemClickCallback(position: Int) {
                        isSelectedAll = true
                        selectedCount = 0
                        for (node in timeNodeBeanList) {
                            if (node.is_selected && node.downloadInformation == null) {
                                selectedCount += 1
                            }
                            if (isSelectedAll && node.downloadInformation == null) { //判断是否全选,排除下载完成的课程选中状态
                                isSelectedAll = node.is_selected
                            }
                        }
                        updateBottomSelectedStatus()
                    }
                })
                rvContent.adapter = timeAdapter
                // The adapter shows this view when its data list is empty.
                timeAdapter?.setEmptyView(getAdapterEmptyView())
                listShowEmptyView(dataList)
            } else {
                // With no schedule list only a toast is shown; the adapter is not replaced.
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "数据异常请稍后重试")
            }

        } else {  //知识点模式
            // Normalizes any non-1 value so later checks for 2 hold.
            showType = 2
            if (curriculumViewModel.knowledgeScheduleList != null) {
                // The horizontal type tabs appear only with two or more knowledge schedules. With
                // one, no tab adapter is created on this refresh.
                if (curriculumViewModel.knowledgeScheduleList!!.size > 1) {
                    rvKnowledgeType.visibility = View.VISIBLE
                    typeAdapter = CurriculumKnowledgeTypeAdapter(
                        this,
                        R.layout.adapter_curriculum_knowledge_type,
                        curriculumViewModel.knowledgeScheduleList!!
                    )
                    rvKnowledgeType.adapter = typeAdapter
                    typeAdapter!!.typeNameChangeListener = this
                } else {
                    rvKnowledgeType.visibility = View.GONE
                }

                // On the first load, each schedule's type_name is copied onto its KnowledgeBeans
                // so list rows can be matched to tabs. Every task three levels down goes into
                // taskBeanList, and each second-level node goes into nodeBeanList for select-all.
                if (knowledgeBeanList.isEmpty()) {
                    for (knowledgeSchedule in curriculumViewModel.knowledgeScheduleList!!) {
                        val knowledgeTypeName = knowledgeSchedule.type_name
                        knowledgeSchedule.knowledge?.let { knowledge ->
                            for (bean in knowledge) {
                                bean.type_name = knowledgeTypeName
                                knowledgeBeanList.add(bean)
                                bean.nodes?.let { nodes ->
                                    for (node2 in nodes) {
                                        node2.nodes?.let { innerNodes ->
                                            for (node in innerNodes) {
                                                node.tasks?.let { tasks ->
                                                    for (task in tasks) {
                                                        taskBeanList.add(task)
                                                        // Bound before any selection so queued tasks are
                                                        // excluded from the counts.
                                                        bindTaskDownloadStatus(task, downloadMap)
                                                    }
                                                }
                                            }
                                        }
                                        nodeBeanList.add(node2)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    resetKnowledgeSelectedStatus()
                }
                // Follows the same flow as time mode, with tasks in place of nodes.
                val dataList = curriculumViewModel.handleKnowledgeExpendData()
                knowledgeAdapter = CurriculumKnowledgeExpendAdapter(this, courseId, dataList, true)
                // Same recount as in time mode, over taskBeanList: queued tasks count neither
                // toward selectedCount nor against isSelectedAll.
                knowledgeAdapter!!.selectedStatusCallback = (object : ItemClickCallback {
                    override fun itemClickCallback(position: Int) {
                        isSelectedAll = true
                        selectedCount = 0
                        for (task in taskBeanList) {
                            if (task.is_selected && task.downloadInformation == null) {
                                selectedCount += 1
                            }
                            if (isSelectedAll && task.downloadInformation == null) { //判断是否全选,排除下载完成的课程选中状态
                                isSelectedAll = task.is_selected
                            }
                        }
                        updateBottomSelectedStatus()
                    }

                })
                rvContent.adapter = knowledgeAdapter
                listShowEmptyView(dataList)
            } else {
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "数据异常请稍后重试")
            }
        }
    }

    /**
     * 判断是否显示空界面
     */
    private fun listShowEmptyView(dataList: ArrayList<MultiItemEntity>) {
        // With no rows, the manage button and the bottom bar are hidden, since there is nothing to
        // select or manage.
        if (dataList.isEmpty()) {
            tvManager.visibility = View.GONE
            rlBottomEdit.visibility = View.GONE
        } else {
            tvManager.visibility = View.VISIBLE
            rlBottomEdit.visibility = View.VISIBLE
        }
    }

    /**
     * 判断全选状态与选中个数
     */
    private var isSelectedAll = false
    // Number of selected items not yet queued; the download button acts only when it is above
    // zero.
    private var selectedCount = 0
    // tvDelete acts as the download button here. With selectedCount 3 it reads "下载 (3)" and takes
    // one background drawable; with 0 it reads "下载" and takes the other.
    private fun updateBottomSelectedStatus() {
        if (isSelectedAll) {
            ivSelectedAll.setImageResource(R.mipmap.icon_download_selected)
        } else {
            ivSelectedAll.setImageResource(R.mipmap.icon_download_unselected)
        }
        if (selectedCount > 0) {
            tvDelete.text = "下载 ($selectedCount)"
            tvDelete.setBackgroundResource(R.drawable.shape_corners_20_ff15cfdc)
        } else {
            tvDelete.text = "下载"
            tvDelete.setBackgroundResource(R.drawable.shape_corners_20_ffadecf1)
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        ivBack.clickWithTrigger {
            finish()
        }
        // The title is percent-encoded so that spaces or "&" in it cannot break the query string
        // handed to UrlAnalysisUtility.
        tvManager.clickWithTrigger { //进入已下载，管理
            val analysisUtility = UrlAnalysisUtility()
            val url = String.format(
                "qz_dxs://?action=gotoCurriculumDownloadCompleteActivity&courseId=%s&title=%s",
                courseId, Uri.encode(courseTitle)
            )
            analysisUtility.analysisUrl(this@CurriculumDownloadActivity, url)
        }
        rlDownloadingTip.clickWithTrigger { //进入正在下载界面
            val analysisUtility = UrlAnalysisUtility()
            val url = "qz_dxs://?action=gotoCourseDownloadingFile"
            analysisUtility.analysisUrl(this@CurriculumDownloadActivity, url)
        }

        linearLayoutManager = LinearLayoutManager(this)
        rvContent.layoutManager = linearLayoutManager
        // Used by typeNameChangeListener. Snapping to start puts the chosen header at the top of
        // the list rather than just scrolling it into view.
        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START // 设置取值，确保滚动后tab显示在顶部
            }
        }

        rvKnowledgeType.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tvTitle.text = "下载课程"
        // In knowledge mode the tab follows the list: when the first visible row is a
        // KnowledgeBean header, its type_name is highlighted. Other rows leave the tab unchanged,
        // and exceptions from the lookup are only printed.
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (showType == 2) {  //列表滑动改变头部知识点
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisible = layoutManager.findFirstVisibleItemPosition()
                        //调用更新数据
                        try {
                            val dataList = knowledgeAdapter?.data
                            if (!dataList.isNullOrEmpty() && firstVisible < dataList.size) {
                                val data = dataList[firstVisible]
                                if (data is KnowledgeBean) {
                                    // typeAdapter is null when no tabs were created, so this call
                                    // does nothing then.
                                    typeAdapter?.setSelectedTypeName(data.type_name)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                }
            }
        })
        //底部区域全选
        llSelectedAll.clickWithTrigger {
            // Toggles the flag, then sets every item and every parent to the new value, but counts
            // only items without downloadInformation. Example: five nodes with two already queued
            // give selectedCount 3 when selecting all and 0 when clearing.
            isSelectedAll = !isSelectedAll
            selectedCount = 0
            if (showType == 1) {
                for (node in timeNodeBeanList) {
                    node.is_selected = isSelectedAll
                    if (node.is_selected && node.downloadInformation == null) {
                        selectedCount += 1
                    }
                }
                for (schedule in timeScheduleBeanList) {
                    schedule.is_selected = isSelectedAll
                }
                // The flags were changed on beans the adapter displays, so the whole list is
                // redrawn.
                timeAdapter?.notifyDataSetChanged()
            } else {
                for (task in taskBeanList) {
                    task.is_selected = isSelectedAll
                    if (task.is_selected && task.downloadInformation == null) {
                        selectedCount += 1
                    }
                }
                for (node in nodeBeanList) {
                    node.is_selected = isSelectedAll
                }
                knowledgeAdapter?.notifyDataSetChanged()
            }
            updateBottomSelectedStatus()
        }
        //点击下载按钮
        tvDelete.clickWithTrigger {
            // Queues only selected items that are not yet queued. An item with a video_id gets one
            // DownloadFileInformation. An item without one, but with expand.video_type 1 and
            // replay ids, gets one per replay id, and its downloadInformation ends up holding the
            // last of them. Afterwards the selection is cleared and the top bar count is
            // refreshed.
            if (selectedCount > 0) {
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "已添加到下载列表")
                if (showType == 1) {
                    for (node in timeNodeBeanList) {
                        if (node.is_selected && node.downloadInformation == null) {
                            // Status 0 is written first because the bean below reads its status
                            // argument from this field.
                            node.download_status = 0
                            if (node.video_id.isNullOrEmpty()) { //未上传视频，看是否是资料
                                node.expand?.let { expand ->
                                    if (expand.video_type == 1 && !expand.replay_ids.isNullOrEmpty()) { //资料类型
                                        for (videoId in expand.replay_ids!!) {
                                            val downloadBean = DownloadFileInformation(videoId, node.download_status, 0, courseTitle,
                                                courseId, node.task_id, node.task_name, node.task_type, node.class_id, 0F)
                                            DownloadVideoManager.getInstance().addDownloadTask(downloadBean, statusCallback)
                                            node.downloadInformation = downloadBean
                                        }
                                    }
                                }
                            } else { //普通上传的视频
                                val downloadBean = DownloadFileInformation(node.video_id, node.download_status, 0, courseTitle,
                                    courseId, node.task_id, node.task_name, node.task_type, node.class_id, 0F)
                                DownloadVideoManager.getInstance().addDownloadTask(downloadBean, statusCallback)
                                node.downloadInformation = downloadBean
                            }
                        }
                    }
                    resetTimeSelectedStatus()
                    timeAdapter?.notifyDataSetChanged()

                } else {
                    for (task in taskBeanList) {
                        if (task.is_selected && task.downloadInformation == null) {
                            task.download_status = 0
                            if (task.video_id.isNullOrEmpty()) { //未上传视频，看是否是资料
                                task.expand?.let { expand ->
                                    if (expand.video_type == 1 && !expand.replay_ids.isNullOrEmpty()) { //资料类型
                                        for (videoId in expand.replay_ids!!) {
                                            val downloadBean = DownloadFileInformation(videoId, task.download_status, 0, courseTitle,
                                                courseId, task.task_id, task.task_name, task.task_type, task.class_id, 0F)
                                            DownloadVideoManager.getInstance().addDownloadTask(downloadBean, statusCallback)
                                            task.downloadInformation = downloadBean
                                        }
                                    }

                                }
                            } else { //普通上传的视频
                                val downloadBean = DownloadFileInformation(task.video_id, task.download_status, 0, courseTitle,
                                    courseId, task.task_id, task.task_name, task.task_type, task.class_id, 0F)
                                DownloadVideoManager.getInstance().addDownloadTask(downloadBean, statusCallback)
                                task.downloadInformation = downloadBean
                            }
                        }
                    }
                    resetKnowledgeSelectedStatus()
                    knowledgeAdapter?.notifyDataSetChanged()
                }
                isSelectedAll = false
                selectedCount = 0
                updateBottomSelectedStatus()
                // The new tasks raise the manager's downloading count, so the top bar now shows
                // them.
                showDownloadCount()
            }
        }
    }

    /**
     * 显示下载个数
     */
    private fun showDownloadCount() {
        // Reads the manager's count of active downloads for the top bar.
        val downloadCount = DownloadVideoManager.getInstance().getDownloadingCount()
        if (downloadCount > 0) { //显示顶部正在下载条
            tvDownloadingCount.text = "正在下载（$downloadCount）"
            rlDownloadingTip.visibility = View.VISIBLE
        } else {
            rlDownloadingTip.visibility = View.GONE
        }
        // After the first resume, only items whose download_status is above -1, meaning ones
        // already seen in the queue, are rebound from the manager's map; items still at -1 are not
        // rechecked here. The loop walks the adapter's rows and takes nodes from StageBean rows
        // and tasks from KnowledgeTaskNodeBean rows.
        if (!isFirstInit) {
            val downloadMap =
                DownloadVideoManager.getInstance().getDownloadMapByCourseId(courseId) //查询已经添加到下载队列的课程 HashMap
            if (showType == 1) {
                if (timeAdapter != null) {
                    for (data in timeAdapter!!.data) {
                        if (data is StageBean) {
                            data.nodes?.let {
                                for (node in it) {
                                    if (node.download_status > -1) {
                                        bindNodeDownloadStatus(node, downloadMap)
                                    }
                                }
                            }
                        }
                    }
                    // Statuses were changed in place, so the whole list is redrawn.
                    timeAdapter?.notifyDataSetChanged()
                }
            } else if (showType == 2) {
                if (knowledgeAdapter != null) {
                    for (task in knowledgeAdapter!!.data) {
                        if (task is KnowledgeTaskNodeBean) {
                            task.tasks?.let {
                                for (knowledgeTask in it) {
                                    if (knowledgeTask.download_status > -1) {
                                        bindTaskDownloadStatus(knowledgeTask, downloadMap)
                                    }
                                }
                            }
                        }
                    }
                    knowledgeAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 绑定下载数据
     */
    private fun bindNodeDownloadStatus(node: NodeBean, allDownloadMap: HashMap<String, DownloadFileInformation>) {
        // For a replay-type node, every replay id must be in the map, and the entry with the
        // lowest downloadStatus represents the node. Example: ids a and b with statuses 3 and 1
        // give status 1 and b's entry. If b is missing, the node gets -1 and no entry, and the
        // loop stops. A plain video is a direct lookup, giving -1 when absent. A node with neither
        // a video_id nor a matching expand keeps its previous values.
        if (node.video_id.isNullOrEmpty()) { //未上传视频，看是否是资料
            node.expand?.let { expand ->
                if (expand.video_type == 1 && !expand.replay_ids.isNullOrEmpty()) { //资料类型
                    var firstDownloadInformation: DownloadFileInformation? = null
                    for (videoId in expand.replay_ids!!) {
                        val downloadInformation = allDownloadMap[videoId]
                        if (downloadInformation != null) {
                            if (firstDownloadInformation != null) {
                                if (downloadInformation.downloadStatus < firstDownloadInformation.downloadStatus) {
                                    node.download_status = downloadInformation.downloadStatus
                                    firstDownloadInformation = downloadInformation
                                }
                            } else {
                                node.download_status = downloadInformation.downloadStatus
                                firstDownloadInformation = downloadInformation
                            }
                            node.downloadInformation = firstDownloadInformation
                        } else {
                            node.download_status = -1
                            node.downloadInformation = null
                            break
                        }
                    }
                }
            }

        } else { //普通上传的视频
            val downloadInformation = allDownloadMap[node.video_id]
            if (downloadInformation != null) {
                node.download_status = downloadInformation.downloadStatus
            } else {
                node.download_status = -1
            }
            // For a plain video, a missing map entry also clears downloadInformation, which lets
            // the item be selected again.
            node.downloadInformation = downloadInformation
        }
    }

    /**
     * 绑定下载数据
     */
    private fun bindTaskDownloadStatus(task: TaskBean, allDownloadMap: HashMap<String, DownloadFileInformation>) {
        if (task.video_id.isNullOrEmpty()) { //未上传视频，看是否是资料
            task.expand?.let { expand ->
                if (expand.video_type == 1 && !expand.replay_ids.isNullOrEmpty()) { //资料类型
                    var firstDownloadInformation: DownloadFileInformation? = null
                    for (videoId in expand.replay_ids!!) {
                        val downloadInformation = allDownloadMap[videoId]
                        if (downloadInformation != null) {
                            if (firstDownloadInformation != null) {
                                if (downloadInformation.downloadStatus < firstDownloadInformation.downloadStatus) {
                                    task.download_status = downloadInformation.downloadStatus
                                    firstDownloadInformation = downloadInformation
                                }
                            } else {
                                task.download_status = downloadInformation.downloadStatus
                                firstDownloadInformation = downloadInformation
                            }
                            task.downloadInformation = firstDownloadInformation
                        } else {
                            task.download_status = -1
                            task.downloadInformation = null
                            break
                        }
                    }
                }
            }

        } else { //普通上传的视频
            val downloadInformation = allDownloadMap[task.video_id]
            if (downloadInformation != null) {
                task.download_status = downloadInformation.downloadStatus
            } else {
                task.download_status = -1
            }
            task.downloadInformation = downloadInformation
        }
    }

    /**
     * 重置知识点选中状态
     */
    private fun resetKnowledgeSelectedStatus() {
        // Clears the tasks and their parent nodes, so no parent checkbox stays set after a
        // download or a refresh.
        for (task in taskBeanList) {
            task.is_selected = false
        }
        for (node in nodeBeanList) {
            node.is_selected = false
        }
    }

    /**
     * 重置时间表选中状态
     */
    private fun resetTimeSelectedStatus() {
        // Clears the schedules as well as the nodes, matching what select-all sets.
        for (schedule in timeScheduleBeanList) {
            schedule.is_selected = false
        }
        for (node in timeNodeBeanList) {
            node.is_selected = false
        }
    }


    private fun getAdapterEmptyView(): View {
        // Inflated without a parent, so the layout params of the XML root are not applied at this
        // point.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_adapter_empty_view, null)
        return emptyView
    }

    // Called when a type tab is chosen. It scrolls rvContent to the first KnowledgeBean row with
    // that type_name, using the SNAP_TO_START scroller so the header lands at the top. If no row
    // matches, nothing scrolls.
    override fun typeNameChangeListener(typeName: String) { //头部标题滑动
        try {
            val dataList = knowledgeAdapter?.data
            if (!dataList.isNullOrEmpty()) {
                for (i in 0 until dataList.size) {
                    val data = dataList[i]
                    if (data is KnowledgeBean) {
                        if (data.type_name == typeName) {
                            smoothScroller.targetPosition = i //设置要滚动到的位置
                            linearLayoutManager.startSmoothScroll(smoothScroller) //进行平滑滚动
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下载进度回调
     * 返回参数：
     * vid：视频id
     * progress: 当前下载的进度（0-100）
     * current：已下载的大小（字节单位）
     * total：视频的文件总大小（字节单位）
     */
    override fun downloadProgress(vid: String, progress: Int, current: Long, total: Long) {
        // Converts bytes to megabytes; for example, a total of 10485760 gives 10.0.
        this.fileSize = (total / 1024.0 / 1024.0).toFloat()
        // Status 1 is written for every reported download. A video id seen for the first time is
        // found by searching the flat list, matching plain items by video_id and replay-type items
        // by any of their replay ids, and it is then cached so later reports update the item
        // directly. The whole adapter is redrawn on each report.
        if (showType == 1) {
            val downloadingItem = downloadingTimeMap[vid]
            if (downloadingItem == null) {
                timeLoop@ for (item in timeNodeBeanList) {
                    if (item.video_id.isNullOrEmpty()) { //未上传视频，看是否是资料
                        val expand = item.expand
                        if (expand != null && expand.video_type == 1 && !expand.replay_ids.isNullOrEmpty()) { //资料类型
                            for (replayId in expand.replay_ids!!) {
                                if (replayId == vid) {
                                    downloadingTimeMap[vid] = item
                                    item.download_status = 1
                                    // The safe calls mean an item without downloadInformation
                                    // still gets its download_status set to 1.
                                    item.downloadInformation?.fileSize = this.fileSize
                                    item.downloadInformation?.downloadProgress = progress
                                    item.downloadInformation?.downloadStatus = 1
                                    break@timeLoop
                                }
                            }
                        }
                    } else { //普通上传的视频
                        if (item.video_id == vid) {
                            downloadingTimeMap[vid] = item
                            item.download_status = 1
                            item.downloadInformation?.fileSize = this.fileSize
                            item.downloadInformation?.downloadProgress = progress
                            item.downloadInformation?.downloadStatus = 1
                            break
                        }
                    }
                }
            } else { //已经存在下载Map中
                downloadingItem.downloadInformation?.fileSize = this.fileSize
                downloadingItem.downloadInformation?.downloadProgress = progress
                downloadingItem.downloadInformation?.downloadStatus = 1
            }
            timeAdapter?.notifyDataSetChanged()

        } else { //知识点版本
            // Same search and cache as in time mode, over taskBeanList and
            // downloadingKnowledgeMap.
            val downloadingItem = downloadingKnowledgeMap[vid]
            if (downloadingItem == null) {
                taskLoop@ for (item in taskBeanList) {
                    if (item.video_id.isNullOrEmpty()) { //未上传视频，看是否是资料
                        val expand = item.expand
                        if (expand != null && expand.video_type == 1 && !expand.replay_ids.isNullOrEmpty()) { //资料类型
                            for (replayId in expand.replay_ids!!) {
                                if (replayId == vid) {
                                    downloadingKnowledgeMap[vid] = item
                                    item.download_status = 1
                                    item.downloadInformation?.fileSize = this.fileSize
                                    item.downloadInformation?.downloadProgress = progress
                                    item.downloadInformation?.downloadStatus = 1
                                    break@taskLoop
                                }
                            }
                        }
                    } else { //普通上传的视频
                        if (item.video_id == vid) {
                            downloadingKnowledgeMap[vid] = item
                            item.download_status = 1
                            item.downloadInformation?.fileSize = this.fileSize
                            item.downloadInformation?.downloadProgress = progress
                            item.downloadInformation?.downloadStatus = 1
                            break
                        }
                    }

                }
            } else { //已经存在下载Map中
                downloadingItem.downloadInformation?.fileSize = this.fileSize
                downloadingItem.downloadInformation?.downloadProgress = progress
                downloadingItem.downloadInformation?.downloadStatus = 1
            }
            knowledgeAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 下载速度
     */
    override fun downloadSpeed(vid: String, speed: Int) {
    }

    /**
     * 下载完成的回调
     * 返回参数：
     * vid : 已下载完成的视频vid
     */
    override fun downloadComplete(vid: String) {
        // Marks the item finished, with progress 100, status 3 and the last reported size, then
        // drops it from the cache. After that it refreshes the top bar and, after the first
        // resume, the item statuses.
        if (showType == 1) {
            val downloadingItem = downloadingTimeMap[vid]
            if (downloadingItem != null) {
                downloadingItem.downloadInformation?.fileSize = fileSize
                downloadingItem.downloadInformation?.downloadProgress = 100
                downloadingItem.downloadInformation?.downloadStatus = 3
            }
            // With the entry removed, a later report for the same id searches the list again.
            downloadingTimeMap.remove(vid)
            timeAdapter?.notifyDataSetChanged()
        } else {
            val downloadingItem = downloadingKnowledgeMap[vid]
            if (downloadingItem != null) {
                downloadingItem.downloadInformation?.fileSize = fileSize
                downloadingItem.downloadInformation?.downloadProgress = 100
                downloadingItem.downloadInformation?.downloadStatus = 3
            }
            downloadingKnowledgeMap.remove(vid)
            knowledgeAdapter?.notifyDataSetChanged()
        }

        // Re-registers the same callback object with the manager before the counts are read again.
        DownloadVideoManager.getInstance().updateDownloadCallbackStatus(statusCallback) //更新回调，调用回调方法statusChange
        showDownloadCount()
    }

    /**
     * 下载失败的回调
     * 返回参数：
     * vid: 视频vid
     * errorInformation: 错误信息
     */
    override fun downloadError(vid: String, errorInformation: String) {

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
