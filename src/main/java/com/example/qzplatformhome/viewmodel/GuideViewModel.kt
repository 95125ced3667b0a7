/*
 * Forwards a keyword search with paging to SyncDataHelper and publishes the parsed result through
 * xinShouZhiNanBean, setting null on failure so observers can tell a failed load from a loaded
 * one.
 */
package com.example.qzplatformhome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ResponseStatus

class GuideViewModel : ViewModel() {

    var xinShouZhiNanBean = MutableLiveData<ProfessionHomeRecommendBean>()

    fun getGuideData(word: String, page: Int, limit: Int) {
        // The helper takes page and limit before the search word, unlike this method's own
        // parameter order.
        SyncDataHelper.instance.getGuideData(page,limit,word ,object : ResponseStatus<ProfessionHomeRecommendBean> {
            override fun onSuccess(resultString: String, result: ProfessionHomeRecommendBean) {
                xinShouZhiNanBean.value = result
            }

            override fun onFailure(errorInfo: String) {
                xinShouZhiNanBean.value = null
            }
        })
    }
}
