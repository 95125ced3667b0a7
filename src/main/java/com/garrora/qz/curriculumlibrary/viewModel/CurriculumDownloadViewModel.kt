/*
 * Loads the cached curriculum response for a course, keeps only the items that can be cached as
 * video, and signals the UI through showModel. getCurriculumData reads the cached text and hands
 * it to handleParseData. handleParseData decodes the icon, time_schedule and knowledge_schedule
 * sections into bean trees. It prunes those trees in place and stores them in the three list
 * fields. The UI is then expected to call handleTimeExpendData or handleKnowledgeExpendData, which
 * flatten those stored lists into one expanded row list for a multi-item recycler adapter. Because
 * the flatten methods read the fields that parsing fills, parsing should run first; before that
 * they see the initial empty lists.
 */
package com.garrora.qz.curriculumlibrary.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.kmfUtils.ToastUtil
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
import com.garrora.qz.curriculumlibrary.download.CurriculumDataInformationManager

/**
 * <pre>
 *     desc   : 新课表下载
 * </pre>
 */
class CurriculumDownloadViewModel : ViewModel() {
    /**
     * One Gson instance is shared by the three list decodes in handleParseData.
     */
    private val gson = Gson()

    /**
     * Set to "time" once a status-200 response with a result object has been parsed, whatever
     * sections it held. Assigning value is only allowed on the main thread, so getCurriculumData
     * must be called from it.
     */
    var showModel: MutableLiveData<String> = MutableLiveData()//显示类型

    /**
     * Starts empty and is replaced only when a parsed time_schedule section decodes to a non-empty
     * list; otherwise the previous value stays.
     */
    var timeScheduleList: List<TimeScheduleBean>? = ArrayList(0)
    var knowledgeScheduleList: List<KnowledgeScheduleBean>? = ArrayList(0)
    /**
     * Replaced only by a non-empty decoded icon list, so an empty icon section keeps the earlier
     * icons.
     */
    var iconBeanList: List<CurriculumIconBean>? = ArrayList(0)

    /**
     * Runs synchronously on the caller's thread. If nothing is cached for courseId, no field
     * changes and showModel is not set.
     */
    fun getCurriculumData(courseId: String) {
        try {
            val cacheInformationBean = CurriculumDataInformationManager.getInstance().getInformation(courseId)
            if (cacheInformationBean != null) {
                handleParseData(cacheInformationBean.data)
            }
        } catch (e: Exception) {
            // Any exception from the cache lookup or from parsing is printed and swallowed, so a
            // malformed cache leaves the fields in whatever state parsing had reached.
            e.printStackTrace()
        }
    }

    /**
     * Expects an object with a status and a result object holding optional icon, time_schedule and
     * knowledge_schedule sections. If the text is not a JSON object, the method returns silently
     * with no toast.
     */
    private fun handleParseData(result: String) {
        val json = JsonUtils.createJSONObject(result)
        if (json != null) {
            val status = json.getIntJson("status")
            if (status == 200) {
                val resultData = json.getJSONObjectJson("result")
                if (resultData != null) {
                    //头部icon解析
                    if (resultData.has("icon")) {
                        val iconStr = resultData.getStringJson("icon")
                        // Each section is read as a string and decoded by Gson into a typed list
                        // through an anonymous TypeToken, which keeps the generic element type.
                        val iconList: List<CurriculumIconBean>? = gson.fromJson(iconStr, object : TypeToken<List<CurriculumIconBean>>() {}.type)
                        if (!iconList.isNullOrEmpty()) {
                            iconBeanList = iconList
                        }
                    }
                    //根据时间安排解析，去掉不缓存数据
                    if (resultData.has("time_schedule")) {
                        val stageStr = resultData.getStringJson("time_schedule")
                        val timeScheduleBeanList: List<TimeScheduleBean>? = gson.fromJson(stageStr, object : TypeToken<List<TimeScheduleBean>>() {}.type)
                        if (!timeScheduleBeanList.isNullOrEmpty()) {
                            //去掉不需要缓存的
                            val timeList: ArrayList<TimeScheduleBean> = ArrayList(timeScheduleBeanList.size)
                            for (time: TimeScheduleBean in timeScheduleBeanList) {
                                // Records whether any node in this time entry passed the filter;
                                // the entry is kept only if this flag is set and it still has
                                // stages.
                                var isExit = false
                                // The beans are mutated in place: their stages and nodes lists are
                                // replaced by filtered copies, so the decoded objects themselves
                                // end up pruned.
                                if (!time.stages.isNullOrEmpty()) {
                                    val stageResultList = ArrayList<StageBean>(time.stages!!.size)
                                    for (stage: StageBean in time.stages!!) {
                                        if (!stage.nodes.isNullOrEmpty()) {
                                            val nodeResultList = ArrayList<NodeBean>(stage.nodes!!.size)
                                            for (node: NodeBean in stage.nodes!!) {
                                                if ((node.task_type == 0 || node.task_type == 3) && node.is_cache == 1) {
                                                    if (!node.video_id.isNullOrEmpty()) {
                                                        isExit = true
                                                        nodeResultList.add(node)
                                                    } else {
                                                        if (node.expand != null) {
                                                            if (node.expand!!.video_type == 1) {
                                                                isExit = true
                                                                nodeResultList.add(node)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // nodes is overwritten even when nothing passed, but
                                            // such a stage is then left out of stageResultList.
                                            stage.nodes = nodeResultList
                                            if (nodeResultList.isNotEmpty()) {
                                                stageResultList.add(stage)
                                            }
                                        }
                                    }
                                    // Stages with null or empty nodes are never added here, so
                                    // they vanish as well.
                                    time.stages = stageResultList
                                }
                                // If a time entry has two stages and only one keeps a node, the
                                // entry stays with that single stage. If none keep a node, or
                                // stages was null or empty, the whole entry is omitted.
                                if (isExit && time.stages != null && time.stages!!.isNotEmpty()) {
                                    timeList.add(time)
                                }
                            }
                            // Assigned even when every entry was filtered out, which clears the
                            // list to empty.
                            timeScheduleList = timeList
                        }

                    }
                    // Applies the same task rule one level deeper: schedule, then knowledge, then
                    // node, then task node, then tasks. Each level is kept only when its filtered
                    // children are non-empty.
                    if (resultData.has("knowledge_schedule")) {
                        val knowledgeStr = resultData.getStringJson("knowledge_schedule")
                        val knowledgeScheduleBeanList: List<KnowledgeScheduleBean>? = gson.fromJson(knowledgeStr, object : TypeToken<List<KnowledgeScheduleBean>>() {}.type)
                        if (!knowledgeScheduleBeanList.isNullOrEmpty()) {
                            //去掉不需要缓存的
                            val knowledgeResultList: ArrayList<KnowledgeScheduleBean> = ArrayList(knowledgeScheduleBeanList.size)
                            for (knowledge: KnowledgeScheduleBean in knowledgeScheduleBeanList) {
                                if (!knowledge.knowledge.isNullOrEmpty()) {
                                    val knowledgeResultList2 = ArrayList<KnowledgeBean>(knowledge.knowledge!!.size)
                                    for (knowledge2: KnowledgeBean in knowledge.knowledge!!) {
                                        if (!knowledge2.nodes.isNullOrEmpty()) {
                                            val node2ResultList = ArrayList<KnowledgeNodeBean>(knowledge2.nodes!!.size)
                                            for (node2: KnowledgeNodeBean in knowledge2.nodes!!) {
                                                if (!node2.nodes.isNullOrEmpty()) {
                                                    val task2ResultList = ArrayList<KnowledgeTaskNodeBean>(node2.nodes!!.size)
                                                    for (taskNode: KnowledgeTaskNodeBean in node2.nodes!!) {
                                                        if (!taskNode.tasks.isNullOrEmpty()) {
                                                            val taskResultList = ArrayList<TaskBean>(taskNode.tasks!!.size)
                                                            for (task: TaskBean in taskNode.tasks!!) {
                                                                if ((task.task_type == 0 || task.task_type == 3) && task.is_cache == 1) {
                                                                    if (!task.video_id.isNullOrEmpty()) {
                                                                        taskResultList.add(task)
                                                                    } else {
                                                                        if (task.expand != null) {
                                                                            if (task.expand!!.video_type == 1) {
                                                                                taskResultList.add(task)
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // tasks is replaced only when it was non-empty; null
                                                            // or empty tasks fall through to the check below.
                                                            taskNode.tasks = taskResultList
                                                        }
                                                        // Sits outside the previous block, so a task node
                                                        // that had no tasks, or lost all of them, is
                                                        // dropped.
                                                        if (!taskNode.tasks.isNullOrEmpty()) {
                                                            task2ResultList.add(taskNode)
                                                        }
                                                    }

                                                    // Task nodes are only added once they have tasks, so
                                                    // an emptied node2 fails the check below and is
                                                    // dropped.
                                                    node2.nodes = task2ResultList
                                                }
                                                if (!node2.nodes.isNullOrEmpty()) {
                                                    node2ResultList.add(node2)
                                                }
                                            }
                                            knowledge2.nodes = node2ResultList
                                        }
                                        if (!knowledge2.nodes.isNullOrEmpty()) {
                                            knowledgeResultList2.add(knowledge2)
                                        }
                                    }
                                    knowledge.knowledge = knowledgeResultList2
                                }
                                if (!knowledge.knowledge.isNullOrEmpty()) {
                                    knowledgeResultList.add(knowledge)
                                }
                            }
                            // Like the time list, this is assigned even if every schedule was
                            // pruned away.
                            knowledgeScheduleList = knowledgeResultList
                        }
                    }
                    showModel.value = "time"
                } else {
                    // Reached when the status is 200 but result is missing or not an object;
                    // showModel is then not set.
                    ToastUtil.getInstance().showLongToastCenter(BaseApplication.getAppContext(), "数据异常，请稍后重试")
                }
            } else {
                // For any status other than 200, the server's message field is shown as the toast
                // text.
                ToastUtil.getInstance().showLongToastCenter(BaseApplication.getAppContext(), json.getStringJson("message"))
            }
        }
    }

    /**
     * 时间规划展开数据处理
     */
    fun handleTimeExpendData(): ArrayList<MultiItemEntity> {
        // The order of rows is each time entry followed directly by its subItems. A non-null
        // timeScheduleList is required because of the !! operator.
        val data = ArrayList<MultiItemEntity>()
        for (timeBean: TimeScheduleBean in timeScheduleList!!) {
            data.add(timeBean)
            if (!timeBean.subItems.isNullOrEmpty()) {
                // Entries whose sub items are added are marked expanded, so the adapter's
                // expansion state matches the rows that are already present.
                timeBean.is_expanded = true
                data.addAll(timeBean.subItems!!)
            }
        }
        return data
    }

    /**
     * 知识导图展开数据处理
     */
    fun handleKnowledgeExpendData(): ArrayList<MultiItemEntity> {
        // Schedule beans never appear as rows themselves. Each KnowledgeBean takes its parent's
        // type_name and is followed by its nodes, and each node is followed by its subItems,
        // giving for example K1, N1, N1's items, N2, K2.
        val data = ArrayList<MultiItemEntity>()
        for (knowledgeBean: KnowledgeScheduleBean in knowledgeScheduleList!!) {
            if (!knowledgeBean.knowledge.isNullOrEmpty()) {
                for (knowledge: KnowledgeBean in knowledgeBean.knowledge!!) {
                    // type_name is copied from the schedule down onto each knowledge row, because
                    // the schedule bean is not shown as a row of its own.
                    knowledge.type_name = knowledgeBean.type_name
                    data.add(knowledge)
                    if (!knowledge.nodes.isNullOrEmpty()) {
                        for (node: KnowledgeNodeBean in knowledge.nodes!!) {
                            data.add(node)
                            if (!node.subItems.isNullOrEmpty()) {
                                // Only nodes with sub items are flagged expanded, matching the
                                // rows added after them.
                                node.is_expanded = true
                                data.addAll(node.subItems!!)
                            }
                        }
                    }
                }
            }
        }
        return data
    }
}
