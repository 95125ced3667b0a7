/*
 * Fetches news lists for a tenant or for a tag, stamps each item with its page number and index,
 * and publishes the result through LiveData. Both methods build a GET URL from their string
 * parameters and pass it to KotlinOkHttpUtils with an anonymous callback. That callback posts only
 * when the response carries a result. Tenant lists go to platFromTenantDetailResult and tag lists
 * go to platFromTagDetailResult, so observers pick the field that matches the request they made.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformuni.bean.PlatFromTenantDetailResult
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class PlatFromTenantDetailsViewModel : ViewModel() {
    /**
     * Set only by the tenant request's success callback and never cleared on failure, so observers
     * keep seeing the last list that arrived.
     */
    var platFromTenantDetailResult: MutableLiveData<PlatFromTenantDetailResult> = MutableLiveData()
    /**
     * Holds the same result type as the tenant field, but only the tag request fills it.
     */
    var platFromTagDetailResult: MutableLiveData<PlatFromTenantDetailResult> = MutableLiveData()

    //获取机构资讯列表，并记录每条的页码和位置
    fun getPlatFromTenantDetailFromServer(
        tenant_uuid: String = "",
        info_type: String = "",
        limit: String = "15",
        page: String = "1"
    ) {
        // Empty defaults still send their keys, for example "tenant_uuid=" with no value, and the
        // default page size here is 15.
        val url =
            "https://api.platform.example/api-cpp/news/tenant/list?tenant_uuid=${tenant_uuid}&info_type=${info_type}&limit=${limit}&page=${page}"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatFromTenantDetailResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFromTenantDetailResult>?) {
                    if (httpResponse?.result != null) {
                        // For example, three items on current_page 3 get imps_pageNum 3 and
                        // positions 0, 1 and 2, so positions restart at 0 on every page.
                        httpResponse.result.data.forEachIndexed { index: Int, item: FlowViewItemBean ->
                            item.imps_pageNum = httpResponse.result.current_page; item.imps_position = index
                        }
                        // The value is assigned directly rather than posted, and LiveData allows a
                        // direct assignment only on the main thread.
                        platFromTenantDetailResult.value = httpResponse.result
                    }
                }

                // Failures and connectivity changes are ignored, so observers get no new value and
                // no error signal.
                override fun onRequestFailed(msg: String?) {
                }

                override fun networkConnectedStatus(connected: Boolean) {

                }
            })
    }

    //获取标签资讯列表，并记录每条的页码和位置
    fun getPlatFromTagsDetailFromServer(
        tag_id : String = "",
        info_type : String = "",
        limit : String = "10",
        page: String = "1"
    ) {
        // Same flow as the tenant request, but keyed by tag_id and with a default page size of 10.
        val url =
            "https://api.platform.example/api-cpp/news/tag/list?tag_id=${tag_id}&info_type=${info_type}&limit=${limit}&page=${page}"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatFromTenantDetailResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFromTenantDetailResult>?) {
                    if (httpResponse?.result != null) {
                        httpResponse.result.data.forEachIndexed { index: Int, item: FlowViewItemBean ->
                            item.imps_pageNum = httpResponse.result.current_page; item.imps_position = index
                        }
                        // Goes only to the tag LiveData, so observers of the tenant field are not
                        // triggered.
                        platFromTagDetailResult.value = httpResponse.result
                    }
                }

                override fun onRequestFailed(msg: String?) {
                }

                override fun networkConnectedStatus(connected: Boolean) {

                }
            })
    }
}
