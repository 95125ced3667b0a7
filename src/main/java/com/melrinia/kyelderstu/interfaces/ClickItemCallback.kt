/*
 * Callback passing the string content of a clicked item to its implementer.
 */
package com.melrinia.kyelderstu.interfaces

interface ClickItemCallback {
    fun clickItemCallback(content : String)
}
