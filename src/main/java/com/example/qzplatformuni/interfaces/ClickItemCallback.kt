/*
 * Single string callback; CustomItemTouchHelper calls it with an empty string after each reorder.
 */
package com.example.qzplatformuni.interfaces

interface ClickItemCallback {
    fun clickItemCallback(content: String)
}
