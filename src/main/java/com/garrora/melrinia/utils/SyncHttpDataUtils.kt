/*
 * Wraps four backend requests made through the shared KotlinOkHttpUtils client. Each method builds
 * a RequestParams from its arguments and sends it with the application context. An anonymous
 * HttpResponseCallbackQz then unwraps the BaseResponseResult envelope and passes the outcome to a
 * caller-supplied Response<T>. Results come back through these callbacks rather than as return
 * values. Callers reach the class through its single companion instance, and since it keeps no
 * state of its own, the methods may be called in any order.
 */
package com.garrora.melrinia.utils

import android.text.TextUtils
import android.util.Log
import com.melrinia.kyelderstu.bean.TopicBean
import com.daldaza.BaseApplication
import com.garrora.melrinia.bean.LikeResponse
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorResponseBean
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * 同步获取网络数据工具类
 */
class SyncHttpDataUtils {


    // 1.获取小程序版本
    fun getMiniProgramSdkVersion(app_id: String,sdk_version:String,response: Response<String>) {
        val params = RequestParams()
        params.addParam("app_id", app_id)
        params.addParam("sdk_version", sdk_version)
        KotlinOkHttpUtils.getInstance().getRequestSupport("https://api.service.example/yunying/api/miniapp/sdk/upgrade",BaseApplication.getContext(),object : HttpResponseCallbackQz<BaseResponseResult<String>?>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<String>?) {
                if(httpResponse!=null&& httpResponse.status=="200"){
                    if(httpResponse.result!=null){
                        // The result is a plain String here, so the same value fills both the
                        // raw-text argument and the data argument of onSuccess.
                        response.onSuccess(httpResponse.result,httpResponse.result)
                    }else{
                        response.onFailure(httpResponse.message)
                    }
                }
            }

            override fun onRequestFailed(errorMessage: String) {
                // Failures from the client are forwarded to the caller unchanged as onFailure.
                response.onFailure(errorMessage)
            }

            override fun networkConnectedStatus(isNetworkConnected: Boolean) {
            }

        },true,requestParams = params)

    }
    // 获取学长学姐数据帖子列表
    fun getSeniorPostList(order_type:Int, search:String, topic_id:Int,signCheck:Boolean,page:Int, response: Response<ArrayList<SeniorPostBean>>) {
        val params = RequestParams()
        // An empty search term is left out entirely rather than sent blank, so the request then
        // carries only page, order_type, topic_id and is_show_sign.
        if(!TextUtils.isEmpty(search)) {
            params.addParam("search", search)
        }
        params.addParam("page", page)
        params.addParam("order_type", order_type)
        params.addParam("topic_id", topic_id)
        // The flag is inverted: signCheck true sends is_show_sign "0", and false sends "1".
        if(signCheck){
            params.addParam("is_show_sign", "0")
        }else{
            params.addParam("is_show_sign", "1")
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport("https://api.service.example/api-cpp/post/main/list",BaseApplication.getContext(),object : HttpResponseCallbackQz<BaseResponseResult<SeniorResponseBean>?>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<SeniorResponseBean>?) {
                Log.i("问题定位","获取学长学姐列表数据成功: "+httpResponse)
                if(httpResponse!=null&& httpResponse.status=="200"){
                    if(httpResponse.result!=null){
                        // Passes resultString as the raw text, and only the data list inside
                        // SeniorResponseBean as the typed data.
                        response.onSuccess(httpResponse.resultString,httpResponse.result.data)
                    }else{
                        response.onFailure(httpResponse.message)
                    }
                }else{
                    // A null envelope or any status other than "200" ends in onFailure, with an
                    // empty string when there is no message.
                    response.onFailure(httpResponse?.message ?: "")
                }
            }

            override fun onRequestFailed(errorMessage: String) {
                response.onFailure(errorMessage)
            }

            override fun networkConnectedStatus(isNetworkConnected: Boolean) {
            }

        },true,requestParams = params)

    }
    
    // 获取学长学姐话题信息  get
    fun getSeniorTopicList(param: Response<ArrayList<TopicBean>>) {
        // No parameters are added, so the request goes out with an empty RequestParams.
        val params = RequestParams()
        KotlinOkHttpUtils.getInstance().getRequestSupport("https://api.service.example/api-cpp/post/main/topic",BaseApplication.getContext(),object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<TopicBean>>?>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<TopicBean>>?) {
                Log.i("问题定位","获取学长学姐话题数据成功: "+httpResponse)
                if(httpResponse!=null&& httpResponse.status=="200"){
                    // A missing result still counts as success, so onSuccess may deliver null data
                    // and callers must handle an absent topic list.
                    if(httpResponse.result!=null){
                        param.onSuccess(httpResponse.resultString,httpResponse.result)
                    }else{
                        param.onSuccess(httpResponse.resultString,null)
                    }
                }
            }

            override fun onRequestFailed(errorMessage: String) {
                param.onFailure(errorMessage)
            }

            override fun networkConnectedStatus(isNetworkConnected: Boolean) {
            }

        },true,requestParams = params)

    }

    // 点赞操作
    fun likePost(main_post_id: Int, post_user_id:Int,like:Boolean, response: Response<LikeResponse>) {
        val params = RequestParams()
        params.addParam("main_post_id",main_post_id)
        params.addParam("post_user_id",post_user_id)
        // operate_type and post_type are fixed values; only the two ids and the cancel flag change
        // from call to call.
        params.addParam("operate_type","1")
        params.addParam("post_type","104")
        // like true sends is_cancel "0", and false sends "1".
        val isCancel = if(like){
            "0"
        }else{
            "1"
        }
        params.addParam("is_cancel",isCancel)
        KotlinOkHttpUtils.getInstance().getRequestSupport("https://api.service.example/api-cpp/post/interact/add",BaseApplication.getContext(),object : HttpResponseCallbackQz<BaseResponseResult<LikeResponse>?>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<LikeResponse>?) {
                // The envelope status is not checked here. onSuccess fires only when both the
                // result and its message are non-null, with that message as the text argument.
                if(httpResponse!=null){
                    val result = httpResponse.result
                    if(result!=null){
                        val message = result.message
                        if(message!=null){
                            response.onSuccess(message,httpResponse.result)
                        }
                    }
                }
            }

            override fun onRequestFailed(errorMessage: String) {
                response.onFailure(errorMessage)
            }

            override fun networkConnectedStatus(isNetworkConnected: Boolean) {
            }

        },true,requestParams = params)

    }

    /**
     * Callback contract for the requests in this class: onSuccess gets a text form of the reply
     * plus typed data that may be null, and onFailure gets an error or server message.
     */
    interface Response<T> {
        fun onSuccess(result:String,data:T?)
        fun onFailure(errorInfo:String)
        fun onNetError()
    }

    companion object {
        /**
         * Created eagerly together with the companion and shared by all callers; the class holds
         * no fields, so sharing it carries no per-call state.
         */
        private val instance:SyncHttpDataUtils = SyncHttpDataUtils()

        @JvmStatic
        fun getInstance():SyncHttpDataUtils{
            return instance
        }
    }

}
