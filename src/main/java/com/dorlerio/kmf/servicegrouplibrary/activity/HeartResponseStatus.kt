/*
 * Callback for a SyncCouresDataHelper request that returns a list of Course2publicLiveBean; both
 * onSuccess and onFailure discard what they receive.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper

internal class HeartResponseStatus :
    SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>> {
    override fun onSuccess(result: String, data: ArrayList<Course2publicLiveBean>) {

    }

    override fun onFailure(errorInfo: String) {

    }
}
