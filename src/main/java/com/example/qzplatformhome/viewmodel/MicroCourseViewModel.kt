/*
 * Requests one page of the module list through KotlinOkHttpUtils, sending page and limit as
 * request parameters, and exposes the parsed TeacherListBean through teacherListBean. A failed
 * request and a success without a result both leave null in the LiveData, so observers treat null
 * as "nothing to show".
 */
package com.example.qzplatformhome.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformhome.bean.TeacherListBean
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class MicroCourseViewModel : ViewModel() {

    var teacherListBean = MutableLiveData<TeacherListBean>()

    fun getMicroCourseListData(page: Int, limit: Int) {
        val params = RequestParams()
        params.addParam("page", page)
        params.addParam("limit", limit)
        // The callbacks assign teacherListBean.value directly, which LiveData only allows on the
        // main thread, so these callbacks must arrive there.
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.edu-platform.example/api-cpp/user/index/module/list", BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<TeacherListBean>> {
                override fun onRequestFailed(errorMsg: String) {
                    Log.e("news", "onRequestFailed = $errorMsg")
                    teacherListBean.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<TeacherListBean>) {
                    // Logs the raw response text at error level under the tag "news" before the
                    // result is checked.
                    Log.e("news", "httpResponse = ${httpResponse.resultString}")
                    if (httpResponse.result != null) {
                        teacherListBean.value = httpResponse.result
                    } else {
                        teacherListBean.value = null
                    }
                }

                // Connectivity changes are ignored; only the request outcome updates state.
                override fun networkConnectedStatus(hasConnected: Boolean) {

                }
            },
            true, null, null, params
        )

    }

}
