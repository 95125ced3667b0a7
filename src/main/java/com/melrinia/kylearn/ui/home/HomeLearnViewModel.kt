/*
 * Loads three pieces of home-page data over HTTP and publishes each one through its own LiveData
 * for the UI to observe. Each getter builds a URL and sends it through KotlinOkHttpUtils with the
 * application context. Its anonymous callback then writes the parsed result into the matching
 * field. The three requests are independent, so they can be called in any order and their results
 * arrive separately. An observer sees null after a failed request or a missing response.
 */
package com.melrinia.kylearn.ui.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.melrinia.kylearn.model.DeilyLanguangeModel
import com.melrinia.kylearn.model.ReciteWordModel
import com.melrinia.kylearn.model.UnitBookModel
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * @package name：com.melrinia.kylearn.ui.home
 * @describe 首页数据绑定 类
 */
class HomeLearnViewModel : ViewModel() {
    val TAG = "HomeLearnViewModel"
    /**
     * Holds the daily sentence. It keeps its last value when the server answers with a non-200
     * status or an empty result, because that branch writes nothing.
     */
    var dailyLanguageBean: MutableLiveData<DeilyLanguangeModel> = MutableLiveData()
    var reciteWordsBean: MutableLiveData<ReciteWordModel> = MutableLiveData()
    var unitWordsBean: MutableLiveData<UnitBookModel> = MutableLiveData()

    /**
     * 获取每日一句数据
     */
    fun getDailyLanguageData() {
        // The address is a fixed literal, unlike the other two requests, which append a path to
        // ADConfigs.HTTP_KMF_API.
        var url = "https://api.learning.example/api-cpp/daily-language"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<DeilyLanguangeModel>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<DeilyLanguangeModel>?) {
                    if (httpResponse != null) {
                        // The status is compared with the string "200". Any other status, or a
                        // null result, leaves dailyLanguageBean unchanged rather than clearing it.
                        if (httpResponse.status == "200" && httpResponse.result != null) {
                            dailyLanguageBean.value = httpResponse.result
                        }
                    } else {
                        dailyLanguageBean.value = null
                    }
                }

                override fun onRequestFailed(string: String) {
                    Log.e("KingKong","onRequestFailed = "+string)
                    dailyLanguageBean.value = null
                }

                // This connectivity callback does nothing, so only a failed request or a null
                // response clears this field.
                override fun networkConnectedStatus(networkConnected: Boolean) {
                }
            }, true)
    }

    /**
     * 获取最近背词的数据
     */
    fun getReciteWords() {
        // The path is appended directly, so HTTP_KMF_API must end with a slash for the URL to be
        // well formed.
        var url = "${ADConfigs.HTTP_KMF_API}dict/word-book/progress"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ReciteWordModel>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ReciteWordModel>?) {
                    if (httpResponse != null) {
                        if (httpResponse.status == "200" && httpResponse.result != null) {
                            reciteWordsBean.value = httpResponse.result
                        }
                    } else {
                        reciteWordsBean.value = null
                    }
                }

                override fun onRequestFailed(string: String) {
                    reciteWordsBean.value = null
                }

                // The networkConnected flag is ignored, so every connectivity report clears
                // reciteWordsBean to null, even after a successful result.
                override fun networkConnectedStatus(networkConnected: Boolean) {
                    reciteWordsBean.value = null
                }
            }, true)
    }

    /**
     * 获取课本单元的单词数据
     */
    fun getUnitBooks() {
        // Follows the same flow as getReciteWords against the learning-progress path, and its
        // results go to unitWordsBean.
        var url = "${ADConfigs.HTTP_KMF_API}dict/word-book-learning/progress"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url,
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<UnitBookModel>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<UnitBookModel>?) {
                    if (httpResponse != null) {
                        if (httpResponse.status == "200" && httpResponse.result != null) {
                            unitWordsBean.value = httpResponse.result
                        }
                    } else {
                        unitWordsBean.value = null
                    }
                }

                override fun onRequestFailed(string: String) {
                    unitWordsBean.value = null
                }

                // The flag is ignored here too, and any call sets unitWordsBean to null.
                override fun networkConnectedStatus(networkConnected: Boolean) {
                    unitWordsBean.value = null
                }
            }, true)
    }
}
