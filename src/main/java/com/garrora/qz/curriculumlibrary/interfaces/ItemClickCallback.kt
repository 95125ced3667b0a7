/*
 * Declares a callback that receives a clicked item's position.
 */
package com.garrora.qz.curriculumlibrary.interfaces

interface ItemClickCallback {
    fun itemClickCallback(position:Int)
}
