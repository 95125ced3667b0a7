/*
 * Loads the presentation data for one major and publishes it through a single LiveData. The
 * helper's callback sets the parsed bean on success or null on failure, so the observer reads null
 * as a failed load.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.ProfessionPresentationBean
import com.example.qzplatformuni.helper.SyncDataHelper

/**
 * ProfessionPresentationViewModel
 */
class ProfessionPresentationViewModel : ViewModel() {

    var professionPresentationBean= MutableLiveData<ProfessionPresentationBean>()

    /**
     * Each call replaces the previous value, so the last request to finish decides what is shown.
     */
    fun getProfessionPresentationData(majorId: String) {
        SyncDataHelper.getInstance()
                .getProfessionPresentationData(majorId,object :
                        ResponseStatus<ProfessionPresentationBean> {
                    override fun onSuccess(result: String, data: ProfessionPresentationBean) {
                        professionPresentationBean.value=data
                    }

                    override fun onFailure(errorInfo: String) {
                        professionPresentationBean.value=null
                    }

                })
    }
}
