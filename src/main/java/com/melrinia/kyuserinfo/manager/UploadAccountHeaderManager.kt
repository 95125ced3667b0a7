/*
 * Uploads a local file as the account header through BaseHttpClient.post and reports the outcome
 * to an optional UploadFileStatusCallback. The file is sent under the form key "fileData". On an
 * accepted response, the current time is saved to UserInfoSettings. That time and the local path
 * are then posted in a ChangeHeaderEvent on the default EventBus before the callback hears of
 * success.
 */
package com.melrinia.kyuserinfo.manager

import androidx.collection.SimpleArrayMap
import com.melrinia.kybaseapp.model.event.ChangeHeaderEvent
import com.melrinia.kyuserinfo.Constant
import com.melrinia.kyuserinfo.model.httpinterface.InterfaceResponseBase
import com.melrinia.kyuserinfo.util.UserInfoSettings
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import java.io.File
import org.greenrobot.eventbus.EventBus

class UploadAccountHeaderManager {
    companion object {
        @JvmStatic
        val instance = UploadAccountHeaderManager()
    }

    fun uploadUserAccountHeader(path: String, statusCallback: UploadFileStatusCallback?) {
        val map = SimpleArrayMap<String, Any>()
        // If building the request map throws, the method returns without sending a request and
        // without calling the callback.
        try {
            map.put("fileData", File(path))
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        BaseHttpClient.post(
            this.javaClass.simpleName,
            Constant().INTERFACE_URL_POST_HEADER_UPLOAD,
            map,
            object : HttpLoadListener<InterfaceResponseBase>() {
                override fun onSuccess(code: Int, result: InterfaceResponseBase?) {
                    try {
                        // Any state other than "0" is handled as success; a null result or
                        // state "0" is reported as failure.
                        if (result != null && "0" != result.state) {
                            // One timestamp feeds both the stored change time and the event
                            // signature, so the two match.
                            val now: String = System.currentTimeMillis().toString()
                            UserInfoSettings.getInstance().headerChangeTimeMilis = now
                            val changeHeaderEvent = ChangeHeaderEvent()
                            changeHeaderEvent.localPath = path
                            changeHeaderEvent.signature = now
                            EventBus.getDefault().post(changeHeaderEvent)
                            statusCallback?.uploadSuccess()
                        } else {
                            // This default message, Chinese for "upload failed", is also the
                            // fallback when a caught exception has no message.
                            statusCallback?.uploadFailure("上传失败")
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        statusCallback?.uploadFailure(e.message ?: "上传失败")
                    }
                }

                override fun onFailure(code: String, msg: String) {
                    super.onFailure(code, msg)
                    statusCallback?.uploadFailure(msg)
                }
            })
    }
}
