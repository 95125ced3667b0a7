/*
 * Three-event callback contract; only item clicks also carry the matching CollegesInformationBean
 * alongside the string.
 */
package com.melrinia.kyelderstu.interfaces

import com.melrinia.kyelderstu.bean.CollegesInformationBean

interface CollegesJumpCallback {
    fun jumpSelectedCollegesCallback(content : String)
    fun removeCollegesCallback(content : String)
    fun clickItemCallback(content : String,collegesInformationBean: CollegesInformationBean)
}
