/*
 * Shows the completed downloads of one course and lets the user select and delete them, grouped
 * either by time (schedule, stage, node) or by knowledge point (type, knowledge, node, node,
 * task). onCreate gets the view model and calls initData, which reads the intent extras, loads the
 * course's completed-download map and asks the view model for curriculum data; each showModel
 * emission then sets showType and runs handleListDataChange. handleListDataChange flattens the
 * view model's nested lists into the activity's flat lists (only while they are empty), builds a
 * fresh adapter and wires a selection callback that recounts selections. initView wires the
 * toolbar and bottom bar, whose edit, select-all and delete actions all work on the flat lists of
 * the current showType. A delete removes entries from allDownloadMap, clears every flat list and
 * reloads through the view model, so the next emission rebuilds the lists.
 */
package com.garrora.qz.curriculumlibrary.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.view.ClickTouchRecyclerView
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeExpendAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumKnowledgeTypeAdapter
import com.garrora.qz.curriculumlibrary.adapter.CurriculumTimeAdapter
import com.garrora.qz.curriculumlibrary.bean.KnowledgeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeNodeBean
import com.garrora.qz.curriculumlibrary.bean.NodeBean
import com.garrora.qz.curriculumlibrary.bean.TaskBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.dialogs.ConfirmCancelDialog
import com.garrora.qz.curriculumlibrary.download.DownloadVideoManager
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback
import com.garrora.qz.curriculumlibrary.viewModel.CurriculumDownloadCompleteViewModel
import com.garrora.qz.curriculumlibrary.windows.CurriculumTypePopupWindow
import com.elbevio.basedatasupport.asm.MethodAgent

/**
 * Values compared with showModel emissions: COMPLETE_EXPEND_TIME gives showType 1 and any other
 * value gives 2. The same constants are written to the view model's currentShowType before a
 * reload.
 */
const val COMPLETE_EXPEND_TIME = "time"
const val COMPLETE_EXPEND_KNOWLEDGE = "knowledge"

/**
 * 课程下载完成版
 */
class CurriculumDownloadCompleteActivity : AppCompatActivity(), ItemClickCallback,
    CurriculumKnowledgeTypeAdapter.TypeNameChangeListener {
    /**
     * Keyed by the video ids that the delete action looks up (video_id, then replay_ids). Entries
     * are removed as files are deleted, and the reduced map is passed back to getCurriculumData.
     */
    lateinit var allDownloadMap: HashMap<String, DownloadFileInformation>
    lateinit var curriculumViewModel: CurriculumDownloadCompleteViewModel
    /**
     * Replaced by a new instance each time the knowledge grouping is shown; the scroll listener
     * and typeNameChangeListener read its data.
     */
    private var knowledgeAdapter: CurriculumKnowledgeExpendAdapter? = null

    //选中全部状态
    private var isSelectedAll = false
    /**
     * Counts selected leaf items in the current grouping whose downloadInformation is null. It
     * sets the delete button label and decides whether tapping delete opens the confirm dialog.
     */
    private var selectedCount: Int = 0
    private var timeAdapter: CurriculumTimeAdapter? = null
    private var typeAdapter: CurriculumKnowledgeTypeAdapter? = null
    /**
     * Created on the first tap on tvType and reused after that.
     */
    private var popupWindow: CurriculumTypePopupWindow? = null

    //知识点列表
    val knowledgeBeanList = arrayListOf<KnowledgeBean>()

    //按时间展开 -- 课程节点
    val timeScheduleBeanList = arrayListOf<TimeScheduleBean>()

    //按时间展开 -- 单元节点
    val timeNodeBeanList = arrayListOf<NodeBean>()

    //按知识点展开 -- 练习资料
    val taskBeanList = arrayListOf<TaskBean>()

    //按知识点展开 -- 知识节点
    private val knowledgeNodeBeanList = arrayListOf<KnowledgeNodeBean>()

    //1:按时间展开  2:按知识点展开
    var showType = 1

    /**
     * initData overwrites this with the "courseId" extra, or "0" when the extra is missing.
     */
    var courseId = ""

    /**
     * Shared by rvContent and typeNameChangeListener, so the smooth scroller set up in initView
     * can be started on the list's own layout manager.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var smoothScroller: LinearSmoothScroller

    /**
     * The view model must exist before initData, because initData calls it at once and registers
     * the showModel observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodAgent.ActivityManager(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curriculum_download_complete)
        curriculumViewModel =
            ViewModelProvider(this)[CurriculumDownloadCompleteViewModel::class.java]
        initData()
        initView()
    }

    /**
     * isAutoChange permits a single automatic switch to the other grouping when the grouping being
     * shown has no items (see listShowEmptyView).
     */
    private var title = ""
    private var isAutoChange = true
    /**
     * Receives the popup's choice. The position is compared directly with showType, so the popup
     * reports 1 or 2. Choosing the mode already shown does nothing.
     */
    override fun itemClickCallback(position: Int) {
        if (position != showType) {
            showType = position
            handleListDataChange()
        }
    }

    private fun initData() {
        // A missing courseId becomes "0" rather than null, so the download lookup and
        // getCurriculumData always get a string.
        courseId = intent.getStringExtra("courseId") ?: "0"
        title = intent.getStringExtra("className") ?: ""
        allDownloadMap =
            DownloadVideoManager.getInstance().getDownloadCompleteMapByCourseId(courseId)
        curriculumViewModel.getCurriculumData(courseId, allDownloadMap)
        // Runs on every emission, including the reload after a delete. tvType, which opens the
        // grouping popup, is shown only when both the knowledge and the time lists are non-empty,
        // because otherwise there is nothing to switch to.
        curriculumViewModel.showModel.observe(this) {
            showType =
                if (it == COMPLETE_EXPEND_TIME) {
                    1
                } else 2
            handleListDataChange()
            if (!curriculumViewModel.knowledgeScheduleList.isNullOrEmpty() && !curriculumViewModel.timeScheduleList.isNullOrEmpty()
            ) {
                findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
            } else
                findViewById<TextView>(R.id.tvType).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the list for the current showType. Selection state and the bottom bar are reset
     * first, because a new adapter is created below and the old selections no longer apply.
     */
    private fun handleListDataChange() {
        isSelectedAll = false
        selectedCount = 0
        updateBottomSelectedStatus()
        if (showType == 1) {
            findViewById<TextView>(R.id.tvType).text = "按时间"
            findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).visibility = View.GONE
            if (curriculumViewModel.timeScheduleList != null) {
                // The flat lists are filled only on the first visit to this mode after a load. A
                // later visit reuses the same bean objects and only clears their is_selected
                // flags.
                if (timeScheduleBeanList.isEmpty()) {
                    curriculumViewModel.timeScheduleList!!.forEach {
                        if (!it.stages.isNullOrEmpty()) {
                            it.stages!!.forEach { stage ->
                                if (!stage.nodes.isNullOrEmpty()) {
                                    stage.nodes!!.forEach { node ->
                                        timeNodeBeanList.add(node)
                                    }
                                }
                            }
                        }
                        // Each schedule goes into timeScheduleBeanList even when it has no stages.
                        // Only nodes nested under stages reach timeNodeBeanList, which holds the
                        // items that are selected, counted and deleted.
                        timeScheduleBeanList.add(it)
                    }
                } else {
                    resetTimeSelectedStatus()
                }
                val list = curriculumViewModel.handleTimeExpendData()
                // The adapter is built with the current isEditMode, so switching modes keeps the
                // edit state the toolbar shows.
                timeAdapter = CurriculumTimeAdapter(this, courseId, list, isEditMode = isEditMode, true)
                timeAdapter?.selectedStatusCallback = (object : ItemClickCallback {
                    // Recomputes both values from scratch on every selection change. isSelectedAll
                    // starts true and, because of the guard, stays false once any node is
                    // unselected. Example: A selected with no downloadInformation, B unselected, C
                    // selected with downloadInformation gives selectedCount 1 and isSelectedAll
                    // false. An empty node list leaves the flag true.
                    override fun itemClickCallback(position: Int) {
                        //判断是否全部选中
                        isSelectedAll = true
                        selectedCount = 0
                        timeNodeBeanList.forEach {
                            if (it.is_selected == true && it.downloadInformation == null) {
                                selectedCount++
                            }

                            if (isSelectedAll
                            )
                                isSelectedAll = it.is_selected == true
                        }
                        updateBottomSelectedStatus()
                    }
                })
                findViewById<RecyclerView>(R.id.rvContent).adapter = timeAdapter
                timeAdapter?.setEmptyView(getAdapterEmptyView())
                // This call may switch showType and run handleListDataChange again when the list
                // is empty.
                listShowEmptyView(list)
            } else {
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "数据异常请稍后重试")
            }
        } else {
            // Any showType other than 1 is treated as 2.
            showType = 2
            findViewById<TextView>(R.id.tvType).text = "按知识点"
            if (curriculumViewModel.knowledgeScheduleList != null) {
                // Type tabs appear only when there are at least two type groups; with one group
                // the horizontal list is hidden.
                if (curriculumViewModel.knowledgeScheduleList!!.size > 1) {
                    findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).visibility = View.VISIBLE
                    typeAdapter = CurriculumKnowledgeTypeAdapter(
                        this,
                        R.layout.adapter_curriculum_knowledge_type,
                        curriculumViewModel.knowledgeScheduleList!!
                    )
                    findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).adapter = typeAdapter
                    typeAdapter?.typeNameChangeListener = this
                } else
                    findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).visibility = View.GONE

                if (knowledgeBeanList.isEmpty()) {
                    curriculumViewModel.knowledgeScheduleList!!.forEach {
                        // The group's type_name is copied onto each KnowledgeBean. The scroll
                        // listener and typeNameChangeListener match tabs to list items by that
                        // field.
                        val type_name = it.type_name
                        if (!it.knowledge.isNullOrEmpty()) {
                            it.knowledge!!.forEach { knowledge ->
                                knowledge.type_name = type_name
                                knowledgeBeanList.add(knowledge)
                                if (!knowledge.nodes.isNullOrEmpty()) {
                                    // Two node levels are walked here: tasks come from the inner
                                    // nodes, but only the outer nodes go into
                                    // knowledgeNodeBeanList. Select-all and reset therefore flag
                                    // the outer nodes and the tasks.
                                    knowledge.nodes!!.forEach { node ->
                                        if (!node.nodes.isNullOrEmpty()) {
                                            node.nodes!!.forEach { task ->
                                                if (!task.tasks.isNullOrEmpty()) {
                                                    task.tasks!!.forEach { item ->
                                                        taskBeanList.add(item)
                                                    }
                                                }
                                            }
                                        }
                                        knowledgeNodeBeanList.add(node)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    resetKnowledgeSelectedStatus()
                }
                val list = curriculumViewModel.handleKnowledgeExpendData()
                knowledgeAdapter =
                    CurriculumKnowledgeExpendAdapter(this, courseId, list, isEditMode = isEditMode, true)
                knowledgeAdapter?.selectedStatusCallback = (object : ItemClickCallback {
                    // Same recount as in the time grouping, but over taskBeanList: the count
                    // covers selected tasks without downloadInformation, and the flag ends false
                    // at the first unselected task.
                    override fun itemClickCallback(position: Int) {
                        //判断是否全部选中
                        isSelectedAll = true
                        selectedCount = 0
                        taskBeanList.forEach {
                            if (it.is_selected == true && it.downloadInformation == null) {
                                selectedCount++
                            }
                            if (isSelectedAll)
                                isSelectedAll = it.is_selected == true
                        }
                        updateBottomSelectedStatus()
                    }
                })
                findViewById<RecyclerView>(R.id.rvContent).adapter = knowledgeAdapter
                knowledgeAdapter?.setEmptyView(getAdapterEmptyView())
                listShowEmptyView(list)
            } else {
                ToastUtil.getInstance()
                    .showLongToastCenter(BaseApplication.getAppContext(), "数据异常请稍后重试")
            }
        }
    }

    /**
     * When the list is empty, the manage button and course title are hidden. While isAutoChange is
     * still true, showType flips and handleListDataChange runs once more. isAutoChange is cleared
     * before that call, so if both groupings are empty the second call just hides the views and
     * does not recurse. If the first list shown was not empty, the flag is still true, so a later
     * empty list can still trigger the one switch.
     */
    private fun listShowEmptyView(arrayList: ArrayList<MultiItemEntity>) {
        if (arrayList.isEmpty()) {
            findViewById<TextView>(R.id.tvManager).visibility = View.GONE
            findViewById<TextView>(R.id.tvCourseTitle).visibility = View.GONE
            if (isAutoChange) {
                showType = if (showType == 1) 2 else 1
                isAutoChange = false
                handleListDataChange()
            }
        } else {
            findViewById<TextView>(R.id.tvManager).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCourseTitle).visibility = View.VISIBLE
        }
    }

    /**
     * Reflects isSelectedAll in the select-all icon and selectedCount in the delete button. For
     * example, a count of 3 shows "删除 (3)" with the shape_corners_20_fff04141 background, and 0
     * shows plain "删除" with the other background.
     */
    private fun updateBottomSelectedStatus() {
        if (isSelectedAll)
            findViewById<ImageView>(R.id.ivSelectedAll).setImageResource(R.mipmap.icon_download_selected)
        else
            findViewById<ImageView>(R.id.ivSelectedAll).setImageResource(R.mipmap.icon_download_unselected)

        if (selectedCount > 0) {
            findViewById<TextView>(R.id.tvDelete).text = "删除 ($selectedCount)"
            findViewById<TextView>(R.id.tvDelete).setBackgroundResource(R.drawable.shape_corners_20_fff04141)
        } else {
            findViewById<TextView>(R.id.tvDelete).text = "删除"
            findViewById<TextView>(R.id.tvDelete).setBackgroundResource(R.drawable.shape_corners_20_66f04141)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.tvType).clickWithTrigger {
            if (popupWindow == null) {
                popupWindow = CurriculumTypePopupWindow(this)
                popupWindow?.setItemClickCallback(this@CurriculumDownloadCompleteActivity)
            }
            // The popup is shown with the current showType and anchored to tvType. The user's
            // choice comes back through itemClickCallback.
            popupWindow?.showType(showType, findViewById<TextView>(R.id.tvType))
        }

        findViewById<TextView>(R.id.tvManager).clickWithTrigger {
            // Only the adapter of the current grouping is updated here. The other adapter takes
            // isEditMode when handleListDataChange rebuilds it.
            isEditMode = !isEditMode
            if (isEditMode) {
                findViewById<TextView>(R.id.tvManager).text = "取消"
                findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvManager).text = "管理"
                findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.GONE
            }
            if (showType == 1) {
                timeAdapter?.isEditMode = isEditMode
                timeAdapter?.notifyDataSetChanged()
            } else {
                knowledgeAdapter?.isEditMode = isEditMode
                knowledgeAdapter?.notifyDataSetChanged()
            }
        }

        findViewById<LinearLayout>(R.id.llSelectedAll).clickWithTrigger {
            // Toggles select-all for the current grouping. Parents (schedules or outer knowledge
            // nodes) and leaves get the same flag, but only leaves without downloadInformation are
            // counted. Example: 4 nodes, one of them with downloadInformation, gives selectedCount
            // 3 after selecting all.
            isSelectedAll = !isSelectedAll
            selectedCount = 0
            if (showType == 1) {
                //时间列表
                timeNodeBeanList.forEach {
                    it.is_selected = isSelectedAll
                    if (it.is_selected == true && it.downloadInformation == null) {
                        selectedCount++
                    }
                }
                timeScheduleBeanList.forEach {
                    it.is_selected = isSelectedAll
                }
                timeAdapter?.notifyDataSetChanged()
            } else {
                //知识点列表
                taskBeanList.forEach {
                    it.is_selected = isSelectedAll
                    if (it.is_selected == true && it.downloadInformation == null) {
                        selectedCount++
                    }
                }
                knowledgeNodeBeanList.forEach {
                    it.is_selected = isSelectedAll
                }
                knowledgeAdapter?.notifyDataSetChanged()
            }
            updateBottomSelectedStatus()
        }
        findViewById<TextView>(R.id.tvDelete).clickWithTrigger {
            // The confirm dialog opens only when something counted is selected. Its callback
            // ignores the position it receives.
            if (selectedCount > 0) {
                val dialog = ConfirmCancelDialog(this)
                dialog.callBack = (object : ItemClickCallback {
                    override fun itemClickCallback(position: Int) {
                        if (showType == 1) {
                            // For each selected node, the file under its own video_id is deleted
                            // if that id is in the map. Otherwise, every replay id that is in the
                            // map is deleted. containsKey is checked before each lookup, so the
                            // map lookups return entries.
                            timeNodeBeanList.forEach { item ->
                                if (item.is_selected == true) {
                                    if (!item.video_id.isNullOrEmpty() && allDownloadMap.containsKey(item.video_id)) {
                                        DownloadVideoManager.getInstance()
                                            .deleteDownload(allDownloadMap[item.video_id]!!)
                                        allDownloadMap.remove(item.video_id)
                                    } else {
                                        if (item.expand != null && !item.expand!!.replay_ids.isNullOrEmpty()) {
                                            item.expand!!.replay_ids!!.forEach {
                                                if (allDownloadMap.containsKey(it)) {
                                                    DownloadVideoManager.getInstance()
                                                        .deleteDownload(allDownloadMap[it]!!)
                                                    allDownloadMap.remove(it)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Same deletion rule as the time grouping, applied to the selected
                            // tasks.
                            taskBeanList.forEach { item ->
                                if (item.is_selected == true) {
                                    if (!item.video_id.isNullOrEmpty() && allDownloadMap.containsKey(item.video_id)) {
                                        DownloadVideoManager.getInstance()
                                            .deleteDownload(allDownloadMap[item.video_id]!!)
                                        allDownloadMap.remove(item.video_id)
                                    } else {
                                        if (item.expand != null && !item.expand!!.replay_ids.isNullOrEmpty()) {
                                            item.expand!!.replay_ids!!.forEach {
                                                if (allDownloadMap.containsKey(it)) {
                                                    DownloadVideoManager.getInstance()
                                                        .deleteDownload(allDownloadMap[it]!!)
                                                    allDownloadMap.remove(it)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // All flat lists are cleared here.
                        knowledgeNodeBeanList.clear()
                        timeScheduleBeanList.clear()
                        timeNodeBeanList.clear()
                        knowledgeBeanList.clear()
                        taskBeanList.clear()
                        // The grouping in view is stored on the view model before the reload.
                        if (showType == 1) {
                            curriculumViewModel.currentShowType = COMPLETE_EXPEND_TIME
                        } else {
                            curriculumViewModel.currentShowType = COMPLETE_EXPEND_KNOWLEDGE
                        }
                        // The flat lists were cleared above, so when the reload arrives through
                        // showModel, handleListDataChange rebuilds them from the reduced
                        // allDownloadMap instead of just resetting stale items.
                        // After a delete, the screen leaves edit mode and hides the bottom bar.
                        isEditMode = false
                        // Reloads with the reduced map; the new data reaches handleListDataChange
                        // through the showModel observer set up in initData.
                        curriculumViewModel.getCurriculumData(courseId, allDownloadMap)
                        findViewById<TextView>(R.id.tvManager).text = "管理"
                        findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.GONE
                    }
                })
                dialog.show()
            }
        }

        // Sets the toolbar and bottom bar to match isEditMode when the screen is first built.
        if (isEditMode) {
            findViewById<TextView>(R.id.tvManager).text = "取消"
            findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvManager).text = "管理"
            findViewById<RelativeLayout>(R.id.rlBottomEdit).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        // Type tabs scroll horizontally; the content list uses linearLayoutManager so the smooth
        // scroller can target it.
        findViewById<ClickTouchRecyclerView>(R.id.rvKnowledgeType).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = linearLayoutManager
        // Used only by typeNameChangeListener to bring a knowledge heading to the top.
        smoothScroller = object : LinearSmoothScroller(this) {
            //重写getVerticalSnapPreference()方法，使目标item对齐到顶部
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
                //-1：SNAP_TO_START： 目标item的顶部与recyclerview的顶部对齐
                //0：SNAP_TO_ANY:  目标item显示在可见区域，不一定会与顶部或尾部对齐
                //1：SNAP_TO_END： 目标item的底部与recyclerview的底部对齐
            }
        }
        // In the knowledge grouping, scrolling keeps the type tabs in step with the list. When the
        // first visible item is a KnowledgeBean, its type_name is passed to setSelectedTypeName.
        // Other items, such as tasks, leave the selected tab as it was. Any exception from the
        // lookup is printed and ignored.
        findViewById<RecyclerView>(R.id.rvContent).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (showType == 2) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        var firstPos = layoutManager.findFirstVisibleItemPosition()
                        try {
                            val data = knowledgeAdapter?.data
                            if (data != null && data.isNotEmpty() && firstPos < data.size) {
                                val findChild =
                                    data[firstPos]
                                if (findChild is KnowledgeBean) {
                                    typeAdapter?.setSelectedTypeName(findChild.type_name)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })
    }

    /**
     * Clears the selections left over from an earlier visit when the knowledge lists are reused,
     * so isSelectedAll and selectedCount, reset to false and 0, match the items.
     */
    private fun resetKnowledgeSelectedStatus() {
        taskBeanList.forEach {
            it.is_selected = false
        }
        knowledgeNodeBeanList.forEach {
            it.is_selected = false
        }
    }

    /**
     * Does the same for the time grouping, clearing both schedule and node flags.
     */
    private fun resetTimeSelectedStatus() {
        timeScheduleBeanList.forEach {
            it.is_selected = false
        }
        timeNodeBeanList.forEach {
            it.is_selected = false
        }
    }

    /**
     * Read by initView's toggle and by each adapter built in handleListDataChange; a delete sets
     * it back to false.
     */
    var isEditMode = false

    /**
     * Each call inflates a new view with no parent, because every adapter built by
     * handleListDataChange needs its own empty view.
     */
    private fun getAdapterEmptyView(): View {
        return LayoutInflater.from(this).inflate(R.layout.layout_adapter_empty_view, null)
    }

    /**
     * Called when a type tab is tapped. It scrolls to the first KnowledgeBean whose type_name
     * matches, snapping it to the top. Example: data [Knowledge(type X), task, Knowledge(type Y)]
     * with typeName Y sets targetPosition 2. Nothing scrolls when no item matches.
     */
    override fun typeNameChangeListener(typeName: String) {
        try {
            val data = knowledgeAdapter?.data
            if (data != null && data.isNotEmpty()) {
                for (i in data.indices) {
                    val findChild = data[i]
                    if (findChild is KnowledgeBean && findChild.type_name == typeName) {
                        smoothScroller.targetPosition = i
                        linearLayoutManager.startSmoothScroll(smoothScroller)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each lifecycle override calls MethodAgent.ActivityManager with its own integer before
     * delegating to super.
     */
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
