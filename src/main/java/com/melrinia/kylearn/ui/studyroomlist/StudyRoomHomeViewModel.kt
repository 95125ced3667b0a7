/*
 * Holds two LiveData fields that `StudyRoomHomeActivity` observes: the feedback string and the
 * user summary. Nothing in this class sets either one.
 */
package com.melrinia.kylearn.ui.studyroomlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.model.StudyRoomUserBean

public class StudyRoomHomeViewModel : ViewModel() {

    /**
     * 意见反馈
     * */
    var feedback: MutableLiveData<String> = MutableLiveData()

    /**
     * 用户数据
     * */
    var uinfo: MutableLiveData<StudyRoomUserBean> = MutableLiveData()
}
