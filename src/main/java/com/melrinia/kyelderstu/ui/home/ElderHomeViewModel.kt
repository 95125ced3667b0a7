/*
 * Loads one page of the elder home data and exposes it together with a loading flag.
 * getHomeInfoFromServer is the only writer of both LiveData fields.
 */
package com.melrinia.kyelderstu.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.model.ElderHomeRes
import com.melrinia.kyelderstu.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class ElderHomeViewModel : ViewModel() {

    var elderHomeRes: MutableLiveData<ElderHomeRes?> = MutableLiveData()


    /**
     * Is true from the request's onStart until its onFinish.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    fun getHomeInfoFromServer(schid: String = "", specid: String = "", skip: Int, psize: Int = 10) {
        val url = String.format(
            Constant().INTERFACE_URL_SCHOOL_SENIOR_HOME, schid, specid, skip, psize
        )
        BaseHttpClient.get(
            ElderHomeViewModel::class.simpleName,
            url,
            object : HttpLoadListener<InterfaceResponseBaseT<ElderHomeRes>>() {
                override fun onStart() {
                    isLoading.value = true
                }

                override fun onFinish() {
                    isLoading.value = false
                }

                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<ElderHomeRes>?
                ) {
                    // Stamps the skip offset used for this request onto the response, so an
                    // observer can tell a reply for skip 0 from one for skip 10. A null body posts
                    // nothing.
                    data?.res?.let {
                        it.nowSkip = skip
                        elderHomeRes.value = it
                    }
                }
            }
        )
    }
}
