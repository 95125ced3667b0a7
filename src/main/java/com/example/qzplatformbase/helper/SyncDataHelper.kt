/*
 * Wraps the app's remote news and social endpoints as asynchronous calls: report reasons and
 * reports, comments, like, collect and disinterest toggles, news clues, follow and unfollow, the
 * recommendation feed, guide search, the hot plate and research headlines. Each method puts its
 * form fields into a RequestParams and passes the URL, a context and an anonymous callback to
 * KotlinOkHttpUtils, or to OkHttpUtils for the guide and hot plate calls. The callback turns the
 * library's success, failure and network-status hooks into ResponseStatus onSuccess or onFailure
 * calls. The only shared state is the singleton instance and the no-network message, so the
 * methods can be called in any order and independently.
 */
package com.example.qzplatformbase.helper

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.example.qzplatformbase.bean.HotPlateResponse
import com.example.qzplatformbase.bean.PlatFormCommentItem
import com.example.qzplatformbase.bean.PlatformReportReasonListBean
import com.example.qzplatformbase.bean.PlatformReportResultBean
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.bean.ResearchResponseBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.google.gson.reflect.TypeToken
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.KyBaseApp
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.garrora.qz.network.OkHttpUtils
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import org.json.JSONObject

/**
 * description : 远程数据同步 封装
 */
class SyncDataHelper {

    companion object {
        @JvmStatic
        val instance: SyncDataHelper = SyncDataHelper()
        /**
         * Passed to onFailure whenever networkConnectedStatus reports false. Every method that
         * takes a ResponseStatus and goes through KotlinOkHttpUtils uses it.
         */
        private val noNetworkTip = "请检查网络"
    }

    /**
     *  功能: 获取新闻反馈类型列表
     *  @param : callback: baseresponse
     */
    fun getReportReason(callback: ResponseStatus<PlatformReportReasonListBean>) {
        // GET with no parameters. The generic argument of the callback below declares which bean
        // the result is expected to hold.
        val url = "https://api.platform.example/api-cpp/common/config/app"


        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatformReportReasonListBean>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatformReportReasonListBean>) {
                    // Logs the raw response text at error level under "devtag" on every successful
                    // request.
                    Log.e("devtag", "httpResponse = " + httpResponse.resultString)
                    // Only the presence of result is checked, not status. A response with a body
                    // but an error status still reaches onSuccess.
                    if (httpResponse.result != null) {
                        callback.onSuccess(httpResponse.resultString, httpResponse.result)
                    } else {
                        // A null result becomes a failure with a fixed message, so onSuccess never
                        // receives a null bean.
                        callback.onFailure("接口请求数据为空")
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback.onFailure(string)
                }

                // A true value is ignored and only a lost connection is reported, so a connected
                // request ends in onRequestSuccess or onRequestFailed instead.
                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback.onFailure(noNetworkTip)
                    }
                }
            }
        )
    }

    /**
     *  功能: 举报新闻
     *  @param : callback: baseresponse
     */
    fun addReportInformation(
        objId: String,
        objType: String,
        reportType: String,
        reportReason: String,
        callback: ResponseStatus<PlatformReportResultBean>?
    ) {
        // All four values are sent as POST form fields. Because callback is nullable, passing null
        // sends the report and discards the outcome.
        val url = "https://api.platform.example/api-cpp/user/news/report/add"
        val params = RequestParams()
        params.addParam(
            "obj_id", objId
        )
        params.addParam(
            "obj_type", objType
        )
        params.addParam(
            "report_type", reportType
        )
        params.addParam(
            "report_reason", reportReason
        )


        // The POST variant takes the request parameters as its final argument, after three fixed
        // values.
        KotlinOkHttpUtils.getInstance().postRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatformReportResultBean>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatformReportResultBean>) {
                    Log.e("devtag", "httpResponse = " + httpResponse.resultString)
                    if (httpResponse.result != null) {
                        // The safe call means a null callback turns every outcome below into a
                        // no-op.
                        callback?.onSuccess(httpResponse.resultString, httpResponse.result)
                    } else {
                        callback?.onFailure("接口请求数据为空")
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback?.onFailure(noNetworkTip)
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback?.onFailure(string)
                }
            },
            false, null, null, params
        )
    }

    /**
     *  功能: 提交评论 添加
     *  @param : callback: baseresponse
     */
    fun addNewsComment(
        objId: String,
        objType: String,
        content: String,
        toCommentId: String,
        callback: ResponseStatus<PlatFormCommentItem>?
    ) {

        // to_comment_id is always sent, even when it is an empty string.
        val url = "https://api.platform.example/api-cpp/user/news/comment/add"
        val params = RequestParams()
        params.addParam(
            "obj_id", objId
        )
        params.addParam(
            "obj_type", objType
        )
        params.addParam(
            "content", content
        )
        params.addParam(
            "to_comment_id", toCommentId
        )


        KotlinOkHttpUtils.getInstance().postRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatFormCommentItem>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormCommentItem>) {
                    Log.e("comment", "httpResponse = " + httpResponse.resultString)

                    if (httpResponse.result != null) {
                        // Unlike the report calls, a non-null result must also carry status "200".
                        // Any other status forwards the server's message to onFailure.
                        if (httpResponse.status == "200") {
                            callback?.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback?.onFailure(httpResponse.message)
                        }
                    } else {
                        // The null check on result runs before the status check. A null result
                        // with an error status therefore yields this generic text rather than the
                        // server's message.
                        callback?.onFailure("接口请求数据为空")
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback?.onFailure(noNetworkTip)
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback?.onFailure(string)
                }
            },
            false, null, null,
            params
        )
    }

    /**
     *  功能: 赞 取赞  收藏 取消收藏  不感兴趣 取消不感兴趣
     *  @param : callback: baseresponse
     */
    fun addNewsSubmit(
        urlType: Int,
        objId: String,
        objType: String,
        callback: ResponseStatus<ArrayList<String>>?
    ) {

        // urlType selects one of six toggle endpoints. 1 and 2 are like and undo, 3 and 4 collect
        // and undo, and 5 and 6 disinterest and undo. For example, 3 posts to collect/do.
        var url = ""
        url = when (urlType) {
            1 -> {
                "https://api.platform.example/api-cpp/user/news/like/do"
            }
            2 -> {
                "https://api.platform.example/api-cpp/user/news/like/undo"
            }
            3 -> {
                "https://api.platform.example/api-cpp/user/news/collect/do"
            }
            4 -> {
                "https://api.platform.example/api-cpp/user/news/collect/undo"
            }
            5 -> {
                "https://api.platform.example/api-cpp/user/news/disinterest/do"
            }
            6 -> {
                "https://api.platform.example/api-cpp/user/news/disinterest/undo"
            }
            else -> {
                ""
            }
        }
        // Any other value, such as 0 or 7, returns here without any request and without ever
        // invoking the callback.
        if (url.isEmpty()) {
            return
        }
        val params = RequestParams()
        params.addParam(
            "obj_id", objId
        )
        params.addParam(
            "obj_type", objType
        )


        KotlinOkHttpUtils.getInstance().postRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<String>>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<String>>) {
                    Log.e("devtag", "httpResponse = " + httpResponse.resultString)

                    if (httpResponse.result != null) {
                        // The first onSuccess argument is the action code instead of the response
                        // text. A shared callback can then tell which toggle finished; for
                        // example, "2" means a like was undone.
                        callback?.onSuccess(urlType.toString(), httpResponse.result)
                    } else {
                        callback?.onFailure("接口请求数据为空")
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback?.onFailure(noNetworkTip)
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback?.onFailure(string)
                }
            },
            false, null, null,
            params
        )

    }

    /**
     *  功能: 添加新闻线索
     */
    fun getNewClueAdd(
        objId: String,
        objType: String,
        cardType: String ) {

        // No callback is taken. The outcome is only logged on success, and failures and offline
        // status are ignored silently.
        val url = "https://api.platform.example/api-cpp/user/news/clue/add"
        val params = RequestParams()
        params.addParam(
            "obj_id",  objId
        )
        params.addParam(
            "obj_type", objType
        )
        params.addParam(
            "card_type", cardType
        )


        KotlinOkHttpUtils.getInstance().postRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<String>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<String>) {
                    Log.e("getNewClueAdd", "httpResponse = " + httpResponse.resultString)

                }

                override fun networkConnectedStatus(b: Boolean) {
                }

                override fun onRequestFailed(string: String) {
                }
            },
            false, null, null,
            params
        )
    }

    /**
     *  功能: 关注
     */
    fun postMineConcerned(
        obj_id: String,
        callback: ResponseStatus<Any>?
    ) {

        // obj_type is fixed to "1" here and in postMineConcernedUndo. The two methods differ only
        // in endpoint and otherwise handle responses identically.
        val url = "https://api.platform.example/api-cpp/user/follow/do"
        val params = RequestParams()
        params.addParam(
            "obj_id", obj_id
        )
        params.addParam(
            "obj_type", "1"
        )


        KotlinOkHttpUtils.getInstance().postRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<Any>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<Any>) {
                    if (httpResponse.result != null) {
                        // As with comments, success needs both a non-null result and status "200".
                        // A non-200 status passes the server's message through.
                        if (httpResponse.status == "200") {
                            callback?.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback?.onFailure(httpResponse.message)
                        }
                    } else {
                        callback?.onFailure("接口请求数据result为空")
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback?.onFailure(noNetworkTip)
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback?.onFailure(string)
                }
            },
            false, null, null,
            params
        )
    }


    /**
     *  功能: 取消关注
     */
    fun postMineConcernedUndo(
        obj_id: String,
        callback: ResponseStatus<Any>?
    ) {

        // This is the undo counterpart of postMineConcerned, with the same fields and the same
        // result handling.
        val url = "https://api.platform.example/api-cpp/user/follow/undo"
        val params = RequestParams()
        params.addParam(
            "obj_id", obj_id
        )
        params.addParam(
            "obj_type", "1"
        )


        KotlinOkHttpUtils.getInstance().postRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<Any>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<Any>) {
                    if (httpResponse.result != null) {
                        if (httpResponse.status == "200") {
                            callback?.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback?.onFailure(httpResponse.message)
                        }
                    } else {
                        callback?.onFailure("接口请求数据result为空")
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback?.onFailure(noNetworkTip)
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback?.onFailure(string)
                }
            },
            false, null, null,
            params
        )
    }

    /**
     *  功能: 专业 首页文章推荐接口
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
        callback: ResponseStatus<ProfessionHomeRecommendBean>
    ) {

        // GET feed request. page and page_size are always sent, and each optional filter is added
        // only when its string is non-empty.
        val url = "https://api.platform.example/api-cpp/recommend_news" //信息流

        val params = RequestParams()
        params.addParam(
            "page", page
        )
        params.addParam(
            "page_size", pageSize
        )

        // category wins when given. Otherwise "9999" is sent only when tenant_type is also empty.
        // For example, ("", "") sends category=9999, while ("", "5") sends no category but sends
        // tenant_type=5.
        if (category.length > 0) {
            params.addParam("category", category);
        } else if ("" == tenant_type) {
            params.addParam("category", "9999")
        }

        if (schoolIds.length > 0) {
            params.addParam("school_ids", schoolIds)
        }
        if (majorIds.length > 0) {
            params.addParam("major_ids", majorIds)
        }
        if (typeIds.length > 0) {
            params.addParam("type", typeIds)
        }

        if (tags.length > 0) {
            params.addParam("tags", tags)
        }
        if (secondCategory.length > 0) {
            params.addParam("second_category", secondCategory);
        }
        if (secondMajorId.length > 0) {
            params.addParam("second_major_id", secondMajorId)
        }

        if (sort.length > 0) {
            params.addParam("sort", sort);
        }
        if (tenant_type.length > 0) {
            params.addParam("tenant_type", tenant_type);
        }
        if (search_content.length > 0) {
            params.addParam("search_content", search_content);
        }

        // When the login service's setting is any non-zero value, the request asks the server to
        // close recommendations. The flag is never sent with any other value.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            params.addParam("closeRecommend", "1")
        }

        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ProfessionHomeRecommendBean>> {
                // Here the response is declared nullable. A null response, or any status other
                // than "200", reports the server's message, or a fallback text when that is null.
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfessionHomeRecommendBean>?) {
                    if (httpResponse != null && httpResponse.status == "200") {
                        // Reached only with status "200". A missing result is still treated as a
                        // failure, so onSuccess always gets a bean.
                        if (httpResponse?.result != null) {
                            callback.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback.onFailure("接口请求数据result为空")
                        }
                    } else {
                        callback.onFailure(httpResponse?.message ?: "接口请求数据为空")
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback.onFailure(string);
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback.onFailure(noNetworkTip)
                    }
                }
            },
            false, null, null,
            params
        )
    }

    /**
     *  功能: 首页 研判宝接口
     */
    fun getGuideData(
        page: Int = 1,
        limit: Int,
        content: String = "",
        callback: ResponseStatus<ProfessionHomeRecommendBean>
    ) {

        // The search endpoint is called through OkHttpUtils, which delivers a raw HttpResponse.
        // The JSON envelope is therefore unpacked by hand below, rather than through
        // BaseResponseResult.
        val url = "https://api.platform.example/api-cpp/news/search" //信息流
        val params = RequestParams()

        // limit has no default and must always be supplied, unlike page, which defaults to 1.
        params.addParam("page", page)
        params.addParam("limit", limit)

        // recommend_kyb is always "1" for this call. Search text is added only when non-empty.
        params.addParam("recommend_kyb", "1")

        if (content.length > 0) {
            params.addParam("search_content", content);
        }

        // The callback here never calls callback.onFailure. Every error path either shows a toast
        // or only prints a stack trace, so callers hear back only on success.
        OkHttpUtils.get(
            true,
            KyBaseApp.getApplication() as Context,
            "v1",
            0, url, null, params, object : HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    try {
                        val result = httpResponse.result
                        // A body that is not valid JSON throws here. The catch below then prints
                        // the stack trace, and no toast or callback follows.
                        val resultObject = JSONObject(result)
                        // optInt returns 0 when status is missing or not a number, so such a body
                        // takes the toast branch.
                        if (resultObject.optInt("status") == 200) {
                            val type = object : TypeToken<ProfessionHomeRecommendBean>() {}.type
                            // Only the "result" field is handed to the application's Gson
                            // instance, parsed into the type captured by the TypeToken.
                            val resultBean =
                                BaseApplication.getApplication().gson.fromJson<ProfessionHomeRecommendBean>(
                                    resultObject.optString("result"),
                                    type
                                )
                            // The first onSuccess argument is the whole raw body, envelope
                            // included, not just the result field.
                            callback.onSuccess(result, resultBean)
                        } else {
                            // A non-200 status is shown only as a toast, and the caller's callback
                            // is not notified.
                            CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Transport failures are shown as a toast with the library's message, and callback
                // is not invoked.
                override fun onRequestFailed(string: String) {
                    CustomToast.makeText(string, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     *  功能: 首页 热搜接口
     */
    fun getHotPlate(
        content: String = "",
        callback: ResponseStatus<HotPlateResponse>
    ) {

        // No query parameters are added. The request, JSON unpacking, toasts and silent exception
        // handling follow getGuideData exactly, with HotPlateResponse as the parsed type.
        val url = "https://api.platform.example/api-cpp/user/index/hot-plate" //热搜信息
        val params = RequestParams()

        OkHttpUtils.get(
            true,
            KyBaseApp.getApplication() as Context,
            "v1",
            0, url, null, params, object : HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    try {
                        val result = httpResponse.result
                        val resultObject = JSONObject(result)
                        if (resultObject.optInt("status") == 200) {
                            val type = object : TypeToken<HotPlateResponse>() {}.type
                            val resultBean =
                                BaseApplication.getApplication().gson.fromJson<HotPlateResponse>(
                                    resultObject.optString("result"),
                                    type
                                )
                            callback.onSuccess(result, resultBean)
                        } else {
                            CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRequestFailed(string: String) {
                    CustomToast.makeText(string, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })
    }


    /**
     *  功能: 研招头条
     */
    fun getResearchTitle(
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
        callback: ResponseStatus<ResearchResponseBean>
    ) {

        // This takes the same filters as getProfessionHomeRecommendData, but category is handled
        // differently. There is no "9999" default, so an empty category sends nothing.
        val url = "https://api.platform.example/api-cpp/news_information" //资讯流
        val params = RequestParams()

        params.addParam("page", page);
        params.addParam("page_size", pageSize);

        // category is given as "key=value" and sent as its own parameter
        if (category.length > 0 && category.contains("=")) {
            // split breaks the text at every "=". For example, "type=2" sends type=2, "a=b=c"
            // sends a=b and drops c, and "a=" sends a with an empty value.
            val arr = category.split("=")
            if(arr.isNotEmpty()){
                params.addParam(arr[0], arr[1]);
            }
        }
        if (schoolIds.length > 0) {
            params.addParam("school_ids", schoolIds)
        }
        if (majorIds.length > 0) {
            params.addParam("major_ids", majorIds)
        }
        if (typeIds.length > 0) {
            params.addParam("type", typeIds)
        }

        if (tags.length > 0) {
            params.addParam("tags", tags)
        }
        if (secondCategory.length > 0) {
            params.addParam("second_category", secondCategory);
        }
        if (secondMajorId.length > 0) {
            params.addParam("second_major_id", secondMajorId)
        }

        if (sort.length > 0) {
            params.addParam("sort", sort);
        }
        if (tenant_type.length > 0) {
            params.addParam("tenant_type", tenant_type);
        }
        if (search_content.length > 0) {
            params.addParam("search_content", search_content);
        }
        // closeRecommend=1 follows the same login-service rule as in the recommendation feed.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            params.addParam("closeRecommend", "1")
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ResearchResponseBean>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ResearchResponseBean>?) {
                    // The response is checked the same way as in the recommendation feed. A null
                    // response or a non-"200" status reports the message, and a "200" status with
                    // a null result becomes a failure.
                    if (httpResponse != null && httpResponse.status == "200") {
                        if (httpResponse?.result != null) {
                            callback.onSuccess(httpResponse.resultString, httpResponse.result)
                        } else {
                            callback.onFailure("接口请求数据result为空")
                        }
                    } else {
                        callback.onFailure(httpResponse?.message ?: "接口请求数据为空")
                    }
                }

                override fun onRequestFailed(string: String) {
                    callback.onFailure(string);
                }

                // As elsewhere, only a false connection status reaches onFailure, using the shared
                // no-network message.
                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        callback.onFailure(noNetworkTip)
                    }
                }
            },
            false, null, null,
            params
        )
    }
}
