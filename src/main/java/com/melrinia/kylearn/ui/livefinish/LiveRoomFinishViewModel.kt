/*
 * Fetches the result of a finished live-room record over HTTP and exposes it through LiveData.
 * getLiveRoomResult puts the record id into the request URL. The listener callbacks then set
 * mIsLoading to true when the request starts and back to false on finish or failure. In between, a
 * non-null result is pushed into mFinishModel for observers.
 */
package com.melrinia.kylearn.ui.livefinish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.model.livemodel.LiveResult
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class LiveRoomFinishViewModel : ViewModel() {
    //使用MutableLiveData传递数据,可观察ViewModel对象
    var mFinishModel= MutableLiveData<LiveResult>()
    var mIsLoading= MutableLiveData<Boolean>()

    fun getLiveRoomResult(record_id:String){
        var url = String.format(Constant().INTERFACE_URL_GET_LIVEROOM_RESULT
                ,record_id)
        BaseHttpClient.get(LiveRoomFinishViewModel::class.simpleName ,url ,object :
           HttpLoadListener<InterfaceResponseBaseT<LiveResult>>(){
            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<LiveResult>?) {
                // A null body or null res returns without touching mFinishModel, so observers keep
                // the previous value and are not notified; mIsLoading is still cleared by the
                // other callbacks.
                if (data == null || data.res == null) return
                mFinishModel.value=data.res
            }

            override fun onStart() {
                mIsLoading.value=true
            }

            override fun onFinish() {
                mIsLoading.value=false
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                mIsLoading.value=false
            }
        })
    }
}
