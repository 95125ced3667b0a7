/*
 * Generic callback that receives a clicked item of type T together with its position.
 */
package com.example.qzplatformuni.interfaces

interface ItemClickCallbackListener<T> {
    fun itemClickCallback(itemBean: T, position: Int)
}
