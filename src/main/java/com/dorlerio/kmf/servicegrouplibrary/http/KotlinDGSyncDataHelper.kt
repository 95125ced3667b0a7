/*
 * Fetches group-service data over HTTP and hands the parsed results to
 * SyncCouresDataHelper.ResponseStatus callbacks. Each public method builds a URL from ADConfigs,
 * issues an asynchronous GET through OkHttpUtils, and parses the reply inside an anonymous
 * HttpResponseCallback. Most replies are read as a JSON envelope whose status must equal 200 and
 * whose result holds the payload, which fastjson turns into entity objects; the live open-class
 * calls hand the raw text to JsonParseUtils instead. Results reach the caller only through
 * onSuccess or onFailure, never as return values. The class keeps no state between calls, and a
 * shared instance is exposed through getInstance.
 */
package com.dorlerio.kmf.servicegrouplibrary.http

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.entity.HdUserCrmInfo
import com.dorlerio.kmf.servicegrouplibrary.entity.LearnGroupEntity
import com.dorlerio.kmf.servicegrouplibrary.entity.SCActivitySignUpStatusInfo
import com.dorlerio.kmf.servicegrouplibrary.entity.SCActivitySignUpStatusInfoFor3K
import com.dorlerio.kmf.servicegrouplibrary.entity.SCActivityUserCCInfo
import com.dorlerio.kmf.servicegrouplibrary.utils.JsonParseUtils
import com.garrora.qz.network.OkHttpUtils
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import org.json.JSONObject

/**
 * Holds no fields, so calls do not depend on each other and can be made in any order or at the
 * same time; each one owns only its own callback object.
 */
class KotlinDGSyncDataHelper {

    /**
     * Requests the user's CRM records for the current product line and delivers them as a list.
     */
    fun getUserCrmInfo(context: Context, response: SyncCouresDataHelper.ResponseStatus<List<HdUserCrmInfo>>) {
        // The product line comes from ADConfigs.subject_line, so the reply is for whichever
        // subject the app is set to at call time.
        val url = ADConfigs.Group_ONLINE + "hd/user/crminfo?productLine=" + ADConfigs.subject_line
        Log.d("XXX-getUserCrmInfo", url)
        OkHttpUtils.get("v1", context, url, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                Log.e("XXX-getUserCrmInfo", httpResponse.result)
                try {
                    val jsonObject = JSONObject(httpResponse.result)
                    if (jsonObject.getIntJson("status") == 200) {
                        val resultStr = jsonObject.getStringJson("result")
                        if (!resultStr.isNullOrEmpty()) {
                            // The result field holds a JSON array as text, so it is parsed into a
                            // list rather than a single object.
                            val infoList = JSON.parseArray(resultStr, HdUserCrmInfo::class.java)
                            if (null != infoList) {
                                // The early return after success keeps the shared failure call
                                // below from also firing.
                                response?.onSuccess("成功", infoList)
                                return
                            }
                        }
                    }
                } catch (e: Exception) { }
                // Reached when status is not 200, result is empty, parsing yields null, or
                // anything throws; the exception itself is discarded, so every such case gives the
                // same fixed failure message.
                response?.onFailure("加载数据失败")
            }

            override fun onRequestFailed(string: String?) {
                // The library's failure text is passed on unchanged, so callers may receive null
                // here.
                response?.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                // Only a lost connection is reported; a connected status produces no callback.
                if (!connected) {
                    response?.onFailure("联网异常")
                }
            }

        })
    }

    /**
     * Fetches the user-facing activity record (as SCActivityUserCCInfo) for one activity, passing
     * the id as the hd_id query value.
     */
    fun getSCActivityUserCC(context: Context, activityId: Int, response: SyncCouresDataHelper.ResponseStatus<SCActivityUserCCInfo>) {
        val url = ADConfigs.Group_ONLINE + "yunying/app-ke/activity-qr-code?hd_id=" + activityId
        Log.d("XXX-getSCActivityUserCC", url)
        OkHttpUtils.get("v1", context, url, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                Log.e("XXX-getSCActivityUserCC", httpResponse.result)
                try {
                    val jsonObject = JSONObject(httpResponse.result)
                    if (jsonObject.getIntJson("status") == 200) {
                        val resultStr = jsonObject.getStringJson("result")
                        if (!resultStr.isNullOrEmpty()) {
                            // The result here is a single JSON object, not an array as in
                            // getUserCrmInfo.
                            val infoList = JSON.parseObject(resultStr, SCActivityUserCCInfo::class.java)
                            if (null != infoList) {
                                response?.onSuccess("成功", infoList)
                                return
                            }
                        }
                    }
                } catch (e: Exception) { }
                response?.onFailure("加载数据失败")
            }

            override fun onRequestFailed(string: String?) {
                response?.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    response?.onFailure("联网异常")
                }
            }

        })
    }

    /**
     * Fetches the sign-up status of one activity by id.
     */
    fun getSCActivitySignUpStatusInfo(context: Context, activityId: Int, response: SyncCouresDataHelper.ResponseStatus<SCActivitySignUpStatusInfo>) {
        val url = ADConfigs.Group_ONLINE + "hd/bbscourse/info?id=" + activityId
        Log.d("XXX-bbscourse/info", url)
        OkHttpUtils.get("v1", context, url, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                Log.e("XXX-bbscourse/info", httpResponse.result)
                try {
                    val jsonObject = JSONObject(httpResponse.result)
                    if (jsonObject.getIntJson("status") == 200) {
                        val resultStr = jsonObject.getStringJson("result")
                        if (!resultStr.isNullOrEmpty()) {
                            val infoList = JSON.parseObject(resultStr, SCActivitySignUpStatusInfo::class.java)
                            if (null != infoList) {
                                response?.onSuccess("成功", infoList)
                                return
                            }
                        }
                        // Unlike the two methods above, every failed branch here calls onFailure
                        // itself, so nothing follows the try block.
                        response?.onFailure("加载数据失败")
                    } else {
                        response?.onFailure("加载数据失败")
                    }
                } catch (e: Exception) {
                    response?.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String?) {
                response?.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    response?.onFailure("联网异常")
                }
            }

        })
    }

    /**
     * Fetches the catalogue of activities without merging any of the user's sign-ups.
     */
    fun getLearnGroupDataList(context: Context, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<LearnGroupEntity>>) {
        OkHttpUtils.get("v1", context, ADConfigs.Group_ONLINE + "yunying/app-ke/activities", object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val result = httpResponse.result
                    val jsonObject = JSONObject(result)
                    if (jsonObject.getIntJson("status") == 200) {
                        // Expects the shape result.item.<subject line>, where item is an object
                        // keyed by subject line and each value is an array of activities.
                        val resultJsonObject = jsonObject.getJSONObjectJson("result")
                        if (null != resultJsonObject) {
                            val itemJsonObject = resultJsonObject.getJSONObjectJson("item")
                            if (null != itemJsonObject) {
                                val subLine = ADConfigs.subject_line
                                // For example, if subject_line were "A" and item were
                                // {"A":[...],"B":[...]}, only the "A" array is parsed; a missing
                                // key gives nothing to parse and ends in the failure or catch
                                // branch.
                                val infoList = JSON.parseArray(itemJsonObject.getStringJson(subLine), LearnGroupEntity::class.java)
                                // The callback is typed for ArrayList, so a parsed list of any
                                // other List type is reported as a failure.
                                if (null != infoList && infoList is ArrayList<LearnGroupEntity>) {
                                    // Each entry gets status 100 and no conflict, the same
                                    // defaults getLearnGroupDataStatus gives activities the user
                                    // has not applied to.
                                    infoList.forEach {info ->
                                        info.activityStatus = 100
                                        info.activityConflict = false
                                    }
                                    // Passes the raw response text as the first argument instead
                                    // of a fixed message.
                                    responseStatus.onSuccess(result, infoList)
                                } else {
                                    responseStatus.onFailure("加载数据失败")
                                }
                            } else {
                                responseStatus.onFailure("加载数据失败")
                            }
                        } else {
                            responseStatus.onFailure("加载数据失败")
                        }
                    } else {
                        responseStatus.onFailure("加载数据失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    responseStatus.onFailure("联网异常")
                }
            }

        })
    }

    /**
     * Fetches all activities together with the user's applications, sets each activity's status
     * and time-conflict flag, and returns them sorted by start time.
     */
    fun getLearnGroupDataStatus(context: Context, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<LearnGroupEntity>>) {
        val url = ADConfigs.Group_ONLINE + "yunying/app-ke/user-activities"
        Log.d("XXX-LearnGroup", url)
        // Uses the "v2" version string, unlike the "v1" calls elsewhere in this class.
        OkHttpUtils.get("v2", context, url, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val result = httpResponse.result
                    Log.e("XXX-LearnGroup", result.toString())
                    val jsonObject = JSONObject(result)
                    if (jsonObject.getIntJson("status") == 200) {
                        val resultJsonObject = jsonObject.getJSONObjectJson("result")
                        if (null != resultJsonObject) {
                            val allActivityList = arrayListOf<LearnGroupEntity>()
                            // applied is read as raw text because it is parsed later as an object
                            // keyed by activity id, while activityList is an array of every
                            // activity.
                            val applied = resultJsonObject.getStringJson("applied")
                            val activityList = resultJsonObject.getStringJson("activityList")
                            var appliedMap = hashMapOf<String, LearnGroupEntity>()
                            allActivityList.addAll(JSON.parseArray(activityList, LearnGroupEntity::class.java))
                            // Start and end times of unfinished applied activities, stored as pairs
                            var notFinishApplyList = arrayListOf<Long>()
                            // An empty array text means no applications, so the map stays empty
                            // and every activity keeps the defaults below.
                            if (!applied.isNullOrEmpty() && applied != "[]") {
                                appliedMap = JSON.parseObject(applied, object : TypeReference<HashMap<String, LearnGroupEntity>>() {})
                                appliedMap.values.forEach {
                                    // Only applications with is_finish equal to 0 add a window;
                                    // finished ones affect status but never conflicts.
                                    if (it.is_finish == 0) {
                                        notFinishApplyList.add(it.stime)
                                        notFinishApplyList.add(it.etime)
                                    }
                                }
                            }
                            allActivityList.forEach {
                                val activityId = it.id.toString()
                                // An applied activity takes its application's is_finish value as
                                // status, and others get 100; for example, activity 42 applied
                                // with is_finish 0 gets 0, and an unapplied one gets 100.
                                it.activityStatus = if (appliedMap?.keys?.contains(activityId) == true) {
                                    appliedMap[activityId]?.is_finish ?: 100
                                } else {
                                    100
                                }
                                if (notFinishApplyList.isEmpty()) {
                                    it.activityConflict = false
                                } else {
                                    // Even indexes hold a window start and the next index its end,
                                    // so only even i is tested.
                                    for (i in 0 until notFinishApplyList.size) {
                                        // The three checks flag a conflict if the activity starts
                                        // inside a window [s, e), ends inside it, or contains the
                                        // window's start. With window 10..20: 15..25 and 5..30
                                        // conflict, 20..30 does not, and 0..10 does because its
                                        // end equals the window start. An unfinished applied
                                        // activity that also appears in activityList matches its
                                        // own window.
                                        if (i % 2 == 0 && notFinishApplyList[i] <= it.stime && it.stime < notFinishApplyList[i + 1]) {
                                            it.activityConflict = true
                                            break
                                        } else if (i % 2 == 0 && notFinishApplyList[i] <= it.etime && it.etime < notFinishApplyList[i + 1]) {
                                            it.activityConflict = true
                                            break
                                        } else if(i % 2 == 0 && it.stime <= notFinishApplyList[i] && notFinishApplyList[i] < it.etime) {
                                            it.activityConflict = true
                                            break
                                        }
                                    }
                                }
                            }
                            // The list is sorted by start time, earliest first, after statuses and
                            // conflicts are set, so the order does not affect the flags.
                            allActivityList.sortWith(kotlin.Comparator { t1, t2 ->
                                (t1.stime - t2.stime).toInt()
                            })
                            // Like getLearnGroupDataList, passes the raw response text as the
                            // first argument.
                            responseStatus.onSuccess(result, allActivityList)
                        } else {
                            responseStatus.onFailure("加载数据失败")
                        }
                    } else {
                        responseStatus.onFailure("加载数据失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    responseStatus.onFailure("联网异常")
                }
            }

        })
    }

    /**
     * Fetches live open classes for the given ids from the ADConfigs.SyncAppOpenClass address.
     */
    fun getLiveOpenClassById(context: Context, id: String, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>) {
        val allUrl = ADConfigs.SyncAppOpenClass
        val params = RequestParams()
        // The site parameter is the subject line in lower case, while the group endpoints use
        // subject_line as it stands.
        val site = ADConfigs.subject_line.toLowerCase()
        params.addParam("site", site)
        params.addParam("ids", id)
        // Parameters go through RequestParams and this longer OkHttpUtils.get overload, not by
        // appending them to the URL by hand.
        OkHttpUtils.get(true, context, "v3", BaseAppKeyService.getPassPortID(), allUrl, null, params, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val result = httpResponse.result
                    var list = JsonParseUtils.course2VideoLiveListParse(result)
                    // An empty parse result counts as a failure, so onSuccess never receives an
                    // empty list.
                    if (list.size > 0) {
                        responseStatus.onSuccess(result, list)
                    } else {
                        responseStatus.onFailure("加载数据失败")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    responseStatus.onFailure("联网异常")
                }
            }
        })
    }

    /**
     * Fetches live open classes for a span of days starting at date; dayNumber sets the span and
     * defaults to 7.
     */
    fun getLiveOpenClass(context: Context, date: String, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>>,
                         dayNumber: Int = 7) {
        val allUrl = ADConfigs.SyncAppOpenClass
        val params = RequestParams()
        val site = ADConfigs.subject_line.toLowerCase()
        params.addParam("site", site)
        params.addParam("day", date)
        // The parameter list matches getLiveOpenClassById except that day and day_num replace ids.
        params.addParam("day_num", dayNumber)
        OkHttpUtils.get(true, context, "v3", BaseAppKeyService.getPassPortID(), allUrl, null, params, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val result = httpResponse.result
                    var list = JsonParseUtils.course2VideoLiveListParse(result)
                    // As in getLiveOpenClassById, no classes in the range is reported as a
                    // failure, not as an empty success.
                    if (list.size > 0) {
                        responseStatus.onSuccess(result, list)
                    } else {
                        responseStatus.onFailure("加载数据失败")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    responseStatus.onFailure("联网异常")
                }
            }
        })
    }

    /**
     * 活动报名上报接口
     */
    fun reportPushApply(context: Context, push_id: Int, type: Int, response: SyncCouresDataHelper.ResponseStatus<String>?) {
        // The push id and type go straight into the query string; the response callback may be
        // null, in which case the request is still sent and its outcome is ignored.
        val url = ADConfigs.Group_ONLINE + "api-msg/push/push-apply?push_id=" + push_id + "&type=" + type
        Log.d("XXX-reportPushApply", url)
        OkHttpUtils.get("v1", context, url, object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                Log.e("XXX-reportPushApply", httpResponse.result)
                // Only the status field matters; a body that is not valid JSON counts the same as
                // a status other than 200.
                if (try { JSONObject(httpResponse.result).getIntJson("status") == 200 } catch (e: Exception) { false }) {
                    // The success payload is the fixed text "200", not data from the reply.
                    response?.onSuccess("成功", "200")
                } else {
                    response?.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String?) {
                response?.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    response?.onFailure("联网异常")
                }
            }
        })
    }

    /**
     * Fetches the activity info for a fixed activity, always sending id 1 in the query.
     */
    fun getGre30001v1Activity(context: Context, response: SyncCouresDataHelper.ResponseStatus<SCActivitySignUpStatusInfoFor3K>?) {
        OkHttpUtils.get("v1", context, ADConfigs.Group_ONLINE + "hd/hd/activity/info?id=1", object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val jsonObject = JSONObject(httpResponse.result)
                    if (jsonObject.getIntJson("status") == 200) {
                        val resultStr = jsonObject.getStringJson("result")
                        if (!resultStr.isNullOrEmpty()) {
                            // The result text is parsed into SCActivitySignUpStatusInfoFor3K and
                            // handed to the callback without a null check on the parsed object.
                            val infoList = JSON.parseObject(resultStr, SCActivitySignUpStatusInfoFor3K::class.java)
                            response?.onSuccess("成功", infoList)
                        } else {
                            response?.onFailure("加载数据失败")
                        }
                    } else {
                        response?.onFailure("加载数据失败")
                    }
                } catch (e: Exception) {
                    // The stack trace is printed before the failure callback, so parse errors
                    // appear in the log while the caller gets only the fixed message.
                    e.printStackTrace()
                    response?.onFailure("加载数据失败")
                }
            }

            override fun onRequestFailed(string: String?) {
                response?.onFailure(string)
            }

            override fun networkConnectedStatus(connected: Boolean) {
                if (!connected) {
                    response?.onFailure("联网异常")
                }
            }

        })
    }

    companion object {
        /**
         * Created eagerly when the companion object initialises; the class constructor stays
         * public, so other instances can still be made.
         */
        private val instance: KotlinDGSyncDataHelper = KotlinDGSyncDataHelper()

        /**
         * JvmStatic lets Java callers write KotlinDGSyncDataHelper.getInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun getInstance(): KotlinDGSyncDataHelper {
            return instance
        }
    }
}
