/*
 * Passes a set of integer IDs from a SyncCouresDataHelper response to each
 * LiveTeacherInformationFragment in the given list; failures are ignored.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import androidx.fragment.app.Fragment

import com.dorlerio.kmf.servicegrouplibrary.fragment.LiveTeacherInformationFragment
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper

internal class AttentionTeacherIdsStatus(
    private val fragmentsList: ArrayList<Fragment>
) :
    SyncCouresDataHelper.ResponseStatus<HashSet<Int>> {
    override fun onSuccess(result: String?, data: HashSet<Int>?) {
        // A null or empty result leaves the fragments' existing set unchanged.
        if (!data.isNullOrEmpty()) {
            fragmentsList.forEach {
                if (it is LiveTeacherInformationFragment)
                    it.setAttentionTeacherIdSet(data)
            }
        }
    }

    override fun onFailure(errorInfo: String?) {

    }
}
