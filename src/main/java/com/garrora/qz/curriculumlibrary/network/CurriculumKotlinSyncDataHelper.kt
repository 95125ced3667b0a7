/*
 * Wraps five GET requests to course and shop endpoints and reports each outcome through a
 * ResponseStatus callback. Each method builds RequestParams, sends it with OkHttpUtils.get or
 * KotlinOkHttpUtils, and turns the network library's callback into onSuccess or onFailure. Some
 * methods pass the raw response body through untouched. Others parse the JSON and require a status
 * of 200 before building typed beans or a flag. The helper keeps no state, so its shared instance
 * may be called in any order, and a reported loss of connection becomes a fixed failure message.
 */
package com.garrora.qz.curriculumlibrary.network

import android.text.TextUtils
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.garrora.qz.curriculumlibrary.bean.ContractBean
import com.garrora.qz.curriculumlibrary.bean.CrmBean
import com.garrora.qz.curriculumlibrary.bean.GoodsContractResponse
import com.garrora.qz.curriculumlibrary.bean.SellerBeans
import com.garrora.qz.curriculumlibrary.bean.SellerResponse
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.network.OkHttpUtils
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class CurriculumKotlinSyncDataHelper {
    companion object {
        /**
         * Created eagerly and shared; since the class has no fields, callers from Java or Kotlin
         * get the same stateless object.
         */
        @JvmStatic
        val instance: CurriculumKotlinSyncDataHelper = CurriculumKotlinSyncDataHelper();
    }

    /**
     * Fetches a course schedule and returns the response body unparsed, so the caller must read
     * the JSON itself.
     */
    fun getCurriculumData(courseId: String, callback: ResponseStatus<String>) {
        val url = ADConfigs.Group_ONLINE+"course-app/app/center/user/schedule"
        val params = RequestParams()
        params.addParam("course_id", courseId)
        // The arguments are passed through to OkHttpUtils.get unchanged, and the other OkHttpUtils
        // calls in this class use the same values.
        OkHttpUtils.get(true, BaseApplication.getAppContext(), "v1",
                0, url, null, params, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                callback.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                // The body string is given as both the result text and the data, because this
                // callback's type parameter is String.
                callback.onSuccess(result, result)
            }

            // Only a disconnected status is reported; when isConnected is true, this method does
            // nothing and the request's own callbacks carry the outcome.
            override fun networkConnectedStatus(isConnected: Boolean) {
                if (!isConnected) {
                    callback.onFailure("请检查网络")
                }
            }
        })
    }

    /**
     * Only courseId is put into the query; the response arrives already wrapped in
     * BaseResponseResult with a typed SellerResponse.
     */
    fun getActivity(activity_id: String, goodsId: String, courseId: String, callback: ResponseStatus<SellerResponse>) {
        val url = ADConfigs.Group_ONLINE+"hd/qingzhou/activity/seller"
        val params = RequestParams()
        params.addParam("courseId", courseId)
        KotlinOkHttpUtils.instance.getRequestSupport(url, BaseApplication.getAppContext(), object : HttpResponseCallbackQz<BaseResponseResult<SellerResponse>> {
            override fun networkConnectedStatus(isConnected: Boolean) {
                if (!isConnected) {
                    callback.onFailure("请检查网络")
                }
            }

            override fun onRequestSuccess(httpResponse: BaseResponseResult<SellerResponse>?) {
                if (httpResponse != null) {
                    // Success needs status to be the string "200" and a non-null result. For
                    // example, status "200" with a null result still goes to onFailure.
                    if ("200" == httpResponse.status && httpResponse.result != null) {
                        callback.onSuccess(httpResponse.resultString, httpResponse.result)
                    } else {
                        callback.onFailure("请稍后重试")
                    }
                } else {
                    // A null response object gets the same retry message as a failed status.
                    callback.onFailure("请稍后重试")
                }
            }

            override fun onRequestFailed(errorInfo: String) {
                callback.onFailure(errorInfo)
            }
        }, requestParams = params)
    }


    /**
     * Fetches contract and CRM details for a product and builds a GoodsContractResponse by hand
     * from the JSON.
     */
    fun getGoodsContract(goods_id: String,scene:String,wx_mini_path: String, callback: ResponseStatus<GoodsContractResponse>) {
        // This URL is fixed here and does not use the ADConfigs.Group_ONLINE base that the other
        // requests share.
        val url ="https://shop-api.example/api-shop/goods-contract"
        val params = RequestParams()
        params.addParam("goods_id", goods_id)
        // The optional parameters are left out of the query entirely when they are null or empty,
        // rather than sent as empty values.
        if (!TextUtils.isEmpty(scene))params.addParam("scene", scene)
        if (!TextUtils.isEmpty(wx_mini_path))params.addParam("wx_mini_path", wx_mini_path)
        OkHttpUtils.get(true, BaseApplication.getAppContext(), "v1",
                0, url, null, params, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                callback.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                // If the body is not parsed into a JSON object, the request ends at the retry
                // failure below.
                val jsonObject = JsonUtils.createJSONObject(result)
                if (jsonObject != null) {
                    val status = JsonUtils.getIntJson("status", jsonObject)
                    // Here status is read as an integer, while getActivity compares it as the
                    // string "200".
                    if (status == 200) {
                        val jsonObjectResult = JsonUtils.getJSONObjectJson("result", jsonObject)
                        if (jsonObjectResult != null) {
                            // The bean is filled only after a result object is found, so onSuccess
                            // never receives a half-empty response with no result.
                            val goodsContract = GoodsContractResponse();
                            val jsonObjectCrm = JsonUtils.getJSONObjectJson("crm", jsonObjectResult)
                            // The crm fields are read from the nested "crm" object, which is used
                            // without its own null check before the getIntJson and getStringJson
                            // calls.
                            goodsContract.crm =CrmBean().apply {
                                apply_type = JsonUtils.getIntJson("apply_type",jsonObjectCrm);
                                this.goods_id = JsonUtils.getIntJson("goods_id",jsonObjectCrm);
                                is_crm = JsonUtils.getIntJson("is_crm",jsonObjectCrm);
                                crm_product_id = JsonUtils.getIntJson("crm_product_id",jsonObjectCrm);
                                kf_id = JsonUtils.getIntJson("kf_id",jsonObjectCrm);
                                guide_jump_url = JsonUtils.getStringJson("guide_jump_url",jsonObjectCrm);
                                rules = JsonUtils.getStringJson("rules",jsonObjectCrm);
                                temp_id = JsonUtils.getIntJson("temp_id",jsonObjectCrm);
                            }
                            val jsonObjectContract = JsonUtils.getJSONObjectJson("contract", jsonObjectResult)
                            goodsContract.contract=ContractBean().apply {
                                 // The seller is read from inside "contract", so the path is
                                 // result.contract.seller.
                                 val jsonObjectSeller = JsonUtils.getJSONObjectJson("seller",jsonObjectContract)
                                seller = SellerBeans().apply {
                                    id = JsonUtils.getIntJson("id",jsonObjectSeller);
                                    nickname = JsonUtils.getStringJson("nickname",jsonObjectSeller);
                                }
                                wechat_url = JsonUtils.getStringJson("wechat_url",jsonObjectContract);
                                corp_qr_code = JsonUtils.getStringJson("corp_qr_code",jsonObjectContract);
                                backup_qr_code = JsonUtils.getStringJson("backup_qr_code",jsonObjectContract);
                                mini_program_link = JsonUtils.getStringJson("mini_program_link",jsonObjectContract);
                                mini_program_link_h5 = JsonUtils.getStringJson("mini_program_link_h5",jsonObjectContract);
                            }
                            // The raw body goes along with the parsed bean, which lets the caller
                            // read fields that are not mapped here.
                            callback.onSuccess(result, goodsContract)
                        } else {
                            callback.onFailure("请稍后重试")
                        }
                    } else {
                        // For a non-200 status, the server's "message" field is passed on as the
                        // error text.
                        val message = JsonUtils.getStringJson("message", jsonObject)
                        callback.onFailure(message)
                    }
                } else {
                    callback.onFailure("请稍后重试")
                }
            }

            override fun networkConnectedStatus(isConnected: Boolean) {
                if (!isConnected) {
                    callback.onFailure("请检查网络")
                }
            }
        })
    }


    /**
     * Works the same way as getCurriculumData but calls the material endpoint, again returning the
     * unparsed body as both values.
     */
    fun getLectureListData(courseId: String, callback: ResponseStatus<String>) {
        val url = ADConfigs.Group_ONLINE+"course-app/app/center/user/material"
        val params = RequestParams()
        params.addParam("course_id", courseId)
        OkHttpUtils.get(true, BaseApplication.getAppContext(), "v1",
                0, url, null, params, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                callback.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                callback.onSuccess(result, result)
            }

            override fun networkConnectedStatus(isConnected: Boolean) {
                if (!isConnected) {
                    callback.onFailure("请检查网络")
                }
            }
        })
    }
    /**
     * Asks whether a task is open and reports a Boolean, not the parsed result.
     */
    fun getTaskStatus(courseId: String, taskId: String, callback: ResponseStatus<Boolean>) {
        val url = ADConfigs.Group_ONLINE+"course-app/app/task/openVerify"
        val params = RequestParams()
        params.addParam("course_id", courseId)
        params.addParam("task_id", taskId)
        OkHttpUtils.get(true, BaseApplication.getAppContext(), "v1", 0, url, null, params, object : HttpResponseCallback {
            override fun onRequestFailed(errorInfo: String) {
                callback.onFailure(errorInfo)
            }

            override fun onRequestSuccess(httpResponse: HttpResponse) {
                val result = httpResponse.result
                val jsonObject = JsonUtils.createJSONObject(result)
                if (jsonObject != null) {
                    // The imported getIntJson and getJSONObjectJson extensions are called on the
                    // JSON object with the key. The JsonUtils versions used above take the key
                    // first.
                    val status = jsonObject.getIntJson("status")
                    if (status == 200) {
                        val jsonObjectResult = jsonObject.getJSONObjectJson("result")
                        // A status 200 response where result.open is 1 gives true. A missing
                        // result or any other open value, such as
                        // {"status":200,"result":{"open":0}}, still calls onSuccess, but with
                        // false.
                        if (jsonObjectResult != null && jsonObjectResult.getIntJson("open") == 1) {
                            callback.onSuccess(result, true)
                        } else {
                            callback.onSuccess(result, false)
                        }
                    } else {
                        // Only a non-200 status or an unparseable body counts as a failure; a
                        // closed task does not.
                        callback.onFailure(JsonUtils.getStringJson("message", jsonObject))
                    }
                } else {
                    callback.onFailure("请稍后重试")
                }
            }

            override fun networkConnectedStatus(isConnected: Boolean) {
                if (!isConnected) {
                    callback.onFailure("请检查网络")
                }
            }
        })
    }
}
