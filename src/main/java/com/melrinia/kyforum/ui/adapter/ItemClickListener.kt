/*
 * Callback that receives the position of a clicked list item.
 */
package com.melrinia.kyforum.ui.adapter

/**
 * 接口方式实现列表的item点击
 *
 */
interface ItemClickListener {
    fun itemClickListener(position: Int)
}
