/*
 * Holds one calendar entry's text, bean amount and status.
 */
package com.melrinia.kybaseapp.model

class CalendarBean {
    var content = ""
    var bean_amount = 0
    var status = 0
}
