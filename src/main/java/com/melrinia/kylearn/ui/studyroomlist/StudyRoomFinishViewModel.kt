/*
 * Loads the end-of-session info for one study room and posts the user's written experience to the
 * server. `getEndFromServer` puts `roomID` into the URL, sets `loading` to true on start and false
 * on finish, and publishes `finishInfo` only when `res` is non-null. `saveExperienceToServer`
 * sends the text with a timestamp in seconds. Its response is only logged, so neither LiveData
 * field changes.
 */
package com.melrinia.kylearn.ui.studyroomlist

import android.util.Log
import androidx.collection.SimpleArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.model.StudyRoomEndRes
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class StudyRoomFinishViewModel : ViewModel() {


    /**
     * 结束打卡信息
     * */
    var finishInfo: MutableLiveData<StudyRoomEndRes> = MutableLiveData()

    fun getEndFromServer(roomID: String) {
        // `roomID` is substituted into the single format placeholder of the end-info URL.
        var url = String.format(Constant().INTERFACE_URL_GET_STUDYROOMFINISHINFO, roomID)
        BaseHttpClient.get(this::class.simpleName, url, object : HttpLoadListener<InterfaceResponseBaseT<StudyRoomEndRes>>() {
            override fun onStart() {
                loading.value = true
            }

            override fun onFinish() {
                loading.value = false
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<StudyRoomEndRes>?) {
                // A missing body or `res` leaves `finishInfo` unchanged, so observers never
                // receive null from this call.
                if (data?.res == null) return
                finishInfo.value = data.res
            }

        })
    }

    /**
     * Property initializers run in declaration order during construction, so this field exists
     * before any method can be called, even though it is declared after `getEndFromServer`.
     */
    var loading: MutableLiveData<Boolean> = MutableLiveData()


    fun saveExperienceToServer(content: String) {
        var params = SimpleArrayMap<String, Any>()
        params.put("content", content)
        // Milliseconds divided by 1000 gives whole seconds, for example 12345678 ms becomes 12345.
        // The value is sent as a string.
        var currentTime = System.currentTimeMillis() / 1000
        params.put("time", currentTime.toString())
        BaseHttpClient.post(this::class.simpleName, Constant().STUDYROOM_USER_FEELING, params, object : HttpLoadListener<InterfaceResponseBaseT<String>>() {
            // The result is only written to the log; nothing observable is updated after a save.
            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<String>?) {
                Log.e("devuser", data.toString())
            }

            // Empty start and finish callbacks mean a save never drives `loading`.
            override fun onFinish() {}

            override fun onStart() {
            }

        })
    }
}
