/*
 * Four-event callback contract; only school changes pass two strings, a name and an id.
 */
package com.melrinia.kyelderstu.interfaces

interface CollegesPopupWindowJumpCallback {
    fun jumpSelectedCollegesCallback(content : String)
    fun removeCollegesCallback(content : String)
    fun clickJumpCallback(content : String)
    fun changeSchoolCallback(schoolName : String,schoolId : String)
}
