package com.garrora.push.interfaces

/**
 * Extends the marker, so an implementation can be registered in ApiCallbackUtil under this class.
 */
interface PushApiListener : BaseApiListener {
    /**
     * 推送
     * @param extra
     */
    fun onReceived(extra : String?)

    /**
     * 透传消息
     * @param clientID
     */
    fun consult(clientID : String)
}
