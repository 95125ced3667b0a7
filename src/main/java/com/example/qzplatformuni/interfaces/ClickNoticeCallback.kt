/*
 * Declares a single callback method with no arguments and no return value.
 */
package com.example.qzplatformuni.interfaces

interface ClickNoticeCallback {
    fun clickNoticeCallback()
}
