/*
 * Posts a profile update and turns the HTTP callback into ResponseStatus success or failure calls.
 * One eagerly created instance is shared through getInstance. Parameters are built only when
 * isAddRequest is true, and each show flag is sent inverted as a hide value. Failure is reported
 * for a null result, a status other than "200", a failed request, or a lost connection.
 */
package com.example.qzplatformhome.helper

import com.example.qzplatformbase.interfaces.ResponseStatus
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class SyncDataHelper  constructor() {

    companion object {
        private val noNetworkTip = "请检查网络"

        private val instance = SyncDataHelper()
        @JvmStatic
        fun getInstance(): SyncDataHelper {
            return instance
        }
    }

    /**
     * With the defaults, the request sends hide_score=1 and hide_year=1 and no uname. A null
     * callback means outcomes are dropped.
     */
    fun updateSeniorInformation(callback: ResponseStatus<List<String>>?,
                                      nickname: String = "",
                                      isScoreShow: Boolean = false,
                                      isYearShow: Boolean = false,
                                      isAddRequest: Boolean = true
                                      ) {
        // If isAddRequest is false, temp stays null and the request is posted with requestParams =
        // null.
        var temp: RequestParams? = null;
        if (isAddRequest) {
            temp = RequestParams()
            // An empty nickname is left out rather than sent as a blank uname.
            if (nickname.isNotEmpty()) {
                temp.addParam("uname", nickname)
            }
            // The flag is inverted: isScoreShow = true sends hide_score=0.
            if (isScoreShow) {
                temp.addParam("hide_score", 0)
            } else {
                temp.addParam("hide_score", 1)
            }
            if (isYearShow) {
                temp.addParam("hide_year", 0)
            } else {
                temp.addParam("hide_year", 1)
            }
        }
        KotlinOkHttpUtils.getInstance()
                .postRequestSupport("https://api.platform.example/api-cpp/user/update/senior", BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<List<String>?>> {
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<List<String>?>) {
                        // A null result counts as a failure even when status is "200", because
                        // result is checked before status.
                        if (httpResponse.result != null) {
                            if (httpResponse.status == "200") {
                                callback?.onSuccess(httpResponse.resultString, httpResponse.result!!)
                            } else {
                                callback?.onFailure(httpResponse.message);
                            }
                        } else {
                            callback?.onFailure("接口请求数据result为空");
                        }

                    }

                    override fun onRequestFailed(message: String) {
                        callback?.onFailure(message);
                    }

                    // Only a lost connection is reported. A connected status (true) triggers no
                    // callback.
                    override fun networkConnectedStatus(status: Boolean) {
                        if (!status) {
                            callback?.onFailure(noNetworkTip);
                        }
                    }
                }


        , requestParams = temp)
    }

}
