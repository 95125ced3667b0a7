/*
 * Callback that reports a status to its listener as a plain integer.
 */
package com.dorlerio.kmf.servicegrouplibrary.interfaces

interface StatusCallback {
    /**
     *  返回状态
     */
    fun statusCallback(status:Int)

}
