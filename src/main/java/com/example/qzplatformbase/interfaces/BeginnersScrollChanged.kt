/*
 * Callback for scroll offset changes, with old offsets, and touch press or release.
 */
package com.example.qzplatformbase.interfaces

interface BeginnersScrollChanged {
    fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    fun onTouch(isDown: Boolean)
}
