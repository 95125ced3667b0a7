/*
 * Sends two network requests through BaseHttpClient and relays each request's listener callbacks
 * to an optional ResponseStatus supplied by the caller. A live-room report is posted as a
 * parameter map, and a silk-bag like list is fetched from a URL built from an id. A null
 * ResponseStatus makes a request fire with no callbacks. Both methods share the Constant held by a
 * single companion instance.
 */
package com.melrinia.kylearn.utils

import android.text.TextUtils
import androidx.collection.SimpleArrayMap
import com.melrinia.kynews.Constant
import com.melrinia.kynews.model.StuSilkBagListResBean
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class SyncKotlinNewHelper {
    var constant: Constant

    init {
        constant = Constant()
    }

    /**
     * 上报直播间举报信息
     */
    fun postLiveRoomReportMessage(
        id: String,
        desc: String,
        uid : String,
        sid : String,
        responseStatus: SyncKotlinNewHelper.ResponseStatus<String>?
    ) {
        // The map keys are the request parameter names, each holding the matching argument
        // unchanged.
        val params = SimpleArrayMap<String, Any>()
        params.put("id", id)
        params.put("desc", desc)
        params.put("uid", uid)
        params.put("sid", sid)
        // The response body is ignored: success passes the request code as text with empty data,
        // so requestCode 200 reaches the caller as "200".
        BaseHttpClient.post("postLiveRoomReportMessage", constant.SCHOOL_COMPARE_URL, params,
            object : HttpLoadListener<InterfaceResponseBaseT<String?>?>() {
                override fun onSuccess(
                    requestCode: Int,
                    response: InterfaceResponseBaseT<String?>?
                ) {
                    // A null response produces no onSuccess call.
                    if (response != null) {
                        if (responseStatus != null) {
                            responseStatus.onSuccess(
                                requestCode.toString() + "",
                                ""
                            )
                        }
                    }
                }

                override fun onStart() {
                    if (responseStatus != null) {
                        responseStatus.onStart()
                    }
                }

                override fun onFinish() {
                    if (responseStatus != null) {
                        responseStatus.onFinish()
                    }
                }

                override fun onFailure(code: String, errorInfo: String) {
                    // The library's own failure handling runs first; the caller receives only
                    // errorInfo, and the code is dropped.
                    super.onFailure(code, errorInfo)
                    if (responseStatus != null) {
                        responseStatus.onFailure(errorInfo)
                    }
                }
            })
    }

    /**
     * 获取点赞列表行为
     */
    fun getMelriniaSilkBagMessage(
        id: String,
        responseStatus: SyncKotlinNewHelper.ResponseStatus<StuSilkBagListResBean>?
    ) {
        // The id replaces the format placeholder in NEWS_SILKBAG_LIKE, read from a new Constant
        // rather than the constant field.
        val url: String = String.format(Constant().NEWS_SILKBAG_LIKE, id)
        BaseHttpClient.get("getMelriniaSilkBagMessage", url,
            object : HttpLoadListener<InterfaceResponseBaseT<StuSilkBagListResBean>>() {
                override fun onSuccess(
                    requestCode: Int,
                    response: InterfaceResponseBaseT<StuSilkBagListResBean>?
                ) {
                    // Both the response and its res must be non-null before onSuccess receives res
                    // as the data.
                    if (response?.res != null) {
                        if (responseStatus != null) {
                            responseStatus.onSuccess(
                                requestCode.toString() + "",
                                response.res
                            )
                        }
                    }
                }

                override fun onStart() {
                    if (responseStatus != null) {
                        responseStatus.onStart()
                    }
                }

                override fun onFinish() {
                    if (responseStatus != null) {
                        responseStatus.onFinish()
                    }
                }

                override fun onFailure(code: String, errorInfo: String) {
                    super.onFailure(code, errorInfo)
                    // An empty errorInfo produces no onFailure call, unlike the report request,
                    // which forwards any errorInfo.
                    if (!TextUtils.isEmpty(errorInfo)) {
                        if (responseStatus != null) {
                            responseStatus.onFailure(errorInfo)
                        }
                    }
                }
            })
    }

    /**
     * Callback set relayed by both requests; result carries the request code as text.
     */
    interface ResponseStatus<T> {
        fun onStart()
        fun onSuccess(result: String?, data: T)
        fun onFinish()
        fun onFailure(errorInfo: String?)
    }

    companion object {
        @JvmStatic
        val instance = SyncKotlinNewHelper()
    }
}
