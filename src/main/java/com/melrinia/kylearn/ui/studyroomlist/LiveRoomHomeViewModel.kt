/*
 * Fetches the live-room home data for one page and publishes it through LiveData.
 * `getLiveRoomHomeInfo` builds the URL and issues a GET through `BaseHttpClient`. The listener
 * callbacks then toggle `isLoading` and write `studyRoomHomeInfo` only when the response carries a
 * non-null `res`. Observers should watch both fields.
 */
package com.melrinia.kylearn.ui.studyroomlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.model.livemodel.LiveRoomHomeInfo
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class LiveRoomHomeViewModel : ViewModel() {


    /**
     * 直播间首页
     */
    var studyRoomHomeInfo: MutableLiveData<LiveRoomHomeInfo> = MutableLiveData()
    var isLoading = MutableLiveData<Boolean>()

    /**
     * 获取直播间首页
     */
    fun getLiveRoomHomeInfo(skip: Int, psize: Int = 100) {
        val key = LiveRoomHomeViewModel::class.simpleName
        // `skip` and `psize` fill the format placeholders in that order, so calling with skip=0
        // and the default psize gives the first 100 entries.
        val url = String.format(Constant().INTERFACE_URL_GET_LIVEROOMHOME, skip, psize)
        BaseHttpClient.get(key, url, object : HttpLoadListener<InterfaceResponseBaseT<LiveRoomHomeInfo>?>() {

            override fun onStart() {
                isLoading.value = true
            }

            override fun onFinish() {
                isLoading.value = false
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<LiveRoomHomeInfo>?) {
                // A null body or null `res` returns early, so observers keep the last good value
                // instead of receiving null.
                if (data?.res == null) {
                    return
                }
                studyRoomHomeInfo.value = data.res
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                // The failure path clears `isLoading` here as well as in `onFinish`.
                isLoading.value = false
            }
        })
    }


}
