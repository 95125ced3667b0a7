/*
 * Holds five nullable strings that start null; private setters block assignment from outside the
 * class.
 */
package com.example.qzplatformbase.bean

class AdContent {
    open var h: String? = null
        private set
    open var n: String? = null
        private set
    open var s: String? = null
        private set
    open var t: String? = null
        private set
    open var w: String? = null
        private set
}
