/*
 * Wraps a set of backend HTTP calls for live courses, teachers and support contacts, and turns
 * each JSON reply into a typed value for a SyncCouresDataHelper.ResponseStatus callback. Each
 * method builds a URL from an ADConfigs base plus a fixed path, fills RequestParams, and fires
 * getRequest or postRequest with the application context. An anonymous HttpResponseCallback then
 * reads the top-level "status" field and unpacks "result" only when it equals 200. Other statuses,
 * parse exceptions, request failures and a lost connection are reported through onFailure, with a
 * few methods noted inline. The class holds no fields, so every caller shares the single companion
 * instance.
 */
package com.dorlerio.kmf.servicegrouplibrary.http

import android.text.TextUtils
import android.util.Log
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONArrayJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getRequest
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.kmfUtils.postRequest
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.bean.LivePushPlugBean
import com.dorlerio.kmf.servicegrouplibrary.bean.UpcomingCourseBean
import com.dorlerio.kmf.servicegrouplibrary.bean.VideoDetailBean
import com.dorlerio.kmf.servicegrouplibrary.bean.WxEntity
import com.dorlerio.kmf.servicegrouplibrary.entity.ZhiChiEntity
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams

/**
 * Stateless collection of request methods; nothing is cached between calls, so each call issues a
 * fresh network request and reports once per outcome branch through the callback it was given.
 */
class KotlinLiveSyncDataHelper {

    /**
     * 获取当前用户在直播间的身份信息(非请求用户信息 判断是讲师还是助教)
     */
    fun getLiveUserType(courseId: String, responseStatus: SyncCouresDataHelper.ResponseStatus<Int>) {
        // URL is plain concatenation, so Group_ONLINE must already end with a path separator for
        // the route to resolve.
        val url = ADConfigs.Group_ONLINE + "yunying/course-public/user/role"
        val params = RequestParams()
        params.addParam("course_id", courseId)
        // The application context rather than a caller's context is passed, so the request is not
        // tied to any screen's lifecycle.
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    // Every success branch passes the raw body string as the first onSuccess
                    // argument alongside the parsed value, letting callers re-read fields this
                    // method ignores.
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    // Only an in-body status of exactly 200 counts as success; the HTTP transport
                    // may have succeeded while this field still reports an error.
                    if (statusCode == 200) {
                        val resultJson = jsonObject.getJSONObjectJson("result")
                        if (resultJson != null) {
                            // The role is forwarded as a bare int; this method does not interpret
                            // which number means which role.
                            val user_role = resultJson.getIntJson("role")
                            responseStatus.onSuccess(responseInfo, user_role)
                        } else {
                            responseStatus.onFailure("解析数据异常")
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            // Only a disconnected state (false) is reported; a true value means the connection is
            // fine and the request continues to its success or failure callback.
            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }

    /**
     * 获取该课程 type 为 3 的插件列表
     */
    fun getPlugInformationList(courseId: String, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<LivePushPlugBean>>) {
        // Unlike most methods here, the course id goes into the path rather than the query
        // parameters.
        val url = ADConfigs.Group_ONLINE + "yunying/course-public/live/plug-board/$courseId"
        val params = RequestParams()
        // type 3 asks the server for this plug kind, and plug_filter 0 is sent as-is; the loop
        // below still re-checks the type of every returned item.
        params.addParam("type", 3)
        params.addParam("plug_filter", 0)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        val resultArray = jsonObject.getJSONArrayJson("result")
                        // A missing or empty result array yields onSuccess with null rather than
                        // an empty list, so callers must null-check.
                        if (resultArray != null && resultArray.length() > 0) {
                            // Capacity is the full array length even though filtering may keep
                            // fewer items.
                            val list = ArrayList<LivePushPlugBean>(resultArray.length())
                            for (i in 0 until resultArray.length()) {
                                val objectJson = resultArray.getJSONObject(i)
                                val bean = LivePushPlugBean()
                                val type = objectJson.getIntJson("type")
                                // Items whose type is not 3 are skipped. For example, a result of
                                // 5 items of which 2 have type 3 gives a list of 2.
                                if (type == 3) {
                                    bean.type = type
                                    bean.id = objectJson.getIntJson("id")
                                    bean.showcaseType = objectJson.getIntJson("showcase_type")
                                    bean.content = objectJson.getStringJson("content")
                                    // activity_info is optional; when absent the bean keeps
                                    // whatever default LivePushPlugBean gives it.
                                    if (objectJson.has("activity_info")) {
                                        bean.activityInfo = objectJson.getStringJson("activity_info")
                                    }
                                    list.add(bean)
                                }
                            }
                            // This list can be empty but non-null when the array had items and
                            // none matched type 3, which differs from the null sent for an empty
                            // array.
                            responseStatus.onSuccess(responseInfo, list)
                        } else {
                            responseStatus.onSuccess(responseInfo, null)
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }

    /**
     * 获取抽奖插件列表的数据
     */
    fun getLotteryPlugInformationList(courseId: String, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<LivePushPlugBean>>) {
        val url = ADConfigs.Group_ONLINE + "yunying/course-public/live/plug-board/$courseId"
        val params = RequestParams()
        // Same plug-board route as getPlugInformationList, but it asks for type 1 and sends no
        // plug_filter.
        params.addParam("type", 1)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        val resultArray = jsonObject.getJSONArrayJson("result")
                        if (resultArray != null && resultArray.length() > 0) {
                            val list = ArrayList<LivePushPlugBean>(resultArray.length())
                            for (i in 0 until resultArray.length()) {
                                val objectJson = resultArray.getJSONObject(i)
                                val bean = LivePushPlugBean()
                                val type = objectJson.getIntJson("type")
                                // Client-side filter on type 1 mirrors the type 3 filter above;
                                // non-matching items are dropped.
                                if (type == 1) {
                                    bean.type = type
                                    bean.id = objectJson.getIntJson("id")
                                    bean.showcaseType = objectJson.getIntJson("showcase_type")
                                    bean.content = objectJson.getStringJson("content")
                                    if (objectJson.has("activity_info")) {
                                        bean.activityInfo = objectJson.getStringJson("activity_info")
                                    }
                                    // lottery_time is read only for these type 1 plugs; the type 3
                                    // list never sets it.
                                    bean.lotteryTime = objectJson.getIntJson("lottery_time")
                                    list.add(bean)
                                }
                            }
                            // As with the type 3 list, an empty array produces null while a
                            // non-empty array with no type 1 items produces an empty list.
                            responseStatus.onSuccess(responseInfo, list)
                        } else {
                            responseStatus.onSuccess(responseInfo, null)
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }
            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }


    /**
     * 开始抽奖
     */
    fun requestLiveLotteryData(plugId: Int, courseId: String, responseStatus: SyncCouresDataHelper.ResponseStatus<Boolean>) {
        val url = ADConfigs.Group_ONLINE + "yunying/course-public/live/lottery"
        val params = RequestParams()
        params.addParam("plug_id", plugId)
        params.addParam("course_id", courseId)
        // POST, since this call starts an action on the server for the given plug and course.
        url.postRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    // The result body is not read; success is reduced to whether the status was
                    // 200.
                    if (statusCode == 200) {
                        responseStatus.onSuccess(responseInfo, true)
                    } else {
                        // A non-200 status is still delivered through onSuccess with false, so
                        // callers see onFailure only for transport, connection or parse problems.
                        responseStatus.onSuccess(responseInfo, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }

    /**
     * 获取抽奖结果(result 中的 win 字段), 无结果或状态码不为200时为 0
     */
    fun requestLiveLotteryResult(plugId: Int, courseId: String, responseStatus: SyncCouresDataHelper.ResponseStatus<Int>) {
        val url = ADConfigs.Group_ONLINE + "yunying/course-public/live/lottery/winner"
        val params = RequestParams()
        params.addParam("plug_id", plugId)
        params.addParam("course_id", courseId)
        url.postRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    // Non-200 and a missing result object both collapse to 0, so the caller cannot
                    // tell "not won" apart from a server error by the value alone.
                    if (statusCode == 200) {
                        val resultJson = jsonObject.getJSONObjectJson("result")
                        if (resultJson != null) {
                            // The win field is forwarded unchanged; any value the server puts
                            // there reaches the caller as-is.
                            val lotteryResult = resultJson.getIntJson("win")
                            responseStatus.onSuccess(responseInfo, lotteryResult)
                        } else {
                            responseStatus.onSuccess(responseInfo, 0)
                        }
                    } else {
                        responseStatus.onSuccess(responseInfo, 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }

        }, requestParams = params)
    }


    //    该接口获取老师的课程(最多取前 3 条)
    fun getTeacherUpcomingCourse(teacherId: Int, responseStatus: SyncCouresDataHelper.ResponseStatus<ArrayList<UpcomingCourseBean>>) {
        // Fetches the courses of one teacher; only the first three entries are kept below.
        val url = ADConfigs.Group_ONLINE + "yunying/course-public/close/teacher-ke"
        val params = RequestParams()
        params.addParam("teacher_id", teacherId)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        var bean: UpcomingCourseBean
                        val resultArray = jsonObject.getJSONArrayJson("result")
                        if (resultArray != null && resultArray.length() > 0) {
                            // length becomes min(3, array size): 5 items give 3, 2 items give 2.
                            var length = 3
                            if (resultArray.length() <= 3) {
                                length = resultArray.length()
                            }
                            val list = ArrayList<UpcomingCourseBean>(length)
                            // Takes items in server order, so the three kept are whichever come
                            // first in the array.
                            for (i in 0 until length) {
                                val objectJson = resultArray.getJSONObject(i)
                                bean = UpcomingCourseBean()
                                bean.id = objectJson.getIntJson("id")
                                bean.name = objectJson.getStringJson("name")
                                // Begin and end times stay as the raw strings from the JSON; no
                                // date parsing happens here.
                                bean.beginTime = objectJson.getStringJson("begintime")
                                bean.endTime = objectJson.getStringJson("endtime")
                                list.add(bean)
                            }
                            responseStatus.onSuccess(responseInfo, list)
                        } else {
                            // Unlike the plug lists, an empty or missing array yields an empty
                            // list, never null.
                            responseStatus.onSuccess(responseInfo, ArrayList(0))
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }

    /**
     * 获取当前用户关注的所有讲师ID
     */
    fun getAttentionTeacherIds(responseStatus: SyncCouresDataHelper.ResponseStatus<HashSet<Int>>) {
        val url = ADConfigs.Group_ONLINE + "yunying/teacher/attention"
        // No RequestParams are passed, so the request relies on whatever the request layer
        // attaches to identify the current user.
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        val resultObject = jsonObject.getJSONObjectJson("result")
                        if (resultObject != null) {
                            // The ids sit one level down, under result.teacher_ids.
                            val teacherIdArray = resultObject.getJSONArrayJson("teacher_ids")
                            if (teacherIdArray != null && teacherIdArray.length() > 0) {
                                // A HashSet drops duplicate ids, so a server array of [4, 4, 9]
                                // gives a set of size 2.
                                val hashSet = HashSet<Int>(teacherIdArray.length())
                                for (i in 0 until teacherIdArray.length()) {
                                    // JSONArray.getInt throws when an element cannot be read as an
                                    // int, which lands in the catch and reports a parse failure
                                    // for the whole set.
                                    hashSet.add(teacherIdArray.getInt(i))
                                }
                                responseStatus.onSuccess(responseInfo, hashSet)
                            } else {
                                // An empty id array and a missing result object both give an empty
                                // set, so "follows nobody" and "no result" look the same to
                                // callers.
                                responseStatus.onSuccess(responseInfo, HashSet(0))
                            }
                        } else {
                            responseStatus.onSuccess(responseInfo, HashSet(0))
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        })
    }

    /**
     * 该接口 同步用户对某一讲师的关注状态
     */
    fun attentionTeacher(status: Int, courseId: String, teacherId: Int, responseStatus: SyncCouresDataHelper.ResponseStatus<Boolean>) {
        // Same path as getAttentionTeacherIds, but sent as POST with parameters to change state
        // instead of reading it.
        val url = ADConfigs.Group_ONLINE + "yunying/teacher/attention"
        val params = RequestParams()
        // status is sent unchanged; the values that mean follow or unfollow are decided by the
        // caller and server.
        params.addParam("status", status)
        params.addParam("course_id", courseId)
        params.addParam("teacher_id", teacherId)
        url.postRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    // Only the status field is checked; the result payload is ignored and true is
                    // the only success value.
                    if (statusCode == 200) {
                        responseStatus.onSuccess(responseInfo, true)
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }


    /**
     * Requests contact details for the given site value and copies five string fields from result
     * into a ZhiChiEntity; a missing result object is a failure here, not an empty success.
     */
    fun getMeiQiaInformation(siteProductLine: String, responseStatus: SyncCouresDataHelper.ResponseStatus<ZhiChiEntity>) {
        val url = ADConfigs.Group_ONLINE + "crm/im/meiqia"
        val params = RequestParams()
        params.addParam("site", siteProductLine)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        val resultObject = jsonObject.getJSONObjectJson("result")
                        if (resultObject != null) {
                            val bean = ZhiChiEntity()
                            // Server keys are renamed onto the entity's ex_ fields: uid, name,
                            // email and mobile map to ex_uid, ex_name, ex_email and ex_mobile,
                            // while cc_token keeps its name.
                            bean.ex_uid = resultObject.getStringJson("uid")
                            bean.ex_name = resultObject.getStringJson("name")
                            bean.ex_email = resultObject.getStringJson("email")
                            bean.ex_mobile = resultObject.getStringJson("mobile")
                            bean.cc_token = resultObject.getStringJson("cc_token")
                            responseStatus.onSuccess(responseInfo, bean)
                        } else {
                            responseStatus.onFailure("json解析异常")
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }


    /**
     * 预约直播课
     * status	预约状态
     * courseId	课程id
     */

    fun reservationLiveClass(status: Int, courseId: String) {
        // Fire-and-forget: there is no callback parameter, so callers learn nothing about whether
        // the reservation went through.
        val reservationUrl = ADConfigs.Group_ONLINE + "yunying/public-course-reservation"
        val reservationParams = RequestParams()
        reservationParams.addParam("status", status)
        reservationParams.addParam("course_id", courseId)
        // All three callback methods are empty, so success, failure and a dropped connection are
        // all silently ignored.
        reservationUrl.postRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {}

            override fun onRequestFailed(string: String) {}

            override fun networkConnectedStatus(b: Boolean) {}
        }, requestParams = reservationParams)
    }

    /**
     * 预约该直播课并更新直播课推送类型
     */
    fun liveClassPushTypeUpdate(type: Int, classId: String) {
        // Always reserves with status 1 before sending the push update; the two POSTs are
        // independent, so neither waits for the other and either can fail alone.
        reservationLiveClass(1, classId)
        val url = ADConfigs.Group_ONLINE + "yunying/user/class/push"
        val params = RequestParams()
        params.addParam("type", type)
        // The push request carries only type; classId is used solely by the reservation call
        // above.
        url.postRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {}

            override fun onRequestFailed(string: String) {}

            override fun networkConnectedStatus(b: Boolean) {}
        }, requestParams = params)
    }

    //视频详情
    fun getUnitDetails(id: String, responseStatus: SyncCouresDataHelper.ResponseStatus<VideoDetailBean>) {
        // Uses the HTTP_KMF_API base instead of Group_ONLINE, and its path begins with a slash.
        val url = ADConfigs.HTTP_KMF_API + "/course-app/jiaowu/video/detail"
        val params = RequestParams()
        params.addParam("id", id)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")

                    if (statusCode == 200) {
                        val objectJson = jsonObject.getJSONObjectJson("result")
                        // The bean is created before the null check but only delivered when result
                        // exists.
                        val videoDetailBean = VideoDetailBean()
                        if (objectJson != null) {
                            // All four fields are read as strings, including id, even though other
                            // methods read numeric ids as ints.
                            videoDetailBean.id = objectJson.getStringJson("id")
                            videoDetailBean.qid = objectJson.getStringJson("qid")
                            videoDetailBean.video_name = objectJson.getStringJson("video_name")
                            videoDetailBean.torlevo_id = objectJson.getStringJson("torlevo_id")
                            responseStatus.onSuccess(responseInfo, videoDetailBean)
                        } else {
                            // A missing result object is reported as the item not existing, the
                            // same message used for parse exceptions below.
                            responseStatus.onFailure("视频或资料不存在")
                        }
                    } else
                        responseStatus.onFailure("联网异常")
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("视频或资料不存在")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)
    }

    //预览统计接口
    fun reportAction(action: String, book_id: String, book_material_id: String, responseStatus: SyncCouresDataHelper.ResponseStatus<String>) {
        // Another HTTP_KMF_API route, sent as POST with the action and the two book identifiers as
        // form parameters.
        val url = ADConfigs.HTTP_KMF_API + "dict/e-book-report-action"
        val params = RequestParams()
        params.addParam("action", action)
        params.addParam("book_id", book_id)
        params.addParam("book_material_id", book_material_id)
        url.postRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    // The full response body is written to the error log level on every success
                    // callback.
                    Log.e("REPORTACTION", "reportAction  response = $responseInfo")
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")

                    if (statusCode == 200) {
                        // org.json getString throws when result is absent, which goes to the
                        // catch; a present but empty string goes to the isEmpty branch instead.
                        // Both report the parse-failure message.
                        val result = jsonObject.getString("result")
                        if (!TextUtils.isEmpty(result)) {
                            responseStatus.onSuccess(responseInfo, result)
                        } else {
                            responseStatus.onFailure("解析数据异常")
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }
        }, requestParams = params)

    }

    /**
     * Looks up contact info for a scene and rule pair and returns it as a WxEntity; a missing
     * result object is a failure.
     */
    fun getWxInformation(scene: String, rule: String, responseStatus: SyncCouresDataHelper.ResponseStatus<WxEntity>) {
        val url = ADConfigs.Group_ONLINE + "api-crm/open/im/kf"
        val params = RequestParams()
        params.addParam("scene", scene)
        params.addParam("rule", rule)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        val resultObject = jsonObject.getJSONObjectJson("result")
                        if (resultObject != null) {
                            val bean = WxEntity()
                            // scene and rule are read back from the response rather than copied
                            // from the arguments, so the entity reflects what the server returned.
                            bean.scene = resultObject.getStringJson("scene")
                            bean.rule = resultObject.getStringJson("rule")
                            bean.url = resultObject.getStringJson("url")
                            responseStatus.onSuccess(responseInfo, bean)
                        } else {
                            responseStatus.onFailure("json解析异常")
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }

        }, requestParams = params)
    }


    /**
     * Asks for a single string result built from the customer id, scene and code_source; the body
     * is logged before parsing.
     */
    fun getWxServerChatInfo(customer_id: String, scene: String, code_source: String, responseStatus: SyncCouresDataHelper.ResponseStatus<String>) {
        val url = ADConfigs.Group_ONLINE + "yunying/wechat/customer-url"
        val params = RequestParams()
        params.addParam("customer_id", customer_id)
        params.addParam("scene", scene)
        params.addParam("code_source", code_source)
        url.getRequest(BaseApplication.getAppContext(), object : com.garrora.qz.network.interfaces.HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val responseInfo = httpResponse.result
                    Log.e("WXCHAT", "getWxServerChatInfo  response = $responseInfo")
                    val jsonObject = JsonUtils.createJSONObject(responseInfo)
                    val statusCode = jsonObject.getIntJson("status")
                    if (statusCode == 200) {
                        // Uses the getStringJson helper here, unlike reportAction's getString, and
                        // then rejects a null or empty value through TextUtils.isEmpty.
                        val result = jsonObject.getStringJson("result")
                        if (!TextUtils.isEmpty(result)) {
                            responseStatus.onSuccess(responseInfo, result)
                        } else {
                            responseStatus.onFailure("json解析异常")
                        }
                    } else {
                        responseStatus.onFailure("状态码不为200")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseStatus.onFailure("解析数据异常")
                }

            }

            override fun onRequestFailed(string: String) {
                responseStatus.onFailure(string)
            }

            override fun networkConnectedStatus(b: Boolean) {
                if (!b) {
                    responseStatus.onFailure("联网异常")
                }
            }

        }, requestParams = params)
    }

    /**
     * Holds one eagerly created instance; since the class keeps no state, sharing it across
     * callers has no per-call effect.
     */
    companion object {
        /**
         * Created when the companion is first initialised, not on the first getInstance call.
         */
        private val instance: KotlinLiveSyncDataHelper = KotlinLiveSyncDataHelper()

        @JvmStatic
        fun getInstance(): KotlinLiveSyncDataHelper = instance
    }

}
