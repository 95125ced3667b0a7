/*
 * Holds the study-room home info and a loading flag as LiveData, both filled by one HTTP GET per
 * call to loadStudyRoomHomeInfo. The listener's onStart sets the flag to true, onFinish and
 * onFailure set it to false, and onSuccess publishes the response's res field.
 */
package com.melrinia.kylearn.ui.studyroomlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.StudyRoomHomeInfo
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class StudyRoomRecommendViewModel : ViewModel() {
    var studyRoomHomeInfo = MutableLiveData<StudyRoomHomeInfo>()
    var isLoading = MutableLiveData<Boolean>()

    fun loadStudyRoomHomeInfo() {
        BaseHttpClient.get(StudyRoomRecommendViewModel::class.simpleName, Constant().INTERFACE_URL_GET_STUDYROOMRECOMMEND, object : HttpLoadListener<InterfaceResponseBaseT<StudyRoomHomeInfo>>() {
            override fun onSuccess(statusCode: Int, response: InterfaceResponseBaseT<StudyRoomHomeInfo>?) {
                // A response without res leaves the previous value untouched, so observers see no
                // update and only the loading flag changes.
                if (response?.res == null) {
                    return
                }
                studyRoomHomeInfo.value = response.res
            }

            override fun onStart() {
                isLoading.value = true
            }

            override fun onFinish() {
                isLoading.value = false
            }

            override fun onFailure(error: String?, msg: String?) {
                super.onFailure(error, msg)
                // Clears the flag here as well as in onFinish, so the fragment's loading observer
                // runs its not-loading branch after a failure.
                isLoading.value = false
            }
        })
    }
}
