/*
 * Loads one course's curriculum over the network, parses the JSON reply into course statistics,
 * icons, a time-based schedule and a knowledge-point schedule, and holds them for the screen.
 * getCurriculumData is the entry point: its success callback hands the raw reply to
 * handleParseData, which stores the text in resultString, caches it by course id, applies the
 * state of already-downloaded videos to schedule nodes, and finally sets showModel. Failures at
 * each stage end in a toast, an analytics event and, on most paths, dismissDialog being posted
 * true. The two flattening methods read the lists that parse stored, and the two handleParse*List
 * methods re-read resultString, so all four give meaningful output only after a reply has been
 * parsed.
 */
package com.garrora.qz.curriculumlibrary.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrora.qz.curriculumlibrary.bean.CurriculumCourseInformationBean
import com.garrora.qz.curriculumlibrary.bean.CurriculumIconBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeScheduleBean
import com.garrora.qz.curriculumlibrary.bean.TimeScheduleBean
import com.garrora.qz.curriculumlibrary.database.bean.CurriculumDataInformation
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.download.CurriculumDataInformationManager
import com.garrora.qz.curriculumlibrary.download.DownloadVideoManager
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import com.garrora.statistics.GAHelper
import org.json.JSONObject

/**
 * Holds the parsed state of the most recently loaded course; a later load overwrites these fields
 * rather than merging, except that a section that is missing, empty or fails to parse leaves the
 * previous value in place.
 */
class CurriculumViewModel : ViewModel() {

    /**
     * Assigned after the lists and courseInformationBean have been filled, to the reply's "show"
     * text or to "time" when that key is absent, so an observer reacting to it sees the other
     * fields already populated.
     */
    var showModel: MutableLiveData<String> = MutableLiveData()

    /**
     * Filled in place from the reply's "stat" and "course" objects and never replaced, so holders
     * of the reference see updates; if either object is missing, its fields keep their earlier
     * values.
     */
    val courseInformationBean: CurriculumCourseInformationBean = CurriculumCourseInformationBean()

    /**
     * Time schedule with download state applied; starts empty and is replaced only by a non-empty
     * parsed list. handleTimeExpendData dereferences it with !!, so it must not be set to null.
     */
    var timeScheduleList: List<TimeScheduleBean>? = ArrayList(0)

    /**
     * Knowledge schedule with download state applied on its task beans; starts empty, is replaced
     * only by a non-empty parsed list, and must stay non-null for handleKnowledgeExpendData's !!.
     */
    var knowledgeScheduleList: List<KnowledgeScheduleBean>? = ArrayList(0)

    /**
     * Icons parsed from the reply's "icon" array; replaced only when the parsed list is non-empty.
     */
    var iconBeanList: List<CurriculumIconBean>? = ArrayList(0)

    /**
     * Posted true on the failure paths of loading and parsing; a successful parse never sets it.
     */
    var dismissDialog: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * True only when the result object's is_contact equals 1; any other number gives false.
     */
    var showContact: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Raw text of the last reply handed to handleParseData, kept so
     * handleParseKnowledgeScheduleList and handleParseTimeScheduleList can parse it again; before
     * any reply arrives, those methods end in their empty-list fallback.
     */
    private var resultString = ""

    /**
     * One Gson instance reused for every list conversion in this class.
     */
    private val gson: Gson = Gson()

    /**
     * Starts the request for courseId; the reply arrives through the ResponseStatus callback, and
     * only the first argument of onSuccess, the raw reply, is used.
     */
    fun getCurriculumData(courseId: String) {
        CurriculumKotlinSyncDataHelper.instance.getCurriculumData(courseId, object : ResponseStatus<String> {
            override fun onSuccess(result: String, data: String) {
                // courseId travels with the reply so it can be cached under that id and matched
                // against that course's downloaded videos.
                handleParseData(courseId, result)
            }

            // Request-level failure: records the error text, closes the loading dialog and shows
            // the same text to the user.
            override fun onFailure(errorInfo: String) {
                GAHelper.sendEvent(
                    GAHelper.ga_event_curriculum_network_event,
                    "onFailure", errorInfo)
                dismissDialog.postValue(true)
                ToastUtil.getInstance().showLongToastCenter(
                    BaseApplication.getAppContext(),
                    errorInfo
                )
            }
        })
    }

    /**
     * Parses one reply in stages: outer object, status check, "result" object, then stat, course,
     * is_contact, icon, time_schedule, knowledge_schedule and show. Each list section has its own
     * try/catch, so a malformed icon array still lets both schedules and showModel load; the outer
     * catch handles exceptions raised anywhere else.
     */
    private fun handleParseData(courseId: String, result: String) {
        try {
            GAHelper.sendEvent(
                GAHelper.ga_event_curriculum_network_event,
                "handleParseData",
                "result is not null.")
            // Stored before any check, so even a failing reply replaces the text that the
            // handleParse*List methods later read.
            resultString = result

            // Fetched once before parsing; the map is keyed by video id or replay id and is
            // consulted for both schedules below.
            val downloadMap = DownloadVideoManager.getInstance().getDownloadCompleteMapByCourseId(courseId)
            val resultObject: JSONObject? = JsonUtils.createJSONObject(result)
            resultObject?.run {
                val statusCode = getIntJson("status")
                // Only status 200 is treated as success; any other status shows the server's
                // "message" text and parses nothing further.
                if (statusCode == 200) {
                    // The raw reply is cached under its course id once the status passes and
                    // before any section is parsed, so a reply whose sections later fail is still
                    // cached.
                    val curriculumDataInformation = CurriculumDataInformation(courseId, result)
                    CurriculumDataInformationManager.getInstance()
                        .insertInformation(curriculumDataInformation)

                    // Every remaining step reads from the "result" object; if it is missing, the
                    // run block after ?: reports a data error instead.
                    val resultObjectJson: JSONObject? = JsonUtils.getJSONObjectJson("result", this)
                    resultObjectJson?.apply {
                        val statObjectJson: JSONObject? = JsonUtils.getJSONObjectJson("stat", this)
                        // Counts are copied onto the shared courseInformationBean; when "stat" is
                        // absent these fields are left unchanged.
                        statObjectJson?.let { statJson ->
                            courseInformationBean.run {
                                fileNum = JsonUtils.getIntJson("file_num", statJson)
                                liveNum = JsonUtils.getIntJson("live_num", statJson)
                                videoNum = JsonUtils.getIntJson("video_num", statJson)
                                practiceNum = JsonUtils.getIntJson("practice_num", statJson)
                                kyClassNum = JsonUtils.getIntJson("ky_class_num", statJson)
                                kyClassUnit = JsonUtils.getStringJson("ky_class_unit", statJson)
                            }
                        }
                        val courseObjectJson: JSONObject? = JsonUtils.getJSONObjectJson("course", this)
                        courseObjectJson?.let { courseJson ->
                            courseInformationBean.run {
                                // this. is required because the courseId parameter of
                                // handleParseData is a local and would otherwise shadow the bean's
                                // property inside run.
                                this.courseId = JsonUtils.getIntJson("id", courseJson)
                                this.courseName = JsonUtils.getStringJson("name", courseJson)
                            }
                        }
                        // Read from the result object itself, not from "stat" or "course".
                        val isContact = JsonUtils.getIntJson("is_contact", this)
                        showContact.value = isContact == 1
                        if (has("icon")) {
                            // The icon array is fetched as its JSON text and handed to Gson to
                            // convert.
                            val iconJson = JsonUtils.getStringJson("icon", this)
                            try {
                                // The anonymous TypeToken keeps the generic element type, so Gson
                                // builds CurriculumIconBean objects instead of untyped maps.
                                val iconBeanTempList: List<CurriculumIconBean>? =
                                    gson.fromJson<List<CurriculumIconBean>>(
                                        iconJson,
                                        object : TypeToken<List<CurriculumIconBean>>() {
                                        }.type
                                    )

                                // A null or empty list keeps the previous icons and only records
                                // an event.
                                if (iconBeanTempList != null && iconBeanTempList.isNotEmpty()) {
                                    iconBeanList = iconBeanTempList
                                } else {
                                    GAHelper.sendEvent(
                                        GAHelper.ga_event_curriculum_network_event,
                                        "handleParseData",
                                        "iconList is null or empty.")
                                }
                            } catch (e: Exception) {
                                // A malformed icon array is reported here and does not stop the
                                // schedule sections that follow.
                                ToastUtil.getInstance()
                                    .showLongToastCenter(BaseApplication.getAppContext(), "课表数据异常，请稍后重试")
                                GAHelper.sendEvent(
                                    GAHelper.ga_event_curriculum_network_event,
                                    "handleParseData",
                                    "Curriculum data is abnormal, please try again late."
                                )
                                e.printStackTrace()
                            }
                        } else {
                            GAHelper.sendEvent(
                                GAHelper.ga_event_curriculum_network_event,
                                "handleParseData",
                                "resultObjectJson not has icon."
                            )
                        }


                        // Same pattern as the icons, with download state applied to the parsed
                        // list before it is stored.
                        if (has("time_schedule")) {
                            try {
                                val timeJson = JsonUtils.getStringJson("time_schedule", this)
                                val timeScheduleTempList: List<TimeScheduleBean>? =
                                    gson.fromJson<List<TimeScheduleBean>>(
                                        timeJson,
                                        object : TypeToken<List<TimeScheduleBean>>() {
                                        }.type
                                    )
                                // A null or empty parsed list keeps the previous timeScheduleList.
                                if (timeScheduleTempList != null &&
                                    timeScheduleTempList.isNotEmpty()
                                ) {

                                    //查询下载列表，动态设置-下载状态信息
                                    if (downloadMap.isNotEmpty()) {
                                        // Walks schedule, then stages, then nodes. A node without
                                        // video_id is annotated only when expand.video_type is 1,
                                        // through its replay_ids; a node with video_id is looked
                                        // up directly in downloadMap.
                                        timeScheduleTempList.forEach { scheduleBean ->
                                            scheduleBean.stages?.forEach { stageBean ->
                                                stageBean.nodes?.forEach { nodeBean ->

                                                    if (nodeBean.video_id.isNullOrEmpty()) {

                                                        // Tracks the replay record with the lowest
                                                        // downloadStatus seen so far for this node.
                                                        var informationParent: DownloadFileInformation? =
                                                            null
                                                        //实录多集视频  已下载的
                                                        if (null != nodeBean.expand &&
                                                            nodeBean.expand!!.video_type == 1
                                                        ) {
                                                            // Every replay id must be in downloadMap: the node
                                                            // ends with the smallest status among them, or with
                                                            // -1 and no record as soon as one is missing. For
                                                            // replay_ids [a, b] with statuses 3 and 1, a sets
                                                            // status 3, then b lowers it to 1 and becomes the
                                                            // record; for [a, c] with c absent, the loop stops
                                                            // at c with -1. An empty replay_ids leaves the
                                                            // node's parsed values unchanged.
                                                            for (replayId in nodeBean.expand!!.replay_ids!!) {

                                                                val informationChild =
                                                                    downloadMap[replayId]
                                                                if (informationChild != null) {

                                                                    // On an equal or higher status the earlier record
                                                                    // and status stay.
                                                                    if (informationParent != null) {
                                                                        //获取最小的下载状态
                                                                        if (informationChild.downloadStatus < informationParent.downloadStatus) {
                                                                            nodeBean.download_status =
                                                                                informationChild.downloadStatus
                                                                            informationParent =
                                                                                informationChild
                                                                        }
                                                                    } else {
                                                                        informationParent =
                                                                            informationChild
                                                                        nodeBean.download_status =
                                                                            informationParent.downloadStatus
                                                                    }

                                                                    // Reassigned after each matched id so the record
                                                                    // stays paired with the status chosen so far.
                                                                    nodeBean.downloadInformation =
                                                                        informationParent
                                                                } else {
                                                                    // A missing id overrides any status already set from
                                                                    // earlier ids, and break skips the remaining ids.
                                                                    nodeBean.download_status = -1
                                                                    nodeBean.downloadInformation =
                                                                        null
                                                                    break
                                                                }
                                                            }
                                                        }
                                                        // return@forEach binds to the innermost forEach, the
                                                        // one over nodes, so it only moves on to the next
                                                        // node and skips the direct lookup below, which
                                                        // would otherwise use a null or empty key.
                                                        return@forEach
                                                    }
                                                    //实录单集视频  已下载的
                                                    val information =
                                                        downloadMap[nodeBean.video_id]
                                                    if (information != null) {
                                                        // A directly found video always gets status 3
                                                        // regardless of the record's own downloadStatus;
                                                        // nodes not in the map keep their parsed values.
                                                        nodeBean.download_status = 3
                                                        nodeBean.downloadInformation = information
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Assigned only after annotation, so readers of
                                    // timeScheduleList see download state already applied.
                                    timeScheduleList = timeScheduleTempList
                                } else {
                                    GAHelper.sendEvent(
                                        GAHelper.ga_event_curriculum_network_event,
                                        "handleParseData",
                                        "timeScheduleBeanList is null or empty."
                                    )
                                }
                            } catch (e: Exception) {
                                ToastUtil.getInstance()
                                    .showLongToastCenter(BaseApplication.getAppContext(), "时间数据异常，请稍后重试")
                                GAHelper.sendEvent(
                                    GAHelper.ga_event_curriculum_network_event,
                                    "handleParseData",
                                    "Time Schedule data is abnormal, please try again late."
                                )
                                e.printStackTrace()
                            }
                        } else {
                            GAHelper.sendEvent(
                                GAHelper.ga_event_curriculum_network_event,
                                "handleParseData",
                                "resultObjectJson not has time_schedule."
                            )
                        }


                        // Same stages as the time schedule, but the annotation walks schedule,
                        // knowledge, nodes, nodes, then tasks, and the task beans are the ones
                        // that receive download state.
                        if (has("knowledge_schedule")) {
                            try {
                                val knowledgeJson = JsonUtils.getStringJson("knowledge_schedule", this)
                                val knowledgeScheduleTempList: List<KnowledgeScheduleBean>? =
                                    gson.fromJson<List<KnowledgeScheduleBean>>(
                                        knowledgeJson,
                                        object : TypeToken<List<KnowledgeScheduleBean>>() {
                                        }.type
                                    )

                                // A null or empty parsed list keeps the previous
                                // knowledgeScheduleList.
                                if (knowledgeScheduleTempList != null && knowledgeScheduleTempList.isNotEmpty()) {
                                    //查询下载列表，动态设置-下载状态信息
                                    if (downloadMap.isNotEmpty()) {
                                        knowledgeScheduleTempList.forEach { scheduleBean ->
                                            scheduleBean.knowledge?.forEach { knowledgeBean ->
                                                knowledgeBean.nodes?.forEach { taskNode ->
                                                    taskNode.nodes?.forEach { tasksBean ->
                                                        tasksBean.tasks?.forEach { nodeBean ->
                                                            if (nodeBean.video_id.isNullOrEmpty()) {
                                                                // Replay handling identical to the time-schedule
                                                                // block above; a change to one should be mirrored in
                                                                // the other.
                                                                var informationParent: DownloadFileInformation? =
                                                                    null
                                                                //实录多集视频  已下载的
                                                                if (null != nodeBean.expand &&
                                                                    nodeBean.expand!!.video_type == 1
                                                                ) {
                                                                    for (replayId in nodeBean.expand!!.replay_ids!!) {

                                                                        val informationChild =
                                                                            downloadMap[replayId]
                                                                        if (informationChild != null) {

                                                                            if (informationParent != null) {
                                                                                //获取最小的下载状态
                                                                                if (informationChild.downloadStatus < informationParent!!.downloadStatus) {
                                                                                    nodeBean.download_status =
                                                                                        informationChild.downloadStatus
                                                                                    informationParent =
                                                                                        informationChild
                                                                                }
                                                                            } else {
                                                                                informationParent =
                                                                                    informationChild
                                                                                nodeBean.download_status =
                                                                                    informationParent!!.downloadStatus
                                                                            }

                                                                            nodeBean.downloadInformation =
                                                                                informationParent
                                                                        } else {
                                                                            nodeBean.download_status =
                                                                                -1
                                                                            nodeBean.downloadInformation =
                                                                                null
                                                                            break
                                                                        }
                                                                    }
                                                                }
                                                                // Here the innermost forEach is the one over tasks,
                                                                // so this continues with the next task and skips the
                                                                // direct lookup.
                                                                return@forEach
                                                            }
                                                            //实录单集视频  已下载的
                                                            val information =
                                                                downloadMap[nodeBean.video_id]
                                                            if (information != null) {
                                                                // As in the time schedule, a direct hit gets status
                                                                // 3 and the record from the map.
                                                                nodeBean.download_status = 3
                                                                nodeBean.downloadInformation =
                                                                    information
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Logs the whole annotated list at info level, after
                                    // annotation and before it is stored.
                                    Log.i(
                                        "问题定位",
                                        "knowledgeScheduleBeanList-${knowledgeScheduleTempList}"
                                    )

                                    knowledgeScheduleList = knowledgeScheduleTempList
                                } else {
                                    GAHelper.sendEvent(
                                        GAHelper.ga_event_curriculum_network_event,
                                        "handleParseData",
                                        "knowledgeScheduleBeanList is null or empty."
                                    )
                                }
                            } catch (e: Exception) {
                                ToastUtil.getInstance().showLongToastCenter(
                                    BaseApplication.getAppContext(),
                                    "知识点数据异常，请稍后重试"
                                )
                                e.printStackTrace()
                                // Unlike the icon and time sections, this event appends the
                                // exception message.
                                GAHelper.sendEvent(
                                    GAHelper.ga_event_curriculum_network_event,
                                    "handleParseData",
                                    "Knowledge point data is abnormal, please try again late." + e.message
                                )
                            }
                        } else {
                            GAHelper.sendEvent(
                                GAHelper.ga_event_curriculum_network_event,
                                "handleParseData",
                                "resultObjectJson not has knowledge_schedule."
                            )
                        }


                        // Reached only after every section has been handled; it is skipped when
                        // "result" is missing, the status fails or an exception reaches the outer
                        // catch, so on those paths showModel keeps its previous value.
                        showModel.value =
                                if (has("show")) JsonUtils.getStringJson("show", this)
                                else "time"
                    } ?: run {
                        // Reached when a status-200 reply has no "result" object.
                        dismissDialog.postValue(true)
                        ToastUtil.getInstance()
                            .showLongToastCenter(BaseApplication.getAppContext(), "数据异常，请稍后重试")
                        GAHelper.sendEvent(
                            GAHelper.ga_event_curriculum_network_event,
                            "handleParseData",
                            "Data abnormal, please try again later."
                        )
                    }
                } else {
                    // Non-200 status: the toast shows the server's message text; the cache is not
                    // written, although resultString has already been replaced.
                    dismissDialog.postValue(true)
                    ToastUtil.getInstance()
                        .showLongToastCenter(BaseApplication.getAppContext(), JsonUtils.getStringJson("message", this))
                    GAHelper.sendEvent(
                        GAHelper.ga_event_curriculum_network_event,
                        "handleParseData",
                        "Status code is not 200. status code = $statusCode ."
                    )
                }
            } ?: run {
                // Reached when the reply text could not be turned into a JSONObject.
                dismissDialog.postValue(true)
                ToastUtil.getInstance().showLongToastCenter(
                    BaseApplication.getAppContext(),
                    "网络异常，请稍后重试"
                )
                GAHelper.sendEvent(
                    GAHelper.ga_event_curriculum_network_event,
                    "handleParseData",
                    "Network abnormal, please try again later. result = $result"
                )
            }
        } catch (e: Exception) {
            // Catches exceptions outside the per-section handlers, such as while reading the
            // status, stat or course fields; whatever was assigned before the exception stays in
            // place.
            ToastUtil.getInstance()
                .showLongToastCenter(BaseApplication.getAppContext(), "服务器数据异常，请稍后重试")
            GAHelper.sendEvent(
                GAHelper.ga_event_curriculum_network_event,
                "handleParseData",
                "Server data is abnormal, please try again later." + e.message
            )
            dismissDialog.postValue(true)
            e.printStackTrace()
        }
    }


    /**
     * Parses resultString again from scratch and returns a fresh knowledge list with no download
     * state applied, independent of knowledgeScheduleList. Every failure, from unparsable text to
     * a missing section or an exception, records an event and falls through to the empty list at
     * the end.
     */
    fun handleParseKnowledgeScheduleList(): ArrayList<KnowledgeScheduleBean> {
        try {
            val resultObject: JSONObject? = JsonUtils.createJSONObject(resultString)
            resultObject?.run {
                val statusJson = JsonUtils.getIntJson("status", this)
                if (statusJson == 200) {
                    val resultObjectJson: JSONObject? = JsonUtils.getJSONObjectJson("result", this)
                    resultObjectJson?.run {
                        if (has("knowledge_schedule")) {
                            val knowledgeJson = JsonUtils.getStringJson("knowledge_schedule", this)
                            val knowledgeScheduleTempList: List<KnowledgeScheduleBean>? =
                                gson.fromJson<List<KnowledgeScheduleBean>>(
                                    knowledgeJson,
                                    object : TypeToken<List<KnowledgeScheduleBean>>() {
                                    }.type
                                )

                            // The list is returned only when it is non-empty and Gson produced an
                            // ArrayList, as the return type requires; any other outcome falls
                            // through to the empty result.
                            if (!knowledgeScheduleTempList.isNullOrEmpty() &&
                                knowledgeScheduleTempList is ArrayList<KnowledgeScheduleBean>
                            ) {
                                return knowledgeScheduleTempList
                            } else {
                                GAHelper.sendEvent(
                                    GAHelper.ga_event_curriculum_network_event,
                                    "handleParseKnowledgeScheduleList",
                                    "knowledgeScheduleBeanList is null or empty."
                                )
                            }
                        } else {
                            GAHelper.sendEvent(
                                GAHelper.ga_event_curriculum_network_event,
                                "handleParseKnowledgeScheduleList",
                                "resultObjectJson not has knowledge_schedule."
                            )
                        }
                    } ?: run {
                        GAHelper.sendEvent(
                            GAHelper.ga_event_curriculum_network_event,
                            "handleParseKnowledgeScheduleList",
                            "resultObjectJson is null."
                        )
                    }
                } else {
                    GAHelper.sendEvent(
                        GAHelper.ga_event_curriculum_network_event,
                        "handleParseKnowledgeScheduleList",
                        "Status code is not 200. status code = $statusJson."
                    )
                }
            } ?: run {
                GAHelper.sendEvent(
                    GAHelper.ga_event_curriculum_network_event,
                    "handleParseKnowledgeScheduleList",
                    "createJSONObject is null."
                )
            }
        } catch (e: Exception) {
            GAHelper.sendEvent(
                GAHelper.ga_event_curriculum_network_event,
                "handleParseKnowledgeScheduleList",
                "handleParseKnowledgeScheduleList throw exception " + e.message + " ."
            )
            e.printStackTrace()
        }
        return ArrayList(0)
    }


    /**
     * Time-schedule counterpart of handleParseKnowledgeScheduleList, with the same checks and the
     * same empty fallback; download state is not applied to the returned list, and
     * timeScheduleList is not touched.
     */
    fun handleParseTimeScheduleList(): ArrayList<TimeScheduleBean> {
        try {
            val resultObject: JSONObject? = JsonUtils.createJSONObject(resultString)
            resultObject?.run {
                val statusJson = JsonUtils.getIntJson("status", this)
                if (statusJson == 200) {
                    val resultObjectJson: JSONObject? = JsonUtils.getJSONObjectJson("result", this)
                    resultObjectJson?.run {
                        if (has("time_schedule")) {
                            val timeScheduleJson = JsonUtils.getStringJson("time_schedule", this)
                            val timeScheduleBeanList: List<TimeScheduleBean>? =
                                gson.fromJson<List<TimeScheduleBean>>(
                                    timeScheduleJson,
                                    object : TypeToken<List<TimeScheduleBean>>() {
                                    }.type
                                )

                            // Same rule as the knowledge version: only a non-empty ArrayList is
                            // returned, anything else ends in the empty fallback.
                            if (!timeScheduleBeanList.isNullOrEmpty() &&
                                timeScheduleBeanList is ArrayList<TimeScheduleBean>
                            ) {
                                return timeScheduleBeanList
                            } else {
                                GAHelper.sendEvent(
                                    GAHelper.ga_event_curriculum_network_event,
                                    "handleParseTimeScheduleList",
                                    "timeScheduleBeanList is null or empty."
                                )
                            }
                        } else {
                            GAHelper.sendEvent(
                                GAHelper.ga_event_curriculum_network_event,
                                "handleParseTimeScheduleList",
                                "resultObjectJson not has time_schedule."
                            )
                        }
                    } ?: run {
                        GAHelper.sendEvent(
                            GAHelper.ga_event_curriculum_network_event,
                            "handleParseTimeScheduleList",
                            "resultObjectJson is null."
                        )
                    }
                } else {
                    GAHelper.sendEvent(
                        GAHelper.ga_event_curriculum_network_event,
                        "handleParseTimeScheduleList",
                        "Status code is not 200. status code = $statusJson."
                    )
                }
            } ?: run {
                GAHelper.sendEvent(
                    GAHelper.ga_event_curriculum_network_event,
                    "handleParseTimeScheduleList",
                    "createJSONObject is null."
                )
            }
        } catch (e: Exception) {
            GAHelper.sendEvent(
                GAHelper.ga_event_curriculum_network_event,
                "handleParseTimeScheduleList",
                "handleParseTimeScheduleList throw exception " + e.message + " ."
            )
            e.printStackTrace()
        }
        return ArrayList(0)
    }


    /**
     * 处理展开子分支数据 (按天)
     */
    fun handleTimeExpendData(): ArrayList<MultiItemEntity> {
        // Builds the flat adapter list: each day bean followed directly by its sub items when it
        // has any, and those beans are marked expanded. For day A with items A1 and A2 and day B
        // with none, the result is A, A1, A2, B. The stored beans are changed, so the flag stays
        // set on later calls.
        val entityArrayList = ArrayList<MultiItemEntity>()
        timeScheduleList!!.forEach { bean ->
            entityArrayList.add(bean)
            if (bean.getSubItems()?.isNotEmpty() == true) {
                bean.is_expanded = true
                entityArrayList.addAll(bean.getSubItems())
            }
        }
        return entityArrayList
    }

    /**
     * 处理展开子分支数据-节点 (按知识点)
     */
    fun handleKnowledgeExpendData(expandNodeChildID: Int): ArrayList<MultiItemEntity> {
        // Flattens the knowledge schedule into one adapter list: each knowledge bean, then each of
        // its task nodes, and after a task node its sub items only when that node is chosen to
        // open. Task nodes are always listed; only their children depend on expandNodeChildID.
        val entityArrayList = ArrayList<MultiItemEntity>()
        knowledgeScheduleList!!.forEachIndexed { index, scheduleBean ->
            if (scheduleBean.knowledge?.isNotEmpty() == true) {
                scheduleBean.knowledge!!.forEachIndexed { nodeIndex, knowledgeBean ->
                    knowledgeBean.type_name = scheduleBean.type_name
                    entityArrayList.add(knowledgeBean)
                    if (knowledgeBean.nodes?.isNotEmpty() == true) {
                        knowledgeBean.nodes!!.forEachIndexed { taskNodeIndex, taskNodeBean ->
                            entityArrayList.add(taskNodeBean)
                            if (taskNodeBean.getSubItems()?.isNotEmpty() == true) {
                                //默认展开拿到的第一个list,返回的展开ID为空或者0的时候展开第一个
                                if ((index == 0 && nodeIndex == 0
                                    && expandNodeChildID == 0 && taskNodeIndex == 0)
                                    || (expandNodeChildID == taskNodeBean.node_id)
                                ) {
                                    // A node opens when expandNodeChildID is 0 and it is the first
                                    // task node of the first knowledge bean of the first schedule,
                                    // or when its node_id equals expandNodeChildID. With
                                    // expandNodeChildID 0, any task node whose node_id is 0 also
                                    // opens; if the first schedule has no knowledge, no node opens
                                    // from the index test.
                                    taskNodeBean.is_expanded = true
                                    entityArrayList.addAll(taskNodeBean.getSubItems())
                                }
                            }
                        }
                    }
                }
            }
        }
        // Knowledge beans and task nodes always appear in schedule order; sub items appear only
        // after the task nodes that opened.
        return entityArrayList
    }
}
