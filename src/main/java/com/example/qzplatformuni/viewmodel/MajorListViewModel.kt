/*
 * Searches majors by name in two ways, each feeding its own LiveData field. getMajorList calls
 * getRequestSupport with a typed callback that receives an already parsed BaseResponseResult and
 * checks its string status. getMajorListData calls the raw getRequest, builds a JSON object from
 * the body, checks an integer status and deserializes the "result" field with Gson into
 * MajorListResponse. In both flows null signals a failed request or a non-200 status.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.example.qzplatformuni.bean.MajorBean
import com.example.qzplatformuni.bean.MajorListResponse
import com.google.gson.Gson
import com.melrinia.kyuserinfo.Constant
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class MajorListViewModel : ViewModel() {
    /**
     * Written only by getMajorList; null means a failed request or a non-200 status.
     */
    var majorData = MutableLiveData<ArrayList<MajorBean>>()
    /**
     * Written only by getMajorListData; each page replaces the previous value.
     */
    var majorListValue = MutableLiveData<MajorListResponse>()

    fun getMajorList(word: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            Constant().KMF_API_HARBOR_APP_MAJORS_SEARCH + "?major_name=" + word
                    + "&major_more=1",
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<MajorBean>>> {
                override fun onRequestFailed(string: String) {
                    majorData.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<MajorBean>>) {
                    // A null result returns before the status check, so majorData is left
                    // unchanged and observers receive no emission for this response, not even
                    // null.
                    if (httpResponse.result == null) return

                    // Status is compared as the string "200" here, while getMajorListData reads it
                    // as the integer 200.
                    if (httpResponse.status == "200") {
                        majorData.value = httpResponse.result
                    } else {
                        majorData.value = null
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {

                }

            }, true, "v1", null, null
        )
    }

    /**
     * The limit is fixed at 20 per page, and page is sent as given, so callers track which page to
     * request next.
     */
    fun getMajorListData(word: String, page: Int) {
        var url =
            "https://api.service.example/api-cpp/major/list?major_name=" + word + "&limit=20&page=" + page
        KotlinOkHttpUtils.getInstance().getRequest(
            url, BaseApplication.getContext(), object : HttpResponseCallback {
                override fun onRequestFailed(string: String?) {
                    majorListValue.value = null
                }

                override fun onRequestSuccess(httpResponse: HttpResponse?) {
                    try {
                        // A null response or null body skips all branches and leaves
                        // majorListValue unchanged.
                        if (httpResponse?.getResult() != null) {
                            var json = JsonUtils.createJSONObject(httpResponse.result)
                            // For a body such as {"status":200,"result":{...}}, the success branch
                            // runs, and the result field is read as a string and handed to Gson;
                            // any other status publishes null.
                            if (json.getIntJson("status") == 200) {
                                var result = json.getStringJson("result")
                                val gson = Gson()
                                val detailResponse =
                                    gson.fromJson(result, MajorListResponse::class.java)
                                majorListValue.value = detailResponse
                            } else {
                                majorListValue.value = null
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from creating the JSON object or from Gson parsing ends
                        // here and is published as null, the same as a request failure.
                        e.printStackTrace()
                        majorListValue.value = null

                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                }

            })
    }
}
