/*
 * Click callbacks, each identifying the target user by an Int uid.
 */
package com.melrinia.kylearn.ui.ilistenter

interface OnLiveRoomItemClick {
    fun onOnClickSmall(uid: Int)
    fun onOnClickBig(uid: Int)

    fun onItemUserHead(uid:Int)

    fun onItemReprot(uid:Int)

    fun onOnClickReprot(uid:Int)
}
