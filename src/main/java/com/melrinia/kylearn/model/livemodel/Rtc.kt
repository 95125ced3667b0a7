/*
 * Holds the RTC token string that comes with the room data.
 */
package com.melrinia.kylearn.model.livemodel

class Rtc {
    var token:String = ""
}
