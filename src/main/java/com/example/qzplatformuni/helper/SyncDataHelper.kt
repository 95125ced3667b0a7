/*
 * Wraps a set of backend endpoints so that each public method sends one HTTP request and reports
 * the outcome through a ResponseStatus callback. A method builds its URL, sometimes with ids
 * placed in the path, and optionally fills a RequestParams object. It then hands both to
 * KotlinOkHttpUtils together with an anonymous HttpResponseCallbackQz that maps the library's
 * three callbacks onto onSuccess or onFailure. Every method except postEnrollFeddbackData uses
 * getRequestSupport; that one uses postRequestSupport. The only shared state is the eagerly
 * created companion instance and the noNetworkTip message, and there is no required call order.
 */
package com.example.qzplatformuni.helper

import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.CollegeHomeBean
import com.example.qzplatformuni.bean.ExamNoticesInformationBean
import com.example.qzplatformuni.bean.ProfessionHomeBean
import com.example.qzplatformuni.bean.ProfessionHomeFilterBean
import com.example.qzplatformuni.bean.ProfessionHomeTab2Bean
import com.example.qzplatformuni.bean.ProfessionPresentationBean
import com.example.qzplatformuni.bean.ProfessionRankingsBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.bean.AudioInformationBean
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * Holds no fields of its own, so every call is independent. Callers normally reach it through
 * getInstance(), but the constructor is public, so separate instances can be made and behave the
 * same.
 */
class SyncDataHelper {

    /**
     * Sends a GET request without parameters, using the shorter getRequestSupport overload. The
     * response goes through three nested checks (non-null response, status "200", non-null result)
     * before onSuccess is called.
     */
    fun getProfessionchoolmajorData(callback: ResponseStatus<ProfessionHomeTab2Bean>){
        val url = "https://api.studyportal.example/api-cpp/school/major/index"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ProfessionHomeTab2Bean>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionHomeTab2Bean>?) {
                    if (httpResponse != null) {
                        // The status is compared as the string "200". A non-null response with any
                        // other status falls through both branches and calls neither onSuccess nor
                        // onFailure, so the caller gets no reply for it.
                        if ("200" == httpResponse.status) {
                            if (httpResponse.result != null) {
                                // The raw resultString is passed along with the parsed result, so
                                // callers can cache or log the body without serializing it again.
                                callback.onSuccess(httpResponse.resultString, httpResponse.result)
                            } else {
                                callback.onFailure("接口请求数据result为空")
                            }
                        }
                    }
                }

                // Transport-level failures are forwarded with the library's message unchanged.
                override fun onRequestFailed(string: String) {
                    callback.onFailure(string)
                }

                // Only a false value is reported. True does nothing here, because the actual
                // outcome still arrives through onRequestSuccess or onRequestFailed.
                override fun networkConnectedStatus(boolean: Boolean) {
                    if (!boolean) {
                        callback.onFailure(noNetworkTip)
                    }
                }
            })
    }

    /**
     * An empty secondMajorId, which is the default, leaves second_major_id out of the query
     * entirely rather than sending it blank.
     */
    fun getProfessionHomeData(majorId: String, secondMajorId: String = "", callback: ResponseStatus<ProfessionHomeBean>){
        // majorId is placed into the path as-is. An empty id leaves the path ending at the slash.
        val url = "https://api.studyportal.example/api-cpp/first_major/$majorId"
        val params = RequestParams()
        if (secondMajorId.isNotEmpty()) {
            params.addParam("second_major_id", secondMajorId)
        }
        // Here params goes in the last position after the three fixed values false, null, null,
        // which is the longer overload used wherever query parameters are needed.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ProfessionHomeBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionHomeBean>?) {
                if (httpResponse != null) {
                    if ("200" == httpResponse.status) {
                        if (httpResponse.result != null) {
                            callback.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback.onFailure("接口请求数据result为空")
                        }
                    }
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        }, false, null, null, params)
    }

    /**
     * Builds a paged query in which every string filter is sent only when non-empty. For example,
     * page=2 with all other arguments left at their defaults sends page=2, page_size=15 and
     * category=9999, plus closeRecommend=1 if the login service flag is nonzero.
     */
    fun getProfessionHomeRecommendData(
            page: Int = 1,
            pageSize: Int = 15,
            category: String = "",
            schoolIds: String = "",
            majorIds: String = "",
            typeIds: String = "",
            tags: String = "",
            secondCategory: String = "",
            secondMajorId: String = "",
            sort: String = "",
            tenant_type: String = "",
            search_content: String = "",
            callback: ResponseStatus<ProfessionHomeRecommendBean>) {

        val url = "https://api.studyportal.example/api-cpp/recommend_news"
        val params = RequestParams()
        // page and page_size are always sent, so the defaults of 1 and 15 apply when the caller
        // omits them.
        params.addParam("page", page)
        params.addParam("page_size", pageSize)
        // A non-empty category always wins. With an empty category and a non-empty tenant_type, no
        // category is sent at all, and tenant_type is added further down instead. For example,
        // category="" with tenant_type="2" gives tenant_type=2 and no category.
        if (category.isNotEmpty()) {
            params.addParam("category", category)
        }else if ("".equals(tenant_type)){
            // No category and no tenant: request the catch-all category
            params.addParam("category", "9999")
        }
        if (schoolIds.isNotEmpty()) {
            params.addParam("school_ids", schoolIds)
        }
        if (majorIds.isNotEmpty()) {
            params.addParam("major_ids", majorIds)
        }
        if (typeIds.isNotEmpty()) {
            // The typeIds argument is sent under the key "type", not "type_ids".
            params.addParam("type", typeIds)
        }
        if (tags.isNotEmpty()) {
            params.addParam("tags", tags)
        }
        if (secondCategory.isNotEmpty()) {
            params.addParam("second_category", secondCategory)
        }
        if (secondMajorId.isNotEmpty()) {
            params.addParam("second_major_id", secondMajorId)
        }

        if(sort.isNotEmpty()){
            params.addParam("sort", sort)
        }
        if(tenant_type.isNotEmpty()){
            params.addParam("tenant_type", tenant_type)
        }

        if(search_content.isNotEmpty()){
            params.addParam("search_content", search_content)
        }

        // getADRecommentClose() is compared only against 0. Any nonzero value adds
        // closeRecommend=1, and 0 leaves the key out.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            params.addParam("closeRecommend", "1")
        }
        // Uses the same nested status and result checks as getProfessionchoolmajorData, so a
        // non-"200" status again produces no callback.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ProfessionHomeRecommendBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionHomeRecommendBean>?) {
                if (httpResponse != null) {
                    if ("200" == httpResponse.status) {
                        if (httpResponse.result != null) {
                            callback.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback.onFailure("接口请求数据result为空")
                        }
                    }
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        }, false, null, null, params)
    }

    /**
     * Builds exactly the same parameters, defaults and callback handling as
     * getProfessionHomeRecommendData, against the same URL. Any change to one has to be repeated
     * in the other for them to stay equal.
     */
    fun getProfessionHomeRecommendData2(
        page: Int = 1,
        pageSize: Int = 15,
        category: String = "",
        schoolIds: String = "",
        majorIds: String = "",
        typeIds: String = "",
        tags: String = "",
        secondCategory: String = "",
        secondMajorId: String = "",
        sort: String = "",
        tenant_type: String = "",
        search_content: String = "",
        callback: ResponseStatus<ProfessionHomeRecommendBean>) {
        val url = "https://api.studyportal.example/api-cpp/recommend_news"
        val params = RequestParams()
        params.addParam("page", page)
        params.addParam("page_size", pageSize)
        // The same category and tenant_type precedence applies here: an empty category sends 9999
        // only when tenant_type is also empty.
        if (category.isNotEmpty()) {
            params.addParam("category", category)
        }else if ("".equals(tenant_type)){
            // No category and no tenant: request the catch-all category
            params.addParam("category", "9999")
        }
        if (schoolIds.isNotEmpty()) {
            params.addParam("school_ids", schoolIds)
        }
        if (majorIds.isNotEmpty()) {
            params.addParam("major_ids", majorIds)
        }
        if (typeIds.isNotEmpty()) {
            params.addParam("type", typeIds)
        }
        if (tags.isNotEmpty()) {
            params.addParam("tags", tags)
        }
        if (secondCategory.isNotEmpty()) {
            params.addParam("second_category", secondCategory)
        }
        if (secondMajorId.isNotEmpty()) {
            params.addParam("second_major_id", secondMajorId)
        }

        if(sort.isNotEmpty()){
            params.addParam("sort", sort)
        }
        if(tenant_type.isNotEmpty()){
            params.addParam("tenant_type", tenant_type)
        }

        if(search_content.isNotEmpty()){
            params.addParam("search_content", search_content)
        }

        // The same closeRecommend rule as above: any nonzero flag adds the key.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            params.addParam("closeRecommend", "1")
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ProfessionHomeRecommendBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionHomeRecommendBean>?) {
                if (httpResponse != null) {
                    if ("200" == httpResponse.status) {
                        if (httpResponse.result != null) {
                            callback.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback.onFailure("接口请求数据result为空")
                        }
                    }
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        }, false, null, null, params)
    }

    /**
     * Sends a GET request without parameters whose response check is a single combined condition.
     */
    fun getProfessionFilterData(callback: ResponseStatus<ProfessionHomeFilterBean>){
        val url = "https://api.studyportal.example/api-cpp/recommend_filters"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ProfessionHomeFilterBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionHomeFilterBean>?) {
                // Because the three checks are joined with &&, a null response, a non-"200" status
                // or a null result all lead to onFailure with the empty-result message. This
                // differs from the nested methods above, which stay silent on a bad status.
                if (httpResponse != null && "200" == httpResponse.status && httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        })
    }

    /**
     * Both ids go into the path in the order schoolId, then majorId.
     */
    fun getCollegeHomeData(schoolId: String, majorId: String, callback: ResponseStatus<CollegeHomeBean>){
        val url = "https://api.studyportal.example/api-cpp/first_school/$schoolId/$majorId"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<CollegeHomeBean>>{
            // The response parameter is declared non-null and its status is never read. Any
            // response that carries a non-null result is treated as success, whatever its status.
            override fun onRequestSuccess(httpResponse: BaseResponseResult<CollegeHomeBean>) {
                if (httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        })
    }

    /**
     * Sends a GET request without parameters. Like getCollegeHomeData, it ignores status and
     * decides only on whether result is null.
     */
    fun getNewsTagConfigs(callback: ResponseStatus<ExamNoticesInformationBean>){
        val url = "https://api.studyportal.example/api-cpp/news/tag/config"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ExamNoticesInformationBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ExamNoticesInformationBean>) {
                if (httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        })
    }

    /**
     * Here the response is nullable and checked for null, but status is still not read. The
     * overrides are listed in a different order than elsewhere, which has no effect on dispatch.
     */
    fun getNewsTagConfigsAll(callback: ResponseStatus<ExamNoticesInformationBean>){
        val url = "https://api.studyportal.example/api-cpp/tag/config-all"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ExamNoticesInformationBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ExamNoticesInformationBean>?) {
                if (httpResponse != null && httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }
        })
    }

    /**
     * majorId is placed into the path. Success depends only on a non-null result, as in
     * getCollegeHomeData.
     */
    fun getProfessionPresentationData(majorId: String, callback: ResponseStatus<ProfessionPresentationBean>){
        val url = "https://api.studyportal.example/api-cpp/major_info/$majorId"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ProfessionPresentationBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionPresentationBean>) {
                if (httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        })
    }

    /**
     * currentPage is sent as the page query parameter while majorId goes into the path. No
     * page_size is sent, so the page length is whatever the server uses by default.
     */
    fun getProfessionRankingsData(currentPage: Int, majorId: String, callback: ResponseStatus<ProfessionRankingsBean>){
        val url = "https://api.studyportal.example/api-cpp/major_school_rank/rank/$majorId"
        val params = RequestParams()
        params.addParam("page", currentPage)
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ProfessionRankingsBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionRankingsBean>) {
                if (httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        }, false, null, null, params)
    }

    /**
     * Posts a feedback form. All seven addParam calls run unconditionally, so faculty_id and
     * direction_id are added even when they keep their empty defaults. The callback is nullable,
     * and every use goes through ?., so passing null sends the request and discards the outcome.
     */
    fun postEnrollFeddbackData(content: String, category: String, major_id: String, feed_type: String, school_id: String, faculty_id: String = "", direction_id: String = "", callback: ResponseStatus<List<Any>>?){
        val params = RequestParams()
        params.addParam("content", content)
        params.addParam("category", category)
        params.addParam("major_id", major_id)
        params.addParam("feed_type", feed_type)
        params.addParam("school_id", school_id)
        params.addParam("faculty_id", faculty_id)
        params.addParam("direction_id", direction_id)
        // This is the only method that uses postRequestSupport, and it passes the same false,
        // null, null, params tail as the GET calls.
        KotlinOkHttpUtils.getInstance().postRequestSupport("https://api.studyportal.example/api-cpp/app/enroll/feedback", BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<List<Any>>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<List<Any>>) {
                // Status is not checked here either. A non-null list result, even an empty one,
                // counts as success.
                if (httpResponse.result != null) {
                    callback?.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback?.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback?.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback?.onFailure(noNetworkTip)
                }
            }
        }, false, null, null, params)
    }

    /**
     * Both ids are sent as query parameters on every call, even when empty. The result is expected
     * as an ArrayList, and a null result is reported as failure.
     */
    fun getAudioLessonData(schoolId: String, thirdMajorId: String, callback: ResponseStatus<ArrayList<AudioInformationBean>>){
        val params = RequestParams()
        params.addParam("school_id", schoolId)
        params.addParam("third_major_id", thirdMajorId)
        KotlinOkHttpUtils.getInstance().getRequestSupport("https://api.studyportal.example/api-cpp/audio_lesson/params", BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<AudioInformationBean>>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<AudioInformationBean>>) {
                if (httpResponse.result != null) {
                    callback.onSuccess(httpResponse.resultString, httpResponse.result)
                } else {
                    callback.onFailure("接口请求数据result为空")
                }
            }

            override fun onRequestFailed(string: String) {
                callback.onFailure(string)
            }

            override fun networkConnectedStatus(boolean: Boolean) {
                if (!boolean) {
                    callback.onFailure(noNetworkTip)
                }
            }
        }, false, null, null, params)
    }

    /**
     * Holds the single shared instance and the one message used for offline reports.
     */
    companion object {

        /**
         * Created eagerly when the companion is first initialized, with no lazy or synchronized
         * setup. Because the class has no state, concurrent callers sharing it do not interfere
         * through it.
         */
        private val instance = SyncDataHelper()

        @JvmStatic
        fun getInstance(): SyncDataHelper {
            return instance
        }

        /**
         * This message is reached from every networkConnectedStatus override. Being private to the
         * companion still lets the anonymous callback objects inside this class read it.
         */
        private const val noNetworkTip = "请检查网络"
    }
}
