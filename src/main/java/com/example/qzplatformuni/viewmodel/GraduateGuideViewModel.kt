/*
 * Loads the filter options for a profession home screen and a page of research-title
 * recommendations, publishing each into its own LiveData. Filter data comes from the
 * SyncDataHelper imported from the uni helper package. Recommendations come from the base
 * package's SyncDataHelper, written with its full name because both classes share a simple name.
 * Both callbacks post the data on success and null on failure.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformbase.bean.ResearchResponseBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.ProfessionHomeFilterBean
import com.example.qzplatformuni.helper.SyncDataHelper

class GraduateGuideViewModel : ViewModel() {
    /**
     * Set by getProfessionFilterData; null signals that the last load failed.
     */
    var filterBean = MutableLiveData<ProfessionHomeFilterBean>()
    var researchResponseBean = MutableLiveData<ResearchResponseBean>()

    fun getProfessionFilterData(){
        SyncDataHelper.getInstance().getProfessionFilterData(object : ResponseStatus<ProfessionHomeFilterBean> {
            override fun onSuccess(result: String, data: ProfessionHomeFilterBean) {
                filterBean.value = data
            }

            override fun onFailure(errorInfo: String) {
                filterBean.value = null
            }

        })
    }

    /**
     * Every filter defaults to empty and page defaults to 1, so a call with no arguments asks for
     * the first unfiltered page; each call replaces researchResponseBean instead of appending to
     * it.
     */
    fun getRecommendData(page : Int = 1 ,
                         category: String = "",
                         schoolIds: String = "",
                         majorIds: String = "",
                         typeIds: String = "",
                         tags: String = "",
                         secondCategory: String = "",
                         secondMajorId: String = "",
                         content: String = "",
    ){
        // The page size is fixed at 20 and page counts from 1. The two empty strings fill positional
        // parameters that follow secondMajorId.
        com.example.qzplatformbase.helper.SyncDataHelper.instance.getResearchTitle(page, 20, category,
            schoolIds, majorIds,
            typeIds, tags, secondCategory, secondMajorId, "", "", content,
            object : ResponseStatus<ResearchResponseBean> {

                override fun onSuccess(result: String, data: ResearchResponseBean) {
                    researchResponseBean.value = data
                }

                override fun onFailure(errorInfo: String) {
                    researchResponseBean.value = null
                }

            })
    }
}
