/*
 * Fetches score lines, enrollment lists, feedback, directions and related list data for a school
 * and major, and publishes each result through its own LiveData field for observers. Each public
 * method starts one asynchronous GET request whose callback writes only that method's field, so
 * the calls share no state and can be made in any order. The direction and score-line handlers
 * split the returned items into fullTime and partTime lists by study_type before publishing, while
 * the others publish the parsed result as it arrives. Most handlers publish null on failure or
 * missing data; the feedback, senior and original-test handlers write their field only when a
 * response or payload arrives.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformuni.bean.DirectionParent
import com.example.qzplatformuni.bean.DirectionResult
import com.example.qzplatformuni.bean.EnrollFeedBackResult
import com.example.qzplatformuni.bean.ReportRatioResult
import com.example.qzplatformuni.bean.SchoolDirectionResult
import com.example.qzplatformuni.bean.ScoreInfo
import com.example.qzplatformuni.bean.ScoreInfoParent
import com.example.qzplatformuni.bean.ScoreInfoResponse
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kyelderstu.model.MeansOnSaleItem
import com.melrinia.kyelderstu.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kyelderstu.ui.home.ElderHomeViewModel
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class FractionalLineViewModel : ViewModel() {
    /**
     * Holds null after a failed request or an absent result; an empty result still yields a
     * DirectionParent with two empty lists.
     */
    var directionsResults = MutableLiveData<DirectionParent>()
    /**
     * Holds null after a failure, an absent response or an absent result; otherwise it holds the
     * split lists plus the response year.
     */
    var fractionalLineResults = MutableLiveData<ScoreInfoParent>()
    var reportRatioResults = MutableLiveData<ReportRatioResult?>()
    var enrollFeedBackResults = MutableLiveData<EnrollFeedBackResult?>()
    /**
     * Written only with a non-null res and never reset to null here, so a failed reload keeps
     * showing the earlier list.
     */
    var seniorResults = MutableLiveData<ArrayList<ElderStuNewPerson>?>()
    /**
     * Same rule as seniorResults: only a non-null res replaces the value.
     */
    var originalResults = MutableLiveData<ArrayList<MeansOnSaleItem>?>()
    var schoolDirectionResults = MutableLiveData<List<SchoolDirectionResult>?>()

    /**
     * All three ids are required and are inserted into the query string as given.
     */
    fun getDirections(school_id: String, major_id: String, faculty_id: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-cpp/user/score/directions?school_id=$school_id&faculty_id=$faculty_id&major_id=$major_id",
            BaseApplication.getContext(),
            object :
                HttpResponseCallbackQz<BaseResponseResult<ArrayList<DirectionResult>>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<DirectionResult>>?) {

                    if (httpResponse != null && httpResponse.result != null) {
                        val directionParent = DirectionParent()
                        val fullDirection = ArrayList<DirectionResult>()
                        val semiDirection = ArrayList<DirectionResult>()

                        // Items with study_type 2 land in both lists. For example, types [1, 2, 3]
                        // for items a, b and c give fullTime [a, b] and partTime [b, c]; any type
                        // other than 1 or 2, including 0, goes to partTime only.
                        httpResponse.result.forEach {
                            when (it.study_type) {
                                1 -> fullDirection.add(it)
                                2 -> {
                                    fullDirection.add(it)
                                    semiDirection.add(it)
                                }
                                else -> semiDirection.add(it)
                            }
                        }
                        directionParent.fullTime = fullDirection
                        directionParent.partTime = semiDirection

                        // Published even when both lists are empty, so observers must check the
                        // lists rather than rely on null to detect no data.
                        directionsResults.value = directionParent

                    } else {
                        directionsResults.value = null
                    }
                }

                override fun onRequestFailed(message: String?) {
                    directionsResults.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }

            }
        )
    }

    /**
     * Every id defaults to an empty string, so a call without arguments still sends all three
     * keys, each with an empty value.
     */
    fun getScoreLines(school_id: String = "", major_id: String = "", faculty_id: String = "") {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-harbor/app/school/score?school_id=$school_id&faculty_id=$faculty_id&major_id=$major_id",
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ScoreInfoResponse>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ScoreInfoResponse>?) {
                    if (httpResponse != null) {
                        if (httpResponse.result != null) {
                            val scoreInfoParent = ScoreInfoParent()
                            val fullDirection = ArrayList<ScoreInfo>()
                            val semiDirection = ArrayList<ScoreInfo>()
                            // A null list skips the loop but does not stop publishing: the parent
                            // still goes out with empty lists and the response year.
                            if (httpResponse.result.list != null)
                                httpResponse.result.list?.forEach {
                                    // Same split as getDirections: 1 goes to fullTime only, 2 goes
                                    // to both lists, and anything else goes to partTime.
                                    when (it.study_type) {
                                        1 -> fullDirection.add(it)
                                        2 -> {
                                            fullDirection.add(it)
                                            semiDirection.add(it)
                                        }
                                        else -> semiDirection.add(it)
                                    }
                                }
                            scoreInfoParent.fullTime = fullDirection
                            scoreInfoParent.partTime = semiDirection
                            // Copied whether or not the list was present, so the year can arrive
                            // with no rows.
                            scoreInfoParent.year = httpResponse.result.year

                            fractionalLineResults.value = scoreInfoParent

                        } else {
                            fractionalLineResults.value = null
                        }
                    } else {
                        fractionalLineResults.value = null
                    }
                }

                override fun onRequestFailed(message: String?) {
                    fractionalLineResults.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }

            }
        )
    }

    fun getEnrollLists(school_id: String, major_id: String = "", faculty_id: String = "") {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-cpp/app/enroll/list?major_id=$major_id&school_id=$school_id&faculty_id=$faculty_id",
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ReportRatioResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ReportRatioResult>?) {
                    if (httpResponse != null) {
                        // The result itself may be null, so observers see null for a missing
                        // response and for a missing result alike.
                        reportRatioResults.value = httpResponse.result
                    } else {
                        reportRatioResults.value = null
                    }
                }

                override fun onRequestFailed(message: String?) {
                    reportRatioResults.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }

            }
        )
    }

    fun getEnrollFeedBackListFromServer2(
        school_id: String,
        major_id: String,
        category: String,
        faculty_id: String = "",
        direction_id: String = ""
    ) {
        // Page and limit are fixed at 1 and 1000, so only this single request is made regardless
        // of how many entries exist.
        val url =
            "https://api.exam-app.example/api-cpp/app/enroll/feedback/list?school_id=$school_id&major_id=$major_id&category=$category&faculty_id=$faculty_id&direction_id=$direction_id&page=1&limit=1000"
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url,
            BaseApplication.getContext(),
            object :
                HttpResponseCallbackQz<BaseResponseResult<EnrollFeedBackResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<EnrollFeedBackResult>?) {
                    // A non-null response with a null result still publishes null; only a null
                    // response leaves the field untouched.
                    if (httpResponse != null) {
                        enrollFeedBackResults.value = httpResponse.result
                    }
                }

                // Nothing is published on failure, so observers keep the previous feedback value
                // and get no signal of the error.
                override fun onRequestFailed(message: String?) {

                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }

            }
        )
    }

    fun getSeniorData(school_id: String, major_id: String) {
        val seniorUrl: String =
            Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDLIST
        // The template is filled with school_id, major_id and 50 in that order; a template with
        // more than three placeholders would make String.format throw
        // MissingFormatArgumentException.
        val url = String.format(seniorUrl, school_id, major_id, 50)
        BaseHttpClient.get(ElderHomeViewModel::class.simpleName,
            url, object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<ElderStuNewPerson>>>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseBase: InterfaceResponseBaseT<ArrayList<ElderStuNewPerson>>?
                ) {
                    // A null response or null res leaves the previous value in place instead of
                    // clearing it.
                    if (responseBase?.res != null) {
                        seniorResults.value = responseBase.res
                    }
                }

                // The start and finish hooks are empty, so no loading state is reported for this
                // request.
                override fun onFinish() {

                }

                override fun onStart() {

                }
            })
    }

    /**
     * Because major_id comes first and has a default, callers who pass only school_id must name it
     * as an argument.
     */
    fun getSchoolDirectionFromServer(major_id: String = "", school_id: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-cpp/user/score/faculty_direction?major_id=$major_id&school_id=$school_id",
            BaseApplication.getContext(),
            object :
                HttpResponseCallbackQz<BaseResponseResult<ArrayList<SchoolDirectionResult>>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<SchoolDirectionResult>>?) {
                    // An empty list is published as null, the same value used for a missing
                    // response, a missing result or a failure.
                    if (httpResponse != null && httpResponse.result != null && httpResponse.result.size > 0) {
                        schoolDirectionResults.value = httpResponse.result
                    } else {
                        schoolDirectionResults.value = null
                    }
                }

                override fun onRequestFailed(message: String?) {
                    schoolDirectionResults.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }

            }
        )
    }

    fun getOriginalTest(school_id: String, major_id: String) {
        val url: String =
            Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDGOODSLIST
        // Built the same way as the senior URL, with school_id, major_id and 50 filling the
        // template in order.
        val requestUrl = String.format(url, school_id, major_id, 50)
        BaseHttpClient.get(ElderHomeViewModel::class.simpleName,
            requestUrl, object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<MeansOnSaleItem>>>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseBase: InterfaceResponseBaseT<ArrayList<MeansOnSaleItem>>?
                ) {
                    // As in getSeniorData, a missing res causes no update, so the field only ever
                    // moves from one non-null list to another.
                    if (responseBase?.res != null) {
                        originalResults.value = responseBase.res
                    }
                }

                override fun onFinish() {
                }

                override fun onStart() {
                }
            })

    }
}
