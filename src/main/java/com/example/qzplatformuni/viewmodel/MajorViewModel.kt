/*
 * Loads everything a major's detail screen shows: base info, ranked schools, hot questions,
 * professional tags, paged news and an advert, each through its own method into its own LiveData
 * field. Most of these methods call getRequestSupport with a typed BaseResponseResult callback and
 * share one rule: a null result is ignored, status "200" publishes the result, and anything else
 * publishes null. getHotQuestionsData instead fetches the raw body and parses the list itself with
 * Gson and a TypeToken. The advert comes from KMFSGAdvertisingManager. Each method writes only its
 * own field, so the calls do not depend on one another's order.
 */
package com.example.qzplatformuni.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformuni.bean.MajorInfoBean
import com.example.qzplatformuni.bean.MajorSchoolsListBean
import com.example.qzplatformuni.bean.ProfrssionalNewsBean
import com.example.qzplatformuni.bean.ProfrssionalTagBean
import com.example.qzplatformuni.bean.QuestionsBean
import com.example.qzplatformuni.util.QzPlatformUniConstant
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class MajorViewModel : ViewModel() {
    /**
     * Each field below is written by exactly one method and set to null on failure, so observers
     * must accept null values.
     */
    var majorInfoBean = MutableLiveData<MajorInfoBean>()
    var majorSchoolsListBean = MutableLiveData<MajorSchoolsListBean>()
    var questionsListValue = MutableLiveData<ArrayList<QuestionsBean>>()
    var profrssionalTagList = MutableLiveData<ArrayList<ProfrssionalTagBean>>()
    var profrssionalNewsBean = MutableLiveData<ProfrssionalNewsBean>()
    /**
     * Holds a value only when the advert has a non-empty aieList; otherwise it holds null.
     */
    var majorAdvert = MutableLiveData<AdvertEntity>()

    /**
     * thirdMajorId is the only query parameter, and the arguments after the callback match every
     * other getRequestSupport call in this class.
     */
    fun getMajorInfo(thirdMajorId: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            QzPlatformUniConstant().MAJOR_INFO + "?third_major_id=" + thirdMajorId,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<MajorInfoBean>> {
                override fun onRequestFailed(string: String) {
                    majorInfoBean.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<MajorInfoBean>) {
                    // A null result returns before the status check, leaving majorInfoBean
                    // unchanged without any emission.
                    if (httpResponse.result == null) return

                    if (httpResponse.status == "200") {
                        majorInfoBean.value = httpResponse.result
                    } else {
                        majorInfoBean.value = null
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {

                }

            }, true, "v1", null, null
        )
    }

    /**
     * The limit is fixed at 3 in the query, and unlike the getRequestSupport calls, this method
     * receives the raw HttpResponse and parses the JSON itself.
     */
    fun getHotQuestionsData(major_id: String) {
        var url =
            "https://api.service.example/api-cpp/material/hot?major_id=" + major_id + "&limit=3"
        KotlinOkHttpUtils.getInstance().getRequest(
            url, BaseApplication.getContext(), object : HttpResponseCallback {
                override fun onRequestFailed(string: String?) {
                    questionsListValue.value = null
                }

                override fun onRequestSuccess(httpResponse: HttpResponse?) {
                    try {
                        if (httpResponse?.getResult() != null) {
                            var json = JsonUtils.createJSONObject(httpResponse.result)
                            // The status is read as an integer here, unlike the string "200" used
                            // with BaseResponseResult.
                            if (json.getIntJson("status") == 200) {
                                var result = json.getStringJson("result")
                                try {
                                    val gson = Gson()
                                    // The TypeToken keeps the generic ArrayList<QuestionsBean>
                                    // type, which a plain class literal would lose to erasure, so
                                    // Gson builds QuestionsBean elements.
                                    val data = gson.fromJson<ArrayList<QuestionsBean>>(
                                        result,
                                        object : TypeToken<ArrayList<QuestionsBean>>() {
                                        }.type
                                    )
                                    questionsListValue.value = data
                                } catch (e: Exception) {
                                    // A Gson failure is only logged here, so questionsListValue
                                    // keeps its earlier value instead of becoming null.
                                    e.printStackTrace()
                                }
                            } else {
                                questionsListValue.value = null
                            }
                        }
                    } catch (e: Exception) {
                        // Failures before parsing, such as building the JSON object, are also only
                        // logged and publish nothing.
                        e.printStackTrace()

                    }
                }

                override fun networkConnectedStatus(b: Boolean) {
                }

            })
    }

    /**
     * Page 1, a limit of 6 and sort_by_school_rank=1 are fixed in the query, so only majorId
     * varies between calls.
     */
    fun getSchoolsList(majorId: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            QzPlatformUniConstant().MAJOR_SCHOOLS_INFO + "?major_id=" + majorId + "&page=1&limit=6&sort_by_school_rank=1",
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<MajorSchoolsListBean>> {
                override fun onRequestFailed(string: String) {
                    majorSchoolsListBean.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<MajorSchoolsListBean>) {
                    // A null result returns early and leaves majorSchoolsListBean untouched.
                    if (httpResponse.result == null) return

                    if (httpResponse.status == "200") {
                        majorSchoolsListBean.value = httpResponse.result
                    } else {
                        majorSchoolsListBean.value = null
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {

                }

            }, true, "v1", null, null
        )
    }

    /**
     * The request sends no query parameters and uses the endpoint constant alone.
     */
    fun getProfessionalTag() {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            QzPlatformUniConstant().MAJOR_PROFESSIONAL_TAG,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<ProfrssionalTagBean>>> {
                override fun onRequestFailed(string: String) {
                    profrssionalTagList.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<ProfrssionalTagBean>>) {
                    // A null result returns early and leaves profrssionalTagList untouched.
                    if (httpResponse.result == null) return

                    if (httpResponse.status == "200") {
                        profrssionalTagList.value = httpResponse.result
                    } else {
                        profrssionalTagList.value = null
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {

                }

            }, true, "v1", null, null
        )
    }

    /**
     * page, third_major_id and limit=10 are always sent, and second_category is appended only when
     * it is non-empty. For example, page 2, id "x" and category "" give
     * MAJOR_PROFESSIONAL_NEWS?page=2&third_major_id=x&limit=10.
     */
    fun getProfessionalNews(third_major_id: String, second_category: String, page: Int) {
        var url =
            QzPlatformUniConstant().MAJOR_PROFESSIONAL_NEWS + "?page=" + page + "&third_major_id=" + third_major_id + "&limit=10"
        if (second_category.length > 0) {
            url = url + "&second_category=" + second_category
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ProfrssionalNewsBean>> {
                override fun onRequestFailed(string: String) {
                    profrssionalNewsBean.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<ProfrssionalNewsBean>) {
                    // Each page replaces profrssionalNewsBean, so combining pages is left to the
                    // observer; a null result leaves the field unchanged.
                    if (httpResponse.result == null) return

                    if (httpResponse.status == "200") {
                        profrssionalNewsBean.value = httpResponse.result
                    } else {
                        profrssionalNewsBean.value = null
                    }
                }

                override fun networkConnectedStatus(b: Boolean) {

                }

            }, true, "v1", null, null
        )
    }

    /**
     * Uses the caller's context and key rather than BaseApplication's context, and passes both
     * straight to the advertising gateway.
     */
    fun getSchoolMajorAd(context: Context, key: String) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(context, key,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(result: String, data: AdvertEntity) {
                    // An advert whose aieList is null or empty is published as null, the same as a
                    // failure, so observers only receive adverts that have entries.
                    if (data.aieList != null && data.aieList.size > 0) {
                        majorAdvert.value = data
                    } else {
                        majorAdvert.value = null
                    }
                }

                override fun onFailure(errorInfo: String) {
                    majorAdvert.value = null
                }

            })
    }
}
