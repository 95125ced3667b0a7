/*
 * Callback pair, onStart and onSuccess, taking no parameters and returning nothing.
 */
package com.melrinia.kylearn.model.livemodel

interface ICloseIrcAndRtc {

    fun onStart()

    fun onSuccess()

}
