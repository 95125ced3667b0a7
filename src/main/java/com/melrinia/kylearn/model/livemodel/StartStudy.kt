/*
 * Holds the reply to a start-study call: status, record id and message.
 */
package com.melrinia.kylearn.model.livemodel

class StartStudy {
    var status:Int = 0
    var record_id:Int = 0
    var msg:String = ""
}
