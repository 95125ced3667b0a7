/*
 * Fetches study room ranking lists over HTTP for observers. loading is true while a request runs.
 * rankingResponse takes res from any success where res is non-null. Failures are not handled, so
 * they leave it unchanged. Both methods share these fields, so the last request to succeed wins.
 */
package com.melrinia.kylearn.ui.ranking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.StudyRoomRankRes
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class StudyRoomRankingViewModel:ViewModel() {
    var rankingResponse = MutableLiveData<StudyRoomRankRes>()
    var loading = MutableLiveData<Boolean>()
    /**
     * Arguments fill the URL template by position in the order sid, schid, speid, page, limit,
     * weekTag, so the placeholders must match that order and those types. For example, page 2 and
     * limit 20 fill the fourth and fifth slots.
     */
    fun getRankingInfoFromServer(sid:String = "", schid:String = "", speid:String = "",weekTag: String="",page:Int = 1,limit:Int = 20){
        val url = Constant().INTERFACE_URL_GET_STUDYROOMRANKING
        val urlStr = String.format(url,sid,schid,speid,page,limit,weekTag)
        BaseHttpClient.get(StudyRoomRankingViewModel::class.simpleName,urlStr,object:HttpLoadListener<InterfaceResponseBaseT<StudyRoomRankRes>>(){
            override fun onStart() {
                loading.value = true
            }

            override fun onFinish() {
                loading.value = false
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<StudyRoomRankRes>?) {
                data?.res?.let {
                    rankingResponse.value = data.res
                }
            }
        })
    }
    /**
     * Same flow as above, but the template order is sid, page, limit, type.
     */
    fun getLiveRankingInfoFromServer(sid:String = "",type:String = "",page:Int = 1,limit:Int = 20){
        val url = Constant().INTERFACE_URL_GET_STUDYROOMLIVERANKINGLIST
        val urlStr = String.format(url,sid,page,limit,type)
        BaseHttpClient.get(StudyRoomRankingViewModel::class.simpleName,urlStr,object:HttpLoadListener<InterfaceResponseBaseT<StudyRoomRankRes>>(){
            override fun onStart() {
                loading.value = true
            }

            override fun onFinish() {
                loading.value = false
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<StudyRoomRankRes>?) {
                data?.res?.let {
                    rankingResponse.value = data.res
                }
            }
        })
    }
}
