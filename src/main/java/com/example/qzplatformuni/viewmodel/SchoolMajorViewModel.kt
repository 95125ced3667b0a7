/*
 * Fetches school, major, follow, news, advert and activity data from remote services and exposes
 * each kind of result through its own MutableLiveData field. Each public method issues one request
 * through the HTTP utility, the advertising manager or SyncDataHelper, and the result is written
 * into the matching field from the callback. The HTTP callbacks parse the JSON envelope, require a
 * "status" of 200, and then build a bean either field by field with the JsonUtils helpers or in
 * one step with Gson. Other outcomes post null, or false or an empty string for the two POST
 * calls. No state is shared beyond the fields, so the calls may be made in any order, and
 * whichever callback runs last sets the value observers see.
 */
package com.example.qzplatformuni.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONArrayJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.ActivityBean
import com.example.qzplatformuni.bean.ActivityInfo
import com.example.qzplatformuni.bean.CategoryBean
import com.example.qzplatformuni.bean.ConditionsBean
import com.example.qzplatformuni.bean.CostBean
import com.example.qzplatformuni.bean.FacultyBean
import com.example.qzplatformuni.bean.FollowBean
import com.example.qzplatformuni.bean.FollowMajorBean
import com.example.qzplatformuni.bean.FollowSchoolBean
import com.example.qzplatformuni.bean.KingInfo
import com.example.qzplatformuni.bean.MajorChildren
import com.example.qzplatformuni.bean.MajorListResponse
import com.example.qzplatformuni.bean.MajorParent
import com.example.qzplatformuni.bean.QuestionsBean
import com.example.qzplatformuni.bean.SchoolKingBean
import com.example.qzplatformuni.bean.SchoolMajorBean
import com.example.qzplatformuni.bean.SchoolNewsResponse
import com.example.qzplatformuni.bean.SchoolParent
import com.example.qzplatformuni.bean.SchoolResponseBean
import com.example.qzplatformuni.bean.SelectSchoolInfo
import com.example.qzplatformuni.bean.SyllabusBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import com.garrora.qz.network.postRequest

/**
 * A ViewModel, so these fields outlive configuration changes of the owning screen. Every anonymous
 * callback below captures this instance and writes its fields by assigning value, which LiveData
 * only allows on the main thread.
 */
class SchoolMajorViewModel : ViewModel() {
    /**
     * Null means the request failed or returned a non-200 status. An empty list means the call
     * succeeded but nothing is followed.
     */
    var followList = MutableLiveData<ArrayList<FollowBean>?>()
    /**
     * True only after a 200 from the clear endpoint. False on any other status, on request
     * failure, or when connectivity is reported lost.
     */
    var saveValue = MutableLiveData<Boolean?>()
    /**
     * A 200 response always posts a bean, even one whose parts are all defaults. Null is kept for
     * failures and other statuses.
     */
    var schoolMajorValue = MutableLiveData<SchoolMajorBean?>()
    var facultyValue = MutableLiveData<SchoolKingBean?>()
    var majorAdvert = MutableLiveData<AdvertEntity?>()
    var activityValue = MutableLiveData<ActivityBean?>()
    /**
     * Receives the submitted activity_id on success and an empty string otherwise, so observers
     * test for empty rather than for null.
     */
    var successValue = MutableLiveData<String?>()
    var activityInfoValue = MutableLiveData<ActivityInfo?>()
    var schoolValue = MutableLiveData<SchoolResponseBean?>()
    var majorListValue = MutableLiveData<MajorListResponse?>()
    var questionsListValue = MutableLiveData<ArrayList<QuestionsBean>?>()
    var categoryValue = MutableLiveData<CategoryBean?>()
    var newsValue = MutableLiveData<SchoolNewsResponse?>()
    var recommendHomeBean = MutableLiveData<ProfessionHomeRecommendBean?>()
    var selectInfoValue = MutableLiveData<SelectSchoolInfo?>()


    /**
     * Builds a SelectSchoolInfo from result.app_id and result.path. A null response or a null
     * result body skips the let block and posts nothing, so observers keep whatever value they
     * had.
     */
    fun getSelectInfo(){
        KotlinOkHttpUtils.getInstance().getRequest("https://api.exam-portal.example/api-cpp/user/king/select-school", BaseApplication.getContext(), object : HttpResponseCallback{
            override fun onRequestFailed(s: String?) {
                selectInfoValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObjectJson = JsonUtils.createJSONObject(it)
                        // If "status" is absent or not an int, getIntJson gives 0, so null is
                        // posted.
                        val status: Int = jsonObjectJson.getIntJson("status")
                        if (status == 200) {
                            val jsonObject = jsonObjectJson.getJSONObjectJson("result")
                            // This is created before result is checked. A 200 response without a
                            // result object therefore still posts an empty SelectSchoolInfo
                            // instead of null.
                            val schoolInfo=SelectSchoolInfo()
                            jsonObject?.let {
                                // The `as String` cast throws if getStringJson hands back null.
                                // The catch below swallows that, so one missing key means nothing
                                // is posted at all.
                                val app_id: String =
                                    JsonUtils.getStringJson("app_id", jsonObject) as String
                                schoolInfo.app_id = app_id
                                val path: String =
                                    JsonUtils.getStringJson("path", jsonObject) as String
                                schoolInfo.path = path
                            }
                            selectInfoValue.value = schoolInfo
                        } else {
                            selectInfoValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Empty, so a change in connectivity does not touch selectInfoValue. The other GET
            // methods behave the same way.
            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * The value of limit is placed in the query string as given. Each returned entry becomes one
     * FollowBean, holding a major, a school or both.
     */
    fun getFollowSchoolMajorList(limit: Int) {
        KotlinOkHttpUtils.getInstance().getRequest("https://api.exam-portal.example/api-cpp/user/follow/school-major?limit=$limit", BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                followList.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        val status = jsonObject.getIntJson("status")
                        // Allocated before the status check, so a 200 with a missing or empty
                        // result array still posts an empty list. Observers can tell that apart
                        // from the null posted for other statuses.
                        val list = ArrayList<FollowBean>()
                        if (status == 200) {
                            val resultArray = jsonObject.getJSONArrayJson("result")
                            if (resultArray != null && resultArray.length() > 0) {
                                for (i in 0 until resultArray.length()) {
                                    val itemObject = resultArray.getJSONObject(i)
                                    // getLong throws when id is missing or not numeric. One bad
                                    // item aborts the whole loop, and through the outer catch
                                    // followList is not posted at all.
                                    val id = itemObject.getLong("id")
                                    val majorObject = itemObject.getJSONObjectJson("major")
                                    val schoolObject = itemObject.getJSONObjectJson("school")
                                    val followBean = FollowBean()
                                    // An entry may carry only a major or only a school. The side
                                    // that is absent stays at the FollowBean default.
                                    if (majorObject != null) {
                                        val majorBean = FollowMajorBean()
                                        majorBean.id = majorObject.getLong("id")
                                        majorBean.major_name = majorObject.getStringJson("major_name")
                                        majorBean.major_code = majorObject.getStringJson("major_code")
                                        followBean.major = majorBean
                                    }
                                    if (schoolObject != null) {
                                        val schoolBean = FollowSchoolBean()
                                        schoolBean.id = schoolObject.getLong("id")
                                        schoolBean.school_name = schoolObject.getStringJson("school_name")
                                        schoolBean.school_code = schoolObject.getStringJson("school_code")
                                        followBean.school = schoolBean
                                    }
                                    followBean.id = id
                                    list.add(followBean)
                                }
                            }
                            // Logged under the MajorList tag before posting, including when the
                            // list is empty.
                            Log.i("MajorList", list.toString())
                            followList.value = list
                        } else {
                            followList.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * The ids of data are sent as change_id and the ids of cdata as delete_id. Both lists are
     * joined in the same way.
     */
    fun saveFollowList(data: ArrayList<FollowBean>, cdata: ArrayList<FollowBean>) {
        val changeIds = StringBuilder()
        // A comma is placed only between items. For example, ids 3, 7 and 9 become "3,7,9", a
        // single id gets no comma, and an empty list gives an empty string that is still sent.
        for (i in 0 until data.size) {
            changeIds.append(data[i].id)
            if (i < data.size - 1) {
                changeIds.append(",")
            }
        }
        val deleteIds = StringBuilder()
        for (i in 0 until cdata.size) {
            deleteIds.append(cdata[i].id)
            if (i < cdata.size - 1) {
                deleteIds.append(",")
            }
        }
        val params = RequestParams()
        params.addParam("change_id", changeIds.toString())
        // Both parameters are always added, even when empty. In the POST below, the URL string is
        // the receiver of the postRequest extension and the form data goes in the named
        // requestParams argument.
        params.addParam("delete_id", deleteIds.toString())
        "https://api.exam-portal.example/api-cpp/user/follow/school-major/clear".postRequest(
            com.dorlerio.kmf.assemblylibrary.BaseApplication.getAppContext(),
            object : HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    try {
                        // httpResponse is non-nullable in this callback, unlike in the GET
                        // callbacks, so result is parsed with no null guard.
                        val jsonObject = JsonUtils.createJSONObject(httpResponse.result)
                        if (jsonObject.getIntJson("status") == 200) {
                            saveValue.value = true
                        } else {
                            saveValue.value = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRequestFailed(string: String) {
                    saveValue.value = false
                }

                // Unlike the GET methods, this one acts on connectivity. When b is false it posts
                // false, so a lost connection reaches observers as a failed save. When b is true
                // it posts nothing.
                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        saveValue.value = false
                    }
                }
            },
            requestParams = params
        )
    }

    /**
     * Requests the type=major view of one school and major pair. A SchoolMajorBean is assembled by
     * hand from the school, major, info and faculties sections of the result.
     */
    fun getSchoolMajorData(school_id: String, major_id: String) {
        KotlinOkHttpUtils.getInstance().getRequest("https://api.exam-portal.example/api-cpp/major/school?type=major&school_id=$school_id&major_id=$major_id", BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                schoolMajorValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            // result is read as a string and parsed again into its own object. The
                            // other hand-built parsers take it with getJSONObjectJson instead.
                            val resultObject = JsonUtils.createJSONObject(jsonObject.getStringJson("result"))
                            // Both beans exist before the null check, so a 200 with no usable
                            // result still posts a SchoolMajorBean whose parts are left at their
                            // defaults.
                            val schoolMajorBean = SchoolMajorBean()
                            val schoolParent = SchoolParent()
                            if (resultObject != null) {
                                val schoolObj = JsonUtils.getJSONObjectJson("school", resultObject)
                                if (schoolObj != null) {
                                    schoolParent.badge = JsonUtils.getStringJson("badge", schoolObj)
                                    schoolParent.school_id = JsonUtils.getStringJson("school_id", schoolObj)
                                    schoolParent.school_name = JsonUtils.getStringJson("school_name", schoolObj)
                                    schoolParent.school_code = JsonUtils.getStringJson("school_code", schoolObj)
                                    schoolParent.is_211 = JsonUtils.getIntJson("is_211", schoolObj)
                                    schoolParent.is_985 = JsonUtils.getIntJson("is_985", schoolObj)
                                    schoolParent.is_score = JsonUtils.getIntJson("is_score", schoolObj)
                                    schoolParent.is_first_class = JsonUtils.getIntJson("is_first_class", schoolObj)
                                }
                                // school is assigned even when the school object is absent. In
                                // that case it holds an empty SchoolParent instead of staying
                                // unset.
                                schoolMajorBean.school = schoolParent
                                val majorParent = MajorParent()
                                val majorObj = JsonUtils.getJSONObjectJson("major", resultObject)
                                if (majorObj != null) {
                                    val top_majorObj = JsonUtils.getJSONObjectJson("top_major", majorObj)
                                    val first_majorObj = JsonUtils.getJSONObjectJson("first_major", majorObj)
                                    val third_majorObj = JsonUtils.getJSONObjectJson("third_major", majorObj)
                                    val second_majorObj = JsonUtils.getJSONObjectJson("second_major", majorObj)
                                    // Whenever the major object exists, four MajorChildren are
                                    // built, one per level key (top, first, second, third), and
                                    // all four are attached to majorParent.
                                    val topMajor = MajorChildren()
                                    topMajor.id = JsonUtils.getLongJson("id", top_majorObj)
                                    topMajor.major_code = JsonUtils.getStringJson("major_code", top_majorObj)
                                    topMajor.major_name = JsonUtils.getStringJson("major_name", top_majorObj)
                                    val firstMajor = MajorChildren()
                                    firstMajor.id = JsonUtils.getLongJson("id", first_majorObj)
                                    firstMajor.major_code = JsonUtils.getStringJson("major_code", first_majorObj)
                                    firstMajor.major_name = JsonUtils.getStringJson("major_name", first_majorObj)
                                    val thirdMajor = MajorChildren()
                                    thirdMajor.id = JsonUtils.getLongJson("id", third_majorObj)
                                    thirdMajor.major_code = JsonUtils.getStringJson("major_code", third_majorObj)
                                    thirdMajor.major_name = JsonUtils.getStringJson("major_name", third_majorObj)
                                    val secondMajor = MajorChildren()
                                    secondMajor.id = JsonUtils.getLongJson("id", second_majorObj)
                                    secondMajor.major_code = JsonUtils.getStringJson("major_code", second_majorObj)
                                    secondMajor.major_name = JsonUtils.getStringJson("major_name", second_majorObj)
                                    majorParent.top_major = topMajor
                                    majorParent.first_major = firstMajor
                                    majorParent.third_major = thirdMajor
                                    majorParent.second_major = secondMajor
                                }
                                schoolMajorBean.major = majorParent
                                val infoObj = JsonUtils.getJSONObjectJson("info", resultObject)
                                val kingInfo = KingInfo()
                                // info is attached only when its object is present, unlike school,
                                // major and faculties. Without it, schoolMajorBean.info keeps its
                                // default.
                                if (infoObj != null) {
                                    kingInfo.id = JsonUtils.getLongJson("id", infoObj)
                                    kingInfo.school_id = JsonUtils.getLongJson("school_id", infoObj)
                                    kingInfo.major_id = JsonUtils.getLongJson("major_id", infoObj)
                                    // Once info is present, its syllabus, conditions and cost
                                    // beans are always created and attached. A missing sub-object
                                    // leaves its fields empty but not null.
                                    val syllabusBean = SyllabusBean()
                                    val syllabusObject = JsonUtils.getJSONObjectJson("exam_syllabus", infoObj)
                                    if (syllabusObject != null) {
                                        syllabusBean.pdf = JsonUtils.getStringJson("pdf", syllabusObject)
                                    }
                                    kingInfo.exam_syllabus = syllabusBean
                                    val conditionsBean = ConditionsBean()
                                    val conditionsObj = JsonUtils.getJSONObjectJson("registration_conditions", infoObj)
                                    if (conditionsObj != null) {
                                        conditionsBean.content = JsonUtils.getStringJson("content", conditionsObj)
                                    }
                                    kingInfo.registration_conditions = conditionsBean
                                    val costBean = CostBean()
                                    val costObj = JsonUtils.getJSONObjectJson("cost", infoObj)
                                    if (costObj != null) {
                                        costBean.scholarship = JsonUtils.getStringJson("scholarship", costObj)
                                        costBean.room_fee = JsonUtils.getStringJson("room_fee", costObj)
                                        costBean.edu_fee = JsonUtils.getStringJson("edu_fee", costObj)
                                    }
                                    kingInfo.cost = costBean
                                    schoolMajorBean.info = kingInfo
                                }
                                // faculties is always replaced with a fresh list. The list is
                                // empty when the array is missing or has no items.
                                val faculties = ArrayList<FacultyBean>()
                                val facultiesArray = JsonUtils.getJSONArrayJson("faculties", resultObject)
                                if (facultiesArray != null && facultiesArray.length() > 0) {
                                    for (x in 0 until facultiesArray.length()) {
                                        // getJSONObject throws on an element that is not an
                                        // object. That ends parsing and leaves schoolMajorValue
                                        // unposted.
                                        val facultyObject = facultiesArray.getJSONObject(x)
                                        val facultyBean = FacultyBean()
                                        facultyBean.id = JsonUtils.getIntJson("id", facultyObject)
                                        facultyBean.faculty_name = JsonUtils.getStringJson("faculty_name", facultyObject)
                                        faculties.add(facultyBean)
                                    }
                                }
                                schoolMajorBean.faculties = faculties
                            }
                            schoolMajorValue.value = schoolMajorBean
                        } else {
                            schoolMajorValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * Passes context and key unchanged to the advertising manager, which answers through the
     * ResponseStatus callback instead of a JSON envelope.
     */
    fun getSchoolMajorAd(context: Context, key: String) {
        // There is no try/catch in this method, so an exception thrown inside onSuccess is not
        // swallowed here as it is in the HTTP callbacks.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(context, key, object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
            override fun onSuccess(result: String, data: AdvertEntity) {
                // An entity whose aieList is null or empty is treated like a failure and posts
                // null. Observers therefore only see an advert with at least one item.
                if (data.aieList != null && data.aieList.size > 0) {
                    majorAdvert.value = data
                } else {
                    majorAdvert.value = null
                }
            }

            override fun onFailure(errorInfo: String) {
                majorAdvert.value = null
            }
        })
    }

    /**
     * school_id becomes a path segment of the URL. The result is handed whole to Gson, which fills
     * SchoolResponseBean's fields in one step.
     */
    fun getSchoolData(school_id: String) {
        val url = "https://api.exam-portal.example/api-cpp/school/info/$school_id"
        KotlinOkHttpUtils.getInstance().getRequest(url, BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                schoolValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val result = jsonObject.getStringJson("result")
                            // A Gson parse error thrown here falls into the outer catch. A
                            // malformed result therefore posts nothing, not null.
                            val schoolResponseBean = Gson().fromJson(result, SchoolResponseBean::class.java)
                            schoolValue.value = schoolResponseBean
                        } else {
                            schoolValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * Always asks for page 1 with limit 6. No paging parameter is exposed to callers.
     */
    fun getMajorListData(school_id: String) {
        val url = "https://api.exam-portal.example/api-cpp/major/list?school_id=$school_id&limit=6&page=1"
        KotlinOkHttpUtils.getInstance().getRequest(url, BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                majorListValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val result = jsonObject.getStringJson("result")
                            // Uses the same envelope handling as getSchoolData. A Gson failure
                            // reaches the outer catch and posts nothing.
                            val majorListResponse = Gson().fromJson(result, MajorListResponse::class.java)
                            majorListValue.value = majorListResponse
                        } else {
                            majorListValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * Requests hot material for the school with the limit fixed at 3, and maps the result array
     * into QuestionsBean items.
     */
    fun getHotQuestionsData(school_id: String) {
        val url = "https://api.exam-portal.example/api-cpp/material/hot?school_id=$school_id&limit=3"
        KotlinOkHttpUtils.getInstance().getRequest(url, BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                questionsListValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val resultString = jsonObject.getStringJson("result")
                            try {
                                // The TypeToken keeps the ArrayList<QuestionsBean> element type,
                                // which a plain class literal loses to erasure. Without it, Gson
                                // would not build QuestionsBean items.
                                val result = Gson().fromJson<ArrayList<QuestionsBean>>(
                                    resultString,
                                    object : TypeToken<ArrayList<QuestionsBean>>() {}.type
                                )
                                questionsListValue.value = result
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            questionsListValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * Reads the news tag configuration from a fixed URL and maps it onto a CategoryBean with Gson.
     */
    fun getSchoolTagsData(school_id: String) {
        KotlinOkHttpUtils.getInstance().getRequest("https://api.exam-portal.example/api-cpp/news/tag/config", BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                categoryValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val result = jsonObject.getStringJson("result")
                            try {
                                // This parse has its own catch. An error prints the trace and
                                // leaves categoryValue as it was, while a non-200 status still
                                // posts null.
                                val categoryBean = Gson().fromJson(result, CategoryBean::class.java)
                                categoryValue.value = categoryBean
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            categoryValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * All four arguments go into the query unchanged, and page_size is fixed at 10. Counting pages
     * is left to the caller.
     */
    fun getSchoolNewsData(school_ids: String, page: Int, category: String, second_category: String) {
        val url = "https://api.exam-portal.example/api-cpp/web/recommend_news?school_ids=$school_ids&page=$page&page_size=10&category=$category&second_category=$second_category"
        KotlinOkHttpUtils.getInstance().getRequest(url, BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                newsValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val result = jsonObject.getStringJson("result")
                            try {
                                // Each response replaces newsValue whole. This class does not
                                // merge pages across calls, so an observer that wants a growing
                                // list must keep one itself.
                                val schoolNewsResponse = Gson().fromJson(result, SchoolNewsResponse::class.java)
                                newsValue.value = schoolNewsResponse
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            newsValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * The empty-string defaults let callers pass only the filters they need. Every argument is
     * forwarded unchanged.
     */
    fun getProfessionHomeRecommendData(
        page: Int,
        category: String = "",
        schoolIds: String = "",
        majorIds: String = "",
        typeIds: String = "",
        tags: String = "",
        secondMajorId: String = ""
    ) {
        // The literal 15 is the page size passed to SyncDataHelper. Status handling happens there,
        // and this class only receives success or failure.
        SyncDataHelper.instance.getProfessionHomeRecommendData(
            page, 15, category, schoolIds, majorIds, typeIds, tags, secondMajorId,
            callback = object : ResponseStatus<ProfessionHomeRecommendBean> {
                // The parsed bean is posted as given. Any failure reported by the helper posts
                // null.
                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    recommendHomeBean.value = data
                }

                override fun onFailure(errorInfo: String) {
                    recommendHomeBean.value = null
                }
            }
        )
    }

    /**
     * The base address comes from ADConfigs, not the exam-portal host used by the other GET
     * methods, and channel is fixed at 4.
     */
    fun get1v1ActivityInfo(major_id: String) {
        val url = ADConfigs.HTTP_KMF_API + "/hd/melrinia/activity/major?channel=4&major_id=" + major_id
        KotlinOkHttpUtils.getInstance().getRequest(url, BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                activityValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val resultObject = jsonObject.getJSONObjectJson("result")
                            // Created before the null checks, so a 200 with no result or no
                            // activity object posts an ActivityBean at its defaults instead of
                            // null.
                            val activityBean = ActivityBean()
                            if (resultObject != null) {
                                val activity = resultObject.getJSONObjectJson("activity")
                                if (activity != null) {
                                    activityBean.activity_id = JsonUtils.getIntJson("activity_id", activity)
                                    activityBean.guest_activity_id = JsonUtils.getIntJson("guest_activity_id", activity)
                                    activityBean.channel_type = JsonUtils.getIntJson("channel_type", activity)
                                    activityBean.utm_source = JsonUtils.getIntJson("utm_source", activity)
                                    // utm_medium is the only field read as a string. The other six
                                    // activity fields are read as ints.
                                    activityBean.utm_medium = JsonUtils.getStringJson("utm_medium", activity)
                                    activityBean.category = JsonUtils.getIntJson("category", activity)
                                    activityBean.is_other = JsonUtils.getIntJson("is_other", activity)
                                }
                            }
                            activityValue.value = activityBean
                        } else {
                            activityValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        })
    }

    /**
     * Sends the six values as form parameters to the apply endpoint. Of these, only activity_id
     * comes back to observers, through successValue.
     */
    fun submitActivity(
        activity_id: String,
        guest_activity_id: String,
        channel_type: String,
        utm_source: String,
        utm_medium: String,
        category: String
    ) {
        // Built from the same ADConfigs base as get1v1ActivityInfo and getActivityInfo.
        val url = ADConfigs.HTTP_KMF_API + "hd/qingzhou/activity/apply"
        val params = RequestParams()
        params.addParam("activity_id", activity_id)
        params.addParam("guest_activity_id", guest_activity_id)
        params.addParam("channel_type", channel_type)
        params.addParam("utm_source", utm_source)
        params.addParam("utm_medium", utm_medium)
        params.addParam("category", category)
        url.postRequest(
            com.dorlerio.kmf.assemblylibrary.BaseApplication.getAppContext(),
            object : HttpResponseCallback {
                // Observers get activity_id back only for status 200, while any other status and
                // onRequestFailed give an empty string instead. A thrown parse error posts nothing.
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    try {
                        val jsonObject = JsonUtils.createJSONObject(httpResponse.result)
                        if (jsonObject.getIntJson("status") == 200) {
                            successValue.value = activity_id
                        } else {
                            successValue.value = ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRequestFailed(string: String) {
                    successValue.value = ""
                }

                // Connectivity changes are ignored here, unlike in saveFollowList, so only the two
                // other callbacks set successValue.
                override fun networkConnectedStatus(b: Boolean) {
                }
            },
            requestParams = params
        )
    }

    /**
     * Looks up one activity by its id and maps the result onto ActivityInfo with Gson. A non-200
     * status or a request failure posts null.
     */
    fun getActivityInfo(activity_id: String) {
        val url = ADConfigs.HTTP_KMF_API + "hd/qingzhou/activity/" + activity_id
        KotlinOkHttpUtils.getInstance().getRequest(url, BaseApplication.getContext(), object : HttpResponseCallback {
            override fun onRequestFailed(s: String?) {
                activityInfoValue.value = null
            }

            override fun onRequestSuccess(response: HttpResponse?) {
                try {
                    response?.result?.let {
                        val jsonObject = JsonUtils.createJSONObject(it)
                        if (jsonObject.getIntJson("status") == 200) {
                            val result = jsonObject.getStringJson("result")
                            // A Gson failure falls into the outer catch, so activityInfoValue is
                            // then left unchanged rather than cleared.
                            val activityInfo = Gson().fromJson(result, ActivityInfo::class.java)
                            activityInfoValue.value = activityInfo
                        } else {
                            activityInfoValue.value = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun networkConnectedStatus(b: Boolean) {
            }
        }, true)
    }
}
