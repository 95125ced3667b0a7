/*
 * Holds the study-room home response in LiveData so fragments of one activity can observe it.
 */
package com.melrinia.kylearn.ui.studyroomlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kylearn.model.StudyRoomHomeBean

class LearnRoomHomeViewModel : ViewModel() {
    var homeInfo = MutableLiveData<StudyRoomHomeBean>()
}
