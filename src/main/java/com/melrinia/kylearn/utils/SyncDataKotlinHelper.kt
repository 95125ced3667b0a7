/*
 * Wraps the app's live-study and news-reaction HTTP calls and turns each library listener into the
 * caller's ResponseStatus callback. Most methods put form fields into a SimpleArrayMap and call
 * BaseHttpClient.get or post with an anonymous HttpLoadListener. That listener forwards onStart
 * and onFinish and hands the response, or its res, to onSuccess with the HTTP code as a string.
 * addNewsSubmit instead picks an endpoint from a numeric action code and posts RequestParams
 * through KotlinOkHttpUtils. getInstance returns one shared instance, whose only state is the
 * Constant that supplies endpoint values.
 */
package com.melrinia.kylearn.utils

import android.util.Log
import android.widget.Toast
import androidx.collection.SimpleArrayMap
import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.model.livemodel.LiveRoomReportMessage
import com.melrinia.kylearn.model.livemodel.StartStudy
import com.melrinia.kylearn.model.livemodel.UserList
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class SyncDataKotlinHelper {

    /**
     * Endpoint values are read from this object, except in getLiveChatSuccess, which creates its
     * own Constant.
     */
    var constant = Constant()

    /**
     *拒绝原因获取 java回调方式
     */
    fun getLiveRoomReportMessageList(responseStatus: ResponseStatus<ArrayList<LiveRoomReportMessage>>) {
        // The list request has no parameters. responseStatus.onFailure is never called from this
        // listener, so a failed request reaches the caller only through the base listener's
        // handling and onFinish.
        BaseHttpClient.get("getLiveRoomReportMessageList", constant.LIVE_ROOM_LIVESTUDY_REASONLIST, object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<LiveRoomReportMessage>>>() {
            override fun onStart() {
                responseStatus.onStart()
            }

            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<ArrayList<LiveRoomReportMessage>>?) {

                // onSuccess is skipped when the body is null or its res is null, so the caller
                // then sees onStart and onFinish only.
                if (interfaceResponseBase?.res != null) {
                    responseStatus.onSuccess("$code", interfaceResponseBase.res)
                }
            }

            // Only the base listener's handling runs here.
            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }


            override fun onFinish() {
                responseStatus.onFinish()
            }

        })
    }

    /**
     *发表拒绝接口
     */
    fun postLiveRoomReportMessage(id: String, desc: String, uid: String, sid: String, responseStatus: ResponseStatus<String>?) {
        // Key names are the form field names sent in the POST, so renaming one changes the
        // request.
        val params = SimpleArrayMap<String, Any>()
        params.put("id", id)
        params.put("desc", desc)
        params.put("uid", uid)
        params.put("sid", sid)
        BaseHttpClient.post("postLiveRoomReportMessage", constant.LIVE_ROOM_LIVESTUDY_CHECK, params, object : HttpLoadListener<InterfaceResponseBaseT<String>>() {
            override fun onStart() {
                responseStatus?.onStart()
            }

            // The response payload is dropped. A 200 reply reaches the caller as onSuccess("200",
            // ""), so the caller learns only that the server answered.
            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<String>?) {
                if (interfaceResponseBase != null) {
                    responseStatus?.onSuccess("$code", "")
                }
            }

            // Unlike the list request, this one passes the failure message on to the caller.
            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
                responseStatus?.onFailure(msg)
            }


            override fun onFinish() {
                responseStatus?.onFinish()
            }
        })

    }


    /**
     * 发表开始学习
     */
    fun postLiveStudyStart(sid: Int, type: Int, responseStatus: ResponseStatus<StartStudy>?) {
        // sid and type are stored as Int values in the map.
        val params = SimpleArrayMap<String, Any>()
        params.put("sid", sid)
        params.put("type", type)
        BaseHttpClient.post("postLiveStudyStart", constant.LIVE_STUDY_START, params, object : HttpLoadListener<InterfaceResponseBaseT<StartStudy>>() {
            override fun onStart() {
                responseStatus?.onStart()
            }

            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<StartStudy>?) {

                // A null res does not reach the caller as a failure. The server's errmsg is shown
                // as a short toast, and onSuccess is not called.
                if (interfaceResponseBase?.res != null) {
                    responseStatus?.onSuccess("$code", interfaceResponseBase.res!!)

                } else {
                    CustomToast.makeText(interfaceResponseBase?.errmsg, Toast.LENGTH_SHORT)
                }
            }

            // The failure is not forwarded to responseStatus.
            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }


            override fun onFinish() {
                responseStatus?.onFinish()
            }
        })

    }


    /**
     * 上传数据激励
     */
    fun postLiveStudyEnd(sid: Int, recordId: Int, cheerNum: Int, end_type: Int, responseStatus: ResponseStatus<InterfaceResponseBaseT<String>>?) {
        // recordId and cheerNum are sent under the snake_case keys record_id and cheer_num.
        val params = SimpleArrayMap<String, Any>()
        params.put("sid", sid)
        params.put("record_id", recordId)
        params.put("cheer_num", cheerNum)
        params.put("end_type", end_type)
        BaseHttpClient.post("postLiveStudyEnd", constant.LIVE_STUDY_END, params, object : HttpLoadListener<InterfaceResponseBaseT<String>>() {
            override fun onStart() {
                responseStatus?.onStart()
            }

            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<String>?) {
                // The whole response wrapper is passed, not res, so the caller must read res and
                // any error fields itself.
                if (interfaceResponseBase != null) {
                    responseStatus?.onSuccess("$code", interfaceResponseBase)
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }


            override fun onFinish() {
                responseStatus?.onFinish()
            }
        })
    }

    /**
     * 发送直播IRC消息
     */
    fun postLiveSendIrcMsg(sid: Int, type: Int, role: String, responseStatus: ResponseStatus<InterfaceResponseBaseT<String>>?) {
        val params = SimpleArrayMap<String, Any>()
        params.put("sid", sid)
        params.put("type", type)
        params.put("role", role)
        // Fields are sent under the keys sid, type and role, and the whole wrapper goes to
        // onSuccess.
        BaseHttpClient.post("postLiveStudyEnd", constant.LIVE_SEND_IRCMSG, params, object : HttpLoadListener<InterfaceResponseBaseT<String>>() {
            override fun onStart() {
                responseStatus?.onStart()
            }

            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<String>?) {
                if (interfaceResponseBase != null) {
                    responseStatus?.onSuccess("$code", interfaceResponseBase)
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }

            override fun onFinish() {
                responseStatus?.onFinish()
            }
        })
    }

    /**
     * 获取直播聊天室用户列表
     */
    fun getLiveChatSuccess(sid: Int, roomid: String, dxs_user_id: Int, responseStatus: ResponseStatus<InterfaceResponseBaseT<UserList>>?) {
        // The format string's placeholders are filled in order with sid, roomid and dxs_user_id.
        // String.format throws if the format has a placeholder that does not fit the argument in
        // that position.
        val format = Constant().LIVE_IRC_USER_LIST
        val c = java.lang.String.format(format, sid, roomid, dxs_user_id)
        // The parameters travel inside the formatted URL, so this GET sends no separate parameter
        // map.
        BaseHttpClient.get("postLiveChatSuccess", c, object : HttpLoadListener<InterfaceResponseBaseT<UserList>>() {
            override fun onStart() {
                responseStatus?.onStart()
            }

            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<UserList>?) {
                if (interfaceResponseBase != null) {
                    responseStatus?.onSuccess("$code", interfaceResponseBase)
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
                // This request also passes the failure message on to responseStatus.
                responseStatus?.onFailure(msg)
            }


            override fun onFinish() {
                responseStatus?.onFinish()
            }
        })

    }

    /**
     * 直播聊天举报
     */
    fun postLiveReporting(sid: Int, uid: Int, responseStatus: ResponseStatus<InterfaceResponseBaseT<String>>?) {
        // Only the two ids are sent. Failures are not forwarded, and the whole wrapper is passed
        // to onSuccess.
        val params = SimpleArrayMap<String, Any>()
        params.put("sid", sid)
        params.put("uid", uid)
        BaseHttpClient.post("postLiveStudyEnd", constant.LIVE_REPORTING, params, object : HttpLoadListener<InterfaceResponseBaseT<String>>() {
            override fun onStart() {
                responseStatus?.onStart()
            }

            override fun onSuccess(code: Int, interfaceResponseBase: InterfaceResponseBaseT<String>?) {
                if (interfaceResponseBase != null) {
                    responseStatus?.onSuccess("$code", interfaceResponseBase)
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }

            override fun onFinish() {
                responseStatus?.onFinish()
            }
        })
    }


    /**
     * 资讯点赞、收藏、不感兴趣及其撤销
     */
    fun addNewsSubmit(urlType: Int, objId: String?, objType: String?, callback: ResponseStatus<ArrayList<String>>?) {


        //请求地址
        val URL = when (urlType) {
        //点赞
            1 -> {
                "https://api.learnapp.example/api-cpp/user/news/like/do"
            }
        //取消点赞
            2 -> {
                "https://api.learnapp.example/api-cpp/user/news/like/undo"
            }
        //收藏
            3 -> {
                "https://api.learnapp.example/api-cpp/user/news/collect/do"
            }
        //取消收藏
            4 -> {
                "https://api.learnapp.example/api-cpp/user/news/collect/undo"
            }
        //不感兴趣
            5 -> {
                "https://api.learnapp.example/api-cpp/user/news/disinterest/do"
            }
        //取消不感兴趣
            6 -> {
                "https://api.learnapp.example/api-cpp/user/news/disinterest/undo"
            }
            else -> ""
        }

        //无链接
        if (URL.isEmpty()) {
            // Any urlType outside 1 to 6, for example 7, maps to an empty URL and returns here. No
            // request is made and the callback is never called.
            return
        }

        //参数设置
        val params = RequestParams()

        //对象ID

        objId?.let {
            // A null objId is left out of the request rather than sent as an empty value. objType
            // below is treated the same way.
            params.addParam("obj_id", objId)
        }

        //对象类型

        objType?.let {
            params.addParam("obj_type", objType)
        }


        // This path uses BaseApplication's context rather than one from the caller, and it never
        // calls callback.onStart or onFinish.
        KotlinOkHttpUtils.getInstance().postRequestSupport(URL, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<java.util.ArrayList<String>>> {
            override fun onRequestSuccess(responseResult: BaseResponseResult<ArrayList<String>>) {
                // The raw response text is logged at error level under the tag NewsSubmit on every
                // successful reply.
                Log.e("NewsSubmit", "httpResponse = " + responseResult.resultString)
                //数据正确
                if (responseResult.result != null) {
                    // The first argument is the action code rather than an HTTP code: a collect
                    // request (3) reports "3", which lets a shared callback tell the actions
                    // apart.
                    callback?.onSuccess(urlType.toString(), responseResult.result)
                    //数据异常
                } else {
                    // A reply whose result is null is reported as a failure with a fixed message.
                    callback?.onFailure("接口请求数据为空")
                }
            }

            // The exception text from the network layer is passed through unchanged.
            override fun onRequestFailed(exception: String) {
                //网络接口异常
                callback?.onFailure(exception)

            }

            // Only a lost connection is reported. When connected, nothing is called here.
            override fun networkConnectedStatus(isNetworkConnected: Boolean) {
                if (!isNetworkConnected) {
                    callback?.onFailure("请检查网络")
                }
            }

        }, requestParams = params)

    }


    /**
     * The callback contract shared by every request method. For BaseHttpClient calls, onStart and
     * onFinish mirror the listener's own events.
     */
    interface ResponseStatus<T> {
        fun onStart()

        fun onFinish()

        /**
         * result holds the HTTP code as text for BaseHttpClient calls and the action code for
         * addNewsSubmit.
         */
        fun onSuccess(result: String, data: T)

        /**
         * Only postLiveRoomReportMessage, getLiveChatSuccess and addNewsSubmit call this.
         */
        fun onFailure(errorInfo: String)
    }

    companion object {
        /**
         * The instance is created when the companion is first loaded, not on the first getInstance
         * call.
         */
        private val instance = SyncDataKotlinHelper()

        @JvmStatic
        fun getInstance(): SyncDataKotlinHelper {
            return instance
        }
    }
}
