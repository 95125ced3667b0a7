/*
 * Holds the user's own ranking entry for the ranking screen. defaultInfo builds a new
 * StudyRoomRanking on every read, filled only with uName, specName and schName from the login
 * service.
 */
package com.melrinia.kylearn.ui.ranking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.model.StudyRoomRanking

class StudyRoomRankingActivityViewModel : ViewModel() {
    var myLearnInfo = MutableLiveData<StudyRoomRanking>()

    val defaultInfo:StudyRoomRanking
        get() {
            return ArouterTurn.getLoginService().run {
                StudyRoomRanking().also {
                    it.uname = this.uName
                    it.spename = this.specName
                    it.schname = this.schName
                }
            }
        }

}
