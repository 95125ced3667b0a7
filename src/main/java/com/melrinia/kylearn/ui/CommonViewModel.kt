/*
 * Fetches a study-room user card over HTTP GET and publishes it through LiveData. The two
 * overloads differ only in URL template and arguments. Both use the same request tag and write
 * into the same learnStudyUserInfoBean. Only onSuccess is handled, and only a non-null res reaches
 * observers.
 */
package com.melrinia.kylearn.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.LearnStudyUserInfoBean
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class CommonViewModel : ViewModel() {

    /**
     * Shared by both overloads, so it holds whichever successful response arrived last, whatever
     * order the calls were made in.
     */
    var learnStudyUserInfoBean: MutableLiveData<LearnStudyUserInfoBean> = MutableLiveData()


    fun getlearnStudyUserInfoBean(uid: String) {
        // uid is placed into the URL template with String.format.
        val url = String.format(Constant().INTERFACE_URL_GET_STUDYROOMUSERCARD, uid)
        BaseHttpClient.get(
            "getlearnStudyUserInfoBean", url, object :
                HttpLoadListener<InterfaceResponseBaseT<LearnStudyUserInfoBean>>() {
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<LearnStudyUserInfoBean>?
                ) {
                    // A null body or a null res leaves the previous value in place, so observers
                    // get no update.
                    if (data?.res != null) {
                        learnStudyUserInfoBean.value = data.res
                    }
                }

            })
    }

    fun getlearnStudyUserInfoBean(uid: String, mDXSUSERID: String) {
        // Same request as the single-argument overload, but the template takes uid and then
        // mDXSUSERID, in that order.
        val url =
            String.format(Constant().INTERFACE_URL_GET_STUDYROOMUSERCARD1, uid, mDXSUSERID)
        BaseHttpClient.get(
            "getlearnStudyUserInfoBean", url, object :
                HttpLoadListener<InterfaceResponseBaseT<LearnStudyUserInfoBean>>() {
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<LearnStudyUserInfoBean>?
                ) {
                    if (data?.res != null) {
                        learnStudyUserInfoBean.value = data.res
                    }
                }

            })
    }
}
