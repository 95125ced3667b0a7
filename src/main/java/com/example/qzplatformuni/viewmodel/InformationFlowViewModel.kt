/*
 * Fetches the paged recommendation feed and the filter options for the profession home screen
 * through two helper singletons and publishes each outcome to its own LiveData field for the UI to
 * observe. Each call overwrites its field with the parsed bean on success or with null on failure,
 * so observers treat null as the error signal. The feed goes through the base-package
 * SyncDataHelper, and the filters go through a same-named helper in this module's helper package.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.ProfessionHomeFilterBean

class InformationFlowViewModel : ViewModel() {
    /**
     * Holds the latest feed page only, because each response replaces the value rather than
     * appending to it.
     */
    var recommendHomeBean = MutableLiveData<ProfessionHomeRecommendBean>()
    var filterBean = MutableLiveData<ProfessionHomeFilterBean>()

    /**
     * Every filter defaults to an empty string and page defaults to 1, and all of them are
     * forwarded to the helper unchanged.
     */
    fun getProfessionHomeRecommendData(page: Int = 1
                                       ,category:String = ""
                                       ,schoolIds:String = ""
                                       ,majorIds:String = ""
                                       ,typeIds:String = ""
                                       ,tags:String = ""
                                       ,secondCategory: String = ""
                                       ,secondMajorId: String = "") {
        // The literal 20 is passed between page and the filters.
        SyncDataHelper.instance.getProfessionHomeRecommendData(
            page, 20,category,schoolIds,majorIds,typeIds,tags,secondCategory,secondMajorId,
            callback = object : ResponseStatus<ProfessionHomeRecommendBean> {
                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    recommendHomeBean.value = data
                }

                override fun onFailure(errorInfo: String) {
                    recommendHomeBean.value = null
                }

            })
    }

    /**
     * The helper is fully qualified because the imported SyncDataHelper name refers to the
     * base-package class.
     */
    fun getProfessionFilterData() {
        com.example.qzplatformuni.helper.SyncDataHelper.getInstance()
            .getProfessionFilterData(object : ResponseStatus<ProfessionHomeFilterBean> {
                override fun onSuccess(result: String, data: ProfessionHomeFilterBean) {
                    filterBean.value = data
                }

                override fun onFailure(errorInfo: String) {
                    filterBean.value = null
                }

            })
    }
}
