/*
 * Receives an upload's result: success, or failure with a message.
 */
package com.melrinia.kyuserinfo.manager

interface UploadFileStatusCallback {
    fun uploadSuccess()
    fun uploadFailure(msg: String)
}
