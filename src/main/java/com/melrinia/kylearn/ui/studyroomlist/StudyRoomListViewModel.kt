/*
 * Loads one page of the study-room list over HTTP and exposes the result and the request state as
 * LiveData. While a request runs, loading is true, and it goes back to false when the request
 * finishes. A successful, non-empty payload replaces the value of studyRoomListInfo.
 */
package com.melrinia.kylearn.ui.studyroomlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.StudyRoomHomeBean
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class StudyRoomListViewModel : ViewModel() {

    var studyRoomListInfo = MutableLiveData<StudyRoomHomeBean>()
    var loading = MutableLiveData<Boolean>()

    fun getStudyRoomListFromServer(queryType : String = "",pageNum : Int = 1, pageSize : Int = 10){
        val url = Constant().INTERFACE_URL_GET_STUDYROOMLIST
        // Fills the URL template with the page number, page size and query type, in that order.
        var newUrl = String.format(url,pageNum.toString(),pageSize,queryType)
        val callSimpleName = StudyRoomListViewModel::class.simpleName
        BaseHttpClient.get(callSimpleName, newUrl, object : HttpLoadListener<InterfaceResponseBaseT<StudyRoomHomeBean>>() {

            override fun onStart() {
                // LiveData.value may only be set on the main thread, so these callbacks must be
                // delivered there.
                loading.value = true
            }

            override fun onFinish() {
                loading.value = false
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<StudyRoomHomeBean>?) {
                // A missing body or a missing res leaves the previous list value unchanged, so
                // observers get no update.
                if(data != null && data.res != null){
                    studyRoomListInfo.value = data.res
                }
            }
        })
    }

}
