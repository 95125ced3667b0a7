/*
 * Loads one page of ranking data for a major and publishes it through a single LiveData. The
 * callback sets the page's bean on success or null on failure.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.ProfessionRankingsBean
import com.example.qzplatformuni.helper.SyncDataHelper

/**
 * ProfessionRankingsViewModel
 */
class ProfessionRankingsViewModel : ViewModel() {

    var professionRankingsBean= MutableLiveData<ProfessionRankingsBean>()

    /**
     * currentPage is passed straight to the helper, and each page replaces the last value rather
     * than adding to it.
     */
    fun getProfessionRankingsData(currentPage: Int, majorId: String) {
        SyncDataHelper.getInstance()
                .getProfessionRankingsData(currentPage, majorId,object :
                        ResponseStatus<ProfessionRankingsBean> {
                    override fun onSuccess(result: String, data: ProfessionRankingsBean) {
                        professionRankingsBean.value=data
                    }

                    override fun onFailure(errorInfo: String) {
                        professionRankingsBean.value=null
                    }

                })
    }
}
