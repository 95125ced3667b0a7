/*
 * Generic callback that receives the clicked item bean of type T.
 */
package com.example.qzplatformbase.interfaces

interface ItemClickCallbackListener<T> {
    fun itemClickCallback(itemBean:T)
}
