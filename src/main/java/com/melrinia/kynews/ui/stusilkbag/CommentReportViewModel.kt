/*
 * Loads one comment's reply thread and publishes it through commentReplyInfoList.
 * getCommentReplyInfoListHttp fills the detail URL with the parent id and skip. It sends a GET
 * only when the network is available. On success it puts the parent comment at the head of the
 * reply list and posts the list.
 */
package com.melrinia.kynews.ui.stusilkbag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kynews.Constant
import com.melrinia.kynews.model.CommentReplyInfo
import com.melrinia.kynews.model.httpinterface.CommentDetailResponse
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class CommentReportViewModel : ViewModel() {
    var constant = Constant()
    var commentReplyInfoList = MutableLiveData<List<CommentReplyInfo>>()

    fun getCommentReplyInfoListHttp( mPid : String,skip: Int) {
        var url:String = Constant().INTERFACE_URL_GET_NEWSCOMMENT_DETAIL_LIST1
        // String.format fills the template's specifiers in order, with mPid first and skip second.
        url = String.format(url,mPid,skip)
        if (BaseHttpClient.isNetworkAvailable()) {
            BaseHttpClient.get(javaClass.simpleName,url,object :HttpLoadListener<CommentDetailResponse>(){
                override fun onSuccess(code: Int, data: CommentDetailResponse?) {
                    if(data == null){
                        return
                    }
                    // If res or its list is null, nothing is posted and observers keep the
                    // previous value.
                    if(data!!.res != null && data!!.res.list != null){
                        // res.info goes in at index 0 on every page. A page of 10 replies is
                        // therefore posted as 11 items, with the parent comment first.
                        data.res.list.add(0,data.res.info)
                        commentReplyInfoList.value = data!!.res.list
                    }
                }

                override fun onFailure(code: String, msg: String) {
                    super.onFailure(code, msg)
                }

                override fun onFinish() {
                }

                override fun onStart() {
                }

            })
        }
    }
}
