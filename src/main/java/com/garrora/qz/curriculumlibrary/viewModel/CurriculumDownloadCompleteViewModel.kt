/*
 * Takes a cached course response, parses it, and keeps only the time-schedule and
 * knowledge-schedule items whose videos are in a given download map. Call getCurriculumData first.
 * It looks up the cached JSON by course id, and handleParseData then fills iconBeanList,
 * timeScheduleList and knowledgeScheduleList. Last, it posts the view type to showModel. The two
 * flatten methods read those lists, so they reflect only the latest parse. Pruning changes the
 * parsed beans in place and marks each kept leaf with download_status 3.
 */
package com.garrora.qz.curriculumlibrary.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrora.qz.curriculumlibrary.bean.CurriculumIconBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeNodeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeScheduleBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeTaskNodeBean
import com.garrora.qz.curriculumlibrary.bean.NodeBean
import com.garrora.qz.curriculumlibrary.bean.StageBean
import com.garrora.qz.curriculumlibrary.bean.TaskBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.download.CurriculumDataInformationManager

/**
 * Holds the parsed and filtered course data across calls, so a later parse overwrites the lists it
 * replaces and leaves the others as they were.
 */
class CurriculumDownloadCompleteViewModel : ViewModel() {

    /**
     * Receives the chosen view type after each successful parse. It holds currentShowType if that
     * is set, otherwise the response's "show" value, otherwise "time".
     */
    var showModel: MutableLiveData<String> = MutableLiveData()

    private val gson = Gson()

    /**
     * These three lists start empty rather than null. They are only reassigned with non-null
     * lists, so a section that is missing or empty keeps its earlier contents.
     */
    var timeScheduleList: List<TimeScheduleBean>? = ArrayList(0)
    var knowledgeScheduleList: List<KnowledgeScheduleBean>? = ArrayList(0)
    var iconBeanList: List<CurriculumIconBean>? = ArrayList(0)

    /**
     * When non-empty, this overrides the response's "show" value at the end of handleParseData.
     */
    var currentShowType: String = ""

    /**
     * allDownloadMap is used only for key lookups. A node or task is kept when its video ids
     * appear as keys. If nothing is cached for courseId, no list or LiveData changes.
     */
    fun getCurriculumData(
        courseId: String,
        allDownloadMap: HashMap<String, DownloadFileInformation>
    ) {
        val downloadCacheEntity =
            CurriculumDataInformationManager.getInstance().getInformation(courseId)
        if (downloadCacheEntity != null) {
            handleParseData(downloadCacheEntity.data, allDownloadMap)
        }
    }

    /**
     * 解析数据，
     */
    private fun handleParseData(
        result: String,
        allDownloadMap: HashMap<String, DownloadFileInformation>
    ) {
        // If the text can't be turned into a JSON object, the method returns without a toast or
        // any change of state.
        val JsonStr = JsonUtils.createJSONObject(result)
        if (JsonStr != null) {
            val restStatus = JsonStr.getIntJson("status")
            // Only status 200 is parsed. Any other status shows the response's "message" as a
            // toast.
            if (restStatus == 200) {
                val resultJSObj = JsonStr.getJSONObjectJson("result")
                // A 200 response without a "result" object shows a fixed data-error toast and
                // changes nothing.
                if (resultJSObj != null) {

                    // Icons are stored as parsed, with no download filtering. An empty or null
                    // parse keeps the earlier icon list.
                    if (resultJSObj.has("icon")) {
                        val icon_data = resultJSObj.getStringJson("icon")
                        val list: List<CurriculumIconBean>? = gson.fromJson(
                            icon_data,
                            object :
                                TypeToken<List<CurriculumIconBean>>() {}.type
                        )
                        if (!list.isNullOrEmpty()) {
                            iconBeanList = list
                        }
                    }

                    if (resultJSObj.has("time_schedule")) {
                        val time_schedule_data = resultJSObj.getStringJson("time_schedule")
                        // Gson yields the whole list of beans from the "time_schedule" string.
                        // Filtering below then rebuilds each level into new lists sized to the
                        // original.
                        val list: List<TimeScheduleBean>? = gson.fromJson(
                            time_schedule_data,
                            object :
                                TypeToken<List<TimeScheduleBean>>() {}.type
                        )
                        if (!list.isNullOrEmpty()) {
                            val timeScheduleReallyList = ArrayList<TimeScheduleBean>(list.size)
                            // A schedule is kept only if at least one node in any of its stages
                            // passes the download check. A schedule with null or empty stages is
                            // always dropped.
                            list.forEach { timeScheduleBean ->
                                var timeScheduleBeanIsAdd = false
                                // Stages whose nodes are null or empty are skipped outright and
                                // never reach stagesReallyList.
                                if (!timeScheduleBean.stages.isNullOrEmpty()) {
                                    val stagesReallyList =
                                        ArrayList<StageBean>(timeScheduleBean.stages!!.size)
                                    timeScheduleBean.stages!!.forEach { stageBean ->
                                        if (!stageBean.nodes.isNullOrEmpty()) {
                                            val nodeReallyList =
                                                ArrayList<NodeBean>(stageBean.nodes!!.size)
                                            stageBean.nodes!!.forEach { nodeBean: NodeBean ->
                                                var isContains = false
                                                // A node without a video_id relies on its replay_ids
                                                // instead. It is kept only if that list is non-empty
                                                // and every id is downloaded. A missing expand or an
                                                // empty list drops the node.
                                                if (nodeBean.video_id.isNullOrEmpty()) {
                                                    if (nodeBean.expand != null) {
                                                        if (!nodeBean.expand!!.replay_ids.isNullOrEmpty()) {
                                                            // The loop stops at the first missing id. For
                                                            // example, with replay_ids [a, b] and only a in the
                                                            // map, isContains becomes true, then false at b, and
                                                            // the node is dropped.
                                                            for (videoId in nodeBean.expand!!.replay_ids!!) {
                                                                if (allDownloadMap.containsKey(
                                                                        videoId
                                                                    )
                                                                ) {
                                                                    isContains = true
                                                                } else {
                                                                    isContains = false
                                                                    break
                                                                }
                                                            }
                                                            if (isContains) {
                                                                nodeBean.download_status = 3
                                                                timeScheduleBeanIsAdd = true
                                                                nodeReallyList.add(nodeBean)
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A node with a video_id is kept only if that single
                                                    // id is a key in the map. Its replay_ids are not
                                                    // consulted.
                                                    if (allDownloadMap.containsKey(nodeBean.video_id)) {
                                                        nodeBean.download_status = 3
                                                        timeScheduleBeanIsAdd = true
                                                        nodeReallyList.add(nodeBean)
                                                    }
                                                }
                                            }
                                            // The stage's nodes are replaced even when nothing
                                            // survived. Such a stage is simply left out of the new
                                            // stage list.
                                            stageBean.nodes = nodeReallyList
                                            if (nodeReallyList.isNotEmpty()) {
                                                stagesReallyList.add(stageBean)
                                            }
                                        }
                                    }
                                    // Assigned even when empty. In that case timeScheduleBeanIsAdd
                                    // is still false, so the schedule itself is dropped.
                                    timeScheduleBean.stages = stagesReallyList
                                }

                                if (timeScheduleBeanIsAdd) {
                                    timeScheduleReallyList.add(timeScheduleBean)
                                }
                            }
                            // Replaces the list only when the parsed list was non-empty, even if
                            // filtering left nothing. An all-undownloaded response therefore
                            // clears the list.
                            timeScheduleList = timeScheduleReallyList
                        }
                    }

                    // The knowledge tree has four levels: schedule → knowledge → node → task. Each
                    // level keeps an item only if it still has children after filtering. An item
                    // whose children were already null or empty is dropped.
                    if (resultJSObj.has("knowledge_schedule")) {
                        val knowledge_schedule = resultJSObj.getStringJson("knowledge_schedule")
                        val list: List<KnowledgeScheduleBean>? = gson.fromJson(
                            knowledge_schedule,
                            object :
                                TypeToken<List<KnowledgeScheduleBean>>() {}.type
                        )
                        if (!list.isNullOrEmpty()) {
                            val reallyList = ArrayList<KnowledgeScheduleBean>(
                                list.size
                            )
                            list.forEach { knowledgeScheduleBean ->
                                if (!knowledgeScheduleBean.knowledge.isNullOrEmpty()) {
                                    val knowledgeReallyList =
                                        ArrayList<KnowledgeBean>(
                                            knowledgeScheduleBean.knowledge!!.size
                                        )
                                    knowledgeScheduleBean.knowledge!!.forEach { knowledgeBean: KnowledgeBean ->
                                        if (!knowledgeBean.nodes.isNullOrEmpty()) {
                                            val knowledgeNodeReallyList =
                                                ArrayList<KnowledgeNodeBean>(
                                                    knowledgeBean.nodes!!.size
                                                )
                                            knowledgeBean.nodes!!.forEach { knowledgeNodeBean ->
                                                if (!knowledgeNodeBean.nodes.isNullOrEmpty()) {
                                                    val taskNodeReallyList =
                                                        ArrayList<KnowledgeTaskNodeBean>(
                                                            knowledgeNodeBean.nodes!!.size
                                                        )
                                                    knowledgeNodeBean.nodes!!.forEach { knowledgeTaskNodeBean ->
                                                        if (!knowledgeTaskNodeBean.tasks.isNullOrEmpty()) {
                                                            val taskReallyList =
                                                                ArrayList<TaskBean>(
                                                                    knowledgeTaskNodeBean.tasks!!.size
                                                                )
                                                            knowledgeTaskNodeBean.tasks!!.forEach { task ->
                                                                var isContains = false
                                                                if (task.video_id.isNullOrEmpty()) {
                                                                    if (task.expand != null) {
                                                                        if (!task.expand!!.replay_ids.isNullOrEmpty()) {
                                                                            for (videoId in task.expand!!.replay_ids!!) {
                                                                                if (allDownloadMap.containsKey(
                                                                                        videoId
                                                                                    )
                                                                                ) {
                                                                                    isContains =
                                                                                        true
                                                                                } else {
                                                                                    isContains =
                                                                                        false
                                                                                    break
                                                                                }
                                                                            }
                                                                            if (isContains) {
                                                                                task.download_status =
                                                                                    3
                                                                                taskReallyList.add(
                                                                                    task
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    if (allDownloadMap.containsKey(
                                                                            task.video_id
                                                                        )
                                                                    ) {
                                                                        task.download_status = 3
                                                                        taskReallyList.add(task)
                                                                    }
                                                                }
                                                            }
                                                            // Replaced with the filtered tasks, possibly empty.
                                                            // The check below then drops this task node when
                                                            // nothing survived.
                                                            knowledgeTaskNodeBean.tasks =
                                                                taskReallyList
                                                        }
                                                        // This runs even when tasks were null or empty to
                                                        // begin with, so such task nodes are dropped too.
                                                        if (!knowledgeTaskNodeBean.tasks.isNullOrEmpty()) {
                                                            taskNodeReallyList.add(
                                                                knowledgeTaskNodeBean
                                                            )
                                                        }
                                                    }
                                                    knowledgeNodeBean.nodes = taskNodeReallyList
                                                }
                                                // Also drops knowledge nodes whose nodes list was
                                                // null or empty before filtering.
                                                if (!knowledgeNodeBean.nodes.isNullOrEmpty()) {
                                                    knowledgeNodeReallyList.add(knowledgeNodeBean)
                                                }
                                            }
                                            knowledgeBean.nodes = knowledgeNodeReallyList
                                        }

                                        // A knowledge item survives only if it has at least one
                                        // node, which means at least one downloaded task somewhere
                                        // below it.
                                        if (!knowledgeBean.nodes.isNullOrEmpty()) {
                                            knowledgeReallyList.add(knowledgeBean)
                                        }
                                    }

                                    knowledgeScheduleBean.knowledge = knowledgeReallyList
                                }
                                // Same rule one level up: a schedule with no surviving knowledge
                                // is left out of reallyList.
                                if (!knowledgeScheduleBean.knowledge.isNullOrEmpty()) {
                                    reallyList.add(knowledgeScheduleBean)
                                }
                            }
                            // As with time schedules, a non-empty parsed list whose items all fail
                            // the download check becomes an empty list.
                            knowledgeScheduleList = reallyList
                        }
                    }

                    // Setting the value here uses LiveData.setValue, so the parse must run on the
                    // main thread. Observers are notified even when the value equals the previous
                    // one.
                    if (currentShowType.length > 0) {
                        showModel.value = currentShowType
                    } else {
                        // If neither an override nor a "show" key exists, "time" is used.
                        showModel.value = if (resultJSObj.has("show")) {
                            resultJSObj.getStringJson("show")
                        } else {
                            "time"
                        }
                    }

                } else {
                    // Reached when status is 200 but "result" is absent or not an object.
                    ToastUtil.getInstance()
                        .showLongToastCenter(BaseApplication.getAppContext(), "数据异常，请稍后重试")
                }

            } else {
                // The server's message is shown as-is for any non-200 status.
                ToastUtil.getInstance().showLongToastCenter(
                    BaseApplication.getAppContext(),
                    JsonStr.getStringJson("message")
                )
            }
        }
    }

    /**
     * 处理时间展示的数据
     */
    fun handleTimeExpendData(): ArrayList<MultiItemEntity> {
        val timeReallyMultiList = ArrayList<MultiItemEntity>()

        // The !! holds because this class never assigns null to the field. Setting it to null from
        // outside would throw here.
        timeScheduleList!!.forEach { timeScheduleBean ->
            timeReallyMultiList.add(timeScheduleBean)
            if (!timeScheduleBean.subItems.isNullOrEmpty()) {
                // Only schedules that actually have subItems are marked expanded, so the flag
                // matches the rows just added.
                timeScheduleBean.is_expanded = true
                timeReallyMultiList.addAll(timeScheduleBean.subItems)
            }
        }

        return timeReallyMultiList
    }

    /**
     * Flattens the knowledge tree into rows ordered as knowledge, then each node, then that node's
     * subItems. Schedules themselves produce no row.
     */
    fun handleKnowledgeExpendData(): ArrayList<MultiItemEntity> {
        val knowledgeReallyMultiList = ArrayList<MultiItemEntity>()

        knowledgeScheduleList!!.forEach {
            if (!it.knowledge.isNullOrEmpty()) {
                // Each knowledge item takes its schedule's type_name before it is added, because
                // the schedule level is not emitted as a row.
                it.knowledge!!.forEach { knowledge ->
                    knowledge.type_name = it.type_name
                    knowledgeReallyMultiList.add(knowledge)
                    // Knowledge items are emitted even without nodes. Nodes are emitted even
                    // without subItems. Only nodes with subItems are marked expanded.
                    if (!knowledge.nodes.isNullOrEmpty()) {
                        knowledge.nodes!!.forEach { node ->
                            knowledgeReallyMultiList.add(node)
                            if (!node.subItems.isNullOrEmpty()) {
                                node.is_expanded = true
                                knowledgeReallyMultiList.addAll(node.subItems)
                            }
                        }
                    }
                }
            }
        }

        // A new list is built on every call, but the beans inside are the shared ones held by
        // knowledgeScheduleList.
        return knowledgeReallyMultiList
    }
}
