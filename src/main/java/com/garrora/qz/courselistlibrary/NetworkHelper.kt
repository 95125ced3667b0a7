/*
 * Wraps the course-list HTTP endpoints. Each NetworkHelper method builds a URL from one of the
 * companion's base addresses, starts one request with an anonymous callback object, and reports
 * the outcome to the caller's ResponseStatus. The older endpoints go through the String.getRequest
 * extension and either hand back the raw body or walk the JSON by hand into bean trees. The newer
 * ones go through KotlinOkHttpUtils.getRequestSupport with a typed BaseResponseResult and only
 * check that its result is non-null. The base addresses are picked once, when the companion is
 * initialised, from BaseAppKeyService.isTest(). Callers reach the shared object through
 * getInstance().
 */
package com.garrora.qz.courselistlibrary

import android.content.Context
import android.util.Log
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONArrayJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getLongJson
import com.dorlerio.kmf.kmfUtils.getRequest
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.garrora.qz.courselistlibrary.bean.CourseBaseInformationBean
import com.garrora.qz.courselistlibrary.bean.CourseInformationBean
import com.garrora.qz.courselistlibrary.bean.CoursePageBean
import com.garrora.qz.courselistlibrary.bean.CoursePublicBean
import com.garrora.qz.courselistlibrary.bean.CourseStageBean
import com.garrora.qz.courselistlibrary.bean.CourseTabBean
import com.garrora.qz.courselistlibrary.bean.CourseTeacherBean
import com.garrora.qz.courselistlibrary.bean.TodayLiveBean
import com.garrora.qz.courselistlibrary.bean.course.FeaturedCourseResponseBean
import com.garrora.qz.courselistlibrary.bean.course.free.FreeCoursePageBean
import com.garrora.qz.courselistlibrary.bean.course.free.FreeCoursePublicBean
import com.garrora.qz.courselistlibrary.bean.course.free.FreeCourseTeacherBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupInfo
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseGroupBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseYearTypeBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.TeacherBean
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * Holds no instance fields, so every call depends only on its arguments and static values. Each
 * method forwards transport failures to onFailure unchanged. When networkConnectedStatus reports
 * false, it calls onFailure with errorNetworkInformation. A true status produces no callback at
 * that point; the outcome arrives later through onRequestSuccess or onRequestFailed.
 */
class NetworkHelper {
    companion object {
        /**
         * Failure text passed to ResponseStatus.onFailure by every networkConnectedStatus(false)
         * handler in this class. Callers can compare against this constant to tell the offline
         * case apart from error text produced by the transport.
         */
        const val errorNetworkInformation = "请检查网络"

        /**
         * Declared without an initializer and assigned in both branches of the init block, which
         * lets it stay a val. Of the request methods, only getCourseTab builds its URL from it.
         */
        val baseUrl: String
        /**
         * Full path of the advertising endpoint, not just a host. getAdInformation appends the
         * query string straight onto it.
         */
        var adUrl = ""
        /**
         * Host shared by most requests below. It is a public var, so reassigning it changes every
         * URL built afterwards. Requests already started keep the string that was interpolated
         * when they were built.
         */
        var clientUrl = ""

        /**
         * Runs once, when the companion object is first initialised. Companion initialisers run in
         * textual order, so this block runs before instance is created. Both branches must assign
         * baseUrl, because a val without an initializer has to be definitely assigned here.
         */
        init {
            // Read only once, so the environment choice for baseUrl is fixed for the life of the
            // process.
            val isTest = BaseAppKeyService.isTest()
            if (isTest) {
                adUrl = "https://test-api.shop.example/da/da_new/do"
                clientUrl = "https://test-api.shop.example"
                baseUrl = "https://test-api.study.example"
            } else {
                adUrl = "https://api.shop.example/da/da_new/do"
                clientUrl = "https://api.shop.example"
                baseUrl = "https://api.study.example"
            }
        }

        /**
         * Eagerly created shared object. Because the class carries no per-call state, one instance
         * can serve every screen that requests course data.
         */
        private val instance = NetworkHelper()

        @JvmStatic
        fun getInstance(): NetworkHelper {
            return instance
        }
    }

    /**
     * 获取课程筛选相关信息
     */
    fun getCourseTab(context: Context, response: ResponseStatus<ArrayList<CourseTabBean>>) {
        // Built from baseUrl, not clientUrl, unlike the other course endpoints in this class.
        val requestUrl = "$baseUrl/api-shop/common/config/company"
        requestUrl.getRequest(context, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                // result is the raw body text. It is handed back unchanged as the first onSuccess
                // argument, next to the parsed list.
                val getDataObject = JsonUtils.createJSONObject(result)
                // The top-level "result" field is expected to be an array of company entries, each
                // carrying an id and a name.
                val companyObject = getDataObject.getJSONArrayJson("result")
                // A missing or empty array still counts as success: the caller gets an empty list,
                // not onFailure. Example: a result array with entries of id 3 and id 7 yields a
                // two-element list in the same order, with those ids and their names.
                if (companyObject != null && companyObject.length() > 0) {
                    val dataList = ArrayList<CourseTabBean>(companyObject.length())
                    for (i in 0 until companyObject.length()) {
                        val objectItem = companyObject.getJSONObject(i)
                        val itemBean = CourseTabBean()
                        itemBean.id = objectItem.getIntJson("id")
                        itemBean.name = objectItem.getStringJson("name")
                        dataList.add(itemBean)
                    }
                    response.onSuccess(result, dataList)
                } else {
                    response.onSuccess(result, ArrayList(0))
                }
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        })

    }

    /**
     * 获取课程信息
     */
    fun getCourseFilterInformation(context: Context, companyId: Int, response: ResponseStatus<String>) {
        // companyId becomes the last path segment. No parsing happens in this method.
        val requestUrl = "$clientUrl/api-shop/shop/app/goods/tab-list/$companyId"
        requestUrl.getRequest(context, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                // The raw body is passed as both arguments, so the caller is responsible for
                // decoding the tab list.
                response.onSuccess(result, result)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        })

    }

    /**
     * 获取课程列表信息
     */
    fun getCourseListInformation(context: Context, companyId: Int, siteProfession: Int, response: ResponseStatus<CoursePageBean>) {
        // companyId goes into the path and siteProfession into the site_profession query
        // parameter.
        val requestUrl = "$clientUrl/api-shop/shop/app/goods-list/$companyId?site_profession=$siteProfession"
        requestUrl.getRequest(context, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                Log.e("goods-list", httpResponse.url + "===result = " + result)
                // The body is parsed into a three-level tree. result.data holds stages, and each
                // stage's list holds courses. Each course may carry subjects, teachers, a public
                // course and a nested course_list.
                val getDataObject = JsonUtils.createJSONObject(result)
                val resultObject = getDataObject.getJSONObjectJson("result")
                val pageBean = CoursePageBean()
                // When result is absent, dataArrayObject is null. The page is then delivered with
                // an empty stage list rather than reported as a failure.
                val dataArrayObject = resultObject?.let { it.getJSONArrayJson("data") }
                val dataList = ArrayList<CourseStageBean>()
                if (dataArrayObject != null && dataArrayObject.length() > 0) {
                    for (i in 0 until dataArrayObject.length()) {
                        val dataItemBean = CourseStageBean()
                        val dataItemObject = dataArrayObject.getJSONObject(i)
                        dataItemBean.id = dataItemObject.getIntJson("id")
                        dataItemBean.name = dataItemObject.getString("name")
                        // Each stage reads its own list array independently, so one stage with no
                        // courses does not affect the others.
                        val courseArrayObject = dataItemObject.getJSONArrayJson("list")
                        // Stays null when the stage's list is missing or empty. In that case
                        // CourseStageBean.list ends up null rather than an empty list, and
                        // consumers see null.
                        var courseList: ArrayList<CourseInformationBean>? = null
                        if (courseArrayObject != null && courseArrayObject.length() > 0) {
                            // The two builders are allocated once per stage and reused for every
                            // course in that stage.
                            val courseSubjectBuilder = StringBuilder()
                            val courseSubjectNameBuilder = StringBuilder()
                            courseList = ArrayList<CourseInformationBean>(courseArrayObject.length())
                            for (i in 0 until courseArrayObject.length()) {
                                // Clearing at the top of each iteration is what keeps one course's
                                // subject text from leaking into the next course. It also leaves
                                // both strings empty for courses that skip subject parsing.
                                courseSubjectBuilder.clear()
                                courseSubjectNameBuilder.clear()
                                val courseItemObject = courseArrayObject.getJSONObject(i)
                                val courseBean = CourseInformationBean()
                                courseBean.buyNumber = courseItemObject.getIntJson("buy_num")
                                courseBean.endTime = courseItemObject.getLongJson("end_time")
                                courseBean.goodsId = courseItemObject.getIntJson("goods_id")
                                courseBean.joinUrl = courseItemObject.getStringJson("join_url")
                                courseBean.buyLimit = courseItemObject.getIntJson("buy_limit")
                                courseBean.companyId = courseItemObject.getIntJson("company_id")
                                courseBean.firstType = courseItemObject.getIntJson("first_type")
                                courseBean.goodsDesc = courseItemObject.getStringJson("goods_desc")
                                courseBean.goodsName = courseItemObject.getStringJson("goods_name")
                                courseBean.goodType = courseItemObject.getIntJson("goods_type")
                                courseBean.realPrice = courseItemObject.getStringJson("real_price")
                                courseBean.startTime = courseItemObject.getLongJson("start_time")
                                courseBean.signUp = courseItemObject.getIntJson("sign_up")
                                val sitesObject = courseItemObject.getJSONObject("sites")
                                val sitKeysInterator = sitesObject.keys()
                                while (sitKeysInterator.hasNext()) {
                                    sitKeysInterator.next()
                                }
                                // Courses whose goods_type equals 999 skip subject parsing
                                // entirely. Their subjectString and subjectName come out empty
                                // because the builders were just cleared.
                                if (courseBean.goodType != 999) {
                                    val subjectObject = courseItemObject.getJSONObjectJson("subjects")
                                    if (subjectObject != null) {
                                        // Only the arrays under keys "1" and "3" of the subjects
                                        // object are read, in that order. Any other key in that
                                        // object is ignored.
                                        val subjectFirstArray = subjectObject.getJSONArrayJson("1")
                                        if (subjectFirstArray != null && subjectFirstArray.length() > 0) {
                                            // subjectString gets a " · " before each group and
                                            // between names. subjectName joins names with ";" and
                                            // has no leading separator. Example: "1" = [A, B] and
                                            // "3" = [C] give subjectString " · A · B · C" and
                                            // subjectName "A;B;C".
                                            courseSubjectBuilder.append(" · ")
                                            for (j in 0 until subjectFirstArray.length()) {
                                                val subjectItemObject = subjectFirstArray.getJSONObject(j)
                                                courseSubjectBuilder.append(subjectItemObject.getStringJson("name"))
                                                courseSubjectNameBuilder.append(subjectItemObject.getStringJson("name"))
                                                if (j != subjectFirstArray.length() - 1) {
                                                    courseSubjectBuilder.append(" · ")
                                                    courseSubjectNameBuilder.append(";")
                                                }
                                            }
                                        }
                                        // Group "3" is appended after group "1" in both builders,
                                        // so its names always follow the group "1" names.
                                        val subjectThirdArray = subjectObject.getJSONArrayJson("3")
                                        if (subjectThirdArray != null && subjectThirdArray.length() > 0) {
                                            courseSubjectBuilder.append(" · ")
                                            // The ";" is added only when group "1" already wrote a
                                            // name. With group "1" empty and "3" = [C],
                                            // subjectName is "C" with no leading separator, while
                                            // subjectString is still " · C".
                                            if (courseSubjectNameBuilder.isNotEmpty()) {
                                                courseSubjectNameBuilder.append(";")
                                            }
                                            for (k in 0 until subjectThirdArray.length()) {
                                                val subjectItemObject = subjectThirdArray.getJSONObject(k)
                                                courseSubjectBuilder.append(subjectItemObject.getStringJson("name"))
                                                courseSubjectNameBuilder.append(subjectItemObject.getStringJson("name"))
                                                if (k != subjectThirdArray.length() - 1) {
                                                    courseSubjectBuilder.append(" · ")
                                                    courseSubjectNameBuilder.append(";")
                                                }
                                            }
                                        }
                                    }
                                }

                                // Both strings are assigned for every course, so they are empty
                                // strings rather than left unset when no subjects were read.
                                courseBean.subjectName = courseSubjectNameBuilder.toString()
                                courseBean.subjectString = courseSubjectBuilder.toString()
                                val teacherArrayObject = courseItemObject.getJSONArrayJson("teacher_list")
                                // teacherList is assigned only when the array is non-empty.
                                // Otherwise the field keeps the CourseInformationBean default.
                                if (teacherArrayObject != null && teacherArrayObject.length() > 0) {
                                    val teacherBeanArrayList = ArrayList<CourseTeacherBean>(teacherArrayObject.length())
                                    for (l in 0 until teacherArrayObject.length()) {
                                        val teacherItemBean = CourseTeacherBean()
                                        val teacherItemObject = teacherArrayObject.getJSONObject(l)
                                        teacherItemBean.name = teacherItemObject.getStringJson("name")
                                        teacherItemBean.goodsId = teacherItemObject.getIntJson("goods_id")
                                        teacherItemBean.headPicture = teacherItemObject.getStringJson("head_pic")
                                        teacherItemBean.nickname = teacherItemObject.getStringJson("nickname")
                                        teacherItemBean.teacherPassportId = teacherItemObject.getIntJson("teacher_passport_id")
                                        teacherBeanArrayList.add(teacherItemBean)
                                    }
                                    courseBean.teacherList = teacherBeanArrayList
                                }
                                // coursePublic is likewise set only when a course_public object is
                                // present. When it is absent the field keeps its default, so
                                // presence can be tested on the bean.
                                val coursePublicObject = courseItemObject.getJSONObjectJson("course_public")
                                if (coursePublicObject != null) {
                                    val coursePublicBean = CoursePublicBean()
                                    coursePublicBean.classId = coursePublicObject.getIntJson("class_id")
                                    coursePublicBean.id = coursePublicObject.getIntJson("id")
                                    coursePublicBean.platform = coursePublicObject.getIntJson("platform")
                                    coursePublicBean.liveUrl = coursePublicObject.getStringJson("live_url")
                                    coursePublicBean.startTime = coursePublicObject.getLongJson("start_time")
                                    coursePublicBean.endTime = coursePublicObject.getLongJson("end_time")
                                    courseBean.coursePublic = coursePublicBean
                                }
                                // Together, the has() check and the null/length check leave
                                // courseList at its default both when the key is absent and when
                                // its array is empty.
                                if (courseItemObject.has("course_list")) {
                                    val courseListArrayObject = courseItemObject.getJSONArrayJson("course_list")
                                    if (courseListArrayObject != null && courseListArrayObject.length() > 0) {
                                        val baseCourseArrayList = ArrayList<CourseBaseInformationBean>(courseListArrayObject.length())
                                        for (m in 0 until courseListArrayObject.length()) {
                                            val courseBaseBean = CourseBaseInformationBean()
                                            val baseObject = courseListArrayObject.getJSONObject(m)
                                            courseBaseBean.goodId = baseObject.getIntJson("goods_id")
                                            courseBaseBean.goodName = baseObject.getStringJson("goods_name")
                                            baseCourseArrayList.add(courseBaseBean)
                                        }
                                        courseBean.courseList = baseCourseArrayList
                                    }
                                }
                                // courseList is non-null here because it was assigned just before
                                // this inner loop began.
                                courseList.add(courseBean)
                            }
                        }
                        dataItemBean.list = courseList
                        dataList.add(dataItemBean)
                    }
                }
                // Delivered through onSuccess even when no stage was parsed, with the raw body
                // passed alongside the page bean.
                pageBean.dataList = dataList
                response.onSuccess(result, pageBean)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        })
    }

    /**
     * 获取广告位信息
     */
    fun getAdInformation(context: Context, adString: String, response: ResponseStatus<String>) {
        // adString becomes the value of the "as" query parameter appended to adUrl.
        val requestUrl = "$adUrl?as=$adString"
        requestUrl.getRequest(context, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                // No parsing happens; the raw body is returned as both onSuccess arguments for the
                // caller to decode.
                response.onSuccess(result, result)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        })
    }

    /**
     * 获取首页推荐 课程列表
     */
    fun getPublicAndCarefullyCourseList(context: Context, response: ResponseStatus<HomeCourseBean>) {
        // Builds a HomeCourseBean from result, an array of groups. Each group's data array holds
        // HomeCourseGroupInfo entries with subjects, teachers and a public-course block.
        val requestUrl = "$clientUrl/api-shop/app/ky-goods"
        requestUrl.getRequest(context, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                Log.e("goods-list", httpResponse.url + "===result = " + result)
                val getDataObject = JsonUtils.createJSONObject(result)
                val resultArrayObject = getDataObject.getJSONArrayJson("result")
                val homeCourseBean = HomeCourseBean()
                // When result is missing or empty, homeCourseBean.result keeps its default. Only
                // status and message are filled in further down.
                if (resultArrayObject != null && resultArrayObject.length() > 0) {
                    val dataList = ArrayList<HomeCourseGroupBean>()
                    for (i in 0 until resultArrayObject.length()) {
                        val dataItemBean = HomeCourseGroupBean()
                        val dataItemObject = resultArrayObject.getJSONObject(i)
                        val dataArrayObject = dataItemObject.getJSONArrayJson("data")
                        val dataInfoArrayList = ArrayList<HomeCourseGroupInfo>()
                        // A group without a data array still gets an empty list, so
                        // HomeCourseGroupBean.data is always a non-null list when it is assigned
                        // below.
                        if (dataArrayObject != null) {
                            for (j in 0 until dataArrayObject.length()) {
                                val dataInfoItemObject = dataArrayObject.getJSONObject(j)
                                val dataInfoBean = HomeCourseGroupInfo()
                                dataInfoBean.year = JsonUtils.getStringJson("year", dataInfoItemObject)
                                dataInfoBean.price = JsonUtils.getStringJson("price", dataInfoItemObject)
                                val jsonArraySubject = JsonUtils.getJSONArrayJson("subject", dataInfoItemObject)
                                val homeCourseSubjectArrayList = ArrayList<Subject>()
                                if (jsonArraySubject != null) {
                                    for (k in 0 until jsonArraySubject.length()) {
                                        // a broken subject entry is skipped, the rest are still read
                                        try {
                                            val tempObject = jsonArraySubject.getJSONObject(k)
                                            val homeCourseSubjectBean = Subject()
                                            homeCourseSubjectBean.id = JsonUtils.getStringJson("id", tempObject)
                                            homeCourseSubjectBean.name = JsonUtils.getStringJson("name", tempObject)
                                            homeCourseSubjectBean.front_filter_id = JsonUtils.getIntJson("front_filter_id", tempObject)
                                            homeCourseSubjectArrayList.add(homeCourseSubjectBean)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                // subject is always a list here. It is empty when the key is
                                // missing or when every entry was skipped by the catch above.
                                dataInfoBean.subject = homeCourseSubjectArrayList
                                val jsonArrayTeacher = dataInfoItemObject.getJSONArrayJson("teacher")
                                val teacherArrayList = ArrayList<TeacherBean>()
                                // teacher follows the same rule: always a list, empty when the key
                                // is absent.
                                if (jsonArrayTeacher != null) {
                                    for (l in 0 until jsonArrayTeacher.length()) {
                                        val teacherObject = jsonArrayTeacher.getJSONObject(l)
                                        val teacherBean = TeacherBean()
                                        teacherBean.id = JsonUtils.getIntJson("id", teacherObject)
                                        teacherBean.img = JsonUtils.getStringJson("img", teacherObject)
                                        teacherBean.introduce = JsonUtils.getStringJson("introduce", teacherObject)
                                        teacherBean.name = JsonUtils.getStringJson("name", teacherObject)
                                        teacherArrayList.add(teacherBean)
                                    }
                                }
                                dataInfoBean.teacher = teacherArrayList
                                dataInfoBean.end_time = JsonUtils.getStringJson("end_time", dataInfoItemObject)
                                dataInfoBean.goods_id = JsonUtils.getStringJson("goods_id", dataInfoItemObject)
                                dataInfoBean.goods_img = JsonUtils.getStringJson("goods_img", dataInfoItemObject)
                                dataInfoBean.begin_time = JsonUtils.getStringJson("begin_time", dataInfoItemObject)
                                dataInfoBean.goods_desc = JsonUtils.getStringJson("goods_desc", dataInfoItemObject)
                                dataInfoBean.goods_name = JsonUtils.getStringJson("goods_name", dataInfoItemObject)
                                dataInfoBean.goods_type = JsonUtils.getIntJson("goods_type", dataInfoItemObject)
                                dataInfoBean.sell_number = JsonUtils.getIntJson("sell_number", dataInfoItemObject)
                                dataInfoBean.goods_number = JsonUtils.getIntJson("goods_number", dataInfoItemObject)
                                dataInfoBean.redirect_url = JsonUtils.getStringJson("redirect_url", dataInfoItemObject)

                                // 课程公开课
                                val coursePublicBean = FreeCoursePublicBean()
                                // course_public is always given a FreeCoursePublicBean. When the
                                // object is absent, the bean keeps its default field values
                                // instead of being null, so consumers cannot rely on null to
                                // detect a missing public course.
                                val publicCourseObject = dataInfoItemObject.getJSONObjectJson("course_public")
                                if (publicCourseObject != null) {
                                    coursePublicBean.id = JsonUtils.getIntJson("id", publicCourseObject)
                                    coursePublicBean.site = JsonUtils.getIntJson("site", publicCourseObject)
                                    coursePublicBean.title = JsonUtils.getStringJson("title", publicCourseObject)
                                    coursePublicBean.class_id = JsonUtils.getIntJson("class_id", publicCourseObject)
                                    coursePublicBean.end_time = JsonUtils.getLongJson("end_time", publicCourseObject)
                                    coursePublicBean.live_url = JsonUtils.getStringJson("live_url", publicCourseObject)
                                    coursePublicBean.start_date = JsonUtils.getLongJson("start_date", publicCourseObject)
                                    coursePublicBean.start_time = JsonUtils.getLongJson("start_time", publicCourseObject)
                                    // When present, teacherIds is copied element by element into
                                    // an array of the same length. The array is then assigned to
                                    // the bean, so an array of three ids yields an Array<Int> of
                                    // size three in the same order.
                                    val teacherIdsArray = JsonUtils.getJSONArrayJson("teacherIds", publicCourseObject)
                                    if (teacherIdsArray != null) {
                                        val tempTeacherList = arrayOfNulls<Int>(teacherIdsArray.length())
                                        for (m in 0 until teacherIdsArray.length()) {
                                            tempTeacherList[m] = teacherIdsArray[m] as Int
                                        }
                                        coursePublicBean.teacherIds = tempTeacherList as Array<Int>
                                    }
                                    // When the public block exists, teacher_infos is always set to
                                    // a list, which is empty if the array is missing.
                                    val teacherInfoArray = publicCourseObject.getJSONArrayJson("teacher_infos")
                                    val teacherInfoArrayList = java.util.ArrayList<FreeCourseTeacherBean>()
                                    if (teacherInfoArray != null) {
                                        for (n in 0 until teacherInfoArray.length()) {
                                            val teacherInfoItemObject = teacherInfoArray.getJSONObject(n)
                                            val teacherInfoBean = FreeCourseTeacherBean()
                                            teacherInfoBean.id = teacherInfoItemObject.getIntJson("id")
                                            teacherInfoBean.name = teacherInfoItemObject.getStringJson("name")
                                            teacherInfoBean.remote_id = teacherInfoItemObject.getIntJson("remote_id")
                                            teacherInfoBean.mobile_img_uri = teacherInfoItemObject.getStringJson("mobile_img_uri")
                                            teacherInfoArrayList.add(teacherInfoBean)
                                        }
                                    }
                                    coursePublicBean.teacher_infos = teacherInfoArrayList
                                }
                                // Assigned for every data entry, whether or not course_public was
                                // present in the JSON.
                                dataInfoBean.course_public = coursePublicBean
                                dataInfoBean.user_buy_flag = dataInfoItemObject.getBoolean("user_buy_flag")
                                dataInfoArrayList.add(dataInfoBean)
                            }
                        }
                        // Group-level fields are read after the nested data is parsed. The order
                        // does not matter, since both come from the same group object.
                        dataItemBean.data = dataInfoArrayList
                        dataItemBean.type = dataItemObject.getStringJson("type")
                        dataItemBean.order = dataItemObject.getIntJson("order")
                        dataItemBean.group_name = dataItemObject.getStringJson("group_name")
                        dataList.add(dataItemBean)
                    }
                    // Only set when at least one group was read; see the empty-array case above.
                    homeCourseBean.result = dataList
                }
                // status and message come from the top-level object and are set whether or not
                // result held groups. Any status value is still delivered through onSuccess, so
                // callers must check it themselves.
                homeCourseBean.status = getDataObject.getIntJson("status")
                homeCourseBean.message = getDataObject.getStringJson("message")
                response.onSuccess(result, homeCourseBean)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        })
    }

    /**
     * 获取当前课程列表
     */
    fun getCourseList(context: Context, response: ResponseStatus<CourseYearTypeBean>) {
        // Uses the typed request path. KotlinOkHttpUtils returns a
        // BaseResponseResult<CourseYearTypeBean>, so no manual JSON walking happens here.
        val url = "$clientUrl/api-shop/app/ky-goods-cate"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, context, object : HttpResponseCallbackQz<BaseResponseResult<CourseYearTypeBean>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<CourseYearTypeBean>) {
                // A null result is reported through onFailure with a fixed empty-data message.
                // Otherwise onSuccess receives the server's message as its first argument, not the
                // raw body as in the hand-parsed methods above.
                if (httpResponse.result != null) {
                    response.onSuccess(httpResponse.message, httpResponse.result)
                } else {
                    response.onFailure("接口请求数据为空")
                }
            }

            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        })
    }

    /**
     * 获取当前课程列表
     */
    fun getCourseGoodsList(context: Context, year: String, category: String, subject: String, response: ResponseStatus<List<CourseGroupBean>>) {
        // year, category and subject are always sent, even when empty. getFeaturedCourse, by
        // contrast, drops its empty filters.
        val url = "$clientUrl/api-shop/app/ky-goods-list"
        val params = RequestParams()
        params.addParam("year", year)
        params.addParam("category", category)
        params.addParam("subject", subject)
        // requestParams is passed by name. The success, empty-result and failure handling matches
        // getCourseList.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, context, object : HttpResponseCallbackQz<BaseResponseResult<List<CourseGroupBean>>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<List<CourseGroupBean>>) {
                if (httpResponse.result != null) {
                    response.onSuccess(httpResponse.message, httpResponse.result)
                } else {
                    response.onFailure("接口请求数据为空")
                }
            }

            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        }, requestParams = params)
    }

    /**
     * 获取精选课程
     */
    fun getFeaturedCourse(
        context: Context,
        subject_ids: String,
        goods_types: String,
        year: String,
        only_pay_course: String,
        page: Int,
        limit: Int,
        response: ResponseStatus<FeaturedCourseResponseBean>,
    ) {
        // An empty string means no filter: each of the four string filters is added only when
        // non-empty. limit and page are always sent. Example: subject_ids "", goods_types "1",
        // year "", only_pay_course "" sends only goods_types, limit and page.
        val url = "$clientUrl/api-shop/app/ky-featured-courses"
        val params = RequestParams()
        if ("" != subject_ids) {
            params.addParam("subject_ids", subject_ids)
        }
        if ("" != goods_types) {
            params.addParam("goods_types", goods_types)
        }
        if ("" != year) {
            params.addParam("year", year)
        }
        if ("" != only_pay_course) {
            params.addParam("only_pay_course", only_pay_course)
        }
        params.addParam("limit", limit)
        params.addParam("page", page)
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, context, object : HttpResponseCallbackQz<BaseResponseResult<FeaturedCourseResponseBean>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<FeaturedCourseResponseBean>) {
                if (httpResponse.result != null) {
                    response.onSuccess(httpResponse.message, httpResponse.result)
                } else {
                    response.onFailure("接口请求数据为空")
                }
            }

            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        }, requestParams = params)
    }

    /**
     * 获取今日直播公开课
     */
    fun getTodayLivePublicCourse(
        context: Context,
        major_id: String,
        second_major_id: String,
        response: ResponseStatus<ArrayList<TodayLiveBean>>,
    ) {
        // The host comes from ADConfigs.HTTP_KMF_API rather than clientUrl, so this URL is not
        // built from the companion's init block.
        val url = "${ADConfigs.HTTP_KMF_API}yunying/course-public/melrinia/today-live"
        val params = RequestParams()
        params.addParam("major_id", major_id)
        params.addParam("second_major_id", second_major_id)
        // Passes "v2" as kVersionValue in addition to the parameters. Both major ids are always
        // added, even when empty.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, context, object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<TodayLiveBean>>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<TodayLiveBean>>) {
                if (httpResponse.result != null) {
                    response.onSuccess(httpResponse.message, httpResponse.result)
                } else {
                    response.onFailure("接口请求数据为空")
                }
            }

            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        }, kVersionValue = "v2", requestParams = params)
    }

    /**
     * 获取公开课列表
     */
    fun getPublicCourseList(
        context: Context,
        activity_type: Int,
        type: Int,
        list_type: String,
        limit: Int,
        page: Int,
        response: ResponseStatus<FreeCoursePageBean>,
    ) {
        // Built from clientUrl but under a different path prefix from the other course calls.
        val url = "$clientUrl/hd/qingzhou/ky_activity/search_by_type"
        Log.i("问题定位", "url = $url activity_type = $activity_type type = $type list_type = $list_type limit = $limit page = $page")
        // All five parameters are always added, and the Log.i call above records their values for
        // each call.
        val params = RequestParams()
        params.addParam("activity_type", activity_type)
        params.addParam("type", type)
        params.addParam("list_type", list_type)
        params.addParam("limit", limit)
        params.addParam("page", page)
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, context, object : HttpResponseCallbackQz<BaseResponseResult<FreeCoursePageBean>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<FreeCoursePageBean>) {
                if (httpResponse.result != null) {
                    response.onSuccess(httpResponse.message, httpResponse.result)
                } else {
                    response.onFailure("接口请求数据为空")
                }
            }

            override fun onRequestFailed(errorInfo: String) {
                response.onFailure(errorInfo)
            }

            override fun networkConnectedStatus(isNetworkConnect: Boolean) {
                if (!isNetworkConnect) {
                    response.onFailure(errorNetworkInformation)
                }
            }
        }, requestParams = params)
    }


    /**
     * Callback contract shared by every method here. The meaning of onSuccess's first argument
     * depends on the request path. It is the raw response body for methods using getRequest, and
     * BaseResponseResult.message for methods using getRequestSupport.
     */
    interface ResponseStatus<R> {

        /**
         * data is the parsed value. When R is String, as in getCourseFilterInformation and
         * getAdInformation, it is the raw body again.
         */
        fun onSuccess(result: String, data: R)

        /**
         * errorInfo is one of three things: the transport's error text, errorNetworkInformation
         * when offline, or the fixed empty-data message from the typed endpoints.
         */
        fun onFailure(errorInfo: String)
    }
}
