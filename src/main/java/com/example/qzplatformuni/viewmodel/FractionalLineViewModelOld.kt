/*
 * Fetches score and enrollment data for a school and major (score chart, enrollment ratio, faculty
 * directions, feedback lists, direction lists, recommended papers and senior lists) and publishes
 * each result into its own MutableLiveData for observers. Each method builds a GET URL from its
 * parameters and passes an anonymous callback to an HTTP helper. That callback copies the
 * response's result or res field into the matching LiveData. The methods share no state besides
 * their own LiveData, so they can be called in any order, and a repeated call overwrites that
 * field. The callbacks assign value, which LiveData allows only on the main thread, so they depend
 * on the helpers invoking them there.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformuni.bean.DirectionResult
import com.example.qzplatformuni.bean.EnrollFeedBackResult
import com.example.qzplatformuni.bean.FractionalLineResult
import com.example.qzplatformuni.bean.ReportRatioResult
import com.example.qzplatformuni.bean.SchoolDirectionResult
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

/**
 * Holds no data besides the eight LiveData fields; where a callback clears a field to null,
 * observers must treat null as the failed or empty state.
 */
class FractionalLineViewModelOld : ViewModel() {

    var fractionalLineResult = MutableLiveData<FractionalLineResult>()
    var reportRatioResult = MutableLiveData<ReportRatioResult>()
    var enrollFeedBackResult = MutableLiveData<EnrollFeedBackResult>()
    /**
     * Filled from the same feedback endpoint as enrollFeedBackResult, but by
     * getEnrollFeedBackListFromServer2, so two feedback queries can be observed side by side
     * without overwriting each other.
     */
    var enrollFeedBackResult2 = MutableLiveData<EnrollFeedBackResult>()
    /**
     * Declared as List but set from an ArrayList response; it only ever holds a non-empty list or
     * null.
     */
    var schoolDirectionResults = MutableLiveData<List<SchoolDirectionResult>>()
    var directionsResults = MutableLiveData<ArrayList<DirectionResult>>()
    var seniorResults = MutableLiveData<ArrayList<ElderStuNewPerson>>()
    var originalResults = MutableLiveData<ArrayList<MeansOnSaleItem>>()

    /**
     * direction_id defaults to empty, which gives a query ending in direction_id= with no value; a
     * null response or a failure posts null so observers can clear the chart.
     */
    fun getScoreChatFromServer(direction_id:String = "") {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-cpp/score/chart?direction_id=" + direction_id,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<FractionalLineResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<FractionalLineResult>?) {
                    if (httpResponse != null) {
                        fractionalLineResult.value = httpResponse!!.result
                    } else {
                        fractionalLineResult.value = null
                    }
                }

                override fun onRequestFailed(errorInfo: String?) {
                    fractionalLineResult.value = null
                }

                // Connectivity reports are ignored in every callback here; only success and
                // failure change the LiveData.
                override fun networkConnectedStatus(isConnected: Boolean) {

                }
            })
    }

    /**
     * major_id comes first but has a default, so callers that omit it must name school_id; for
     * example, getEnrollListFromServer(school_id = "7") requests major_id=&school_id=7.
     */
    fun getEnrollListFromServer(major_id:String = "", school_id: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-cpp/app/enroll/list?major_id=" + major_id + "&school_id=" + school_id,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ReportRatioResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ReportRatioResult>?) {
                    if (httpResponse != null) {
                        reportRatioResult.value = httpResponse!!.result
                    } else {
                        reportRatioResult.value = null
                    }
                }

                override fun onRequestFailed(errorInfo: String?) {
                    reportRatioResult.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }
            })
    }

    fun getSchoolDirectionFromServer(major_id:String = "", school_id: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.exam-app.example/api-cpp/user/score/faculty_direction?major_id=" + major_id + "&school_id=" + school_id,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<SchoolDirectionResult>>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<SchoolDirectionResult>>?) {
                    // An empty list is treated like a missing one: result [] gives size 0, result
                    // null falls back to 0 through ?:, and both post null, so observers see only a
                    // non-empty list or null.
                    if (httpResponse != null && (httpResponse.result?.size ?: 0) > 0) {
                        schoolDirectionResults.value = httpResponse!!.result
                    } else {
                        schoolDirectionResults.value = null
                    }
                }

                override fun onRequestFailed(errorInfo: String?) {
                    schoolDirectionResults.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }
            })
    }

    /**
     * Requests page 1 with limit 1000, so one call covers up to 1000 entries and no further pages
     * are requested; faculty_id and direction_id default to empty values in the query.
     */
    fun getEnrollFeedBackListFromServer(school_id: String , major_id: String , category: String , faculty_id:String = "", direction_id:String = "") {
        val feedBackServerUrl = "https://api.exam-app.example/api-cpp/app/enroll/feedback/list?school_id=" + school_id + "&major_id=" + major_id +
                "&category=" + category + "&faculty_id=" + faculty_id + "&direction_id=" + direction_id + "&page=1&limit=1000"
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            feedBackServerUrl,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<EnrollFeedBackResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<EnrollFeedBackResult>?) {
                    // Unlike the fetches above, a null response leaves the previous value in place
                    // instead of posting null.
                    if (httpResponse != null) {
                        enrollFeedBackResult.value = httpResponse!!.result
                    }
                }

                // A failure also leaves enrollFeedBackResult unchanged, so observers keep the last
                // successful list.
                override fun onRequestFailed(errorInfo: String?) {

                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }
            })
    }

    /**
     * Same request as getEnrollFeedBackListFromServer, differing only in writing to
     * enrollFeedBackResult2; null responses and failures likewise leave that field unchanged.
     */
    fun getEnrollFeedBackListFromServer2(school_id: String , major_id: String , category: String , faculty_id:String = "", direction_id:String = "") {
        val feedBackServerUrl = "https://api.exam-app.example/api-cpp/app/enroll/feedback/list?school_id=" + school_id + "&major_id=" + major_id +
                "&category=" + category + "&faculty_id=" + faculty_id + "&direction_id=" + direction_id + "&page=1&limit=1000"
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            feedBackServerUrl,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<EnrollFeedBackResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<EnrollFeedBackResult>?) {
                    if (httpResponse != null) {
                        enrollFeedBackResult2.value = httpResponse!!.result
                    }
                }

                override fun onRequestFailed(errorInfo: String?) {

                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }
            })
    }

    /**
     * All three ids are required and are appended in the order school_id, faculty_id, major_id; a
     * null response or a failure posts null.
     */
    fun getDirections(school_id: String, faculty_id: String , major_id: String) {
        val directionServerUrl = "https://api.exam-app.example/api-cpp/user/score/directions?school_id=" + school_id + "&faculty_id=" + faculty_id +
                "&major_id=" + major_id
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            directionServerUrl,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<DirectionResult>>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<DirectionResult>>?) {
                    if (httpResponse != null) {
                        directionsResults.value = httpResponse!!.result
                    } else {
                        directionsResults.value = null
                    }
                }

                override fun onRequestFailed(errorInfo: String?) {
                    directionsResults.value = null
                }

                override fun networkConnectedStatus(isConnected: Boolean) {

                }
            })
    }

    // 获取原卷
    fun getOriginalTest(school_id: String,major_id: String){
        // Fills the three placeholders of the template, read from a new Constant instance, with
        // school_id, major_id and 50, in that order.
        val urladdress = String.format(Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDGOODSLIST,school_id,major_id,50)
        // Uses BaseHttpClient instead of KotlinOkHttpUtils, with a listener that overrides only
        // onStart, onSuccess and onFinish; the tag argument is the simple name of
        // ElderHomeViewModel.
        BaseHttpClient.get(ElderHomeViewModel::class.simpleName, urladdress, object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<MeansOnSaleItem>>>() {

            override fun onSuccess(code: Int, result: InterfaceResponseBaseT<ArrayList<MeansOnSaleItem>>?) {
                // Only a non-null res is published; a null result or a null res leaves
                // originalResults at its previous value.
                if (result?.res !=null){
                    originalResults.value = result!!.res
                }
            }

            override fun onFinish() {
            }

            override fun onStart() {
            }
        })
    }

    /**
     * Same flow as getOriginalTest, but with the recommend-list template and writing into
     * seniorResults.
     */
    fun getSeniorData(school_id: String,major_id: String){
        val urladdress = String.format(Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDLIST,
            school_id,major_id,50)
        BaseHttpClient.get(ElderHomeViewModel::class.simpleName, urladdress, object : HttpLoadListener<
                InterfaceResponseBaseT<ArrayList<ElderStuNewPerson>>>() {
            override fun onStart() {

            }

            override fun onSuccess(
                code: Int,
                result: InterfaceResponseBaseT<ArrayList<ElderStuNewPerson>>?
            ) {
                // As in getOriginalTest, a null result or res is skipped instead of being posted
                // as null.
                if ( result?.res != null){
                    seniorResults.value = result!!.res
                }
            }

            override fun onFinish() {
            }

        })
    }


}
