/*
 * Requests a page of hot threads and publishes the response's res field through homeCommunityBean.
 * Failure, a missing body or a missing res all publish null.
 */
package com.melrinia.kyforum.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kyforum.Constant
import com.melrinia.kyforum.bean.HomeCommunityBean
import com.melrinia.kyforum.bean.HomeCommunityServerBean
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class HomeCommunityViewModel : ViewModel() {
    var homeCommunityBean = MutableLiveData<HomeCommunityBean>()


    fun getCommunityInformationFromServer(skip: Int) {
        // The first format argument is always 5, and only skip changes between calls. The two
        // values fill the constant's placeholders in that order.
        val indexUrl = String.format(Constant().INTERFACE_URL_GET_24HOTTHREAD, 5,skip)
        BaseHttpClient.get(HomeCommunityViewModel::class.simpleName, indexUrl, object : HttpLoadListener<HomeCommunityServerBean>() {
            override fun onStart() {

            }

            override fun onFinish() {

            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                // Null here is the same value used for an empty response, so observers see only
                // "no data".
                homeCommunityBean.value=null
            }

            override fun onSuccess(code: Int, content: HomeCommunityServerBean?) {
                // Only res is published. Other fields of the response wrapper are dropped.
                if (content != null && content.res != null) {
                    homeCommunityBean.value = (content.res)
                } else {
                    homeCommunityBean.value=null
                }
            }

        })
    }
}
