/*
 * Declares one no-argument callback, OnLiveRoomCheckOut, for implementers to handle.
 */
package com.melrinia.kylearn.ui.ilistenter

interface  OnLiveRoomCheckOut {
    fun OnLiveRoomCheckOut()
}
