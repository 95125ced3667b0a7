/*
 * Holds the list of report reasons for the report screen. getLiveRoomReportMessageHttp asks
 * SyncDataKotlinHelper for the list and publishes it into liveRoomReportMessageList, which the
 * activity observes.
 */
package com.melrinia.kylearn.ui.liveroom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.livemodel.LiveRoomReportMessage
import com.melrinia.kylearn.utils.SyncDataKotlinHelper
import com.garrora.melrinia.okhttp.http.BaseHttpClient

class LiveRoomReportViewModel : ViewModel() {
    var constant = Constant()
    var liveRoomReportMessageList = MutableLiveData<List<LiveRoomReportMessage>>()

    fun getLiveRoomReportMessageHttp() {
        // With no network the request is skipped and the LiveData never gets a value, so no
        // reasons appear. Failures are ignored the same way.
        if (BaseHttpClient.isNetworkAvailable())
            SyncDataKotlinHelper.getInstance()
                .getLiveRoomReportMessageList(object :
                    SyncDataKotlinHelper.ResponseStatus<ArrayList<LiveRoomReportMessage>> {
                    override fun onSuccess(
                        result: String,
                        data: ArrayList<LiveRoomReportMessage>
                    ) {
                        liveRoomReportMessageList.value = data
                    }

                    override fun onFailure(errorInfo: String) {
                    }

                    override fun onFinish() {
                    }

                    override fun onStart() {
                    }

                })

    }
}
