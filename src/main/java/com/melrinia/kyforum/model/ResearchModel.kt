/*
 * Fetches research titles through SyncDataHelper and publishes each outcome in
 * researchResponseBean for observers. Every call replaces the value: the response data on success,
 * or null on failure, so observers must treat null as an error rather than an empty result.
 */
package com.melrinia.kyforum.model

import androidx.lifecycle.MutableLiveData
import com.example.qzplatformbase.bean.ResearchResponseBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ResponseStatus

class ResearchModel {
    var researchResponseBean: MutableLiveData<ResearchResponseBean> = MutableLiveData()

    fun getResearchTitles(page:Int = 1,  category: String="", schoolIds: String="", majorIds: String="", typeIds: String="",tags: String="",secondCategory: String="",secondMajorId: String=""){
        // Page size is fixed at 20, and empty-string filters are passed through as they are.
        SyncDataHelper.instance.getResearchTitle(page, 20, category,schoolIds,majorIds,typeIds,tags,secondCategory,secondMajorId,callback = object : ResponseStatus<ResearchResponseBean> {
                override fun onSuccess(result: String, data: ResearchResponseBean) {
                    // Assigning value rather than calling postValue requires this callback to run
                    // on the main thread.
                    researchResponseBean.value = data
                }

                override fun onFailure(errorInfo: String) {
                    researchResponseBean.value = null
                }
            })
    }
}
