/*
 * Loads two independent data sets for a senior-experience screen and exposes each through its own
 * MutableLiveData. getProfessionHomeRecommendData passes its filters to SyncDataHelper and fills
 * recommendHomeBean. getProfessionSeniorExperienceCountData calls a fixed endpoint through
 * KotlinOkHttpUtils and fills experiecnceCountBean. The two calls share no state and may be made
 * in any order.
 */
package com.melrinia.kyelderstu.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.melrinia.kyelderstu.bean.ExperiecnceCountBean
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class SeniorExperViewModel: ViewModel() {
    var recommendHomeBean:MutableLiveData<ProfessionHomeRecommendBean> = MutableLiveData()
    var experiecnceCountBean:MutableLiveData<ExperiecnceCountBean> = MutableLiveData()

    fun getProfessionHomeRecommendData(
        page: Int = 1,
        category: String = "",
        schoolIds: String = "",
        majorIds: String = "",
        typeIds: String = "",
        tags: String = "",
        secondCategory: String = "",
        secondMajorId: String = "",
        sort: String = "",
        tenant_type: String = "",
        search_content: String = ""
    ) {
        // The page size is fixed at 20 here, so callers choose only the page number. Filters left
        // at their empty-string defaults are passed through unchanged.
        SyncDataHelper.instance.getProfessionHomeRecommendData(page,20,category, schoolIds, majorIds, typeIds, tags, secondCategory, secondMajorId,
            sort, tenant_type, search_content,object : ResponseStatus<ProfessionHomeRecommendBean> {
                override fun onFailure(errorInfo: String) {
                    // A failed load sets the value to null. Observers must handle null and treat
                    // it as the error case.
                    recommendHomeBean.value=null
                }

                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    recommendHomeBean.value=data
                }

            } )
    }


    fun getProfessionSeniorExperienceCountData( ) {
        // The request uses the application context from BaseApplication rather than an activity.
        // This keeps the ViewModel from holding a reference to any screen.
        KotlinOkHttpUtils.getInstance()
            .getRequestSupport("https://api.portal.example/api-cpp/senior/senior_experience_count",
                BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ExperiecnceCountBean>> {
                    override fun networkConnectedStatus(b: Boolean) {

                    }

                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ExperiecnceCountBean>) {
                        // A null result is ignored instead of posted, so the previous count stays
                        // visible. This differs from the recommend call, which clears its data on
                        // failure.
                        if (httpResponse.result != null) {
                            experiecnceCountBean.value = httpResponse.result
                        }
                    }

                    // Failures are swallowed, so observers of the count never receive an error
                    // signal.
                    override fun onRequestFailed(string: String) {

                    }

                })
    }

}
