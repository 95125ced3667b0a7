/*
 * Callback that reports a title item click by its integer position.
 */
package com.example.qzplatformhome.interfaces

interface TitleItemClickListener {
    fun onClick(position: Int)
}
