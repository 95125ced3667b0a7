/*
 * Parent node of a listed major whose own parent is a MajorChildrenBean, forming a fixed
 * three-step chain.
 */
package com.example.qzplatformuni.bean

class MajorParentBean {
    var id: Long = 0
        private set
    var major_code: String? = null
        private set
    var major_name: String? = null
        private set
    var parent: MajorChildrenBean? = null
        private set
    var rank = 0
        private set
}
