/*
 * Major node whose setters are all private, so other code can read these fields but never assign
 * them.
 */
package com.example.qzplatformuni.bean

class MajorChildrenBean {
    var id = 0
        private set
    var major_code: String? = null
        private set
    var major_name: String? = null
        private set
    var parent = 0
        private set
    var rank = 0
        private set
}
